// Stand-in for the Baidu map marker description: holds a position and an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in: a marker's position and icon. */
public class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
