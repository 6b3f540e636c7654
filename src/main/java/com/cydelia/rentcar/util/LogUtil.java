/*
 * Sends messages to android.util.Log at error level under one fixed tag, gated by a private debug
 * flag, and can also write a fixed text banner to the log.
 */
package com.cydelia.rentcar.util;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "biderentcar";

	/**
	 * Nothing in this class assigns the flag again, so e always writes its message.
	 */
	private static boolean IS_DEBUG = true;

	public static void e(String msg) {
		if (IS_DEBUG) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Ignores IS_DEBUG and TAG, writing every banner line at error level under its own tag each
	 * time it is called.
	 */
	public static void shenshou() {
		Log.e("神兽保佑", "　　┏┓　　　┏┓+ +");
		Log.e("神兽保佑", "　┏┛┻━━━┛┻┓ + +");
		Log.e("神兽保佑", "　┃　　　　　　　┃ ");
		Log.e("神兽保佑", "　┃　　　━　　　┃ ++ + + +");
		Log.e("神兽保佑", " ████━████ ┃+");
		Log.e("神兽保佑", "　┃　　　　　　　┃ +");
		Log.e("神兽保佑", "　┃　　　┻　　　┃");
		Log.e("神兽保佑", "　┃　　　　　　　┃ + +");
		Log.e("神兽保佑", "　┗━┓　　　┏━┛");
		Log.e("神兽保佑", "　　　┃　　　┃");
		Log.e("神兽保佑", "　　　┃　　　┃ + + + +");
		Log.e("神兽保佑", "　　　┃　　　┃　Code is far away from bug with the animal protecting");
		Log.e("神兽保佑", "　　　┃　　　┃ + 　　神兽保佑,代码无bug");
		Log.e("神兽保佑", "　　　┃　　　┃");
		Log.e("神兽保佑", "　　　┃　　　┃　　+");
		Log.e("神兽保佑", "　　　┃　 　　┗━━━┓ + +");
		Log.e("神兽保佑", "　　　┃ 　　　　　　　┣┓");
		Log.e("神兽保佑", "　　　┃ 　　　　　　　┏┛");
		Log.e("神兽保佑", "\t           ┗┓┓┏━┳┓┏┛ + + + +");
		Log.e("神兽保佑", "　　　　┃┫┫　┃┫┫");
		Log.e("神兽保佑", "　　　　┗┻┛　┗┻┛+ + + +");
	}
}
