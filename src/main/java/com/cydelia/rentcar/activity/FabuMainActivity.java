/*
 * Hub screen for publishing a car. It holds a pair of CarRequest objects, carRequestKey and
 * carRequestValue, and hands both to a sub-screen for each section through startActivityForResult.
 * When a sub-screen returns, onActivityResult takes back the edited pair and marks that section's
 * label. The request code chosen in btnClick picks the branch in onActivityResult, so the two must
 * stay in step. btnSave copies the stored location into the pair and calls fabu, which posts
 * carRequestKey as JSON; onResponse and onErrorResponse report the outcome through toasts.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class FabuMainActivity extends BaseActivity {

	/**
	 * Status labels, one per editor section; each is set to the edited text only when its editor
	 * returns data.
	 */
	private TextView tvCLJBXX;
	private TextView tvCLPZXX;
	private TextView tvBKZSJ;
	private TextView tvKKWDAC;
	private TextView tvYZZL;
	private TextView tvJCDZ;
	private TextView tvCZJG;
	
	/**
	 * The pair travels together to every editor and is replaced by the returned objects. Only
	 * carRequestKey is serialized and sent by fabu; carRequestValue is passed along and taken
	 * back.
	 */
	CarRequest carRequestKey = new CarRequest();
	CarRequest carRequestValue = new CarRequest();
	
	/**
	 * Shows the first picture of the car once the photo editor returns.
	 */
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
		// Location is read from SPUtil at save time and written into both requests;
		// Double.parseDouble needs numeric strings under these keys.
		String longitude = SPUtil.getValue(this, "longitude");
		String latitude = SPUtil.getValue(this, "latitude");
		
		carRequestKey.setLongitude(Double.parseDouble(longitude));
		carRequestKey.setLatitude(Double.parseDouble(latitude));
		
		carRequestValue.setLongitude(Double.parseDouble(longitude));
		carRequestValue.setLatitude(Double.parseDouble(latitude));
		
		fabu();
	}
	
	@Override
	public void btnClick(View view)
	{
		super.btnClick(view);
		// Each case sends the current pair with its own request code. onActivityResult switches on
		// the same code, so a new section needs a matching case there.
		switch (view.getId())
		{
			case R.id.a:

                Intent basicInfoIntent = new Intent();
    			basicInfoIntent.putExtra("carRequestKey", carRequestKey);
    			basicInfoIntent.putExtra("carRequestValue", carRequestValue);
    			basicInfoIntent.setClass(this, FabuCarBasicInfoActivity.class);
    			startActivityForResult(basicInfoIntent, 0);
    			
				break;
			case R.id.b:
				Intent peiZhiIntent = new Intent();
				peiZhiIntent.putExtra("carRequestKey", carRequestKey);
				peiZhiIntent.putExtra("carRequestValue", carRequestValue);
				peiZhiIntent.setClass(this, FabuCarPeiZhiInfoActivity.class);
				startActivityForResult(peiZhiIntent, 1);
				break;
			case R.id.c:
				Intent priceIntent = new Intent();
				priceIntent.setClass(this, FabuSetCarPriceActivity.class);
				priceIntent.putExtra("carRequestKey", carRequestKey);
				priceIntent.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(priceIntent, 7);
				break;
			case R.id.d:
				Intent descriptionIntent = new Intent();
				descriptionIntent.setClass(this, FabuDescriptionActivity.class);
				descriptionIntent.putExtra("carRequestKey", carRequestKey);
				descriptionIntent.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(descriptionIntent, 3);
				break;
			case R.id.e:
				Intent cityIntent = new Intent();
				cityIntent.putExtra("carRequestKey", carRequestKey);
				cityIntent.putExtra("carRequestValue", carRequestValue);
				cityIntent.setClass(this, ChoiceCityActivity.class);
				// Choosing a city does not end the flow: its result (code 4) chains straight into
				// the address editor with code 6.
				startActivityForResult(cityIntent, 4);
				break;
			case R.id.f:
				Intent yanZhengZiLiaoIntent = new Intent();
				yanZhengZiLiaoIntent.setClass(this, FaBuYanZhengZiLiaoActivity.class);
				yanZhengZiLiaoIntent.putExtra("carRequestKey", carRequestKey);
				yanZhengZiLiaoIntent.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(yanZhengZiLiaoIntent, 5);
				break;
				
			case R.id.photo:
				Intent photoIntent = new Intent();
				photoIntent.setClass(this, FabuCarPhotoActivity.class);
				photoIntent.putExtra("carRequestKey", carRequestKey);
				photoIntent.putExtra("carRequestValue", carRequestValue);
				startActivityForResult(photoIntent, 2);
				break;
				
			case R.id.bukezushijian:
				// The calendar editor receives only carRequestKey and returns it under the "value"
				// extra, which the Utils.CALENDAR case handles.
				jumpForResultAndSetData(this, CalendarSetNoRentTimeActivity.class, carRequestKey, Utils.CALENDAR);
				break;
		}
	}
	
	
	/**
	 * Serializes carRequestKey with Gson, parses that text back into a JSONObject and posts it
	 * under the "request" key. Any exception while building or sending shows a toast instead.
	 */
	public void fabu()
	{
		Gson gson = new Gson();
		String requestJson = gson.toJson(carRequestKey);
		Log.e( "发布车辆的参数", requestJson + "");
		HashMap<String, Object> map = new HashMap<String, Object>();
		try
		{
			map.put("request", new JSONObject(gson.toJson(carRequestKey)));
			getJSON(map, "https://www.carapp.example/api/v1/app/car/publish_set", this, progressBar, "车辆发布");
		} catch (Exception e)
		{
			e.printStackTrace();
			MyToast.showToast(this, "车辆数据编辑错误，请重新编辑再发布");
		}
	}
	
	@Override
	public void onResponse(JSONObject response)
	{
		super.onResponse(response);
		try
		{
			// Status "1" means the car went to review and the screen closes. Any other status
			// shows errorMsg followed by errorCode, and a missing field falls into the catch.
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
		// A null data Intent, as when an editor finishes without setResult, leaves both requests
		// and all labels unchanged and skips the super call.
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
	    			// The URL is built from the first entry of getCarInfoPics, so the photo editor
	    			// is expected to return at least one picture.
	    			photo.setImageUrl("https://pic.carapp.example/" + carRequestKey.getCarInfoPics().get(0).getPicUrl(), R.drawable.default_car);
					break;
				case 3:
					carRequestKey = (CarRequest) data.getExtras().get("carRequestKey");
					carRequestValue = (CarRequest) data.getExtras().get("carRequestValue");
					tvKKWDAC.setText("已编辑");
					break;
				case 4:
					// Both area fields take the same "key" extra from the city screen. The updated
					// key is then forwarded to the address editor, whose result arrives as case 6.
					carRequestKey.setAreaRegion(data.getExtras().getString("key"));
					carRequestKey.setAreaPrefecture(data.getExtras().getString("key"));
					
					Intent addressIntent = new Intent();
					addressIntent.putExtra("carRequestKey", carRequestKey);
					addressIntent.putExtra("carRequestValue", carRequestValue);
					addressIntent.setClass(this, RentCarAddressActivity.class);
					startActivityForResult(addressIntent, 6);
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
				case Utils.CALENDAR:
					// Only carRequestKey is replaced here; carRequestValue keeps its earlier
					// state.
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
