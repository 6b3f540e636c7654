/*
 * Shows a full-screen popup, animated from the bottom, for choosing a price range, and reports the
 * choice through CustomListener. The constructor inflates the layout, collects five check-mark
 * views into imglist and marks the one at checkedIndex. It then wires each preset row to report a
 * fixed min/max pair with its index and dismiss. Two text tabs swap between qujianView and
 * zidingyiView, and the confirm button validates typed bounds before reporting them.
 */
package com.cydelia.rentcar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.util.MyToast;

import java.util.ArrayList;

public class PriceDialog extends PopupWindow {
	/**
	 * Check-mark views in layout order img1 to img5; a position in this list is the index passed
	 * to checkByIndex and reported by the preset rows.
	 */
	public ArrayList<View> imglist;

	/**
	 * Shows only the marker whose position equals index and hides the rest, so an index outside
	 * 0..size-1, such as -1, hides all of them. imglist must be filled first, as the constructor
	 * does before calling this.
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
		 * min and max arrive as digit strings, and index is the list position of the row that
		 * produced them.
		 */
		abstract void customClick(String min, String max, int index);
	}

	public PriceDialog(final Activity context, final CustomListener customListener, int checkedIndex) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.dialg_price, null);
		// 存放图片对象，用于控制显示和隐藏
		imglist = new ArrayList<View>(5);
		imglist.add(mMenuView.findViewById(R.id.img1));
		imglist.add(mMenuView.findViewById(R.id.img2));
		imglist.add(mMenuView.findViewById(R.id.img3));
		imglist.add(mMenuView.findViewById(R.id.img4));
		imglist.add(mMenuView.findViewById(R.id.img5));
		checkByIndex(checkedIndex);

		final EditText edMin = (EditText) mMenuView.findViewById(R.id.edMin);
		final EditText edMax = (EditText) mMenuView.findViewById(R.id.edMax);
		Button btnConfirm = (Button) mMenuView.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both inputs are trimmed first, so a field holding only spaces counts as empty
				// and gets the empty-field toast.
				String min = edMin.getText().toString().trim();
				String max = edMax.getText().toString().trim();
				if ("".equals(min)) {
					MyToast.showToast(context, "最低价格不能为空");
				} else if ("".equals(max)) {
					MyToast.showToast(context, "最高价格不能为空");
				} else if (!min.matches("\\d{1,9}") || !max.matches("\\d{1,9}")) {
					MyToast.showToast(context, "价格格式不正确");
				} else {
					int imin = Integer.parseInt(min);
					int imax = Integer.parseInt(max);

					// Equal bounds are rejected as well: min 200 and max 200 shows a toast and
					// leaves the popup open, while 100 and 200 are reported as strings and the
					// popup closes.
					if (imin >= imax) {
						MyToast.showToast(context, "最低价格必须小于最高价格");
					} else {
						customListener.customClick(min, max, 0);
						dismiss();
					}
				}
			}
		});
		mMenuView.findViewById(R.id.view1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each preset row reports its fixed bounds and its own position, for example view3
				// gives 100, 200 and index 2, then closes the popup without updating the markers.
				customListener.customClick("0", "0", 0);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick("1", "99", 1);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick("100", "200", 2);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick("200", "500", 3);
				dismiss();
			}
		});
		mMenuView.findViewById(R.id.view5).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customListener.customClick("500", "1000", 4);
				dismiss();
			}
		});
		// The window fills the screen, so taps beside the panel land on this shadow view and close
		// the popup without calling the listener.
		mMenuView.findViewById(R.id.shadow).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		final View qujianView = mMenuView.findViewById(R.id.qujianView);
		final View zidingyiView = mMenuView.findViewById(R.id.zidingyiView);

		final TextView txQujian = (TextView) mMenuView.findViewById(R.id.txQujian);
		final TextView txZidingyi = (TextView) mMenuView.findViewById(R.id.txZidingyi);
		// Tapping a tab whitens its own background, tints the other tab, and shows only its
		// matching panel.
		txQujian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				txQujian.setBackgroundResource(R.color.white);
				txZidingyi.setBackgroundResource(R.color.search_price_condition_bg);
				qujianView.setVisibility(View.VISIBLE);
				zidingyiView.setVisibility(View.GONE);
			}
		});
		txZidingyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				txQujian.setBackgroundResource(R.color.search_price_condition_bg);
				txZidingyi.setBackgroundResource(R.color.white);
				qujianView.setVisibility(View.GONE);
				zidingyiView.setVisibility(View.VISIBLE);
			}
		});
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
	}

}
