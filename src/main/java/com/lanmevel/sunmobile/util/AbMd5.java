/*
 * Hashes text with MD5 from java.security and writes the digest as hex.
 */
package com.lanmevel.sunmobile.util;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class AbMd5 {

	/**
	 * 字符串（UTF-8）的MD5，32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR-ing 0x100 forces three hex digits so substring(1) keeps the leading zero;
				// byte 0x0a gives "10a" and then "0a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
