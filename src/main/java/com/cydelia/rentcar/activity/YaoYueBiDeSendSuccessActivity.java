/*
 * Shows the invitation-sent confirmation screen. Through the shared btnClick dispatch, back closes
 * it and the send button opens RentCarActivity.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 碧得出租：发送邀约成功
 */
public class YaoYueBiDeSendSuccessActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bide_yaoyue_send_success);
		setTitle(this, "发送邀约");
	}
	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		case R.id.btnSend:
			jump(this, RentCarActivity.class);
			break;
		}
	}
	
}
