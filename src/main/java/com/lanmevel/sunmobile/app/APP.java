/*
 * Application subclass that, on start, sets up crash reporting, empties the shared bitmap cache
 * and gives GameURL its disk cache, then runs the parent's startup. It also holds process-wide
 * static state that screens read and write: the current user, a map and the contest ID.
 */
package com.lanmevel.sunmobile.app;

import android.app.Activity;
import android.content.Context;

import com.ab.bitmap.AbImageCache;
import com.cyrerio.util.app.LXH_Application;
import com.lanmevel.sunmobile.entity.MyUser;
import com.lanmevel.sunmobile.util.ACache;
import com.lanmevel.sunmobile.util.GameURL;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class APP extends LXH_Application {
	public static final int setTextSize1 = 2;
	public static final int setTextSize2 = 4;
	public static final int setTextSize3 = 6;
	public static final int setTextSize4 = 8;
	public static final int setTextSize5 = 10;
	   @Override
	    public void onCreate() {
			Context appContext = getApplicationContext();
			CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", true); 
	       AbImageCache.removeAllBitmapFromCache();
	       // Assigned before super.onCreate(), so the cache object already exists when the
	       // parent's startup code runs.
	       GameURL.mCache = ACache.get(this);
	        super.onCreate();
	    }

	public static MyUser users = new MyUser();

	public static void Add(Activity act) {
	}

	public static void exit() {
	}
	public static int backok = 0;

	public static int ok = 0;
	/**
	 * Comm clears this map when a reply carries code -99.
	 */
	public static Map<String, Integer> map = new HashMap<String, Integer>();
	// 大赛ID
	public static String ID = "";

}
