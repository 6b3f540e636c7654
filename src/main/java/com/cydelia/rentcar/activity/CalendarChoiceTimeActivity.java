/*
 * Lets the user pick days on a month grid, keeping picks in static lists on ChoiceTimeAdapter so
 * they outlive the new adapter built on every month change. Days passed in the "value" extra are
 * loaded into checkedList by initCheckedStatus and cannot be toggled; tapping any other day in the
 * shown month adds or removes it in checkedUseTimeList. A fling or the left/right buttons call
 * translate, whose animation end calls jump to rebuild the adapter with a new jumpMonth. Save
 * converts the picks to "yyyy-MM-dd" strings and returns them through finishAndSetData, while back
 * clears the picks before leaving.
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
import com.cydelia.rentcar.adapter.ChoiceTimeAdapter;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 选择用车时间 的日历界面
 */
public class CalendarChoiceTimeActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;
	private ChoiceTimeAdapter adapter = null;
	/**
	 * Month offset from the current month; jump adds 1 for the next month and subtracts 1 for the
	 * previous one.
	 */
	private int jumpMonth = 0;
	private int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	 public Animation rightInAnimation, rightOutAnimation;
	 public Animation leftIn,leftOut;
	private GridView gridView;
	private TextView leftTopDate;// 顶部左上角年月
	private View monthDisplay;
	int activityCount=0;

	 String currentDate = android.text.format.DateFormat.format("yyyy-M-d",new Date()).toString();// 当前日期
	/**
	 * Dash-separated year-month-day strings from the caller, or null when none were passed;
	 * btnSave reuses this same list instance for its result.
	 */
	ArrayList<String> valueList;
	public CalendarChoiceTimeActivity() {
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_set_norenttime);
		setTitle(this, "选择用车时间");
		setRightText(this, "");
		
		valueList=(ArrayList<String>) getIntent().getSerializableExtra("value");
		init();
		// Runs after init because it calls notifyDataSetChanged on the adapter that init creates.
		initCheckedStatus();
	}
	
	/**
	 * 初始化GridView中被选择的文本的选中状态
	 */
	public void initCheckedStatus(){
		if(valueList!=null){//说明，已经设置过状态了
			
			// checkedList is static, so keys left from an earlier use of this screen are dropped
			// before reloading.
			if(ChoiceTimeAdapter.checkedList.size()>0){
				ChoiceTimeAdapter.checkedList.clear();
			}
			
			
			for(String date:valueList){
				// Each value must be exactly three dash-separated numbers, or parseInt throws
				// NumberFormatException; parseInt drops padding, so parts "05" and "08" give the
				// key ending "5月8日", matching the unpadded header text used on click.
				String [] array=date.split("-");
				int year=Integer.parseInt(array[0]);
				int month=Integer.parseInt(array[1]);
				int day=Integer.parseInt(array[2]);
				String key=year+"年"+month+"月"+day+"日";
				ChoiceTimeAdapter.checkedList.add(key);
				
			}
			LogUtil.e("initCheckedStatus ChoiceTimeAdapter.checkedList=="+ChoiceTimeAdapter.checkedList.toString());
			adapter.notifyDataSetChanged();
		}
	}
	
	public void init() {
		monthDisplay = findViewById(R.id.monthDisplay);

		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_right);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_right);

		 leftIn = AnimationUtils.loadAnimation(this,
				R.anim.in_left);
		 leftOut = AnimationUtils.loadAnimation(this,
				R.anim.out_left);

		adapter = new ChoiceTimeAdapter(this, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		gestureDetector = new GestureDetector(this, this);

		addGridView();

		gridView.setAdapter(adapter);

		leftTopDate = (TextView) findViewById(R.id.leftTopDate);
		String currentYm=year_c + "年" + month_c + "月";
		leftTopDate.setText(currentYm);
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

				int startPosition = adapter.getStartPositon();
				int endPosition = adapter.getEndPosition();
				// Accepts a tap only when startPosition <= position + 7 and position <=
				// endPosition - 7: with startPosition 10 and endPosition 45, positions 3 through
				// 38 pass and the rest are ignored.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {

					// The day is the adapter text before the first dot; appended to the header it
					// forms a key such as the header text plus "8日", the same form
					// initCheckedStatus builds.
					String clickDay=adapter.getDateByClickItem(position).split("\\.")[0];//取点击日期中的天数部分
					String key=leftTopDate.getText().toString()+clickDay+"日";
					if(ChoiceTimeAdapter.checkedList.contains(key)){//如果是已经被选择的时间，就直接返回	
						return ;
					}
					LogUtil.e("key="+key);
					// A second tap on the same day removes it, so checkedUseTimeList holds each
					// key at most once.
					boolean isContain=ChoiceTimeAdapter.checkedUseTimeList.contains(key);
					if(isContain){
						ChoiceTimeAdapter.checkedUseTimeList.remove(key);
					}else{
						ChoiceTimeAdapter.checkedUseTimeList.add(key);
					}
					LogUtil.e("所有选择日期的集合："+ChoiceTimeAdapter.checkedUseTimeList.toString());
					// The day is parsed as an int, so the day text must be numeric or parseInt
					// throws.
					adapter.setClickDay(Integer.parseInt(clickDay));				
				}
			}
		});
	}
	/**
	 * Rebuilds the adapter for the current month with zero offsets; the picks remain because they
	 * live in the static lists, not in the adapter.
	 */
	public void backToday(){
		jumpMonth=0;
		jumpYear=0;
		addGridView();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		adapter = new ChoiceTimeAdapter(this,getResources(),jumpMonth ,jumpYear,year_c,month_c,day_c);
		gridView.setAdapter(adapter);
		leftTopDate.setText(android.text.format.DateFormat.format("yyyy年M月",new Date()).toString());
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
		// The left button shows the previous month with the same animation as a rightward fling;
		// the right button shows the next month.
		case R.id.left:
			translate(rightOutAnimation, rightInAnimation, "right");// 切换到上一个月
			break;
		case R.id.right:
			translate(leftOut, leftIn, "left");// 切换到下一个月
			break;
			case R.id.btnSave:
			// With nothing picked the page stays open and only a toast is shown.
			if(ChoiceTimeAdapter.checkedUseTimeList.size()==0){
				MyToast.showToast(this, "请设置不可租用的日期");
				break;
			}
			if(valueList==null){
				valueList=new ArrayList<String>();
			}
			// The result is rebuilt from the picks alone, each converted from the "yyyy年M月d日" key
			// form to zero-padded "yyyy-MM-dd", in the list's iteration order.
			valueList.clear();
			for(String ymd:ChoiceTimeAdapter.checkedUseTimeList){
				valueList.add(Utils.getYmdByFormat(ymd, "yyyy年M月d日", "yyyy-MM-dd"));
			}
			finishAndSetData(this, valueList, Utils.CALENDAR);
			break;
			case R.id.back:
				//清除数据
				if(ChoiceTimeAdapter.checkedUseTimeList.size()>0){
					// The picks are static, so they are cleared here to let a later opening of
					// this screen start with none.
					ChoiceTimeAdapter.checkedUseTimeList.clear();
				}
				finishActivity(this);
			break;
		}
	}

	public void closePage() {
		finish();
		this.overridePendingTransition(0, android.R.anim.fade_out);
	}

	// 返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		  
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {  
        	closePage();
        }  
      
        // Back always returns true so the default back handling does not finish the page a second
        // time; other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }  
	
	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//判断当前手指按下的位置和松开的位置来判断是：左滑、右滑还是没有
		boolean flag = true;
		// Only horizontal distance counts, with a 120-pixel threshold; a smaller move in either
		// direction returns false and keeps the month.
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
		// Each branch rebuilds the adapter from the fixed base date plus the updated jumpMonth,
		// then reads the shown year and month back from it for the header that click keys are
		// built from.
		if ("left".equals(jumpFlag)) {
			// 向左滑动
			addGridView();
			jumpMonth++;// 月份加1
			adapter = new ChoiceTimeAdapter(this,getResources(),jumpMonth ,jumpYear, year_c,month_c,day_c);
			gridView.setAdapter(adapter);
			leftTopDate.setText(adapter.getShowYear() + "年" + adapter.getShowMonth()
					+ "月");
		} else if ("right".equals(jumpFlag)) {
			// 向右滑动
			addGridView();
			jumpMonth--;// 月份减1

			adapter=new ChoiceTimeAdapter(this, getResources(),
					jumpMonth, jumpYear, year_c,month_c,day_c);

			gridView.setAdapter(adapter);

			leftTopDate.setText(adapter.getShowYear() + "年"
					+ adapter.getShowMonth() + "月");
		}
	}

	public void translate(Animation outAnimation, final Animation inAnimation,
			final String operation) {
		// The month changes in the out animation's end callback, and setting the listener replaces
		// any earlier one on the same Animation object.
		monthDisplay.setAnimation(outAnimation);
		monthDisplay.startAnimation(outAnimation);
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
