/*
 * Converts between epoch-second strings and display text with a new SimpleDateFormat on each call,
 * in Locale.US and the device's default time zone, plus a round trip of date text for cookie
 * expiry. The display helpers return non-numeric input unchanged instead of throwing. Several
 * methods are plain aliases that forward to another one.
 */
package com.eltario.unite.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates. The server sends times as epoch seconds; text that is not a number is shown as it is.
 */
public class DateUtil {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** The cookie expiry as text; null stays null. */
	public static String formatDate(Date date) {
		return date == null ? null : new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
	}

	/** Reads formatDate(Date)'s text back; empty or unreadable text gives null. */
	public static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** "yyyy-M-d" to epoch milliseconds. */
	public static long toTimestamp(String date) throws ParseException {
		// Month and day may have one or two digits; the result is local midnight, and text that
		// does not match throws ParseException.
		return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date).getTime();
	}

	public static long parse(String date) throws ParseException {
		return toTimestamp(date);
	}

	private static String format(String seconds, String pattern) {
		try {
			// Seconds are multiplied by 1000 for Date; a value like "abc" fails parseLong and
			// comes back as it is.
			return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/** Epoch seconds as "yyyy-MM-dd". */
	public static String formatDate(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	public static String format(String seconds) {
		return formatDate(seconds);
	}

	/** Epoch seconds as "yyyy-MM-dd HH:mm". */
	public static String formatTime(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	public static String getTime(String seconds) {
		return formatTime(seconds);
	}

	/** Epoch seconds as the age shown in lists: "刚刚", "n分钟前", "n小时前", else the date. */
	public static String getShowTime(String seconds) {
		long minutes;
		try {
			// Whole minutes since the timestamp, rounded down: 150 seconds ago gives 2, shown as
			// "2分钟前", and 7200 seconds gives 120 minutes, shown as "2小时前". A time in the future
			// gives negative minutes and so shows "刚刚".
			minutes = (System.currentTimeMillis() / 1000 - Long.parseLong(seconds)) / 60;
		} catch (NumberFormatException e) {
			return seconds;
		}
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return formatDate(seconds);
	}
}
