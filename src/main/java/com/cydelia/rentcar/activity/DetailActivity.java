/*
 * Shows one rentable car and lets the user pick days, see the map, read comments, call, or start
 * an order. Loading is two requests chained through the single onResponse: the car first, then its
 * unavailable days, with loadingDates telling the replies apart. The car fills the picture pager,
 * the price texts and up to three comment rows. noDates feeds both calendar screens, and the
 * picked days come back in onActivityResult.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelia.rentcar.adapter.ChoiceTimeAdapter;
import com.cydelia.rentcar.adapter.MyViewPagerAdapter;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.CarInfoPicResponse;
import com.cydelia.rentcar.entity.CarResponse;
import com.cydelia.rentcar.entity.CarResponseKV;
import com.cydelia.rentcar.entity.OrderCommentDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.util.AnimationUtil;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆详情: the car for String extra "id" (car/publish/get, shown from its value half) and its
 * unavailable days (carDisables/get), which the date picker gets locked and tx5 shows in
 * CalendarActivity. The back key is handled by BaseActivity by this class's name; the title back
 * does the same.
 */
public class DetailActivity extends BaseActivity {

	/** Comment rows shown here; moreComments opens them all. */
	private static final int COMMENT_ROWS = 3;

	/**
	 * The car id from the "id" extra, sent with both requests.
	 */
	private String id;
	/**
	 * Null until the car reply parses; onResponse uses that to decide whether to show the retry
	 * overlay.
	 */
	private CarResponse car;
	/** Unavailable days, "yyyy-MM-dd". */
	private ArrayList<String> noDates = new ArrayList<String>();
	/** true while the reply awaited is carDisables/get. */
	private boolean loadingDates = false;

	private ViewPager viewPager;
	private TextView txCarName, txRentDay, txDeposit, txBreakRuleDeposit, txAddress, rentTime, nickname, noComment;
	private CacheView cvHead;
	private LinearLayout evaluate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		setTitle(this, "车辆详情");
		id = getIntent().getStringExtra("id");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		txCarName = (TextView) findViewById(R.id.tx1);
		txRentDay = (TextView) findViewById(R.id.tx2);
		txDeposit = (TextView) findViewById(R.id.tx6);
		txBreakRuleDeposit = (TextView) findViewById(R.id.tx7);
		txAddress = (TextView) findViewById(R.id.tx17);
		rentTime = (TextView) findViewById(R.id.rentTime);
		nickname = (TextView) findViewById(R.id.nickname);
		noComment = (TextView) findViewById(R.id.noComment);
		cvHead = (CacheView) findViewById(R.id.cvHead);
		evaluate = (LinearLayout) findViewById(R.id.evaluate);
		// The calendar's picks are static: none are picked yet for this car.
		ChoiceTimeAdapter.checkedUseTimeList.clear();
		loadCar();
	}

	private void loadCar() {
		// Reset so the next reply is read as the car, also when retrying after a failure.
		loadingDates = false;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		getJSON2(map, Constants.GET_ALL_CAR_INFO, this, getViewList(this, 3));
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			if (response.getString("status").equals("1")) {
				// The dates reply only refreshes noDates and redraws nothing; the calendars
				// receive the list when they are opened.
				if (loadingDates) {
					JSONArray days = response.getJSONArray("data");
					noDates.clear();
					for (int i = 0; i < days.length(); i++) {
						noDates.add(days.getJSONObject(i).getString("noDate"));
					}
				} else {
					// The car is the value half of a key/value wrapper in data.
					CarResponseKV kv = new Gson().fromJson(response.getString("data"), CarResponseKV.class);
					car = kv.getValue();
					showCar();
					// The flag is set before the second request so that its reply takes the dates
					// branch. That request passes null instead of loading views.
					loadingDates = true;
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", id);
					getJSON2(map, Constants.NO_DATE, this, null);
				}
			} else {
				MyToast.showToast(this, response.getString("errorMsg") + response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "服务器数据错误");
		}
		// This check runs after every reply. A failed dates reply after a shown car leaves the
		// page as it is; only a missing car shows the retry overlay.
		if (car == null) {
			// No car to show: leave only the retry overlay.
			findViewById(R.id.loadingView).setVisibility(View.VISIBLE);
			findViewById(R.id.progressBar).setVisibility(View.GONE);
			findViewById(R.id.loadFail).setVisibility(View.VISIBLE);
		}
	}

	private void showCar() {
		ArrayList<View> pages = new ArrayList<View>();
		// A car with no picture list gets an empty pager.
		if (car.getCarInfoPics() != null) {
			for (CarInfoPicResponse pic : car.getCarInfoPics()) {
				CacheView page = new CacheView(this);
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setImageUrl(Constants.IMAGE_BASE_URL + pic.getPicUrl(), R.drawable.default_car);
				pages.add(page);
			}
		}
		viewPager.setAdapter(new MyViewPagerAdapter(pages));

		txCarName.setText(car.getBrand() + " " + car.getModel());
		txRentDay.setText(car.getRentDay() + "元/天");
		txDeposit.setText("押金：" + car.getCarSecMoney() + "元");
		txBreakRuleDeposit.setText("违章押金：" + car.getBreakRuleMoney() + "元");
		txAddress.setText(car.getChangePostion());
		nickname.setText(car.getCarOwnerName());
		cvHead.setImageUrl(Constants.IMAGE_BASE_URL + car.getCarOwnerUserIcon(), R.drawable.ic_renter_no_order, "1");

		// Cleared first so that a reload does not append the rows a second time.
		evaluate.removeAllViews();
		// Shows at most COMMENT_ROWS comments: 5 comments give a count of 3, and none give 0,
		// which shows noComment.
		int count = car.getComments() == null ? 0 : Math.min(COMMENT_ROWS, car.getComments().size());
		noComment.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		int[] stars = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };
		for (int i = 0; i < count; i++) {
			OrderCommentDO comment = car.getComments().get(i);
			View row = LayoutInflater.from(this).inflate(R.layout.item_pingjia, evaluate, false);
			((TextView) row.findViewById(R.id.commentName)).setText(comment.getRentName());
			((TextView) row.findViewById(R.id.commentDesc)).setText(comment.getContent());
			// Star s is filled when s is below the grade: grade 3 fills stars 1 to 3 and leaves 4
			// and 5 empty.
			for (int s = 0; s < stars.length; s++) {
				((ImageView) row.findViewById(stars[s])).setImageResource(s < comment.getStarGrade()
						? R.drawable.ic_star_filled_small : R.drawable.ic_star_empty_small);
			}
			evaluate.addView(row);
		}
	}

	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The same way out as the back key (BaseActivity.onKeyDown).
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.loadFail:
			loadCar();
			break;
		case R.id.btnChoose:
			// A copy: the calendar reuses the list it is given for its answer.
			jumpForResultAndSetData(this, CalendarChoiceTimeActivity.class, new ArrayList<String>(noDates),
					Utils.CALENDAR);
			break;
		case R.id.tx5:
			// A copy here too, so that noDates stays this screen's own list.
			jump2(this, CalendarActivity.class, new ArrayList<String>(noDates));
			break;
		case R.id.viewAddress:
			// The map screen gets the coordinates as strings along with the address text.
			HashMap<String, String> map = new HashMap<String, String>(3);
			map.put("lo", "" + car.getLongitude());
			map.put("la", "" + car.getLatitude());
			map.put("changePostion", car.getChangePostion());
			jump(this, MapActivity.class, map);
			break;
		case R.id.moreEvaluate:
		case R.id.moreComments:
			Intent comments = new Intent(this, CarCommentsListActivity.class);
			// The comments screen takes the id as an int, so the car's id is narrowed here.
			comments.putExtra("id", (int) car.getId());
			startActivity(comments);
			overridePendingTransition(R.anim.in, R.anim.animation);
			break;
		case R.id.submit:
			// Renters only, as on BiDeActivity: log in first, then renter verification.
			AccountDO loginUser = SPUtil.getUserInfo(this);
			if (loginUser == null) {
				MyToast.showToast(this, "请登录");
				AnimationUtil.jump(this, LoginActivity.class);
			} else {
				RentInfoDO rentInfoDO = loginUser.getRentInfo();
				// Only a renter record with status "1" may order; a missing record or any other
				// status goes to verification.
				if (rentInfoDO != null && "1".equals(rentInfoDO.getStatus())) {
					Intent order = new Intent(this, SetOrderActivity.class);
					order.putExtra("car", car);
					startActivity(order);
					overridePendingTransition(R.anim.in, R.anim.animation);
				} else {
					MyToast.showToast(this, "请进行租客认证");
					AnimationUtil.jump(this, UploadZuKeInfoActivity.class);
				}
			}
			break;
		case R.id.phone:
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + getResources().getString(R.string.phone_num)));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		default:
			break;
		}
	}

	/** The days picked in the calendar ("yyyy-MM-dd"). */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code Utils.CALENDAR, not on the request code.
		if (resultCode == Utils.CALENDAR && data != null) {
			ArrayList<String> days = (ArrayList<String>) data.getSerializableExtra("value");
			// Fixed-width "yyyy-MM-dd" strings sort in date order, so the text lists the earliest
			// day first.
			Collections.sort(days);
			rentTime.setText(TextUtils.join(",", days));
		}
	}
}
