// Stand-in for the Umeng update SDK: no update check is made; the calls only log.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** Stand-in: update calls are only logged. */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void setUpdateCheckConfig(boolean check) {
		Log.d(TAG, "setUpdateCheckConfig " + check);
	}

	/**
	 * No update dialog or download can appear, unlike the real agent when a newer version is
	 * found.
	 */
	public static void update(Context context) {
		Log.d(TAG, "update (stand-in, no check made)");
	}
}
