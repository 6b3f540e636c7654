/*
 * Booking form for one car: it takes the car from the launching Intent, shows the daily price,
 * deposit and total, fills the contact fields from the stored user, and posts an order. The rental
 * period either comes fixed through the "bidTakeTime" and "bidBackTime" extras, which disables the
 * time row, or is picked through btnChooseUseCarTime. Either way it sets the date and time strings
 * and the parsed startDateTime and endDateTime that btnSave checks. btnSave sends the order map
 * through getJSON, and the inherited onResponse and onErrorResponse callbacks report the outcome.
 * btnBackCarAddress and onActivityResult, on request code 123, exchange the return address with
 * another screen.
 */
package com.cydelia.rentcar.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.CarResponse;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SetOrderActivity extends BaseActivity {
	TextView tvYongCheShiJian = null;
	/**
	 * An empty string means there is no temporary order; btnSave uses this to choose how
	 * rentTotalMoney is computed, and sends the value either way.
	 */
	String tmpOrderId = "";
	RelativeLayout loadingView = null;
	private CarResponse car = null;
	private AccountDO user = null;
	private TextView tvPrice = null, tvUserName = null, tvJiazhao = null,
			tvYajin = null, tvTotalPrce = null;
	private EditText etName = null, etPhone = null, etEmail = null;
	/**
	 * days starts at 1 and is recomputed only after a picked period; yajin and weiyuejin are
	 * copied from the car in onCreate, and a zero in either one blocks btnSave.
	 */
	int days = 1, yajin = 0, weiyuejin = 0;
	/**
	 * In the fixed-period case startTime and endTime are empty, so the submitted takingTime and
	 * backTime are the bid strings followed by one space.
	 */
	String backCarAddrrss = null, startDate = null, startTime = null,
			endDate = null, endTime = null;
	/**
	 * Null in either field means no usable period; btnSave then refuses with a prompt to choose
	 * dates.
	 */
	Date startDateTime = null, endDateTime = null;
	String bidTakeTime = null;
	String bidBackTime = null;

	/**
	 * State of the agreement checkbox image; it starts false, so the user must tap the image
	 * before btnSave will submit.
	 */
	private boolean isChecked;

	private ImageView image;

	private TextView protocal;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_order_activity);
		setRightText(this, "");
		setTitle(this, "预订信息");
		// The launching Intent must carry a "car" extra; every price field below is derived from
		// it.
		car = (CarResponse) getIntent().getExtras().get("car");
		yajin = car.getCarSecMoney();
		weiyuejin = car.getBreakRuleMoney();
		tvYongCheShiJian = (TextView) findViewById(R.id.tvYongCheShiJian);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvTotalPrce = (TextView) findViewById(R.id.tvTotalPrice);
		// Starts at one day's rate, since days is 1, and the total adds the deposit; for example a
		// rate of 200 and a deposit of 3000 show 200 and 3200.
		tvPrice.setText("" + car.getRentDay() * days);
		tvTotalPrce.setText("" + (car.getRentDay() * days + yajin));
		// Any exception while reading these extras leaves tmpOrderId as an empty string.
		try {
			tmpOrderId = getIntent().getExtras().getString("tmpOrderId");
			bidTakeTime = getIntent().getExtras().getString("bidTakeTime");
			bidBackTime = getIntent().getExtras().getString("bidBackTime");
			startDate = bidTakeTime;
			startTime = "";
			endDate = bidBackTime;
			endTime = "";
			// Both bid times present means the period is fixed by the caller, so the time row is
			// disabled and cannot be changed here.
			if (startDate != null && endDate != null) {
				tvYongCheShiJian
						.setText(bidTakeTime + "\n到" + bidBackTime);
				findViewById(R.id.layout_time).setClickable(false);
				findViewById(R.id.layout_time).setEnabled(false);
				// The bid strings must match this pattern; if parsing fails, startDateTime and
				// endDateTime stay null and btnSave treats the period as not chosen.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				try {
					startDateTime = simpleDateFormat.parse(bidTakeTime);
					endDateTime = simpleDateFormat.parse(bidBackTime);
					// For a fixed period the price shown is one day's rate whatever the length,
					// which matches what btnSave submits when tmpOrderId is set.
					tvPrice.setText("" + car.getRentDay());
					tvTotalPrce.setText("" + (car.getRentDay() + yajin));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			tmpOrderId = "";
		}
		user = SPUtil.getUserInfo(this);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvJiazhao = (TextView) findViewById(R.id.tvJiazhao);
		tvYajin = (TextView) findViewById(R.id.tvYajin);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvUserName.setText(user.getLastName() + user.getFirstName());
		// A missing rent info or driving grade throws here, and the label keeps its layout text.
		try {
			tvJiazhao.setText("" + user.getRentInfo().getDrivingGrade());
		} catch (Exception e) {

		}
		tvYajin.setText("" + yajin);
		// The return address defaults to the car's pickup position until the address screen
		// returns another one.
		backCarAddrrss = car.getChangePostion();

		image = (ImageView) findViewById(R.id.image);
		protocal = (TextView) findViewById(R.id.protocol);
		protocal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> paramHashMap = new HashMap<String, String>();
				paramHashMap.put("title", "租车用户协议");
				jump(SetOrderActivity.this, HelpActivity.class, paramHashMap);
			}
		});
		// The icon is switched to match the new state before the flag is flipped, so icon and flag
		// stay in step.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isChecked){
					image.setImageResource(R.drawable.ic_checkbox_normal);
				} else {
					image.setImageResource(R.drawable.ic_checkbox_checked);
				}
				isChecked = !isChecked;
			}
		});

		// The contact fields are editable copies of the stored profile; btnSave sends whatever
		// they hold, trimmed.
		if (SPUtil.getUserInfo(this) != null) {
			etEmail.setText("" + SPUtil.getUserInfo(this).getEmail());
			etName.setText(SPUtil.getUserInfo(this).getLastName()
					+ SPUtil.getUserInfo(this).getFirstName());
			etPhone.setText("" + SPUtil.getUserInfo(this).getMobilePhone());
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void btnSave(View view) {
		// Checks run in this order: period, then deposit and violation money, then agreement. Only
		// the first failure is shown as a toast.
		if (startDateTime == null || endDateTime == null) {
			MyToast.showToast(this, "请选择租车日期");
		} else {
			if (yajin == 0 || weiyuejin == 0) {
				MyToast.showToast(this, "押金或者违章金不正确");
			} else {
				if(!isChecked){
					MyToast.showToast(this, "请勾选租车用户协议");
				} else {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("carId", car.getId());
					map.put("tranType", "0");
					// Date and time are joined with a space, giving the "yyyy-MM-dd HH:mm" form
					// used in the parsing.
					map.put("takingTime", startDate + " " + startTime);
					map.put("takingAddr", car.getChangePostion());
					map.put("backTime", endDate + " " + endTime);
					map.put("backAddr", backCarAddrrss);
					map.put("rentMoney", car.getRentDay());
					map.put("rentDays", days);
					// With a temporary order the total is a single day's rate; otherwise
					// Utils.calculateRent computes it from the parsed period.
					if (tmpOrderId != null && !tmpOrderId.equals("")) {
						map.put("rentTotalMoney", car.getRentDay());
					} else {
						map.put(
								"rentTotalMoney",
								Utils.calculateRent(startDateTime, endDateTime,
										car.getRentDay()));
					}
					map.put("carSecMoney", yajin);
					map.put("breakRuleMoney", weiyuejin);
					map.put("safe", car.isSafeChair);
					map.put("takingDoor", false);
					map.put("addDrive", false);
					map.put("freeGps", false);
					map.put("addCushion", false);
					map.put("useOil", "youxing");
					map.put("tmpOrderId", tmpOrderId);
					map.put("contcatName", etName.getText().toString().trim());
					map.put("contcatTelephone", etPhone.getText().toString()
							.trim());
					map.put("contcatEmail", etEmail.getText().toString().trim());
					// getJSON comes from BaseActivity and is given loadingView; the reply arrives
					// in onResponse or onErrorResponse below.
					getJSON(map, "https://www.carhire.example/api/v1/app/orders",
							this, loadingView, "生成订单 ");
				}
			}
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// A status of "1" means success: the data message is shown and the screen closes. Any
			// other status shows errorMsg with errorCode appended.
			String status = response.getString("status");
			if (status.equals("1")) {
				JSONObject jo = response.getJSONObject("data");
				MyToast.showToast(this, "" + jo.getString("message"));
				finishActivity(this);
			} else {
				MyToast.showToast(this,
						response.getString("errorMsg")
								+ response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "服务器错误，订单提交失败");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(this, "服务器错误，订单提交失败");
	}

	/**
	 * Opens four dialogs in a chain: start date, then start time, then end date, then end time.
	 * Each one opens when the previous one is set; cancelling one ends the chain and keeps the
	 * earlier period, which changes only when the end time is set.
	 */
	@SuppressLint("SimpleDateFormat")
	public void btnChooseUseCarTime(View view) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Current hour and minute are kept final so the nested time dialogs can use them as
		// defaults.
		final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		final int minute = cal.get(Calendar.MINUTE);
		Date currentDate = new Date();
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		// Holds start date, start time and end date in order; it is local to this call, so a chain
		// cancelled partway leaves the activity's fields untouched.
		final String[] picked = new String[3];

		DatePickerDialog datePickerDialogStart = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String yearText = year + "";
						String monthText = (monthOfYear + 1) + "";
						String dayText = dayOfMonth + "";
						// Month and day are padded to two digits, for example month 3 becomes
						// "03", so the string parses with "yyyy-MM-dd".
						if (monthText.length() == 1) {
							monthText = "0" + monthText;
						}

						if (dayText.length() == 1) {
							dayText = "0" + dayText;
						}
						picked[0] = yearText + "-" + monthText + "-" + dayText;
					}
				}, year, month, day);
		datePickerDialogStart.setTitle("开始日期");
		datePickerDialogStart
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The dismiss listener also runs on cancel; a null slot means nothing was
						// set, so the chain stops here.
						if (picked[0] == null) {
							return;
						}
						final TimePickerDialog timePickerDialog = new TimePickerDialog(
								 SetOrderActivity.this,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										String hourText = hourOfDay + "";
										String minuteText = minute + "";
										if (hourText.length() == 1) {
											hourText = "0" + hourText;
										}
										if (minuteText.length() == 1) {
											minuteText = "0" + minuteText;
										}
										picked[1] = hourText + ":" + minuteText;
									}
								}, hourOfDay, minute + 5, true);
						timePickerDialog.setTitle("开始时间");
						timePickerDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										if (picked[1] == null) {
											return;
										}
										// The end date dialog again defaults to today, not to the
										// chosen start date.
										Calendar cal = Calendar.getInstance();
										int year = cal.get(Calendar.YEAR);
										int month = cal.get(Calendar.MONTH);
										int day = cal
												.get(Calendar.DAY_OF_MONTH);
										DatePickerDialog datePickerDialogEnd = new DatePickerDialog(
												 SetOrderActivity.this,
												new DatePickerDialog.OnDateSetListener() {
													@Override
													public void onDateSet(
															DatePicker view,
															int year,
															int monthOfYear,
															int dayOfMonth) {
														String yearText = year + "";
														String monthText = (monthOfYear + 1)
																+ "";
														String dayText = dayOfMonth
																+ "";
														if (monthText.length() == 1) {
															monthText = "0" + monthText;
														}

														if (dayText.length() == 1) {
															dayText = "0" + dayText;
														}
														picked[2] = yearText + "-"
																+ monthText + "-"
																+ dayText;
													}
												}, year, month, day);
										datePickerDialogEnd.setTitle("结束日期");
										datePickerDialogEnd
												.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(
															DialogInterface dialog) {
														if (picked[2] == null) {
															return;
														}
														TimePickerDialog timePickerDialog = new TimePickerDialog(
																 SetOrderActivity.this,
																new TimePickerDialog.OnTimeSetListener() {
																	@Override
																	public void onTimeSet(
																			TimePicker view,
																			int hourOfDay,
																			int minute) {
																		String hourText = hourOfDay
																				+ "";
																		String minuteText = minute
																				+ "";
																		if (hourText
																				.length() == 1) {
																			hourText = "0"
																					+ hourText;
																		}
																		if (minuteText
																				.length() == 1) {
																			minuteText = "0"
																					+ minuteText;
																		}

																		// endTime is written straight to the field, while
																		// the other three values are copied from picked only
																		// at this point.
																		endTime = hourText
																				+ ":"
																				+ minuteText;
																		startDate = picked[0];
																		startTime = picked[1];
																		endDate = picked[2];
																		// If parsing fails, startDateTime and endDateTime keep their
																		// earlier values.
																		try {
																			startDateTime = simpleDateFormat
																					.parse(startDate
																							+ " "
																							+ startTime);
																			endDateTime = simpleDateFormat
																					.parse(endDate
																							+ " "
																							+ endTime);
																			// Whole days, and a last part of eight or more hours counts
																			// as one more, as in Utils.calculateRent.
																			long hours = (long) Math.ceil((endDateTime.getTime() - startDateTime.getTime()) / 3.6E06);
																			days = (int) Math.max(1, hours / 24 + (hours % 24 >= 8 ? 1 : 0));
																		} catch (Exception e) {
																			e.printStackTrace();
																		}

																		// The displayed price comes from
																		// Utils.calculateRent, not from days; days is only
																		// sent as rentDays.
																		tvPrice.setText(""
																				+ Utils.calculateRent(
																						startDateTime,
																						endDateTime,
																						car.getRentDay()));
																		tvTotalPrce
																				.setText(""
																						+ (Utils.calculateRent(
																								startDateTime,
																								endDateTime,
																								car.getRentDay()) + yajin));
																		tvYongCheShiJian
																				.setText("用车时间："
																						+ startDate
																						+ " "
																						+ startTime
																						+ "至"
																						+ endDate
																						+ " "
																						+ endTime);
																		Log.e("当前时间",
																				new Date()
																						.toString());
																		Log.e("开始时间",
																				startDateTime.toString());
																		Log.e("结束时间",
																				endDateTime.toString());
																		// A start before now clears both dates, so btnSave
																		// refuses until a new period is picked; the prices
																		// set just above stay on screen.
																		if (new Date()
																				.after(startDateTime)) {
																			MyToast.showToast(
																					 SetOrderActivity.this,
																					"开始时间小于当前时间\n请重新选择");
																			tvYongCheShiJian
																					.setText("请选择用车时间:");
																			startDateTime = null;
																			endDateTime = null;
																		} else if (startDateTime
																				.after(endDateTime)
																				|| startDateTime == endDateTime
																				|| startDateTime.equals(endDateTime)) {
																			MyToast.showToast(
																					 SetOrderActivity.this,
																					"结束时间不大于开始事时间\n请重新选择");
																			startDateTime = null;
																			endDateTime = null;
																			tvYongCheShiJian
																					.setText("请选择用车时间:");
																		}
																	}
																}, hourOfDay,
																minute + 10,
																true);
														timePickerDialog
																.setTitle("结束时间");
														timePickerDialog.show();
													}
												});
										datePickerDialogEnd.show();
									}
								});
						timePickerDialog.show();
					}
				});
		datePickerDialogStart.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 123 from btnBackCarAddress is handled; the returned "address" extra
		// replaces the return address sent with the order.
		if (data != null) {
			switch (requestCode) {
			case 123:
				backCarAddrrss = data.getExtras().getString("address");
				break;

			default:
				break;
			}
		}
	}

	public void btnBackCarAddress(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ChooseBackCarAddressActivity.class);
		// The current return address is passed along so the address screen can start from it.
		intent.putExtra("address", backCarAddrrss);
		startActivityForResult(intent, 123);
	}
}
