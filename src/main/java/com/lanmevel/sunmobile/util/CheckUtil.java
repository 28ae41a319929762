/*
 * Validates mainland mobile numbers with one precompiled pattern.
 */
package com.lanmevel.sunmobile.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {
	/**
	 * A 1, then a digit from 3 to 9, then nine more digits, so exactly 11 digits; null returns
	 * false.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否是11位大陆手机号码
	 */
	public static boolean checkMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
