/*
 * Registration screen: it takes a phone number, a password typed twice and an SMS code, and it
 * needs the agreement checkbox ticked before it posts a register request. The SMS code request
 * goes through BaseActivity.getJSON. Registration builds its own Volley JsonObjectRequest and
 * handles the reply inline, moving to RegisterSuccessActivity on success. The isChecked flag is
 * the state shared between the checkbox image's click listener and the last validation step in
 * register. Tapping the underlined agreement text opens HelpActivity with a title parameter.
 */
package com.cydelia.rentcar.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 */

public class RegistActivity extends BaseActivity {
	private EditText etPhone = null;
	private EditText etPassword1 = null;
	private EditText etPassword2 = null;
	private EditText etSmsCode = null;
	String smsCodeString = null;
	private ProgressBar progressBar;
	private RequestQueue requestQueue;
	private ImageView image;
	private TextView protocal;
	/**
	 * State of the agreement checkbox. It starts false, so register refuses to proceed until the
	 * image has been tapped an odd number of times.
	 */
	private boolean isChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		((TextView) findViewById(R.id.title)).setText("注册");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPassword1 = (EditText) findViewById(R.id.etPassword1);
		etPassword2 = (EditText) findViewById(R.id.etPassword2);
		etSmsCode = (EditText) findViewById(R.id.etSmsCode);
		image = (ImageView) findViewById(R.id.image);
		protocal = (TextView) findViewById(R.id.protocol);
		// Underlines the agreement text so that it reads as a link.
		protocal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				HashMap<String, String> paramHashMap = new HashMap<String, String>();
				// HelpActivity gets its page title through jump's parameter map.
				paramHashMap.put("title", "用户注册协议");
				jump(RegistActivity.this, HelpActivity.class, paramHashMap);
			}
		});
		image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawable is picked from the old state before the flip, so the image always
				// shows the new state: while false it draws the checked icon, then becomes true.
				if (isChecked) {
					image.setImageResource(R.drawable.ic_checkbox_normal);
				} else {
					image.setImageResource(R.drawable.ic_checkbox_checked);
				}
				isChecked = !isChecked ;
			}
		});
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
	 * 发送注册短信验证码
	 */
	public void sendSMSCode() {

		// Because of the trim, input made only of spaces counts as empty.
		String phone = etPhone.getText().toString().trim();

		if (phone.equals("")) {
			MyToast.showToast(this, "手机号码不能为空");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phone);
			map.put("bussType", "REGISTER_VAILCODE");
			getJSON(map, "https://www.carhire.example/api/v1/app/sms/send/",
					this, progressBar, "注册获取验证码");
		}

	}

	/**
	 * Adds nothing, so replies to the SMS request are handled only by BaseActivity.
	 */
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}

	/**
	 * 用户注册
	 */
	public void register() {
		String phone = etPhone.getText().toString().trim();
		String password1 = etPassword1.getText().toString().trim();
		String password2 = etPassword2.getText().toString().trim();
		String smsCode = etSmsCode.getText().toString().trim();

		// Checks run in order and only the first failure is shown. For example, a filled phone,
		// passwords "abc" and "abd" and an empty code give the mismatch message, not the
		// missing-code one. Trimming makes "abc " equal "abc".
		if (phone.equals("")) {
			MyToast.showToast(this, "手机号码不能为空");
		} else if (password1.equals("")) {
			MyToast.showToast(this, "请输入密码");
		} else if (password2.equals("")) {
			MyToast.showToast(this, "请重复输入密码");
		} else if (!password2.equals(password1)) {
			MyToast.showToast(this, "两次密码输入不一致");
		} else if (smsCode.equals("")) {
			MyToast.showToast(this, "请输入短信验证码");
		} else if (!isChecked) {
			MyToast.showToast(this, "请勾选用户注册协议");
		}
		else {
			// Shown here and hidden again in both listeners, so it stays visible until the request
			// ends either way.
			progressBar.setVisibility(View.VISIBLE);
			RequestQueue requestQueue = BiDeApplication
					.getRequestQueue(getApplicationContext());
			String url = "https://www.carhire.example/api/v1/app/account/register";
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", phone);
			map.put("password", password1);
			// The request body uses the key spelled vaildCode; keep that spelling when editing.
			map.put("vaildCode", smsCode);
			JSONObject jsonObjectDeviceData = new JSONObject(
					Constants.getDeviceData(this));
			// Device data is sent as a nested JSON object inside the body, not as a string.
			map.put("deviceData", jsonObjectDeviceData);

			JSONObject jsonObject = new JSONObject(map);
			Log.e("sss", "ssssss");

			JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
					Method.POST, url, jsonObject,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("注册", response.toString());
							try {
								// org.json's getString also turns a numeric status of 1 into "1".
								// A missing status throws and lands in the catch, which shows the
								// -0 message.
								if (response.getString("status").equals("1")) {
									MyToast.showToast(RegistActivity.this, "注册成功");
									jump(RegistActivity.this, RegisterSuccessActivity.class);
									finishActivity(RegistActivity.this);
								} else {
									// optString does not throw on a missing key, so this toast
									// always shows, even if one of the two parts is absent.
									MyToast.showToast(RegistActivity.this,
											response.optString("errorMsg")
													+ response.optString("errorCode"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								MyToast.showToast(RegistActivity.this,
										"服务器连接失败-0");
							}
							// Runs after the try/catch, so the bar is hidden on success, on a
							// server-reported error and on a parse failure alike.
							progressBar.setVisibility(View.GONE);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							MyToast.showToast(RegistActivity.this, "服务器连接失败-1");
							progressBar.setVisibility(View.GONE);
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

	/**
	 * These button methods have the public void (View) shape that a layout onClick attribute
	 * requires, and each only forwards to its action.
	 */
	public void btnSendSmsCode(View view) {
		sendSMSCode();
	}

	public void btnRegister(View view) {
		register();
	}

	public void btnLogin(View view) {
		this.jump(this, LoginActivity.class);
		this.finishActivity(this);
	}
}
