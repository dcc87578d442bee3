/*
 * Reads mobile and password from two fields and, when the login button is tapped, posts them with
 * Volley to the login service. A reply whose errorCode is "success" has its user's id, nick name
 * and head image stored through CINAPP, which keeps them in shared preferences, and then the
 * screen closes. Any other reply, or a network failure, shows a toast and leaves the screen open.
 */
package com.dorvivex.customer.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.UserBean;
import com.dorvivex.customer.json.UserInfoResult;

import org.json.JSONObject;

/** Signs in with mobile and password and keeps the user in CINAPP. */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMobile;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        // Only the login button gets this listener, so onClick does not check the view's id.
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are sent as typed, including when empty; nothing is checked here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", etMobile.getText().toString());
            jsonObject.put("password", etPassword.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tap builds its own queue and request, so several taps send several logins.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, Constant.Login, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        UserInfoResult result = new Gson().fromJson(jsonObject.toString(), UserInfoResult.class);
                        // A reply other than "success" shows the server's message and keeps the
                        // fields for another try.
                        if (!result.getErrorCode().equals("success")) {
                            Toast.makeText(getApplicationContext(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        UserBean user = result.getResult();
                        // This id is the userId other screens send; a non-zero value marks someone
                        // as signed in.
                        CINAPP.getInstance().setUserId(user.getId());
                        CINAPP.getInstance().setNickName(user.getNickName());
                        CINAPP.getInstance().setHeadImg(user.getHeadImg());
                        // Runs only after all three values are stored.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
