// Stand-in for the Baidu map view: a plain empty FrameLayout (no tiles are drawn) that holds a BaiduMap
// keeping the markers and the map status the screen sets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in: an empty view usable from a layout; its map only keeps state. */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty, like onPause and onDestroy. There is no rendering to resume, stop or release, which
	 * the real view's lifecycle calls do.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
