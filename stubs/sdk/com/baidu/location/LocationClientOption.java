// Stand-in for the Baidu location SDK's options: accepted and ignored (the stand-in has no GPS,
// coordinate types or scan interval).
package com.baidu.location;

/** Stand-in: the settings are accepted and have no effect. */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
