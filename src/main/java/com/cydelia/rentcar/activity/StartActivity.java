/*
 * Splash screen that, when a network is available, starts an update check, fades in the start
 * image and, once the fade ends, begins location updates. Each location fix is reverse-geocoded.
 * When a result arrives, the city is recorded and location listening is dropped. Then either the
 * saved credentials are sent for automatic login, or the coordinates are stored and IndexActivity
 * opens. A successful login also ends in getLocationResult, while a failed login sends the user to
 * LoginActivity. latitude, longitude and locationCity are written by the location callbacks and
 * read by getLocationResult.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydelia.push.ExampleUtil;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;
import com.google.gson.Gson;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class StartActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	private ImageView imageView;
	private String latitude;
	private String longitude;
	
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	GeoCoder mSearch = null; // 反地理编码
	/**
	 * City name kept when reverse geocoding returns a null or empty city, so getLocationResult
	 * always has a city to store.
	 */
	private String locationCity = "上海";

	@Override
	protected void onCreate(Bundle saveinstance) {
		super.onCreate(saveinstance);
		setContentView(R.layout.start);
		
		UpdateConfig.setDebug(true);
		// Without a connection the activity ends at once; all startup work sits in the else
		// branch, so none of it runs in that case.
		if (!ExampleUtil.isConnected(StartActivity.this)) {
			MyToast.showToast(StartActivity.this, "网络不可用，请检查网络设置");
			finish();
		}else{
			
			LogUtil.shenshou();
			UmengUpdateAgent.setUpdateCheckConfig(false);
			Utils.updateLocalCodeData(this);
			UmengUpdateAgent.update(this);
			Log.e("设备唯一码", Utils.getUUID(this));
			Log.e("手机型号", Utils.getPhoneName());
			Log.e("SDK版本", Utils.getSdkVersion());
			Utils.createDir();
			imageView = (ImageView) findViewById(R.id.startImage);
			// Fades from 30% to full opacity over one second; location only starts in
			// onAnimationEnd, so the splash shows for at least that long.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
			alphaAnimation.setDuration(1000);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					// The geocoder is created before the location client starts, because
					// onReceiveLocation calls mSearch.reverseGeoCode on every fix.
					mSearch = GeoCoder.newInstance();
					mSearch.setOnGetGeoCodeResultListener(StartActivity.this);
					mLocClient = new LocationClient(StartActivity.this);
					mLocClient.registerLocationListener(myListener); // 注册监听函数
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(false);// 不打开gps
					option.setCoorType("bd09ll"); // 设置坐标类型

					// Requests a fix every 1000 ms; fixes keep arriving until
					// onGetReverseGeoCodeResult unregisters myListener.
					option.setScanSpan(1000);
					mLocClient.setLocOption(option);
					mLocClient.start();
				}
			});
			imageView.setAnimation(alphaAnimation);
		}
		
	}

	
	
	//用户自动登录
	public void sendRequest(View pb,String phone,String password){
		// Sends phone and password through getJSON with pb as the progress view; onResponse and
		// onErrorResponse below read the login reply.
		String url="https://www.rentcar.example/api/v1/app/account/login";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("password", password);
		getJSON(map, url, StartActivity.this, pb, "用户自动登录");
	}
	
	
	public void getLocationResult(){
		// The location counts as failed only when both coordinates are still null; a fix always
		// sets both together in onReceiveLocation.
		if (longitude == null && latitude == null) {
			MyToast.showToast(StartActivity.this, "定位失败,请重新打开应用");
			finish();
		}else{
			// The last fix and city are stored under fixed keys before IndexActivity opens;
			// finishing afterwards keeps the back key from returning to the splash.
			SPUtil.setValue(StartActivity.this, "longitude", longitude);
			SPUtil.setValue(StartActivity.this, "latitude", latitude);
			SPUtil.setValue(StartActivity.this, "locationCity", locationCity);
			jump(StartActivity.this, IndexActivity.class);
			finish();
		}
	}
	
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// status is compared as the string "1"; any other value shows errorMsg and falls back
			// to LoginActivity.
			if (response.getString("status").equals("1")) {
				Gson gson = new Gson();
				JSONObject data = response.getJSONObject("data");
				// A non-numeric code makes parseInt throw, which lands in the catch below: a toast
				// is shown and no screen change happens.
				int code = Integer.parseInt( data.getString("code"));
				switch (code) {
				case 0:
					// Code 0 is the only success: the account is saved, the push alias is set to
					// the device UUID with an empty callback, and the flow continues to
					// getLocationResult.
					String account = data.getString("account");
					SPUtil.saveUser(StartActivity.this, account);
					JPushInterface.setAlias(this, Utils.getUUID(this), new TagAliasCallback(){

						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags) {
						
						}});
					getLocationResult();
					break;
				case 1:
					MyToast.showToast(StartActivity.this, "手机号格式错误");
					break;
				case 2:
					MyToast.showToast(StartActivity.this, "手机号或密码为空");
					break;
				case 3:
					MyToast.showToast(StartActivity.this, "用户未注册");
					break;
				case 4:
					MyToast.showToast(StartActivity.this, "当日登录错误登录超出5次");
					break;
				case 5:
					// Code 5 also carries laveCount, which the message shows as the number of
					// attempts left today.
					String laveCount = data.getString("laveCount");
					MyToast.showToast(StartActivity.this, "用户名或密码错误\n当日还可登录"+laveCount+"次");
					break;
				case 6:
					MyToast.showToast(StartActivity.this, "用户被后台管理员停用");
					break;
				default:
					break;
				}
				// Every non-zero code, including values outside 1 to 6 that show no toast, sends
				// the user to LoginActivity.
				if(code!=0){
					jump(StartActivity.this, LoginActivity.class);
					finish();
				}
			}else {
				MyToast.showToast(StartActivity.this, response.getString("errorMsg"));
				jump(StartActivity.this, LoginActivity.class);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(StartActivity.this, "登录失败");
		}
	}
	
	
	@Override
	public void onErrorResponse(VolleyError error) {
	
		super.onErrorResponse(error);
		// A transport error ends the splash without opening another screen.
		MyToast.showToast(StartActivity.this, "连接服务器失败,请稍后重试");
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	/**
	 * mLocClient and mSearch are only created in onAnimationEnd, so both stay null when the
	 * activity finishes earlier, as in the no-network branch; hence the null checks.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Receive Location
				LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
				// The fix is kept as strings for getLocationResult, and the reverse-geocode reply
				// arrives in onGetReverseGeoCodeResult.
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				LogUtil.e("longitude==" + longitude);
				LogUtil.e("latitude==" + latitude);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		// Forward geocoding is required by the listener interface, but this class only requests
		// reverse geocoding, so this path just toasts the coordinates.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(StartActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(StartActivity.this, strInfo, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// On a failed reverse geocode the method returns before unregistering, so the next fix a
		// second later triggers another attempt.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(StartActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		String city = result.getAddressDetail().city;
		if (city != null && !"".equals(city)) {
			locationCity = city;
		}
		
		//取消定位监听
		mLocClient.unRegisterLocationListener(myListener);
		
		//取出手机号和密码自动登录
		String phone = SPUtil.getValue(StartActivity.this, "username");
		String password = SPUtil.getValue(StartActivity.this, "password");
		
		// An empty stored username or password skips login; the location is stored and
		// IndexActivity opens directly.
		if (phone.equals("") ||password.equals("")){
			getLocationResult();
		}else{
			ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
			sendRequest(progressBar,phone,password);
		}
	}
}
