/*
 * Shows a month grid calendar and marks the days of the shown month that appear in the string list
 * passed as the "value" extra. init builds a CalendarAdapter for the current month, then
 * getDayListByYm fills adapter.dayList using the header text as the month key. A horizontal fling
 * on the grid calls translate, which plays the out animation and then calls jump to rebuild the
 * adapter with a new month offset and mark the days again. The header text in leftTopDate is
 * shared state: its "year年month月" form is the key getDayListByYm matches values against, so any
 * change to how it is written must keep that form.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.adapter.CalendarAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CalendarActivity extends BaseActivity implements 
		GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;
	private CalendarAdapter adapter = null;
	/**
	 * Months away from the current month that the grid shows; each left swipe adds 1 and each
	 * right swipe subtracts 1, and the adapter receives it together with year_c, month_c and
	 * day_c.
	 */
	private int jumpMonth = 0;
	private int jumpYear = 0;
	/**
	 * Current year, month and day, parsed in the constructor and again in backToday; they stay the
	 * base that jumpMonth is counted from.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	 public Animation rightInAnimation, rightOutAnimation;
	 public Animation leftIn,leftOut;
	private GridView gridView;
	private TextView leftTopDate;// 顶部左上角年月
	private View monthDisplay;
	private ArrayList<HashMap<String, Integer>> dataList = new ArrayList<HashMap<String, Integer>>();
	int activityCount=0;
	/**
	 * Today's date without zero padding, so split("-") gives three numeric parts that parseInt
	 * reads directly.
	 */
	String currentDate = android.text.format.DateFormat.format("yyyy-M-d",new Date()).toString();// 当前日期
	private ArrayList<String> valueList;
	private TextView txActivityCount;

	public CalendarActivity() {
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		// Null when the caller passes no "value" extra; getDayListByYm then leaves the marked days
		// untouched.
		valueList=(ArrayList<String>) getIntent().getSerializableExtra("value");
		init();
	}
	public void init() {
		monthDisplay = findViewById(R.id.monthDisplay);

		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_right);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_right);

		 leftIn = AnimationUtils.loadAnimation(this,
				R.anim.in_left);
		 leftOut = AnimationUtils.loadAnimation(this,
				R.anim.out_left);

		adapter = new CalendarAdapter(this, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		gestureDetector = new GestureDetector(this, this);

		addGridView();
		gridView.setAdapter(adapter);
		txActivityCount=(TextView) findViewById(R.id.txActivityCount);
		leftTopDate = (TextView) findViewById(R.id.leftTopDate);
		// Built from ints, so the month has no leading zero; getDayListByYm builds each value's
		// key the same way, which is what lets the two compare equal.
		String currentYm=year_c + "年" + month_c + "月";
		leftTopDate.setText(currentYm);
		getDayListByYm(currentYm);
	}

	/**
	 * 如果valueList不等于null，那么这里就要处理当前年月中哪些天在valueList中
	 * @param currentYm
	 */
	public void getDayListByYm(String currentYm){
		if(valueList!=null){
			// Cleared before refilling so only days of currentYm stay in the adapter's list.
			if(adapter.dayList.size()>0){
			adapter.dayList.clear();	
			}
			ArrayList<String> dayList=new ArrayList<String>();
			// Only the text before the first comma and then the first space of each value is read,
			// so a trailing time or other fields are ignored; parseInt turns "05" into 5, so
			// padded and unpadded months give the same key. A value without three dash-separated
			// numbers throws NumberFormatException.
			for(String date:valueList){
				String [] noTimeArray=date.split(",");
				String[] array=noTimeArray[0].split(" ")[0].split("-");
				int year=Integer.parseInt(array[0]);
				int month=Integer.parseInt(array[1]);
				int day=Integer.parseInt(array[2]);
				String key=year+"年"+month+"月";
				if(currentYm.equals(key)){
					dayList.add(day+"");
					adapter.dayList.add(day+"");
				}
			}
			// Redraws the grid so the new marks show.
			adapter.notifyDataSetChanged();
		}
		
	}
	private void addGridView() {
		gridView = (GridView) findViewById(R.id.maingridview);// 找到布局中定义的gridview  

		// Forwards touches on the grid to the gesture detector so swipes over the days reach
		// onFling.
		gridView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// 将该Activity上的触碰事件交给GestureDetector处理
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			// gridView中的每一个item的点击事件
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowid) {

				adapter.getStartPositon();
				adapter.getEndPosition();
			}
		});
	}
	/**
	 * Returns to the current month by zeroing the offsets and rebuilding the adapter; the header
	 * comes from DateFormat "yyyy年M月", the same unpadded key form init writes, so the days can be
	 * marked again from it.
	 */
	public void backToday(){
		jumpMonth=0;
		jumpYear=0;
		addGridView();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		adapter = new CalendarAdapter(this,getResources(),jumpMonth ,jumpYear,year_c,month_c,day_c);
		gridView.setAdapter(adapter);
		leftTopDate.setText(android.text.format.DateFormat.format("yyyy年M月",new Date()).toString());
		getDayListByYm(leftTopDate.getText().toString());
	}
	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn://退出
			closePage();
			break;
		case R.id.linearToday:// 选择今天
			backToday();
			break;			
		case R.id.btnConfirm://点击确定按钮，关闭页面
			finish();

			this.overridePendingTransition(R.anim.animation,R.anim.out);
			break;	
		}
	}

	/**
	 * Finishes with no enter animation and a fade-out exit.
	 */
	public void closePage() {
		finish();
		this.overridePendingTransition(0, android.R.anim.fade_out);
	}

	// 返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		  
        // Only the first back press closes the page. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {  
        	closePage();
        }  
      
        // Back always returns true so the default back handling does not finish the page a second
        // time; a held back key (repeat count above 0) is consumed without closing. Other keys go
        // to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }  
	
	@Override
	public boolean onDown(MotionEvent e) {

		// Returning false leaves the down event unconsumed, so the grid still handles it for item
		// clicks.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//判断当前手指按下的位置和松开的位置来判断是：左滑、右滑还是没有
		boolean flag = true;
		// Only horizontal distance counts, with a 120-pixel threshold: pressing at x=400 and
		// lifting at x=250 gives 150, a left swipe to the next month; a 100-pixel move in either
		// direction returns false and changes nothing.
		if (e1.getX() - e2.getX() > 120) {// 向左滑
			translate(leftOut, leftIn, "left");
		} else if (e1.getX() - e2.getX() < -120) {// 向右滑
			translate(rightOutAnimation, rightInAnimation, "right");
		}else {
			flag = false;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	// 跳转
	public void jump(String jumpFlag) {
		// Each branch rebuilds the adapter from the fixed base date plus the updated jumpMonth, so
		// the adapter works out the shown month and the header is read back from it.
		if ("left".equals(jumpFlag)) {
			// 向左滑动
			addGridView();
			jumpMonth++;// 月份加1
			adapter = new CalendarAdapter(this,getResources(),jumpMonth ,jumpYear, year_c,month_c,day_c);
			gridView.setAdapter(adapter);
			leftTopDate.setText(adapter.getShowYear() + "年" + adapter.getShowMonth()
					+ "月");
		} else if ("right".equals(jumpFlag)) {
			// 向右滑动
			addGridView();
			jumpMonth--;// 月份减1

			adapter=new CalendarAdapter(this, getResources(),
					jumpMonth, jumpYear,year_c,month_c,day_c);

			gridView.setAdapter(adapter);

			leftTopDate.setText(adapter.getShowYear() + "年"
					+ adapter.getShowMonth() + "月");
		}
		// Runs after the header is updated, because getDayListByYm matches values against that
		// text.
		getDayListByYm(leftTopDate.getText().toString());
	}

	public void translate(Animation outAnimation, final Animation inAnimation,
			final String operation) {
		// The month changes in the out animation's end callback, so the new grid is set just as
		// the in animation starts.
		monthDisplay.setAnimation(outAnimation);
		monthDisplay.startAnimation(outAnimation);
		// Setting the listener replaces any earlier one on the same Animation object, so only the
		// latest operation runs when it ends.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				monthDisplay.setAnimation(inAnimation);
				monthDisplay.startAnimation(inAnimation);
				if ("right".equals(operation)) {
					jump("right");
				} else if ("left".equals(operation)) {
					jump("left");
				}

			}
		});
	}

}
