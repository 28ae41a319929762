/*
 * Formats dates and turns server time strings into short relative labels. formatDateStr2Desc
 * parses the string with the first of PATTERNS that fits, counts calendar days to now with
 * daysBetween, and picks a label from that day count and the elapsed milliseconds.
 */
package com.lanmevel.sunmobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class AbDateUtil {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 按格式把日期转成字符串
	 */
	public static String getStringByFormat(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * 把"yyyy-MM-dd HH:mm:ss"这样的时间转成相对描述：刚刚、N分钟前、N小时前（当天）、
	 * 昨天 HH:mm、前天 HH:mm；更早的按outFormat格式化，outFormat为空时原样返回。
	 * 解析不了的字符串原样返回。
	 */
	public static String formatDateStr2Desc(String strDate, String outFormat) {
		Date date = parse(strDate);
		if (date == null) {
			return strDate;
		}
		Calendar now = Calendar.getInstance(Locale.CHINA);
		Calendar then = Calendar.getInstance(Locale.CHINA);
		then.setTime(date);
		long diff = now.getTimeInMillis() - then.getTimeInMillis();
		int days = daysBetween(then, now);
		// Same calendar day and not in the future; 13:10 seen at 15:30 is 2h20m, so the label is
		// "2小时前". A future time on the same day falls through to the outFormat branch.
		if (days == 0 && diff >= 0) {
			if (diff < 60 * 1000L) {
				return "刚刚";
			}
			if (diff < 60 * 60 * 1000L) {
				return diff / (60 * 1000L) + "分钟前";
			}
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		if (days == 1) {
			return "昨天 " + getStringByFormat(date, "HH:mm");
		}
		if (days == 2) {
			return "前天 " + getStringByFormat(date, "HH:mm");
		}
		if (outFormat == null || outFormat.length() == 0) {
			return strDate;
		}
		return getStringByFormat(date, outFormat);
	}

	private static Date parse(String strDate) {
		if (strDate == null) {
			return null;
		}
		for (String p : PATTERNS) {
			try {
				// SimpleDateFormat.parse may ignore trailing text, so trying the longest pattern
				// first keeps the time part when the string has one.
				return new SimpleDateFormat(p, Locale.CHINA).parse(strDate);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/** 两个时间相差的自然天数（later的日期减earlier的日期） */
	private static int daysBetween(Calendar earlier, Calendar later) {
		Calendar a = (Calendar) earlier.clone();
		Calendar b = (Calendar) later.clone();
		for (Calendar c : new Calendar[] { a, b }) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		// Both copies are moved to midnight first; rounding absorbs days that are not exactly 24
		// hours long, such as 23 or 25 hours across a clock change.
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
	}
}
