/*
 * Lets the user pick a daily rental price with a slider scaled against a suggested price fetched
 * from the server. onCreate takes the CarRequest pair from the calling Intent and requests the
 * suggestion for the car's model, closing at once if no model is set. onResponse stores the
 * suggestion in carPrice and, if a price was set earlier, moves the slider back to it. Moving the
 * slider writes rentDay into both requests, while the isPrice toggle is copied into them only when
 * btnSave returns the pair with RESULT_OK.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FabuSetCarPriceActivity extends BaseActivity {
	private SeekBar seekBar = null;
	private TextView tvPrice = null;
	
	CarRequest carRequestKey = null;
	CarRequest carRequestValue = null;
	
	private TextView tvLowest;
	private TextView tvHighest;
	
	private ImageView ivYiJia = null;

	/**
	 * Local copy of the toggle shown by ivYiJia; it is written into the requests only in btnSave.
	 */
	boolean isPrice = false;
	
	private View loadingView = null;
	
	/**
	 * Suggested price from the server. Until it arrives it is 0, so every slider position gives a
	 * price of 0.
	 */
	private int carPrice = 0;
	
	private TextView tvAdvicePrice = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_set_car_price);
		setTitle(this, "设置车辆价格");
		
		loadingView =  findViewById(R.id.loadingView);
		
		carRequestKey = (CarRequest) getIntent().getExtras().get("carRequestKey");
		carRequestValue = (CarRequest) getIntent().getExtras().get("carRequestValue");
		
		
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		tvLowest = (TextView) findViewById(R.id.tv1);
		tvHighest = (TextView) findViewById(R.id.tv2);
		ivYiJia = (ImageView) findViewById(R.id.ivYiJia);
		
		tvAdvicePrice = (TextView) findViewById(R.id.tvAdvicePrice);
		
		tvPrice.setText(0 + "元人民币");
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Integer arithmetic truncates at each step. For carPrice 150000 and progress 50:
				// 150000*50/100/1000 = 75, doubled to 150. Because doubling comes last, the result
				// is always even.
				tvPrice.setText(carPrice * progress  / 100 / 1000 * 2 + "元人民币");
				
				carRequestKey.setRentDay(carPrice * progress  / 100 / 1000 * 2);
				carRequestValue.setRentDay(carPrice * progress  / 100 / 1000 * 2);
				
			}
		});
		
		// The toggle starts from the value already saved in carRequestValue.
		if (carRequestValue.getIsPrice())
		{
			ivYiJia.setImageResource(R.drawable.yijiayes);
			isPrice = true;
		}
		else
		{
			ivYiJia.setImageResource(R.drawable.yijiano);
			isPrice = false;
		}
		
	
			String carBrand = carRequestKey.getModel();
			
			// Without a model there is nothing to price, so the screen shows a toast and closes
			// before any request is sent.
			if (carBrand != null && !carBrand.equals("")) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("request", carBrand);
				getJSON2(map,"https://www.carapp.example/api/v1/app/car/price", this, getViewList(this, 3));
			} else {
				MyToast.showToast(this, "请先选择车辆型号！");
				finishActivity(this);
			}
		
		
		
	}
	
	@Override
	public void btnClick(View view) {
	    switch (view.getId())
	    { 
	    // Retrying after a failed load resends the same price request for the current model.
	    case R.id.loadFail:
	    	HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("request", carRequestKey.getModel());
			getJSON2(map,"https://www.carapp.example/api/v1/app/car/price", this, getViewList(this, 3));
	    	break;
		case R.id.back:
			finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * This is the only place here that calls setResult, so the pair and the toggle reach the
	 * caller only through this button.
	 */
	public void btnSave(View v) {

		Intent intent = new Intent();
		
		carRequestKey.setIsPrice(isPrice);
		carRequestValue.setIsPrice(isPrice);
		intent.putExtra("carRequestKey",carRequestKey);
		intent.putExtra("carRequestValue",carRequestValue);
		setResult(RESULT_OK, intent);
		finishActivity(this);
	}
	
	public void btnYiJia(View view)
	{

		if(isPrice)
		{
			ivYiJia.setImageResource(R.drawable.yijiano);
		}
		else
		{
			ivYiJia.setImageResource(R.drawable.yijiayes);
		}
	
		isPrice = !isPrice;
	}
	
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			if (response.getString("status").equals("1"))
			{
				carPrice = Integer.parseInt(response.getJSONObject("data").getString("price"));
				tvAdvicePrice.setText("建议日租价：" + carPrice + "元");
				// The slider is restored once the price is known, the inverse of onProgressChanged.
				if (carRequestValue.getRentDay() != 0) {
					// Ceiling division finds the smallest progress whose price reaches rentDay.
					// For rentDay 150 and carPrice 150000: (75*100000 + 149999) / 150000 = 50,
					// which onProgressChanged maps back to 150.
					seekBar.setProgress((carRequestValue.getRentDay() / 2 * 100000 + carPrice - 1) / carPrice);
				}
			}
			else
			{
				MyToast.showToast(FabuSetCarPriceActivity.this, "获取车辆价格失败\n" + response.getString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MyToast.showToast(FabuSetCarPriceActivity.this, "获取车辆价格失败\n");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(FabuSetCarPriceActivity.this, "连接服务器失败");
	}

}
