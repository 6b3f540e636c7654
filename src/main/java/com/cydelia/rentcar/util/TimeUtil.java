/*
 * Converts between epoch milliseconds and date strings, and rewrites a date string from one
 * pattern into another. Each call creates its own SimpleDateFormat with the default locale and
 * time zone. Parse failures never reach the caller: they are printed to the stack trace and
 * replaced by a fallback value.
 */
package com.cydelia.rentcar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtil {

	public static final String FORMAT1="yyyy年MM月dd日";
	public static final String FORMAT2="yyyy.MM.dd";
	public static final String FORMAT3 = "yyyy.MM.dd,HH:mm";
	public static final String FORMAT4 = "yyyy年M月d日";
	public static final String FORMAT5 = "yyyy.MM.dd HH:mm";
	public static final String FORMAT6 = "yyyy/MM/dd";
	public static final String FORMAT7 = "yyyy年MM月dd日HH:mm";
	/**
	 * FORMAT8 is the same pattern as FORMAT4, so either one gives the same output.
	 */
	public static final String FORMAT8 = "yyyy年M月d日";
	public static final String FORMAT9 = "yyyy-MM-dd";
	public static final String FORMAT10 = "yyyy-MM-dd HH:mm";


	public static String getStrTimeHHmm(long timeMillis,String outputTimeFormat) {
		String re_StrTime = null;
		// A new formatter on each call means no SimpleDateFormat instance is ever shared between
		// callers or threads.
		SimpleDateFormat sdf = new SimpleDateFormat(outputTimeFormat);
		re_StrTime = sdf.format(new Date(timeMillis));
		return re_StrTime;
	}

	public static long getTime(String time, String inputTimeFormat){
		// Stays 0 if parsing fails, which is the same value as the epoch instant, so a caller
		// cannot tell a failure from a real zero time.
		long re_time = 0L;
		SimpleDateFormat sdf = new SimpleDateFormat(inputTimeFormat);
		try {
			Date d = sdf.parse(time);
			re_time = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	public static String getYmdByFormat(String ymd, String inputFormat, String outputFormat){
		SimpleDateFormat inFormat = new SimpleDateFormat(inputFormat);
		SimpleDateFormat outFormat = new SimpleDateFormat(outputFormat);
		Date ymdDate = null;
		try {
			ymdDate = inFormat.parse(ymd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When parsing fails, the input string is returned unchanged rather than null.
		String newYmd = ymdDate == null ? ymd : outFormat.format(ymdDate);
		return newYmd;
	}
}
