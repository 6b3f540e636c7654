// Stand-in for the Alipay payment SDK (no payment can be made here). pay() answers in the SDK's result
// form: "user cancelled" (resultStatus 6001), unless a test has called setPaid(true); then paid
// (resultStatus 9000, the order info followed by &success="true"). The app never calls setPaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/** Stand-in payment task. */
public class PayTask {
	private static volatile boolean paid;

	/**
	 * The activity is ignored here; the real PayTask uses it to show Alipay's payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** Called by tests only: makes later pay() calls answer paid (true) or cancelled (false). */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/** Answers the payment result string for the order info. */
	public String pay(String orderInfo) {
		Log.i("PayTask", "pay " + orderInfo + (paid ? " -> paid" : " -> cancelled"));
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
