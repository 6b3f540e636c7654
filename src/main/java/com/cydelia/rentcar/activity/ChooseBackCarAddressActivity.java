/*
 * Lets the user edit the return-car address. The field is prefilled from the address extra, and
 * saving returns the trimmed text under the same extra with RESULT_OK, so the caller reads it back
 * by that key.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.util.MyToast;

public class ChooseBackCarAddressActivity extends BaseActivity {

	EditText etAddress = null;
	String address = null;

	@Override
	public void btnClick(View view) {
		super.btnClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_back_car_address_activity);
		setTitle(this, "还车地点");
		address = getIntent().getExtras().getString("address");
		etAddress = (EditText) findViewById(R.id.etAddress);
		etAddress.setText(address);
	}
	
	public void btnSave(View view){
		address = etAddress.getText().toString().trim();
		// Because the text is trimmed first, whitespace-only input counts as empty and keeps the
		// screen open with a prompt.
		if (address.equals("")) {
			MyToast.showToast(ChooseBackCarAddressActivity.this, "请输入还车地点");
		}else{
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(RESULT_OK,intent);
			finishActivity(ChooseBackCarAddressActivity.this);
		}
	}

}
