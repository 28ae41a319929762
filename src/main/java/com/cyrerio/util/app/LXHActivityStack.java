/*
 * Keeps one lazily created stack of open activities. Callers push each activity as it opens and
 * later take it out through finishActivity.
 */
package com.cyrerio.util.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开着的Activity的栈（单例）
 */
public class LXHActivityStack {
	private static LXHActivityStack instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private LXHActivityStack() {
	}

	public static synchronized LXHActivityStack create() {
		if (instance == null) {
			instance = new LXHActivityStack();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 出栈，还没结束的顺便结束掉
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already finishing is only removed, so finish is not called on it
			// a second time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
