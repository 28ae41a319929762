/*
 * Activity with no layout of its own that only registers itself through APP.Add when created.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.os.Bundle;

import com.lanmevel.sunmobile.app.APP;

public class SurveyIndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APP.Add(this);
	}
}
