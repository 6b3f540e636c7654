/*
 * Shows the "my" page, which changes with login state and with the renter and car-owner
 * verification status in the stored account. validateUserStatus picks which of two layouts is
 * visible and writes status text into the login and regist buttons. btnClick reads those labels
 * back to decide where each tap goes, so the labels act as shared state and must match the string
 * fields exactly. onRestart runs validateUserStatus again, so the page refreshes after login,
 * logout or verification screens. The etTime field opens a date picker and then a time picker to
 * build a "date time" string.
 */
package com.cydelia.rentcar.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.CarOwnerInfoDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.util.AnimationUtil;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;

import java.util.Calendar;
import java.util.Set;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity {
	/**
	 * noLoginView and loginView are toggled as a pair so that exactly one is visible.
	 */
	private View noLoginView;

	private View loginView;
	CacheView cacheView;
	TextView nickname;
	
	private View topView;
	// 用户官网登陆和注册按钮
	private Button login, regist;

	private TextView txRenterStatus;
	private TextView txCheZhuStatus;

	// 登陆
	private String loginString = "立刻登录";
	// 未注册
	private String registString = "免费注册";

	// 租客-未认证
	private String zkwrz = "租客未认证";
	// 租客-审核通过
	private String zkshtg = "租客审核通过";
	// 租客-审核不通过
	private String zkshbtg = "租客审核不通过";
	// 车主-未认证
	private String czwrz = "车主未认证";
	// 车主-审核通过
	private String czshtg = "车主审核通过";
	// 车主-审核不通过
	private String czshbtg = "车主审核不通过";

	private TextView etTime;
	TimePickerDialog timePickerDialog;
	/**
	 * Filled in by the pickers and reset to "" when the time dialog closes, so each pick starts
	 * empty.
	 */
	String time = null;
	String date = null;

	/**
	 * Request code used when opening PersonCenterActivity.
	 */
	public static final int PERSON_CENTER = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		etTime = (TextView) findViewById(R.id.etTime);
		// init must run first because validateUserStatus writes to the views it looks up.
		init();
		validateUserStatus();

		etTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The calendar is read at click time; its seconds value is later appended to the
				// chosen time.
				final Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DATE);

				final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
				final int minute = cal.get(Calendar.MINUTE);

				DatePickerDialog datePickerDialog = new DatePickerDialog(MyActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear starts at zero, so index 2 becomes 3; no zero padding is
						// added, so day 5 stays "5".
						date = new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
					}
				}, year, month, day);
				// The time picker opens only after the date dialog closes, which chains the two
				// pickers.
				datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// date is null before the first pick and "" after a previous time dialog
						// closes, so cancelling the date dialog stops the chain here.
						if (date == null || date.equals("")) {
							return;
						}
						timePickerDialog = new TimePickerDialog(MyActivity.this, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								// No padding: 9:05 with 30 seconds on the clock gives "9:5:30".
								time = new StringBuilder().append(hourOfDay).append(":").append(minute).append(":")
								.append(cal.get(Calendar.SECOND)).toString();
								etTime.setText(date + " " + time);
							}
						}, hourOfDay, minute, true);
						timePickerDialog.show();
						// This runs on every dismissal, including after a time is chosen, so date
						// and time are cleared only after etTime already shows them.
						timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								time = "";
								date = "";
							}
						});

					}
				});
				datePickerDialog.show();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.e("onRestart===");
		// Refreshes labels when returning from login, logout or verification screens.
		validateUserStatus();
	}

	public void validateUserStatus() {
		AccountDO currentUser = SPUtil.getUserInfo(this);
		// A null stored account means logged out; both buttons then show their login and register
		// labels, which btnClick treats as "go log in".
		if (currentUser == null) {
			loginView.setVisibility(View.GONE);
			noLoginView.setVisibility(View.VISIBLE);

			// 登陆和注册
			login.setText(loginString);
			regist.setText(registString);

			// 默认均未登陆
			txRenterStatus.setText("未登录");
			txCheZhuStatus.setText("未登录");
			setRightText(this, "");
		} else {
			setRightText(this, "退出");
			// Reads the same stored account again, so user matches currentUser.
			AccountDO user = SPUtil.getUserInfo(this);
			loginView.setVisibility(View.VISIBLE);
			noLoginView.setVisibility(View.GONE);

			if (user != null && user.getUserIcon() != null) {
				// The stored icon value is a path appended to a fixed image host.
				String url = "https://pic.carhire.example/" + user.getUserIcon();
				cacheView.setImageUrl(url, R.drawable.ic_renter_no_order,"1");
			}
			nickname.setText(user.getName());

			// A missing renter record counts as not verified; status "1" is approved, "0" is not
			// verified and "2" is rejected. Any other value leaves the texts as they were.
			RentInfoDO rentInfoDO = currentUser.getRentInfo();
			if (rentInfoDO == null) {
				// 租客:未认证
				login.setText(zkwrz);
				txRenterStatus.setText("未认证");
			} else {
				String zukeStatus = rentInfoDO.getStatus();
				LogUtil.e("zukeStatus==" + zukeStatus);
				if ("1".equals(zukeStatus)) {
					// 租客:审核通过
					login.setText(zkshtg);
					txRenterStatus.setText("已认证");
				} else if ("0".equals(zukeStatus)) {
					// 租客:未认证
					login.setText(zkwrz);
					txRenterStatus.setText("未认证");
				} else if ("2".equals(zukeStatus)) {
					// 租客:审核失败
					login.setText(zkshbtg);
					txRenterStatus.setText("审核不通过");
				}
			}

			// The car-owner status uses the same encoding as the renter status and updates the
			// regist button and the owner status text.
			CarOwnerInfoDO carOwnerInfoDO = currentUser.getCarOwnerInfo();
			if (carOwnerInfoDO == null) {
				regist.setText(czwrz);
				txCheZhuStatus.setText("未认证");
			} else {
				String chezuStatus = carOwnerInfoDO.getStatus();
				LogUtil.e("chezuStatus==" + chezuStatus);
				if ("1".equals(chezuStatus)) {
					// 车主:审核通过
					regist.setText(czshtg);
					txCheZhuStatus.setText("已认证");
				} else if ("0".equals(chezuStatus)) {
					// 车主:未认证
					regist.setText(czwrz);
					txCheZhuStatus.setText("未认证");
				} else if ("2".equals(chezuStatus)) {
					// 车主:审核失败
					regist.setText(czshbtg);
					txCheZhuStatus.setText("审核不通过");
				}
			}
		}
	}

	public void init() {
		// 我的xx--租客-车主-驾驶证
		loginView = findViewById(R.id.loginView);
		noLoginView = findViewById(R.id.noLoginView);
		
		cacheView = (CacheView) findViewById(R.id.cvHead);
		nickname = (TextView) findViewById(R.id.nickname);
		
		topView = findViewById(R.id.topView);
		login = (Button) findViewById(R.id.login);
		regist = (Button) findViewById(R.id.regist);
		txRenterStatus = (TextView) findViewById(R.id.txRenterStatus);
		txCheZhuStatus = (TextView) findViewById(R.id.txCheZhuStatus);
	}

	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
			case R.id.icon_home:
				finishActivity(this);
				break;
			case R.id.btnRight:
				// 退出
				MyToast.showToast(MyActivity.this, "退出成功！");
				// On logout the push alias is set to an empty string; the callback only toasts the
				// outcome, where 0 means success and 6002 is a timeout.
				JPushInterface.setAlias(this, "", new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						switch (responseCode) {
							case 0:
								MyToast.showToast(MyActivity.this, "Set tag and alias success");
								break;
							case 6002:
								MyToast.showToast(MyActivity.this, "Failed to set alias and tags due to timeout. Try again after 60s.");
								break;
							default:
								MyToast.showToast(MyActivity.this, "Failed with errorCode = " + responseCode);
						}
					}
				});
				// Stored user data is cleared before the redraw, so validateUserStatus sees null
				// and shows the logged-out layout.
				SPUtil.clearUserInfo(this);
				validateUserStatus();
				break;
			case R.id.login:
				// 0.登陆
				// 1.租客认证
				String loginText = login.getText().toString();
				// Routing by label: the login text goes to login, an approved renter does nothing,
				// and any other status opens the renter upload screen.
				if (loginString.equals(loginText)) {
					// 0.需要跳转到登录
					AnimationUtil.jump(this, LoginActivity.class);
				} else {
					if (!zkshtg.equals(loginText)) {
						// 1.租客认证
						AnimationUtil.jump(this, UploadZuKeInfoActivity.class);
					}
				}
				break;
			case R.id.regist:
				// 0.注册账号
				// 1.车主认证
				String registText = regist.getText().toString();
				// Same pattern for the owner: the register text opens registration, approved does
				// nothing, and any other status opens FabuMainActivity.
				if (registString.equals(registText)) {
					AnimationUtil.jump(this, RegistActivity.class);
				} else {
					if (!czshtg.equals(registText)) {
						AnimationUtil.jump(this, FabuMainActivity.class);
					}

				}
				break;
			case R.id.loginView:
				// Starts PersonCenterActivity with request code PERSON_CENTER.
				jumpForResult(this, PersonCenterActivity.class, PERSON_CENTER);
				break;
			case R.id.viewWdgrxx:
				AccountDO user = SPUtil.getUserInfo(this);
				if (user == null) {
					AnimationUtil.jump(this, LoginActivity.class);
					return;
				}
				AnimationUtil.jump(this, MPersonalInfoActivity.class);
				break;
			case R.id.viewRenter:
				// 未登录:跳转登录页面
				String renterText = login.getText().toString();
				// Unlike the login button, an approved renter goes to MRenterActivity here instead
				// of doing nothing.
				if (loginString.equals(renterText)) {
					// 0.登陆
					AnimationUtil.jump(this, LoginActivity.class);
				} else {
					if (zkshtg.equals(renterText)) {
						// 1.已认证查看
						AnimationUtil.jump(this, MRenterActivity.class);
					} else {
						// 2.未认证查看
						AnimationUtil.jump(this, UploadZuKeInfoActivity.class);
					}
				}
				break;
			case R.id.viewCheZhu:
				// 未登录:跳转登录页面
				String cheZhuText = regist.getText().toString();
				if (registString.equals(cheZhuText)) {
					AnimationUtil.jump(this, LoginActivity.class);
				} else {
					// 1.车主审核通过
					if (czshtg.equals(cheZhuText)) {
						AnimationUtil.jump(this, MCheZhuActivity.class);
					} else {// 车主未认证
						AnimationUtil.jump(this, FabuMainActivity.class);
					}
				}
				break;
			case R.id.wofachudepingjia:
				// 我发出的评价
				AccountDO sentCommentsUser = SPUtil.getUserInfo(this);
				if (sentCommentsUser == null) {
					AnimationUtil.jump(this, LoginActivity.class);
					return;
				}
				Intent sentCommentsIntent = new Intent();
				sentCommentsIntent.setClass(this, CommentListActivity.class);
				// Extra "type" 0 requests comments the user has sent; the received-comments case
				// passes -1.
				sentCommentsIntent.putExtra("type", 0);
				startActivity(sentCommentsIntent);
				break;
			case R.id.woshoudaodepingjia:
				// 我收到得评价
				AccountDO receivedCommentsUser = SPUtil.getUserInfo(this);
				if (receivedCommentsUser == null) {
					AnimationUtil.jump(this, LoginActivity.class);
					return;
				}
				Intent receivedCommentsIntent = new Intent();
				receivedCommentsIntent.setClass(this, CommentListActivity.class);
				receivedCommentsIntent.putExtra("type", -1);
				startActivity(receivedCommentsIntent);
				break;
			case R.id.viewYjfk:
				AccountDO feedbackUser = SPUtil.getUserInfo(this);
				if (feedbackUser == null) {
					AnimationUtil.jump(this, LoginActivity.class);
					return;
				}
				// There is no break, so control falls into default, which only breaks.
				AnimationUtil.jump(this, FeedbackActivity.class);
			default:
				break;
		}
	}

	public void btnChangePassword(View view) {
		// 未登录先提示登录
		AccountDO user = SPUtil.getUserInfo(this);
		// A logged-out user only gets a toast here, while other entries in btnClick send the user
		// to LoginActivity instead.
		if (user == null) {
			MyToast.showToast(this, "请先登录");
			return;
		}
		jump(this, NewPasswordActivity.class);
	}

}
