package com.cydelia.rentcar.activity;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.cydelia.rentcar.util.CrashHandler;

public class BiDeApplication extends Application {
	private static RequestQueue requestQueue;

	/** The app's one Volley queue, so that its threads start once, not on every request. */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The Baidu map SDK must be initialized before any map view is inflated.
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		 // Registers the crash handler with the application context.
		 CrashHandler crashHandler = CrashHandler.getInstance();  
	     // 注册crashHandler  
	     crashHandler.init(getApplicationContext());
	}

	/**
	 * Called only where the app's process is emulated (a host that starts the app again in the same process), never on
	 * a device: the app's queue ends with it, its requests dropped, and the next start makes its own.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		synchronized (BiDeApplication.class) {
			if (requestQueue != null) {
				requestQueue.cancelAll(new RequestQueue.RequestFilter() {
					public boolean apply(Request<?> request) {
						return true;
					}
				});
				requestQueue.stop();
				requestQueue = null;
			}
		}
	}
}
