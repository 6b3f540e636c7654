/*
 * Shows a swipeable month calendar on which the user marks the dates a car cannot be rented,
 * starting from the CarRequest passed in the intent. Marked dates live in the adapter's static
 * checkedList as "yyyy年M月d日" strings, and the header text "yyyy年M月" keys the per-month weekend and
 * workday maps that drive the two select-all ticks. A month change, by arrow or fling, runs
 * translate, which calls jump when the out animation ends; jump then rebuilds the adapter and runs
 * getDaysByYm, addPerMonthData and initCheckboxStatus in that order, since each reads what the one
 * before wrote. Saving turns checkedList into "yyyy-MM-dd" CarNoTimesRequest entries and returns
 * the request to the caller.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.rentcar.adapter.CalendarSetNoRentTimeAdapter;
import com.cydelia.rentcar.entity.CarNoTimesRequest;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static com.cydelia.rentcar.adapter.CalendarSetNoRentTimeAdapter.checkedList;

/**
 * 设置不可租时间的滑动日历Activity
 *
 */
public class CalendarSetNoRentTimeActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	private ImageView imgWeekend;
	private ImageView imgWorkday;
	private View monthDisplay;
	private GridView gridView;
	private CalendarSetNoRentTimeAdapter adapter = null; // 日历gridView适配器
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
	/**
	 * Today's year, month and day, taken from currentDate; each adapter counts jumpMonth from this
	 * base.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Captured once when the instance is built, in "yyyy-M-d" form with no zero padding; for
	 * example "2016-8-4" splits into 2016, 8 and 4.
	 */
	String currentDate = DateFormat.format("yyyy-M-d", new Date()).toString();
	int activityCount = 0;
	private CarRequest carAddRequest = null;
	List<CarNoTimesRequest> carNoTimeList;
	/**
	 * Every weekend date of the shown month, refilled by getDaysByYm on each month change;
	 * addPerMonthData copies it, so the map entries keep their own lists.
	 */
	private ArrayList<String> weekDayList = new ArrayList<String>();
	private ArrayList<String> workDayList = new ArrayList<String>();
	/**
	 * Matches the checkedList date strings, so checked dates can be parsed back into Date objects.
	 */
	SimpleDateFormat sFormat = new SimpleDateFormat("yyyy年M月d日");
	SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINESE);

	/**
	 * Values differ by key suffix: an ArrayList under the bare month key, an Integer under "size"
	 * and a Boolean under "status", so each read casts to the type that suffix holds.
	 */
	private HashMap<String, Object> weekDayMap = new HashMap<String, Object>();
	private HashMap<String, Object> workDayMap = new HashMap<String, Object>();

	public CalendarSetNoRentTimeActivity() {
		// 得到当前年
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		// 得到本月
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		// 得到当前日期是哪天
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_set_norenttime);

		setTitle(this, "设置不可租时间");
		setRightText(this, "");

		// 获取跳转传过来的对象
		carAddRequest = (CarRequest) getIntent().getSerializableExtra("value");
		// The launching intent must carry a CarRequest under "value", or this line fails; the list
		// it returns may be null, and both initDayCheckedStatus and btnSave allow for that.
		carNoTimeList = carAddRequest.getCarNoTimes();
		init();
	}
	
	/**
	 * 切换月后，动态添加weekDayMap和workDayMap
	 */
	public void addPerMonthData() {
		String currentymString = leftTopDate.getText().toString();
		ArrayList<String> weekDList = new ArrayList<String>(weekDayList.size());
		weekDList.addAll(weekDayList);
		ArrayList<String> workDList = new ArrayList<String>(workDayList .size());
		workDList.addAll(workDayList);
		weekDayMap.put(currentymString, weekDList);
		// Keys are the header text, e.g. "2016年8月". The plain key holds that month's selected
		// dates, key+"size" the full count of its weekend (or workday) dates, and key+"status"
		// whether the select-all tick is on. Each visit to a month rewrites the first two from
		// checkedList.
		weekDayMap.put(currentymString+"size", weekDList.size());
		workDayMap.put(currentymString, workDList);
		workDayMap.put(currentymString+"size", workDList.size());
		// retainAll runs on the same list objects just stored in the maps, so the stored lists
		// shrink to the checked dates while "size" keeps the full count. For August 2016, with 8
		// weekend days of which 3 are checked, the map holds 3 dates and a size of 8.
		weekDList.retainAll(checkedList);
		workDList.retainAll(checkedList);
	}
	
	/**
	 * 初始化日期状态，用于判断该月是否全选
	 */
	public void initDayCheckedStatus(){
		String carNoDate = null;
		String[] array = null;
		String ymd = "";
		// checkedList is a static field of the adapter, so it outlives this screen and is
		// shared by every adapter instance. It is emptied here before the car's saved dates
		// are loaded, so none are left from an earlier visit or another car.
		if(checkedList.size()>0){
		    checkedList.clear();
		}
		if (carNoTimeList != null) {
			LogUtil.e("initCheckedStatus carNoTimeList=="+carNoTimeList.toString());
			for (CarNoTimesRequest carNoTimes : carNoTimeList) {
				carNoDate = carNoTimes.getNoDate();
				// A saved date such as "2016-08-04" gives 2016, 8 and 4, and parseInt drops the
				// leading zeros, so the result "2016年8月4日" matches the unpadded strings the
				// calendar builds.
				array = carNoDate.split("-");
				int year = Integer.parseInt(array[0]);
				int month = Integer.parseInt(array[1]);
				int day = Integer.parseInt(array[2]);
				ymd = year + "年" + month + "月" + day + "日";
				checkedList.add(ymd);
			}
			// The adapter must already exist, which is why init creates it before calling this.
			adapter.notifyDataSetChanged();
		}
	}
	
	
/**
 * 初始化复选框状态
 */
	public void initCheckboxStatus() {
		LogUtil.e("initCheckboxStatus============");
		String oneDay = null;
		int tempWeekdaySize=0;
		int tempWorkdaySize=0;
		
		String currentYmString =  leftTopDate.getText().toString();
		for(int i=0;i<checkedList.size();i++){
			oneDay = checkedList.get(i);
			// Cuts the date after "月", turning "2016年8月4日" into "2016年8月", so only dates in the
			// shown month are counted.
			String yyyymm = oneDay.substring(0, oneDay.indexOf("月")+1);
			 LogUtil.e("yyyymm="+yyyymm);
			if(currentYmString.equals(yyyymm)){
				String week = null;
				try {
					week = dateFm.format(sFormat.parse(oneDay));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// EEEE in Chinese, whatever the device's language. When parsing failed and week is
				// null, the date counts as a workday.
				if("星期六".equals(week) || "星期日".equals(week)){
					tempWeekdaySize++;
				}else{
					tempWorkdaySize++;
				}
			}
		}
		
		String currentymString =  leftTopDate.getText().toString();
		// Unboxing these entries needs addPerMonthData to have run for this month first; a missing
		// key would throw a NullPointerException here.
		int gongzuoriSize = (Integer) workDayMap.get(currentymString+"size");
		int zhoumoSize = (Integer) weekDayMap.get(currentymString+"size");
		LogUtil.e("gongzuoriSize="+gongzuoriSize);
		LogUtil.e("zhoumoSize="+zhoumoSize);
		
		LogUtil.e("tempWeekdaySize="+tempWeekdaySize);
		LogUtil.e("tempWorkdaySize="+tempWorkdaySize);
		// The tick is shown only when every date of that kind in the month is checked; a count of
		// 7 out of 8 weekend days leaves it off.
		if(tempWeekdaySize==zhoumoSize){
			weekDayMap.put(currentymString+"status", true);
			imgWeekend.setImageResource(R.drawable.ic_checkbox_checked);
		}else{
			weekDayMap.put(currentymString+"status", false);
			imgWeekend.setImageResource(R.drawable.ic_checkbox_normal);
		}
		
		if(tempWorkdaySize == gongzuoriSize){
			workDayMap.put(currentymString+"status", true);
			imgWorkday.setImageResource(R.drawable.ic_checkbox_checked);
		}else{
			imgWorkday.setImageResource(R.drawable.ic_checkbox_normal);
			workDayMap.put(currentymString+"status", false);
		}
	}

	public void init() {
		imgWeekend = (ImageView) findViewById(R.id.imgWeekend);
		imgWorkday = (ImageView) findViewById(R.id.imgWorkday);
		monthDisplay = findViewById(R.id.monthDisplay);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_right);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_right);
		leftIn = AnimationUtils.loadAnimation(this, R.anim.in_left);
		leftOut = AnimationUtils.loadAnimation(this, R.anim.out_left);
		// jumpMonth and jumpYear are still 0 here, so the adapter starts on the current month.
		adapter = new CalendarSetNoRentTimeAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c,	day_c);
		// Must be set before any touch, because the grid's touch listener reads this field when
		// the touch happens.
		gestureDetector = new GestureDetector(this, this);
		addGridView(); // 添加一个gridView
		gridView.setAdapter(adapter); // 设置日历适配器
		leftTopDate = (TextView) findViewById(R.id.leftTopDate); // 设置日历顶部的年月显示
		String currentYm = year_c + "年" + month_c + "月";
		leftTopDate.setText(currentYm);
		// Fills the month's weekend and workday lists that addPerMonthData copies just below.
		getDaysByYm(currentYm, "");
		// 初始化设置不可租时间的标识，置成灰色
		initDayCheckedStatus();
		// 初始化weekDayMap和workDayMap
		addPerMonthData();
		// 初始化checbox状态
		initCheckboxStatus();
	}

	/**
	 * Runs again on every month change; since findViewById returns the same grid, each call
	 * replaces the listeners set by the one before.
	 */
	private void addGridView() {
		// 添加布局显示
		gridView = (GridView) findViewById(R.id.maingridview);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 将该屏幕上的触摸事件的移交给gesturedetector识别
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 点击日历，切换该日期的选中状态，并更新全选复选框的图片
			 */
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int startPosition = adapter.getStartPositon();
				int endPosition = adapter.getEndPosition();

				// Only positions from startPosition-7 through endPosition-7 are handled; a click
				// outside that range does nothing.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					// The text before the first dot is the day number; with the header "2016年8月"
					// and day "4", the key becomes "2016年8月4日".
					String clickDay = adapter.getDateByClickItem(position).split("\\.")[0];
					String ym = leftTopDate.getText().toString();
					String clickYmd =ym+clickDay+"日";
					boolean isContain = checkedList.contains(clickYmd);
					
					// These are the same list objects the maps hold, so adding or removing here
					// updates the month's state directly.
					ArrayList<String> gongzuoriList = (ArrayList<String>) workDayMap.get(ym);
					ArrayList<String> zhoumoList = (ArrayList<String>) weekDayMap.get(ym);

					if (isContain) {
						// 选中,则移除
						checkedList.remove(clickYmd);
						LogUtil.e("if clickIsWeek(ym, clickYmd)=="+clickIsWeek(ym, clickYmd));
						if(clickIsWeek(ym, clickYmd)){
						if(zhoumoList.contains(clickYmd)){
							zhoumoList.remove(clickYmd);
						}
					 }else{
							if(gongzuoriList.contains(clickYmd)){
								gongzuoriList.remove(clickYmd);
							}
						}
					} else {
						// 未选中中,把当期日期添加到checkedList集合中
						LogUtil.e("else clickIsWeek(ym, clickYmd)=="+clickIsWeek(ym, clickYmd));
						checkedList.add(clickYmd);
						if(clickIsWeek(ym, clickYmd)){
							if(!zhoumoList.contains(clickYmd)){
								zhoumoList.add(clickYmd);
							}
					 }else{
							if(!gongzuoriList.contains(clickYmd)){
								gongzuoriList.add(clickYmd);
							}
					 }
					}
					
					// 判断 全选按钮是否为选中状态
					int gongzuoriSize = (Integer) workDayMap.get(ym+"size");
					LogUtil.e("gongzuoriSize="+gongzuoriSize);
					int zhoumoSize = (Integer) weekDayMap.get(ym+"size");
					LogUtil.e("zhoumoSize="+zhoumoSize);
					ArrayList<String> gongzuoriChangeList = (ArrayList<String>) workDayMap.get(ym);
					ArrayList<String> zhoumoChangeList = (ArrayList<String>) weekDayMap.get(ym);
					LogUtil.e("change zhoumoChangeList="+zhoumoChangeList.size());
					LogUtil.e("change gongzuoriChangeList="+gongzuoriChangeList.size());
					
					if(clickIsWeek(ym, clickYmd)){
					   if(zhoumoChangeList.size() == zhoumoSize ){
						imgWeekend.setImageResource(R.drawable.ic_checkbox_checked);
						weekDayMap.put(ym+"status", true);
					   }else{
						   imgWeekend.setImageResource(R.drawable.ic_checkbox_normal);
						   weekDayMap.put(ym+"status", false);
					   }
				   }else{
					   if(gongzuoriChangeList.size()==gongzuoriSize){
						   imgWorkday.setImageResource(R.drawable.ic_checkbox_checked);
						   workDayMap.put(ym+"status", true);
					   }else{
						   imgWorkday.setImageResource(R.drawable.ic_checkbox_normal);
						   workDayMap.put(ym+"status", false);
					   }
				   }
					// Passes the day number of the clicked date on to the adapter.
					adapter.setClickDay(Integer.parseInt(clickDay));
				}
			}
		});
	}

	/**
	 * The header text is the key for the whole screen: the maps, getDaysByYm and the click-date
	 * strings all depend on its exact "yyyy年M月" form.
	 */
	private TextView leftTopDate;

	/**
	 * 方法描述：点击头部今天，跳回本地当前日期界面
	 */
	public void backToday() {
		jumpMonth = 0;
		jumpYear = 0;
		// Binds the grid's listeners again before the new adapter is set.
		addGridView(); // 添加一个gridView
		String[] ymDay = currentDate.split("-");
		// 得到当前年
		year_c = Integer.parseInt(ymDay[0]);
		// 得到当前月
		month_c = Integer.parseInt(ymDay[1]);
		// 得到当前日期是哪天
		day_c = Integer.parseInt(ymDay[2]);
		adapter = new CalendarSetNoRentTimeAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(adapter);
		leftTopDate.setText(DateFormat.format("yyyy年M月", new Date()).toString());
		// Neither arrow: jump only reloads the shown month's lists from the header.
		jump("today");
	}

	// 根据年月 获取当月的工作日和周末日期
	public void getDaysByYm(String ym, String flag) {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年M月");
		Calendar rightNow = Calendar.getInstance();
		try {
			// The parsed month sets the calendar to its first day; if parsing fails, the calendar
			// keeps the current time.
			rightNow.setTime(simpleDate.parse(ym));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, August 2016 gives 31 days, which split into 8 weekend days and 23 workdays.
		int days = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取当前月的天数
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy年M月d日");
		weekDayList.clear();
		workDayList.clear();
		String ymd = "";
		// Builds each date as header text plus day, such as "2016年8月1日" to "2016年8月31日", in the
		// same form checkedList uses.
		for (int i = 1; i <= days; i++) {
			ymd = ym + i + "日";
			Date ymdDate = null;
			try {
				ymdDate = sFormat.parse(ymd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINESE);
			String week = dateFm.format(ymdDate);
			if ("星期六".equals(week) || "星期日".equals(week)) {
				weekDayList.add(ymd);
			} else {
				workDayList.add(ymd);
			}
			LogUtil.e(ymd+"="+week);
		}

	}
	
	
	// 点击的日期是否是周末日期(2016年8月 ,2016年8月4日)
		public boolean clickIsWeek(String ym,String clickYmd) {
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年M月");
			Calendar rightNow = Calendar.getInstance();
			try {
				rightNow.setTime(simpleDate.parse(ym));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int days = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取当前月的天数
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy年M月d日");
			String ymd = "";
			for (int i = 1; i <= days; i++) {
				ymd = ym + i + "日";
				Date ymdDate = null;
				try {
					ymdDate = sFormat.parse(ymd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINESE);
				String week = dateFm.format(ymdDate);
				if ("星期六".equals(week) || "星期日".equals(week)) {
					if(clickYmd.equals(ymd)){
						return true;
					}
				}else{
					if(clickYmd.equals(ymd)){
						return false;
					}
				}
			}
			return false;
		}
	
	/**
	 * 方法描述：点击界面按钮 事件处理
	 */
	public void btnClick(View view) {
		String valueString = null;
		ArrayList<String> gongzuoriChangeList = null;
		ArrayList<String> zhoumoChangeList = null;
		Boolean workdayIsCheck = null;
		Boolean weekendIsCheck = null;
		int size;
		String ymsString = null;
		
		switch (view.getId()) {
		case R.id.closeBtn:
			closePage();
			break;
		case R.id.linearToday:
			backToday();
			break;
		case R.id.left:
			translate(rightOutAnimation, rightInAnimation, "right");// 切换到上一个月
			break;
		case R.id.right:
			translate(leftOut, leftIn, "left");// 切换到下一个月
			break;
			// 选中日历中的所有周一到周五的日期
		case R.id.btnWorkday:
			// workDayList holds the workdays of the shown month here, because getDaysByYm last ran
			// for this header.
			String ym = leftTopDate.getText().toString();
			gongzuoriChangeList = (ArrayList<String>) workDayMap.get(ym);
			workdayIsCheck = (Boolean) workDayMap.get(ym+"status");
			// A status that was never set counts as unticked, so the first press selects all.
			if(workdayIsCheck != null && workdayIsCheck){
				//表示该月的工作日已经全被全选了，故而将其置为灰色
				workDayMap.put(ym+"status", false);
				imgWorkday.setImageResource(R.drawable.ic_checkbox_normal);
				
				// Unticking removes every workday of this month from the global list and clears
				// the month's list, leaving weekend choices untouched.
				size = workDayList.size();
				for (int i = 0; i <size ; i++) {
					valueString = workDayList.get(i);
					if(checkedList.contains(valueString)){
						checkedList.remove(valueString);
					}
				}
				gongzuoriChangeList.clear();
			}else{
				workDayMap.put(ym+"status", true);
				imgWorkday.setImageResource(R.drawable.ic_checkbox_checked);
				// Ticking adds each workday once, skipping dates already in either list, so
				// repeated presses never add duplicates.
				size = workDayList.size();
				for (int i = 0; i <size ; i++) {
					valueString = workDayList.get(i);
					if(!checkedList.contains(valueString)){
						checkedList.add(valueString);
					}
					if(!gongzuoriChangeList.contains(valueString)){
						gongzuoriChangeList.add(valueString);
					}
				}
			}
			adapter.notifyDataSetChanged();
			
			break;
		case R.id.btnWeekend: 
			// 选中日历中的所有周六和周日的日期
			ymsString = leftTopDate.getText().toString();
			zhoumoChangeList = (ArrayList<String>) weekDayMap.get(ymsString);
			weekendIsCheck = (Boolean)weekDayMap.get(ymsString+"status");
			// Weekend select-all follows the same rules as the workday branch, but uses the
			// weekend lists and tick.
			if(weekendIsCheck != null && weekendIsCheck){
				weekDayMap.put(ymsString+"status", false);
				imgWeekend.setImageResource(R.drawable.ic_checkbox_normal);
				size = weekDayList.size();
				for (int i = 0; i <size ; i++) {
					valueString = weekDayList.get(i);
					if(checkedList.contains(valueString)){
						checkedList.remove(valueString);
					}
				}
				zhoumoChangeList.clear();
			}else{
				imgWeekend.setImageResource(R.drawable.ic_checkbox_checked);
				weekDayMap.put(ymsString+"status", true);
				size = weekDayList.size();
				for(int i =0;i<size;i++){
					valueString = weekDayList.get(i);
					if(!checkedList.contains(valueString)){
						checkedList.add(valueString);
					}
					if(!zhoumoChangeList.contains(valueString)){
						zhoumoChangeList.add(valueString);
					}
				}
			}
			adapter.notifyDataSetChanged();
			break;

		case R.id.btnSave:
			// With no dates checked, a toast is shown and the page stays open.
			if (checkedList.size() == 0) {
				MyToast.showToast(this, "请设置不可租用的日期");
				return;
			}
			// Reuses the request's own list when there is one, so the request ends up holding only
			// the dates checked now.
			if (carNoTimeList == null) {
				carNoTimeList = new ArrayList<CarNoTimesRequest>();
			} else {
				carNoTimeList.clear();
			}
			LogUtil.e("save CalendarSetNoRentTimeAdapter.checkedList="+checkedList.toString());
			// checkedList spans every month visited, so dates from all months are saved; for
			// example "2016年8月4日" becomes "2016-08-04".
			for (String ymd : checkedList) {
				CarNoTimesRequest carNoTimes =new CarNoTimesRequest();
				carNoTimes.setByOwner(true);
				carNoTimes.setNoDate(Utils.getYmdByFormat(ymd,  "yyyy年M月d日", "yyyy-MM-dd"));
				carNoTimeList.add(carNoTimes);
			}
			LogUtil.e("save carNoTimeList="+carNoTimeList.toString());
			carAddRequest.setCarNoTimes(carNoTimeList);
			finishAndSetData(this, carAddRequest, Utils.CALENDAR);
			break;
		// Clears the shared selection before leaving, then falls through to default, which only
		// breaks.
		case R.id.back:
			if(checkedList.size()>0){
			   checkedList.clear();
			}
			finishActivity(this);
		default:
			break;
		}
	}

	public void closePage() {
		finish();
		// Set right after finish so the page closes with a fade instead of the default transition.
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the page. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closePage();
		}
		// Returns true for every back key press, so the default back handling never runs; other
		// keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 方法描述:创建手势监听器
	 */
	private GestureDetector gestureDetector;
	/**
	 * The right pair plays when moving to the previous month, the left pair when moving to the
	 * next.
	 */
	public Animation rightInAnimation;// 向右滑入时动画
	public Animation rightOutAnimation;// 向右滑出时动画
	public Animation leftIn;
	public Animation leftOut;

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		// Returning false lets the touch listener return false on a press, so the GridView still
		// gets the touch and can report item clicks.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean consumed = true;
		// e1，e2表示开始和结束手势的event,velocityX,velocityY手势 x,y轴方向的速度
		if (e1.getX() - e2.getX() > 120) { // 由右向左滑动
			translate(leftOut, leftIn, "left");
		} else if (e1.getX() - e2.getX() < -120) { // 由左向右滑动
			translate(rightOutAnimation, rightInAnimation, "right");
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * 方法描述：跳转至下一个月或者上一个月，并初始化跳转后年月的日历显示，及其选中状态
	 * 
	 * @params：跳转的月份动作
	 * @return：void
	 */
public void jump(String jumpFlag) {
		
		// "left" moves forward one month and "right" moves back one; the adapter works out the
		// shown year and month from the offset. Any other flag, such as "today", keeps the current
		// adapter and header.
		if ("left".equals(jumpFlag)) {
			addGridView();
			jumpMonth++;
			adapter = new CalendarSetNoRentTimeAdapter(this,this.getResources(), jumpMonth, jumpYear, year_c,month_c, day_c);
			gridView.setAdapter(adapter);
			leftTopDate.setText(adapter.getShowYear() + "年" + adapter.getShowMonth() + "月");
		} else if ("right".equals(jumpFlag)) {
			addGridView();
			jumpMonth--;
			adapter = new CalendarSetNoRentTimeAdapter(this,this.getResources(), jumpMonth, jumpYear, year_c,month_c, day_c);
			gridView.setAdapter(adapter);
			leftTopDate.setText(adapter.getShowYear() + "年" + adapter.getShowMonth() + "月");
		}
		// Whatever the flag, the shown month's lists, maps and ticks are rebuilt from the header,
		// in the order each step needs.
		String ym = leftTopDate.getText().toString();
		getDaysByYm(ym, "");
		addPerMonthData();
		// 初始化已选中的checkbox的状态
		initCheckboxStatus();
	}

	/**
	 * 方法描述：动画效果设置
	 * 
	 * @params：outAnimation 出去动画 inAnimation 进入动画
	 * @return：void
	 */
	public void translate(Animation outAnimation, final Animation inAnimation, final String jumpFlag) {
		monthDisplay.setAnimation(outAnimation);
		monthDisplay.startAnimation(outAnimation);
		// The month changes only in onAnimationEnd, so the grid and header switch once the old
		// month has slid out, while the in animation plays. The animation objects are shared
		// fields, so each call replaces the listener on outAnimation.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				monthDisplay.setAnimation(inAnimation);
				monthDisplay.startAnimation(inAnimation);
				if ("right".equals(jumpFlag)) {
					jump("right");
				} else if ("left".equals(jumpFlag)) {
					jump("left");
				}
			}
		});

	}

}
