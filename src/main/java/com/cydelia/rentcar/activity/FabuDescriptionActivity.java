/*
 * Edits the car's description text. It reads both CarRequest extras, prefills the field from the
 * key request's boast, and on save requires non-empty text, writes it into both requests and
 * returns them with RESULT_OK.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.MyToast;

public class FabuDescriptionActivity extends BaseActivity {

	private EditText etDescription = null;
	ProgressBar progressBar = null;

	CarRequest carRequestKey = null;
	CarRequest carRequestValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_description);
		setTitle(this, "夸夸我的爱车");
		// Both extras must be present; the key request supplies the text shown at start.
		carRequestKey = (CarRequest) getIntent().getExtras().get("carRequestKey");
		carRequestValue = (CarRequest) getIntent().getExtras().get("carRequestValue");
		etDescription = (EditText) findViewById(R.id.etDescription);
		etDescription.setText(carRequestKey.getBoast());
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		}
	}

	public void btnSave(View view) {
		// Trimming makes whitespace-only input count as empty and strips outer spaces from the
		// stored text.
		String des = etDescription.getText().toString().trim();
		if (des.equals("")) {
			MyToast.showToast(this, "请输入您对爱车的夸奖哟");
			return;
		} else {
			// The same text goes into both requests, so the pair stays in step.
			carRequestKey.setBoast(des);
			carRequestValue.setBoast(des);
			Intent intent = new Intent();
			intent.putExtra("carRequestKey", carRequestKey);
			intent.putExtra("carRequestValue", carRequestValue);
			setResult(RESULT_OK, intent);
			finishActivity(this);
		}
	}
}
