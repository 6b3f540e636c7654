/*
 * First step of password recovery: it takes a phone number, asks the server to text a verification
 * code, then passes the phone and the typed code to ForgetPasswordActivity2, which submits the new
 * password. Here both values are only checked for being non-empty.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;

/**
 * 忘记密码（第一个页面）
 */
public class ForgetPasswordActivity extends BaseActivity{
	private EditText etPhone=null,etSmsCode=null;
	private ProgressBar progressBar=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		setTitle(this, "忘记密码");
		etPhone=(EditText)findViewById(R.id.etPhone);
		etSmsCode=(EditText)findViewById(R.id.etSmsCode);
		progressBar = (ProgressBar) findViewById(R.id.psb);
	}
	
	/**
	 * Sends the code request through BaseActivity.getJSON with the FIND_PWD_VAILCODE business
	 * type; progressBar is passed along with the request.
	 */
	public void btnSendSmsCode(View v){
    	String phone = etPhone.getText().toString().trim();
		if(phone.equals("")){
			MyToast.showToast(this, "请输入手机号码");
			return;
		}
    	//发送验证码
    	HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("bussType", "FIND_PWD_VAILCODE");
		getJSON(map, "https://www.rentcar.example/api/v1/app/sms/send/", ForgetPasswordActivity.this, progressBar, "忘记密码发送短信");
    }
	
	/**
	 * The code is not verified on this screen; it travels as the "vaildCode" extra so the second
	 * screen can send it along with the new password.
	 */
	public void btnNext(View v){
    	String phone = etPhone.getText().toString().trim();
    	String smsCode=etSmsCode.getText().toString().trim();
		if(phone.equals("")){
			MyToast.showToast(this, "请输入手机号码");
			return;
		}
		if(smsCode.equals("")){
			MyToast.showToast(this, "请输入短信验证码");
			return;
		}
		Intent intent=new Intent();
		intent.setClass(this, ForgetPasswordActivity2.class);
		intent.putExtra("phone", phone);
		intent.putExtra("vaildCode", smsCode);
		startActivity(intent);
    }
}
