/*
 * Second step of password recovery: it reads the phone from the first screen's extras, checks that
 * the two password fields match, and posts the phone, the new password and the earlier SMS code
 * through BaseActivity.getJSON. The result comes back through the overridden onResponse and
 * onErrorResponse. Both call the base handlers first and then show a success or failure toast.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记密码（第二个页面）
 */
public class ForgetPasswordActivity2 extends BaseActivity{
	private EditText etPassword1=null,etPassword2=null;
	private ProgressBar progressBar=null;
	private String phone=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity2);
		etPassword1=(EditText)findViewById(R.id.etPassword1);
		etPassword2=(EditText)findViewById(R.id.etPassword2);
		progressBar = (ProgressBar) findViewById(R.id.psb);
		Intent intent=getIntent();
		// phone comes from the extras ForgetPasswordActivity sets and is kept for btnNext.
		phone=intent.getExtras().getString("phone");
	}
	
	public void btnNext(View v){
    	String password1 = etPassword1.getText().toString().trim();
    	String password2 = etPassword2.getText().toString().trim();
		if(password1.equals("")){
			MyToast.showToast(this, "请输入密码");
			return;
		}
		if(password2.equals("")){
			MyToast.showToast(this, "请再次输入密码");
			return;
		}
		// On a mismatch both fields are cleared so the user types the password twice again.
		if(password2.equals(password1)==false){
			MyToast.showToast(this, "两次输入密码不一致");
			etPassword1.setText("");
			etPassword2.setText("");
			return;
		}
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("phone", phone);
		// oldPassword is sent empty; the vaildCode passed from the first screen goes with the
		// request instead.
		map.put("oldPassword", "");
		map.put("password", password1);
		map.put("vaildCode", getIntent().getStringExtra("vaildCode"));
		getJSON(map, "https://www.rentcar.example/api/v1/app/account/updatepwd", ForgetPasswordActivity2.this, progressBar,"忘记密码");
    }

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// status is read with getString, so a numeric 1 in the JSON also matches. The toast
			// suffixes -0, -1 and -2 tell apart a status other than 1, a parse failure and a
			// network error.
			if(response.getString("status").equals("1")){
				MyToast.showToast(this, "新密码设置成功");
			}
			else{
				MyToast.showToast(this, "新密码设置失败-0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "新密码设置失败-1");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(this, "新密码设置失败-2");
	}
}
