package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;

public class RegisterSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success_activity);
	}
	
	public void btnZuke(View view){
		this.jump(this, UploadZuKeInfoActivity.class);
		this.finishActivity(this);
	}
	
	public void btnChezhu(View view){
		this.jump(this, FabuMainActivity.class);
		this.finishActivity(this);
	}
}
