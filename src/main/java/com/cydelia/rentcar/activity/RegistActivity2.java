/*
 * Simpler registration screen that checks a phone number and a password entered twice, then sends
 * only the phone and password to the register endpoint through BaseActivity.getJSON, passing the
 * progress bar along. There is no SMS code, no agreement checkbox and no inline reply handling;
 * replies go to BaseActivity's handlers.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册
 */

public class RegistActivity2 extends BaseActivity {
	private EditText etPhone = null;
	private EditText etPassword1 = null;
	private EditText etPassword2 = null;

	private ProgressBar progressBar;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist2);
		((TextView) findViewById(R.id.title)).setText("注册");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPassword1 = (EditText) findViewById(R.id.etPassword1);
		etPassword2 = (EditText) findViewById(R.id.etPassword2);
	}

	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}

	/**
	 * 用户注册
	 */
	public void btnRegister(View view) {
		String phone = etPhone.getText().toString().trim();
		String password1 = etPassword1.getText().toString().trim();
		String password2 = etPassword2.getText().toString().trim();
		// Validation stops at the first failure. Because the values are trimmed, whitespace-only
		// input counts as empty, and "abc " matches "abc".
		if (phone.equals("")) {
			MyToast.showToast(this, "手机号码不能为空");
		} else if (password1.equals("")) {
			MyToast.showToast(this, "请输入密码");
		} else if (password2.equals("")) {
			MyToast.showToast(this, "请重复输入密码");
		} else if (!password2.equals(password1)) {
			MyToast.showToast(this, "两次密码输入不一致");
		} else {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phone);
			map.put("password", password1);
			String url = "https://www.carhire.example/api/v1/app/account/register";
			// Unlike RegistActivity.register, this request carries no device data or verification
			// code.
			getJSON(map, url, this, progressBar, "注册");
		}
	}

	/**
	 * Adds nothing, so both success and failure handling belong to BaseActivity.
	 */
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}
}
