/*
 * Shows a paged list of cars from a search endpoint, filtered by the price range, area and sort
 * order picked in drop-down dialogs, plus the device position read from SPUtil. Every load goes
 * through sendRequest, which posts the current field values (pageIndex, priceMin, priceMax,
 * around, sort, longitude, latitude) and merges the returned rows into datas according to the load
 * mode. Pull-down resets to page 1, pull-up moves to the next page, and any filter change clears
 * the list and reloads page 1 behind the full-screen loading view. datas is shared with
 * FindCarAdapter, so every change to it is followed by notifyDataSetChanged.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.FindCarAdapter;
import com.cydelia.rentcar.entity.BideCarInfo;
import com.cydelia.rentcar.util.AnimationUtil;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CityAllDialog;
import com.cydelia.rentcar.view.PriceDialog;
import com.cydelia.rentcar.view.SortDialog;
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

public class FindCarActivity extends BaseActivity implements View.OnClickListener {
	private View loadingView;
	private FindCarAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; it is only cleared or appended to, never reassigned, so
	 * the adapter always sees the same instance.
	 */
	private ArrayList<BideCarInfo> datas = new ArrayList<BideCarInfo>();
	private TextView txlocationCity, txprice, txcityall,txsort;
	private PullToRefreshListView listView;
	/**
	 * 1-based page number sent as "page"; reset to 1 on refresh or filter change, and incremented
	 * before each load-more request.
	 */
	private int pageIndex = 1;
	/**
	 * Filter values are sent as strings; each starts at "0" until a dialog replaces it.
	 */
	private String sort = "0";
	private String priceMin = "0";
	private String priceMax = "0";
	private String around = "0";
	private String longitude, latitude, locationCity = "上海";
	/**
	 * Checked positions of the sort, area and price dialogs, passed back in when each dialog is
	 * rebuilt so it opens with the last choice selected.
	 */
	private int sortIndex = 0, cityIndex = 0,priceIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcar);
		// Coordinates and city come from SPUtil and are sent unchanged with every request;
		// locationCity replaces its field default here.
		longitude = SPUtil.getValue(this, "longitude");
		latitude = SPUtil.getValue(this, "latitude");
		locationCity = SPUtil.getValue(this, "locationCity");
		loadingView = findViewById(R.id.loadingView);
		txlocationCity = (TextView) findViewById(R.id.locationCity);
		txlocationCity.setText(locationCity);
		txprice = (TextView) findViewById(R.id.txprice);
		txcityall = (TextView) findViewById(R.id.txcityall);
		txsort = (TextView) findViewById(R.id.txsort);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down refresh and pull-up load-more, which the OnRefreshListener2 below
		// handles.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new FindCarAdapter(this, datas);
		listView.setAdapter(mAdapter);
		// The first page loads in defaultLoad mode, so the loading view covers the empty list
		// until the response arrives.
		sendRequest(Constants.defaultLoad);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> paramHashMap = new HashMap<String, String>(
						1);
				// The pull-to-refresh list counts its own header row as position 0, so position -
				// 1 indexes datas; the first car arrives as position 1.
				paramHashMap.put("id", ""
						+ datas.get(position - 1).getValue().getId());
				AnimationUtil.jump(FindCarActivity.this, DetailActivity.class,
						paramHashMap);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				Log.e("xxx", "label==" + label);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Refresh restarts at page 1, and the response handler then replaces datas instead
				// of appending to it.
				pageIndex = 1;
				sendRequest(Constants.refresh);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is incremented before the request, so after page 1 this asks for page 2
				// and appends its rows.
				pageIndex++;
				sendRequest(Constants.loadMore);
			}
		});
	}
	
	
	/**
	 * Shows a filter label in red while its dialog is open; the dismiss listeners set it back to
	 * black.
	 */
	public void setTextColor(TextView textView,boolean isRed){
		if(isRed){
			textView.setTextColor(this.getResources().getColor( R.color.red  ) );
		}
		else{
			textView.setTextColor(this.getResources().getColor( R.color.black ) );
		}
	}
	

	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.icon_home:
			finishActivity(FindCarActivity.this);
			break;
		case R.id.search:
			AnimationUtil.jump(FindCarActivity.this, SearchActivity.class);
			break;
		// Choosing a price stores the range, clears the list and reloads from page 1; clearing
		// first keeps rows from the old filter out of the new results.
		case R.id.viewPrice:
			PriceDialog priceDialog = new PriceDialog(FindCarActivity.this,
					new PriceDialog.CustomListener() {
						@Override
						public void customClick(final String minPrice,
								final String maxPrice, final int checked) {
							priceIndex = checked;
							priceMin = minPrice;
							priceMax = maxPrice;
							loadingView.setVisibility(View.VISIBLE);
							datas.clear();
							mAdapter.notifyDataSetChanged();
							pageIndex = 1;
							sendRequest(Constants.defaultLoad);
						}
					},priceIndex);
			priceDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTextColor(txprice,false);
				}
			});
			priceDialog.showAsDropDown(v);
			// The label turns red once the dropdown is shown, and the dismiss listener restores
			// black.
			setTextColor(txprice,true);
			break;
		case R.id.viewCityAll:
			CityAllDialog cityAll = new CityAllDialog(FindCarActivity.this,
					new CityAllDialog.CustomListener() {
						@Override
						public void customClick(String aroundValue, int checked) {
							cityIndex = checked;
							loadingView.setVisibility(View.VISIBLE);
							datas.clear();
							mAdapter.notifyDataSetChanged();
							pageIndex = 1;
							// around is assigned before sendRequest so the new value goes into the
							// request body.
							around = aroundValue;
							sendRequest(Constants.defaultLoad);
						}
					}, cityIndex);
			cityAll.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTextColor(txcityall,false);
				}
			});
			cityAll.showAsDropDown(v);
			setTextColor(txcityall,true);
			break;
		case R.id.viewSort:
			SortDialog sortDialog = new SortDialog(FindCarActivity.this,
					new SortDialog.CustomListener() {
						@Override
						public void customClick(int index) {
							// The chosen index is sent as text, so index 2 becomes sort "2".
							sort = index + "";
							sortIndex = index;
							loadingView.setVisibility(View.VISIBLE);
							pageIndex = 1;
							datas.clear();
							mAdapter.notifyDataSetChanged();
							sendRequest(Constants.defaultLoad);
						}
					}, sortIndex);
			sortDialog.showAsDropDown(v);
			sortDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTextColor(txsort,false);
				}
			});
			setTextColor(txsort,true);
			break;
		case R.id.back:
			finishActivity(FindCarActivity.this);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Builds the request body from the current fields, so callers must set pageIndex and the
	 * filters before calling. loadMode chooses both the progress display (the loading view for
	 * defaultLoad, the pull indicator otherwise) and how the returned rows merge into datas.
	 */
	public void sendRequest(final int loadMode) {
		if (loadMode == Constants.defaultLoad)
			loadingView.setVisibility(View.VISIBLE);
		RequestQueue requestQueue = BiDeApplication
				.getRequestQueue(getApplicationContext());
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("page", pageIndex);
		// Fixed page size of 10, so page 3 covers rows 21 to 30.
		hashMap.put("rows", "10");
		hashMap.put("priceMin", priceMin);
		hashMap.put("priceMax", priceMax);
		hashMap.put("around", around);
		hashMap.put("sort", sort);
		hashMap.put("longitude", longitude);
		hashMap.put("latitude", latitude);
		// Device data from Constants is nested as a JSON object under "deviceData".
		JSONObject jsonObjectDeviceData = new JSONObject(Constants
				.getDeviceData(this));
		hashMap.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(hashMap);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		String url = "https://www.rentcar.example/api/v1/app/car/carSearch";
		LogUtil.e("url=" + url);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url,
				jsonRequestParams, new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject result) {
						LogUtil.e("result==" + result);
						try {
							// Only status 1 counts as success; any other value ends loading and
							// shows a failure message.
							int status = result.getInt("status");
							if (status == 1) {
								JSONArray rowsJsonArray = result.getJSONObject(
										"data").getJSONArray("rows");
								// Gson converts the rows into BideCarInfo objects; the TypeToken
								// is needed because a generic List's element type is erased at
								// runtime.
								Gson gson = new Gson();
								ArrayList<BideCarInfo> tempList = gson
										.fromJson(
												rowsJsonArray.toString(),
												new TypeToken<List<BideCarInfo>>() {
												}.getType());
								int size = tempList.size();

								// refresh replaces the list while loadMore and defaultLoad append;
								// defaultLoad relies on the filter callers having already cleared
								// datas.
								switch (loadMode) {
								case Constants.refresh:
									datas.clear();
									datas.addAll(tempList);
									mAdapter.notifyDataSetChanged();
									// onRefreshComplete hides the pull indicator; the defaultLoad
									// branch hides the loading view instead.
									listView.onRefreshComplete();
									break;
								case Constants.loadMore:
									datas.addAll(tempList);
									mAdapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									break;
								case Constants.defaultLoad:
									loadingView.setVisibility(View.GONE);
									datas.addAll(tempList);
									mAdapter.notifyDataSetChanged();
									break;
								}
								// An empty list overall shows the no-data message; otherwise an
								// empty page marks the end, e.g. page 4 returning 0 rows after 30
								// are loaded.
								if (datas.size() == 0)
									MyToast.showToast(FindCarActivity.this,
											"暂时没有数据");
								else if (size == 0)
									MyToast.showToast(FindCarActivity.this,
											"没有更多数据了");
							} else {
								// A failed status still stops whichever progress display this mode
								// started.
								if (loadMode == Constants.refresh || loadMode == Constants.loadMore)
									listView.onRefreshComplete();
								else
									loadingView.setVisibility(View.GONE);
								result.getString("errorMsg");
								MyToast.showToast(FindCarActivity.this, "加载失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(FindCarActivity.this, "异常错误");
						}
					}
				}, new Response.ErrorListener() {
					// Network or HTTP failures also stop the progress display matching the mode
					// and toast the error message.
					public void onErrorResponse(VolleyError error) {
						Log.e("sss", error.getMessage(), error);
						if (loadMode == Constants.refresh || loadMode == Constants.loadMore)
							listView.onRefreshComplete();
						else
							loadingView.setVisibility(View.GONE);
						MyToast.showToast(FindCarActivity.this,
								"错误" + error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		// The request runs asynchronously; sendRequest returns at once and the listeners above run
		// when the response arrives.
		requestQueue.add(jsonRequest);
	}
}
