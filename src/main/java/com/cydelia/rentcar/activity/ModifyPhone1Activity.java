/*
 * First step of changing the account phone number. It shows the stored phone number, asks the
 * server to send an SMS code to that number for an UPDATE_PHONE request, and on confirm checks
 * only that a code was entered. It then opens ModifyPhone2Activity for result 200. When that step
 * returns result 200, it adds the entered old code to the returned intent and passes it on to its
 * own caller before finishing.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhone1Activity extends BaseActivity {

	private TextView tvPhone;
	private String phone;
	private EditText etCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone1);
		setTitle(this, "修改手机号码");
		tvPhone = (TextView) findViewById(R.id.tx);
		// Assumes a logged-in user; other screens treat a null getUserInfo result as logged out.
		phone = SPUtil.getUserInfo(this).getMobilePhone();
		tvPhone.setText("您的手机号码为:" + phone);
		etCode = (EditText) findViewById(R.id.etCode);
	}

	public void btnSendSmsCode(View v) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("bussType", "UPDATE_PHONE");
		// This activity is passed as the handler, so the reply reaches onResponse below.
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
		String smsCode = etCode.getText().toString().trim();
		// The code is not sent anywhere here; it travels back to the caller as "oldVaildCode" once
		// step two succeeds.
		if (smsCode.equals("")) {
			MyToast.showToast(this, "请输入短信验证码");
			return;
		}

		jumpForResult(this, ModifyPhone2Activity.class, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of step two returns no data, so nothing is forwarded and this screen stays
		// open.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			case 200:
				if (resultCode == 200) {
					// The result reuses step two's intent, so the caller gets the new phone, its
					// code and the old code in one intent.
					setResult(200, data.putExtra("oldVaildCode", etCode.getText().toString().trim()));
					finishActivity(this);
				}
				break;
		}
	}
}
