package com.cydelia.rentcar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Month grid for picking the days of use. Both lists hold "yyyy年M月d日" keys and are static, so
 * they outlive one adapter (one per shown month) and the screen.
 */
public class ChoiceTimeAdapter extends BaseCalendarAdapter {
	/** Days that cannot be picked (the car is taken), drawn grey. */
	public static List<String> checkedList = new ArrayList<String>();
	/** Days the user picked, drawn as selected. */
	public static List<String> checkedUseTimeList = new ArrayList<String>();

	public ChoiceTimeAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
	}

	@Override
	protected void bindDay(TextView tvtext, int day, String key) {
		if (checkedList.contains(key)) {
			mark(tvtext, R.drawable.ic_car_no_rent);
		} else if (checkedUseTimeList.contains(key)) {
			mark(tvtext, R.drawable.ic_selected);
		}
	}
}
