// Stand-in for the Baidu map SDK's initializer (the real SDK cannot run here): it only logs the call.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/** Stand-in: nothing to set up, the call is logged. */
public class SDKInitializer {

	/**
	 * No map engine or API key is set up. Nothing here depends on this call running before a
	 * MapView is created, as the real SDK requires.
	 */
	public static void initialize(Context context) {
		Log.i("SDKInitializer", "initialize (stand-in, no map engine)");
	}
}
