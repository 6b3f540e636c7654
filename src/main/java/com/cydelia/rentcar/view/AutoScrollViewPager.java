package com.cydelia.rentcar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager with a cycle flag. Nothing starts automatic scrolling, so the flag is only kept.
 */
public class AutoScrollViewPager extends ViewPager {
	private boolean cycle = true;

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether scrolling past the last page wraps to the first. */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}
}
