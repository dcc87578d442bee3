package com.dorvivex.customer.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvivex.customer.application.CINAPP;

import de.greenrobot.event.EventBus;

/**
 * WeChat starts this screen with its answer to a payment. The answer goes where the payment came
 * from: an online payment (payFrom "inline") gets the "inline" event when paid, a store payment
 * ("offline") the in-app broadcast "BroadcastAction" with "resp.errCode".
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String payFrom = CINAPP.getInstance().getPayFrom();
        if ("inline".equals(payFrom)) {
            if (resp.errCode == 0) {
                EventBus.getDefault().post("inline");
            } else {
                Toast.makeText(this, resp.errCode == -2 ? "支付取消" : "支付失败", Toast.LENGTH_SHORT).show();
            }
        } else if ("offline".equals(payFrom)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BroadcastAction").putExtra("resp.errCode", resp.errCode));
        }
    }
}
