// Stand-in for the Baidu reverse-geocode result: the asked position and the name of its city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in: the asked position and its address (the nearest table city's name, e.g. "上海市"). */
public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng location;
	private final String address;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address) {
		super(error);
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}
