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
import com.cydelia.rentcar.entity.CarInfoPicRequest;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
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

	private long id = 0;
	// 租车发布提交的车辆信息
	CarRequest carRequestKey = new CarRequest();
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

		HashMap<String, Object> map = new HashMap();
		map.put("id", id);
		getJSON(map, "https://www.carrental.example/api/v1/app/car/publish_get", this, progressBar,
				"编辑车辆获取车辆详情");

	}

	@Override
	public void btnClick(View view) {
		super.btnClick(view);

		switch (view.getId()) {

		case R.id.bukezushijian:
			jumpForResultAndSetData(EditCarInfoActivity.this, CalendarSetNoRentTimeActivity.class, carRequestKey,
					9527);
			break;// 不可租时间（日历界面）
		case R.id.d:
			Intent t1 = new Intent();
			t1.setClass(EditCarInfoActivity.this, FabuDescriptionActivity.class);
			t1.putExtra("carRequestKey", carRequestKey);
			t1.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(t1, 3);
			break;

		case R.id.e:
			// 所在城市
			Intent apr1 = new Intent();
			apr1.putExtra("carRequestKey", carRequestKey);
			apr1.putExtra("carRequestValue", carRequestValue);
			apr1.setClass(EditCarInfoActivity.this, ChoiceCityActivity.class);
			startActivityForResult(apr1, 4);
			break;

		case R.id.f:
			Intent faBuYanZhengZiLiaoActivity = new Intent();
			faBuYanZhengZiLiaoActivity.setClass(EditCarInfoActivity.this, FaBuYanZhengZiLiaoActivity.class);
			faBuYanZhengZiLiaoActivity.putExtra("carRequestKey", carRequestKey);
			faBuYanZhengZiLiaoActivity.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(faBuYanZhengZiLiaoActivity, 5);
			break;// 验证资料
		case R.id.a:
			Intent tt = new Intent();
			tt.putExtra("carRequestKey", carRequestKey);
			tt.putExtra("carRequestValue", carRequestValue);
			tt.setClass(EditCarInfoActivity.this, FabuCarBasicInfoActivity.class);
			startActivityForResult(tt, 0);
			break;// 车辆基本信息

		case R.id.cvPhoto:
			Intent cp1 = new Intent();
			cp1.setClass(EditCarInfoActivity.this, FabuCarPhotoActivity.class);
			cp1.putExtra("carRequestKey", carRequestKey);
			cp1.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(cp1, 2);
			break;

		case R.id.b:
			Intent ddd1 = new Intent();
			ddd1.putExtra("carRequestKey", carRequestKey);
			ddd1.putExtra("carRequestValue", carRequestValue);
			ddd1.setClass(EditCarInfoActivity.this, FabuCarPeiZhiInfoActivity.class);
			startActivityForResult(ddd1, 1);
			break; // 车辆配置信息

		case R.id.c:
			Intent price = new Intent();
			price.setClass(EditCarInfoActivity.this, FabuSetCarPriceActivity.class);
			price.putExtra("carRequestKey", carRequestKey);
			price.putExtra("carRequestValue", carRequestValue);
			startActivityForResult(price, 7);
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
			if (response.getString("status").equals("1")) {
				Gson gson = new Gson();
				JSONObject OK = response.getJSONObject("data");

				String str = OK.getString("value");
				carRequestValue = gson.fromJson(str, CarRequest.class);

				// 加载图片
				cvPhoto.setImageUrl(carRequestValue.getCarInfoPics() == null || carRequestValue.getCarInfoPics().isEmpty() ? "" :
						"https://pic.carrental.example/"
						+ ((CarInfoPicRequest) carRequestValue.getCarInfoPics().get(0)).getPicUrl(),
						R.drawable.default_car);

				String str2 = OK.getString("key");
				carRequestKey = gson.fromJson(str2, CarRequest.class);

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
		progressBar.setVisibility(View.VISIBLE);
		MyToast.showToast(EditCarInfoActivity.this, "上传编辑");
		RequestQueue requestQueue;
		Gson gson;
		requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());
		gson = new Gson();
		HashMap<String, Object> jsonObjectParam = new HashMap<>();

		JSONObject deviceData = new JSONObject(Constants.getDeviceData(EditCarInfoActivity.this));
		jsonObjectParam.put("deviceData", deviceData);

		try {

			// 经纬度取自本地保存的位置
			String xx = SPUtil.getValue(this, "longitude");
			String yy = SPUtil.getValue(this, "latitude");
			carRequestKey.setLongitude(Double.parseDouble(xx));
			carRequestKey.setLatitude(Double.parseDouble(yy));
			carRequestValue.setLongitude(Double.parseDouble(xx));
			carRequestValue.setLatitude(Double.parseDouble(yy));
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
		if (data != null) {
			switch (requestCode) {
			case 9527:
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
				carRequestKey.setAreaRegion(data.getExtras().getString("key"));
				carRequestKey.setAreaPrefecture(data.getExtras().getString("key"));
				// 设置地址
				Intent addressIntent = new Intent();
				addressIntent.putExtra("carRequestKey", carRequestKey);
				addressIntent.putExtra("carRequestValue", carRequestValue);
				addressIntent.setClass(EditCarInfoActivity.this, RentCarAddressActivity.class);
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

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
