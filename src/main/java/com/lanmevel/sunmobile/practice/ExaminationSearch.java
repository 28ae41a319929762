/*
 * Inflates the combat_examination layout and keeps the launching intent's "url" extra, while
 * initView and every download-listener callback have empty bodies, so nothing this activity
 * receives changes the screen.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;

public class ExaminationSearch extends Activity implements Comm.OnDownloadListener {

	Intent intent;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.combat_examination);

		intent = getIntent();
		url = intent.getStringExtra("url");

	}

	private void initView() {

	}

	@Override
	public void onFinish(String id) {
	}

	@Override
	public void onProgress(int id, int progress) {

	}

	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String content) {

	}

}
