/*
 * Shows the bids the user received as a pull-to-refresh list of TempOrderEntity rows, loaded ten
 * per page from the server. onCreate binds datas to the adapter and starts the first load.
 * Pull-down reloads page 1, pull-up asks for the next page, and a return from the detail screen
 * with result 200 reloads page 1. sendRequest posts the page number, page size and device data,
 * then replaces or appends to datas according to its load mode. Tapping a row opens car details
 * when the offer status is 1, and the temp order detail otherwise.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.ReceiveBideAdapter;
import com.cydelia.rentcar.entity.TempOrderEntity;
import com.cydelia.rentcar.entity.TempOrderResponse;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 碧得出租：我收到的bid列表
 */
public class YaoYueReceiveListActivity extends BaseActivity implements
		View.OnClickListener {


	// 主界面碧得列表
	private PullToRefreshListView listView;
	private ReceiveBideAdapter mAdapter;
	private View loadingView;

	/**
	 * Backing list shared with the adapter. It is changed only in the response callback, each time
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<TempOrderEntity> datas = new ArrayList<TempOrderEntity>();

	/**
	 * 1-based page last requested. Pull-up advances it before requesting, and the callbacks step
	 * it back when that page fails or comes back empty.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoyue_list);
		setTitle(this, "我收到的bid");
		//隐藏图标
		View viewIcon = findViewById(R.id.view1);
		viewIcon.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loadingView);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down and pull-up, which feed the two refresh callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new ReceiveBideAdapter(this, datas, loadingView);
		listView.setAdapter(mAdapter);

		// Mode 3 appends to datas and uses the loading view instead of the pull indicator.
		sendRequest(3);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				HashMap<String, String> paramHashMap = new HashMap<String, String>();
				// Row positions are one above datas indices, so tapping position 1 reads datas[0].
				final TempOrderResponse bideEntity=datas.get(position-1).getValue();
				// Offer status 1 opens the car detail by car id. Any other status opens the temp
				// order detail for a result, passing the order id, its datas index, its status and
				// a flag string.
				if (bideEntity.getOffer().getValue().getStatus()==1) {
					paramHashMap.put("id", bideEntity.getCarInfo().getValue().getId()+"");
					jump(YaoYueReceiveListActivity.this,DetailActivity.class,paramHashMap);
				}else {
					paramHashMap.put("id", bideEntity.getId()+"");
					paramHashMap.put("position", position-1+"");
					paramHashMap.put("status", bideEntity.getStatus()+"");
					paramHashMap.put("flag", "车主");
					// Request code 200 is matched in onActivityResult to reload the list.
					jumpForResultAndSetData(YaoYueReceiveListActivity.this, TempOrderDetailActivity.class, paramHashMap, 200);
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reset to page 1 because mode 1 clears datas and refills it from the first page.
				pageIndex = 1;
				sendRequest(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advanced before the request, and an empty or failed page steps it back. For
				// example, pageIndex 2 becomes 3, page 3 comes back empty, it returns to 2, and
				// the next pull-up asks for page 3 again.
				pageIndex++;
				sendRequest(2);
			}

		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Only a non-null result with code 200 from the detail screen triggers a reload;
			// returning without data leaves the list as is.
			if (requestCode==200 && resultCode==200) {
				pageIndex=1;
				sendRequest(1);
			}
		}
	}
	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * @param loadMode 1：下拉刷新，2：上拉加载，3：后台自动加载
	 */
	public void sendRequest(final int loadMode) {

		if (loadMode == 3) {
			loadingView.setVisibility(View.VISIBLE);
		}
		RequestQueue mQueue = BiDeApplication.getRequestQueue(getApplicationContext());

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Body: the 1-based page, a page size of ten, and the device data as a nested JSON object.
		params.put("page", pageIndex);
		params.put("rows", "10");
		JSONObject jsonObjectDeviceData = new JSONObject(
				Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		String url = "https://www.rentapp.example/api/v1/app/offer/receive2";
		LogUtil.e("url=" + url);
		// 1：POST
		JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(
				POST, url, jsonRequestParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.e("result==" + response);
						try {
							// Status 1 means rows are present under data.rows; any other status
							// carries errorMsg.
							int responseStatus = response.getInt("status");
							if (responseStatus == 1) {
								// 数据请求成功
								JSONObject dataJsonObject = response
										.getJSONObject("data");
								JSONArray rowsJsonArray = dataJsonObject
										.getJSONArray("rows");
								Gson gson = new Gson();
								// Gson maps each JSON row to a TempOrderEntity through the
								// TypeToken list type.
								ArrayList<TempOrderEntity> tempOrderEntities = gson
										.fromJson(
												rowsJsonArray.toString(),
												new TypeToken<List<TempOrderEntity>>() {
												}.getType());
								
								int size = tempOrderEntities.size();
								// Mode 1 replaces the list; mode 2 appends and undoes the page
								// advance when the page is empty; mode 3 appends and hides the
								// loading view. Only modes 1 and 2 end the pull indicator.
								switch (loadMode) {
								// 下拉刷新需要清楚之前数据
								case 1:
									datas.clear();
									datas.addAll(tempOrderEntities);
									mAdapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									break;
								// 上拉加载,需要附加当前列表数据
								case 2:
									if (size == 0) {
										pageIndex--;
									}
									datas.addAll(tempOrderEntities);
									mAdapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									break;
								// 后台自动加载
								case 3:
									loadingView.setVisibility(View.GONE);
									datas.addAll(tempOrderEntities);
									mAdapter.notifyDataSetChanged();
									break;
								}
								// An empty list overall gives the no-data toast; otherwise an
								// empty page gives the no-more-data toast. So a pull-down that
								// returns nothing reports no data rather than no more.
								if (datas.size() == 0) {
									MyToast.showToast(
											YaoYueReceiveListActivity.this,
											"暂时没有数据");
								} else {
									if (size == 0) {
										MyToast.showToast(
												YaoYueReceiveListActivity.this,
												"没有更多数据了");
									}
								}
							} else {
								// 数据请求失败
								if (loadMode == 1
										|| loadMode == 2) {
									listView.onRefreshComplete();
								} else {
									loadingView.setVisibility(View.GONE);
								}
								// Undoes the pull-up page advance so the failed page is requested
								// again next time.
								if (loadMode == 2) {
									pageIndex--;
								}
								// A missing errorMsg throws into the JSONException branch, which
								// shows the generic error toast instead.
								String errorMsg = response.getString("errorMsg");
								MyToast.showToast(
										YaoYueReceiveListActivity.this,
										errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(YaoYueReceiveListActivity.this,
									"异常错误");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failure follows the status-failure path: page rollback
						// for pull-up, then the pull indicator is ended or the loading view
						// hidden.
						if (loadMode == 2) {
							pageIndex--;
						}
						if (loadMode == 1
								|| loadMode == 2) {
							listView.onRefreshComplete();
						} else {
							loadingView.setVisibility(View.GONE);
						}
						MyToast.showToast(YaoYueReceiveListActivity.this,
								"加载失败,请稍后再试");
					}
				}) {
			// Declares the request body as UTF-8 JSON.
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		// Volley delivers the callbacks on the main thread, so they can update views and datas
		// directly.
		mQueue.add(jsonObjectRequest);
	}

}
