/*
 * Shows one rental order to either the car owner or the renter, and offers only the actions that
 * fit that role and the order's current status code. The order arrives in the launching intent,
 * but each resume fetches it again by order number. The parsed reply replaces orderDO, and
 * initData redraws every field and button from it. Button taps do one of three things: post an
 * accept/reject audit, request payment info and pass it to PayActivity, or open the pick-up,
 * return, review or withdrawal screens. findViews must bind all views before initData runs, and
 * orderDO must be non-null before onResume builds its URL.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

	private int status = 0;
	/**
	 * Loading overlay shown while a request runs and hidden again by the callbacks.
	 */
	private View loadingView = null;
	/**
	 * Starts as the copy passed in the intent and is replaced by the server copy after each
	 * successful refresh; every click handler reads the order number from it.
	 */
	private OrderDO orderDO = null;
	/** 1：车主 2：租客 */
	private int type = 0;

	/**
	 * Owner's accept and reject buttons, shown only for status 0.
	 */
	private Button btnOk = null;
	private Button btnNo = null;

	/**
	 * Renter payment buttons: the first asks for "rent" payment info at status 1, the second for
	 * "breakrule" payment info at status 3.
	 */
	private Button btnPayOne = null;
	private Button btnPaySec = null;

	// 租客取车
	private Button btnGetCar = null;
	// 车主收车
	private Button btnBackCar = null;

	private Button btnCommentRenter = null;
	private Button btnCommentOwner = null;

	// 车主获取租金
	private Button btnGetRentMoney = null;

	// 订单信息
	private TextView tvOrderNo = null;
	private TextView tvTotalPrice = null;
	private TextView tvZujin = null;
	private TextView tvYajin = null;
	private TextView tvGetTime = null;
	private TextView tvGetAddress = null;
	private TextView tvBackTime = null;
	private TextView tvBackAddress = null;
	private TextView tvStatus = null;

	// 车辆信息
	private CacheView cvCar = null;
	private TextView tvCarName = null;
	private TextView tvDangWei = null;
	private TextView tvDiZhi = null;
	private TextView tvRentDay = null;

	// 车主信息
	private TextView tvContactName = null;
	/**
	 * Refund labels, made visible only for statuses 8, 9 and 12.
	 */
	TextView tvBackBreakRule;
	TextView tvCashPledge;
	private TextView tvContactLinsence = null;
	private TextView tvContactTime = null;
	private TextView tvContactPhone = null;
	private TextView tvContactAddr = null;
	private TextView tvContactEmail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		setTitle(this, "订单详情");
		setRightText(this, "");
		loadingView = findViewById(R.id.loadingView);

		// getExtras() returns null when the intent has no extras, and a missing orderDO makes
		// onResume throw when it reads the order number; a missing type reads as 0, so no action
		// buttons appear.
		orderDO = (OrderDO) getIntent().getExtras().get("orderDO");
		type = getIntent().getExtras().getInt("type");

		// Views are bound here, before onResume triggers the first refresh, so initData never
		// touches an unbound field.
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新订单信息
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Runs on every resume, so after returning from the payment, pick-up, return or review
		// screens the page is rebuilt from the server's current state.
		getJSON(map, "https://www.rentcar.example/api/v1/app/order/id/" + orderDO.getOrderNo(), this, loadingView,
				logString);
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// getString turns a numeric 1 into "1", so both a number and a string count as
			// success.
			if (response.getString("status").equals("1")) {
				Gson gson = new Gson();
				String data = response.getString("data");
				orderDO = gson.fromJson(data, OrderDO.class);
				// initData runs inside the try, so a non-numeric status that makes
				// Integer.parseInt throw ends in the server-data-error toast rather than a crash.
				initData();
			} else {
				MyToast.showToast(this, response.getString("errorMsg") + response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "服务器数据错误");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Only a toast; if no refresh has succeeded yet, initData has never run and the views keep
		// their layout defaults.
		MyToast.showToast(this, "服务器连接失败");
	}

	/**
	 * 初始化
	 */
	public void findViews() {
		tvBackBreakRule = (TextView) findViewById(R.id.tvBackBreakRule);
		tvCashPledge = (TextView) findViewById(R.id.tvCashPledge);

		// 车主信息
		tvContactName = (TextView) findViewById(R.id.tvContactName);
		tvContactLinsence = (TextView) findViewById(R.id.tvContactLinsence);
		tvContactTime = (TextView) findViewById(R.id.tvContactTime);
		tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
		tvContactAddr = (TextView) findViewById(R.id.tvContactAddr);
		tvContactEmail = (TextView) findViewById(R.id.tvContactEmail);

		// 车辆信息
		cvCar = (CacheView) findViewById(R.id.cvCar);
		tvCarName = (TextView) findViewById(R.id.tvCarName);
		tvDangWei = (TextView) findViewById(R.id.tvDangWei);
		tvDiZhi = (TextView) findViewById(R.id.tvDiZhi);
		tvRentDay = (TextView) findViewById(R.id.tvRentDay);

		// 订单信息
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvZujin = (TextView) findViewById(R.id.tvZujin);
		tvYajin = (TextView) findViewById(R.id.tvYajin);
		tvGetTime = (TextView) findViewById(R.id.tvGetTime);
		tvGetAddress = (TextView) findViewById(R.id.tvGetAddress);
		tvBackTime = (TextView) findViewById(R.id.tvBackTime);
		tvBackAddress = (TextView) findViewById(R.id.tvBackAddress);
		tvStatus = (TextView) findViewById(R.id.tvStatus);

		// 车主设置
		btnOk = (Button) findViewById(R.id.btnOk);
		btnNo = (Button) findViewById(R.id.btnNo);

		// 租客设置
		btnPayOne = (Button) findViewById(R.id.btnPayOne);
		btnPaySec = (Button) findViewById(R.id.btnPaySec);

		btnGetCar = (Button) findViewById(R.id.btnGetCar);
		btnBackCar = (Button) findViewById(R.id.btnBackCar);

		btnCommentOwner = (Button) findViewById(R.id.btnCommentOwner);
		btnCommentRenter = (Button) findViewById(R.id.btnCommentRenter);

		btnGetRentMoney = (Button) findViewById(R.id.btnGetRentMoney);
	}

	public void initData() {
		// 订单信息
		tvOrderNo.setText("" + orderDO.getOrderNo());
		// Amounts are cast to int, which drops any fraction: if the getters return 450.8 rent and
		// 2000 deposit, the total shows 2450, the rent 450 and the deposit 2000.
		tvTotalPrice.setText("" + (int) (orderDO.getRentTotalMoney() + orderDO.getCarSecMoney()));
		tvZujin.setText("" + (int) (orderDO.getRentTotalMoney() + 0));
		tvYajin.setText("" + (int) (orderDO.getCarSecMoney() + 0));
		// Concatenating with "" turns a null field into the text "null"; only the contact address
		// below is checked for that.
		tvGetTime.setText("" + orderDO.getTakingTime());
		tvGetAddress.setText("" + orderDO.getTakingAddr());
		tvBackTime.setText("" + orderDO.getBackTime());
		tvBackAddress.setText("" + orderDO.getBackAddr());

		// 车辆信息
		cvCar.setImageUrl("https://pic.rentcar.example/" + orderDO.getCarPic(), R.drawable.default_car);
		tvCarName.setText("车型：" + orderDO.getModel());
		tvDangWei.setText("" + orderDO.getGearbox());
		tvDiZhi.setText("" + orderDO.getCarAddr());
		tvRentDay.setText((int) (orderDO.getRentMoney() + 0) + "元/天");

		// 车主信息
		tvContactName.setText("" + orderDO.getContcatName());
		tvContactTime.setText(orderDO.getTakingTime() + "-" + orderDO.getBackTime());
		tvContactPhone.setText("" + orderDO.getContcatTelephone());
		// "" + null gives "null", so a missing address shows the not-filled placeholder instead.
		if (("" + orderDO.getContcatAddr()).equals("null")) {
			tvContactAddr.setText("(未填写)");
		} else {
			tvContactAddr.setText("" + orderDO.getContcatAddr());
		}
		tvContactEmail.setText("" + orderDO.getContcatEmail());

		// All action buttons are hidden first because initData runs after every refresh; without
		// this, a button shown for an earlier status would stay visible after the status moves on.
		btnOk.setVisibility(View.GONE);
		btnNo.setVisibility(View.GONE);
		btnPayOne.setVisibility(View.GONE);
		btnPaySec.setVisibility(View.GONE);
		btnGetCar.setVisibility(View.GONE);
		btnBackCar.setVisibility(View.GONE);
		btnCommentOwner.setVisibility(View.GONE);
		btnCommentRenter.setVisibility(View.GONE);
		btnGetRentMoney.setVisibility(View.GONE);

		// Owner view (type 1): status 0 offers accept or reject, 7 taking the car back, 8
		// withdrawing the rent, and 9 a renter review only until the owner has commented. Any
		// other status or role value leaves every button hidden.
		if (type == 1) {
			switch (Integer.parseInt(orderDO.getStatus())) {
			// 待车主回复
			case 0:
				// 租客等待--->车主接受、拒绝
				btnOk.setVisibility(View.VISIBLE);
				btnNo.setVisibility(View.VISIBLE);
				break;
			case 7:
				// 租客接车--->车主收车
				btnBackCar.setVisibility(View.VISIBLE);
				break;
			case 8:
				btnGetRentMoney.setVisibility(View.VISIBLE);
				break;
			case 9:
				if (!orderDO.isCarownerComment()) {
					// 评价租客
					btnCommentRenter.setVisibility(View.VISIBLE);
				}
				break;
			}
		} else if (type == 2) {
			// Renter view (type 2): status 1 offers paying rent and deposit, 3 paying the
			// violation money, 5 picking up the car, and 9 an owner review only until the renter
			// has commented.
			switch (Integer.parseInt(orderDO.getStatus())) {
			// 已接受，等待支付
			case 1:
				// 支付租金、押金
				btnPayOne.setVisibility(View.VISIBLE);
				break;
			case 3:
				// 支付违章金
				btnPaySec.setVisibility(View.VISIBLE);
				break;
			case 5:
				// 取车
				btnGetCar.setVisibility(View.VISIBLE);
				break;
			case 9:
				if (!orderDO.isRentComment()) {
					btnCommentOwner.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		// The status string is reused for its display label; a code outside 0 to 13 keeps its
		// numeric text, so "14" is shown as is.
		String status = orderDO.getStatus();
		switch (Integer.parseInt(status)) {
		case 0:
			status = "待车主回复";
			break;
		case 1:
			status = "已接受，等待支付";
			break;
		case 2:
			status = "已拒绝";
			break;
		case 3:
			status = "租金、押金已支付";
			break;
		case 4:
			status = "租金、押金付款失败";
			break;
		case 5:
			status = "待取车";
			break;
		case 6:
			status = "违章金付款失败";
			break;
		case 7:
			status = "租客已接车";
			break;
		case 8:
			status = "车主已收车";
			// Statuses 8, 9 and 12 share the same refund display, and each label picks its
			// refunded or not-refunded text from its own flag.
			tvBackBreakRule.setVisibility(View.VISIBLE);
			tvCashPledge.setVisibility(View.VISIBLE);
			if (orderDO.isBackBreakRule()) {
				tvBackBreakRule.setText("已退违章金");
			} else {
				tvBackBreakRule.setText("未退违章金");
			}

			if (orderDO.isCashPledge()) {
				tvCashPledge.setText("已退租金");
			} else {
				tvCashPledge.setText("未退租金");
			}

			break;
		case 9:
			status = "交易成功";
			tvBackBreakRule.setVisibility(View.VISIBLE);
			tvCashPledge.setVisibility(View.VISIBLE);
			if (orderDO.isBackBreakRule()) {
				tvBackBreakRule.setText("已退违章金");
			} else {
				tvBackBreakRule.setText("未退违章金");
			}

			if (orderDO.isCashPledge()) {
				tvCashPledge.setText("已退租金");
			} else {
				tvCashPledge.setText("未退租金");
			}
			break;
		case 10:
		// Codes 10 and 11 both show the failed-transaction label.
		case 11:
			status = "交易失败";
			break;
		case 12:
			// Status 12 starts with the withdrawing label and switches to the withdrawn label only
			// when isGetRent is true.
			status = "车主提现中";
			if (orderDO.isGetRent()) {
				status = "车主已提现";
			}
			tvBackBreakRule.setVisibility(View.VISIBLE);
			tvCashPledge.setVisibility(View.VISIBLE);
			if (orderDO.isBackBreakRule()) {
				tvBackBreakRule.setText("已退违章金");
			} else {
				tvBackBreakRule.setText("未退违章金");
			}

			if (orderDO.isCashPledge()) {
				tvCashPledge.setText("已退租金");
			} else {
				tvCashPledge.setText("未退租金");
			}
			break;
		case 13:
			status = "支付宝处理中";
			break;
		}
		tvStatus.setText(status);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按钮点击
	 */
	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			// The audit endpoint takes "1" to accept and "2" to reject.
			carOwnerCheckOrder(orderDO.getOrderNo(), "1");
			break;
		case R.id.btnNo:
			carOwnerCheckOrder(orderDO.getOrderNo(), "2");
			break;
		case R.id.btnPayOne:
			// The second argument becomes the last path segment of the pay-info URL and is also
			// forwarded to PayActivity.
			renterGetPayInfo(orderDO.getOrderNo(), "rent");
			break;
		case R.id.btnPaySec:
			renterGetPayInfo(orderDO.getOrderNo(), "breakrule");

			break;
		case R.id.btnGetCar:
			Intent intent = new Intent();
			intent.setClass(this, TakeCarActivity.class);
			// The pick-up and return screens get only the order number, while the review and
			// withdrawal screens get the whole order under the key "orderDo".
			intent.putExtra("orderNo", orderDO.getOrderNo());
			startActivity(intent);
			break;
		case R.id.btnBackCar:
			Intent backCarIntent = new Intent();
			backCarIntent.setClass(this, BackCarActivity.class);
			backCarIntent.putExtra("orderNo", orderDO.getOrderNo());
			startActivity(backCarIntent);
			break;
		case R.id.btnCommentRenter:
			Intent commentRenterIntent = new Intent();
			commentRenterIntent.setClass(this, SentCommentOwnerActivity.class);
			commentRenterIntent.putExtra("orderDo", orderDO);
			startActivity(commentRenterIntent);
			break;
		case R.id.btnCommentOwner:
			Intent commentOwnerIntent = new Intent();
			commentOwnerIntent.setClass(this, SentCommentRenterActivity.class);
			commentOwnerIntent.putExtra("orderDo", orderDO);
			startActivity(commentOwnerIntent);
			break;
		case R.id.btnGetRentMoney:
			Intent rentMoneyIntent = new Intent();
			rentMoneyIntent.setClass(this, GetRenterMoneyActivity.class);
			rentMoneyIntent.putExtra("orderDo", orderDO);
			startActivity(rentMoneyIntent);
			break;
		case R.id.back:
			finishActivity(this);
			break;
		}
	}

	/**
	 * 车主确认订单
	 */
	public void carOwnerCheckOrder(String orderId, String status) {

		loadingView.setVisibility(View.VISIBLE);

		RequestQueue queue = BiDeApplication.getRequestQueue(getApplicationContext());
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("status", status);
		// The body becomes {"status": ..., "deviceData": {...}}, with the map from
		// Constants.getDeviceData wrapped as a nested JSON object.
		JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(OrderDetailActivity.this));
		requestParams.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(requestParams);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		LogUtil.e("url=https://www.rentcar.example/api/v1/app/order/id/" + orderId + "/audit");
		JsonRequest<JSONObject> jr = new JsonObjectRequest(Request.Method.POST,
				"https://www.rentcar.example/api/v1/app/order/id/" + orderId + "/audit", jsonRequestParams,
				new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				LogUtil.e("result==" + response);
				try {
					// getInt also accepts the string "1". On success this screen closes instead of
					// redrawing, so the new status appears wherever the order is next loaded.
					if (response.getInt("status") == 1) {
						MyToast.showToast(OrderDetailActivity.this, "操作成功");
						finishActivity(OrderDetailActivity.this);
					} else {
						MyToast.showToast(OrderDetailActivity.this,
								"操作失败" + response.getString("errorMsg") + response.getString("errorCode"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showToast(OrderDetailActivity.this, "异常错误");
				}

				// Reached after both the success and the failure branches, including the
				// JSONException path, so the overlay is always hidden once a reply is handled.
				loadingView.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP error only hides the overlay and shows no message.
				loadingView.setVisibility(View.GONE);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Every request sends the same JSON content-type header.
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			};
		};
		queue.add(jr);
	}

	/**
	 * 租客获取业务支付信息
	 */
	public void renterGetPayInfo(String orderId, String type) {

		loadingView.setVisibility(View.VISIBLE);

		RequestQueue queue = BiDeApplication.getRequestQueue(getApplicationContext());
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// This body carries only deviceData; the payment kind travels in the URL instead.
		JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(OrderDetailActivity.this));
		requestParams.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(requestParams);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		LogUtil.e("url=https://www.rentcar.example/api/v1/app/orderpays/" + orderId + "/" + type);
		JsonRequest<JSONObject> jr = new JsonObjectRequest(Request.Method.POST,
				"https://www.rentcar.example/api/v1/app/orderpays/" + orderId + "/" + type, jsonRequestParams,
				new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				LogUtil.e("result==" + response);
				try {
					if (response.getInt("status") == 1) {
						MyToast.showToast(OrderDetailActivity.this, "获取支付信息成功");
						// The data field is passed on to PayActivity as a string without being
						// parsed here.
						String payInfo = response.getString("data");

						Intent intent = new Intent();
						intent.setClass(OrderDetailActivity.this, PayActivity.class);
						// Inside this method, type is the parameter ("rent" or "breakrule") and
						// hides the role field, so PayActivity receives the payment kind, not 1 or
						// 2.
						intent.putExtra("type", type);
						intent.putExtra("orderId", orderId);
						intent.putExtra("payInfo", payInfo);
						startActivity(intent);
					} else {
						MyToast.showToast(OrderDetailActivity.this,
								"获取支付信息失败" + response.getString("errorMsg") + response.getString("errorCode"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showToast(OrderDetailActivity.this, "异常错误");
				}

				loadingView.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				loadingView.setVisibility(View.GONE);
				// Unlike the audit request, a failed call here also shows a server-error toast.
				MyToast.showToast(OrderDetailActivity.this, "服务器错误");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			};
		};
		queue.add(jr);
	}

}
