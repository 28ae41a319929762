/*
 * Formats a creation date relative to today. It parses the leading date, counts whole days back
 * from today's midnight, and picks a relative word, a month-day form or a full year-month-day
 * form.
 */
package com.lanmevel.sunmobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 同学圈、问答列表的时间显示
 */
public class DateTimeUtil {

	/**
	 * 只看日期部分（"yyyy-MM-dd"开头）：今天、昨天、前天；今年更早的显示"M月d日"，
	 * 往年的显示"yyyy年M月d日"。解析不了时原样返回。
	 */
	public static String circleGetTime(String createdate) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(createdate);
		} catch (ParseException e) {
			return createdate;
		}
		Calendar then = Calendar.getInstance(Locale.CHINA);
		then.setTime(date);
		Calendar today = Calendar.getInstance(Locale.CHINA);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Both ends are midnights, but a daylight-saving change can leave the span an hour off a
		// whole day, so the quotient is rounded, not truncated. A date two days back gives 2. A
		// future date gives a negative count and falls through to the formatted forms.
		int days = (int) Math.round((today.getTimeInMillis() - then.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
	}
}
