// Stand-in for the Baidu geocoder's listener: receives geocode and reverse-geocode results.
package com.baidu.mapapi.search.geocode;

/** Stand-in: called on the main thread with each geocoder result. */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
