/*
 * Order-confirmation screen for cart goods before payment. initData totals the passed cart list
 * (item count, goods price plus one postage per shop, and the goods' total XFB), then fires two
 * independent requests: user info for the two point balances and the address list for a default
 * address. showTwoPrice turns balances and the two checkbox flags into the deductible amounts and
 * the payable price; each checkbox toggle reruns it. The pay button posts the chosen address,
 * point amounts and one entry per goods item, then opens either the payment screen or the result
 * screen depending on the returned status. The screen stays registered on EventBus and finishes
 * when "inlinepayresult" arrives.
 */
package com.dorvivex.customer.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dorvivex.customer.adaptet.GoodsOrderPreAdapter;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.CartBean;
import com.dorvivex.customer.bean.GoodsBean;
import com.dorvivex.customer.json.GetUserAddressList;
import com.dorvivex.customer.json.LineOrderGenerateResult;
import com.dorvivex.customer.json.ReturnData;
import com.dorvivex.customer.json.UserInfoResult;
import com.dorvivex.customer.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsOrderPreActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private ImageView imgBack;
    private TextView tvAddUsername;
    private TextView tvAddPhone;
    private TextView tvAddAddress;

    private Button btnPay;
    private CheckBox btn_statustjb, btn_statusxsb;

    private RelativeLayout tvGoodstjbLine;
    private RelativeLayout tvGoodsxfbLine;
    private LinearLayout rl_address;
    private LinearLayout rl_address_none;
    private Button tv_address_none;

    /**
     * Null until the address list yields a default entry or the picker returns one; postGenerate
     * refuses to submit while it is null.
     */
    GetUserAddressList.ResultBean addressBean;

    /**
     * Total number of items over all shops, summed once in initData.
     */
    private int count;
    private TextView tvGoodstjb;
    private TextView tvGoodsxsb;
    private TextView tvGoodscount2;
    private TextView tvGoodsprice2;

    ExpandListView lv_goods_order;
    GoodsOrderPreAdapter goodsOrderPreAdapter;

    /**
     * Goods price plus per-shop postage; sprice is the payable amount after the chosen deductions.
     */
    private double pprice = 0;
    private double sprice = 0;
    /**
     * Sum of count × per-option XFB over all goods, the ceiling for how many points the order can
     * absorb.
     */
    private double pxfb = 0;
    /**
     * Point balances from the user-info response; both stay 0 until that response succeeds.
     */
    private double ptjb = 0;
    private double pxsb = 0;
    /**
     * recommendXFB and XFB are the amounts sent with the order and are zero while their box is
     * unchecked; the Temp fields hold what showTwoPrice last computed as available.
     */
    private double recommendXFB = 0;
    private int recommendXFBTemp = 0;
    private double XFB = 0;
    private double XFBtemp = 0;
    /**
     * Track the two checkboxes; onClick flips them and sets the box state to match.
     */
    private boolean istjb = false;
    private boolean isxsb = false;
    private UserInfoResult userInfoResult;

    private long id;//商品id
    List<CartBean> cartlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_pre);

        // Registration happens before any request starts, and onDestroy unregisters so the bus
        // holds no finished activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.stop();
    }

    /**
     * greenrobot EventBus calls this on the main thread for every posted String; only
     * "inlinepayresult" closes the screen.
     */
    public void onEventMainThread(String event) {
        String msg = "onEventMainThread收到了消息：" + event;
        Log.d("msg", msg);
        if(event.equals("inlinepayresult")){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK coming back with an "address" extra replaces the current address and
        // switches to the filled address panel.
        switch (resultCode){
            case RESULT_OK:
                addressBean= (GetUserAddressList.ResultBean) data.getExtras().getSerializable("address");
                rl_address.setVisibility(View.VISIBLE);
                rl_address_none.setVisibility(View.GONE);
                tvAddUsername.setText(addressBean.getRealName());
                tvAddPhone.setText(addressBean.getMobile());
                tvAddAddress.setText(addressBean.getAddress());

                break;
        }
    }

    private void initView() {
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        tvAddUsername = findViewById(R.id.tv_add_username);
        tvAddPhone = findViewById(R.id.tv_add_phone);
        tvAddAddress = findViewById(R.id.tv_add_address);
        tvGoodstjb = findViewById(R.id.tv_goodstjb);
        tvGoodsxsb = findViewById(R.id.tv_goodsxsb);
        tvGoodscount2 = findViewById(R.id.tv_goodscount2);
        tvGoodsprice2 = findViewById(R.id.tv_goodsprice2);
        btnPay = findViewById(R.id.btn_Pay);
        btnPay.setOnClickListener(this);
        btn_statustjb = findViewById(R.id.btn_statustjb);
        btn_statustjb.setOnClickListener(this);
        btn_statusxsb = findViewById(R.id.btn_statusxsb);
        btn_statusxsb.setOnClickListener(this);
        tvGoodstjbLine = findViewById(R.id.tv_goodstjbLine);
        tvGoodstjbLine.setOnClickListener(this);
        tvGoodsxfbLine = findViewById(R.id.tv_goodsxfbLine);
        tvGoodsxfbLine.setOnClickListener(this);
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        tv_address_none= findViewById(R.id.tv_address_none);
        tv_address_none.setOnClickListener(this);
        rl_address_none = findViewById(R.id.rl_address_none);
        rl_address_none.setOnClickListener(this);
        lv_goods_order= findViewById(R.id.lv_goods_order);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);

        // The extra must hold a list of CartBean; a missing extra throws at size() on the next
        // line.
        cartlist= (List<CartBean>) getIntent().getSerializableExtra("params");
        Log.e("Serializable",cartlist.size()+"");

        goodsOrderPreAdapter=new GoodsOrderPreAdapter(this,cartlist);
        lv_goods_order.setAdapter(goodsOrderPreAdapter);

        // Example: one shop with 2 goods at 10 (dispatch 5) and 1 at 20 (dispatch 8) adds 40 + 8 =
        // 48 to pprice; only the largest dispatch price of a shop is charged.
        for(CartBean bean : cartlist){
            // Reset for each shop; the <= comparison keeps the highest dispatch price seen so far.
            Float postage=0f;
            for(GoodsBean goodsBean : bean.getGoods()){
                count += goodsBean.getCount();
                pprice += goodsBean.getCount() * goodsBean.getOptionBean().getSalesPrice();
                if(postage <= goodsBean.getDispatchPrice()){
                    postage=goodsBean.getDispatchPrice();
                }
                pxfb += goodsBean.getCount() * goodsBean.getOptionBean().getXfb();//总XFB
            }
            pprice += postage;//商品加运费
        }

        id = getIntent().getLongExtra("goodsId", 0);
        tvGoodscount2.setText("共计" + count + "件商品");
        tvGoodsprice2.setText("¥" + pprice);

        // Until user info arrives the payable amount equals the full price.
        sprice = pprice;

        // The two requests run independently and their responses can come back in either order;
        // only the user-info response triggers showTwoPrice.
        postUserInfo();
        postUserAddressList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_Pay:
                postGenerate();
                break;
            case R.id.rl_address:
                Intent intent=new Intent();
                intent.setClass(GoodsOrderPreActivity.this,LocationCityActivity.class);
                intent.putExtra("from","orderpre");
                // All three address views open the same picker; its pick comes back through
                // onActivityResult.
                startActivityForResult(intent,1022);
                break;
            case R.id.rl_address_none:
                Intent intent1=new Intent();
                intent1.setClass(GoodsOrderPreActivity.this,LocationCityActivity.class);
                intent1.putExtra("from","orderpre");
                startActivityForResult(intent1,1022);
                break;
            case R.id.tv_address_none:
                Intent intent2=new Intent();
                intent2.setClass(GoodsOrderPreActivity.this,LocationCityActivity.class);
                intent2.putExtra("from","orderpre");
                startActivityForResult(intent2,1022);
                break;
            // The row and the checkbox share one toggle; switching on copies the currently
            // computed available amount, so it is 0 if user info has not arrived yet.
            case R.id.tv_goodstjbLine:
            case R.id.btn_statustjb:
                if (istjb) {
                    istjb = false;
                    recommendXFB = 0;
                    btn_statustjb.setChecked(false);
                } else {
                    istjb = true;
                    recommendXFB = recommendXFBTemp;
                    btn_statustjb.setChecked(true);
                }
                // Recomputes the available amounts and the payable price for the new flag state.
                showTwoPrice();
                break;
            case R.id.tv_goodsxfbLine:
            case R.id.btn_statusxsb:
                if (isxsb) {
                    isxsb = false;
                    XFB = 0;
                    btn_statusxsb.setChecked(false);
                } else {
                    isxsb = true;
                    XFB = XFBtemp;
                    btn_statusxsb.setChecked(true);
                }
                showTwoPrice();
                break;

        }
    }

    private void postUserInfo(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId", CINAPP.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest=new JsonObjectRequest(Request.Method.POST,Constant.USER_INFO, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("USER_INFO",jsonObject.toString());
                Gson gson=new Gson();
                ReturnData returnData =gson.fromJson(jsonObject.toString(), ReturnData.class);
                if(returnData.getErrorCode().equals("success")){
                    userInfoResult = gson.fromJson(jsonObject.toString(), UserInfoResult.class);
                    // Balances come back as strings and are parsed with Double.valueOf.
                    ptjb = Double.valueOf(userInfoResult.getResult().getRecommendXFB());
                    pxsb = Double.valueOf(userInfoResult.getResult().getLineXFB());
                    showTwoPrice();
                }else {
                    // On a non-success status an empty result is stored and both balances stay 0.
                    userInfoResult =new UserInfoResult();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);

    }

    private void postGenerate(){
        // Without an address no request is sent; the user only sees a toast.
        if(addressBean==null){
            Toast.makeText(this, "请选择收货地址后提交订单！", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type", "inline");
            jsonObject.put("addressId", addressBean.getId());
            jsonObject.put("userId", CINAPP.getInstance().getUserId());
            jsonObject.put("leaveMessage", "");
            // Point amounts go out as one-decimal strings, e.g. 30.0 becomes "30.0".
            jsonObject.put("xfb",String.format("%.1f", XFB));
            jsonObject.put("recommendXFB",String.format("%.1f",recommendXFB));
            JSONArray jsonArray=new JSONArray();
            for(int j=0;j<cartlist.size();j++){
                CartBean cartBean=cartlist.get(j);
                // per-shop remark typed into the visible list row
                String msg="";
                if(lv_goods_order.getChildAt(j)!=null){
                    msg=((EditText)lv_goods_order.getChildAt(j).findViewById(R.id.et_bz)).getText().toString();
                }
                // One options entry per goods item, each carrying its shop's shared remark.
                for(int i=0;i<cartBean.getGoods().size();i++){
                    GoodsBean goodsBean=cartBean.getGoods().get(i);
                    JSONObject obj=new JSONObject();
                    obj.put("leaveMessage", msg);
                    obj.put("shoppingCartId", goodsBean.getCartId());
                    obj.put("goodsId", goodsBean.getId());
                    obj.put("shopId", goodsBean.getShopId());
                    obj.put("optionId", goodsBean.getOptionBean().getId());
                    obj.put("count", goodsBean.getCount());
                    obj.put("dispatchPrice",goodsBean.getDispatchPrice());
                    jsonArray.put(obj);
                }
            }
            jsonObject.put("options", jsonArray);
            Log.e("ORDER_GENERATE.params", jsonObject.toString());
        } catch (Exception e) {
            // A failure while building the body is only logged; the request below is still sent
            // with whatever fields were added.
            Log.e("exception", e.getMessage());
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest=new JsonObjectRequest(Request.Method.POST,Constant.ORDER_GENERATE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("ORDER_GENERATE",jsonObject.toString());
                Gson gson=new Gson();
                ReturnData returnData =gson.fromJson(jsonObject.toString(), ReturnData.class);
                if(returnData.getErrorCode().equals("success")){
                    LineOrderGenerateResult orderGenerateResult =gson.fromJson(jsonObject.toString(), LineOrderGenerateResult.class);
                    // Status 0 leads to the payment screen and keeps this screen open (it finishes
                    // later on the bus event); any other status opens the result screen and closes
                    // this one.
                    if(orderGenerateResult.getResult().getStatus()==0){
                        Intent intent=new Intent();
                        intent.setClass(GoodsOrderPreActivity.this,GoodsPayPreActivity.class);
                        intent.putExtra("orderbean", orderGenerateResult.getResult());
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(getApplicationContext(),LinePayResultActivity.class);
                        intent.putExtra("orderbean",orderGenerateResult.getResult());
                        startActivity(intent);
                        finish();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),returnData.getErrorMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
                Toast.makeText(getApplicationContext(),"提交订单失败",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);

    }

    private void postUserAddressList(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId", CINAPP.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest=new JsonObjectRequest(Request.Method.POST,Constant.GetUserAddressList, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("aaa",jsonObject.toString());
                Gson gson=new Gson();
                ReturnData returnData =gson.fromJson(jsonObject.toString(), ReturnData.class);
                if(returnData.getErrorCode().equals("success")){
                    GetUserAddressList getUserAddressList=gson.fromJson(jsonObject.toString(), GetUserAddressList.class);
                    // An empty list shows the prompt panel asking the user to add an address.
                    if(getUserAddressList.getResult().size()==0){
                         rl_address.setVisibility(View.GONE);
                        rl_address_none.setVisibility(View.VISIBLE);
                        tv_address_none.setText("请填写收货地址");
                    }else {
                        // If several entries have isDefault 1, the last one wins.
                        for (GetUserAddressList.ResultBean resultBean : getUserAddressList.getResult()) {
                            if(resultBean.getIsDefault()==1){
                                addressBean=resultBean;
                            }
                        }
                        // Addresses exist but none is default, so the prompt asks the user to set
                        // or choose one.
                        if(addressBean==null){
                            rl_address.setVisibility(View.GONE);
                            rl_address_none.setVisibility(View.VISIBLE);
                            tv_address_none.setText("暂无默认收货地址，请去设置或选择。");
                        }else{
                            rl_address.setVisibility(View.VISIBLE);
                            rl_address_none.setVisibility(View.GONE);
                            tvAddUsername.setText(addressBean.getRealName());
                            tvAddPhone.setText(addressBean.getMobile());
                            tvAddAddress.setText(addressBean.getAddress());
                        }
                    }

                }else {
                    Toast.makeText(getApplicationContext(),returnData.getErrorMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("aaa",volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);

    }

    // recommend points cover at most 20% of the price; line points cover the rest of the goods' XFB
    private void showTwoPrice() {
        // Each branch caps the recommend deduction at 20% of pprice, truncated to int. Example:
        // pprice 100, ptjb 30, pxfb 50, pxsb 40 gives recommendXFBTemp 20 and XFBtemp min(40, 50 −
        // 20) = 30.
        Log.e("showTwoPrice","istjb:"+istjb+",isxsb:"+isxsb+",ptjb:"+ptjb+",pxsb:"+pxsb);
        // Both boxes checked: line points cover only the XFB left after the recommend part, so the
        // example above pays 100 − 20 − 30 = 50.
        if (istjb && isxsb) {
            if (ptjb > pprice * 0.2) {
                recommendXFBTemp = Double.valueOf(pprice * 0.2f).intValue();
                if (pxsb > pxfb - recommendXFBTemp) {
                    XFBtemp = pxfb - recommendXFBTemp;
                } else {
                    XFBtemp = pxsb;
                }

            } else {

                // Balance under the cap: with ptjb 12.7 the recommend part is 12, while XFBtemp is
                // computed from the untruncated 12.7.
                recommendXFBTemp = (int) ptjb;
                if (pxsb > pxfb - ptjb) {
                    XFBtemp = pxfb - ptjb;
                } else {
                    XFBtemp = pxsb;
                }

            }

            sprice = pprice - recommendXFBTemp - XFBtemp;
        } else if (istjb && !isxsb) {
            if (ptjb > pprice * 0.2) {
                recommendXFBTemp = Double.valueOf(pprice * 0.2f).intValue();
                if (pxsb > pxfb - recommendXFBTemp) {
                    XFBtemp = pxfb - recommendXFBTemp;
                } else {
                    XFBtemp = pxsb;
                }
            } else {
                recommendXFBTemp = (int) ptjb;
                if (pxsb > pxfb - ptjb) {
                    XFBtemp = pxfb - ptjb;
                } else {
                    XFBtemp = pxsb;
                }

            }

            sprice = pprice - recommendXFBTemp;
        } else if (!istjb && isxsb) {
           if(ptjb>pprice*0.2){
               recommendXFBTemp= Double.valueOf(pprice*0.2f).intValue();
           }else{
               recommendXFBTemp=(int) ptjb;
           }
            if (pxsb > pxfb) {
                XFBtemp = pxfb;
            } else {
                XFBtemp = pxsb;
            }
            sprice = pprice - XFBtemp;
        } else if (!istjb && !isxsb) {
            if(ptjb>pprice*0.2){
                recommendXFBTemp= Double.valueOf(pprice*0.2f).intValue();
            }else{
                recommendXFBTemp=(int) ptjb;
            }
            if (pxsb > pxfb) {
                XFBtemp = pxfb;
            } else {
                XFBtemp = pxsb;
            }
            sprice = pprice;
        }

        // While its box is checked, the line-point amount sent with the order follows the newest
        // computation; recommendXFB is only copied in onClick when its box is switched on.
        if (isxsb) {
            XFB = XFBtemp;
        }
        // The recommend amount is an int and prints with %d; the line-point amount and payable
        // price print with two decimals.
        tvGoodstjb.setText(String.format("可用推荐积分抵扣%d元", recommendXFBTemp));
        tvGoodsxsb.setText(String.format("可用线上积分抵扣%.2f元",XFBtemp));
        tvGoodsprice2.setText(String.format("¥%.2f", sprice));



    }
}
