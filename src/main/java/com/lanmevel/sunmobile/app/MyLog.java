/*
 * Wraps android.util.Log at four levels; setting the static islog flag to false silences every
 * call made through these methods.
 */
package com.lanmevel.sunmobile.app;

import android.util.Log;

public class MyLog {
	public static boolean islog=true;
	public static void  i(String tag,String msg){
		if (islog) {
			Log.i(tag, msg);
		}
	}
	
	public static void w(String tag,String msg){
		if (islog) {
			Log.w(tag, msg);
		}
	}
	
	public static void e(String tag,String msg){
		if (islog) {
			Log.e(tag, msg);
		}
	}
	public static void d(String tag,String msg){
		if (islog) {
			Log.d(tag, msg);
		}
	}
}
