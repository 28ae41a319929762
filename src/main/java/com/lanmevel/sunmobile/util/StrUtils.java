/*
 * Small string checks: an emptiness test that also treats the literal text "null" as empty, an
 * e-mail pattern test and a display-width count.
 */
package com.lanmevel.sunmobile.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StrUtils {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * null、空串、只有空白或文字"null"都算空
	 */
	public static boolean isEmpty(String str) {
		// Trimming first means "  null  " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/**
	 * isEmpty的反面
	 */
	public static boolean isNotNull(String str) {
		return !isEmpty(str);
	}

	/**
	 * 是否是邮箱地址
	 */
	public static boolean isEmail(String str) {
		// isEmpty runs first, so a null never reaches the matcher.
		return !isEmpty(str) && EMAIL.matcher(str).matches();
	}

	/**
	 * 长度：非ASCII字符（中文等）算2，其他字符算1
	 */
	public static int chineseLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each UTF-16 char above 127 counts as 2, so "ab" plus one CJK char gives 4.
			length += str.charAt(i) > 127 ? 2 : 1;
		}
		return length;
	}
}
