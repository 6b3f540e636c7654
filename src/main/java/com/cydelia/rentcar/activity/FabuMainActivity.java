package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.entity.CarInfoPicRequest;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class FabuMainActivity extends BaseActivity {

	private TextView tvCLJBXX;
	private TextView tvCLPZXX;
	private TextView tvBKZSJ;
	private TextView tvKKWDAC;
	private TextView tvYZZL;
	private TextView tvJCDZ;
	private TextView tvCZJG;
	
	CarRequest carRequestKey = new CarRequest();
	CarRequest carRequestValue = new CarRequest();
	
	CacheView photo = null;
	
	ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_main);
		setTitle(this, "车辆发布");
		
		photo = (CacheView) findViewById(R.id.photo);
		progressBar = (ProgressBar) findViewById(R.id.psb);
		
		tvCLJBXX = (TextView) findViewById(R.id.tvCLJBXX);
		tvCLPZXX = (TextView) findViewById(R.id.tvCLPZXX);
		tvBKZSJ = (TextView) findViewById(R.id.tvBKZSJ);
		tvCZJG = (TextView) findViewById(R.id.tvCZJG);
		tvKKWDAC = (TextView) findViewById(R.id.tvKKWDAC);
		tvJCDZ = (TextView) findViewById(R.id.tvJCDZ);
		tvYZZL = (TextView) findViewById(R.id.tvYZZL);
	}
	
	
	/**
	 * Button事件
	 * @param view
	 */
	public void btnSave(View view)
	{
		String longitude = SPUtil.getValue(this, "longitude");
		String latitude = SPUtil.getValue(this, "latitude");
		
		carRequestKey.setLongitude(Double.parseDouble(longitude));
		carRequestKey.setLatitude(Double.parseDouble(latitude));
		
		carRequestValue.setLongitude(Double.parseDouble(longitude));
		carRequestValue.setLatitude(Double.parseDouble(latitude));
		
		fabu2();
	}
	
	@Override
	public void btnClick(View view)
	{
		super.btnClick(view);
		switch (view.getId())
		{
			case R.id.a:

                Intent i = new Intent();
    			i.putExtra("carRequestKey", carRequestKey);
    			i.putExtra("carRequestValue", carRequestValue);
    			i.setClass(this, FabuCarBasicInfoActivity.class);
    			startActivityForResult(i, 0);
    			
				break;
			case R.id.b:
				Intent i2 = new Intent();
				i2.putExtra("carRequestKey", carRequestKey);
				i2.putExtra("carRequestValue", carRequestValue);
				i2.setClass(this, FabuCarPeiZhiInfoActivity.class);
				startActivityForResult(i2, 1);
				break;
			case R.id.c:
				Intent i3 = new Intent();
				i3.setClass(this, FabuSetCarPriceActivity.class);
				i3.putExtra("carRequestKey", carRequestKey);
				i3.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(i3, 7);
				break;
			case R.id.d:
				Intent i4 = new Intent();
				i4.setClass(this, FabuDescriptionActivity.class);
				i4.putExtra("carRequestKey", carRequestKey);
				i4.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(i4, 3);
				break;
			case R.id.e:
				Intent i5 = new Intent();
				i5.putExtra("carRequestKey", carRequestKey);
				i5.putExtra("carRequestValue", carRequestValue);
				i5.setClass(this, ChoiceCityActivity.class);
				startActivityForResult(i5, 4);
				break;
			case R.id.f:
				Intent i6 = new Intent();
				i6.setClass(this, FaBuYanZhengZiLiaoActivity.class);
				i6.putExtra("carRequestKey", carRequestKey);
				i6.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(i6, 5);
				break;
				
			case R.id.photo:
				Intent i7 = new Intent();
				i7.setClass(this, FabuCarPhotoActivity.class);
				i7.putExtra("carRequestKey", carRequestKey);
				i7.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(i7, 2);
				break;
				
			case R.id.bukezushijian:
				jumpForResultAndSetData(this, CalendarSetNoRentTimeActivity.class, carRequestKey, 9527);
				break;
		}
	}
	
	
	public void fabu2()
	{
		Gson gson = new Gson();
		String aaa = gson.toJson(carRequestKey);
		Log.e( "发布车辆的参数", aaa + "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		try
		{
			map.put("request", new JSONObject(gson.toJson(carRequestKey)));
			getJSON(map, "https://www.carapp.example/api/v1/app/car/publish_set", this, progressBar, "车辆发布");
		} catch (Exception e1)
		{
			e1.printStackTrace();
			MyToast.showToast(this, "车辆数据编辑错误，请重新编辑再发布");
		}
	}
	
	@Override
	public void onResponse(JSONObject response)
	{
		super.onResponse(response);
		try
		{
			if (response.getString("status").equals("1"))
			{
				MyToast.showToast(FabuMainActivity.this, "车辆发布成功，正在等待审核");
				finishActivity(this);
			}
			else
			{
				MyToast.showToast(FabuMainActivity.this, response.getString("errorMsg") + response.getString("errorCode"));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			MyToast.showToast(FabuMainActivity.this, "车辆发布失败-1");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		super.onErrorResponse(error);
		MyToast.showToast(FabuMainActivity.this, "服务器连接失败，车辆发布失败-2");
	}
	

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			switch (requestCode)
			{
				case 0:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvCLJBXX.setText("已编辑");
					break;
				case 1:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvCLPZXX.setText("已编辑");
					break;
				case 2:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
	    			photo.setImageUrl("https://pic.carapp.example/" + ((CarInfoPicRequest) carRequestKey.getCarInfoPics().get(0)).getPicUrl(), R.drawable.default_car);
					break;
				case 3:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvKKWDAC.setText("已编辑");
					break;
				case 4:
					carRequestKey.setAreaRegion(data.getExtras().getString("key"));
					carRequestKey.setAreaPrefecture(data.getExtras().getString("key"));
					
					Intent i5 = new Intent();
					i5.putExtra("carRequestKey", carRequestKey);
					i5.putExtra("carRequestValue", carRequestValue);
					i5.setClass(this, RentCarAddressActivity.class);
					startActivityForResult(i5, 6);
					break;
				case 5:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvYZZL.setText("已编辑");
					break;
				case 6:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvJCDZ.setText("已编辑");
					break;
				case 7:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvCZJG.setText("已编辑");
					break;
				case 9527:
					carRequestKey = (CarRequest) data.getExtras().get("value");
					tvBKZSJ.setText("已编辑");
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	
}
