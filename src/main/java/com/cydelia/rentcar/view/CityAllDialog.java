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

/**
 * Distance filter popup: rows 0-4 report the search radius in km ("0" = whole city).
 */
public class CityAllDialog extends PopupWindow {
	private static final String[] AROUND = { "0", "1", "3", "5", "10" };

	public interface CustomListener {
		void customClick(String aroundValue, int index);
	}

	/**
	 * checkedIndex picks the row whose check mark shows. A row tap calls the listener, then
	 * closes the popup; the shadow closes it without a call.
	 */
	public CityAllDialog(Activity context, final CustomListener customListener, int checkedIndex) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.dialg_cityall, null);
		int[] rows = { R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5 };
		int[] imgs = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5 };
		for (int i = 0; i < rows.length; i++) {
			final int index = i;
			mMenuView.findViewById(imgs[i]).setVisibility(i == checkedIndex ? View.VISIBLE : View.GONE);
			mMenuView.findViewById(rows[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customListener.customClick(AROUND[index], index);
					dismiss();
				}
			});
		}
		mMenuView.findViewById(R.id.shadow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setOutsideTouchable(true);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setBackgroundDrawable(dw);
		this.getBackground().setAlpha(50);
	}
}
