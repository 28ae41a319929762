/*
 * Plays a course video fullscreen in landscape, from a local downloaded copy when one exists and
 * otherwise from the URL passed in the intent. onCreate picks the path and sets the static
 * huanchong flag, then a worker thread waits three seconds and signals startHandler, which sets
 * the path and runs MyAsk to attach the prepared, seek, click and error listeners. Once the video
 * is prepared, the run task repeats every 500 ms to update the seek bar and clock. For streamed
 * video it also pauses while the buffer lags behind playback. On completion or on Back during
 * playback, the elapsed seconds are sent to the course record endpoint when courseId is set, and
 * onFinish stores the session_id from the reply.
 */
package com.lanmevel.sunmobile.play;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.util.FileEnDecryptManager;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.CustomVideoView;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * onInfo ignores every info event, and the Comm listener methods receive the reply to the
 * study-time report.
 */
public class MainActivity extends Activity implements  MediaPlayer.OnInfoListener,Comm.OnDownloadListener{
	Handler handler; 
	CustomVideoView vv;
	boolean playable = true;
	SeekBar seekBar;
	TextView min, max;
	LinearLayout relati;
	LinearLayout linear;
	RelativeLayout relat;
	ImageView videostart;
	TextView shuiyin;
	
	private boolean controlsVisible = true;
	
	/**
	 * Set to 1 when the local copy exists and 0 when streaming, and it selects the branch taken in
	 * run. Because it is static, its value carries over to later instances of this activity.
	 */
	private static int huanchong = 0;
	
	MyAsk prepareTask = null;
	
	int paused = 0;//0:未暂停
	
	String videoPath = "";
	
	String videoName = "";
	
	private String courseId ;
	private String modId ;
	private String resId ;
	private String userId;
	
	int pendingValue = 0;
	/**
	 * Reschedules itself every 500 ms while playback runs; onPrepared starts it, and the
	 * completion handler, the pause click and Back remove it.
	 */
	Runnable run = new Runnable() {
		public void run() {
			
			if(huanchong == 0){
				handler.postDelayed(run, 500);
				double baifenbi =  vv.getBufferPercentage();//缓冲百分比
				double nowbaifenbi = vv.getCurrentPosition();//当前进度
				            
				double zongbaifenbi = vv.getDuration();//总进度
				// percent stays 0 until playback has moved past position 0.
				double percent = 0;
				if(nowbaifenbi > 0){
					percent = (nowbaifenbi/zongbaifenbi)*100;
				}
				// numbers drops to 0 when the buffer percentage is at most 100; it is added to
				// percent2 before the comparison with the buffer percentage.
				double numbers = 2.0;
				BigDecimal bd = new BigDecimal(percent);
				//保留1位小数
				double percent2 = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				// This path applies while more than 100 ms remain; in the final 100 ms playback
				// continues whatever the buffer reports.
				if(nowbaifenbi+100<=zongbaifenbi){
					if(baifenbi <= (98+numbers)){
						numbers = 0;
					}
					// Pauses when playback has caught up with the buffer. Example: at 30000 of
					// 120000 ms, percent2 is 25.0; with 20% buffered the video pauses and relat
					// shows, and with 40% it plays on.
					if((percent2 +numbers) > baifenbi){
						relat.setVisibility(View.VISIBLE);
						if (vv.isPlaying()){
							vv.pause();
						}
						videostart.setImageResource(R.drawable.playtype);
					}else{
						if (!vv.isPlaying()){
							vv.start();
						}
						
						videostart.setImageResource(R.drawable.stoptype);
						relat.setVisibility(View.GONE);
						// Splits milliseconds into h:m:s, e.g. 3725000 ms gives 3725 s, then 62
						// min and 1 h, then 5 s and 2 min, so the text is "01:02:05".
						int time = vv.getCurrentPosition();
						int miao = time / 1000;
						int mm = miao / 60;
						int hh = mm / 60;
						miao %= 60;
						mm %= 60;
						// The seek bar max is the duration in ms, so progress is set in ms too.
						seekBar.setProgress((int) nowbaifenbi);
						min.setText(String.format("%02d:%02d:%02d", hh,mm,miao));
					}
				}else{
					if (!vv.isPlaying()){
						vv.start();
					}
					
					videostart.setImageResource(R.drawable.stoptype);
					relat.setVisibility(View.GONE);
					int time = vv.getCurrentPosition();
					int miao = time / 1000;
					int mm = miao / 60;
					int hh = mm / 60;
					miao %= 60;
					mm %= 60;
					seekBar.setProgress((int) nowbaifenbi);
					min.setText(String.format("%02d:%02d:%02d", hh,mm,miao));
				}
			}else{//本地文件，直接播放
				double nowbaifenbi = vv.getCurrentPosition();//当前进度
				// A local file is not gated on the buffer, so this branch keeps it playing and
				// refreshes the display on every tick.
				handler.postDelayed(run, 500);
				if (!vv.isPlaying()){
					vv.start();
				}
				
				videostart.setImageResource(R.drawable.stoptype);
				relat.setVisibility(View.GONE);
				int time = vv.getCurrentPosition();
				int miao = time / 1000;
				int mm = miao / 60;
				int hh = mm / 60;
				miao %= 60;
				mm %= 60;
				seekBar.setProgress((int) nowbaifenbi);
				min.setText(String.format("%02d:%02d:%02d", hh,mm,miao));
			}
		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fragment_main);
		APP.Add(this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		vv = (CustomVideoView) findViewById(R.id.vv);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels; 
		int screenHeight = dm.heightPixels; 
		vv.measure(screenHeight, screenWidth);
		
		shuiyin = (TextView) findViewById(R.id.shuiyin);
		videostart = (ImageView) findViewById(R.id.videostart);
		
		seekBar = (SeekBar) findViewById(R.id.skbProgress);

		relati = (LinearLayout) findViewById(R.id.relati);
		relat = (RelativeLayout) findViewById(R.id.relat);
		linear = (LinearLayout) findViewById(R.id.linear);
		
		videoName = getIntent().getStringExtra("videoplayer");
		
		String videopath = getIntent().getStringExtra("url");
		
		courseId = getIntent().getStringExtra("courseId");
		modId = getIntent().getStringExtra("modId");
		resId = getIntent().getStringExtra("resId");
		userId = getIntent().getStringExtra("userId");
		
		
		videoName = videoName.replace("/", "");
		
		
		
		// If the local check throws, videoPath stays empty and huanchong keeps its previous value.
		try {
			File file = new File(MyDownloadMessage.FilePath(videopath));
			if(file.exists()){
				videoPath = file.getPath();
				
				// The copy is kept encrypted and decrypted for each local open.
				FileEnDecryptManager.getInstance().Initdecrypt(videoPath);
				
				huanchong = 1;
			}else{
				videoPath = videopath;
				huanchong = 0;//控制缓冲
			}
			
		} catch (Exception e) {
		}
		
		MyLog.i("播放", ">>>>>>>>>>>>>>>>>>>>>");
		
		// Element 1 of the returned array becomes the shuiyin text.
		String[] ssStrings = GameURL.UserLog(this);
		String empid = ssStrings[1];
		shuiyin.setText(empid);
		
		min = (TextView) findViewById(R.id.min);
		max = (TextView) findViewById(R.id.max);

		// attemptPeriod is whole seconds of the final position, and mm and miao feed only the log
		// line.
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完的端发送学习的时长
			@Override
			public void onCompletion(MediaPlayer mp) {
				Toast.makeText(MainActivity.this, "学习完成", 2000).show();
				// Encrypts the local copy again after playback, since it was decrypted for this
				// open.
				FileEnDecryptManager.getInstance().InitEncrypt(videoPath);
				
				if(!StrUtils.isEmpty(courseId)){
					int time = vv.getCurrentPosition();
					int miao = time / 1000;
					int mm = miao / 60;
					miao %= 60;
					Comm dataLoader = new Comm(MainActivity.this);
					dataLoader.setOnDownloadListener(MainActivity.this);
					MyLog.i("--------------", "----分"+mm+"----秒"+miao);
					
					String url=GameURL.URL
							+"interfaceapi/courseintmgt/course!recordInfo.action"
							+"?token="+GameURL.Token(MainActivity.this)
							+"&courseId="+courseId
							+"&modId="+modId
							+"&resId="+resId
							+"&attemptPeriod="+(time / 1000)
							+"&userId="+userId;
					
					dataLoader.load("video", url, "", "false", false);
				}
				
				
				// The run task is removed before stopPlayback; otherwise its next tick could call
				// start on the stopped view.
				handler.removeCallbacks(run);
				vv.stopPlayback();
				finish();
			}
		});
		// 缓冲条

		relat.setVisibility(View.VISIBLE);
		handler = new Handler();
		videopath = getIntent().getStringExtra("url");
		relati.setVisibility(View.VISIBLE);
		linear.setVisibility(View.VISIBLE);
		relat.setVisibility(View.VISIBLE);
		
		
		// The video path is set only after three seconds; the message goes to startHandler, whose
		// handleMessage runs on the thread that created the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message m = new Message();
				startHandler.sendMessage(m);
			}
		}).start();
		
	}

	/**
	 * Gives the path to vv, then runs MyAsk, so the listeners are attached after setVideoPath has
	 * been called.
	 */
	Handler startHandler = new Handler()  {
		@Override
		public void handleMessage(Message msg) {
				vv.setVideoPath(videoPath);
			
				prepareTask = new MyAsk();
				prepareTask.execute(new String[]{});
					
			
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * Alternates between 0 and 1 across onTouchEvent calls.
	 */
	int touchState = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first call shows or hides the bars from controlsVisible, and the second flips the
		// flag. Together, a pair of calls such as the down and up of a tap toggles the control
		// bars.
		if(touchState == 0){
			touchState = touchState+1;
			if(controlsVisible){
				relati.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
			}else{
				relati.setVisibility(View.VISIBLE);
				linear.setVisibility(View.VISIBLE);
			}
		}else if(touchState == 1){
			touchState = touchState-1;
			if(controlsVisible){
				controlsVisible = false;
			}else{
				controlsVisible = true;
			}
		}
		
		return false;
	}
	
	/**
	 * onPreExecute shows the bars and overlay, then doInBackground only registers listeners and
	 * returns null; nothing runs after it.
	 */
	class MyAsk extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			relati.setVisibility(View.VISIBLE);
			linear.setVisibility(View.VISIBLE);
			relat.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {


			// Sets the seek bar max to the duration and writes the total time. It then starts
			// playback from 0 and the run loop.
			vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 异步
						@Override
						public void onPrepared(MediaPlayer arg0) {
							int i = vv.getDuration();
							Log.d("onCompletion", "" + i);
							seekBar.setMax(i);
								// Despite the names, m holds hours, h minutes and t seconds;
								// 5400000 ms gives 5400 s, 90 min, 1 h, then 0 s and 30 min, so
								// the text is "01:30:00".
								int t = i / 1000;
								int h = t / 60;
								int m = h / 60;
								t %= 60;
								h %= 60;
								max.setText(String.format("%02d:%02d:%02d", m,h,t));
						
							vv.seekTo(0);
							vv.start();
							handler.post(run);
							videostart.setImageResource(R.drawable.stoptype);
						}
					});
			
			//视频显示 隐藏
			new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(4000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message m = new Message();
							m.what =1;
							controlsHandler.sendMessage(m);
						}
					}).start();
			// 拖动到哪里
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Seeks to the dragged position in ms, then resets the bar and clock
							// to where the player actually landed.
							int seek = MainActivity.this.seekBar.getProgress();
							vv.seekTo(seek);
							int t = vv.getCurrentPosition();
							MainActivity.this.seekBar.setProgress(t);
							int ss = t / 1000;
							int mm = ss / 60;
							int hh = mm / 60;
							ss %= 60;
							mm %= 60;
							min.setText(String.format("%02d:%02d:%02d", hh,mm,ss));
							// Shows the overlay after a seek; the next tick of run hides it again
							// once playback can go on.
							relat.setVisibility(View.VISIBLE);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							
						}
					});
			//点击播放 与暂停
			videostart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// paused 0 means playing. Pausing also stops the run loop, because run
							// would otherwise restart the video on its next tick.
							if( paused == 0){//没有暂停
								vv.pause();
								handler.removeCallbacks(run);
								videostart.setImageResource(R.drawable.playtype);
								paused = 1;
							}else{
								paused = 0;
								handler.post(run);
								vv.start();
								playable = true;
								videostart.setImageResource(R.drawable.stoptype);
							}
						}
					});
			
			// Any player error shows a toast, stops playback and closes the activity.
			vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {//视频播放失败
						@Override
						public boolean onError(MediaPlayer mp, int what,int extra) {
							playable = false;
							Toast.makeText(MainActivity.this, "视频格式不正确", 2000)
									.show();
							vv.stopPlayback();
							finish();
							return false;
						}
					});

			return null;
		}

	}
	
	/**
	 * what 1 hides the bars and clears controlsVisible; any other value shows them and sets it.
	 */
	Handler controlsHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == 1){
				controlsVisible = false;
				relati.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
			}else{
				controlsVisible = true;
				relati.setVisibility(View.VISIBLE);
				linear.setVisibility(View.VISIBLE);
			}
			
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Playback is stopped every time the activity leaves the foreground, including just before it
	 * finishes.
	 */
	@Override
	protected void onPause(){
		vv.stopPlayback();
		super.onPause();
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	/**
	 * Reads the reply stored under key and keeps its session_id; a reply that fails to parse is
	 * ignored and the old session_id stays.
	 */
	@Override
	public void onFinish(String key) {
		
		String result = Comm.getJSONObject(key, this);
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(result);
			GameURL.session_id = jsonObject.getString("session_id");
		} catch (Exception e) {
		}
	}

	@Override
	public void onProgress(int key, int progress) {
		
	}

	@Override
	public void onReadCache(String key, String string) {
		
		
	}

	@Override
	public void onCancel(String key) {
		
		
	}

	@Override
	public void onError(String key, int error) {
		
		
	}

	/**
	 * Only Back is handled, and false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			videoName = videoName.replace("/", "");
			// Encrypts the local copy again, if there is one, before leaving.
			try {
				File file = new File(MyDownloadMessage.FilePath(getIntent().getStringExtra("url")));
				if(file.exists()){
					videoPath = file.getPath();
					FileEnDecryptManager.getInstance().InitEncrypt(videoPath);
					huanchong = 1;
				}
				
			} catch (Exception e) {
			}
			
			// The study time is reported only when Back comes during playback and courseId is not
			// empty; if the video is paused or not yet started, the activity just finishes.
			if(vv.isPlaying()){
				if (!StrUtils.isEmpty(courseId)) {
					int time = vv.getCurrentPosition();
					int miao = time / 1000;
					int mm = miao / 60;
					miao %= 60;
					
					Comm dataLoader = new Comm(MainActivity.this);
					dataLoader.setOnDownloadListener(MainActivity.this);
					MyLog.i("--------------", "----分"+mm+"----秒"+miao);
					String url=GameURL.URL
							+"interfaceapi/courseintmgt/course!recordInfo.action"
							+"?token="+GameURL.Token(MainActivity.this)
							+"&courseId="+courseId
							+"&modId="+modId
							+"&resId="+resId
							+"&attemptPeriod="+(time / 1000)
							+"&userId="+userId;
					
					dataLoader.load("video", url, "", "false", false);
					
					handler.removeCallbacks(run);
					vv.stopPlayback();
					finish();
				}else{
					handler.removeCallbacks(run);
					vv.stopPlayback();

					// In this branch the MyAsk task is also cancelled, if it was created, before
					// finishing.
					if (prepareTask != null) {
						prepareTask.cancel(true);
					}
					finish();
				}
				
			}else{
				finish();
			}
		
		}
		return false;
	}

}
