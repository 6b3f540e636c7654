/*
 * Builds a Sunday-first month grid from a base date plus an offset and leaves the marking of each
 * day to subclasses through bindDay. The constructor works out the shown year and month, the
 * weekday of day 1 and the month's length once. getCount and getView then map positions to day
 * numbers with that offset, and the position helpers convert for callers that count a 7-cell
 * header row.
 */
package com.cydelia.rentcar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;

import java.util.Calendar;

/**
 * Month grid shared by the calendar adapters: one cell per day, weeks starting on Sunday, blank
 * cells before day 1 and after the last day. The week-name row is not part of the grid.
 * Positions are offset by 7 for the callers: a position p is a day of the shown month when
 * getStartPositon()-7 <= p <= getEndPosition()-7.
 */
public abstract class BaseCalendarAdapter extends BaseAdapter {
	protected Resources res;
	private LayoutInflater inflater;
	private int showYear;
	private int showMonth;
	/** Index of day 1 in the grid (0 = Sunday). */
	private int firstIndex;
	private int days;
	/** Today's day of month when today lies in the shown month, else 0. */
	private int today;

	/**
	 * Shows the month of year_c/month_c moved by jumpYear years and jumpMonth months (either may be
	 * negative); day_c is today's day, drawn in another colour.
	 */
	public BaseCalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		this.res = res;
		inflater = LayoutInflater.from(context);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Month overflow rolls the year: month_c 12 with jumpMonth 1 sets month index 12, which
		// becomes January of the next year. A negative offset rolls back the same way.
		calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK counts from SUNDAY, so a month starting on a Wednesday gets firstIndex 3.
		firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Compared after the date is normalised, so today is marked only in the current month.
		if (showYear == year_c && showMonth == month_c) {
			today = day_c;
		}
	}

	public int getShowYear() {
		return showYear;
	}

	public int getShowMonth() {
		return showMonth;
	}

	/** 7 + the grid position of day 1. */
	public int getStartPositon() {
		return 7 + firstIndex;
	}

	/** 7 + the grid position of the last day. */
	public int getEndPosition() {
		return 7 + firstIndex + days - 1;
	}

	/** The day number of a position inside the shown month, e.g. "5". */
	public String getDateByClickItem(int position) {
		// Takes a grid position without the 7 offset: with firstIndex 3, position 3 is day 1 and
		// position 7 is day 5.
		return String.valueOf(position - firstIndex + 1);
	}

	/** Redraws the grid after the caller changed the picked dates; the cells read their state from the lists. */
	public void setClickDay(int day) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds the cells up to whole weeks: firstIndex 3 and 31 days give (3 + 31 + 6) / 7 * 7 =
		// 35 cells.
		return (firstIndex + days + 6) / 7 * 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.schedule_calendar_item, parent, false);
		}
		TextView tvtext = (TextView) convertView.findViewById(R.id.tvtext);
		// Cells are recycled, so each one is reset to the plain look before any state is drawn.
		tvtext.setBackgroundResource(0);
		tvtext.setTextColor(res.getColor(R.color.font_black));
		int day = position - firstIndex + 1;
		// Leading and trailing blanks keep the reset look and skip bindDay.
		if (day < 1 || day > days) {
			tvtext.setText("");
			return convertView;
		}
		tvtext.setText(String.valueOf(day));
		// Today is coloured before bindDay runs, so a marked day's white text replaces that
		// colour.
		if (day == today) {
			tvtext.setTextColor(res.getColor(R.color.orange_yellow));
		}
		bindDay(tvtext, day, showYear + "年" + showMonth + "月" + day + "日");
		return convertView;
	}

	/**
	 * Marks a day cell for its state; the cell was reset to the plain look. key is the day as
	 * "yyyy年M月d日", the form of the callers' date lists.
	 */
	protected abstract void bindDay(TextView tvtext, int day, String key);

	/** Gives a cell a state background with white text. */
	protected void mark(TextView tvtext, int drawableId) {
		tvtext.setBackgroundResource(drawableId);
		tvtext.setTextColor(res.getColor(R.color.white));
	}
}
