// Stand-in for the Baidu geocoder (the real one needs the vendor's online service). It answers from a
// small table: the cities of src/main/assets/area.json with their centre coordinates, and each of
// their districts there (a district answers with its city's centre). Reverse geocoding gives the
// nearest table city: as the SDK's, its address is the formatted address (here the city and its first
// district, "上海市黄浦区") and its address detail's city the city name ("上海市"). Results reach the listener
// asynchronously on the main looper, as the SDK calls back on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

/** Stand-in geocoder over a fixed city table. */
public class GeoCoder {
	/** City names as area.json writes them. */
	private static final String[] CITIES = { "上海市", "北京市", "广州市", "深圳市", "杭州市" };
	/** Centre of each city: latitude, longitude. */
	private static final double[][] CENTRES = { { 31.2304, 121.4737 }, { 39.9042, 116.4074 },
			{ 23.1291, 113.2644 }, { 22.5431, 114.0579 }, { 30.2741, 120.1551 } };
	/** Districts of each city in area.json. */
	private static final String[][] DISTRICTS = { { "黄浦区", "徐汇区", "长宁区", "浦东新区" },
			{ "东城区", "西城区", "朝阳区", "海淀区" }, { "越秀区", "天河区" }, { "福田区", "南山区" },
			{ "上城区", "西湖区" } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Position of the place named by the address, else by the city; RESULT_NOT_FOUND for other names. */
	public void geocode(GeoCodeOption option) {
		int i = find(option.address);
		if (i < 0) {
			i = find(option.city);
		}
		final GeoCodeResult result = i < 0 ? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(ERRORNO.NO_ERROR, new LatLng(CENTRES[i][0], CENTRES[i][1]));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	/** The nearest table city to the position: its name and first district as the address, its name as the city. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng p = option.location;
		int nearest = 0;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < CITIES.length; i++) {
			double dLat = p.latitude - CENTRES[i][0];
			double dLng = p.longitude - CENTRES[i][1];
			// Compares squared differences in degrees, not ground distance. The call always
			// answers NO_ERROR with one of the five table cities, even for a position far from all
			// of them, where the real service names the actual place.
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, p,
				CITIES[nearest] + DISTRICTS[nearest][0], CITIES[nearest]);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/** No result is delivered after this. */
	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}

	/** Index of the city that the name is (with or without 市) or one of whose districts it is; -1 if none. */
	private static int find(String name) {
		if (name == null) {
			return -1;
		}
		for (int i = 0; i < CITIES.length; i++) {
			if (CITIES[i].equals(name) || CITIES[i].equals(name + "市")) {
				return i;
			}
			for (String district : DISTRICTS[i]) {
				if (district.equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}
}
