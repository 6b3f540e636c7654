// Stand-in for the Baidu location client (no positioning service here). After start() it reports one
// position to its registered listeners, asynchronously on the main looper as the SDK does: the system
// property "baidu.location" ("lat,lng"), else Shanghai (31.2304,121.4737). stop() and
// unRegisterLocationListener stop further reports. One report per start(), whatever the scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in location client reporting a configured position once per start. */
public class LocationClient {
	/** System property holding the position to report, "lat,lng". */
	public static final String PROPERTY = "baidu.location";
	/** Reported when the property is not set (Shanghai). */
	public static final String DEFAULT_LOCATION = "31.2304,121.4737";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] parts = System.getProperty(PROPERTY, DEFAULT_LOCATION).split(",");
			BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Ignored here; the real client applies the option's GPS, coordinate type and scan span.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/** Schedules one report on the main looper. */
	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	/** Cancels a report not yet delivered. */
	public void stop() {
		handler.removeCallbacks(report);
	}
}
