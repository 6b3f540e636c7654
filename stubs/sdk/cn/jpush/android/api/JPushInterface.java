// Stand-in for the JPush SDK (no push service here): init and the lifecycle calls only log; setAlias
// keeps the alias and answers the callback with 0 (success), with no tags,
// asynchronously on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in push interface. */
public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static String alias;

	public static void init(Context context) {
		Log.i(TAG, "init (stand-in, no push service)");
	}

	/** Keeps the alias and reports success to the callback. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		Log.i(TAG, "setAlias " + alias);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The code is always 0 here, whatever the alias; the real SDK can report failure
				// codes.
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}
}
