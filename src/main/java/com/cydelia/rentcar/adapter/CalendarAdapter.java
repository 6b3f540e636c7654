/*
 * Marks the days of the shown month found in dayList with the mark drawable and leaves the rest
 * plain.
 */
package com.cydelia.rentcar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only month grid that marks the days listed in dayList.
 */
public class CalendarAdapter extends BaseCalendarAdapter {
	/** Day numbers of the shown month to mark, e.g. "5"; the caller fills it and notifies. */
	public List<String> dayList = new ArrayList<String>();

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
	}

	@Override
	protected void bindDay(TextView tvtext, int day, String key) {
		// Matches on the bare day number, so the list must hold only this month's days: "5" marks
		// the 5th whatever month is shown.
		if (dayList.contains(String.valueOf(day))) {
			mark(tvtext, R.drawable.mark);
		}
	}
}
