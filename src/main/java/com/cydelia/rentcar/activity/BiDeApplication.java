package com.cydelia.rentcar.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.cydelia.rentcar.util.CrashHandler;

public class BiDeApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The Baidu map SDK must be initialized before any map view is inflated.
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		 // Registers the crash handler with the application context.
		 CrashHandler crashHandler = CrashHandler.getInstance();  
	     // 注册crashHandler  
	     crashHandler.init(getApplicationContext());
	}
	

}
