// Stand-in for the Baidu location SDK's listener: receives location fixes on the main thread.
package com.baidu.location;

/** Stand-in: receives location fixes (onReceivePoi is never called by the stand-in). */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
