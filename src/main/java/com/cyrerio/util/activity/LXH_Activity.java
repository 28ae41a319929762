/*
 * Abstract base activity that logs every lifecycle callback and keeps its current state in a
 * public field. It adds itself to LXHActivityStack in onCreate and passes itself to finishActivity
 * in onDestroy.
 */
package com.cyrerio.util.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyrerio.util.app.LXHActivityStack;
import com.cyrerio.util.utils.MyLog;

public abstract class LXH_Activity extends FActivity{
	private String TAG="LXH_Activity";
	public Activity aty;
	/**
	 * Starts as DESTROY, so before the first onResume it reads the same as a destroyed activity.
	 */
	public ActivityState activityState = ActivityState.DESTROY;//默认activity状态为Destroy
	public static enum ActivityState{//定义activity的状态
		RESUME, PAUSE, STOP, DESTROY
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		aty = this;
		// Registered before super.onCreate runs.
		LXHActivityStack.create().addActivity(this);
		MyLog.d(TAG, "============执行onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		MyLog.d(TAG, "============执行onStart");
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		activityState = ActivityState.RESUME;
		MyLog.d(TAG, "============执行onResume");
	}
	@Override
	protected void onPause() {
		super.onPause();
		activityState = ActivityState.PAUSE;
		MyLog.d(TAG, "============执行onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ActivityState.STOP;
		MyLog.d(TAG, "============执行onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MyLog.d(TAG, "============执行onRestart");
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so teardown code already sees DESTROY.
		activityState = ActivityState.DESTROY;
		super.onDestroy();
		MyLog.d(TAG, "============执行onDestroy");
		LXHActivityStack.create().finishActivity(this);
	}

}
