/*
 * An activity lists a case's extended reading resources. It builds the request from the "caseId"
 * and "token" extras and loads it through Comm under the key "loadRead". onFinish parses the reply
 * with Gson into TrainingRead and binds its resource list. Tapping a row opens the video player,
 * the article reader or a web player, chosen by the resource's type string.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.TrainingRead;
import com.lanmevel.sunmobile.entity.TrainingReadList;
import com.lanmevel.sunmobile.practice.adapter.TrainingReadAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.videoplayer.MainActivity;

import java.lang.reflect.Type;

public class TrainingReadsActivity extends FragmentActivity implements
		Comm.OnDownloadListener, AdapterView.OnItemClickListener,HandMessageFunction.MyFunctionListener {
	TrainingRead trainingRead;
	TrainingReadAdapter readAdapter;
	Comm comm;
	/**
	 * Defaults to 0 when the "caseId" extra is missing.
	 */
	int caseId;
	ListView lv;
	String READ_URL, token;
	Intent intent;
	RelativeLayout rl_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_read_list);
		/**
		 * 将activity加入栈里
		 */
		APP.Add(this);
		this.findById();
		GameURL.SetTopTitleAndBackName(this,R.id.tra_read_head,"initgraltop");
		

		intent = this.getIntent();
		caseId = intent.getIntExtra("caseId", 0);
		token = intent.getStringExtra("token");
		READ_URL = GameURL.URL
				+ "interfaceapi/caseintmgt/case!getextendResource.action?token="
				+ token + "&caseId=" + caseId;
		comm = new Comm(this);
		comm.setOnDownloadListener(this);
		// Uses the same "true" and true arguments as the training list's first load.
		comm.load("loadRead", READ_URL, "", "true", true);
	}

	/**
	 * 初始化
	 */
	public void findById() {
		lv = (ListView) findViewById(R.id.tra_read_lv);
		rl_nodata=(RelativeLayout) findViewById(R.id.rl_tra_read_nodata);
		
	}

	/**
	 * 设置适配器
	 */
	public void initView() {
		// Must run only after trainingRead has been parsed, since the adapter is built directly on
		// its resource list.
		readAdapter = new TrainingReadAdapter(
				TrainingReadsActivity.this, trainingRead.getResourceList());
		lv.setAdapter(readAdapter);
		lv.setOnItemClickListener(this);

	}
	// 手机版回退按钮
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		// 回退
		@Override
		public void SetBackNameAndTitle(RelativeLayout back) {
			back.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			
		}
		@Override
		public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable,
				TextView tv_fuzu) {
			
		}

	@Override
	public void onFinish(String download) {

		Gson gson = new Gson();
		// Only the "loadRead" key is handled; the reply body is fetched from Comm by key.
		if (download.equals("loadRead")) {
			String results = Comm.getJSONObject(download, this);
			Type type = new TypeToken<TrainingRead>() {
			}.getType();
			trainingRead = gson.fromJson(results, type);
			// Null or empty data shows the placeholder; non-empty data hides it.
			if (trainingRead == null || trainingRead.getResourceList().size()==0) {
				rl_nodata.setVisibility(View.VISIBLE);
			}else {
				rl_nodata.setVisibility(View.GONE);
			}
			// A non-null but empty result still binds the adapter, so the list shows zero rows
			// beside the placeholder.
			if (trainingRead != null) {
				initView();
			} else {
				Toast.makeText(TrainingReadsActivity.this, "亲！木有数据噢 ", 1000)
						.show();
			}
		}
	}

	@Override
	public void onProgress(int download, int precent) {

	}

	/**
	 * A failed load is ignored, so the list and placeholder are left as they were.
	 */
	@Override
	public void onError(String download, int error) {

	}

	@Override
	public void onCancel(String download) {

	}

	/**
	 * Cached replies are ignored; only onFinish fills the list.
	 */
	@Override
	public void onReadCache(String cacheKey, String results) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The type string is matched exactly, and a type other than the four handled here does
		// nothing on tap; VIDEO opens MainActivity with the server-prefixed file path and type
		// "B".
		if (((TrainingReadList) trainingRead.getResourceList().get(arg2)).getType().equals("VIDEO")) {
			Intent i = new Intent(TrainingReadsActivity.this,
					MainActivity.class);
			i.putExtra("url",
					GameURL.URL
							+ ((TrainingReadList) trainingRead.getResourceList().get(arg2))
									.getFilepath());
			i.putExtra("type", "B");
			startActivity(i);
		}

		else if (((TrainingReadList) trainingRead.getResourceList().get(arg2)).getType()
				.equals("ARTICLE")) {
			
			Intent i = new Intent(TrainingReadsActivity.this,
					TrainingReadXq.class);
			
			// No "url" extra is passed, so the reader takes its inline-HTML branch and shows these
			// contents under this name.
			i.putExtra("contents", ((TrainingReadList) trainingRead.getResourceList()
					.get(arg2)).getContents());
			i.putExtra("name", ((TrainingReadList) trainingRead.getResourceList().get(arg2)).getName());
			// Shared header texts are set before the reader starts.
			GameURL.BackName="延伸阅读";
			GameURL.Title="阅读详情";
			startActivity(i);
			

		} else if (((TrainingReadList) trainingRead.getResourceList().get(arg2)).getType()
				.equals("SCORM")) {
			Intent i = new Intent(TrainingReadsActivity.this,
					WebViewPlayActivity.class);
			// SCORM passes the file path as stored, without the GameURL.URL prefix that SMCX adds
			// below.
			i.putExtra("url", ((TrainingReadList) trainingRead.getResourceList().get(arg2))
					.getFilepath());
			startActivity(i);

		} else if (((TrainingReadList) trainingRead.getResourceList().get(arg2)).getType()
				.equals("SMCX")) {
			Intent i = new Intent(TrainingReadsActivity.this,
					WebViewPlayActivity.class);
			i.putExtra("url",
					GameURL.URL
							+ ((TrainingReadList) trainingRead.getResourceList().get(arg2))
									.getFilepath());
			i.putExtra("type", "B");
			startActivity(i);
		}

	}

}
