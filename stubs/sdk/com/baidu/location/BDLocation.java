// Stand-in for the Baidu location SDK's fix: a latitude/longitude pair.
package com.baidu.location;

/** Stand-in: one location fix. */
public class BDLocation {
	private final double latitude;
	private final double longitude;

	/**
	 * Package-private here, unlike the SDK's public constructor.
	 */
	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
