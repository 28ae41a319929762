/*
 * Full-screen video playback screen built on the Vitamio player. onCreate reads the stream URL and
 * course identifiers from the launching Intent. It switches to a local copy when a downloaded file
 * exists and a database record matches the id, and starts playback once the player reports it is
 * prepared. The relat layout stays visible until preparation finishes. Leaving the screen, either
 * at completion or by Back while playing, sends the playback position to the course recordInfo
 * endpoint through Comm when a course id is present, then stops the player and finishes.
 */
package com.lanmevel.sunmobile.videoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.JZADScoreTextView;
import com.tencent.stat.StatService;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

public class VideoViews extends Activity implements Comm.OnDownloadListener  {
	private String path = "";
	RelativeLayout relat;
	private String courseId, modId, resId,userId;
	int huanchong = 0;
	JZADScoreTextView shuiyin,shuiyin2;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// When the Vitamio libraries are not ready, onCreate stops here before any layout is set,
		// so mVideoView stays null; onKeyDown relies on its null check for this case.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview);
		shuiyin=(JZADScoreTextView) findViewById(R.id.shuiyin);
		shuiyin2=(JZADScoreTextView) findViewById(R.id.shuiyin2);
		relat=(RelativeLayout) findViewById(R.id.relat);
		relat.setVisibility(View.VISIBLE);
		
		// The second entry of the UserLog array is repeated ten times, space-separated, in both
		// shuiyin views, drawn in a translucent grey with alpha 80 of 255.
		String[] ssStrings=GameURL.UserLog(VideoViews.this);
		String employeenumber=ssStrings[1];
		shuiyin.setText(employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber);
		shuiyin2.setText(employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber+" "+employeenumber);
		shuiyin.setTextColor(Color.argb(80, 200, 200, 200));
		shuiyin2.setTextColor(Color.argb(80, 200, 200, 200));
		StatService.trackCustomEvent(VideoViews.this,"onCreate", "");

		path = getIntent().getStringExtra("url");
		String id = this.getIntent().getStringExtra("id");
		courseId = id;
		modId = this.getIntent().getStringExtra("modId");
		resId = this.getIntent().getStringExtra("resId");
		userId = this.getIntent().getStringExtra("userId");
		
		try {
			// Playback prefers the downloaded file: path is replaced only when the file at
			// FilePath(path) exists and FinallById finds a record for the id; any exception leaves
			// path as the original URL.
			File f = new File(MyDownloadMessage.FilePath(path));
			if (f.exists()) {
				if (DBoperation.FinallById(this, id) != null) {
					path = MyDownloadMessage.FilePath(path);
					huanchong = 1;
				} else {
					huanchong = 0;
				}
			} else {
				huanchong = 0;
			}
		} catch (Exception e) {
		}

		mVideoView = (VideoView) findViewById(R.id.surface_view);

		mVideoView.setVideoLayout(2, 0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		mVideoView.measure(w, h);
		 mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		mVideoView.setVideoPath(path);
		// 显示进度条
		mVideoView.setMediaController(new MediaController(this));
		// 获得焦点
		mVideoView.requestFocus();
		// Completion reports the position even with no Back press, then stops and closes the
		// screen; this report carries userId, which the Back-key report leaves out.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				Toast.makeText(VideoViews.this,"学习完成", 2000).show();
				// courseId is the "id" extra; an empty id skips the report.
				if (!StrUtils.isEmpty(courseId)) {
					// Position in milliseconds becomes whole minutes and seconds, e.g. 125400 ms
					// gives d=125, f=2, s=5; the whole seconds d are sent here.
					int d = (int) mVideoView.getCurrentPosition();
					d = d / 1000;
					int f = d / 60;
					int s = d % 60;
					Comm c = new Comm(VideoViews.this);
					c.setOnDownloadListener(VideoViews.this);
					MyLog.i("--------------", "----分" + f + "----秒" + s);
	
					String url =null;
					url = GameURL.URL
							+ "interfaceapi/courseintmgt/course!recordInfo.action?token="
							+ GameURL.Token(VideoViews.this) + "&courseId="
							+ courseId + "&modId=" + modId + "&resId=" + resId
							+ "&attemptPeriod=" + d + "&userId="+userId;
	
					c.load("video", url, "", "false", false);
	
				}
				mVideoView.stopPlayback();
				VideoViews.this.finish();
				
			}
		});

		 mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			 @Override
			 public void onBufferingUpdate(MediaPlayer mp, int percent) {
			 }
		 });

		// Playback only starts here, after preparation, which also hides the relat layout that
		// onCreate made visible.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				relat.setVisibility(View.GONE);
				mVideoView.setVideoLayout(2, 0);
				 mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
				mVideoView.start();
			}
		});

	}

	private VideoView mVideoView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen in every branch; only a playing video with a non-empty course id
		// triggers a report, so a paused video is closed without one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mVideoView != null && mVideoView.isPlaying()) {
				if (!StrUtils.isEmpty(courseId)) {
					// Like completion, this report sends attemptPeriod in whole seconds; it adds
					// totalperiod as the duration in milliseconds.
					int d = (int) mVideoView.getCurrentPosition();
					d = d / 1000;
					int f = d / 60;
					int s = d % 60;
					Comm c = new Comm(this);
					int ho = (int) mVideoView.getDuration();
					c.setOnDownloadListener(this);
					MyLog.i("--------------", "----分" + f + "----秒" + s);

					String url = GameURL.URL
							+ "interfaceapi/courseintmgt/course!recordInfo.action?token="
							+ GameURL.Token(this) + "&courseId=" + courseId
							+ "&modId=" + modId + "&resId=" + resId
							+ "&attemptPeriod=" + d + "&totalperiod=" + ho;

					c.load("video", url, "", "false", false);
					mVideoView.stopPlayback();
					finish();
				} else {
					mVideoView.stopPlayback();
					finish();
				}

			} else {
				finish();
			}
		}
		// Returning false for every key, Back included, leaves the event unconsumed; finish has
		// already been requested above.
		return false;
	}

	/**
	 * Comm notifications for the report arrive here but are ignored, so a failed report is neither
	 * retried nor shown.
	 */
	@Override
	public void onFinish(String url) {
		
	}

	@Override
	public void onError(String url, int error) {
	}

	@Override
	public void onProgress(int with, int progress) {
		
	}

	@Override
	public void onCancel(String url) {
		
	}

	@Override
	public void onReadCache(String url, String fileName) {
	
	}

}
