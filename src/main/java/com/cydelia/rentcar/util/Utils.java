/*
 * Shared helpers for the rental app. It tracks one activity, loads a JSON code table and turns its
 * arrays into key/value lists, sends form POSTs through the application's Volley queue, reformats
 * dates, reads device info and prices a rental period. The code table is read from the copy saved
 * in app storage first, otherwise from the bundled asset. A refresh runs as a chain:
 * updateLocalCodeData asks versionCompare whether the server version is newer, and versionCompare
 * hands a file path to getNetworkData. getNetworkData's background thread downloads the JSON and
 * calls back to overwrite FILE_NAME, so later getLocalVersion and getLocalCodeData calls see the
 * new table.
 */
package com.cydelia.rentcar.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.cydelia.rentcar.activity.BiDeApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
	/**
	 * Single shared instance. The constructor is private, so the instance methods
	 * getDataFromAssets and sendRequest are reached through this field or getInstance().
	 */
	public static final Utils INSTANCE = new Utils();
	/**
	 * Holds at most one activity, because AddMainActivity only adds while the list is empty;
	 * clearMainActivity finishes that activity and empties the list.
	 */
	public static final ArrayList<Activity> acivityList = new ArrayList<Activity>();

	// 品牌型号 0
	public static final int PinPaiXingHao = 0;
	// 排量 2
	public static final int PaiLiang = 2;
	// 注册年份 3
	public static final int ZhuCeNianFen = 3;
	// 行驶里程 5
	public static final int XingShiLiCheng = 5;
	// 车辆配置 6
	public static final int CheLiangPeiZhi = 6;
	// 车辆类型 7
	public static final int CheLiangLeiXing = 7;
	// 油型 8
	public static final int YouXing = 8;
	// 省份 9
	public static final int CAR_PROVINCE = 9;
	// 车牌第二位 10
	public static final int CAR_CITY = 10;

	// 经济型轿车
	public static final int JINGJIXING = 1;
	// 家用型轿车
	public static final int JIAYONGXING = 2;
	// 商务型轿车
	public static final int SHANGWUXING = 3;
	// 豪华型轿车
	public static final int HAOHUAXING = 4;
	// SUV越野车
	public static final int SUV = 5;
	// 可载人数 4
	public static final int KeZaiRenShu = 4;
	// 变速箱 1
	public static final int BianSuXiang = 1;

	// 日历返回的数据
	public static final int CALENDAR = 9527;

	/**
	 * Patterns for getYmdByFormat; format1 parses text such as 2014年5月12日, which format2 renders
	 * as 2014-05-12.
	 */
	public static final String format1 = "yyyy年M月d日";

	public static final String format2 = "yyyy-MM-dd";

	/**
	 * Absolute external-storage directory that createDir makes.
	 */
	public static final String CACHE_IMG_DIR_PATH = "/sdcard/bidzc";

	// 本地码表文件名
	public static final String FILE_NAME = "mabiao.json";

	public static final String OFFER_OWNER_DISCUSS = "OFFER_OWNER_DISCUSS";
	public static final String OFFER_RENT_DISCUSS = "OFFER_RENT_DISCUSS";

	public static void createDir() {
		File imageDir = new File(CACHE_IMG_DIR_PATH);
		// mkdirs also creates any missing parent directories and does nothing when the directory
		// already exists.
		imageDir.mkdirs();
	}

	/**
	 * Only the first activity is recorded; later calls are ignored until clearMainActivity empties
	 * the list.
	 */
	public static void AddMainActivity(Activity activity) {
		if (acivityList.size() == 0) {
			acivityList.add(activity);
		}
	}

	public static void clearMainActivity() {
		for (Activity activity : acivityList) {
			activity.finish();
		}
		// Clearing after the loop avoids changing the list while iterating it, and leaves it empty
		// so AddMainActivity accepts a new activity.
		acivityList.clear();
	}

	/**
	 * 得到本地码表版本号，已下载的码表优先，否则读取assets中的码表
	 */
	public static long getLocalVersion(Context context, String fileName) {
		// Stays 0 when reading or parsing fails, so in versionCompare any positive server version
		// counts as newer.
		long localVersion = 0;
		try {
			File dataFile = new File(context.getFilesDir(), fileName);
			// A copy saved by updateLocalCodeData takes precedence; its JSON must carry a numeric
			// version field.
			if (dataFile.exists()) {
				FileInputStream inStream = context.openFileInput(fileName);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream));
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				localVersion = new JSONObject(builder.toString())
						.getLong("version");
				reader.close();
				LogUtil.e("data localVersion=" + localVersion);
				return localVersion;
			}
			// The fallback always opens the bundled bdcode.json asset, whatever fileName was
			// passed.
			InputStreamReader assetReader = new InputStreamReader(context
					.getResources().getAssets().open("bdcode.json"), "utf-8");
			BufferedReader reader = new BufferedReader(assetReader);
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			localVersion = new JSONObject(builder.toString())
					.getLong("version");
			reader.close();
			LogUtil.e("asset localVersion=" + localVersion);
			return localVersion;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	/**
	 * 得到本地码表数据，已下载的码表优先，否则读取assets中的码表
	 */
	public static JSONObject getLocalCodeData(Context context, String fileName) {
		// Null when neither source can be read and parsed; getDataFromAssets then fails on first
		// use and returns null.
		JSONObject json = null;
		try {
			File dataFile = new File(context.getFilesDir(), fileName);
			// Same precedence as getLocalVersion (the downloaded file in app storage first, then
			// the bundled bdcode.json), so the version and the data come from the same table.
			if (dataFile.exists()) {
				FileInputStream inStream = context.openFileInput(fileName);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream));
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				JSONObject dataJson = new JSONObject(builder.toString());
				reader.close();
				json = dataJson;
				LogUtil.e("local data from data");
				return json;
			}
			InputStreamReader assetReader = new InputStreamReader(context
					.getResources().getAssets().open("bdcode.json"), "utf-8");
			BufferedReader reader = new BufferedReader(assetReader);
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			JSONObject assetJson = new JSONObject(builder.toString());
			reader.close();
			json = assetJson;
			LogUtil.e("local data from asset");
			return json;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 按类型从本地码表中取出key/value列表
	 */
	public ArrayList<HashMap<String, String>> getDataFromAssets(
			Context context, int dataType) {
		// Stays null for a dataType with no case, such as PinPaiXingHao, and when an error happens
		// before a list is assigned.
		ArrayList<HashMap<String, String>> resultList = null;
		try {
			// Each call rereads and reparses the whole table; nothing is cached between calls.
			JSONObject codeJson = getLocalCodeData(context, FILE_NAME);
			// Every case reads one top-level array and copies each element's key and value strings
			// into a two-entry map, keeping the array order.
			switch (dataType) {
			// Here the list is assigned to resultList only after the loop, so a bad element yields
			// null. Cases that assign resultList first, such as PaiLiang, return the entries read
			// so far when an element fails.
			case BianSuXiang: {
				// 变速箱
				ArrayList<HashMap<String, String>> gearboxList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_GEARBOX");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					gearboxList.add(map);
				}
				resultList = gearboxList;
				break;
			}
			case PaiLiang: {
				// 排量
				resultList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_DISPLACEMENT");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					resultList.add(map);
				}
				break;
			}
			case ZhuCeNianFen: {
				// 注册年份
				resultList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_REGIST_YEAR");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					resultList.add(map);
				}
				break;
			}
			case KeZaiRenShu: {
				// 可载人数
				ArrayList<HashMap<String, String>> personList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_LOADUSERS");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					personList.add(map);
				}
				resultList = personList;
				break;
			}
			case XingShiLiCheng: {
				// 行驶里程
				resultList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_MILEAGE");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					resultList.add(map);
				}
				break;
			}
			case CheLiangPeiZhi: {
				// 车辆配置
				ArrayList<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_DEVICES");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					deviceList.add(map);
				}
				resultList = deviceList;
				break;
			}
			case CheLiangLeiXing: {
				// 车辆类型
				ArrayList<HashMap<String, String>> carTypeList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_CARTYPE");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					carTypeList.add(map);
				}
				resultList = carTypeList;
				break;
			}
			case YouXing: {
				// 油型
				resultList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_OILTYPE");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					resultList.add(map);
				}
				break;
			}
			case CAR_PROVINCE: {
				// 省份
				resultList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_PROVINCE");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					resultList.add(map);
				}
				break;
			}
			case CAR_CITY: {
				// 车牌第二位
				resultList = new ArrayList<HashMap<String, String>>();
				JSONArray array = codeJson.getJSONArray("CAR_CITY");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("key", item.getString("key"));
					map.put("value", item.getString("value"));
					resultList.add(map);
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	private Utils() {
	}

	public final static Utils getInstance() {
		return INSTANCE;
	}

	// 创建一个回调接口
	public interface CustomListener {
		/**
		 * status is 1 with the raw response body on success, or -1 with a short Chinese message
		 * otherwise; requestqueue is the application's shared queue.
		 */
		void onResult(int status, String message, RequestQueue requestqueue);
	}

	public interface CallBack {
		/**
		 * The argument depends on the caller: versionCompare passes a download path or null, and
		 * getNetworkData passes the downloaded JSON text.
		 */
		void download(String path);
	}

	/**
	 * Posts params as form fields and reports the outcome through customListener. bar, when given,
	 * is shown before queuing and hidden on every outcome.
	 */
	public void sendRequest(final String url, final Context context,
			final HashMap<String, String> params, final ProgressBar bar,
			final CustomListener customListener) {

		final RequestQueue requestQueue = BiDeApplication.getRequestQueue(context);
		LogUtil.e("url===" + url);
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						LogUtil.e("返回结果：  " + response);
						try {
							JSONObject json = new JSONObject(response);
							String jsonString = json.getString("status");
							// Success needs a top-level status equal to 1. A reply that is not
							// JSON or has no status falls into the catch below and is reported as
							// an exception.
							if (jsonString.equals("1")) {
								customListener.onResult(1, response,
										requestQueue);
							} else {
								customListener.onResult(-1, "请求失败",
										requestQueue);
							}
						} catch (Exception e) {
							customListener.onResult(-1, "请求异常", requestQueue);
							if (bar != null) {
								// On a parse failure the bar is hidden here and again after the
								// try; hiding it twice has no further effect.
								bar.setVisibility(View.GONE);
							}
							e.printStackTrace();
						}

						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						customListener.onResult(-1, "服务器错误", requestQueue);
						LogUtil.e("error===" + error.getMessage());
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
					}
				}) {
			// Volley reads params when it builds the request body, not when sendRequest is called,
			// so the map must be non-null at that point.
			protected Map<String, String> getParams() {

				LogUtil.e("params=" + params.toString());

				return params;
			}
		};

		requestQueue.add(stringRequest);
	}

	/**
	 * Example: ("2014年5月12日", format1, format2) gives 2014-05-12. Text that the input pattern
	 * cannot parse is returned unchanged.
	 */
	public static String getYmdByFormat(String ymd, String inputFormat,
			String outputFormat) {
		// 2014年5月12日
		SimpleDateFormat inFormat = new SimpleDateFormat(inputFormat);
		SimpleDateFormat outFormat = new SimpleDateFormat(outputFormat);
		Date ymdDate = null;
		try {
			ymdDate = inFormat.parse(ymd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String newYmd = ymdDate == null ? ymd : outFormat.format(ymdDate);
		return newYmd;
	}

	public static String getUUID(Context context) {
		// Returns the Settings.Secure ANDROID_ID string, not a generated UUID.
		String android_id = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return android_id;
	}

	public static String getSdkVersion() {
		// VERSION.RELEASE is the user-visible version string, not the numeric SDK_INT level.
		return android.os.Build.VERSION.RELEASE;

	}

	public static String getPhoneName() {
		return android.os.Build.MODEL;
	}

	/**
	 * Refreshes the stored table only when the server reports a newer version; a null or empty
	 * path means there is nothing to download. The file is written on getNetworkData's worker
	 * thread, and MODE_PRIVATE replaces the whole file.
	 */
	public static void updateLocalCodeData(final Context context) {
		try {
			versionCompare(context, new CallBack() {

				@Override
				public void download(String serverFilePath) {
					if (serverFilePath != null && !"".equals(serverFilePath)) {
						getNetworkData(serverFilePath,
								new CallBack() {

									@Override
									public void download(String result) {
										try
										{
											// 服务器json
											JSONObject serverJsonObject = new JSONObject(result);


											// 一、覆盖本地码表
											FileOutputStream outStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
											PrintWriter writer = new PrintWriter(outStream);
											// Stores the reserialized object instead of the raw
											// text, so the saved file is JSON that getLocalVersion
											// and getLocalCodeData can parse.
											writer.write(serverJsonObject.toString());
											writer.flush();
											writer.close();
											System.out.println("服务器码表覆盖本地码表="+result);

										} catch (Exception e) {
											e.printStackTrace();
										}
										}
								});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 得到服务器码表最新数据
	 */
	public static String getNetworkData(final String serverFilePath,
			final CallBack callBack) {
		// The text is collected on a new thread, and the result is handed over through callBack on
		// that thread.
		final StringBuilder builder = new StringBuilder();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(serverFilePath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();

					InputStream in = conn.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					JSONObject jsonObject = new JSONObject(builder.toString());
					// Parsing and reading version before calling back means that text which is not
					// JSON, or which lacks version, never reaches callBack, so the stored table is
					// not overwritten with it.
					long serverVersion = jsonObject.getLong("version");
					LogUtil.e("server jsonObject==" + jsonObject.toString());
					LogUtil.e("serverVersion==" + serverVersion);
					reader.close();
					callBack.download(builder.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return builder.toString();
	}

	// 比较版本号
	public static void versionCompare(final Context context,
			final CallBack callBack) {

		RequestQueue requestQueue = BiDeApplication.getRequestQueue(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 1.得到本地码表版本号
		final long localVersion = getLocalVersion(context, FILE_NAME);
		// 构建请求data
		params.put("request", localVersion);
		// 构建设备请求
		JSONObject jsonObjectDeviceData = new JSONObject(
				Constants.getDeviceData(context));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(params);
		String url = "https://www.carhire.example/api/v1/app/syscode/version";
		LogUtil.e("url=" + url);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				url, jsonRequestParams, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject result) {
						LogUtil.e("compare version result=" + result);
						try {
							int status = result.getInt("status");
							if (status == 1) {
								JSONObject dataJson = result
										.getJSONObject("data");
								long serverVersion = Long.parseLong(dataJson
										.getString("version"));
								LogUtil.e("localVersion==" + localVersion);
								LogUtil.e("serverVersion==" + serverVersion);
								// Downloads only when the server is strictly newer: local 3 and
								// server 5 passes the file path, while equal versions pass null.
								if (localVersion < serverVersion) {
									// 得到服务器上的码表文件下载路径
									String filepath = dataJson
											.getString("filepath");
									callBack.download(filepath);
									LogUtil.e("下载");
								} else {
									LogUtil.e("不下载");
									callBack.download(null);
								}
							} else {
								// A non-1 status, and a transport error below, also pass null. A
								// JSONException only logs and calls nothing.
								callBack.download(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callBack.download(null);

					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The body is the serialised jsonRequestParams, so the header declares JSON in
				// UTF-8.
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		requestQueue.add(request);
	}

	// 计算租金：整周按6天计，不足一周按天计，剩余满8小时按一天计，否则按小时折算；不足一周的部分至多按6天计
	public static int calculateRent(Date beginDate, Date endDate,
			double rentDay) {
		// Milliseconds become hours at 3.6E06 ms per hour. A 200-hour span gives week 1 (168 h),
		// days 1 (32 h) and 8 leftover hours.
		double hours = (endDate.getTime() - beginDate.getTime()) * 1.0 / 3.6E06;
		int week = (int) (hours / 168.0);
		int days = (int) (hours % 168.0 / 24.0);
		double hour = hours % 168.0 % 24.0;
		// Leftover hours round up to a whole hour before the 8-hour test, so 5.2 becomes 6.
		hour = new BigDecimal(hour).setScale(0, BigDecimal.ROUND_UP)
				.doubleValue();
		// Leftover hours of 8 or more count as a whole extra day. days is at most 6 before this
		// step, so it can reach 7 here.
		if (hour >= 8.0) {
			days++;
			hour = 0.0;
		}
		// With rentDay 100, 200 hours gives days 2, so the rent is 600 + min(600, 200) = 800. 30
		// hours gives 100 + 100/8*6 = 175, and 29 hours gives 162.5, which the cast cuts to 162.
		// The min caps the part under a week at 6 days.
		return (int) (week * (6.0 * rentDay) + Math.min(6.0 * rentDay, days * rentDay + rentDay / 8.0
				* hour));
	}

}
