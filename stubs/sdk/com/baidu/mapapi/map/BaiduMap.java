// Stand-in for the Baidu map controller: draws nothing, keeps the added markers and the last
// centre/zoom set.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: keeps the overlays and the map status set on it. */
public class BaiduMap {
	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private LatLng target;
	private float zoom;

	BaiduMap() {
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	/**
	 * Takes only MarkerOptions and returns nothing. The real map accepts any OverlayOptions and
	 * returns the Overlay it added.
	 */
	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	/** Applies the centre and/or zoom the update carries. */
	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}
}
