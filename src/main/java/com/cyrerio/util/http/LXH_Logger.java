/*
 * Writes debug logs tagged with the passed object's simple class name, or with LXH when it is
 * null.
 */
package com.cyrerio.util.http;

import android.util.Log;

/**
 * 日志：以调用者的类名为tag
 */
public class LXH_Logger {

	public static void d(Object tag, String message) {
		Log.d(tag == null ? "LXH" : tag.getClass().getSimpleName(), message);
	}
}
