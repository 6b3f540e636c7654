/*
 * Edits the basic details of a car listing, working on two CarRequest objects passed in as extras:
 * carRequestKey holds the chosen codes and carRequestValue the matching display labels. onCreate
 * binds the views, reads both objects and calls showInfo, which seeds the per-field key strings
 * and the labels. Each btn handler opens a picker for a result, and onActivityResult stores the
 * returned code in a key field and the returned label in the TextView and in carRequestValue.
 * btnSave checks the required keys, copies them and the plate number into carRequestKey, and hands
 * both objects back with RESULT_OK.
 */
package com.cydelia.rentcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.Utils;

public class FabuCarBasicInfoActivity extends BaseActivity{
	
/**
 * 发布车辆基本信息
 */
	private TextView tvPinPaiXingHao,tvBianSuXiang,tvPaiLiang,tvZhuCeNianFen,tvKeZaiRenShu,
					tvXingShiLiCheng,tvCheLiangPeiZhi,tvCheLiangLeiXing,tvYouXing,tvChooseProvence,tvChooseCity;
	/**
	 * Codes for each field; btnSave fills it in place and returns it under the same extra name it
	 * arrived with.
	 */
	CarRequest carRequestKey = null;
	/**
	 * Display labels for the same fields; onActivityResult updates it as each pick arrives, so it
	 * already holds new labels before save, and it is returned alongside carRequestKey.
	 */
	CarRequest carRequestValue = null;
	private EditText etCardId = null;
	
	/**
	 * Selected code for each field. Null or empty means the field has not been chosen, and btnSave
	 * refuses to save while any of them is. They are seeded from carRequestKey in showInfo.
	 */
	String PinPaiXingHaoKey = null;
	String BianSuXiangKey = null;
	String PaiLiangKey = null;
	String ZhuCeNianFenKey = null;
	String KeZaiRenShuKey = null;
	String XingShiLiChengKey = null;
	/**
	 * Set only by the configuration picker; it is not seeded in showInfo, not checked by btnSave
	 * and not copied into carRequestKey.
	 */
	String CheLiangPeiZhiKey = null;
	String CheLiangLeiXingKey = null;
	String YouXingKey = null;
	String ProvenceKey = null;
	String CityKey = null;
	ProgressBar progressBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_car_basic_info);
		setTitle(this,"汽车基本信息");
		// initView has to run before showInfo, because showInfo writes into the views that
		// initView looks up.
		initView();	
		
		Intent intent = getIntent();
		// getExtras() is used without a check, so the screen must be started with both CarRequest
		// extras; if either is missing, showInfo throws when it reads from it.
		carRequestKey = (CarRequest)intent.getExtras().get("carRequestKey");
		carRequestValue = (CarRequest)intent.getExtras().get("carRequestValue");
		showInfo();
	}
	
	private void initView(){
		tvPinPaiXingHao = (TextView)findViewById(R.id.tvPinPaiXingHao);
		tvBianSuXiang = (TextView)findViewById(R.id.tvBianSuXiang);
		tvPaiLiang = (TextView)findViewById(R.id.tvPaiLiang);
		tvZhuCeNianFen = (TextView)findViewById(R.id.tvZhuCeNianFen);
		tvKeZaiRenShu = (TextView)findViewById(R.id.tvKeZaiRenShu);
		tvXingShiLiCheng = (TextView)findViewById(R.id.tvXingShiLiCheng);
		tvCheLiangPeiZhi = (TextView)findViewById(R.id.tvCheLiangPeiZhi);
		tvCheLiangLeiXing = (TextView)findViewById(R.id.tvCheLiangLeiXing);
		tvYouXing = (TextView)findViewById(R.id.tvYouXing);
		etCardId = (EditText)findViewById(R.id.etCardId);
		tvChooseCity = (TextView)findViewById(R.id.tvChooseCity);
		tvChooseProvence = (TextView)findViewById(R.id.tvChooseProvence);
	}
	
	public void showInfo(){
		// Keys are taken from carRequestKey, so an already completed form passes btnSave without
		// anything being picked again.
		PinPaiXingHaoKey = carRequestKey.getModel();
		BianSuXiangKey = carRequestKey.getGearbox();
		PaiLiangKey = carRequestKey.getDisplacement();
		ZhuCeNianFenKey = carRequestKey.getRegYear();
		KeZaiRenShuKey = carRequestKey.getLoadUsers();
		XingShiLiChengKey = carRequestKey.getMileage();
		CheLiangLeiXingKey = carRequestKey.getShape();
		YouXingKey = carRequestKey.getOilType();
		ProvenceKey = carRequestKey.getCardProvince();
		CityKey = carRequestKey.getCardCity();
		
		// Labels come from carRequestValue while the keys above come from carRequestKey, so the
		// two objects must describe the same choices.
		tvPinPaiXingHao.setText(carRequestValue.getModel());
		tvBianSuXiang.setText(carRequestValue.getGearbox());
		tvPaiLiang.setText(carRequestValue.getDisplacement());
		tvZhuCeNianFen.setText(carRequestValue.getRegYear());
		tvKeZaiRenShu.setText(carRequestValue.getLoadUsers());
		tvXingShiLiCheng.setText(carRequestValue.getMileage());
		// The configuration row gets a fixed label rather than a value from either request.
		tvCheLiangPeiZhi.setText("已编辑");
		tvCheLiangLeiXing.setText(carRequestValue.getShape());
		tvYouXing.setText(carRequestValue.getOilType());
		// Province and city labels are replaced only when non-empty; otherwise the layout's own
		// text stays in place.
		if(carRequestValue.getCardProvince()!=null && !carRequestValue.getCardProvince().equals("")){
			tvChooseProvence.setText(carRequestValue.getCardProvince());
		}
		if(carRequestValue.getCardCity()!=null &&!carRequestValue.getCardCity().equals("")){
			tvChooseCity.setText(carRequestValue.getCardCity());
		}
		// The plate number is shown from carRequestValue; btnSave reads it back from this
		// EditText.
		etCardId.setText(carRequestValue.getCardNo());
	}
	
	/**
	 * Only the back button id is handled; any other id does nothing.
	 */
	public void btnClick(View v){
		switch(v.getId()){
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	
	/**
	 * Brand and model come from CarBrandActivity, and its result is routed to this field by the
	 * Utils.PinPaiXingHao request code.
	 */
	public void btnPinPaiXingHao(View v){
		Intent intent = new Intent();
		intent.setClass(this, CarBrandActivity.class);
		startActivityForResult(intent, Utils.PinPaiXingHao);
	}
	
	public void btnSave(View v){
		// Checks run with the plate first, then the fields in screen order, and only the first
		// failure is shown. The plate number is trimmed, so whitespace alone counts as empty. Only
		// null or an empty key marks a code as unchosen.
		if(TextUtils.isEmpty(ProvenceKey) || TextUtils.isEmpty(CityKey) || etCardId.getText().toString().trim().equals("")){
			MyToast.showToast(this, "请输入车牌");
		}else if(TextUtils.isEmpty(PinPaiXingHaoKey)){
			MyToast.showToast(this, "请选择品牌型号");
		}else if(TextUtils.isEmpty(BianSuXiangKey)){
			MyToast.showToast(this, "请选择变速箱");
		}else if(TextUtils.isEmpty(PaiLiangKey)){
			MyToast.showToast(this, "请选择排量");
		}else if(TextUtils.isEmpty(ZhuCeNianFenKey)){
			MyToast.showToast(this, "请选择注册年份");
		}else if(TextUtils.isEmpty(KeZaiRenShuKey)){
			MyToast.showToast(this, "请选择可载人数");
		}else if(TextUtils.isEmpty(XingShiLiChengKey)){
			MyToast.showToast(this, "请选择行使里程");
		}else if(TextUtils.isEmpty(CheLiangLeiXingKey)){
			MyToast.showToast(this, "请选择车辆类型");
		}else if(TextUtils.isEmpty(YouXingKey)){
			MyToast.showToast(this, "请选择油型");
		}else{
			// Codes go into carRequestKey here, while the labels in carRequestValue were already
			// kept current by onActivityResult, so only the plate number is written to both.
			Intent intent = new Intent();
			carRequestKey.setModel(PinPaiXingHaoKey);
			carRequestKey.setGearbox(BianSuXiangKey);
			carRequestKey.setDisplacement(PaiLiangKey);
			carRequestKey.setRegYear(ZhuCeNianFenKey);
			carRequestKey.setLoadUsers(KeZaiRenShuKey);
			carRequestKey.setMileage(XingShiLiChengKey);
			carRequestKey.setShape(CheLiangLeiXingKey);
			carRequestKey.setOilType(YouXingKey);
			carRequestKey.setCardProvince(ProvenceKey);
			carRequestKey.setCardCity(CityKey);
			carRequestKey.setCardNo(etCardId.getText().toString().trim());
			carRequestValue.setCardNo(etCardId.getText().toString().trim());
			// Both objects are returned under the same extra names onCreate reads, so the caller
			// can pass them straight back into this screen.
			intent.putExtra("carRequestKey", carRequestKey);
			intent.putExtra("carRequestValue", carRequestValue);
			setResult(Activity.RESULT_OK, intent);
			// This calls finish() directly, whereas the back button goes through finishActivity.
			finish();
		}
	}
	/**
	 * Each list picker passes one Utils constant twice, once to select the asset data and once as
	 * the request code, which onActivityResult then uses to decide which field the result fills.
	 */
	public void btnBianSuXiang(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.BianSuXiang));
		intent.putExtra("title", "变速箱");
		startActivityForResult(intent, Utils.BianSuXiang);
	}
	public void btnPaiLiang(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.PaiLiang));
		intent.putExtra("title", "排量");
		startActivityForResult(intent, Utils.PaiLiang);
	}
	public void btnZhuCeNianFen(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.ZhuCeNianFen));
		intent.putExtra("title", "注册年份");
		startActivityForResult(intent, Utils.ZhuCeNianFen);
	}
	public void btnKeZaiRenShu(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.KeZaiRenShu));
		intent.putExtra("title", "可载人数");
		startActivityForResult(intent, Utils.KeZaiRenShu);
	}
	public void btnXingShiLiCheng(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.XingShiLiCheng));
		intent.putExtra("title", "行驶里程");
		startActivityForResult(intent, Utils.XingShiLiCheng);
	}
	public void btnCheLiangPeiZhi(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.CheLiangPeiZhi));
		intent.putExtra("title", "车辆配置");
		startActivityForResult(intent, Utils.CheLiangPeiZhi);
	}
	public void btnCheLiangLeiXing(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.CheLiangLeiXing));
		intent.putExtra("title", "车辆类型");
		startActivityForResult(intent, Utils.CheLiangLeiXing);
	}
	public void btnYouXing(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.YouXing));
		intent.putExtra("title", "油型");
		startActivityForResult(intent, Utils.YouXing);
	}
	public void btnChooseProvence(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.CAR_PROVINCE));
		intent.putExtra("title", "车牌省");
		startActivityForResult(intent, Utils.CAR_PROVINCE);
	}
	public void btnChooseCity(View v){
		Intent intent = new Intent(this,CommonListActivity.class);
		intent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.CAR_CITY));
		intent.putExtra("title", "车牌市");
		startActivityForResult(intent, Utils.CAR_CITY);
	}
	
	/**
	 * resultCode is not checked: any returned Intent is applied, and a null Intent leaves every
	 * field as it was. Each result carries the code under "key" and the label under "value".
	 * Because these are switch case labels, the Utils request codes must be distinct compile-time
	 * constants.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			switch(requestCode){
			case Utils.PinPaiXingHao:
				Log.e("品牌型号", data.getExtras().getString("value"));
				tvPinPaiXingHao.setText(data.getExtras().getString("value"));
				PinPaiXingHaoKey = data.getExtras().getString("key");
				carRequestValue.setModel(data.getExtras().getString("value"));
				break;
				
			case Utils.BianSuXiang:
				tvBianSuXiang.setText(data.getExtras().getString("value"));
				BianSuXiangKey = data.getExtras().getString("key");
				carRequestValue.setGearbox(data.getExtras().getString("value"));
				break;
			case Utils.PaiLiang:
				tvPaiLiang.setText(data.getExtras().getString("value"));
				PaiLiangKey = data.getExtras().getString("key");
				carRequestValue.setDisplacement(data.getExtras().getString("value"));
				break;
			case Utils.ZhuCeNianFen:
				tvZhuCeNianFen.setText(data.getExtras().getString("value"));
				ZhuCeNianFenKey = data.getExtras().getString("key");
				carRequestValue.setRegYear(data.getExtras().getString("value"));
				break;
			case Utils.KeZaiRenShu:
				tvKeZaiRenShu.setText(data.getExtras().getString("value"));
				KeZaiRenShuKey = data.getExtras().getString("key");
				carRequestValue.setLoadUsers(data.getExtras().getString("value"));
				break;
			case Utils.XingShiLiCheng:
				tvXingShiLiCheng.setText(data.getExtras().getString("value"));
				XingShiLiChengKey = data.getExtras().getString("key");
				carRequestValue.setMileage(data.getExtras().getString("value"));
				break;
			// Unlike the other cases, neither request object is updated, so this pick is not part
			// of what btnSave returns.
			case Utils.CheLiangPeiZhi:
				tvCheLiangPeiZhi.setText(data.getExtras().getString("value"));
				CheLiangPeiZhiKey = data.getExtras().getString("key");
				break;
			case Utils.CheLiangLeiXing:
				tvCheLiangLeiXing.setText(data.getExtras().getString("value"));
				CheLiangLeiXingKey = data.getExtras().getString("key");
				carRequestValue.setShape(data.getExtras().getString("value"));
				break;
			case Utils.YouXing:
				tvYouXing.setText(data.getExtras().getString("value"));
				YouXingKey = data.getExtras().getString("key");
				carRequestValue.setOilType(data.getExtras().getString("value"));
				break;
			// Province and city are picked independently; choosing a new province does not clear
			// CityKey.
			case Utils.CAR_PROVINCE:
				tvChooseProvence.setText(data.getExtras().getString("value"));
				ProvenceKey = data.getExtras().getString("key");
				carRequestValue.setCardProvince(data.getExtras().getString("value"));
				break;
			case Utils.CAR_CITY:
				tvChooseCity.setText(data.getExtras().getString("value"));
				CityKey = data.getExtras().getString("key");
				carRequestValue.setCardCity(data.getExtras().getString("value"));
				break;
			}
		}
	}
	
}
