/*
 * Turns each non-ASCII char of a string into a lowercase initial letter for grouping friends, and
 * leaves ASCII chars as they are. Each char is encoded in GB2312, and its two-byte code is looked
 * up in the CODES ranges. A shared instance comes from getInstance, and the class keeps no
 * changing state.
 */
package com.lanmevel.sunmobile.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母，用于好友列表的A-Z分组。
 * GB2312一级汉字（0xB0A1-0xD7F9）按拼音排序，按各声母第一个字的区位码分段即可得到首字母。
 * 二级汉字按部首排序，无法这样取得，原样保留（调用方会把它归到"#"）。
 */
public class CharacterParser {
	/** 各首字母在GB2312中第一个汉字的编码（高字节*256+低字节），最后一项是一级汉字的结尾 */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * LETTERS[i] is the initial for codes from CODES[i] up to, but not including, CODES[i + 1], so
	 * CODES must hold exactly one more entry than LETTERS.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把字符串里的汉字换成拼音首字母（小写），其他字符原样保留
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Chars below 128 skip the lookup; a null chs throws at chs.length().
			sb.append(c < 128 ? c : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		// Bytes are masked to unsigned before they are combined. A code below CODES[0], or at or
		// above the last entry, matches no range and comes back unchanged.
		int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= CODES[i] && code < CODES[i + 1]) {
				return LETTERS[i];
			}
		}
		return c;
	}
}
