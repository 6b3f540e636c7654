/*
 * Shows a two-page rental guide in a ViewPager, one image page for searching and one for bidding,
 * each with a tab button and an underline. Swiping and tapping a button both go through
 * initStatus, which moves the pager and recolours the tabs. The three parallel lists must
 * therefore keep the same order: index 0 is search, 1 is bid.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cydelia.rentcar.adapter.MyViewPagerAdapter;

import java.util.ArrayList;

/**
 * 租赁流程
 */
public class FlowActivity extends BaseActivity {
	private ViewPager viewPager;
	private Button btnSearch, btnBid;
	private ImageView lineSearch, lineBid;
	/**
	 * Parallel lists indexed by page: imageList holds the underlines, btnList the tab buttons and
	 * viewList the pager pages.
	 */
	private ArrayList<ImageView> imageList = new ArrayList<ImageView>(2);
	private ArrayList<Button> btnList = new ArrayList<Button>(2);
	private ArrayList<View> viewList = new ArrayList<View>(2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow);
		setTitle(this, "租车流程");
		ImageView viewSerch = new ImageView(this);
		viewSerch.setBackgroundResource(R.drawable.serch_mode);
		ImageView viewBid = new ImageView(this);
		viewBid.setBackgroundResource(R.drawable.bid_mode);
		viewList.add(viewSerch);
		viewList.add(viewBid);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		lineSearch = (ImageView) findViewById(R.id.line1);
		lineBid = (ImageView) findViewById(R.id.line2);
		btnSearch = (Button) findViewById(R.id.btn1);
		btnBid = (Button) findViewById(R.id.btn2);
		btnList.add(btnSearch);
		btnList.add(btnBid);
		imageList.add(lineSearch);
		imageList.add(lineBid);
		MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(viewList);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		// Swiping also calls initStatus, so the highlight follows the page whether it was swiped
		// to or picked by a tab.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				initStatus(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initStatus(0);
			}
		});
		btnBid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initStatus(1);
			}
		});
	}

	/**
	 * Moves to page index with a smooth scroll, then marks the matching tab with red text and a
	 * red underline and leaves the others black with a transparent underline; e.g. index 1 turns
	 * btnBid and lineBid red and resets btnSearch and lineSearch.
	 */
	public void initStatus(int index) {
		viewPager.setCurrentItem(index, true);
		for (int i = 0; i < btnList.size(); i++) {
			if (i == index) {
				btnList.get(i).setTextColor(
						getResources().getColor(R.color.red));
				imageList.get(i).setBackgroundResource(R.color.red);
			} else {
				btnList.get(i).setTextColor(
						getResources().getColor(R.color.black));
				imageList.get(i).setBackgroundResource(R.color.trans);
			}
		}
	}
}
