/*
 * A base Activity that screens extend to share navigation helpers, title setters and JSON POST
 * requests. Navigation helpers start or finish activities and pair each call with a transition
 * override, passing data either as one Serializable under the key "value" or as string extras
 * copied from a map. getJSON and getJSON2 add device data to the parameters, post them through the
 * application's shared Volley queue tagged with this activity, and route results to onResponse and
 * onErrorResponse on this same instance. Those callbacks act on the loading, progress and failure
 * views stored by the latest request, and onDestroy cancels every request tagged with this
 * activity. Lifecycle hooks report page start, page end and session time to the analytics agent.
 */
package com.cydelia.rentcar.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础Activity类
 */
public class BaseActivity extends Activity implements Response.Listener<JSONObject>,
		Response.ErrorListener {

	/**
	 * Counts back presses on the top-level screens; it only returns to 0 on the press that exits.
	 */
	int backPressCount = 0;
	View loadingView = null;
	/**
	 * Same value as Volley's Request.Method.POST, passed as the method argument of
	 * JsonObjectRequest.
	 */
	public final static int POST = 1;
	/**
	 * Prefix for jsonState messages; only getJSON sets it, so after getJSON2 it keeps its earlier
	 * value or "".
	 */
	String logString = "";
	/**
	 * Kept so onDestroy can cancel this activity's requests; null until the first request is sent.
	 */
	RequestQueue requestQueue = null;
	public HashMap<String, String> map;
	/**
	 * This and loadFailView are set only by getJSON2 with a three-view list; getJSON leaves them
	 * unchanged.
	 */
	View progressBarView;
	View loadFailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计
		MobclickAgent.updateOnlineConfig(this);
		// open sdk日志
		MobclickAgent.setDebugMode(true);
		// 神兽初始化
		LogUtil.shenshou();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 按下返回键
			// Matches on the runtime subclass's simple name, so renaming one of these screens
			// changes its back behaviour.
			String activityName = getClass().getSimpleName();
			if ("FindCarActivity".equals(activityName)
					|| "CheZhuActivity".equals(activityName)
					|| "RentCarActivity".equals(activityName)
					|| "MyActivity".equals(activityName)
					|| "BiDeActivity".equals(activityName)) {
				// 连续按两次退出应用
				backPressCount++;
				// Example: first press makes the count 1 and shows the hint; the second makes it
				// 2, resets it to 0 and finishes.
				if (backPressCount == 1) {
					MyToast.showToast(this, "再按一次退出应用");
				} else {
					backPressCount = 0;
					finish();
					overridePendingTransition(R.anim.animation, R.anim.out);
				}
			} else if ("DetailActivity".equals(activityName)) {
				// Static flag shared across screens; it is cleared before jumping, so a later back
				// press from DetailActivity just finishes.
				if (Constants.isJumpFromIndex) {// 从首页进入
					Constants.isJumpFromIndex = false;
					jump(this, MainActivity.class);
					finish();
				} else {
					finishActivity(this);
				}
			} else {
				finishActivity(this);
			}
		}
		// The back key is consumed here, so the default back handling never runs; other keys
		// (volume and the like) keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置Activity的title
	 */
	public void setTitle(Activity activity, String title) {
		// Needs a view with id title in the activity's layout; otherwise findViewById returns null
		// and setText throws NullPointerException.
		TextView tv = (TextView) activity.findViewById(R.id.title);
		tv.setText(title);
	}

	/**
	 * 设置Activity的右按钮文字
	 */
	public void setRightText(Activity activity, String str) {
		Button btn = (Button) activity.findViewById(R.id.btnRight);
		btn.setText(str);
	}

	/**
	 * finishActivity后渐变动画
	 */
	public void finishActivity(Activity activity) {
		activity.finish();
		// The transition is applied to this activity, not to the argument, which matches only when
		// this is passed in.
		overridePendingTransition(R.anim.animation, R.anim.out);
	}

	/**
	 * 跳转
	 */
	public void jump(Activity activity, Class cls) {
		Intent intent = new Intent(activity, cls);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in, R.anim.animation);
	}

	/**
	 * 跳转并实现数据传递,实现Serializable接口
	 */
	public void jump2(Activity activity, Class cls, Serializable value) {
		Intent intent = new Intent(activity, cls);
		// The target reads this with getSerializableExtra("value").
		intent.putExtra("value", value);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in, R.anim.animation);
	}

	/**
	 * 跳转并实现数据传递
	 */
	public void jump(Activity activity, Class cls, HashMap<String, String> map) {
		Intent intent = new Intent(activity, cls);
		// A null map starts the target with no extras; each entry becomes a string extra under its
		// own key.
		if (map != null) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				intent.putExtra(key, value);
			}
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in, R.anim.animation);
	}

	/**
	 * 通过startActivityForResult跳转
	 */
	public void jumpForResult(Activity activity, Class cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
		activity.overridePendingTransition(R.anim.in, R.anim.animation);
	}

	/**
	 * 通过startActivityForResult跳转且数据传递
	 */
	public void jumpForResultAndSetData(Activity activity, Class cls,
			Serializable value, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("value", value);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.in, R.anim.animation);
	}

	/**
	 * finishActivity并实现setResult
	 */
	public void finishAndSetData(Activity activity, Serializable value,
			int resultCode) {
		// setResult runs before finish so the caller's onActivityResult gets resultCode and the
		// "value" extra.
		Intent intent = new Intent();
		intent.putExtra("value", value);
		activity.setResult(resultCode, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.animation, R.anim.out);
	}

	/**
	 * 有loadingView且不需要其他View,调用的是此方法
	 */
	public void getJSON(HashMap<String, Object> paramsMap, String url,
			Context context, View loadingView, String logString) {
		// Stored so onResponse and onErrorResponse can hide it; a null view simply skips the
		// visibility changes.
		this.loadingView = loadingView;
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// The caller's map is changed: a "deviceData" entry is added or replaced before the body
		// is built.
		JSONObject deviceData = new JSONObject(Constants.getDeviceData(this));
		paramsMap.put("deviceData", deviceData);

		requestQueue = BiDeApplication.getRequestQueue(context);
		this.logString = logString;
		Log.e(logString + "-URL", url);
		Log.e(logString + "-MAP", new JSONObject(paramsMap).toString());
		// This activity serves as both success and error listener, so the results arrive in
		// onResponse or onErrorResponse.
		JsonRequest<JSONObject> request = new JsonObjectRequest(POST, url,
				new JSONObject(paramsMap), this, this) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		// Tagging with this activity lets onDestroy cancel the request through cancelAll(this).
		request.setTag(this);
		requestQueue.add(request);
	}

	/**
	 * 根据需要定的view的数量通过findViewById取得view,并放入ArrayList返回
	 */
	public ArrayList<View> getViewList(Activity activity, int number) {
		// Any number other than 1 or 3 gives an empty list, which matches no branch in getJSON2
		// and leaves the earlier view fields as they were.
		ArrayList<View> list = new ArrayList<View>(number);
		if (number == 1) {// 只需要loadingView
			list.add(activity.findViewById(R.id.loadingView));
		} else if (number == 3) {// 需要loadingView+progressBar+loadFail
			list.add(activity.findViewById(R.id.loadingView));
			list.add(activity.findViewById(R.id.progressBar));
			list.add(activity.findViewById(R.id.loadFail));
		}
		return list;
	}

	/**
	 * 根据传入的loadingView或loadingView+progressBar+loadFail发起请求,调用的是此方法
	 */
	public void getJSON2(HashMap<String, Object> paramsMap, String url,
			Context context, ArrayList<View> list) {
		// 存在loadingView+progressBar+loadFail
		if (list != null && list.size() == 3) {
			// Order matters: index 0 is the loading container, 1 the spinner, 2 the failure view,
			// as built by getViewList.
			loadingView = list.get(0);
			progressBarView = list.get(1);
			loadFailView = list.get(2);
			// The white background covers the page while loading; the one-view case below uses a
			// transparent one so the content stays visible.
			loadingView.setBackgroundResource(R.color.white);
			loadingView.setVisibility(View.VISIBLE);
			progressBarView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		} else if (list != null && list.size() == 1) {// 只存在loadingView
			loadingView = list.get(0);
			loadingView.setBackgroundResource(android.R.color.transparent);// 透明背景
			loadingView.setVisibility(View.VISIBLE);
		} else if (list == null) {
			// Clearing all three keeps the callbacks from touching views left over from an earlier
			// request.
			loadingView = null;
			progressBarView = null;
			loadFailView = null;
		}

		JSONObject deviceData = new JSONObject(Constants.getDeviceData(this));
		paramsMap.put("deviceData", deviceData);

		requestQueue = BiDeApplication.getRequestQueue(context);

		JSONObject object = new JSONObject(paramsMap);
		LogUtil.e("URL=" + url);
		LogUtil.e("params=" + object.toString());
		JsonRequest<JSONObject> request = new JsonObjectRequest(POST, url,
				object, this, this) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		request.setTag(this);
		requestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// 取消以本Activity为tag的网络请求
			requestQueue.cancelAll(this);
		}
	}

	/**
	 * 解析state状态
	 */
	public int jsonState(String jsonStr) {

		try {
			// Returns 1 only when "status" reads as the string "1"; any other value, a missing key
			// or malformed JSON shows a toast and returns 0.
			JSONObject object = new JSONObject(jsonStr);
			String state = object.getString("status");
			if (state.equals("1")) {
				// 成功
				return 1;
			} else {// 失败
				MyToast.showToast(this, logString + "状态错误");
				Log.e(logString + "-state_错误", state);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logString + "-json_错误", e.toString());
			MyToast.showToast(this, logString + "json格式解析错误");
			return 0; // error
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		LogUtil.e(response.toString());
		if (loadingView != null) {
			// 读取status字段,然后隐藏loadingView
			try {
				// A missing "status" key throws here; the exception is caught, so the view is
				// still hidden.
				response.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.e("onErrorResponse=" + error.toString());
		// The message is chosen by searching the error's text, so other network failures get the
		// generic message.
		if (error.toString().contains("Network is unreachable")) {
			MyToast.showToast(this, "网络不可用,请检查网络设置");
		} else {
			MyToast.showToast(this, "加载失败,请稍后再试");
		}
		// With all three views, the loading container stays visible and the failure view replaces
		// the spinner; with only a loading view it is hidden.
		if (loadingView != null && progressBarView != null && loadFailView != null) {
			// 加载失败,显示loadFail
			loadingView.setVisibility(View.VISIBLE);
			progressBarView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		} else if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * 点击事件
	 */
	public void btnClick(View v) {
		// Only the back id is handled; a subclass that overrides this should call super to keep
		// it.
		switch (v.getId()) {
		case R.id.back:// 返回按钮
			finishActivity(this);
			break;

		default:
			break;
		}
	}

	// *************************友盟统计**************************************
	@Override
	protected void onResume() {
		super.onResume();
		// The page name comes from the top activity of the running task, not from getClass().
		MobclickAgent.onPageStart(getRunningActivityName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getRunningActivityName()); // 在MobclickAgent.onPause之前调用
		MobclickAgent.onPause(this);
	}

	// 获取当前Activity名称
	private String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService("activity");
		// Takes the top activity of the most recent running task, which the system returns first
		// in the list.
		return activityManager
				.getRunningTasks(1).get(0).topActivity.getClassName();
	}
}
