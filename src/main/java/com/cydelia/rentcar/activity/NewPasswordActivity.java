/*
 * Lets a signed-in user change their password. btnOk checks the old password and the new one
 * entered twice, then posts them with the stored mobile phone to the updatepwd endpoint through
 * the inherited getJSON. The reply arrives in the overridden onResponse, which on success clears
 * the stored user info and opens LoginActivity; failures show toasts.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class NewPasswordActivity extends BaseActivity
{
	private EditText etPassword1=null;
	private EditText etPassword2=null;
	private EditText etOldPassword=null;
	private ProgressBar progressBar=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		setTitle(this, "修改密码");
		setRightText(this, "");
		etPassword1=(EditText) findViewById(R.id.etPassword1);
		etPassword2=(EditText) findViewById(R.id.etPassword2);
		etOldPassword=(EditText) findViewById(R.id.etOldPassword);
		progressBar=(ProgressBar) findViewById(R.id.psb);
	}
	public void btnOk(View v)
	{
		String password1=etPassword1.getText().toString().trim();
		String password2=etPassword2.getText().toString().trim();
		String oldPassword=etOldPassword.getText().toString().trim();
		// Checks run in order and stop at the first failure, so only one toast shows; inputs are
		// trimmed first, so a field of only spaces counts as empty.
		if (oldPassword.equals(""))
		{
			MyToast.showToast(this, "请输入旧密码");
		}else if (password1.equals(""))
		{
			MyToast.showToast(this, "请输入新密码");
		}else if (password2.equals(""))
		{
			MyToast.showToast(this, "请再次输入新密码");
		}else if (!password2.equals(password1))
		{
			MyToast.showToast(this, "两次输入密码不一致");
			// On a mismatch both new-password fields are cleared while the old password is kept.
			etPassword1.setText("");
			etPassword2.setText("");
		}else{
			HashMap<String, Object>paramsMap=new HashMap<String, Object>();
			paramsMap.put("phone", ""+SPUtil.getUserInfo(this).getMobilePhone());
			paramsMap.put("oldPassword", oldPassword);
			paramsMap.put("password", password1);
			// Passes this activity and the progress bar; the last text argument is handed to
			// getJSON as is.
			getJSON(paramsMap, "https://www.rentcar.example/api/v1/app/account/updatepwd", this, progressBar, "忘记密码");
		}
		
	}
	@Override
	public void onResponse(JSONObject response)
	{
		super.onResponse(response);
		try
		{
			String status=response.getString("status");
			// Status is read as a string, so a numeric 1 also matches once org.json converts it.
			if (status.equals("1"))
			{
				MyToast.showToast(this, "新密码设置成功,请重新登陆");
				// The stored login is cleared before finishing, so the login screen starts with no
				// saved user.
				SPUtil.clearUserInfo(this);
				finish();
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				// errorMsg and errorCode must both be present; if either is missing, the catch
				// shows the -1 toast.
				MyToast.showToast(this, response.getString("errorMsg")+response.getString("errorCode"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MyToast.showToast(this, "新密码设置失败-1");
		}
	}
	@Override
	public void onErrorResponse(VolleyError error)
	{
		super.onErrorResponse(error);
		MyToast.showToast(this, "新密码设置失败-2");
	}

}
