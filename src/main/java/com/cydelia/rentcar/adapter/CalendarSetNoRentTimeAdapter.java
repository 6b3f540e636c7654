/*
 * Marks not-rentable days red in a month grid. It reads from a static list, so the adapter of
 * every month shows the same picks.
 */
package com.cydelia.rentcar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Month grid for setting the days a car cannot be rented.
 */
public class CalendarSetNoRentTimeAdapter extends BaseCalendarAdapter {
	/** The not-rentable days as "yyyy年M月d日" keys; static, shared by the adapter of every month shown. */
	public static List<String> checkedList = new ArrayList<String>();

	public CalendarSetNoRentTimeAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c,
			int month_c, int day_c) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
	}

	@Override
	protected void bindDay(TextView tvtext, int day, String key) {
		// Matches on the full year, month and day key, so one list can span months, unlike
		// CalendarAdapter's bare day numbers.
		if (checkedList.contains(key)) {
			mark(tvtext, R.drawable.ic_not_rent_red);
		}
	}
}
