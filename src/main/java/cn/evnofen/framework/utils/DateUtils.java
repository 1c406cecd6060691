/*
 * Shared date patterns plus a weekday label helper. formatDate runs each format call under one
 * lock, because SimpleDateFormat keeps mutable state and is not thread-safe.
 */
package cn.evnofen.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	// 类型
	public final static int FORMAT_YYYYMMDD = 1;

	/**
	 * Each formatter takes the default locale and time zone in effect when the class loads.
	 */
	public static SimpleDateFormat SDF_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat SDF_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat SDF_3 = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat SDF_4 = new SimpleDateFormat("MM-dd");
	public static SimpleDateFormat SDF_5 = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat SDF_6 = new SimpleDateFormat("HH:mm");

	public static SimpleDateFormat SDF_7 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	public static SimpleDateFormat SDF_8 = new SimpleDateFormat("yyyy/MM/dd");
	public static SimpleDateFormat SDF_9 = new SimpleDateFormat("MM/dd");

	public static SimpleDateFormat SDF_10 = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
	public static SimpleDateFormat SDF_11 = new SimpleDateFormat("yyyy年MM月dd日");
	public static SimpleDateFormat SDF_12 = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat SDF_13 = new SimpleDateFormat("HH时mm分");
	
	public static SimpleDateFormat SDF_14 = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Reads DAY_OF_WEEK in the default time zone and appends one numeral, with Sunday mapped to 七.
	 * The result is two spaces, then 星期, then the numeral.
	 */
	public static String getWeek(final long pTime) {
		String Week = "  星期";

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(pTime);
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			Week += "七";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * One lock guards every shared formatter, so concurrent calls that use different formats still
	 * wait on each other.
	 */
	private final static Object mLock = new Object();

	/**
	 * Formats the current time.
	 */
	public static String formatDate(SimpleDateFormat sdf) {
		return formatDate(sdf, new Date());
	}

	/**
	 * Returns null when sdf is null.
	 */
	public static String formatDate(SimpleDateFormat sdf, Date date) {
		String result = null;
		if (null != sdf) {
			synchronized (mLock) {
				result = sdf.format(date);
			}
		}
		return result;
	}

}
