/*
 * Lets the user edit an already published car: onCreate posts the car id to the publish_get
 * endpoint, and onResponse fills two CarRequest objects, carRequestKey and carRequestValue, from
 * the reply's data.key and data.value. Each row's click hands both objects to a child screen with
 * its own request code. onActivityResult takes back the returned copies and marks that row "已编辑".
 * btnSave stamps the stored location on both objects and POSTs the key object to publish_set. Both
 * objects are replaced wholesale on every return, so each child screen must send both back, or the
 * edits made before it are lost.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditCarInfoActivity extends BaseActivity {

	private ProgressBar progressBar = null;

	private TextView tvCLJBXX;
	private TextView tvCLPZXX;
	private TextView tvBKZSJ;
	private TextView tvCZJG;
	private TextView tvKKWDAC;
	private TextView tvJCDZ;
	private TextView tvYZZL;

	String cardPic1 = null;
	String cardPic2 = null;
	private CacheView cvPhoto = null;

	/**
	 * Car being edited, read from the "id" intent extra; Bundle.getLong gives 0 when the extra is
	 * absent.
	 */
	private long id = 0;
	// 租车发布提交的车辆信息
	CarRequest carRequestKey = new CarRequest();
	/**
	 * Both objects start empty, so a click before the detail reply arrives still hands non-null
	 * objects to the child screens.
	 */
	CarRequest carRequestValue = new CarRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_car_info_activity);

		id = getIntent().getExtras().getLong("id");

		setTitle(EditCarInfoActivity.this, "编辑车辆");

		cvPhoto = (CacheView) findViewById(R.id.cvPhoto);

		progressBar = (ProgressBar) findViewById(R.id.psb);

		tvCLJBXX = (TextView) findViewById(R.id.tvCLJBXX);
		tvCLPZXX = (TextView) findViewById(R.id.tvCLPZXX);
		tvBKZSJ = (TextView) findViewById(R.id.tvBKZSJ);
		tvCZJG = (TextView) findViewById(R.id.tvCZJG);
		tvKKWDAC = (TextView) findViewById(R.id.tvKKWDAC);
		tvJCDZ = (TextView) findViewById(R.id.tvJCDZ);
		tvYZZL = (TextView) findViewById(R.id.tvYZZL);

		// Request body for publish_get is just {"id": id}; the label string is passed through with
		// it.
		HashMap<String, Object> map = new HashMap();
		map.put("id", id);
		getJSON(map, "https://www.carrental.example/api/v1/app/car/publish_get", this, progressBar,
				"编辑车辆获取车辆详情");

	}

	@Override
	public void btnClick(View view) {
		super.btnClick(view);

		// Request codes used here and matched in onActivityResult: 0 basic info, 1 configuration,
		// 2 photos, 3 description, 4 city, 5 verification documents, 7 price and Utils.CALENDAR
		// for non-rentable dates; 6 is not started from a click but chained after the city result.
		switch (view.getId()) {

		// Only the key object goes to the calendar screen, and its reply is read back from the
		// "value" extra rather than "carRequestKey".
		case R.id.bukezushijian:
			jumpForResultAndSetData(EditCarInfoActivity.this, CalendarSetNoRentTimeActivity.class, carRequestKey,
					Utils.CALENDAR);
			break;// 不可租时间（日历界面）
		case R.id.d:
			Intent descriptionIntent = new Intent();
			descriptionIntent.setClass(EditCarInfoActivity.this, FabuDescriptionActivity.class);
			descriptionIntent.putExtra("carRequestKey", carRequestKey);
			descriptionIntent.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(descriptionIntent, 3);
			break;

		case R.id.e:
			// 所在城市
			Intent cityIntent = new Intent();
			cityIntent.putExtra("carRequestKey", carRequestKey);
			cityIntent.putExtra("carRequestValue", carRequestValue);
			cityIntent.setClass(EditCarInfoActivity.this, ChoiceCityActivity.class);
			startActivityForResult(cityIntent, 4);
			break;

		case R.id.f:
			Intent yanZhengZiLiaoIntent = new Intent();
			yanZhengZiLiaoIntent.setClass(EditCarInfoActivity.this, FaBuYanZhengZiLiaoActivity.class);
			yanZhengZiLiaoIntent.putExtra("carRequestKey", carRequestKey);
			yanZhengZiLiaoIntent.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(yanZhengZiLiaoIntent, 5);
			break;// 验证资料
		case R.id.a:
			Intent basicInfoIntent = new Intent();
			basicInfoIntent.putExtra("carRequestKey", carRequestKey);
			basicInfoIntent.putExtra("carRequestValue", carRequestValue);
			basicInfoIntent.setClass(EditCarInfoActivity.this, FabuCarBasicInfoActivity.class);
			startActivityForResult(basicInfoIntent, 0);
			break;// 车辆基本信息

		case R.id.cvPhoto:
			Intent photoIntent = new Intent();
			photoIntent.setClass(EditCarInfoActivity.this, FabuCarPhotoActivity.class);
			photoIntent.putExtra("carRequestKey", carRequestKey);
			photoIntent.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(photoIntent, 2);
			break;

		case R.id.b:
			Intent peiZhiIntent = new Intent();
			peiZhiIntent.putExtra("carRequestKey", carRequestKey);
			peiZhiIntent.putExtra("carRequestValue", carRequestValue);
			peiZhiIntent.setClass(EditCarInfoActivity.this, FabuCarPeiZhiInfoActivity.class);
			startActivityForResult(peiZhiIntent, 1);
			break; // 车辆配置信息

		case R.id.c:
			Intent priceIntent = new Intent();
			priceIntent.setClass(EditCarInfoActivity.this, FabuSetCarPriceActivity.class);
			priceIntent.putExtra("carRequestKey", carRequestKey);
			priceIntent.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(priceIntent, 7);
			break;// 出租价格

		default:
			break;
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(EditCarInfoActivity.this, "获取车辆详情失败-2");
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// Status is compared as the string "1"; any other value shows the server's errorMsg,
			// and a missing field throws into the catch below.
			if (response.getString("status").equals("1")) {
				Gson gson = new Gson();
				JSONObject data = response.getJSONObject("data");

				String valueJson = data.getString("value");
				// The value object is assigned before the key is parsed, so if parsing "key"
				// throws, carRequestValue is already replaced while carRequestKey keeps its old
				// content. The photo URL is built only when the picture list is non-null and
				// non-empty, so get(0) is never called on an empty list; otherwise an empty URL is
				// passed with default_car as the drawable.
				carRequestValue = gson.fromJson(valueJson, CarRequest.class);

				// 加载图片
				cvPhoto.setImageUrl(carRequestValue.getCarInfoPics() == null || carRequestValue.getCarInfoPics().isEmpty() ? "" :
						"https://pic.carrental.example/"
						+ carRequestValue.getCarInfoPics().get(0).getPicUrl(),
						R.drawable.default_car);

				String keyJson = data.getString("key");
				carRequestKey = gson.fromJson(keyJson, CarRequest.class);

			} else {

				MyToast.showToast(EditCarInfoActivity.this, "获取车辆详情失败," + response.getString("errorMsg"));

			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(EditCarInfoActivity.this, "获取车辆详情失败-1");
		}

	}

	// 上传编辑
	public void btnSave(View v) {
		// The spinner is shown before anything else; both Volley listeners hide it again once a
		// reply or error arrives.
		progressBar.setVisibility(View.VISIBLE);
		MyToast.showToast(EditCarInfoActivity.this, "上传编辑");
		RequestQueue requestQueue;
		Gson gson;
		requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());
		gson = new Gson();
		HashMap<String, Object> jsonObjectParam = new HashMap<>();

		// Device data is sent beside the car under "deviceData", giving a body of {"deviceData":
		// {...}, "request": {...}}.
		JSONObject deviceData = new JSONObject(Constants.getDeviceData(EditCarInfoActivity.this));
		jsonObjectParam.put("deviceData", deviceData);

		try {

			// 经纬度取自本地保存的位置
			String longitude = SPUtil.getValue(this, "longitude");
			String latitude = SPUtil.getValue(this, "latitude");
			// parseDouble throws when no location is stored (a null or non-numeric string), which
			// lands in the catch and returns before any request is queued.
			carRequestKey.setLongitude(Double.parseDouble(longitude));
			carRequestKey.setLatitude(Double.parseDouble(latitude));
			carRequestValue.setLongitude(Double.parseDouble(longitude));
			carRequestValue.setLatitude(Double.parseDouble(latitude));
			// Only the key object is serialized into "request"; the value object gets the
			// coordinates but is not sent.
			jsonObjectParam.put("request", new JSONObject(gson.toJson(carRequestKey)));
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(EditCarInfoActivity.this, "数据编辑错误，请重新编辑再发布");
			return;
		}

		JSONObject jsonRequestParams = new JSONObject(jsonObjectParam);

		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		LogUtil.e("url=https://www.carrental.example/api/v1/app/car/publish_set");
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
				"https://www.carrental.example/api/v1/app/car/publish_set",
				jsonRequestParams, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("编辑车辆", "返回值   " + response.toString());

						try {
							// On success the activity finishes; on a non-"1" status it stays open
							// so the user can retry.
							if (response.getString("status").equals("1")) {
								MyToast.showToast(EditCarInfoActivity.this, "车辆编辑成功");
								finishActivity(EditCarInfoActivity.this);

							} else {

								MyToast.showToast(EditCarInfoActivity.this,
										"编辑车辆不成功，" + response.getString("errorMsg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							MyToast.showToast(EditCarInfoActivity.this, "编辑车辆不成功-1");
						}
						progressBar.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("编辑车辆", "返回值   " + error.toString());
						MyToast.showToast(EditCarInfoActivity.this, "服务器连接失败，编辑车辆不成功-2");
						progressBar.setVisibility(View.GONE);
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		requestQueue.add(request);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty returns deliver no intent and are ignored; resultCode is never
		// checked, so any returned intent is applied.
		if (data != null) {
			switch (requestCode) {
			// As a case label, Utils.CALENDAR has to be a compile-time constant that differs from
			// 0 to 7.
			case Utils.CALENDAR:
				carRequestKey = (CarRequest) data.getExtras().get("value");
				tvBKZSJ.setText("已编辑");
				break;

			case 3:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				tvKKWDAC.setText("已编辑");
				break;
			case 7:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				tvCZJG.setText("已编辑");
				break;

			case 4:
				// Region and prefecture are both set from the same "key" extra of the city screen.
				carRequestKey.setAreaRegion(data.getExtras().getString("key"));
				carRequestKey.setAreaPrefecture(data.getExtras().getString("key"));
				// 设置地址
				Intent addressIntent = new Intent();
				addressIntent.putExtra("carRequestKey", carRequestKey);
				addressIntent.putExtra("carRequestValue", carRequestValue);
				addressIntent.setClass(EditCarInfoActivity.this, RentCarAddressActivity.class);
				// Picking a city immediately opens the address screen with the updated key; its
				// result comes back as code 6 below.
				startActivityForResult(addressIntent, 6);
				break;

			case 6:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				tvJCDZ.setText("已编辑");
				break;

			case 5:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				tvYZZL.setText("已编辑");
				break;

			case 0:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				tvCLJBXX.setText("已编辑");
				break;

			// Photos replace both objects but change no label text.
			case 2:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				break;

			case 1:
				carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
				carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
				tvCLPZXX.setText("已编辑");
				break;
			}

			// The superclass sees the result only when an intent came back.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
