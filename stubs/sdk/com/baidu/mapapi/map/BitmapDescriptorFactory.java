// Stand-in for the Baidu map icon factory: wraps a drawable resource id.
package com.baidu.mapapi.map;

/** Stand-in: makes icon handles from drawable resource ids. */
public class BitmapDescriptorFactory {

	/**
	 * The drawable is never decoded, so any id gives a descriptor. The real factory decodes the
	 * resource into a bitmap.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
