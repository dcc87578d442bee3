/*
 * Takes an order passed in through the Intent, either an online LineTotalOrder under "orderbean"
 * or an offline OffLineOrder under "offLineOrder", and lets the user pay for it with WeChat Pay or
 * Alipay. Picking a method sets type. Tapping pay posts the order code with Volley to a sign
 * endpoint chosen by method and order kind, then hands the returned signature to that SDK. An
 * Alipay result comes back from a worker thread through mHandler, and a WeChat completion arrives
 * as the EventBus string "inline" in onEventMainThread. Both success paths open the result screen
 * for the order kind with the same bean and then finish.
 */
package com.dorvivex.customer.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.LineTotalOrder;
import com.dorvivex.customer.bean.OffLineOrder;
import com.dorvivex.customer.bean.PayResult;
import com.dorvivex.customer.json.AlipayGetSignResult;
import com.dorvivex.customer.json.ReturnData;
import com.dorvivex.customer.json.WxpayGetSignResult;
import com.dorvivex.customer.tools.LogUtil;
import com.dorvivex.customer.utils.alipay.OrderInfoUtil2_0;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付
 */

public class GoodsPayPreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of Message.what that marks an Alipay result, so handleMessage can tell it apart from
     * other messages posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ImageView img_back;
    private TextView tvTitle;
    private TextView tvOrderCode;
    private TextView tv_money;
    private Button btn_status2;
    private LinearLayout ll_payWEIXIN;
    private Button btn_status3;
    private LinearLayout ll_payZHIFUBAO;
    private Button btn_pay;
    private WxpayGetSignResult wxpayGetSignResult;
    private AlipayGetSignResult alipayGetSignResult;
    private RequestQueue requestQueue;
    /**
     * Chosen payment method: 0 none, 1 WeChat, 2 Alipay. The option rows set it, and it is read
     * only when the pay button is tapped.
     */
    private int type = 0;
    private String orderCode;//订单，编号
    private String salesPrice;//销售总金额
    private String returnMoney;//赠送现金券数量
    /**
     * A non-null orderResultBean is the test every later branch uses to pick the online sign
     * endpoints and LinePayResultActivity; otherwise the offline endpoints,
     * OffLinePayResultActivity and offLineOrder are used.
     */
    private LineTotalOrder orderResultBean;
    private OffLineOrder offLineOrder;
    /**
     * One or two decimal places and at least one integer digit, so 5 becomes "5.0" and 12.34
     * stays "12.34".
     */
    DecimalFormat df = new DecimalFormat("######0.0#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must run before
        // initData, which writes into tv_money, tvOrderCode and btn_pay.
        setContentView(R.layout.activity_goods_pay_pre);
        // Registering here lets the WeChat completion event reach onEventMainThread while this
        // screen is alive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initData();
        tvTitle.setText("付款");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The queue is created in initData during onCreate, so it exists by the time the activity
        // is destroyed.
        requestQueue.stop();
    }

    /**
     * EventBus calls this on the main thread for posted Strings. Only "inline" acts, the same tag
     * wxpay stores with setPayFrom before it hands off to WeChat, and any other string is ignored.
     */
    public void onEventMainThread(String msg) {
        Log.d("msg", "onEventMainThread收到了消息：" + msg);
        if (msg.equals("inline")) {
            if (orderResultBean != null) {//线上订单点支付完成做跳转
                Intent in = new Intent(getApplicationContext(), LinePayResultActivity.class);
                in.putExtra("orderbean", orderResultBean);
                startActivity(in);
            } else {
                Intent in = new Intent(getApplicationContext(), OffLinePayResultActivity.class);
                in.putExtra("orderbean", offLineOrder);
                startActivity(in);
            }
            // Finishing removes the pay screen from the back stack, so Back from the result screen
            // does not return to a paid order.
            finish();
        }
    }

    //支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        if (orderResultBean != null) {//线上订单点支付完成做跳转
                            Intent in = new Intent(getApplicationContext(), LinePayResultActivity.class);
                            in.putExtra("orderbean", orderResultBean);
                            startActivity(in);
                        } else {
                            Intent in = new Intent(getApplicationContext(), OffLinePayResultActivity.class);
                            in.putExtra("orderbean", offLineOrder);
                            startActivity(in);
                        }
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(GoodsPayPreActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Re-enables the button that onClick disabled, so the user can try again.
                        btn_pay.setEnabled(true);
                    }
                    break;
                }
            }
        }
    };

    private void initView() {
        img_back = findViewById(R.id.img_back);
        tv_money = findViewById(R.id.tv_money);

        btn_status2 = findViewById(R.id.btn_status2);
        ll_payWEIXIN = findViewById(R.id.ll_payWEIXIN);
        btn_status3 = findViewById(R.id.btn_status3);
        ll_payZHIFUBAO = findViewById(R.id.ll_payZHIFUBAO);
        btn_pay = findViewById(R.id.btn_pay);

        tvTitle = findViewById(R.id.tv_title);
        tvOrderCode = findViewById(R.id.tv_order_code);


        img_back.setOnClickListener(this);
        btn_status2.setOnClickListener(this);
        ll_payWEIXIN.setOnClickListener(this);
        btn_status3.setOnClickListener(this);
        ll_payZHIFUBAO.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    private void initData() {
        // The queue is created once per activity and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        orderResultBean = (LineTotalOrder) getIntent().getSerializableExtra("orderbean");
        // With no online order, the offline order must be present, because its getters are called
        // without a null check.
        if (orderResultBean == null) {
            offLineOrder = (OffLineOrder) getIntent().getSerializableExtra("offLineOrder");
            // df turns a pay amount of 12.3 into "12.3", so the button reads "¥12.3元 确认支付".
            salesPrice = df.format(offLineOrder.getPayMoney());
            orderCode = offLineOrder.getOrderCode();
            returnMoney = "" + offLineOrder.getBackXfb();
        } else {
            salesPrice = df.format(orderResultBean.getPayMoney());
            orderCode = orderResultBean.getOrderCode();
            returnMoney = "" + orderResultBean.getBackXfb();
        }

        LogUtil.e("salesPrice:" + salesPrice + ";orderCode:" + orderCode);
        tv_money.setText("¥" + salesPrice);
        tvOrderCode.setText(orderCode);
        btn_pay.setText("¥" + salesPrice + "元 确认支付");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ll_payWEIXIN:
                type = 1;
                // The two indicators are swapped so only the chosen method shows as selected;
                // tapping a row again just repeats the same state.
                btn_status2.setBackgroundResource(R.drawable.user_agreement1);
                btn_status3.setBackgroundResource(R.drawable.user_agreement);
                break;
            case R.id.ll_payZHIFUBAO:
                type = 2;
                btn_status2.setBackgroundResource(R.drawable.user_agreement);
                btn_status3.setBackgroundResource(R.drawable.user_agreement1);
                break;
            case R.id.btn_pay:
                switch (type) {
                    // With no method chosen the handler returns before disabling the button, so
                    // the user can pick a method and tap again.
                    case 0:
                        Toast.makeText(GoodsPayPreActivity.this, "请先选择支付方式！", Toast.LENGTH_LONG).show();
                        return;
                    case 1://微信支付
                        // The button is disabled until the attempt fails or is handed to WeChat, so
                        // repeated taps cannot send a second sign request.
                        btn_pay.setEnabled(false);
                        wxpayInlineGetsign();
                        break;
                    case 2://支付宝支付
                        // Same one-request-at-a-time guard as the WeChat branch; every failure
                        // path in alipayInlineGetsign turns it back on.
                        btn_pay.setEnabled(false);
                        alipayInlineGetsign();
                        break;
                }
                break;
        }
    }

    //微信支付
    private void wxpayInlineGetsign() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The order code is the only field sent; the server builds the signature from it.
            jsonObject.put("orderNo", orderCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "";
        // Online and offline orders are signed by different endpoints.
        if (orderResultBean != null) {
            url = Constant.WXPAY_LINE_GETSIGN;
        } else {
            url = Constant.WXPAY_OFFLINE_GETSIGN;
        }
        LogUtil.d("请求：" + url);
        LogUtil.d("参数：" + jsonObject.toString());

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("wxpayOfflineGetsign", jsonObject.toString());
                        Gson gson = new Gson();
                        // The body is parsed twice, first as ReturnData to read errorCode, then in
                        // full as WxpayGetSignResult only when errorCode is "success".
                        ReturnData returnData = gson.fromJson(jsonObject.toString(), ReturnData.class);
                        if (returnData.getErrorCode().equals("success")) {
                            wxpayGetSignResult = gson.fromJson(jsonObject.toString(), WxpayGetSignResult.class);
                            wxpay(wxpayGetSignResult);
                        } else {
                            // The server's error message is shown to the user, and the button is
                            // re-enabled for another attempt.
                            Toast.makeText(getApplicationContext(), "支付失败：" + returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            btn_pay.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors show the failure toast, and the user can pay again.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse", volleyError.toString());
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
            }
        });
        // Volley delivers both listeners on the main thread, so they can update views and show
        // toasts directly.
        requestQueue.add(stringRequest);
    }

    //支付宝支付
    private void alipayInlineGetsign() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "";
        if (orderResultBean != null) {
            url = Constant.ALIPAY_LINE_GETSIGN;
        } else {
            url = Constant.ALIPAY_OFFLINE_GETSIGN;
        }
        LogUtil.d("请求：" + url);
        LogUtil.d("参数：" + jsonObject.toString());

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("alipayOfflineGetsign", jsonObject.toString());
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(jsonObject.toString(), ReturnData.class);
                        if (returnData.getErrorCode().equals("success")) {
                            // The sign result is stored in the field before payV2 runs, because
                            // payV2's pay thread reads its signature from alipayGetSignResult.
                            alipayGetSignResult = gson.fromJson(jsonObject.toString(), AlipayGetSignResult.class);
                            payV2();
                        } else {
                            Toast.makeText(getApplicationContext(), "支付失败：" + returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            btn_pay.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse", volleyError.toString());
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                btn_pay.setEnabled(true);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 微信支付1
     */
    private void wxpay(WxpayGetSignResult wxpayGetSignResult) {

        // Stores the payment source in the app singleton before sending. "inline" is the tag
        // onEventMainThread waits for.
        CINAPP.getInstance().setPayFrom("inline");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp(wxpayGetSignResult.getResult().getWxSign().getAppId());

        PayReq request = new PayReq();
        // Every PayReq field is copied from the server's wxSign block; the client computes none of
        // them.
        request.appId = wxpayGetSignResult.getResult().getWxSign().getAppId();
        request.partnerId = wxpayGetSignResult.getResult().getWxSign().getPartnerId();
        request.prepayId = wxpayGetSignResult.getResult().getWxSign().getPrepayId();
        request.packageValue = wxpayGetSignResult.getResult().getWxSign().getPackageValue();
        request.nonceStr = wxpayGetSignResult.getResult().getWxSign().getNonceStr();
        // The timestamp is concatenated into a String because PayReq carries it as text.
        request.timeStamp = "" + wxpayGetSignResult.getResult().getWxSign().getTimeStamp();//时间戳
        request.sign = wxpayGetSignResult.getResult().getWxSign().getSign();
        // sendReq only hands the request to WeChat. The payment result does not come back here,
        // which is why the button is re-enabled right away and the screen waits for the EventBus
        // event.
        msgApi.sendReq(request);
        btn_pay.setEnabled(true);
    }

    /**
     * 支付宝支付1
     */

    public void payV2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", "");
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"0.01\",\"subject\":\"1\",\"body\":\"我是测试数据\",\"out_trade_no\":\"\"}");

        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA");
        params.put("timestamp", "2016-07-29 16:55:53");
        params.put("version", "1.0");

        OrderInfoUtil2_0.buildOrderParam(params);


        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread and is
        // given the server-signed order string.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(GoodsPayPreActivity.this);
                Map<String, String> result = alipay.payV2(alipayGetSignResult.getResult().getSign(), true);
                Log.i("msp", result.toString());
                // The result map travels in msg.obj with what set to SDK_PAY_FLAG, and
                // handleMessage casts it back to Map<String, String> on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
