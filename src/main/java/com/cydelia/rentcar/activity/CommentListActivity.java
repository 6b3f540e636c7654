/*
 * Shows the user's comments in a pull-to-refresh list fetched from the server ten rows per page,
 * and deletes selected comments in one request. loadMode drives sendRequest: 3 is the first load
 * with the full-screen loading view, 1 is a pull-down that restarts at page 1 and replaces the
 * rows, and 2 is a pull-up that appends the next page. The right-hand title button toggles
 * selection mode. While selection mode is on, messages to handler, which is passed to the adapter,
 * add or remove comment ids; switching it off sends those ids through deleteComment.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.adapter.CommetsListAdapter;
import com.cydelia.rentcar.entity.CommentKeyValue;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	/**
	 * The 1-based page sent as page. It is reset to 1 on pull-down, raised before a pull-up, and
	 * lowered again when that pull-up gets no rows, a non-1 status or a network error.
	 */
	private int pageIndex = 1;
	private ArrayList<CommentKeyValue> datas = new ArrayList<CommentKeyValue>();
	private CommetsListAdapter mAdapter = null;
	private View loadingView;
	/**
	 * True while the list is in normal mode, so the next tap of the right button enters selection
	 * mode; false while rows are shown as deletable.
	 */
	boolean isEdit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commets_list_activity);
		// -1 picks the received-comments title, and the same value is sent as the id parameter of
		// every page request.
		type = getIntent().getExtras().getInt("type");
		if (type == -1) {
			setTitle(this, "我收到的评论");
		} else {
			setTitle(this, "我发出的评论");
		}
		setRightText(this, "编辑");
		loadingView = findViewById(R.id.loadingView);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(Mode.BOTH);
		mAdapter = new CommetsListAdapter(this, datas, handler);
		listView.setAdapter(mAdapter);
		// The initial load uses mode 3, so progress shows in the full-screen loading view rather
		// than the list's refresh header.
		sendRequest(3);

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				Log.e("xxx", "label==" + label);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting before the request makes the refresh fetch page 1, whose rows replace
				// the list in mode 1.
				pageIndex = 1;
				sendRequest(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page number advances before the request, so the rows in the response belong
				// to the new page; a failed or empty page takes it back.
				pageIndex++;
				sendRequest(2);
			}

		});

	}

	int type = 0;
	List<String> ids = new ArrayList<String>();
	/**
	 * Keeps ids in step with row checks: what 1 adds msg.obj as a string, what 2 removes one
	 * matching string, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ids.add("" + msg.obj);
				break;
			case 2:
				ids.remove("" + msg.obj);
				break;
			}
		};
	};

	@Override
	public void btnClick(View view) {
		super.btnClick(view);
		switch (view.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		case R.id.btnRight:
			if (isEdit) {
				setRightText(this, "删除");
				// Entering selection mode empties ids and marks each row deletable and unchecked,
				// so only picks made in this session are sent.
				ids.clear();
				for (int i = 0; i < datas.size(); i++) {
					datas.get(i).getCommentEntity().setDelete(true);
					datas.get(i).getCommentEntity().setChecked(false);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// Leaving selection mode clears the row flags first and then sends the collected
				// ids. The rows themselves stay until the server confirms the delete.
				setRightText(this, "编辑");
				for (int i = 0; i < datas.size(); i++) {
					datas.get(i).getCommentEntity().setDelete(false);
					datas.get(i).getCommentEntity().setChecked(false);
				}
				mAdapter.notifyDataSetChanged();
				deleteComment();
			}
			isEdit = !isEdit;
			break;
		}
	}

	public void deleteComment() {
		// With nothing selected, no request is sent and the toggle just returns the list to normal
		// mode.
		if (ids.size() == 0) {
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		RequestQueue requestQueue = BiDeApplication
				.getRequestQueue(getApplicationContext());
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONObject jsonObjectDeviceData = new JSONObject(
				Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		// Ids are joined with a trailing comma, so 5 and 9 become "5,9,", and are sent as the
		// request field alongside the device data.
		String joinedIds = "";
		for (int i = 0; i < ids.size(); i++) {
			joinedIds = joinedIds + ids.get(i) + ",";
		}
		params.put("request", joinedIds);
		JSONObject jsonParam = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonParam.toString());
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Method.POST, "https://www.rentcar.example/api/v1/app/comments/delete", jsonParam,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.e("result==" + response);
						try {
							int status = response.getInt("status");
							if (status == 1) {
								MyToast.showToast(CommentListActivity.this,
										"删除成功");
								// 倒序遍历，删除元素后不会跳过或越界
								for (int i = datas.size() - 1; i >= 0; i--) {
									// Breaking after a removal stops the inner loop from reading
									// datas.get(i) again, which would now be another row or past
									// the end.
									for (int j = 0; j < ids.size(); j++) {
										if (datas.get(i).getCommentEntity()
												.getId().equals(ids.get(j))) {
											datas.remove(i);
											Log.e("删除之后的数量", "" + datas.size());
											break;
										}
									}
								}
								mAdapter.notifyDataSetChanged();
							} else {
								// The failure toast appends errorMsg and errorCode. If either
								// field is missing, getString throws and the catch shows the
								// generic error toast instead.
								MyToast.showToast(
										CommentListActivity.this,
										"删除失败"
												+ response.getString("errorMsg")
												+ response
														.getString("errorCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(CommentListActivity.this, "异常错误");
						}
						// The loading view is hidden after success, server failure or a JSON error
						// alike.
						loadingView.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.setVisibility(View.GONE);
						MyToast.showToast(CommentListActivity.this, "服务器错误");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		requestQueue.add(jsonRequest);
	}

	public void sendRequest(final int loadMode) {
		// Only the initial load shows the full-screen loading view; the pull modes use the list's
		// own header or footer, closed with onRefreshComplete.
		if (loadMode == 3) {
			loadingView.setVisibility(View.VISIBLE);
		}
		RequestQueue requestQueue = BiDeApplication
				.getRequestQueue(getApplicationContext());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", type);
		params.put("rows", 10);
		params.put("page", pageIndex);
		JSONObject jsonObjectDeviceData = new JSONObject(
				Constants.getDeviceData(CommentListActivity.this));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonParam = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonParam.toString());
		LogUtil.e("url=https://www.rentcar.example/api/v1/app/car/carSearch");
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Method.POST, "https://www.rentcar.example/api/v1/app/comments/orderComments", jsonParam,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.e("result==" + response);
						try {
							int status = response.getInt("status");
							if (status == 1) {
								// data.rows is read as text and parsed by Gson into
								// CommentKeyValue objects, so a missing data or rows field ends in
								// the JSONException branch.
								String rows = response.getJSONObject("data")
										.getString("rows");
								Gson gson = new Gson();
								List<CommentKeyValue> tempList = gson
										.fromJson(
												rows,
												new TypeToken<List<CommentKeyValue>>() {
												}.getType());
								int size = tempList.size();
								// Mode 1 replaces the rows, mode 2 appends and steps pageIndex
								// back when the page is empty, and mode 3 appends and hides the
								// loading view. For example, a pull-up for page 3 that returns no
								// rows sets pageIndex back to 2, so the next pull-up asks for page
								// 3 again.
								switch (loadMode) {
								case 1:
									datas.clear();
									datas.addAll(tempList);
									mAdapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									break;
								case 2:
									if (size == 0) {
										pageIndex--;
									}
									datas.addAll(tempList);
									mAdapter.notifyDataSetChanged();
									listView.onRefreshComplete();
									break;
								case 3:
									loadingView.setVisibility(View.GONE);
									datas.addAll(tempList);
									mAdapter.notifyDataSetChanged();
									break;
								}
								// An empty list after merging shows the no-data toast. Otherwise
								// an empty page means the end was reached, as on a pull-up past
								// the last page.
								if (datas.size() == 0) {
									MyToast.showToast(CommentListActivity.this,
											"暂时没有数据");
								} else {
									if (size == 0) {
										MyToast.showToast(CommentListActivity.this,
												"没有更多数据了");
									}
								}
							} else {// status不等于1时
								// A non-1 status stops whichever indicator this mode used and
								// undoes the pull-up page step. If errorMsg is missing, getString
								// throws and the generic error toast replaces the load-failed one.
								if (loadMode == 1 || loadMode == 2) {
									listView.onRefreshComplete();
								} else {
									loadingView.setVisibility(View.GONE);
								}
								if (loadMode == 2) {
									pageIndex--;
								}
								String errorMsg = response
										.getString("errorMsg");
								MyToast.showToast(CommentListActivity.this,
										"加载失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(CommentListActivity.this, "异常错误");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("sss", error.getMessage(), error);
						// Network or HTTP failures get the same cleanup as a non-1 status: the
						// pull-up page step is undone and the mode's indicator is stopped.
						if (loadMode == 2) {
							pageIndex--;
						}

						if (loadMode == 1 || loadMode == 2) {
							listView.onRefreshComplete();
						} else {
							loadingView.setVisibility(View.GONE);
						}
						MyToast.showToast(CommentListActivity.this,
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
		requestQueue.add(jsonRequest);
	}
}
