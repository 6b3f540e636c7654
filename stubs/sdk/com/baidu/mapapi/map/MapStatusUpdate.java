// Stand-in for a Baidu map status change: a new centre and/or a new zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in: the centre (null = unchanged) and zoom (null = unchanged) to apply. */
public class MapStatusUpdate {
	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
