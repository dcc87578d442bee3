/*
 * Lets the user enter an in-store bill for an offline shop, optionally offset part of it with
 * offline points, and then either create the order here or hand off to PayMoneyActivity2 to pay
 * the remainder. onCreate reads the shop from the intent, and init wires the views and fires two
 * Volley requests: one for the user's point balance, kept in userInfoResult, and one for the shop
 * detail, which overwrites shopId, name, image and returnscale. The text watcher and the two
 * toggle handlers share the fields money, xfb and type. The pay button reads those fields, and a
 * money of exactly 0 means the points cover the whole bill.
 */
package com.dorvivex.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.bean.OffLineShop;
import com.dorvivex.customer.json.GetOffLineShop;
import com.dorvivex.customer.json.OrderGenerateResult;
import com.dorvivex.customer.json.ReturnData;
import com.dorvivex.customer.json.UserInfoResult;
import com.dorvivex.customer.tools.LogUtil;
import com.dorvivex.customer.tools.MyTool;
import com.dorvivex.customer.tools.UserUtil;

import org.json.JSONObject;

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_pay;
    private TextView fh_rmb;
    private EditText ed_money;
    private RequestQueue requestQueue;
    private ProgressDialog pg;
    private TextView tv_reduce;
    private ImageView img_back;
    private TextView tv_money_none;
    private RelativeLayout rl_reduce;
    private LinearLayout ll_preferential;
    private TextView tv_pay_shop;
    private CheckBox btn_status;
    private TextView tv_moneys;
    /**
     * Amount still to be paid in cash after any point deduction. The watcher sets it to the typed
     * amount, and the toggle handlers lower it when the deduction is on.
     */
    private double money = 0;
    private Intent intent;
    /**
     * Points to deduct, sent as "xfb" to the order request or to PayMoneyActivity2. Switching the
     * deduction off resets it to 0.
     */
    private double xfb;
    private String shopId;
    private String name;
    private String image;
    private TextView tv_return_proportion;//返现比例
    /**
     * Starts as a fresh instance, so getResult() may have no data until the user info response
     * arrives. Only the first condition in the watcher checks it for null.
     */
    private UserInfoResult userInfoResult = new UserInfoResult();
    /**
     * Fraction of the bill that points may cover. For example, 0.2 caps the deduction at 20 on a
     * bill of 100.
     */
    private double returnscale;
    /**
     * 1 while the toggle handlers have the deduction applied, 0 otherwise. It starts at 0, so the
     * first tap tries to switch the deduction on.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        name = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        // Defaults to 1 when the extra is absent, which lets points cover the whole bill until the
        // shop detail response supplies the shop's own scale.
        returnscale = intent.getDoubleExtra("returnscale", 1);
        init();
        initData();
    }

    private void init() {
        // Each screen gets its own queue, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        pg = new ProgressDialog(this);
        pg.setCanceledOnTouchOutside(false);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        ed_money = findViewById(R.id.ed_money);
        // The watcher uses btn_pay and btn_status, which are assigned further down. Setting a hint
        // does not fire it, so it first runs when the user types.
        ed_money.addTextChangedListener(watcher);
        ed_money.setHint("输入到店消费总额");
        tv_pay_shop = findViewById(R.id.tv_pay_shop);
        tv_moneys = findViewById(R.id.tv_moneys);
        tv_reduce = findViewById(R.id.tv_reduce);
        tv_money_none = findViewById(R.id.tv_money_none);
        fh_rmb = findViewById(R.id.fh_rmb);
        rl_reduce = findViewById(R.id.rl_reduce);
        rl_reduce.setOnClickListener(this);
        ll_preferential = findViewById(R.id.ll_preferential);
        tv_return_proportion = findViewById(R.id.tv_return_proportion);
        btn_status = findViewById(R.id.btn_status);
        btn_status.setOnClickListener(this);
        btn_pay = findViewById(R.id.btn_pay);
        // Stays disabled until the watcher sees a non-empty amount.
        btn_pay.setEnabled(false);
        btn_pay.setOnClickListener(this);
        // Both requests go out together, and their responses can arrive in either order. The
        // progress dialog covers only the shop request.
        postUserInfo();
        postOffLineShop();
    }

    /**
     * Renders the shop name and the percentage text. It runs once with the intent values and again
     * after the shop detail response. The cast truncates, so a returnscale of 0.3 shows as 30.
     */
    private void initData() {
        tv_pay_shop.setText(name);
        tv_return_proportion.setText("线下积分可抵扣" + (int) (returnscale * 100) + "%的消费额，全现金消费返" + (int) (returnscale * 100) + "%等值线上积分");
    }

    /**
     * btn_status and rl_reduce run the same toggle logic, so tapping either the checkbox or its
     * row flips the point deduction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_status:
                // An empty amount makes the toggle do nothing.
                if (!TextUtils.isEmpty(ed_money.getText().toString())) {

                    // Deduction currently on, so switch it off. The full typed amount goes back to
                    // cash, and xfb returns to 0. The label still shows how much could be
                    // deducted.
                    if (type == 1) {
                        // A CheckBox flips its own state before onClick runs, so each branch sets
                        // it explicitly to match type.
                        btn_status.setChecked(false);
                        tv_moneys.setText("¥" + ed_money.getText().toString());
                        money = Double.parseDouble(ed_money.getText().toString());
                        // The label shows the smaller of the balance and amount × returnscale.
                        // With an amount of 100 and a scale of 0.2, a balance of 50 shows 20,
                        // while a balance of 10 shows 10.
                        if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(ed_money.getText().toString()) * returnscale) {
                            SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(ed_money.getText().toString()) * returnscale + "元", Double.parseDouble(ed_money.getText().toString()) * returnscale + "");
                            tv_reduce.setText(textString);
                        } else {
                            SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + userInfoResult.getResult().getOffLineXFB() + "元", userInfoResult.getResult().getOffLineXFB() + "");
                            tv_reduce.setText(textString);
                        }
                        btn_pay.setText("¥" + ed_money.getText().toString() + " 确认买单");
                        xfb = 0;
                        type = 0;
                    } else {
                        // With a zero balance the checkbox is disabled and unchecked, and a toast
                        // explains why. type, money and xfb are left as they were. The watcher
                        // re-enables the checkbox on the next non-empty edit.
                        if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) == 0) {
                            btn_status.setChecked(false);
                            btn_status.setEnabled(false);
                            Toast.makeText(getApplicationContext(), "您的线下积分不足,无法使用线下积分抵扣", Toast.LENGTH_LONG).show();
                        } else if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(ed_money.getText().toString()) * returnscale) {
                            btn_status.setChecked(true);
                            SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(ed_money.getText().toString()) * returnscale + "元", Double.parseDouble(ed_money.getText().toString()) * returnscale + "");
                            tv_reduce.setText(textString);
                            money = Double.parseDouble(ed_money.getText().toString()) * (1 - returnscale);
                            tv_moneys.setText("¥" + Double.parseDouble(ed_money.getText().toString()) * (1 - returnscale));
                            btn_pay.setText("¥" + Double.parseDouble(ed_money.getText().toString()) * (1 - returnscale) + " 确认买单");
                            xfb = Double.parseDouble(ed_money.getText().toString()) * returnscale;
                            type = 1;
                        } else {
                            btn_status.setChecked(true);
                            money = Double.parseDouble(ed_money.getText().toString()) - Double.valueOf(userInfoResult.getResult().getOffLineXFB());
                            if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(ed_money.getText().toString()) * returnscale) {
                                SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(ed_money.getText().toString()) * returnscale + "元", Double.parseDouble(ed_money.getText().toString()) * returnscale + "");
                                tv_reduce.setText(textString);
                            } else {
                                SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + userInfoResult.getResult().getOffLineXFB() + "元", userInfoResult.getResult().getOffLineXFB() + "");
                                tv_reduce.setText(textString);
                            }
                            tv_moneys.setText("¥" + (Double.parseDouble(ed_money.getText().toString()) - Double.valueOf(userInfoResult.getResult().getOffLineXFB())));
                            btn_pay.setText("¥" + (Double.parseDouble(ed_money.getText().toString()) - Double.valueOf(userInfoResult.getResult().getOffLineXFB())) + " 确认买单");
                            xfb = userInfoResult.getResult().getOffLineXFB();
                            type = 1;
                        }
                    }
                    // The notice appears only when nothing is left to pay in cash, that is when
                    // money is exactly 0.
                    if (money == 0) {
                        tv_money_none.setVisibility(View.VISIBLE);
                    } else {
                        tv_money_none.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_pay:
                // The minimum of 1 applies to the full typed amount, not to the cash remainder.
                // The button is enabled only while the field has text.
                if (Double.parseDouble(ed_money.getText().toString()) < 1) {
                    Toast.makeText(getApplicationContext(), "您的支付金额不得少于1元", Toast.LENGTH_LONG).show();
                } else {
                    // A money of 0 means points cover the bill, so the order is generated here
                    // without a cash step. Otherwise the full amount and xfb go to
                    // PayMoneyActivity2 as strings, and this screen closes.
                    if (money == 0) {
                        postWxGenerate();
                    } else {
                        Log.e("intentbuldu", "shopId" + shopId + "salesPrice" + ed_money.getText().toString() + "xfb" + xfb);
                        intent = new Intent(getApplicationContext(), PayMoneyActivity2.class);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("name", name);
                        intent.putExtra("salesPrice", ed_money.getText().toString());
                        intent.putExtra("xfb", String.valueOf(xfb));
                        intent.putExtra("image", image);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            // Same logic as btn_status, but here the checkbox does not toggle itself, so the
            // explicit setChecked calls decide its state.
            case R.id.rl_reduce:
                if (!TextUtils.isEmpty(ed_money.getText().toString())) {
                    if (type == 1) {
                        btn_status.setChecked(false);
                        tv_moneys.setText("¥" + ed_money.getText().toString());
                        money = Double.parseDouble(ed_money.getText().toString());
                        if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(ed_money.getText().toString()) * returnscale) {
                            SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(ed_money.getText().toString()) * returnscale + "元", Double.parseDouble(ed_money.getText().toString()) * returnscale + "");
                            tv_reduce.setText(textString);
                        } else {
                            SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + userInfoResult.getResult().getOffLineXFB() + "元", userInfoResult.getResult().getOffLineXFB() + "");
                            tv_reduce.setText(textString);
                        }
                        btn_pay.setText("¥" + ed_money.getText().toString() + " 确认买单");
                        xfb = 0;
                        type = 0;
                    } else {
                        if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) == 0) {
                            btn_status.setChecked(false);
                            btn_status.setEnabled(false);
                            Toast.makeText(getApplicationContext(), "您的线下积分不足,无法使用线下积分抵扣", Toast.LENGTH_LONG).show();
                        } else if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(ed_money.getText().toString()) * returnscale) {
                            btn_status.setChecked(true);
                            SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(ed_money.getText().toString()) * returnscale + "元", Double.parseDouble(ed_money.getText().toString()) * returnscale + "");
                            tv_reduce.setText(textString);
                            money = Double.parseDouble(ed_money.getText().toString()) * (1 - returnscale);
                            tv_moneys.setText("¥" + Double.parseDouble(ed_money.getText().toString()) * (1 - returnscale));
                            btn_pay.setText("¥" + Double.parseDouble(ed_money.getText().toString()) * (1 - returnscale) + " 确认买单");
                            xfb = Double.parseDouble(ed_money.getText().toString()) * returnscale;
                            type = 1;
                        } else {
                            btn_status.setChecked(true);
                            money = Double.parseDouble(ed_money.getText().toString()) - Double.valueOf(userInfoResult.getResult().getOffLineXFB());
                            if (Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(ed_money.getText().toString()) * returnscale) {
                                SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(ed_money.getText().toString()) * returnscale + "元", Double.parseDouble(ed_money.getText().toString()) * returnscale + "");
                                tv_reduce.setText(textString);
                            } else {
                                SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + userInfoResult.getResult().getOffLineXFB() + "元", userInfoResult.getResult().getOffLineXFB() + "");
                                tv_reduce.setText(textString);
                            }
                            tv_moneys.setText("¥" + (Double.parseDouble(ed_money.getText().toString()) - Double.valueOf(userInfoResult.getResult().getOffLineXFB())));
                            btn_pay.setText("¥" + (Double.parseDouble(ed_money.getText().toString()) - Double.valueOf(userInfoResult.getResult().getOffLineXFB())) + " 确认买单");
                            xfb = userInfoResult.getResult().getOffLineXFB();
                            type = 1;
                        }
                    }
                    if (money == 0) {
                        tv_money_none.setVisibility(View.VISIBLE);
                    } else {
                        tv_money_none.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the displayed totals, money and xfb on every edit. It keeps whichever deduction
     * state the checkbox shows.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A leading "." is replaced by "0." plus the rest. setText re-enters this method with
            // the new text, which does the real work, so this pass returns. The cursor is moved to
            // the end because setText resets the selection.
            if (s.toString().startsWith(".")) {
                ed_money.setText("0" + s);
                ed_money.setSelection(ed_money.length());
                return;
            }
            if (s.toString().length() > 0) {
                btn_pay.setEnabled(true);
                btn_status.setEnabled(true);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et7));
                // money starts as the full typed amount and is reduced below only when the
                // checkbox is checked.
                money = Double.parseDouble(s.toString());
                // While checked, the deduction is reapplied to the new amount. An amount of 50
                // with a scale of 0.2 and a balance of 100 gives a cap of 10, an sprice of 40 and
                // an xfb of 10.
                if (btn_status.isChecked()) {
                    double sprice;
                    if (userInfoResult.getResult() != null && Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(s.toString()) * returnscale) {
                        SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(s.toString()) * returnscale + "元", Double.parseDouble(s.toString()) * returnscale + "");
                        tv_reduce.setText(textString);
                        sprice = money - Double.parseDouble(s.toString()) * returnscale;
                        xfb = Double.parseDouble(s.toString()) * returnscale;
                    } else {
                        SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + userInfoResult.getResult().getOffLineXFB() + "元", userInfoResult.getResult().getOffLineXFB() + "");
                        tv_reduce.setText(textString);
                        sprice = money - userInfoResult.getResult().getOffLineXFB();
                        xfb = userInfoResult.getResult().getOffLineXFB();
                    }
                    // type is not touched here, so it keeps the value set by the last toggle.
                    money = sprice;
                    tv_moneys.setText("¥" + sprice);
                    btn_pay.setText("¥" + sprice + " 确认买单");
                } else {
                    tv_moneys.setText("¥" + s.toString());
                    if (userInfoResult.getResult() != null && Double.valueOf(userInfoResult.getResult().getOffLineXFB()) > Double.parseDouble(s.toString()) * returnscale) {
                        SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + Double.parseDouble(s.toString()) * returnscale + "元", Double.parseDouble(s.toString()) * returnscale + "");
                        tv_reduce.setText(textString);
                    } else {
                        SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + userInfoResult.getResult().getOffLineXFB() + "元", userInfoResult.getResult().getOffLineXFB() + "");
                        tv_reduce.setText(textString);
                    }
                    btn_pay.setText("¥" + s.toString() + " 确认买单");
                }

                // While there is text the hint is cleared and the currency sign is shown. The else
                // branch restores both.
                ed_money.setHint("");
                fh_rmb.setVisibility(View.VISIBLE);
            } else {
                btn_pay.setEnabled(false);
                btn_status.setEnabled(false);
                btn_pay.setBackground(getResources().getDrawable(R.drawable.circle_corner_et6));
                tv_moneys.setText("¥" + 0);
                SpannableStringBuilder textString = MyTool.highlight("可用线下积分抵扣" + 0 + "元", 0 + "");
                tv_reduce.setText(textString);
                btn_pay.setText("¥" + 0 + " 确认买单");
                ed_money.setHint("输入到店消费总额");
                fh_rmb.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Fetches the shop detail as a POST with shopId and an empty type, behind a progress dialog
     * that both listeners dismiss. The body is first parsed as ReturnData to read errorCode, and
     * only on "success" is it parsed again as GetOffLineShop. Any other code shows the server's
     * errorMsg.
     */
    private void postOffLineShop() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
            jsonObject.put("type", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pg.setMessage("Loading...");
        pg.show();
        LogUtil.d("请求：https://appapi.shopserver.example/rest/business/search/shopsDetail.json");
        LogUtil.d("参数：" + jsonObject.toString());
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://appapi.shopserver.example/rest/business/search/shopsDetail.json", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                pg.dismiss();
                LogUtil.d("结果：" + jsonObject.toString());
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(jsonObject.toString(), ReturnData.class);
                if (returnData.getErrorCode().equals("success")) {
                    GetOffLineShop result = gson.fromJson(jsonObject.toString(), GetOffLineShop.class);
                    OffLineShop shop = result.getResult();
                    // The id is turned into a String by concatenation, which is the form later
                    // requests and extras send.
                    shopId = shop.getId() + "";
                    name = shop.getName();
                    image = shop.getImage();
                    // Amounts already computed keep the old scale until the next edit or toggle
                    // recomputes them.
                    returnscale = shop.getReturnScale();
                    // Re-renders the name and percentage with the server's values.
                    initData();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pg.dismiss();
                volleyError.printStackTrace();
                Log.e("onErrorResponse", volleyError.toString());
            }
        });
        stringRequest.setTag("req");
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the user's offline point balance. It sends a request only when
     * UserUtil.toLoginActivity(this) returns false. Without a response, userInfoResult stays as
     * initialised, and the balance checks depend on its result.
     */
    private void postUserInfo() {
        if (!UserUtil.toLoginActivity(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", CINAPP.getInstance().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://appapi.shopserver.example/rest/mycenter/user/info.json", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("USER_INFO", jsonObject.toString());
                    Gson gson = new Gson();
                    ReturnData returnData = gson.fromJson(jsonObject.toString(), ReturnData.class);
                    // On success the whole response replaces userInfoResult. On any other code it
                    // goes back to a fresh instance, as at field initialisation. Network errors
                    // leave the previous value in place.
                    if (returnData.getErrorCode().equals("success")) {
                        userInfoResult = gson.fromJson(jsonObject.toString(), UserInfoResult.class);
                    } else {
                        userInfoResult = new UserInfoResult();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    Log.e("onErrorResponse", volleyError.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Creates the offline order directly. It is called only when money is 0, that is when points
     * cover the bill. It sends the full typed amount as salesPrice together with xfb. On success
     * it opens OffPayResultActivity and closes this screen. A network error shows a failure toast
     * and leaves the screen open.
     */
    private void postWxGenerate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "offline");
            jsonObject.put("shopId", shopId);
            jsonObject.put("userId", CINAPP.getInstance().getUserId());
            jsonObject.put("salesPrice", ed_money.getText().toString());
            jsonObject.put("xfb", xfb);
            Log.e("USER_INFO", "shopId====" + shopId + "!!userId====" + CINAPP.getInstance().getUserId() + "!!xfb====" + xfb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://appapi.shopserver.example/rest/business/order/generate.json", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("ORDER_GENERATE", jsonObject.toString());
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(jsonObject.toString(), ReturnData.class);
                if (returnData.getErrorCode().equals("success")) {
                    OrderGenerateResult orderGenerateResult = gson.fromJson(jsonObject.toString(), OrderGenerateResult.class);
                    intent = new Intent(getApplicationContext(), OffPayResultActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("name", name);
                    // Passes the cash part as the typed amount minus xfb. For an amount of 10
                    // fully covered by an xfb of 10, this is "0.0".
                    intent.putExtra("salesPrice", (Double.parseDouble(ed_money.getText().toString()) - xfb) + "");
                    // The points returned and the order code come from the server result and are
                    // passed on as strings.
                    intent.putExtra("returnMoney", String.valueOf(orderGenerateResult.getResult().getBackXfb()));
                    intent.putExtra("orderCode", String.valueOf(orderGenerateResult.getResult().getOrderCode()));
                    intent.putExtra("image", image);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Log.e("onErrorResponse", volleyError.toString());
                Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * Stops the queue's dispatchers so no further queued requests are processed once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

}
