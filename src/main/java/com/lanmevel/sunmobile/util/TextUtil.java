/*
 * Maps full-width punctuation, letters and digits to their ASCII forms in one pass over a char
 * array.
 */
package com.lanmevel.sunmobile.util;

/**
 * 文本工具类
 */
public class TextUtil {

	/**
	 * 全角转半角：全角空格变成空格，全角ASCII（！到～）变成对应的半角字符，
	 * 让TextView按英文规则断行。null会抛出NullPointerException。
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// 65248 is 0xFEE0, the distance from U+FF01 to '!'; for example, U+FF21 becomes
				// 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
