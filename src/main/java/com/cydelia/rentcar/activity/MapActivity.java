/*
 * Shows a delivery address on a map, starting from the latitude and longitude strings passed in
 * the launching intent. onCreate reads the intent extras, registers a receiver for the map SDK's
 * key-check and network-error broadcasts, and creates a GeoCoder that reports back to this
 * activity. It then sets the zoom and calls setLogLat, which starts a reverse geocode. The result
 * callback hides the loading view, replaces any marker with one at the resolved point, centres the
 * map there, and toasts the caller-supplied text. The lifecycle methods forward pause, resume and
 * destroy to the MapView, and onDestroy also unregisters the receiver and destroys the GeoCoder.
 */
package com.cydelia.rentcar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;

public class MapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private SDKReceiver mReceiver;// 构建广播处理

	private View loadingView;
	/**
	 * Both come from the "lo" and "la" string extras; setLogLat passes la to LatLng as latitude
	 * and lo as longitude.
	 */
	private String lo, la;

	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finishActivity(this);
				break;
		}
	}

	/**
	 * Created in onCreate with this activity as its listener, so both forward and reverse results
	 * arrive in the callbacks below; released in onDestroy.
	 */
	GeoCoder mSearch = null;
	/**
	 * Text from the "changePostion" extra, toasted only after a successful reverse geocode.
	 */
	private String changePostion;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// The loading view is hidden before the error check so that it disappears on failure as
		// well.
		loadingView.setVisibility(View.GONE);
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// Clearing first keeps at most one marker on the map.
		mBaiduMap.clear();
		MarkerOptions markerOptions = new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_maplocation));
		mBaiduMap.addOverlay(markerOptions);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
		mBaiduMap.setMapStatus(msu);

		String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		loadingView.setVisibility(View.GONE);
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		mBaiduMap.clear();
		MarkerOptions markerOptions = new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_maplocation));
		mBaiduMap.addOverlay(markerOptions);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
		mBaiduMap.setMapStatus(msu);
		// The toast shows the text the caller passed in, not an address taken from the result.
		Toast.makeText(this, changePostion, Toast.LENGTH_LONG).show();
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("tag", "action: " + action);
			// The receiver is registered only for these two literal actions, so every broadcast it
			// gets takes one of these branches.
			if (action.equals("permission check error")) {
				MyToast.showToast(context, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (action.equals("network error")) {
				MyToast.showToast(context, "网络出错");
			}
			// Runs for either action, so an SDK error also stops the loading indicator.
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		lo = getIntent().getStringExtra("lo");
		la = getIntent().getStringExtra("la");
		changePostion = getIntent().getStringExtra("changePostion");
		setTitle(this, "交车地址");
		loadingView = findViewById(R.id.loadingView);
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Paired with unregisterReceiver in onDestroy; registering again without unregistering
		// would leave a receiver behind.
		registerReceiver(mReceiver, iFilter);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The listener must be set before setLogLat sends the request, or the result would have no
		// handler.
		mSearch.setOnGetGeoCodeResultListener(this);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// Zoom is set once here; the later newLatLng update only moves the centre and keeps this
		// zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// Called last because it needs mSearch created and the callback needs mBaiduMap assigned.
		setLogLat();
	}

	/**
	 * Forward geocode; its result arrives in onGetGeoCodeResult.
	 */
	public void getLogLat(String address) {
		mSearch.geocode(new GeoCodeOption().city("成都").address("锦江区静安路"));
	}

	// 根据经纬度获取当前地址
	public void setLogLat() {
		LogUtil.e("la==" + la);
		LogUtil.e("lo==" + lo);
		// Float.valueOf throws if an extra is missing or not numeric, so callers must pass both as
		// numeric strings.
		LatLng ptCenter = new LatLng(Float.valueOf(la), Float.valueOf(lo));
		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 清除Overlay
	 */
	public void resetOverlay(View view) {
		// Only delegates to clearOverlay; the view argument is not used.
		clearOverlay(null);
	}

	@Override
	protected void onPause() {
		// The MapView must receive the activity's lifecycle calls, so each override forwards to it
		// before calling super.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 取消监听 SDK 广播
		unregisterReceiver(mReceiver);
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}
}
