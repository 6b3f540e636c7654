// Stand-in for the Baidu map icon handle: remembers the drawable resource id only.
package com.baidu.mapapi.map;

/** Stand-in: a marker icon named by its drawable resource id. */
public class BitmapDescriptor {
	/**
	 * No bitmap is held, so unlike the real descriptor there is no getBitmap or recycle.
	 */
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
