/*
 * Collects a car rental request and posts it as JSON with Volley. The request holds a gearbox, a
 * brand and model, a place, a price range, pick-up and return times, free text and a reply window.
 * onCreate binds the views and makes the five reply-window options behave as a radio group that
 * can also be cleared. btnClick handles every tap: it opens the pickers, runs the date-then-time
 * dialog chains and, on send, validates the form before calling sendInvite. onActivityResult
 * copies each picker's result into the fields that sendRequest later reads, so the validation in
 * btnClick has to run before the body is built. A reply with status 1 opens a dialog that leads to
 * YaoYueSendListActivity.
 */
package com.cydelia.rentcar.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.BiDSimpleRequest;
import com.cydelia.rentcar.entity.BideRequest;
import com.cydelia.rentcar.entity.DeviceDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.util.AnimationUtil;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.TimeUtil;
import com.cydelia.rentcar.util.Utils;
import com.cydelia.rentcar.view.AlertDialog;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BiDeActivity extends BaseActivity {
	public static final int SEND_YAOYUE = 0x1;	
	private TextView txGearbox;
	private EditText desc;
	private View loadingView;
	private TextView searchQuChe;
	private TextView txPinPai;
	private EditText edMax,edMin;
	/**
	 * Request fields filled in by onActivityResult. When the user picks nothing, their empty
	 * strings are sent as they are.
	 */
	private String gearboxParam = "",longitudeParam="106.725126",latitudeParma="26.594378";
	/**
	 * Both price strings stay "0" when both price boxes are left blank. takingTime and backTime
	 * are copied from the two time labels only after btnClick has checked them.
	 */
	private String priceMinParam="0",priceMaxParam="0",takingTime = "",backTime = "";
	private String brandParam ="",backAddr = "";
	/**
	 * The reply window in minutes, as a string. It is kept in step with the checkedNN flags and
	 * starts at "30" because checked30 starts true.
	 */
	private String timeLength = "30";
	private TextView txOption30,txOption60,txOption360,txOption720,txOption1440;
	
	
	private TextView txStartTime,txEndTime;
	
	/**
	 * A field, not a local, because each date dialog's dismiss listener creates a new one,
	 * replacing it on every chain.
	 */
	TimePickerDialog timePickerDialog;
	
	/**
	 * Shared by the start and end pickers. onDateSet and onTimeSet write them and the time dialog's dismiss
	 * listener reads them, so only one picker chain should be open at a time.
	 */
	String selectYmd;String selecthm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bide_yaoyue);
		loadingView= findViewById(R.id.loadingView);
		searchQuChe = (TextView)findViewById(R.id.searchQuChe);
		txPinPai= (TextView)findViewById(R.id.txPinPai);
		txGearbox= (TextView)findViewById(R.id.bsx);
		desc= (EditText)findViewById(R.id.desc);
		edMin= (EditText)findViewById(R.id.edMin);
		edMax= (EditText)findViewById(R.id.edMax);
		txStartTime= (TextView)findViewById(R.id.txStartTime);
		txEndTime= (TextView)findViewById(R.id.txEndTime);
		
		
		txOption30= (TextView)findViewById(R.id.t1);
		txOption60= (TextView)findViewById(R.id.t2);
		txOption360= (TextView)findViewById(R.id.t3);
		txOption720= (TextView)findViewById(R.id.t4);
		txOption1440= (TextView)findViewById(R.id.t5);
		
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// here or the icon has zero size. The same two instances are shared by all five options.
		Drawable uncheckedDrawable = getResources().getDrawable(R.drawable.ic_coupon_unchecked);
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		Drawable checkedDrawable = getResources().getDrawable(R.drawable.ic_coupon_checked);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		
		// Each option acts as a radio button that can be cleared. Tapping a checked option only
		// unchecks it and leaves timeLength as it was. Tapping an unchecked option checks it,
		// clears the other four and sets timeLength. When none is checked, btnClick refuses to
		// send.
		txOption30.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checked30){
					checked30 = false;
					txOption30.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}else{
					checked30 = true;
					checked60 = false;
					checked360 = false;
					checked720 = false;
					checked1440 = false;
					txOption30.setCompoundDrawables(checkedDrawable, null, null, null);
					txOption60.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption360.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption720.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption1440.setCompoundDrawables(uncheckedDrawable, null, null, null);
					timeLength = "30";
				}
			}
		});
		txOption60.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checked60){
					checked60 = false;
					txOption60.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}else{
					timeLength = "60";
					
					checked30 = false;
					checked60 = true;
					checked360 = false;
					checked720 = false;
					checked1440 = false;
					txOption30.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption60.setCompoundDrawables(checkedDrawable, null, null, null);
					txOption360.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption720.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption1440.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}
			}
		});
		txOption360.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checked360){
					checked360 = false;
					txOption360.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}else{
					timeLength = "360";
					
					checked30 = false;
					checked60 = false;
					checked360 = true;
					checked720 = false;
					checked1440 = false;
					txOption30.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption60.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption360.setCompoundDrawables(checkedDrawable, null, null, null);
					txOption720.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption1440.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}
			}
		});
		txOption720.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checked720){
					checked720 = false;
					txOption720.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}else{
					timeLength = "720";
				
					checked30 = false;
					checked60 = false;
					checked360 = false;
					checked720 = true;
					checked1440 = false;
					txOption30.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption60.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption360.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption720.setCompoundDrawables(checkedDrawable, null, null, null);
					txOption1440.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}
			}
		});
		txOption1440.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checked1440){
					checked1440 = false;
					txOption1440.setCompoundDrawables(uncheckedDrawable, null, null, null);
				}else{
					timeLength = "1440";
					
					checked30 = false;
					checked60 = false;
					checked360 = false;
					checked720 = false;
					checked1440 = true;
					txOption30.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption60.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption360.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption720.setCompoundDrawables(uncheckedDrawable, null, null, null);
					txOption1440.setCompoundDrawables(checkedDrawable, null, null, null);
				}
			}
		});
		
	}
	
	public void sendInvite(){
		sendRequest(3);
	}
	/**
	 * Builds a BiDSimpleRequest from the current field values and queues a POST. Volley delivers
	 * the reply to the listeners below on the main thread, and they hide loadingView in each
	 * branch. loadMode 3 also shows the loading view; other values send without it.
	 */
	public void sendRequest(int loadMode){
		if(loadMode==3){
			loadingView.setVisibility(View.VISIBLE);	
		}
		RequestQueue requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());
		String url = "https://www.carshare.example/api/v1/app/offer/add2";
		
		BiDSimpleRequest biDSimpleRequest = new BiDSimpleRequest();
		
		DeviceDO deviceData = new DeviceDO();		
		deviceData.model = Utils.getPhoneName();
		deviceData.sysVersion = Utils.getSdkVersion();
		deviceData.terminalType = "ANDROID";
		deviceData.uuid = Utils.getUUID(this);		
			
		AccountDO loginUser = SPUtil.getUserInfo(this);
		
		 // With no stored user, the device record carries an empty userId.
		 if(loginUser==null){
			deviceData.userId = "";
		}else{
			deviceData.userId = loginUser.getId()+"";
		}
				
		BideRequest bideRequest = new BideRequest();
					
		bideRequest.backAddr = backAddr;
		bideRequest.backTime = TimeUtil.getYmdByFormat(backTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
		bideRequest.brand = brandParam;
		bideRequest.carMode = modelParam;
		bideRequest.descp = desc.getText().toString().trim();
		bideRequest.email = "";
		bideRequest.endDate = "";
		// expectedPrice and expectedPrice2 carry the lower and upper bound. "0" for both means no
		// price range was given.
		bideRequest.expectedPrice = priceMinParam;
		bideRequest.expectedPrice2 = priceMaxParam;
		bideRequest.gearbox = gearboxParam;
		bideRequest.sendTime = "";
		bideRequest.takingTime = TimeUtil.getYmdByFormat(takingTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
		bideRequest.telephone = "";
		bideRequest.timeLength = timeLength;
		
		biDSimpleRequest.setRequest(bideRequest);
		biDSimpleRequest.setDeviceData(deviceData);
		
		 Gson gson = new Gson();		
		 JSONObject jsonRequestParams = null;
		try {
			// Gson serialises the whole object, and the text is parsed back into a JSONObject
			// because JsonObjectRequest takes one as its body.
			jsonRequestParams = new JSONObject(gson.toJson(biDSimpleRequest));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		LogUtil.e("jsonRequestParams="+jsonRequestParams.toString());
		LogUtil.e("url="+url);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Method.POST, url, jsonRequestParams, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.e("response="+response);
					loadingView.setVisibility(View.GONE);	
				try {
					// Status 1 means success. Any other status shows the server's errorMsg
					// followed directly by errorCode in a toast.
					if(response.getInt("status")==1){//1成功
						String confirmHintString = "发送bid成功";
						String msg = "您的需求已成功发送给成千上万车星人，我们会在有效期内回复您愿望清单，请注意查收！您也可以随时在租客模块和我的模块查看明细。";
						final AlertDialog alertDialog = new AlertDialog(BiDeActivity.this).builder3(confirmHintString, msg);
						alertDialog.setPosButton(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Tapping the dialog's button opens the list of sent requests.
								AnimationUtil.jump(BiDeActivity.this, YaoYueSendListActivity.class);
							}
						});
						alertDialog.show();
					}else{
						MyToast.showToast(BiDeActivity.this, response.getString("errorMsg")+response.getString("errorCode"));
					}
				}catch (JSONException e) {
						// Lands here when the reply lacks status, or when a failed reply lacks
						// errorMsg or errorCode; it only logs and hides the loading view.
						LogUtil.e("JSONException="+e.getMessage());
						loadingView.setVisibility(View.GONE);	
						e.printStackTrace();
				}	
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("error="+error);
					loadingView.setVisibility(View.GONE);	
			}
		}){
	          @Override
	          public Map<String, String> getHeaders() {	
	                  Map<String, String> headers = new HashMap<String, String>();
	                  headers.put("Content-Type", "application/json;charset=UTF-8");	
	                  return headers;
	              }
	          };
	      // A 30 s initial timeout with one retry. Volley grows the timeout by timeout ×
	      // multiplier on a retry, so with 1.0 the second attempt may wait 60 s.
	      jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
	      requestQueue.add(jsonRequest);
	}
	
	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		// Date and time are chosen in a chain. Dismissing the date dialog after a date was set
		// opens the time dialog; a cancelled dialog leaves the text as it was.
		case R.id.startTime:
			// The pickers open at the current date and time.
			Calendar cal=Calendar.getInstance();
		    final int year=cal.get(Calendar.YEAR);
		    final int month=cal.get(Calendar.MONTH);
		    final int day=cal.get(Calendar.DAY_OF_MONTH);
		    final int hourOfDay=cal.get(Calendar.HOUR_OF_DAY);
		    final int minute=cal.get(Calendar.MINUTE);
		    // Cleared so that a value left from an earlier chain, start or end, cannot pass the
		    // null checks below.
		    selectYmd = selecthm = null;
		    
			// monthOfYear is zero-based, hence the +1, and nothing is zero-padded. For example,
			// monthOfYear 0 with day 5 gives "<year>-1-5".
			final DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
			    @Override
			    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			        //点击确定出发的动作
			        selectYmd = new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString();
			        
			      
			    }
			},year, month, day);
			
			dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// This listener runs after both OK and cancel. onDateSet runs only on OK, so a
					// null selectYmd means the date was cancelled and no time dialog opens.
					if (selectYmd == null) {
						return;
					}
					// Example: hour 9 and minute 5 give "9:5", with no zero padding. The last
					// argument selects the 24-hour view.
					timePickerDialog = new TimePickerDialog(BiDeActivity.this, new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hour, int minute) {
							selecthm = new StringBuilder().append(hour).append(":").append(minute).toString();
							
						}
					}, hourOfDay, minute, true);
					timePickerDialog.show();
					// Setting the listener after show still works, because it only has to be in
					// place before the dialog is dismissed.
					timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// If onTimeSet never ran in this opening, the text stays as it was.
							if (selecthm == null) {
								return;
							}
							txStartTime.setText(new StringBuilder().append(selectYmd).append( " ").append(selecthm));
							
						}
					});
				}
			});
			dateDialog.show();
			break;
		// The same chain as the start time. It writes to txEndTime and shares selectYmd and
		// selecthm with the start chain.
		case R.id.endTime:
			Calendar cal2=Calendar.getInstance();
			final int year2=cal2.get(Calendar.YEAR);
			final int month2=cal2.get(Calendar.MONTH);
			final int day2=cal2.get(Calendar.DAY_OF_MONTH);
			final int hourOfDay2=cal2.get(Calendar.HOUR_OF_DAY);
			final int minute2=cal2.get(Calendar.MINUTE);
			selectYmd = selecthm = null;
			
			final DatePickerDialog dateDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					selectYmd = new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString();
					
				}
			},year2, month2, day2);
			
			dateDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (selectYmd == null) {
						return;
					}
					timePickerDialog = new TimePickerDialog(BiDeActivity.this, new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hour, int minute) {
							selecthm = new StringBuilder().append(hour).append(":").append(minute).toString();
							
						}
					}, hourOfDay2, minute2, true);
					timePickerDialog.show();
					timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (selecthm == null) {
								return;
							}
							txEndTime.setText(new StringBuilder().append(selectYmd).append( " ").append(selecthm));
							
						}
					});
				}
			});
			dateDialog2.show();
			break;
		case R.id.icon_home:
			finishActivity(this);
			break;
		case R.id.viewBsx:
			Intent listIntent = new Intent(this, CommonListActivity.class);
			// The gearbox choices come from an asset list, and the pick returns with request code
			// 1.
			listIntent.putExtra("list", Utils.getInstance().getDataFromAssets(this, Utils.BianSuXiang));
			listIntent.putExtra("title", "变速箱");
			startActivityForResult(listIntent, 1);
			break;
		case R.id.viewQuChe:
			// The place picker's result returns with request code 10.
			jumpForResult(this, ChoiceCityActivity.class,10);
			break;
		case R.id.viewPinPai:
			Intent intent = new Intent();
			intent.setClass(this, CarBrandActivity.class);
			// The brand picker's result returns with request code 0.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.sendInvite:
			// Sending needs a stored user whose rent info has status "1". Otherwise the user is
			// sent to login or to renter verification.
			AccountDO loginUser = SPUtil.getUserInfo(this);
			if (loginUser == null) {
				MyToast.showToast(this, "请登录");
				AnimationUtil.jump(this, LoginActivity.class);
			} else {
				RentInfoDO rentInfoDO = loginUser.getRentInfo();
				if (rentInfoDO != null && "1".equals(rentInfoDO.getStatus())) {
					String minString = edMin.getText().toString().trim();
					String maxString = edMax.getText().toString().trim();
					// Both boxes blank sends "0"/"0", while exactly one blank box is rejected.
					// Non-integers such as "12.5" are rejected, and so is anything outside int
					// range, such as "3000000000", since parseInt throws on it. Min 100 with max
					// 50 is rejected, but equal values pass.
					if("".equals(minString) && "".equals(maxString)){
						priceMinParam = "0";
						priceMaxParam = "0";
					}else{
						// Each break in this branch leaves the case after its toast, before any
						// request is built.
						if("".equals(minString)){
							MyToast.showToast(BiDeActivity.this, "最低价格不能为空");
							break;
						}
						if("".equals(maxString)){
							MyToast.showToast(BiDeActivity.this, "最高价格不能为空");
							break;
						}
						int minInt, maxInt;
						try {
							minInt = Integer.parseInt(minString);
							maxInt = Integer.parseInt(maxString);
						} catch (NumberFormatException e) {
							MyToast.showToast(BiDeActivity.this, "价格格式不正确");
							break;
						}
						if(minInt>maxInt){
							MyToast.showToast(BiDeActivity.this, "最低价格必须小于最高价格");
							break;
						}
						priceMinParam = minString;
						priceMaxParam = maxString;
					}
					String startTime = txStartTime.getText().toString();
					String endTime = txEndTime.getText().toString();
					// The label keeps this placeholder text until a time chain completes, so that
					// text means no time was picked.
					if("不限".equals(startTime)){
						MyToast.showToast(BiDeActivity.this, "请选择取车时间");
						break;
					}else{
						takingTime = startTime;
					}
					if("不限".equals(endTime)){
						MyToast.showToast(BiDeActivity.this, "请选择还车时间");
						break;
					}else{
						backTime = endTime;
					}
					
					// Pick-up must be later than now. A return time equal to pick-up passes,
					// because only a strictly earlier return is rejected.
					if(TimeUtil.getTime(takingTime, "yyyy-MM-dd HH:mm") <System.currentTimeMillis()){
						MyToast.showToast(BiDeActivity.this, "取车时间必需大于当前时间");
						break;
					}
					
					if(TimeUtil.getTime(backTime, "yyyy-MM-dd HH:mm")<TimeUtil.getTime(takingTime, "yyyy-MM-dd HH:mm")){
						MyToast.showToast(BiDeActivity.this, "还车时间必需大于取车时间");
						break;
					}
					
					
					// This holds only after the user has cleared the last checked option.
					if(!checked30 && !checked60 && !checked360 && !checked720 &&!checked1440){
						MyToast.showToast(BiDeActivity.this, "请选择收到回复的时间");
						break;
					}
					
					String desStr = desc.getText().toString().trim();
					
					sendInvite();
				} else {
					MyToast.showToast(this, "请进行租客认证");
					AnimationUtil.jump(this, UploadZuKeInfoActivity.class);
				}

			}
			break;
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	/**
	 * The full brand key from the brand picker, sent as carMode.
	 */
	private String modelParam = "";
	
	/**
	 * At most one flag is true at a time, because each check clears the other four. The form
	 * starts with the 30 option checked, matching timeLength.
	 */
	private boolean checked30 = true,checked60 =false,checked360 = false,checked720=false,checked1440=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// A picker closed without a result may return no Intent, and then nothing changes.
		if(data==null){
			return;
		}
		switch (requestCode) {
		case 0:
			String modelKey = data.getStringExtra("key");
			String modelValue = data.getStringExtra("value");
			txPinPai.setText(data.getStringExtra("title") + modelValue);
			brandParam = modelKey;
			// Key "a_b" gives brand "a" and model "a_b". A key without an underscore gives the
			// whole key for both.
			String[] modelString = modelKey.split("_");
			brandParam=modelString[0];
			modelParam = modelKey;
			break;
		case 1:
			String sxtKey = data.getStringExtra("key");
			String sxtValue = data.getStringExtra("value");
			txGearbox.setText(sxtValue);
			gearboxParam = sxtKey;
			break;
		case 10:
			String qc = data.getStringExtra("key");
			String qcName = data.getStringExtra("value");
			searchQuChe.setText(qcName);
			
			// The place name shown on screen, not its key, becomes backAddr.
			backAddr = qcName;			
			
			longitudeParam="106.725126";
			latitudeParma="26.594378";
			
			break;
		}
	}
}
