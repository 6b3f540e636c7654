/*
 * Edits the delivery address held by two CarRequest objects, which arrive as the intent extras
 * carRequestKey and carRequestValue; the field is prefilled from the first one. Saving writes the
 * trimmed address into both objects and returns them to the caller with RESULT_OK. Back closes the
 * screen without setting a result.
 */
package com.cydelia.rentcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.MyToast;

/**
 * 填写交车详细地址界面
 */

public class RentCarAddressActivity extends BaseActivity {
	EditText etAddress= null;
	CarRequest carRequestKey = null;
	CarRequest carRequestValue = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rent_car_address_activity);
		// Both extras must be present. Without an extras bundle this line throws, and without
		// carRequestKey the prefill below throws.
		carRequestKey = (CarRequest) this.getIntent().getExtras()
				.get("carRequestKey");
		carRequestValue = (CarRequest) this.getIntent().getExtras().get("carRequestValue");
		etAddress = (EditText) findViewById(R.id.etAddress);
		setTitle(this, "详细地址");
		etAddress.setText(carRequestKey.getChangePostion());
	}

	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	public void btnSave(View view){
		String address = etAddress.getText().toString().trim();
		// An empty or whitespace-only address is rejected, and the screen stays open with no
		// result set.
		if(address.equals("")){
			MyToast.showToast(this, "请输入交车地址");
		}else{
			carRequestKey.setChangePostion(address);
			carRequestValue.setChangePostion(address);
			Intent intent = new Intent();
			intent.putExtra("carRequestKey", carRequestKey);
			intent.putExtra("carRequestValue", carRequestValue);
			this.setResult(Activity.RESULT_OK, intent);  
			this.finish();
		}
	}
}
