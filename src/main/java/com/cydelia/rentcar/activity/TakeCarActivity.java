/*
 * Form that records when and where the car for an order was actually handed over, and submits this
 * to the server. The time field starts at the current time. Tapping it opens a date picker and,
 * when that closes, a time picker; the date and time fields carry the chosen parts between their
 * listeners. btnTakeCar checks both inputs and calls renterGetCar. That method POSTs a JSON body
 * to a path built from the order number and action, and closes the screen on success.
 */
package com.cydelia.rentcar.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeCarActivity extends BaseActivity {

	private ProgressBar progressBar = null;
	private EditText etTime = null;
	private EditText etAddress = null;
	/**
	 * Read from the launching intent's extras in onCreate; getExtras() returns null when there are
	 * none, so the intent must carry an orderNo extra.
	 */
	String orderNo = null;
	TimePickerDialog timePickerDialog;
	/** Layout, texts, request path and body keys; BackCarActivity sets its own before onCreate. */
	int layoutId = R.layout.take_car_activity;
	String titleText = "取车";
	String timeHint = "请输入提车时间";
	String addressHint = "请输入提车地点";
	String okText = "取车成功";
	String failText = "取车失败";
	String action = "taking";
	String addrKey = "realTakingAddr";
	String timeKey = "realTakingTime";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(layoutId);
		// 获取订单号
		orderNo = this.getIntent().getExtras().getString("orderNo");

		progressBar = (ProgressBar) this.findViewById(R.id.psb);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etTime = (EditText) findViewById(R.id.etTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The prefill uses the zero-padded yyyy-MM-dd HH:mm:ss pattern, so an untouched field
		// submits the time the screen opened.
		etTime.setText("" + format.format(new Date()));
		this.setTitle(TakeCarActivity.this, titleText);
		etTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cal is captured once per tap: its date, hour and minute seed the pickers, and
				// its seconds are reused for the chosen time.
				final Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
				final int minute = cal.get(Calendar.MINUTE);
				DatePickerDialog dateDialog = new DatePickerDialog(TakeCarActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, so 2 becomes 3; parts are not
								// zero-padded, so day 5 appears as 5, not 05.
								date = new StringBuilder().append(year).append("-")
										.append((monthOfYear + 1)).append("-").append(
												dayOfMonth).toString();
							}
						}, year, month, day);
				// The time picker opens whenever the date dialog closes, including on cancel, so
				// the two dialogs always run in this order.
				dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						timePickerDialog = new TimePickerDialog(
								TakeCarActivity.this, new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
											int hour, int minute) {
										// Hour and minute are unpadded: 9 and 5 give "9:5:"
										// followed by the seconds taken from cal.
										time = new StringBuilder().append(hour).append(":")
												.append(minute).append(":")
												.append(cal
														.get(Calendar.SECOND))
												.toString();
									}
								}, hourOfDay, minute, true);
						timePickerDialog.show();
						timePickerDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									// The field changes only when both parts were set in this
									// round; resetting date and time afterwards means a later
									// round that is cancelled keeps the current text.
									@Override
									public void onDismiss(DialogInterface dialog) {
										// 取消选择时保留原来的时间
										if (date != null && !date.equals("") && time != null && !time.equals("")) {
											etTime.setText(date + " " + time);
										}
										date = "";
										time = "";
									}
								});
					}
				});
				dateDialog.show();
			}
		});

	}

	/**
	 * Shared by the two picker listeners; null until the first pick and reset to "" each time the
	 * time dialog closes.
	 */
	String time = null;
	String date = null;

	// 点击事件处理
	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finishActivity(TakeCarActivity.this);
			break;
		}
	}

	// 取车事件
	public void btnTakeCar(View view) {

		// Time is checked before address; an empty trimmed value shows the matching hint text as
		// the error, and nothing is sent.
		String time = etTime.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		if (time.equals("")) {
			MyToast.showToast(this, timeHint);
		} else if (address.equals("")) {
			MyToast.showToast(this, addressHint);
		} else {
			this.renterGetCar(orderNo, address, time);
		}
	}

	/**
	 * 
	 * 取车
	 * 
	 * @param realAddr
	 *            realAddr
	 * @param realTime
	 *            realTime
	 * 
	 */
	public void renterGetCar(String orderNo, String realAddr,String realTime) {

		// The progress bar stays visible until one of the listeners below hides it.
		progressBar.setVisibility(View.VISIBLE);
		RequestQueue requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// The body holds deviceData as a nested object, plus addrKey and timeKey mapped to the
		// given values; orderNo and action only appear in the path.
		JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		params.put(addrKey, realAddr);
		params.put(timeKey, realTime);
		JSONObject jsonParam = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonParam.toString());
		LogUtil.e("url=https://www.rentcar.example/api/v1/app/order/"+orderNo+"/"+action);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
				Request.Method.POST, 
				"https://www.rentcar.example/api/v1/app/order/"+orderNo+"/"+action,
				jsonParam,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.e("result==" + response);
						try {
							// status is read as an int here. A value of 1 shows okText and closes
							// the screen. Any other value shows failText followed by errorMsg and
							// errorCode with no separators, so "busy" and "3" give failText plus
							// "busy3".
							if (response.getInt("status") == 1) {
								MyToast.showToast(TakeCarActivity.this, okText);
								finishActivity(TakeCarActivity.this);

							} else {
								MyToast.showToast(TakeCarActivity.this,failText+ response.getString("errorMsg")+ response.getString("errorCode")	);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(TakeCarActivity.this, "异常错误");
						}
						progressBar.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressBar.setVisibility(View.GONE);
						MyToast.showToast(TakeCarActivity.this, "服务器错误");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}

		};
		requestQueue.add(jsonRequest);
	}

}
