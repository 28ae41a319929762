/*
 * Forwards each of the five Android log levels to android.util.Log, but only while the shared
 * static flag islog is true.
 */
package com.cyrerio.util.utils;

import android.util.Log;

public class MyLog {
	/**
	 * Public and mutable, so setting it to false anywhere silences every method here for the whole
	 * process.
	 */
	public static boolean islog = true;

	public static void v(String TAG, String Message) {
		if (islog) {
			Log.v(TAG, Message);
		}
	}

	public static void d(String TAG, String Message) {
		if (islog) {
			Log.d(TAG, Message);
		}
	}

	public static void i(String TAG, String Message) {
		if (islog) {
			Log.i(TAG, Message);
		}
	}

	public static void w(String TAG, String Message) {
		if (islog) {
			Log.w(TAG, Message);
		}
	}

	public static void e(String TAG, String Message) {
		if (islog) {
			Log.e(TAG, Message);
		}
	}

}
