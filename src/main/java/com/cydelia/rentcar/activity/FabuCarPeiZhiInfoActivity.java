/*
 * Shows and edits the yes/no equipment rows of a car listing, using the same carRequestKey and
 * carRequestValue extras as FabuCarBasicInfoActivity. showInfo sets three rows from
 * carRequestKey's isTc, isDcld and isGps flags; tvZhenPiZuoYi and tvXingCheJiLuYi have no flag and
 * start at "有". Each row button opens showChooseDialog with a row index. The dialog's buttons set
 * that row's label and, for indices 0, 2 and 3, the matching flag on both objects. btnSave returns
 * both objects with RESULT_OK.
 */
package com.cydelia.rentcar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.CarRequest;

public class FabuCarPeiZhiInfoActivity extends BaseActivity{
	
	private TextView tvTianChuangPeiZhi,tvZhenPiZuoYi,
					tvDaoCheLeiDa,tvDaoHangYi,tvXingCheJiLuYi;
	
	CarRequest carRequestKey = null;
	CarRequest carRequestValue = null;
	ProgressBar progressBar = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_car_peizhi_info);
		setTitle(this, "车辆配置信息");
		
		Intent intent = getIntent();
		carRequestKey = (CarRequest)intent.getExtras().get("carRequestKey");
		carRequestValue = (CarRequest)intent.getExtras().get("carRequestValue");
		// initView also calls showInfo, so the extras must be read before it, as they are here.
		initView();
	}
	
	private void initView(){
		tvTianChuangPeiZhi = (TextView)findViewById(R.id.tvTianChuangPeiZhi);
		tvZhenPiZuoYi = (TextView)findViewById(R.id.tvZhenPiZuoYi);
		tvDaoCheLeiDa = (TextView)findViewById(R.id.tvDaoCheLeiDa);
		tvDaoHangYi = (TextView)findViewById(R.id.tvDaoHangYi);
		tvXingCheJiLuYi = (TextView)findViewById(R.id.tvXingCheJiLuYi);
		showInfo();
	}
	
	public void btnClick(View v){
		switch(v.getId()){
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	
	public void showInfo(){
		// Each flagged row shows "有" when its flag is true and "无" otherwise.
		if(carRequestKey.getIsTc()){
			tvTianChuangPeiZhi.setText("有");
		}else{
			tvTianChuangPeiZhi.setText("无");
		}
		tvZhenPiZuoYi.setText("有");
		if(carRequestKey.getIsDcld()){
			tvDaoCheLeiDa.setText("有");
		}else{
			tvDaoCheLeiDa.setText("无");
		}
		if(carRequestKey.getIsGps()){
			tvDaoHangYi.setText("有");
		}else{
			tvDaoHangYi.setText("无");
		}
		tvXingCheJiLuYi.setText("有");
	}
	
	/**
	 * No check is made: the dialogs have already written their choices into both objects, so they
	 * are returned as they now stand.
	 */
	public void btnSave(View v){
		Intent intent = new Intent();
		intent.putExtra("carRequestKey", carRequestKey);
		intent.putExtra("carRequestValue", carRequestValue);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	public void btnTianChuangPeiZhi(View v){
		showChooseDialog("天窗", 0);
	}
	public void btnZhenPiZuoYi(View v){
		showChooseDialog("真皮座椅", 1);
	}
	public void btnDaoCheLeiDa(View v){
		showChooseDialog("倒车雷达", 2);
	}
	
	/**
	 * This uses index 0, so its answer sets tvTianChuangPeiZhi and the isTc flag.
	 */
	public void btnQuDongFangShi(View v){
		showChooseDialog("驱动方式",0);
	}
	public void btnDaoHangYi(View v){
		showChooseDialog("导航仪",3);
	}
	public void btnXingCheJiLuYi(View v){
		showChooseDialog("行车记录仪",4);
	}
	
	/**
	 * type selects the row: 0 is tvTianChuangPeiZhi/isTc, 1 is tvZhenPiZuoYi, 2 is
	 * tvDaoCheLeiDa/isDcld, 3 is tvDaoHangYi/isGps and 4 is tvXingCheJiLuYi. Any other value
	 * changes nothing. It is final so the anonymous listeners can capture it.
	 */
	public void showChooseDialog(String name,final int type){
		new AlertDialog.Builder(this).
			setMessage(name).
			setPositiveButton("有", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Key and value objects are set together so they stay in step; rows 1 and 4
					// change only their text.
					switch(type){
					case 0:
						tvTianChuangPeiZhi.setText("有");
						carRequestKey.setIsTc(true);
						carRequestValue.setIsTc(true);
						break;
					case 1:
						tvZhenPiZuoYi.setText("有");
						break;
					case 2:
						tvDaoCheLeiDa.setText("有");
						carRequestKey.setIsDcld(true);
						carRequestValue.setIsDcld(true);
						break;
					case 3:
						tvDaoHangYi.setText("有");
						carRequestKey.setIsGps(true);
						carRequestValue.setIsGps(true);
						break;
					case 4:
						tvXingCheJiLuYi.setText("有");
						break;
					}
				}
			}).
			setNegativeButton("无", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Mirrors the positive branch with "无" and false; closing the dialog without
					// pressing a button leaves everything unchanged.
					switch(type){
					case 0:
						tvTianChuangPeiZhi.setText("无");
						carRequestKey.setIsTc(false);
						carRequestValue.setIsTc(false);
						break;
					case 1:
						tvZhenPiZuoYi.setText("无");
						break;
					case 2:
						tvDaoCheLeiDa.setText("无");
						carRequestKey.setIsDcld(false);
						carRequestValue.setIsDcld(false);
						break;
					case 3:
						tvDaoHangYi.setText("无");
						carRequestKey.setIsGps(false);
						carRequestValue.setIsGps(false);
						break;
					case 4:
						tvXingCheJiLuYi.setText("无");
						break;
					}
				}
			}).
			show();
	}
	
}
