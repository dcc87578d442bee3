/*
 * Shows one of three point balances (online, offline or recommend) for the current user, picked by
 * the "type" Intent extra. onCreate fills the header, name and fixed texts from the profile cached
 * in CINAPP, and each onResume posts a user-info request that refreshes the balance and writes the
 * returned nickname and avatar back into that cache. Requests are tagged "req" so onStop can
 * cancel them, and onDestroy stops the queue. The transfer and detail buttons open their screens
 * with the same type.
 */
package com.dorvivex.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.UserBean;
import com.dorvivex.customer.json.UserInfoResult;
import com.dorvivex.customer.tools.LogUtil;
import com.dorvivex.customer.tools.MyTool;
import com.dorvivex.customer.widget.RoundImageView;

import org.json.JSONObject;

public class IntegralActivity extends BaseActivity {

  @BindView(R.id.img_header) RoundImageView imgHeader;
  @BindView(R.id.tv_nick_name) TextView tvNickName;
  @BindView(R.id.tv_money) TextView tvMoney;
  @BindView(R.id.tv_description) TextView tvDescription;
  @BindView(R.id.btn_comment) Button btnComment;
  @BindView(R.id.btn_right) Button btnRight;
  @BindView(R.id.tv_title) TextView tvTitle;
  private UserBean userBean;
  private Intent intent;
  private ProgressDialog progressDialog;
  private RequestQueue requestQueue;
  /**
   * Holds -1 only until onCreate reads the extra. Any value other than TYPE_LINE or TYPE_OFF_LINE
   * is treated as recommend points by init and postUserInfo.
   */
  private int type = -1;//积分显示类型
  /**
   * Callers pass these values as the "type" extra, and IntegralTransferActivity and
   * IntegralDetailActivity receive the same value.
   */
  public static int TYPE_RECOMMEND = 0;
  public static int TYPE_LINE = 1;
  public static int TYPE_OFF_LINE = 2;
  private double XFB = 0.00;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_integral);
    ButterKnife.bind(this);

    requestQueue = Volley.newRequestQueue(getApplicationContext());
    // A missing extra falls back to online points.
    type = getIntent().getIntExtra("type", TYPE_LINE);
    init();
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, including the first one after onCreate, so the balance refreshes after
    // returning from the transfer screen.
    postUserInfo();
  }

  @Override public void onStop() {
    super.onStop();
    // Cancelling by the tag set in postUserInfo keeps Volley from delivering responses while the
    // activity is stopped.
    requestQueue.cancelAll("req");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    requestQueue.stop();
  }

  private void init() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setCanceledOnTouchOutside(false);
    btnRight.setVisibility(View.VISIBLE);
    btnRight.setText("明细");
    String img = CINAPP.getInstance().getHeadImg();

    // A null or empty cached path falls back to the default avatar.
    if (img != null && !"".equals(img)) {
      ImageLoader.getInstance().displayImage(Constant.imgurl(img), imgHeader, MyTool.getImageOptions());
    } else {
      imgHeader.setImageResource(R.mipmap.wdltx);
    }
    tvNickName.setText(CINAPP.getInstance().getNickName());
    // The same type test as the response handler decides which title, button label and description
    // are shown.
    if (type == TYPE_LINE) {
      tvTitle.setText("线上积分");
      btnComment.setText("转赠线上积分");
      tvDescription.setText("线上积分在线下商家消费所得，可在线上商城支付抵扣等额现金。");
    } else if (type == TYPE_OFF_LINE) {
      tvTitle.setText("线下积分");
      btnComment.setText("转赠线下积分");
      tvDescription.setText("线下积分在线上商城消费所得，可在线下商家支付抵扣等额现金。");
    } else {
      tvTitle.setText("推荐积分");
      btnComment.setText("转赠推荐积分");
      tvDescription.setText("推荐积分是推荐用户注册所得，可在线上商城支付抵扣等额现金。");
    }
  }

  @OnClick({ R.id.img_back, R.id.btn_comment, R.id.btn_right }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_back:
        onBackPressed();
        break;
      case R.id.btn_comment://转赠积分
        // The current type is forwarded so the transfer screen works on the same kind of points.
        intent = new Intent(IntegralActivity.this, IntegralTransferActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        break;
      case R.id.btn_right:
        intent = new Intent(IntegralActivity.this, IntegralDetailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        break;
    }
  }

  private void postUserInfo() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("userId", CINAPP.getInstance().getUserId());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Shown before the request is queued and dismissed in both the success and the error listener.
    progressDialog.setMessage("Loading...");
    progressDialog.show();
    JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Constant.USER_INFO, jsonObject,
        new Response.Listener<JSONObject>() {
          @Override public void onResponse(JSONObject jsonObject) {
            progressDialog.dismiss();
            LogUtil.d(jsonObject.toString());
            Gson gson = new Gson();
            UserInfoResult result = gson.fromJson(jsonObject.toString(), UserInfoResult.class);
            if (result.getErrorCode().equals("success")) {
              userBean = result.getResult();
              if (type == TYPE_LINE) {
                // The balance is shown as a double, so a value of 12 appears as "12.0个".
                XFB = Double.valueOf(userBean.getLineXFB());
              } else if (type == TYPE_OFF_LINE) {
                XFB = Double.valueOf(userBean.getOffLineXFB());
              } else {
                XFB = Double.valueOf(userBean.getRecommendXFB());
              }
              tvMoney.setText(XFB + "个");

              String nickName = userBean.getNickName();
              String headImg = userBean.getHeadImg();
              /**
               * 更新本地存储用户信息
               */
              CINAPP.getInstance().setNickName(nickName);
              CINAPP.getInstance().setHeadImg(headImg);

              tvNickName.setText(nickName);

              if (headImg != null && !"".equals(headImg)) {
                ImageLoader.getInstance()
                    .displayImage(Constant.imgurl(headImg), imgHeader, MyTool.getImageOptions());
              } else {
                imgHeader.setImageResource(R.mipmap.wdltx);
              }
            } else {
              // On a non-success code only userBean is cleared; the balance and header keep what
              // they showed before.
              userBean = null;
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError volleyError) {
        progressDialog.dismiss();
        // Each Volley error type gets its own toast, and any error that matches none of them gets
        // the unknown-error message.
        if (volleyError instanceof TimeoutError) {
          Toast.makeText(IntegralActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof ServerError) {
          Toast.makeText(IntegralActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
        } else if (volleyError instanceof NetworkError) {
          Toast.makeText(IntegralActivity.this, "网络异常异常", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(IntegralActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
        }
        LogUtil.e(volleyError.toString());
      }
    });
    // Same tag that onStop cancels.
    stringRequest.setTag("req");
    requestQueue.add(stringRequest);
  }
}
