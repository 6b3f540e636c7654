/*
 * Shows a full-screen popup with four sort options and reports the tapped option's position
 * through CustomListener. The constructor inflates the layout, marks the option at checkedIndex
 * among four check-mark views, and configures the window as full-screen, focusable and
 * translucent. It then wires each option row to report its index and dismiss, while the shadow
 * view only dismisses.
 */
package com.cydelia.rentcar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cydelia.rentcar.activity.R;

import java.util.ArrayList;

public class SortDialog extends PopupWindow {
	public ArrayList<View> imglist;

	/**
	 * Shows only the marker at index and hides the others; any index outside 0..3 hides all four.
	 */
	public void checkByIndex(int index) {
		for (int i = 0; i < imglist.size(); i++) {
			View view = imglist.get(i);
			if (index == i) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	// 自定义点击
	public interface CustomListener {
		/**
		 * index runs from 0 to 3, matching view1 to view4 and the marker order in imglist.
		 */
		abstract void customClick(int index);
	}

	public SortDialog(Activity context, final CustomListener customListener, int checkedIndex) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.dialg_sort, null);
		// 存放图片对象，用于控制显示和隐藏
		imglist = new ArrayList<View>(4);
		imglist.add(mMenuView.findViewById(R.id.img1));
		imglist.add(mMenuView.findViewById(R.id.img2));
		imglist.add(mMenuView.findViewById(R.id.img3));
		imglist.add(mMenuView.findViewById(R.id.img4));
		checkByIndex(checkedIndex);

		// 设置窗口外可点击
		this.setOutsideTouchable(true);
		// 设置弹窗的View
		this.setContentView(mMenuView);
		// 设置popwindow大小
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置popWindow背景
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setBackgroundDrawable(dw);
		// setAlpha(50) lowers the drawable's opacity below the 0x90 alpha given in its color.
		this.getBackground().setAlpha(50);// 0~255透明度值
		// Each row passes its zero-based position, so view1 reports 0 and view4 reports 3, then
		// closes the popup.
		mMenuView.findViewById(R.id.view1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick(0);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick(1);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick(2);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick(3);
				dismiss();
			}
		});
		// Because the window covers the whole screen, the shadow view receives taps beside the
		// panel and closes the popup without notifying the listener.
		mMenuView.findViewById(R.id.shadow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

}
