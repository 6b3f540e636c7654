/*
 * Lists the logged-in renter's orders and lets the user open one in OrderDetailActivity or send it
 * for audit. getOrder posts the filter through BaseActivity.getJSON, with loadingView as the
 * progress view. onResponse parses the data array into OrderDO objects and builds a
 * RenterOrderAdapter, which is handed the handler. Messages on that handler, with an OrderDO in
 * obj, trigger carOwnerCheckOrder. That method posts its own Volley request and closes the screen
 * when the server reports success.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.RenterOrderAdapter;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租客订单界面
 */

public class RenterOrderListActivity extends BaseActivity {
	private ListView listview = null;
	private View loadingView = null;
	private RenterOrderAdapter adapter = null;
	/**
	 * Assigned only in onResponse, together with the adapter. Rows exist only once the adapter is
	 * set, so an item click always finds this list filled.
	 */
	private List<OrderDO> orders = null;

	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and can touch views. A what of 1 or 2 passes the matching status string to
	 * carOwnerCheckOrder, and other values are ignored. msg.obj must be an OrderDO, or the cast
	 * throws.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OrderDO orderDO = (OrderDO) msg.obj;
			switch (msg.what) {
			case 1:
				carOwnerCheckOrder(orderDO.getOrderNo(), "1");
				break;
			case 2:
				carOwnerCheckOrder(orderDO.getOrderNo(), "2");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renter_order_activity);
		setTitle(this, "租客订单");
		listview = (ListView) findViewById(R.id.listview);
		loadingView = findViewById(R.id.loadingView);
		getOrder();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent();
				intent.setClass(RenterOrderListActivity.this,
						OrderDetailActivity.class);
				// The cast requires OrderDO to be Serializable for the intent extra. The type
				// value 2 goes along to OrderDetailActivity unchanged.
				intent.putExtra("orderDO", (Serializable) orders.get(position));
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取租客订单列表
	 */
	public void getOrder() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", "");
		// Needs a stored user with rent info, or this line throws. Only rentId narrows the query;
		// the other keys are sent as empty strings.
		map.put("rentId", SPUtil.getUserInfo(this).getRentInfo().getId());
		map.put("carOwnerId", "");
		map.put("carId", "");
		map.put("beginDate", "");
		map.put("endDate", "");
		map.put("status", "");
		
		// The query string asks for at most 100 orders starting at 0, so any orders beyond that
		// are not fetched.
		getJSON(map,
				"https://www.carhire.example/api/v1/app/getorders?start=0&max_size=100", this,
				loadingView, "获取租客的订单列表");
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			if (response.getString("status").equals("1")) {
				Gson gson = new Gson();
				// data holds JSON array text. Gson needs the TypeToken to keep the List<OrderDO>
				// element type, which erasure would otherwise lose.
				String data = response.getString("data");
				orders = gson.fromJson(data,
						new TypeToken<List<OrderDO>>() {
						}.getType());
				// Each successful reply replaces the list and the adapter entirely, rather than
				// appending to them.
				adapter = new RenterOrderAdapter(RenterOrderListActivity.this,
						orders, handler);
				listview.setAdapter(adapter);
			} else {
				// Here getString throws when errorMsg or errorCode is missing, and that falls
				// through to the generic error toast.
				MyToast.showToast(this, response.getString("errorMsg")
						+ response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "获取数据错误");
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(this, "获取数据错误");
	}

	/**
	 * orderId goes into the URL path, and the body holds only status and deviceData. For example,
	 * order A1 with status 2 posts {status:"2", deviceData:{…}} to .../order/id/A1/audit.
	 */
	public void carOwnerCheckOrder(String orderId, String status) {
		loadingView.setVisibility(View.VISIBLE);
		RequestQueue requestQueue = BiDeApplication
				.getRequestQueue(getApplicationContext());
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("status", status);
		JSONObject jsonObjectDeviceData = new JSONObject(
				Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);

		JSONObject jsonRequestParams = new JSONObject(params);

		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		LogUtil.e("url="
				+ "https://www.carhire.example/api/v1/app/order/id/" + orderId
				+ "/audit");

		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Method.POST, "https://www.carhire.example/api/v1/app/order/id/"
						+ orderId + "/audit", jsonRequestParams,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						LogUtil.e("result==" + result);
						try {
							// getInt accepts 1 or "1". On success this screen closes instead of
							// reloading its list.
							if (result.getInt("status") == 1) {
								RenterOrderListActivity.this
										.finishActivity(RenterOrderListActivity.this);
							} else {
								MyToast.showToast(RenterOrderListActivity.this,
										"操作失败" + result.getString("errorMsg")
												+ result.getString("errorCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(RenterOrderListActivity.this,
									"异常错误");
						}
						// Hidden after both branches. The error listener below hides it too but
						// shows no message.
						loadingView.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.setVisibility(View.GONE);
					}

				}) {

			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("Content-Type", "application/json;charset=UTF-8");
				return param;
			}
		};

		requestQueue.add(jsonRequest);
	}
}
