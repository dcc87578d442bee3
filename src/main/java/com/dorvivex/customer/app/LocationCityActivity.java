/*
 * Opens a list screen, posts the signed-in user's id to the address-list service with Volley, and
 * on success shows one two-line entry per address. A tap returns the chosen address with RESULT_OK
 * and closes the screen. addresses and the adapter's strings are filled in the same order, so one
 * list position indexes both.
 */
package com.dorvivex.customer.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.json.GetUserAddressList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Lists the user's addresses; the chosen one goes back to the caller as "address". */
public class LocationCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept in step with the adapter's rows: entry i here is row i on screen.
     */
    private final List<GetUserAddressList.ResultBean> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText("选择收货地址");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.list);
        // Starts empty over its own ArrayList so that adapter.add can grow it later.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request starts after the views exist, because its callback writes into the adapter.
        postUserAddressList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into addresses, which relies on both lists having
        // the same order.
        setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(position)));
        finish();
    }

    private void postUserAddressList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // getUserId gives 0 when nobody is signed in, and the request is still sent with that
            // id.
            jsonObject.put("userId", CINAPP.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call makes a new request queue; Volley delivers the callbacks on the main thread,
        // so they may touch the adapter.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, Constant.GetUserAddressList, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        GetUserAddressList result = new Gson().fromJson(jsonObject.toString(), GetUserAddressList.class);
                        // Any errorCode other than "success" shows the server's message and leaves
                        // the list empty.
                        if (!result.getErrorCode().equals("success")) {
                            Toast.makeText(getApplicationContext(), result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        addresses.addAll(result.getResult());
                        for (GetUserAddressList.ResultBean address : addresses) {
                            // Each row reads "name mobile", then the address on a second line,
                            // e.g. "A 123\nRoad 1".
                            adapter.add(address.getRealName() + " " + address.getMobile() + "\n" + address.getAddress());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport and HTTP failures land here and only show a fixed network-error toast.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
