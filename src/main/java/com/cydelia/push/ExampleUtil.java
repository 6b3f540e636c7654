/*
 * Reports network connectivity from the system ConnectivityManager's active network. It keeps no
 * state and needs only a Context.
 */
package com.cydelia.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Helpers used with the push service. */
public class ExampleUtil {

	/** Whether the device has a connected network. */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
