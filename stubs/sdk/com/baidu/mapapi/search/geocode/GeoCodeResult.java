// Stand-in for the Baidu geocode result: the position found for a place name.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in: the position of the looked-up place (null when not found). */
public class GeoCodeResult extends SearchResult {
	private final LatLng location;

	GeoCodeResult(ERRORNO error, LatLng location) {
		super(error);
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}
}
