/*
 * Second step of changing the phone number. The user enters a new number and asks the server to
 * send an UPDATE_PHONE SMS code to it. On confirm, the number is validated and the code must be
 * non-empty, and the screen returns result 200 with both values as extras before finishing.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.ValidateUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhone2Activity extends BaseActivity {

	private EditText etCode;
	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone2);
		setTitle(this, "修改手机号码");
		etCode = (EditText) findViewById(R.id.etCode);
		etPhone = (EditText) findViewById(R.id.phone);
	}

	public void btnSendSmsCode(View v) {
		String phone = etPhone.getText().toString().trim();

		// The number is checked before any request is built, so the server never gets an invalid
		// one.
		if (!ValidateUtil.isMobileNO(phone)) {
			MyToast.showToast(this, "请输入合法的手机号");
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("bussType", "UPDATE_PHONE");
		getJSON2(map, "https://www.carhire.example/api/v1/app/sms/send/", this, getViewList(this, 1));
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			if (response.getInt("status") == 1) {
				Gson gson = new Gson();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.e("response==" + response);
	}

	public void btnConfirm(View v) {
		String phone = etPhone.getText().toString().trim();

		// Checked again here because the field may have been edited after the code was sent.
		if (!ValidateUtil.isMobileNO(phone)) {
			MyToast.showToast(this, "请输入合法的手机号");
			return;
		}

		String smsCode = etCode.getText().toString().trim();
		if (smsCode.equals("")) {
			MyToast.showToast(this, "请输入短信验证码");
			return;
		}

		// Result code 200 with "value" and "vaildCode" is what ModifyPhone1Activity waits for
		// before it forwards the data.
		setResult(200, new Intent().putExtra("value", phone).putExtra("vaildCode", smsCode));
		finishActivity(this);
	}
}
