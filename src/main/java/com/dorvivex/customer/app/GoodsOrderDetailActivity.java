/*
 * Shows one existing order: it reads the order bean passed under "orderbean", fills the name and
 * address lines from its address string, then posts the order code to the order-detail endpoint
 * and lists the returned line orders in the expandable list. onCreate runs initView before
 * initData because initData writes into the views that initView looks up. When the screen closes,
 * it posts "inlinepayresult" on EventBus, which GoodsOrderPreActivity listens for so it can finish
 * itself.
 */
package com.dorvivex.customer.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dorvivex.customer.adaptet.GoodsOrderDetailAdapter;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.LineTotalOrder;
import com.dorvivex.customer.json.OrderDetailResult;
import com.dorvivex.customer.json.ReturnData;
import com.dorvivex.customer.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener {


    private RequestQueue requestQueue;
    private ImageView imgBack;
    private TextView tvAddUsername;
    private TextView tvAddAddress;
    private TextView tvGoodscount2;
    private TextView tvGoodsprice2;
    ExpandListView lv_goods_order;
    GoodsOrderDetailAdapter goodsOrderDetailAdapter;

    /**
     * Must be present in the intent: initData reads it and its address string without a null
     * check.
     */
    private LineTotalOrder orderResultBean;

    private int count = 0;

    private double pprice = 0;
    private double pxfb = 0;
    private double ptjb = 0;
    private double pxsb = 0;

    /**
     * Replaced as a whole by each successful response rather than appended to.
     */
    List<OrderDetailResult.ResultBean.LineOrderListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_detail);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GoodsOrderPreActivity finishes when it receives exactly this string, so closing the
        // detail screen also closes the confirmation screen behind it.
        EventBus.getDefault().post("inlinepayresult");
        // The queue is created in initData, so this relies on onCreate having completed.
        requestQueue.stop();
    }

    private void initView() {
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        tvAddUsername = findViewById(R.id.tv_add_username);
        tvAddAddress = findViewById(R.id.tv_add_address);
        tvGoodscount2 = findViewById(R.id.tv_goodscount2);
        tvGoodsprice2 = findViewById(R.id.tv_goodsprice2);

        lv_goods_order = findViewById(R.id.lv_goods_order);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        orderResultBean = (LineTotalOrder) getIntent().getSerializableExtra("orderbean");
        // address info fields are separated by '$', address parts by '@'
        String[] infos = orderResultBean.getAddressInfo().split("[$]");
        tvAddUsername.setText(infos[0] + " " + infos[1]);
        tvAddAddress.setText(infos[2].replace("@", " "));
        getOrder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void getOrder(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type", "inline");
            // The order code from the intent bean is the only key the server gets besides the
            // fixed "inline" type.
            jsonObject.put("orderCode", orderResultBean.getOrderCode());
            Log.e("getOrder.params", jsonObject.toString());
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
            e.printStackTrace();
        }
        // Volley delivers both callbacks on the main thread, so the listeners may touch views
        // directly.
        JsonObjectRequest stringRequest=new JsonObjectRequest(Request.Method.POST,Constant.ORDER_DETAIL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("getOrder",jsonObject.toString());
                Gson gson=new Gson();
                // The body is parsed twice: first as the common ReturnData envelope to read the
                // status, then as the full detail type only when the status is "success".
                ReturnData returnData =gson.fromJson(jsonObject.toString(), ReturnData.class);
                if(returnData.getErrorCode().equals("success")){
                    OrderDetailResult orderDetailResult =gson.fromJson(jsonObject.toString(), OrderDetailResult.class);
                    list = orderDetailResult.getResult().getLineOrderList();
                    // A new adapter is built on each successful response around the freshly parsed
                    // list.
                    goodsOrderDetailAdapter = new GoodsOrderDetailAdapter(GoodsOrderDetailActivity.this,list);
                    lv_goods_order.setAdapter(goodsOrderDetailAdapter);
                } else {
                    // The server's own error message is shown, and the list keeps its earlier
                    // content.
                    Toast.makeText(getApplicationContext(), returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
                // Network or HTTP failures show a fixed failure toast instead of the server
                // message.
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);

    }
}
