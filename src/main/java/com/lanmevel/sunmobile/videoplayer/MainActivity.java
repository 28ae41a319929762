/*
 * Plays one video full screen with the Vitamio VideoView and wraps it in course actions: like,
 * comment, collect, share, download and note. onCreate reads the intent extras and switches to a
 * local file when a downloaded copy and its database row both exist. It resumes from a position
 * stored through DBoperation, and the Runnable run then updates the progress bar and elapsed time
 * once per second. Touches on the video either toggle the control bars or drag a seek offset.
 * Server calls go through Comm under a string id, and each reply comes back to onFinish, which
 * branches on that id. Leaving by the back key or topback stores the position and posts
 * saveAccessPeriod with the session_id and actAttId taken from the VOIE_SHARE reply; reaching the
 * end deletes the stored position instead.
 */
package com.lanmevel.sunmobile.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Comm.OnDownloadListener;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.myself.MyCollectLabel;
import com.lanmevel.sunmobile.myself.MyNoteAdd;
import com.lanmevel.sunmobile.myself.MyNoteDetails;
import com.lanmevel.sunmobile.study.CommentActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Acts as the touch listener of the video view and as the Comm listener, so every network reply
 * for this screen arrives in onFinish.
 */
@SuppressLint("ShowToast")
public class MainActivity extends Activity implements OnTouchListener,
		OnDownloadListener {
	private RelativeLayout topback;
	private RelativeLayout linear_buttom;
	private VideoView mVideoView;
	/**
	 * True while the control bars are visible; controlsToggleHandler and the tap branch of onTouch
	 * flip it together with the bars' visibility.
	 */
	private boolean isxianshi = true;
	/**
	 * Play state that the bofang button toggles and bozan reads to pick its icon; onPrepared sets
	 * it back to true.
	 */
	private boolean isplay = true;
	/**
	 * Last playback position in milliseconds. onPause, topback and the back key write it, and
	 * onResume seeks to it. Because it is static, every instance of the activity shares it.
	 */
	private static int jindu = 0;
	TextView MaxTitle;
	private GestureDetector mGestureDetector;
	TextView maxtext;
	TextView mintext;
	ProgressBar progressBar;
	private PopupWindow pw_top;
	PopupWindow morePopup;
	PopupWindow pwyinliang;
	SeekBar volumeSeekBar;
	ImageView bofang;
	// 设置音量控件
	ImageView yingliang;
	private boolean isactivity = false;
	RelativeLayout gengduo;
	/**
	 * Request ids passed to Comm.load; onFinish compares the returned id against them to pick a
	 * branch.
	 */
	private static final String LOADZAN = "LOADZAN";
	private static final String LOADCELLECT = "LOADCELLECT";
	private static final String LOADINFO = "LOADINFO";
	private static final String NOSHARE = "NOSHARE";
	private static final String SHARE = "SHARE";
	LinearLayout linearLayout2;
	LinearLayout linearLayout3;
	TextView textView4;
	RelativeLayout relat;
	TextView textView3;
	ImageView imageView2;
	ImageView imageView3;
	Handler handler;
	private LinearLayout linear;
	TextView tv_note;
	ImageView img_note;
	private static final String NOTEADD = "NOTEADD";
	ImageView img_collect;
	TextView tv_collect;
	ImageView img_share;

	TextView tv_share;
	ImageView img_download;
	TextView tv_download;
	boolean wasPaused = false;
	/**
	 * Like state from the last LOADZAN reply; it chooses the icon and the database value written
	 * in onFinish.
	 */
	private boolean alreadyZan;
	Course course;
	// 控件设置
	ImageView shangyige;
	ImageView xiayige;
	/**
	 * The "URL" extra. onCreate loads it under VOIE_SHARE, and that reply fills session_id and
	 * actAttId.
	 */
	private static String urll;
	private static final String VOIE_SHARE = "VOIE_SHARE";
	/**
	 * Filled from the VOIE_SHARE reply and appended to every saveAccessPeriod request. Being
	 * static, it keeps its value from an earlier instance until a new reply overwrites it.
	 */
	private static String session_id;
	private static String modId;
	private static String resId;
	/**
	 * Attendance id from the VOIE_SHARE reply; it stays 0 until that reply arrives with a code of
	 * 0 or more.
	 */
	private static int actAttId = 0;
	private boolean backOK;
	/**
	 * When this is "B", the VOIE_SHARE and saveAccessPeriod requests are skipped.
	 */
	private static String type = "";
	/**
	 * Path given to the VideoView; onCreate replaces it with the local file path when a downloaded
	 * copy is found.
	 */
	private static String URL;
	private static String Name = "";
	/**
	 * onTouch sets this to 6 on down and move, and only the value 6 makes a release toggle the
	 * bars or apply a seek.
	 */
	private static int isOnTouchlistener = 0;
	/**
	 * The "CourseAnd" extra. When non-empty it turns on the like, comment and more bar and the
	 * course-specific handlers; when empty those handlers do nothing.
	 */
	String StrCourse = "";
	/**
	 * Set to 1 only when the local downloaded file plays and its download row exists; every
	 * DBoperation.UpdateADD in onResume and onFinish is gated on it, so counts and flags are
	 * mirrored into that row only.
	 */
	int huanchong = 0;
	// 播放暂停图标切换
	Handler bozan = new Handler() {
		public void handleMessage(Message msg) {
			if (!isplay) {
				bofang.setBackgroundResource(R.drawable.bofang);
			} else {
				bofang.setBackgroundResource(R.drawable.zantinsss);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Ticker. It reposts itself first so it keeps running every 1000 ms until removeCallbacks is
	 * called in onPause, the bofang click, completion, exit or onDestroy. Once the position passes
	 * 100 ms it hides the relat overlay. It then writes the position to the bar and to mintext, so
	 * 65000 ms shows as "00:01:05".
	 */
	Runnable run = new Runnable() {
		@SuppressLint("SimpleDateFormat")
		public void run() {
			handler.postDelayed(run, 1000);
			int g = mVideoView.getBufferPercentage();

			if ((int) mVideoView.getCurrentPosition() > 100) {
				relat.setVisibility(View.GONE);
			}
			progressBar.setProgress((int) mVideoView.getCurrentPosition());
			mintext.setText(DateDuration((int) mVideoView.getCurrentPosition()));

		}
	};

	/**
	 * Stores the position and sets wasPaused, which is the condition onResume needs before it
	 * resumes playback. The ticker is stopped before the player pauses.
	 */
	@Override
	protected void onPause() {
		jindu = (int) mVideoView.getCurrentPosition();
		wasPaused = true;
		handler.removeCallbacks(run);
		mVideoView.pause();
		System.out.println("onPause");
		super.onPause();
	}

	/**
	 * Acts only after a real pause and only with course data. It adds GameURL.mypinglun to the
	 * shown comment total, writes that total to the download row when huanchong is 1, and resets
	 * the counter so a later resume cannot add it again. It then restarts the ticker and seeks to
	 * jindu before starting.
	 */
	@Override
	protected void onResume() {
		if (!StrUtils.isEmpty(StrCourse) && wasPaused) {
			if (GameURL.mypinglun > 0) {
				if (huanchong == 1) {
					DBoperation.UpdateADD(this, course.getId() + "",
							"commentTotal", (course.getCommentTotal() + GameURL.mypinglun)
									+ "");
				}
				textView4.setText((course.getCommentTotal() + GameURL.mypinglun)
						+ "");
				GameURL.mypinglun = 0;
			}
			bofang.setBackgroundResource(R.drawable.zantinsss);
			System.out.println("onResume");
			Toast.makeText(this, "继续播放:" + DateDuration(jindu), 2000).show();
			handler.post(run);
			mVideoView.seekTo(jindu);
			mVideoView.start(); // 从保存的进度开始播放
		}
		super.onResume();
	}

	// 隐藏和显示控件
	Handler controlsToggleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isxianshi == true) {
				isxianshi = false;
				if (!StrUtils.isEmpty(StrCourse)) {
					linear.setVisibility(View.GONE);
				}
				linear_buttom.setVisibility(View.GONE);

			} else {
				isxianshi = true;
				if (!StrUtils.isEmpty(StrCourse)) {
					linear.setVisibility(View.VISIBLE);
				}
				linear_buttom.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Binds the views of fragment_mains and wires the bar buttons, so it must run after
	 * setContentView. linear_buttom is bound later in onCreate instead.
	 */
	private void findviews() {
		// 查找控件
		topback = (RelativeLayout) findViewById(R.id.topback);
		MaxTitle = (TextView) findViewById(R.id.MaxTitle);
		linear = (LinearLayout) findViewById(R.id.linear);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView3 = (TextView) findViewById(R.id.textView3);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		yingliang = (ImageView) findViewById(R.id.yingliang);
		mintext = (TextView) findViewById(R.id.mintext);
		maxtext = (TextView) findViewById(R.id.maxtext);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		bofang = (ImageView) findViewById(R.id.bofang);
		shangyige = (ImageView) findViewById(R.id.shangyige);
		xiayige = (ImageView) findViewById(R.id.xiayige);
		relat = (RelativeLayout) findViewById(R.id.relat);
		gengduo = (RelativeLayout) findViewById(R.id.gengduo);
		// 后退时间，退回播放列表
		topback.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				jindu = (int) mVideoView.getCurrentPosition();
				Intent dtat = new Intent();
				MainActivity.this.setResult(180, dtat);
				if (run != null && handler != null) {
					handler.removeCallbacks(run);
				}
				if (mVideoView != null) {
					mVideoView.stopPlayback();
				}
				if (!type.equals("B")) {
					// 课件学习提交
					Comm comm = new Comm(MainActivity.this);
					comm.setOnDownloadListener(MainActivity.this);
					String saveUrl = GameURL.URL
							+ "interfaceapi/courseintmgt/course!saveAccessPeriod.action?token="
							+ GameURL.Token(MainActivity.this) + "&actAttId="
							+ actAttId + "&modId=" + modId + "&resId=" + resId + "&session_id=" + session_id;
					comm.load("VOIE_NO", saveUrl,"", "false", false);
				}
				// Upsert: an existing row for this course is updated, otherwise a new one is
				// added, so each course keeps one saved position.
				String savedPosition = DBoperation.SelectFindById(MainActivity.this, course.getId());
				if (!StrUtils.isEmpty(savedPosition)) {
					DBoperation.updatevideoById(MainActivity.this, jindu + "", course.getId()+"");
				} else {
					DBoperation.addVideo(MainActivity.this, course.getId(), jindu);
				}
				finish();
			}
		});
		// 点赞
		linearLayout2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!StrUtils.isEmpty(StrCourse)) {
					Comm cc = new Comm(MainActivity.this);
					cc.setOnDownloadListener(MainActivity.this);
					String url = GameURL.URL
							+ "interfaceapi/zan/zan!zanContent.action?token="
							+ GameURL.Token(MainActivity.this)
							+ "&targetType=C&targetId="+ course.getId();
					cc.load(LOADZAN, url, "", "false", false);
				}
			}
		});
		// 评论
		linearLayout3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!StrUtils.isEmpty(StrCourse)) {
					String targettype = "C";
					int targetid = course.getId() ;
					Intent intent = new Intent(MainActivity.this,CommentActivity.class);
					intent.putExtra("targetid", targetid);
					intent.putExtra("targettype",targettype);
					startActivityForResult(intent, 180);
				}

			}
		});
		gengduo.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (!StrUtils.isEmpty(StrCourse)) {
					PopupWindowGenduo(MainActivity.this, gengduo);
				}

			}
		});
		// Previous and next only show a toast; this player holds a single video.
		shangyige.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(MainActivity.this, "没有视频了", 2000).show();
			}
		});
		xiayige.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(MainActivity.this, "没有视频了", 2000).show();
			}
		});
	}

	// 格式化时间
	private String DateDuration(int dur) {
		int a = dur / 1000;
		a = a / 60;
		int hour = a / 60;
		int min = a % 60;
		int Second = (dur / 1000) % 60;
		return String.format("%02d:%02d:%02d", hour, min, Second);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ends onCreate early while Vitamio's native libraries are not ready; nothing else in the
		// method runs then.
		if (!io.vov.vitamio.LibsChecker.checkVitamioLibs(this))
			return;
		// 去除主题栏目
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fragment_mains);
		// 视频地址
		Intent intent = getIntent();
		StrCourse = getIntent().getStringExtra("CourseAnd");
		findviews();
		URL = getIntent().getStringExtra("url");
		urll = getIntent().getStringExtra("URL");
		modId = getIntent().getStringExtra("modId");
		resId = getIntent().getStringExtra("resId");
		type = getIntent().getStringExtra("type");
		// Unless type is "B", starts the learning session by loading urll. The reply, handled
		// under VOIE_SHARE, supplies session_id and actAttId for the exit requests.
		if (!type.equals("B")) {
			// 课件学习提交
			Comm comm = new Comm(MainActivity.this);
			comm.setOnDownloadListener(MainActivity.this);
			comm.load(VOIE_SHARE, urll, "", "false", false);
		}
		if (StrUtils.isEmpty(StrCourse)) {
			gengduo.setVisibility(View.GONE);
			// 评论点赞栏目
			linear.setVisibility(View.GONE);
		}
		// The upper-case "TYPE" extra is read apart from "type". This check runs after the hide
		// above and overrides it, so gengduo is visible whenever TYPE is not "B".
		if ("B".equals(getIntent().getStringExtra("TYPE"))) {
			gengduo.setVisibility(View.GONE);
		} else {
			gengduo.setVisibility(View.VISIBLE);
		}
		// Many paths use course without a null check, even when StrCourse is empty; callers that
		// send no Course extra get one holding just the courseId extra (0 without one).
		course = (Course) intent.getSerializableExtra("Course");
		if (course == null) {
			course = new Course();
			course.setId(StrUtils.isEmpty(intent.getStringExtra("courseId")) ? 0 : Integer.parseInt(intent.getStringExtra("courseId")));
		}
		if (!StrUtils.isEmpty(StrCourse)) {
			// 赞
			textView3.setText(course.getZanTotal() + "");
			// 评论总额
			textView4.setText(course.getCommentTotal() + "");
			// A snsptag above 0 means the course is already liked, so the filled icon is chosen.
			if (course.getSnsptag() > 0) {
				imageView2.setImageResource(R.drawable.ico_zan6);
			} else {
				imageView2.setImageResource(R.drawable.zan_8);
			}
		}
		yingliang.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				PopupWindowYinLiang(MainActivity.this, progressBar);
			}
		});
		if (!StrUtils.isEmpty(StrCourse)) {
			// 视频标题
			MaxTitle.setText(course.getName());
		}
		// Loading overlay; run hides it once playback passes 100 ms.
		relat.setVisibility(View.VISIBLE);
		// 设置播放
		handler = new Handler();
		mVideoView.setVideoLayout(2, 0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		mVideoView.measure(w, h);

		// 设置触摸监听器
		mVideoView.setOnTouchListener(this);
		// 创建一个手势识别器
		mGestureDetector = new GestureDetector(this, new GestureListener());
		mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		
		// Plays the downloaded copy only when the file at MyDownloadMessage.FilePath exists and
		// DBoperation.FinallById finds the course row; in every other case it streams URL and
		// huanchong stays 0.
		if (!(StrUtils.isEmpty(URL))) {
			File file;
			try {
				file = new File(MyDownloadMessage.FilePath(URL));
				if (file.exists()) {
					// 已下载的视频改用本地文件播放
					Course course2=DBoperation.FinallById(MainActivity.this, course.getId()+"");
					if (course2!=null) {
						URL=MyDownloadMessage.FilePath(URL);
						huanchong=1;
					}else{
						huanchong=0;
					}
				}else{
					huanchong=0;
				}
			} catch (Exception e3) {}
			// 设置路径
			mVideoView.setVideoPath(URL);
			
			// 根据id查询视频播放 到那个位置上去了
			String savedPosition = DBoperation.SelectFindById(MainActivity.this,course.getId());
			if (!StrUtils.isEmpty(savedPosition)) {
				// 播放状态
				Toast.makeText(
						MainActivity.this,
						"继续播放:"+ DateDuration(Integer.parseInt(savedPosition)) + "", 2000)
						.show();
				handler.post(run);
				mVideoView.seekTo(Integer.parseInt(savedPosition));
				mVideoView.start();
			}

		} else {
			// 友情提示 视频地址不对
			Toast.makeText(MainActivity.this, "视频地址不正确", 2000).show();
			finish();
		}

		/* 让Videoview获取焦点 */
		mVideoView.requestFocus();

		// 播放缓存进度
		mVideoView
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						System.out.println("==================" + percent);
					}
				});
		/* 此物件监听视频播放完成的动作 */
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						handler.removeCallbacks(run);
						mVideoView.stopPlayback();
						Intent dtat = new Intent();
						MainActivity.this.setResult(180, dtat);
						if (!type.equals("B")) {
							// 课件学习提交
							Comm comm = new Comm(MainActivity.this);
							comm.setOnDownloadListener(MainActivity.this);
							String saveUrl = GameURL.URL+ "interfaceapi/courseintmgt/course!saveAccessPeriod.action?token="
									+ GameURL.Token(MainActivity.this) + "&actAttId="
									+ actAttId + "&modId=" + modId + "&resId="+ resId + "&session_id=" + session_id;
							comm.load("VOIE_NO", saveUrl,"", "false", false);
						}
						// 如果视频已经播放完成删除视频播放记录
						DBoperation.deleteVideoById(MainActivity.this, course.getId() + "");
						finish();
					}
				});
		/* 视频准备完成的监听 */
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mediaPlayer) {
				/* 当VIDEO播放前的动作 */
				mVideoView.setVideoLayout(2, 0);
				maxtext.setText(DateDuration((int) mVideoView.getDuration())); // 返回视频总时长
				progressBar.setMax((int) mVideoView.getDuration());
				mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
				mVideoView.start();
				// 启动更新
				handler.post(run);
				isplay = true;
			}
		});

		// 控制视频播放暂停
		bofang.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isplay) {
					isplay = false;
					handler.removeCallbacks(run);
					mVideoView.pause();
				} else {
					isplay = true;
					mVideoView.start();
					handler.post(run);
				}
				Message m = new Message();
				bozan.sendMessage(m);
			}
		});

		// Bound here, not in findviews. Touch handling and controlsToggleHandler use it, so it
		// must be set before either can run.
		linear_buttom = (RelativeLayout) findViewById(R.id.linear_buttom);
		if (!StrUtils.isEmpty(StrCourse)) {
			linear.setVisibility(View.VISIBLE);
		}
		linear_buttom.setVisibility(View.VISIBLE);
		// 2秒后自动隐藏控件
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);
					if (isxianshi) {
						Message m = new Message();
						controlsToggleHandler.sendMessage(m);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 声音调节
	Handler volumeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				yingliang.setBackgroundResource(R.drawable.jinying);
			} else if (msg.arg1 == 2) {
				yingliang.setBackgroundResource(R.drawable.yinliang);
			}

			super.handleMessage(msg);

		}
	};

	// 手势识别监听
	private class GestureListener extends SimpleOnGestureListener {

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return (e2.getEventTime() - e1.getEventTime() > FLIP_TIME_THRESHOLD
					|| e2.getX() > e1.getX() + FLIP_PIXEL_THRESHOLD
					|| e2.getX() < e1.getX() - FLIP_PIXEL_THRESHOLD) ? super.onFling(e1, e2, velocityX,
					velocityY) : (e2.getY() > e1.getY() + FLIP_TIME_THRESHOLDS || e2.getY() < e1
					.getY()
					- FLIP_TIME_THRESHOLDS);
		}
	}

	// 滑动判断：水平距离阈值（像素）
	private static final int FLIP_PIXEL_THRESHOLD = 220;
	// 滑动时间阈值（毫秒）
	private static final int FLIP_TIME_THRESHOLD = 600;
	// 垂直距离阈值（像素）
	private static final int FLIP_TIME_THRESHOLDS = 50;
	/**
	 * Pending seek offset in milliseconds, built in steps of 1000 while dragging and applied on
	 * release.
	 */
	int indexs = 0;
	int touchDownX = 0;
	/**
	 * True while the current touch still counts as a tap. A drag step clears it, and then the
	 * release seeks instead of toggling the bars.
	 */
	boolean seekArmed = true;

	// 触摸事件
	private int currentTouchX = 0;
	private int previousTouchX = 0;
	private int ylmin = 100;

	/**
	 * Handles only events the gesture detector did not take. Down opens the time popup and arms a
	 * tap. Each move that continues right more than 20 px past the down point adds 1000 ms, and
	 * each move that continues left the same way subtracts 1000 ms. Up toggles the bars for a tap
	 * or seeks by the offset after a drag. It always returns true, so the view keeps getting the
	 * rest of the gesture.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		if (!mGestureDetector.onTouchEvent(e)) {
			if (e.getAction() == MotionEvent.ACTION_UP) {
				// Closes the time popup that PopupWindowCrter opened on down; it shares the
				// morePopup field with the more menu.
				morePopup.dismiss();
				currentTouchX = 0;
				previousTouchX = 0;
				if (isOnTouchlistener == 1) {
				} else if (isOnTouchlistener == 2) {

				} else if (isOnTouchlistener == 6) {
					// 时间
					if (seekArmed) {
						isOnTouchlistener = 0;
						int touchX = (int) e.getX();
						if (isxianshi == true) {
							isxianshi = false;
							seekArmed = false;
							if (!StrUtils.isEmpty(StrCourse)) {
								linear.setVisibility(View.GONE);
							}
							linear_buttom.setVisibility(View.GONE);

						} else {
							isxianshi = true;
							seekArmed = false;
							if (!StrUtils.isEmpty(StrCourse)) {
								linear.setVisibility(View.VISIBLE);
							}
							linear_buttom.setVisibility(View.VISIBLE);
						}

					} else {

						// Applies the offset. From 30000 ms, three rightward steps give indexs
						// 3000, so playback seeks to 33000. The touch state is then reset for the
						// next gesture.
						mVideoView.seekTo(mVideoView.getCurrentPosition()
								+ indexs);
						indexs = 0;
						touchDownX = 0;
						currentTouchX = 0;
						previousTouchX = 0;
						seekArmed = true;
					}

				}
			} else if (e.getAction() == MotionEvent.ACTION_DOWN) {
				PopupWindowCrter(MainActivity.this, gengduo);
				textView1.setText(DateDuration((int) mVideoView
						.getCurrentPosition() + indexs));
				isOnTouchlistener = 6;
				seekArmed = true;
				touchDownX = (int) e.getX();
			} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
				if (e.getX() - touchDownX + 50 > 0) {
					currentTouchX = (int) e.getX();
				} else if (e.getX() - touchDownX + 50 < 0) {
					currentTouchX = (int) e.getX();
				}
				isOnTouchlistener = 6;
				// Forward step: the finger moved right since the previous event and is more than
				// 20 px right of where it went down.
				if (currentTouchX > previousTouchX
						&& currentTouchX > (touchDownX + 20)) {
					seekArmed = false;
					indexs = indexs + 1000;

					if ((int) mVideoView.getCurrentPosition() + indexs > mVideoView
							.getDuration()) {
						indexs = (int) mVideoView.getDuration() - 1000;
					}
					textView1.setText(DateDuration((int) mVideoView
							.getCurrentPosition() + indexs));
				} else if (currentTouchX < previousTouchX
						&& (touchDownX) > (currentTouchX + 20)) {

					seekArmed = false;
					indexs = indexs - 1000;
					System.out.println("----------------------" + indexs);

					// Backward step: a target at or before 0 resets the offset to 0, so the seek
					// never goes before the start.
					if ((int) mVideoView.getCurrentPosition() + indexs <= 0) {
						indexs = 0;
					}
					textView1.setText(DateDuration((int) mVideoView
							.getCurrentPosition() + indexs));
				} else {
					isOnTouchlistener = 6;
					// A move with no step keeps the tap only if it was still a tap and no offset
					// has built up.
					seekArmed = seekArmed && indexs == 0;
				}
				previousTouchX = currentTouchX;
			}

		}

		return true;
	}

	/**
	 * Events the gesture detector reports as handled are turned into ACTION_CANCEL before normal
	 * dispatch, so child views see a cancel rather than the fling.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (mGestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Stops the ticker and releases the player when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		if (run != null && handler != null) {
			handler.removeCallbacks(run);
		}
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		finish();
		super.onDestroy();
	}

	/**
	 * Opens the volume popup. The seek bar is reversed: progress is max minus volume, and each
	 * change sets the volume to max minus progress. With max 15 and volume 10 the bar starts at 5,
	 * and dragging it to 15 sets volume 0 and shows the muted icon.
	 */
	private void PopupWindowYinLiang(Context context, View v) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.yinliangpwp, null, false);// 引入弹窗布局
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pwyinliang = new PopupWindow(vPopupWindow,
				(int) context.getResources()
						.getDimension(R.dimen.common_measure_55dp),
				(int) context.getResources().getDimension(
						R.dimen.common_measure_240dp), true);

		pwyinliang.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gegnduo));
		volumeSeekBar = (SeekBar) vPopupWindow.findViewById(R.id.seekyl);
		volumeSeekBar.setMax(Max());
		volumeSeekBar.setProgress(Max() - current());
		// 设置SeekBar拖动条改变事件
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				SetYl(Max() - progress);
				Message m = new Message();
				if (Max() - progress == 0) {
					m.arg1 = 1;
				} else {
					m.arg1 = 2;
				}
				volumeHandler.sendMessage(m);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				volumeSeekBar.getProgress();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		pwyinliang.setBackgroundDrawable(new BitmapDrawable());// 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
		int[] location = new int[2];
		v.getLocationOnScreen(location);// 获得控件在屏幕中的位置
		pwyinliang.showAtLocation(v, Gravity.LEFT, (int) context
				.getResources().getDimension(R.dimen.common_measure_15dp),
				(int) context.getResources().getDimension(
						R.dimen.common_measure_65dp)); // 相对父控件的位置
		pwyinliang.setOutsideTouchable(true);
		pwyinliang.update();

	}

	/**
	 * Sets the music stream volume with flags 0, so no system volume panel is shown.
	 */
	private void SetYl(int Yl) {
		AudioManager am;
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 控制音量
		am.setStreamVolume(am.STREAM_MUSIC, Yl, 0);
	}

	/**
	 * Returns the current music stream volume; the maximum read here is not used.
	 */
	private int current() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		int mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音乐音量
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
		return current;
	}

	private int Max() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		int mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音乐音量
		return mMaxVolume;
	}

	/**
	 * Builds the more menu fresh on each open and rebinds the img_ and tv_ fields, which onFinish
	 * later updates, to this popup's views. Each item's icon and label come from the current
	 * course flags.
	 */
	private void PopupWindowGenduo(Context context, View v) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.gengduo, null, false);// 引入弹窗布局
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		morePopup = new PopupWindow(vPopupWindow,
				(int) context.getResources().getDimension(
						R.dimen.common_measure_261dp),
				(int) context.getResources().getDimension(
						R.dimen.common_measure_65dp), true);

		RelativeLayout rl_collect = (RelativeLayout) vPopupWindow
				.findViewById(R.id.rl_collect);
		RelativeLayout rl_share = (RelativeLayout) vPopupWindow
				.findViewById(R.id.rl_share);
		RelativeLayout rl_download = (RelativeLayout) vPopupWindow
				.findViewById(R.id.rl_download);
		RelativeLayout rl_note = (RelativeLayout) vPopupWindow
				.findViewById(R.id.rl_note);

		img_collect = (ImageView) vPopupWindow.findViewById(R.id.img_collect);
		tv_collect = (TextView) vPopupWindow.findViewById(R.id.tv_collect);

		img_share = (ImageView) vPopupWindow.findViewById(R.id.img_share);
		tv_share = (TextView) vPopupWindow.findViewById(R.id.tv_share);

		img_download = (ImageView) vPopupWindow
				.findViewById(R.id.img_download);
		tv_download = (TextView) vPopupWindow.findViewById(R.id.tv_download);

		img_note = (ImageView) vPopupWindow
				.findViewById(R.id.img_note);
		tv_note = (TextView) vPopupWindow.findViewById(R.id.tv_note);
		if (course.getNoteId() > 0) {
			img_note.setImageResource(R.drawable.ico_biji);
		} else {
			img_note.setImageResource(R.drawable.bottom_shape);
		}

		// 根据id查询下载有没有存在 存在就不显示了
		Course db = DBoperation.FinallById(MainActivity.this,
				course.getId() + "");
		if (course.getAllowDown() == 1) {
			if (db != null) {
				tv_download.setText("已下载");
				img_download.setImageResource(R.drawable.download_s);
			} else {
				rl_download.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						// 下载程序
						morePopup.dismiss();
						// Builds the download record from the course. The URL and icon are made
						// absolute with GameURL.URL, and the record starts as not finished.
						DownloadEntity d = new DownloadEntity();
						d.setId(course.getId());
						d.setUrl((GameURL.URL + course.getResource()));
						d.setCommentTotal(course.getCommentTotal()+"");
						d.setIcon((GameURL.URL + course.getCourseImg()));
						d.setIswancheng("0");
						d.setResource(course.getResource());
						d.setStudytype(course.getCreateDate());
						d.setAccomplish(course.getComplete() + "");

						d.setTitle(course.getName()); // 设置标题
						d.setDmin("0");
						d.setZanTotal(course.getZanTotal() + "");
						boolean started = MyDownloadMessage.DownLoading(MainActivity.this, d,
								course);
						// DownLoading prefixes the course's resource with GameURL.URL; the
						// relative one is put back for the next tap.
						course.setResource(d.getResource());
						if (started) {
							Toast.makeText(MainActivity.this, "已开始下载", 2000).show();
						}
					}
				});

			}
		} else {
			img_download.setImageResource(R.drawable.prohibit_download);
			tv_download.setText("禁止下载");
		}
		// alreadyShare 1 shows the shared state; the share click then sends a delete instead of a
		// save.
		if (course.getAlreadyShare() == 1) {
			img_share.setImageResource(R.drawable.ico_fenxiang);
			tv_share.setText("已分享");
		} else {
			img_share.setImageResource(R.drawable.fenxiang1);
			tv_share.setText("分享");
		}
		if (course.getSnsctag() > 0) {
			tv_collect.setText("已收藏");
			img_collect.setImageResource(R.drawable.save);
		} else {
			tv_collect.setText("收藏");
			img_collect.setImageResource(R.drawable.shoucang1);
		}

		// Sends a collect toggle with the title URL-encoded as UTF-8. onFinish sets snsctag from
		// alreadyCollect and, once collected, opens MyCollectLabel.
		rl_collect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 收藏
				try {
					morePopup.dismiss();
					Comm comm = new Comm(MainActivity.this);
					comm.setOnDownloadListener(MainActivity.this);
					String url = GameURL.URL
							+ "interfaceapi/collect/collect!collect.action?token="
							+ GameURL.Token(MainActivity.this)
							+ "&targetId="
							+ course.getId()
							+ "&targetType=C&title="
							+ (URLEncoder.encode(course.getName(), "UTF-8"));
					comm.load(LOADCELLECT, url, "", "false", false);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		// Unshares under NOSHARE when already shared, otherwise shares openly under SHARE. Only
		// the onFinish reply changes course.alreadyShare.
		rl_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 分享
				morePopup.dismiss();
				Comm cc = new Comm(MainActivity.this);
				cc.setOnDownloadListener(MainActivity.this);
				if (course.getAlreadyShare() == 1) {
					String url = GameURL.URL
							+ "interfaceapi/share/share!delete.action?token="
							+ GameURL.Token(MainActivity.this) + "&type=C&id="
							+ course.getId();
					cc.load(NOSHARE, url, "", "false", false);
				} else {
					String url = GameURL.URL
							+ "interfaceapi/share/share!save.action?token="
							+ GameURL.Token(MainActivity.this)
							+ "&targettype=C&scope=OPEN&targetid="
							+ course.getId();
					cc.load(SHARE, url, "", "false", false);
				}

			}
		});
		// With a note id, opens that note; without one, opens MyNoteAdd for result 110, and
		// onActivityResult then posts the note.
		rl_note.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				morePopup.dismiss();
				if (course.getNoteId() > 0) {
					Intent intent = new Intent(MainActivity.this,
							MyNoteDetails.class);
					intent.putExtra("id", course.getNoteId()+"");
					intent.putExtra("backName", "视频");
					MainActivity.this.startActivity(intent);
				} else {
					Intent SS = new Intent(MainActivity.this, MyNoteAdd.class);
					SS.putExtra("name", course.getName());
					SS.putExtra("type", "COURSE");
					SS.putExtra("title", "新增笔记");
					SS.putExtra("mold", "A");
					MainActivity.this.startActivityForResult(SS, 110);
				}

			}
		});

		morePopup.setBackgroundDrawable(new BitmapDrawable());// 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
		int[] location = new int[2];
		v.getLocationOnScreen(location);// 获得控件在屏幕中的位置
		morePopup.showAtLocation(v, Gravity.LEFT, (int) context
				.getResources().getDimension(R.dimen.common_measure_420dp),
				(int) context.getResources().getDimension(
						R.dimen.common_measure_78dp)); // 相对父控件的位置
		morePopup.setOutsideTouchable(true);
		morePopup.update();

	}

	// 滑动时 显示时间
	TextView textView1;

	/**
	 * Time popup shown while dragging. It stores textView1 for onTouch to update and shows the
	 * total duration in a local textView3 that is separate from the like count field. It also
	 * reassigns morePopup.
	 */
	@SuppressWarnings("deprecation")
	private void PopupWindowCrter(Context context, View v) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.center, null, false);// 引入弹窗布局
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		morePopup = new PopupWindow(vPopupWindow,
				(int) context.getResources().getDimension(
						R.dimen.common_measure_210dp),
				(int) context.getResources().getDimension(
						R.dimen.common_measure_80dp), true);
		textView1 = (TextView) vPopupWindow.findViewById(R.id.textView1);
		TextView textView3 = (TextView) vPopupWindow.findViewById(R.id.textView3);
		textView3.setText(DateDuration((int) mVideoView.getDuration()));
		morePopup.setBackgroundDrawable(new BitmapDrawable());// 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
		int[] location = new int[2];
		v.getLocationOnScreen(location);// 获得控件在屏幕中的位置
		morePopup
				.showAtLocation(
						v,
						Gravity.TOP,
						0,
						(int) context.getResources()
								.getDimension(R.dimen.common_measure_40dp)); // 相对父控件的位置
		morePopup.setOutsideTouchable(true);
		morePopup.update();

	}

	/**
	 * Reads the reply stored for this request id and does nothing when it is empty. code 0 marks
	 * success, and each branch updates course, the popup views and, when huanchong is 1, the
	 * download row. Any JSON error is caught and printed.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onFinish(String id) {

		String str = Comm.getJSONObject(id, this);

		if (!(StrUtils.isEmpty(str))) {
			try {
				JSONObject jo = new JSONObject(str);
				int code = jo.getInt("code"); // 0表示正确
				// Like reply: on success zanTotal, codeDesc and alreadyZan come from the reply.
				// alreadyZan then decides both the icon and the snsptag value, 1 or 0, mirrored
				// into the row.
				if (id.equals(LOADZAN)) {
					// 点赞
					if (code == 0) {
						int targetId = jo.getInt("targetId");
						// 点赞总数
						zanTotal = jo.getInt("zanTotal");
						// 提示语
						codeDesc = jo.getString("codeDesc");
						// true:已经点赞;false:没点赞
						alreadyZan = jo.getBoolean("alreadyZan");
						Toast.makeText(this, codeDesc, 2000).show();

					} else {
						Toast.makeText(this, codeDesc, 2000).show();
					}

					// 是否为已经点赞状态
					if (alreadyZan != true) {
						textView3.setText(zanTotal + "");
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "snsptag", "0");
						}
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "zanTotal", zanTotal+"");
						}
						imageView2.setImageResource(R.drawable.zan_8);
					} else {
						textView3.setText(zanTotal + "");
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "snsptag", "1");
						}
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "zanTotal", zanTotal+"");
						}
						imageView2.setImageResource(R.drawable.ico_zan6);
					}
				} else if (id.equals(LOADCELLECT)) {
					// 收藏或不收藏
					boolean alreadyCollect = jo.getBoolean("alreadyCollect");
					if (alreadyCollect == false) {
						tv_collect.setText("收藏");
						course.setSnsctag(0);
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "snsctag", "0");
						}
						img_collect.setImageResource(R.drawable.shoucang1);
					} else {
						course.setSnsctag(1);
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "snsctag", "1");
						}
						tv_collect.setText("已收藏");
						img_collect.setImageResource(R.drawable.save);
						int Sid = jo.getInt("id");
						// 收藏
						Intent mIntent = new Intent(this, MyCollectLabel.class);
						mIntent.putExtra("id", Sid);
						mIntent.putExtra("type", "C");
						startActivity(mIntent);
					}

				} else if (id.equals(NOSHARE)) {
					// 取消分享
					codeDesc = jo.getString("codeDesc");
					if (code == 0) {
						img_share.setImageResource(R.drawable.fenxiang1);
						Toast.makeText(this, codeDesc, 2000).show();
						course.setAlreadyShare(0);
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "alreadyShare", "0");
						}
					} else {
						Toast.makeText(this, codeDesc, 2000).show();
						img_share.setImageResource(R.drawable.ico_fenxiang);
					}
				} else if (id.equals(SHARE)) {
					codeDesc = jo.getString("codeDesc");
					if (code == 0) {
						// 已经分享
						Toast.makeText(this, codeDesc, 2000).show();
						img_share.setImageResource(R.drawable.ico_fenxiang);
						tv_share.setText("已分享");
						course.setAlreadyShare(1);
						if (huanchong==1) {
							DBoperation.UpdateADD(this, course.getId()+"", "alreadyShare", "1");
						}
					} else {
						// 未分享
						Toast.makeText(this, codeDesc, 2000).show();
						img_share.setImageResource(R.drawable.fenxiang1);
						tv_share.setText("分享");
					}
				} else if (id.equals(NOTEADD)) {
					// 添加笔记
					String codeDesc = jo.getString("codeDesc");
					if (code == 0) {
						Toast.makeText(this, codeDesc, 2000).show();
						// 传过来添加笔记id
						int notId = jo.getInt("id");
						course.setNoteId(notId);
						img_note.setImageResource(R.drawable.ico_biji);
					} else {
						Toast.makeText(this, codeDesc, 2000).show();
					}
				} else if (id.equals(VOIE_SHARE)) {
					if (code >= 0) {
						session_id = jo.getString("session_id");
						actAttId = jo.getInt("actAttId");
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Hold the last codeDesc and like total read in onFinish; the like branch reads them for its
	 * toast and label.
	 */
	private String codeDesc = "";
	private int zanTotal = 0;

	/**
	 * The other OnDownloadListener callbacks are left empty; only onFinish acts on replies.
	 */
	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int error) {

	}

	/**
	 * Back key: the same save and exit sequence as topback, except that saveAccessPeriod is loaded
	 * with "true" and true, not "false" and false. finish() is called before the default handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			jindu = (int) mVideoView.getCurrentPosition();
			Intent dtat = new Intent();
			MainActivity.this.setResult(180, dtat);
			if (run != null && handler != null) {
				handler.removeCallbacks(run);
			}
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			if (!type.equals("B")) {
				// 课件学习提交
				Comm comm = new Comm(MainActivity.this);
				comm.setOnDownloadListener(MainActivity.this);
				String saveUrl = GameURL.URL
						+ "interfaceapi/courseintmgt/course!saveAccessPeriod.action?token="
						+ GameURL.Token(MainActivity.this) + "&actAttId="
						+ actAttId + "&modId=" + modId + "&resId=" + resId + "&session_id=" + session_id;
				comm.load("VOIE_NO", saveUrl,"", "true", true);
			}
			String savedPosition = DBoperation.SelectFindById(MainActivity.this,
					course.getId());
			if (!StrUtils.isEmpty(savedPosition)) {
				DBoperation.updatevideoById(MainActivity.this, jindu + "",
						course.getId()+"");
			} else {
				DBoperation.addVideo(MainActivity.this, course.getId(), jindu);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only request 110 from MyNoteAdd is handled. A note is saved only when both title and content
	 * are non-empty, each URL-encoded as UTF-8, and the reply comes back under NOTEADD.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (110 == requestCode) {
			if (data != null) {
				String title = data.getStringExtra("title");
				String content = data.getStringExtra("content");
				if (!StrUtils.isEmpty(title) && !StrUtils.isEmpty(content)) {
					try {
						Comm comm = new Comm(MainActivity.this);
						comm.setOnDownloadListener(MainActivity.this);
						String url = GameURL.URL
								+ "interfaceapi/note/note!save.action?token="
								+ GameURL.Token(MainActivity.this)
								+ "&targetType=COURSE&targetId="
								+ course.getId()
								+ "&content="
								+ (URLEncoder.encode(content, "UTF-8"))
								+ "&title="
								+ (URLEncoder.encode(title, "UTF-8"));
						comm.load(NOTEADD, url, "", "true", false);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(String id) {

	}

	/**
	 * Cached replies are ignored; this screen only reacts to fresh results in onFinish.
	 */
	@Override
	public void onReadCache(String id, String json) {

	}
}
