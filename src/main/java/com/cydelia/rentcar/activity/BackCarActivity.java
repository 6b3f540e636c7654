/*
 * Reuses the take-car screen for returning a car by setting its layout, texts, action and form
 * keys before the parent's onCreate runs.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;

/**
 * The owner confirms the car is back, for String extra "orderNo": TakeCarActivity's form posting
 * realBackAddr and realBackTime to order/{orderNo}/back.
 */
public class BackCarActivity extends TakeCarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.back_car_activity;
		titleText = "收车";
		timeHint = "请输入收车时间";
		addressHint = "请输入收车地点";
		okText = "收车成功";
		failText = "收车失败";
		action = "back";
		addrKey = "realBackAddr";
		timeKey = "realBackTime";
		// The fields are set before this call, so they are already in place while the parent's
		// onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
