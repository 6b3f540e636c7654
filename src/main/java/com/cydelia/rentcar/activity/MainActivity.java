/*
 * Dispatches to one tab screen and finishes itself.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;

/**
 * Opens the tab screen named by the String extra "mCurTabId" (the decimal value of R.id.channel1..5,
 * as IndexActivity sends it; channel1 when absent) and closes itself, so that screen's own exits
 * (icon_home, double back) lead where leaving the tabs always led.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tab = getIntent().getStringExtra("mCurTabId");
		// The extra carries a resource id as text, so it is parsed back to an int. Any id other
		// than channel2 to channel5 falls through to FindCarActivity.
		int tabId = tab == null ? R.id.channel1 : Integer.parseInt(tab);
		Class<?> cls = FindCarActivity.class;
		if (tabId == R.id.channel2) {
			cls = RentCarActivity.class;
		} else if (tabId == R.id.channel3) {
			cls = BiDeActivity.class;
		} else if (tabId == R.id.channel4) {
			cls = CheZhuActivity.class;
		} else if (tabId == R.id.channel5) {
			cls = MyActivity.class;
		}
		jump(this, cls);
		// Finishing right after the jump keeps this dispatcher off the back stack.
		finish();
	}
}
