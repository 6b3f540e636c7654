/*
 * Personal centre screen built from the account cached by SPUtil. It shows the avatar and name,
 * plus a two-page ViewPager whose tab labels switch between the owner and renter pages. The page
 * listener and both tab click handlers keep the white/gray highlight in step with the current
 * page. btnClick handles logout, back and three menu entries, each gated on the stored owner or
 * renter status.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydelia.rentcar.adapter.MyViewPagerAdapter;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.CarOwnerInfoDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;

import java.util.ArrayList;

public class PersonCenterActivity extends BaseActivity {

	private ViewPager viewPager;
	private View cheZhuView, zuKeView;
	private TextView tabTxCheZhu, tabTxZuKe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center);
		setRightText(this,"退出");
		setTitle(this,"个人中心");
		// user may be null, so the avatar and name are filled only when it exists. The avatar also
		// needs a non-null icon path, which is appended to the picture host.
		AccountDO user = SPUtil.getUserInfo(this);
		
		CacheView cvImage=(CacheView)findViewById(R.id.cvHead);
		if(user!=null&&user.getUserIcon()!=null){
			cvImage.setImageUrl("https://pic.carhire.example/"+user.getUserIcon(), R.drawable.ic_renter_no_order, "1");
		}
		TextView nickname=(TextView)findViewById(R.id.nickname);
		if(user!=null){
			nickname.setText(user.getName());
		}
		tabTxCheZhu = (TextView) findViewById(R.id.tabTx1);
		tabTxZuKe = (TextView) findViewById(R.id.tabTx2);
		
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Page order matters: index 0 is the owner page and 1 the renter page, matching tabTx1,
		// tabTx2 and the indices used in onPageSelected and the click handlers.
		ArrayList<View> mListViews = new ArrayList<View>(2);
		cheZhuView = LayoutInflater.from(this).inflate(R.layout.renzheng_chezhu,
				null);
		zuKeView = LayoutInflater.from(this).inflate(R.layout.renzheng_zuke, null);
		mListViews.add(cheZhuView);
		mListViews.add(zuKeView);
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(
				mListViews);
		viewPager.setAdapter(myViewPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				System.out.println("position===" + position);
				// Swiping also reaches here, so the highlight follows the page whatever moved it.
				// Positions past 1 cannot occur with two pages and are ignored.
				switch (position) {
				case 0: // ViewPager滑到第1页
					tabTxCheZhu.setBackgroundResource(R.color.white);
					tabTxZuKe.setBackgroundResource(R.color.bg_gray);
					break;
				case 1:
					tabTxCheZhu.setBackgroundResource(R.color.bg_gray);
					tabTxZuKe.setBackgroundResource(R.color.white);
					break;
				default:
					break;
				}
			}
		});
		// 添加点击事件
		tabTxCheZhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Colours are set directly as well, so the highlight changes at tap time instead
				// of waiting for the page callback.
				viewPager.setCurrentItem(0, true);
				tabTxCheZhu.setBackgroundResource(R.color.white);
				tabTxZuKe.setBackgroundResource(R.color.bg_gray);
			}
		});
		// 添加点击事件
		tabTxZuKe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the owner tab: it moves to page 1 and swaps the two background
				// colours.
				viewPager.setCurrentItem(1, true);
				tabTxCheZhu.setBackgroundResource(R.color.bg_gray);
				tabTxZuKe.setBackgroundResource(R.color.white);
			}
		});
	}

	@Override
	public void btnClick(View view) {
		// The account is read again on every click, so a status change or a logout since onCreate
		// is seen here. A null user leaves both info objects null, which the checks below treat as
		// unverified.
		AccountDO user=SPUtil.getUserInfo(this);
		CarOwnerInfoDO carOwnerInfoDO=user==null?null:user.getCarOwnerInfo();
		RentInfoDO rentInfoDO=user==null?null:user.getRentInfo();
		switch (view.getId()) {
		case R.id.btnRight:
			// 退出
			MyToast.showToast(this, "退出成功！");
			// Clears the stored account before closing the screen, so later reads through SPUtil
			// see no user.
			SPUtil.clearUserInfo(this);
			finishActivity(this);
			break;
		case R.id.wodecheliang:
			// 我的车辆
			if(carOwnerInfoDO!=null&&"1".equals(carOwnerInfoDO.getStatus())){//车主身份有效
				jump(this, MyCarActivity.class);
			}else{
				MyToast.showToast(this, "请验证你的车主身份");
				jump(this, FabuMainActivity.class);
			}
			break;
		case R.id.yaoyue_receive:
			// 收到邀约
			if(carOwnerInfoDO!=null&&"1".equals(carOwnerInfoDO.getStatus())){//车主身份有效
				jump(this, YaoYueReceiveListActivity.class);
			}else{
				MyToast.showToast(this, "请验证你的车主身份");
				jump(this, FabuMainActivity.class);
			}
			break;
		case R.id.me_send_bid:
			// 我发出的邀约
			if(rentInfoDO!=null&&"1".equals(rentInfoDO.getStatus())){//租客身份有效
				jump(this, YaoYueSendListActivity.class);
			}else{
				MyToast.showToast(this, "请验证你的租客身份");
				jump(this, UploadZuKeInfoActivity.class);
			}
			break;
		case R.id.back:
			// 关闭当前页面
			finishActivity(this);
			break;
		}
	}
}
