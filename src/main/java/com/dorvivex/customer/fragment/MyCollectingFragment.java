/*
 * Shows the signed-in user's favourites as a pull-to-refresh, load-more list of either shops or
 * goods, chosen by the type argument. onCreateView builds an adapter over one of two field lists
 * and starts a first load; pull-down and load-more both go through getFavoriteList, which posts
 * the user id and type to the favorites endpoint with a page number. The response replaces or
 * extends the shared list, resets page from the server and tells the list whether more pages
 * exist. Requests are tagged so onStop can cancel them, and the queue is stopped with the view.
 */
package com.dorvivex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.umeng.analytics.MobclickAgent;
import com.dorvivex.customer.adaptet.MyFavoriteGoodsAdapter;
import com.dorvivex.customer.adaptet.MyFavoriteShopsAdapter;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.app.ShopsDetailsActivity;
import com.dorvivex.customer.app.StoreDetailsActivity;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.bean.LineGoods;
import com.dorvivex.customer.bean.OffLineShop;
import com.dorvivex.customer.bean.UserCollectBean;
import com.dorvivex.customer.json.FavoriteGoodsVo;
import com.dorvivex.customer.json.FavoriteShopsVo;
import com.dorvivex.customer.json.ReturnData;
import com.dorvivex.customer.widget.CustomRefreshDrawable;
import com.dorvivex.customer.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectingFragment extends Fragment implements AdapterView.OnItemClickListener{
	private static final String ARG_TYPE = "type";
	@BindView(R.id.swipe_refresh_layout)
	PullRefreshLayout swipeRefreshLayout;
	@BindView(R.id.list)
	LoadMoreListView listView;

	private Unbinder unbinder;

	private BaseAdapter adapter;
	private RequestQueue requestQueue;
	private final String TAG = "MyCollectingFragment";


	/**
	 * 1 selects shops; any other value, including 0 when no arguments were given, selects goods
	 * for the adapter, the request body and row clicks.
	 */
	private int type;
	/**
	 * Zero-based page last requested; the server's start value overwrites it after each success.
	 */
	private int page = 0;

	public static MyCollectingFragment newInstance(int type) {
		MyCollectingFragment fragment = new MyCollectingFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing key falls back to 1 (shops), but with no arguments at all type keeps its
			// field default 0 and the goods branch is taken.
			type = getArguments().getInt(ARG_TYPE, 1);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_refresh_loadmore, null);
		unbinder = ButterKnife.bind(this, view);
		// A new queue is made each time the view is built and stopped in onDestroyView, so each
		// view has its own queue.
		requestQueue = Volley.newRequestQueue(getContext());

		if (type == 1) {
			// The adapter holds the same list object that getFavoriteList later clears and fills,
			// so notifyDataSetChanged is all it needs; the lists are field initialisers and
			// already exist here even though they are declared further down.
			adapter = new MyFavoriteShopsAdapter(getContext(), favoriteShopsList);
		} else {
			adapter = new MyFavoriteGoodsAdapter(getContext(), favoriteGoodsList);
		}

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				getFavoriteList(LoadMoreListView.TaskType.UP);
			}
		});

		swipeRefreshLayout.setRefreshDrawable(new CustomRefreshDrawable(getContext(), swipeRefreshLayout));
		swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getFavoriteList(LoadMoreListView.TaskType.DOWN);
			}
		});

		getFavoriteList(LoadMoreListView.TaskType.DOWN);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "onDestroyView");
		unbinder.unbind();
		requestQueue.stop();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		// Every list request carries the tag req, so this drops pending loads when the fragment
		// stops; Volley does not deliver responses for cancelled requests.
		requestQueue.cancelAll("req");
	}


	private List<LineGoods> favoriteGoodsList = new ArrayList<>();
	private List<OffLineShop> favoriteShopsList = new ArrayList<>();
	private void getFavoriteList(final LoadMoreListView.TaskType taskType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", CINAPP.getInstance().getUserId());
			jsonObject.put("collectType", type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Refresh resets to page 0; load-more advances before sending, and both failure paths step
		// it back so the same page is retried.
		if (LoadMoreListView.TaskType.DOWN == taskType) {
			page = 0;
		} else {
			page++;
		}

		final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, Constant.FAVORITE_LIST + "?currentPage=" + page,
				jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("USER_INFO", response.toString());

				Gson gson = new Gson();
				ReturnData returnData = gson.fromJson(response.toString(), ReturnData.class);
				// The body is parsed twice: first as ReturnData to read the error code, then as
				// the type-specific value object holding the rows.
				if (returnData.getErrorCode().equals("success")) {

					int pageCount = 0;
					if (type == 1) {
						FavoriteShopsVo favoriteShopsVo = gson.fromJson(response.toString(), FavoriteShopsVo.class);
						FavoriteShopsVo.ResultBean favoriteShopsVoResult = favoriteShopsVo.getResult();
						page = favoriteShopsVoResult.getStart();
						pageCount = favoriteShopsVoResult.getPageCount();
						// Old rows are cleared only after a refresh succeeds, so a failed refresh
						// leaves the previous list on screen.
						if (LoadMoreListView.TaskType.DOWN == taskType) {
							favoriteShopsList.clear();
						}

						List<OffLineShop> datas = new ArrayList<>();
						// Each collect record is reduced to its shop; the goods branch does the
						// same with getGoods.
						for (UserCollectBean uc : favoriteShopsVoResult.getData()) {
							datas.add(uc.getOffLineShop());
						}

						favoriteShopsList.addAll(datas);
					} else {
						FavoriteGoodsVo favoriteGoodsVo = gson.fromJson(response.toString(), FavoriteGoodsVo.class);
						FavoriteGoodsVo.ResultBean favoriteGoodsVoResult = favoriteGoodsVo.getResult();
						page = favoriteGoodsVoResult.getStart();
						pageCount = favoriteGoodsVoResult.getPageCount();

						if (LoadMoreListView.TaskType.DOWN == taskType) {
							favoriteGoodsList.clear();
						}

						List<LineGoods> datas = new ArrayList<>();
						for (UserCollectBean uc : favoriteGoodsVoResult.getData()) {
							datas.add(uc.getGoods());
						}

						favoriteGoodsList.addAll(datas);
					}

					boolean hasMore = true;
					// With pageCount 3 and start 2, 2 >= 2 ends paging; with pageCount 0 any page
					// stops it.
					if (page >= (pageCount - 1))
						hasMore = false;

					listView.notifyMoreFinish(hasMore);
					adapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
				} else {
					Toast.makeText(getContext(), returnData.getErrorMsg(), Toast.LENGTH_SHORT).show();
					Log.e(TAG, "ErrorMsg:" + returnData.getErrorMsg());
					if (LoadMoreListView.TaskType.UP == taskType) {
						page--;
					}
					// true keeps load-more enabled after a failure so the user can try again.
					listView.notifyMoreFinish(true);
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (LoadMoreListView.TaskType.UP == taskType) {
					page--;
				}
				listView.notifyMoreFinish(true);
				swipeRefreshLayout.setRefreshing(false);
				// Volley's NoConnectionError is a NetworkError subclass and so lands in the
				// network branch.
				if (error instanceof TimeoutError) {
					Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
				} else if (error instanceof ServerError) {
					Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(getContext(), "网络异常异常", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), "未知异常", Toast.LENGTH_SHORT).show();
				}

				Log.e("onErrorResponse", error.toString());

			}
		});

		jsonRequest.setTag("req");
		requestQueue.add(jsonRequest);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 1) {
			Intent offIntent = new Intent(getContext(), ShopsDetailsActivity.class);
			// The shop id is passed as a String under shopId, while goods pass getId's own type
			// under id; position indexes directly into the list chosen by type.
			offIntent.putExtra("shopId", "" + favoriteShopsList.get(position).getId());
			startActivity(offIntent);
		} else {
			Intent intent = new Intent(getContext(), StoreDetailsActivity.class);
			intent.putExtra("id", favoriteGoodsList.get(position).getId());
			startActivity(intent);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name and must stay paired.
		MobclickAgent.onPageStart("MyCollectingFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCollectingFragment");
	}
}
