/*
 * Shows one of four static help or agreement layouts, chosen by the "title" intent extra, and
 * reuses that string as the screen title; the back button finishes the screen.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpActivity extends BaseActivity
{
	private ArrayList<HashMap<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		// Matching is exact, so an unknown or missing title sets no content view at all.
		if ("租车帮助".equals(title))
		{
			setContentView(R.layout.renter_help);
		}
		else if ("车主帮助".equals(title))
		{
			setContentView(R.layout.car_owner_help);
		}
		else if ("用户注册协议".equals(title))
		{
			setContentView(R.layout.regist_protocol);
		}
		else if ("租车用户协议".equals(title))
		{
			setContentView(R.layout.member_protocol);
		}
		setTitle(this, title);
	}

	/* (non-Javadoc)
	 * @see com.cydelia.rentcar.activity.BaseActivity#btnClick(android.view.View)
	 */
	@Override
	public void btnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	
}
