// Stand-in for the Umeng update SDK's settings: the call only logs.
package com.umeng.update;

import android.util.Log;

/** Stand-in: settings are only logged. */
public class UpdateConfig {

	public static void setDebug(boolean debug) {
		Log.d("UpdateConfig", "setDebug " + debug);
	}
}
