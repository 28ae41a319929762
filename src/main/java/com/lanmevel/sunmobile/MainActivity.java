/*
 * Main screen with four bottom tabs (mine, study, appraisal, community), each one an embedded
 * activity whose decor view is placed into a FrameLayout through ActivityGroup's
 * LocalActivityManager. A tab switch highlights that tab's icon and text, resets the other three,
 * removes the current child view and adds the view of the activity started under that tab's fixed
 * id. checkId records the visible tab, so a repeated click does nothing. For mine, study and
 * appraisal, GameURL.projectId1 is compared with a remembered per-tab id to decide whether the
 * child is restarted with FLAG_ACTIVITY_CLEAR_TOP. A broadcast receiver, registered only while the
 * screen is resumed, lets other code switch to study or community through mHandler. Two Back
 * presses within 800 ms end the process.
 */
package com.lanmevel.sunmobile;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.community.CommunityActivity;
import com.lanmevel.sunmobile.myself.MySelfActivity;
import com.lanmevel.sunmobile.practice.AppraisalActivity;
import com.lanmevel.sunmobile.study.StudyActivity;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 阳光标准化系统的主页面
 * 
 * */
public class MainActivity extends ActivityGroup {
	/**
	 * Log tag used when a tab's child is restarted because the project changed.
	 */
	private static String TAG = "切换项目测试";

	private FrameLayout linear;
	/**
	 * Visible tab: 1 mine, 2 study, 3 appraisal, 4 community; -1 only until onCreate finishes.
	 */
	private int checkId = -1;
	private static Boolean isExits = false;
	private static Boolean hasTask = false;
	Timer tExit = new Timer();

	LinearLayout lin_mytext, lin_study, lin_appraisal, lin_community;
	private ImageView lin_mytext_img, lin_study_img, lin_appraisal_img,
			lin_community_img;
	private TextView lin_mytext_text, lin_study_text, lin_appraisal_text,
			lin_community_text;

	TimerTask tasks = new TimerTask() {
		@Override
		public void run() {
			isExits = false;
			hasTask = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		APP.Add(this);
		findViews();
		onChecklistener();
		// Starts with the same state a click on the mine tab produces: the highlighted drawable
		// and the fense colour on mine, white on the rest.
		lin_mytext_img.setImageResource(R.drawable.bottom_tab_forthgreen);
		lin_mytext_text.setTextColor(getResources().getColor(R.color.fense));
		lin_study_img.setImageResource(R.drawable.bottom_tab_first);
		lin_study_text.setTextColor(getResources().getColor(R.color.white));
		lin_appraisal_img.setImageResource(R.drawable.bottom_tab_second);
		lin_appraisal_text.setTextColor(getResources().getColor(R.color.white));
		lin_community_img.setImageResource(R.drawable.bottom_tab_third);
		lin_community_text.setTextColor(getResources().getColor(R.color.white));
		Intent intent = new Intent();
		intent.setClass(this, MySelfActivity.class);
		// LocalActivityManager keys children by id, so starting "wode" again later reuses the same
		// child unless CLEAR_TOP is added, in which case it is destroyed and recreated.
		View view = getLocalActivityManager().startActivity("wode", intent)
				.getDecorView();
		linear.addView(view);
		// Marks mine as visible, so the first tap on the mine tab does nothing.
		checkId = 1;
	}

	private void findViews() {
		linear = (FrameLayout) findViewById(R.id.linrar);
		lin_mytext = (LinearLayout) findViewById(R.id.lin_mytext);
		lin_study = (LinearLayout) findViewById(R.id.lin__study);
		lin_appraisal = (LinearLayout) findViewById(R.id.lin__appraisal);
		lin_community = (LinearLayout) findViewById(R.id.lin__community);
		lin_mytext_img = (ImageView) findViewById(R.id.lin_mytext_img);
		lin_study_img = (ImageView) findViewById(R.id.lin__study_img);
		lin_appraisal_img = (ImageView) findViewById(R.id.lin__appraisal_img);
		lin_community_img = (ImageView) findViewById(R.id.lin__community_img);
		lin_mytext_text = (TextView) findViewById(R.id.lin_mytext_text);
		lin_study_text = (TextView) findViewById(R.id.lin__study_text);
		lin_appraisal_text = (TextView) findViewById(R.id.lin__appraisal_text);
		lin_community_text = (TextView) findViewById(R.id.lin__community_text);

	}

	private void onChecklistener() {

		lin_mytext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set on every tap of this tab, even when it is already showing.
				GameURL.backNameId = 1;
				if (checkId != 1) {
					linear.removeAllViews();
					lin_mytext_img
							.setImageResource(R.drawable.bottom_tab_forthgreen);
					lin_mytext_text.setTextColor(getResources().getColor(
							R.color.fense));
					lin_study_img.setImageResource(R.drawable.bottom_tab_first);
					lin_study_text.setTextColor(getResources().getColor(
							R.color.white));
					lin_appraisal_img
							.setImageResource(R.drawable.bottom_tab_second);
					lin_appraisal_text.setTextColor(getResources().getColor(
							R.color.white));
					lin_community_img
							.setImageResource(R.drawable.bottom_tab_third);
					lin_community_text.setTextColor(getResources().getColor(
							R.color.white));
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, MySelfActivity.class);
					View view = null;
					// A matching id or a projectId1 of 0 reuses the existing child. For example,
					// projectId1 = 5 with projectId_1 = 3 recreates "wode" with CLEAR_TOP.
					if (GameURL.projectId1 == GameURL.projectId_1) {
						view = getLocalActivityManager().startActivity("wode",
								intent).getDecorView();
					} else {
						if (GameURL.projectId1 == 0) {
							view = getLocalActivityManager().startActivity(
									"wode", intent).getDecorView();
						} else {
							MyLog.i(TAG, "开始切换我的");
							view = getLocalActivityManager().startActivity(
									"wode",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
									.getDecorView();
						}

					}
					linear.addView(view);
					checkId = 1;
				}
			}
		});
		lin_study.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view work is shared with the broadcast handler through getStudyView; only
				// this click path updates checkId.
				if (checkId != 2) {
					getStudyView();
					checkId = 2;
				}
			}
		});
		lin_appraisal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkId != 3) {
					linear.removeAllViews();
					lin_mytext_img
							.setImageResource(R.drawable.bottom_tab_forth);
					lin_mytext_text.setTextColor(getResources().getColor(
							R.color.white));
					lin_study_img.setImageResource(R.drawable.bottom_tab_first);
					lin_study_text.setTextColor(getResources().getColor(
							R.color.white));
					lin_appraisal_img
							.setImageResource(R.drawable.bottom_tab_secondgray);
					lin_appraisal_text.setTextColor(getResources().getColor(
							R.color.fense));
					lin_community_img
							.setImageResource(R.drawable.bottom_tab_third);
					lin_community_text.setTextColor(getResources().getColor(
							R.color.white));
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, AppraisalActivity.class);
					View view = null;
					// A projectId1 of 0 reuses "cepin" and leaves projectId_3 untouched.
					if (GameURL.projectId1 == 0) {
						view = getLocalActivityManager().startActivity(
								"cepin", intent).getDecorView();
					} else {
						if (GameURL.projectId1 == GameURL.projectId_3) {
							view = getLocalActivityManager().startActivity(
									"cepin", intent).getDecorView();
						} else {
							MyLog.i(TAG, "开始切换测评");
							// Recording the new id first means the next visit reuses the child.
							// For example, projectId_3 = 3 and projectId1 = 7 recreates "cepin"
							// and sets projectId_3 to 7, and a later tap with 7 reuses it.
							GameURL.projectId_3 = GameURL.projectId1;
							view = getLocalActivityManager().startActivity(
									"cepin",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
									.getDecorView();
						}
					}
					linear.addView(view);
					checkId = 3;
				}
			}
		});
		lin_community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkId != 4) {
					getCommunityView();
					checkId = 4;
				}
			}
		});

	}

	/**
	 * Shows the study tab and does not touch checkId. projectId_2 plays the role projectId_3 plays
	 * for appraisal: 0 or a match reuses "xuexi", and any other value is copied in and the child
	 * is recreated.
	 */
	private void getStudyView() {
		linear.removeAllViews();
		lin_mytext_img.setImageResource(R.drawable.bottom_tab_forth);
		lin_mytext_text.setTextColor(getResources().getColor(R.color.white));
		lin_study_img.setImageResource(R.drawable.bottom_tab_firstgreen);
		lin_study_text.setTextColor(getResources().getColor(R.color.fense));
		lin_appraisal_img.setImageResource(R.drawable.bottom_tab_second);
		lin_appraisal_text.setTextColor(getResources().getColor(R.color.white));
		lin_community_img.setImageResource(R.drawable.bottom_tab_third);
		lin_community_text.setTextColor(getResources().getColor(R.color.white));
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, StudyActivity.class);
		View view = null;
		if (GameURL.projectId1 == 0) {
			view = getLocalActivityManager().startActivity("xuexi", intent)
					.getDecorView();
		} else {
			if (GameURL.projectId1 == GameURL.projectId_2) {
				view = getLocalActivityManager().startActivity("xuexi", intent)
						.getDecorView();
			} else {
				GameURL.projectId_2 = GameURL.projectId1;
				MyLog.i(TAG, "开始切换学习");
				view = getLocalActivityManager().startActivity(
						"xuexi",
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();
			}

		}
		linear.addView(view);
	}

	/**
	 * The community child "shequ" is always reused, with no project comparison, and checkId is
	 * left to the caller.
	 */
	private void getCommunityView() {
		linear.removeAllViews();
		lin_mytext_img.setImageResource(R.drawable.bottom_tab_forth);
		lin_mytext_text.setTextColor(getResources().getColor(R.color.white));
		lin_study_img.setImageResource(R.drawable.bottom_tab_first);
		lin_study_text.setTextColor(getResources().getColor(R.color.white));
		lin_appraisal_img.setImageResource(R.drawable.bottom_tab_second);
		lin_appraisal_text.setTextColor(getResources().getColor(R.color.white));
		lin_community_img.setImageResource(R.drawable.bottom_tab_thirdgreen);
		lin_community_text.setTextColor(getResources().getColor(R.color.fense));
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, CommunityActivity.class);
		View view = getLocalActivityManager().startActivity("shequ", intent)
				.getDecorView();
		linear.addView(view);
	}

	/**
	 * Time of the last Back press that showed the hint. Starting at 0 means the first press always
	 * shows it, because the current time is far above 800 ms.
	 */
	long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Presses at t and t+500 exit. Presses at t and t+900 show the hint again and move
			// firstTime to t+900.
			if (secondTime - firstTime > 800) {
				Toast.makeText(MainActivity.this, "再按一次退出程序...", 0).show();
				firstTime = secondTime;
				return true;
			} else {
				// Ends the process, and with it every embedded tab activity.
				System.exit(0);
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册广播
		broadCastReceive = new BottomListBroadCastReceive(mHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BOTTOMLISTINTENTFILTER");
		registerReceiver(broadCastReceive, intentFilter);
	}

	private BottomListBroadCastReceive broadCastReceive = null;

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// what 0 opens study and 1 opens community. Anything else, including -1 when the extra
			// is absent, is ignored. Only the view switches here; checkId keeps its previous
			// value.
			switch (msg.what) {
			case 0:
				getStudyView();
				break;
			case 1:
				getCommunityView();
				break;
			default:
				break;
			}
		};
	};

	private class BottomListBroadCastReceive extends BroadcastReceiver {
		private Handler mhHandler = null;

		public BottomListBroadCastReceive(Handler mhHandler) {
			this.mhHandler = mhHandler;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The tab number comes from the int extra "intent", which defaults to -1.
			int what = intent.getIntExtra("intent", -1);
			Message message = new Message();
			message.what = what;
			if (mhHandler != null) {
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause before any resume has created the receiver.
		if (broadCastReceive != null) {
			unregisterReceiver(broadCastReceive);
		}
	}
}
