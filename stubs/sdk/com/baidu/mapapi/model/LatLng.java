// Stand-in for the Baidu map SDK's coordinate: a plain latitude/longitude pair.
package com.baidu.mapapi.model;

/** Stand-in: an immutable latitude/longitude pair in degrees. */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
