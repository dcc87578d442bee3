/*
 * Pays for an offline shop purchase with either WeChat Pay or Alipay, then moves on to a result
 * screen. init reads the amount, item name, image and possibly an existing OffLineOrder from the
 * launching Intent. Pressing pay starts a chain of Volley POSTs: create the order if none exists,
 * fetch a server signature for it, and hand that signature to the payment SDK. WeChat results come
 * back through a local broadcast and Alipay results through mHandler, and both lead to the same
 * two result screens. Because orderCode is only set once paying starts, onResume queries the order
 * each time the screen returns and leaves if the order reports isComment equal to 1.
 */
package com.dorvivex.customer.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.OffLineOrder;
import com.dorvivex.customer.bean.PayResult;
import com.dorvivex.customer.json.AlipayGetSignResult;
import com.dorvivex.customer.json.OffLineOrderDetail;
import com.dorvivex.customer.json.OrderGenerateResult;
import com.dorvivex.customer.json.ReturnData;
import com.dorvivex.customer.json.WxpayGetSignResult;
import com.dorvivex.customer.tools.LogUtil;
import com.dorvivex.customer.tools.MyTool;
import com.dorvivex.customer.utils.alipay.OrderInfoUtil2_0;
import com.dorvivex.customer.widget.RushBuyCountDownTimerView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity is its own View.OnClickListener, so every clickable view set up in init is routed
 * to the single onClick switch.
 */
public class PayMoneyActivity2 extends BaseActivity implements View.OnClickListener {

    private Button btn_status1,btn_status2,btn_status3,btn_pay;
    private LinearLayout ll_cash,ll_payZHIFUBAO,ll_payWEIXIN;
    private RushBuyCountDownTimerView timerView;
    /**
     * Holds the chosen payment method: 0 means none picked yet, 1 means WeChat Pay, 2 means
     * Alipay. The method rows and radio buttons set it, and it is read only when the pay button is
     * pressed.
     */
    private int type = 0;
    private Intent intent;
    private RequestQueue requestQueue;
    private WxpayGetSignResult wxpayGetSignResult;
    private AlipayGetSignResult alipayGetSignResult;
    /**
     * These strings are shared between the network callbacks. salesPrice and xfb are parsed with
     * Double.valueOf wherever a payable amount is shown or passed on, so both must hold numbers.
     * orderCode and returnMoney stay null until an order is chosen or generated.
     */
    private String shopId,salesPrice,image,returnMoney,xfb,orderCode,name;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ProgressDialog progressDialog;
    private ImageView img_back,img_main;
    private TextView tv_money,tv_name;
    /**
     * MyBroadcastReceiver overwrites this with each WeChat result code; the starting value is not
     * read anywhere in this class.
     */
    private int resp_errCode = 1000;
    DecimalFormat df = new DecimalFormat("#0.00");
    private OffLineOrder offLineOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money2);
        EventBus.getDefault().register(this);//订阅事件,在onEventMainThread处理事件的结果
        init();
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts with this action reach the receiver, and this registration is
        // paired with the unregistration in onDestroy.
        filter.addAction("BroadcastAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver,filter);
    }

    //订单详情
    @Override
    public void onResume()
    {
        super.onResume();
        // On the first resume orderCode is still null, so nothing is sent. Once paying has set it,
        // coming back from the payment app triggers an order lookup that may close this screen.
        getOrderDetail(orderCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);//注销广播
        // Stops the queue built in init, so onDestroy relies on init having run.
        requestQueue.stop();
    }

    //EventBus接收消息
    public void onEventMainThread(String msg) {
        // Events posted as plain Strings are only logged here; nothing else on the screen changes.
        msg = "onEventMainThread收到了消息："+msg;
        Log.e("msg",msg);

    }

    // 初始化
    private void init() {
        progressDialog = new ProgressDialog(this);
        // One queue serves the whole screen: it is created with the application context and shared
        // by every request this Activity sends.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        shopId = getIntent().getStringExtra("shopId");
        salesPrice = getIntent().getStringExtra("salesPrice");
        xfb = getIntent().getStringExtra("xfb");
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        // When an existing order is passed in, its values replace the plain extras read above, so
        // the screen pays for that order instead of creating a new one.
        offLineOrder = (OffLineOrder) getIntent().getSerializableExtra("offLineOrder");
        if (offLineOrder != null){
            image = Constant.imgurl(offLineOrder.getOffLineGoods().getImage());
            // The total is the unit price times the count, e.g. a price of 10 and a count of 3
            // give 30; xfb is also taken from the order.
            salesPrice = offLineOrder.getSalesPrice()*offLineOrder.getCount()+"";
            name = offLineOrder.getOffLineGoods().getName();
            xfb = offLineOrder.getXfb()+"";
        }

        // 初始化title
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        img_main = findViewById(R.id.img_main);
        if (image.indexOf("http://")<0){
            image = Constant.imgurl(image);
        }
        ImageLoader.getInstance().displayImage(image,img_main, MyTool.getImageOptions());

        tv_money = findViewById(R.id.tv_money);
        // Shows the amount to pay as salesPrice minus xfb with two decimals, e.g. salesPrice
        // "25.5" and xfb "3" display as "¥22.50".
        tv_money.setText("¥"+String.format("%.2f",Double.valueOf(salesPrice)-Double.valueOf(xfb)));

        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(name);

        ll_payWEIXIN = findViewById(R.id.ll_payWEIXIN);
        ll_payWEIXIN.setOnClickListener(this);
        ll_cash = findViewById(R.id.ll_cash);
        ll_cash.setOnClickListener(this);
        ll_payZHIFUBAO = findViewById(R.id.ll_payZHIFUBAO);
        ll_payZHIFUBAO.setOnClickListener(this);

        btn_status1 = findViewById(R.id.btn_status1);
        btn_status2 = findViewById(R.id.btn_status2);
        btn_status2.setOnClickListener(this);
        btn_status3 = findViewById(R.id.btn_status3);
        btn_status3.setOnClickListener(this);

        // 确定支付按钮
        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        timerView = findViewById(R.id.timerView);
        // The countdown widget is started once here with 0, 30, 0, and nothing else in this class
        // reads or stops it.
        timerView.setTime(0, 30, 0);
        timerView.start();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not listed is ignored.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_pay:
                // Until a method is chosen, the pay button only shows a warning. For both methods
                // it is disabled first so a second tap cannot start a second order. Every failure
                // path below re-enables it with the circle_corner_et7 background.
                switch (type){
                    case 0:
                        Toast.makeText(this,"请先选择支付方式！",Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        btn_pay.setEnabled(false);
                        btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et6));
                        // An existing order skips generation and goes straight to the signature
                        // request. Otherwise postWxGenerate creates the order and then chains into
                        // the same request.
                        if (offLineOrder!=null){
                            //订单去支付，已经有订单代码
                            orderCode = offLineOrder.getOrderCode();
                            wxpayOfflineGetsign();
                        }else {
                            //订单未生成，去生成订单
                            postWxGenerate();
                        }
                        break;
                    case 2:
                        btn_pay.setEnabled(false);
                        btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et6));
                        // Same split as the WeChat branch, ending in alipayOfflineGetsign either
                        // directly or after postAliGenerate.
                        if (offLineOrder!=null){
                            //订单去支付，已经有订单代码
                            orderCode = offLineOrder.getOrderCode();
                            alipayOfflineGetsign();
                        }else {
                            //订单未生成，去生成订单
                            postAliGenerate();
                        }
                        break;
                }
                break;
            case R.id.ll_payWEIXIN:
                // Each row and its button set the same state, so both clicks behave alike: the
                // chosen button gets user_agreement1 and the other gets user_agreement.
                type = 1;
                btn_status2.setBackgroundResource(R.drawable.user_agreement1);
                btn_status3.setBackgroundResource(R.drawable.user_agreement);
                break;
            case R.id.btn_status2:
                type = 1;
                btn_status2.setBackgroundResource(R.drawable.user_agreement1);
                btn_status3.setBackgroundResource(R.drawable.user_agreement);
                break;
            case R.id.ll_payZHIFUBAO:
                type = 2;
                btn_status2.setBackgroundResource(R.drawable.user_agreement);
                btn_status3.setBackgroundResource(R.drawable.user_agreement1);
                break;
            case R.id.btn_status3:
                type = 2;
                btn_status2.setBackgroundResource(R.drawable.user_agreement);
                btn_status3.setBackgroundResource(R.drawable.user_agreement1);
                break;
        }
    }


    //获取订单详情，用来判断是否已经评论
    private void getOrderDetail(String orderCode){
        // Does nothing while orderCode is null, so it only runs after a code has been taken from
        // an existing order or from a generate response.
        if(orderCode!=null){
            //post data
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderCode",orderCode);
                jsonObject.put("type","offline");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is shown before sending and dismissed in both the response listener and
            // the error listener.
            progressDialog.setMessage("Loading");
            progressDialog.show();

            //request String
            String url = Constant.ORDER_DETAIL;
            LogUtil.d("请求："+url);
            LogUtil.d("参数："+jsonObject.toString());

            // post JsonObjectRequest
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtil.d("结果"+jsonObject.toString());
                    progressDialog.dismiss();

                    Gson gson = new Gson();
                    // Gson maps the body into OffLineOrderDetail, whose result holds the order
                    // together with its isComment flag.
                    OffLineOrderDetail returnData = gson.fromJson(jsonObject.toString(),OffLineOrderDetail.class);
                    // The response must carry errorCode, because equals is called on it directly.
                    if (returnData.getErrorCode().equals("success")) {
                        OffLineOrder result = returnData.getResult();
                        // Only an isComment value of 1 leaves the screen; any other value keeps
                        // the user here to pay.
                        if (result.getIsComment()==1){
                            if (offLineOrder == null){
                                intent = new Intent(getApplicationContext(), OffPayResultActivity.class);
                                intent.putExtra("shopId",shopId);
                                intent.putExtra("name",name);
                                // Passes the amount actually paid as a string, e.g. salesPrice
                                // "25.5" and xfb "3" give "22.5". returnMoney is whatever a
                                // generate response set, or null if no order was generated.
                                intent.putExtra("salesPrice",Double.valueOf(salesPrice)-Double.valueOf(xfb)+"");
                                intent.putExtra("returnMoney",returnMoney);
                                intent.putExtra("orderCode",returnData.getResult().getOrderCode());
                                intent.putExtra("image",image);
                                startActivity(intent);
                            }else {
                                // For an existing order, the freshly fetched result, not the order
                                // passed in, goes to the result screen.
                                Intent intent = new Intent(getApplicationContext(),OffLinePayResultActivity.class);
                                intent.putExtra("orderbean",result);
                                startActivity(intent);
                            }
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    // Each Volley error type handled here gets its own toast; any other subclass
                    // falls through to the generic message.
                    if(volleyError instanceof TimeoutError){
                        Toast.makeText(getApplicationContext(),"连接超时",Toast.LENGTH_SHORT).show();
                    }else if(volleyError instanceof ServerError){
                        Toast.makeText(getApplicationContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    }else if(volleyError instanceof NetworkError){
                        Toast.makeText(getApplicationContext(),"网络异常异常",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"未知异常",Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.e(volleyError.toString());
                }
            });
            stringRequest.setTag("req");
            requestQueue.add(stringRequest);
        }
    }

    // 微信支付下单并签名
    private void postWxGenerate(){
        //post data
        JSONObject jsonObject = new JSONObject();
        try {
            // The order is created from the Intent values rather than the displayed difference:
            // the server receives salesPrice and xfb separately, along with the user id from the
            // shared app instance.
            jsonObject.put("type","offline");
            jsonObject.put("shopId",shopId);       //商家(Shop)的主键Id
            jsonObject.put("userId", CINAPP.getInstance().getUserId());     //用户的Id
            jsonObject.put("salesPrice",salesPrice);    //销售价格
            jsonObject.put("xfb",xfb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // post JsonObjectRequest
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Constant.ORDER_GENERATE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("ORDER_GENERATE",jsonObject.toString());
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(jsonObject.toString(),ReturnData.class);
                // The body is parsed twice, first as ReturnData to read the status and then as
                // OrderGenerateResult for the payload.
                if (returnData.getErrorCode().equals("success")){
                    OrderGenerateResult orderGenerateResult = gson.fromJson(jsonObject.toString(),OrderGenerateResult.class);
                    // Stores the new order code for the signature request and for the lookup in
                    // onResume, and stores the returned backXfb as returnMoney for the result
                    // screen.
                    PayMoneyActivity2.this.orderCode = orderGenerateResult.getResult().getOrderCode();
                    PayMoneyActivity2.this.returnMoney = orderGenerateResult.getResult().getBackXfb()+"";
                    wxpayOfflineGetsign();
                }else {
                    Toast.makeText(getApplicationContext(),"支付失败："+returnData.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    // Re-enabling the button here lets the user retry after the server rejects the
                    // order.
                    btn_pay.setEnabled(true);
                    btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
                Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
            }
        });
        requestQueue.add(stringRequest);
    }

    // 微信支付获取签名结果
    private void wxpayOfflineGetsign(){
        //post data
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends whatever orderCode holds, which is set either from the existing order in
            // onClick or by a generate response, so this must only be called after one of those.
            jsonObject.put("orderNo",orderCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // post JsonObjectRequest
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Constant.WXPAY_OFFLINE_GETSIGN, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("wxpayOfflineGetsign",jsonObject.toString());
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(jsonObject.toString(),ReturnData.class);
                if (returnData.getErrorCode().equals("success")){
                    // Kept in a field before wxpay copies its signature fields into the WeChat
                    // request.
                    wxpayGetSignResult = gson.fromJson(jsonObject.toString(),WxpayGetSignResult.class);
                    wxpay(wxpayGetSignResult);
                }else {
                    Toast.makeText(getApplicationContext(),"支付失败："+returnData.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    btn_pay.setEnabled(true);
                    btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
                Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
            }
        });
        requestQueue.add(stringRequest);
    }

    // 支付宝支付下单并签名
    private void postAliGenerate(){
        //post data
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body and flow as postWxGenerate, except that success continues into
            // alipayOfflineGetsign.
            jsonObject.put("type","offline");
            jsonObject.put("shopId",shopId);       //商家(Shop)的主键Id
            jsonObject.put("userId", CINAPP.getInstance().getUserId());     //用户的Id
            jsonObject.put("salesPrice",salesPrice);    //销售价格
            jsonObject.put("xfb",xfb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // post JsonObjectRequest
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Constant.ORDER_GENERATE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("ORDER_GENERATE",jsonObject.toString());
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(jsonObject.toString(),ReturnData.class);
                if (returnData.getErrorCode().equals("success")){
                    OrderGenerateResult orderGenerateResult = gson.fromJson(jsonObject.toString(),OrderGenerateResult.class);
                    PayMoneyActivity2.this.orderCode = orderGenerateResult.getResult().getOrderCode();
                    PayMoneyActivity2.this.returnMoney = orderGenerateResult.getResult().getBackXfb()+"";
                    alipayOfflineGetsign();
                }else {
                    Toast.makeText(getApplicationContext(),"支付失败："+returnData.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    btn_pay.setEnabled(true);
                    btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
                Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
            }
        });
        requestQueue.add(stringRequest);
    }

    // 支付宝支付获取签名结果
    private void alipayOfflineGetsign(){
        //post data
        JSONObject jsonObject = new JSONObject();
        try {
            // Follows the same orderCode rule as wxpayOfflineGetsign, but posts to the Alipay
            // signing endpoint.
            jsonObject.put("orderNo",orderCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // post JsonObjectRequest
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Constant.ALIPAY_OFFLINE_GETSIGN, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("alipayOfflineGetsign",jsonObject.toString());
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(jsonObject.toString(),ReturnData.class);
                if (returnData.getErrorCode().equals("success")){
                    // Stored in a field so the thread started by payV2 can read its sign.
                    alipayGetSignResult = gson.fromJson(jsonObject.toString(),AlipayGetSignResult.class);
                    payV2();
                }else {
                    Toast.makeText(getApplicationContext(),"支付失败："+returnData.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    btn_pay.setEnabled(true);
                    btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse",volleyError.toString());
                Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
            }
        });
        requestQueue.add(stringRequest);
    }

    // 调用微信支付-参数
    private void wxpay(WxpayGetSignResult wxpayGetSignResult){
        // Marks the shared app instance with "offline" before handing control to WeChat.
        CINAPP.getInstance().setPayFrom("offline");
        // Created without an app id; the id from the server signature is registered on the next
        // line and also set on the request.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(wxpayGetSignResult.getResult().getWxSign().getAppId());
        PayReq request = new PayReq();
        request.appId = wxpayGetSignResult.getResult().getWxSign().getAppId();
        request.partnerId = wxpayGetSignResult.getResult().getWxSign().getPartnerId();
        request.prepayId= wxpayGetSignResult.getResult().getWxSign().getPrepayId();
        request.packageValue = wxpayGetSignResult.getResult().getWxSign().getPackageValue();
        request.nonceStr= wxpayGetSignResult.getResult().getWxSign().getNonceStr();
        // The server timestamp is converted to a string because the PayReq field takes one.
        request.timeStamp= wxpayGetSignResult.getResult().getWxSign().getTimeStamp()+"";
        request.sign= wxpayGetSignResult.getResult().getWxSign().getSign();
        request.transaction = "offline";
        // Returns once the request is handed off; the payment outcome for this screen arrives
        // later through MyBroadcastReceiver.
        msgApi.sendReq(request);
    }

    // 调用支付宝支付，使用服务端返回的签名订单信息
    public void payV2() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "");
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"0.01\",\"subject\":\"1\",\"body\":\"我是测试数据\",\"out_trade_no\":\"\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA");
        params.put("timestamp", "2016-07-29 16:55:53");
        params.put("version", "1.0");
        OrderInfoUtil2_0.buildOrderParam(params);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the user finishes in Alipay. It takes the server sign
                // as the order string, with true to show the SDK loading view, and its result map
                // is posted to mHandler as message 1 so the outcome is handled on the main thread.
                PayTask alipay = new PayTask(PayMoneyActivity2.this);
                Map<String, String> result = alipay.payV2(alipayGetSignResult.getResult().getSign(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * use the handler to handler the pay status
     */
    private Handler mHandler = new Handler() {
        // This Handler is built as a field while the Activity is constructed on the main thread,
        // so handleMessage runs there and may touch views.
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult wraps the SDK result map, and only resultStatus decides which
                    // branch runs.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayMoneyActivity2.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Same navigation as in getOrderDetail and the broadcast receiver: a new
                        // order goes to OffPayResultActivity with its values, and an existing one
                        // goes to OffLinePayResultActivity with the order that was passed in.
                        if (offLineOrder == null){
                            intent = new Intent(getApplicationContext(), OffPayResultActivity.class);
                            intent.putExtra("shopId",shopId);
                            intent.putExtra("name",name);
                            intent.putExtra("salesPrice",Double.valueOf(salesPrice)-Double.valueOf(xfb)+"");
                            intent.putExtra("returnMoney",returnMoney);
                            intent.putExtra("image",image);
                            intent.putExtra("orderCode",orderCode);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getApplicationContext(),OffLinePayResultActivity.class);
                            intent.putExtra("orderbean",offLineOrder);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // Any status other than "9000" is reported as a cancel, and the screen
                        // closes instead of offering a retry.
                        Toast.makeText(PayMoneyActivity2.this, "支付取消", Toast.LENGTH_SHORT).show();
                        btn_pay.setEnabled(true);
                        btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /*接收微信发送过来的广播，的数据，根据不同的错误码显示到不同的界面*/
    private class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent in)
        {
            // A broadcast without this extra yields 1, which lands in the failure branch.
            resp_errCode = in.getIntExtra("resp.errCode",1);
            // Code 0 counts as success, -2 as cancel, and every other code as failure.
            if ( resp_errCode == 0)
            {
                Toast.makeText(PayMoneyActivity2.this,"支付成功",Toast.LENGTH_SHORT).show();
                if (offLineOrder == null){
                    intent = new Intent(getApplicationContext(), OffPayResultActivity.class);
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("name",name);
                    intent.putExtra("salesPrice",Double.valueOf(salesPrice)-Double.valueOf(xfb)+"");
                    intent.putExtra("returnMoney",returnMoney);
                    intent.putExtra("image",image);
                    intent.putExtra("orderCode",orderCode);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(),OffLinePayResultActivity.class);
                    intent.putExtra("orderbean",offLineOrder);
                    startActivity(intent);
                }
                finish();
            } else if (resp_errCode == -2)
            {
                // A cancel re-enables the button but still closes the screen.
                Toast.makeText(PayMoneyActivity2.this,"支付取消",Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                finish();
            }else {
                // This is the only outcome that keeps the screen open, with the pay button enabled
                // again for another try.
                Toast.makeText(PayMoneyActivity2.this,"支付失败",Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
            }
        }
    }

}
