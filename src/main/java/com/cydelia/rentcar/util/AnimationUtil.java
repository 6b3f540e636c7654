package com.cydelia.rentcar.util;

import android.app.Activity;
import android.content.Intent;

import com.cydelia.rentcar.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an activity with the app's slide-in transition, as BaseActivity.jump does.
 */
public class AnimationUtil {

	public static void jump(Activity activity, Class cls) {
		jump(activity, cls, null);
	}

	/** Puts every map entry as a String extra. */
	public static void jump(Activity activity, Class cls, HashMap<String, String> map) {
		Intent intent = new Intent(activity, cls);
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in, R.anim.animation);
	}
}
