package com.dorvivex.customer.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.dorvivex.customer.adaptet.MyWalletListAdapter;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.json.MyWalletList;
import com.dorvivex.customer.widget.CustomRefreshDrawable;
import com.dorvivex.customer.widget.LoadMoreListView;
import com.dorvivex.customer.widget.LoadMoreListView.TaskType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyWalletListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list)
    LoadMoreListView listView;
    @BindView(R.id.swipe_refresh_layout)
    PullRefreshLayout swipeRefreshLayout;

    private RequestQueue requestQueue;
    private MyWalletListAdapter adapter;

    private int page = 0;
    private List<MyWalletList.DetailData> walletList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_list);

        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(this);
        init();

        tvTitle.setText("收支明细");
        getData(TaskType.DOWN);
    }

    private void init() {
        imgBack.setOnClickListener(this);
        adapter = new MyWalletListAdapter(MyWalletListActivity.this, walletList);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(TaskType.UP);
            }
        });

        swipeRefreshLayout.setRefreshDrawable(new CustomRefreshDrawable(getApplicationContext(), swipeRefreshLayout));
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(TaskType.DOWN);
            }
        });

        getData(TaskType.DOWN);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        requestQueue.cancelAll("req");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //调用网络请求
    private void getData(TaskType taskType) {

        int userId = CINAPP.getInstance().getUserId();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);

            Log.d("test", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TaskType.DOWN == taskType) {
            page = 0;
        } else {
            page++;
        }


        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.service.example/rest/mycenter/balance/list.json?currentPage=" + page,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        //解析gson
                        Log.e("test", jsonObject.toString());
                        Gson gson = new Gson();
                        MyWalletList returnData = gson.fromJson(jsonObject.toString(), MyWalletList.class);
                        if (returnData.getErrorCode().equals("success")) {
                            MyWalletList.ResultBean result = returnData.getResult();
                            List<MyWalletList.DetailData> list = result.getData();
                            page = result.getStart();
                            int pageCount = result.getPageCount();
                            boolean hasMore = (page < pageCount - 1);

                            if (TaskType.DOWN == taskType) {
                                walletList.clear();
                            }
                            walletList.addAll(list);
                            listView.notifyMoreFinish(hasMore);
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            //失败提示
                            Toast.makeText(MyWalletListActivity.this, returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            if (TaskType.UP == taskType) {
                                page--;
                            }
                            listView.notifyMoreFinish(true);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (TaskType.UP == taskType) {
                    page--;
                }
                listView.notifyMoreFinish(true);
                swipeRefreshLayout.setRefreshing(false);
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(MyWalletListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(MyWalletListActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(MyWalletListActivity.this, "网络异常异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyWalletListActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
                }
                Log.e("onErrorResponse", volleyError.toString());
            }
        });
        stringRequest.setTag("req");
        requestQueue.add(stringRequest);
    }


}
