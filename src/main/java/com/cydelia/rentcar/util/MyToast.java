package com.cydelia.rentcar.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short plain Toast.
 */
public class MyToast {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
