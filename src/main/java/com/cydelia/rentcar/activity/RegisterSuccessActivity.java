/*
 * Screen shown after registration that offers two routes. Each button goes to LoginActivity when
 * SPUtil holds no user info, and otherwise to its own target screen, then closes this screen.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;

import com.cydelia.rentcar.util.SPUtil;

public class RegisterSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success_activity);
	}
	
	// 未登录:跳转登录页面
	public void btnZuke(View view){
		this.jump(this, SPUtil.getUserInfo(this) == null ? LoginActivity.class : UploadZuKeInfoActivity.class);
		this.finishActivity(this);
	}
	
	public void btnChezhu(View view){
		this.jump(this, SPUtil.getUserInfo(this) == null ? LoginActivity.class : FabuMainActivity.class);
		this.finishActivity(this);
	}
}
