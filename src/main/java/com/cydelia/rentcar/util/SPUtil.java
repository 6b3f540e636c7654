package com.cydelia.rentcar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelia.rentcar.entity.AccountDO;
import com.google.gson.Gson;

/**
 * SharedPreferences store: plain string values and the logged-in account as JSON.
 */
public class SPUtil {
	private static final String FILE_NAME = "rentcar";
	private static final String KEY_USER = "user";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, "" when unset. */
	public static String getValue(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void setValue(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** Stores the account JSON (AccountDO). */
	public static void saveUser(Context context, String json) {
		setValue(context, KEY_USER, json);
	}

	/** The stored account, or null when none is stored. */
	public static AccountDO getUserInfo(Context context) {
		String json = getValue(context, KEY_USER);
		if (json.length() == 0) {
			return null;
		}
		return new Gson().fromJson(json, AccountDO.class);
	}

	/** Forgets the account and the saved login, so that the next start does not log in again. */
	public static void clearUserInfo(Context context) {
		sp(context).edit().remove(KEY_USER).remove("username").remove("password").commit();
	}
}
