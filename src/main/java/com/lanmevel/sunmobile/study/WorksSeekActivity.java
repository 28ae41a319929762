/*
 * Searches works by the text passed in the "message" extra and shows them in a pull-to-refresh
 * list of ten rows per page. It also handles the row actions the adapter reports through
 * resultBack: comment, like, voice playback and delete. List, like and delete requests go through
 * Comm with a tag; onFinish looks up the reply by that tag, and getJson branches on it to update
 * list and refresh the adapter. Row actions find their row through the shared static
 * Data.POSTTION, so it must hold the tapped position before resultBack runs. Voice clips are
 * downloaded to a local file and played on one reused MediaPlayer, while imageView holds the
 * animating row icon; stopVoice resets both on pause, resume and stop.
 */
package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerio.util.download.LXH_DownLoadCallback;
import com.cyrerio.util.download.LXH_DownloadManager;
import com.cyrerio.util.download.LXH_StringUtils;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.entity.Works;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.study.adapter.WorksItemAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.util.ViewUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//搜索
public class WorksSeekActivity extends FragmentActivity implements Comm.OnDownloadListener, ResultBack,HandMessageFunction.MyFunctionListener {

	/**
	 * Rows shown by adapter; a page-1 reply replaces them and later pages append, and
	 * Data.POSTTION indexes into this list.
	 */
	private List<Works> list = new ArrayList<Works>();
	private WorksItemAdapter adapter;
	private Activity activity;
	private int projectId = 0;
	/**
	 * Page sent with the next list request: header refresh resets it to 1, footer load increments
	 * it, and onError undoes that increment when a list load fails.
	 */
	private int page = 1;
	/**
	 * When set to 1, the next non-empty list reply clears list before adding rows and sets it back
	 * to 0.
	 */
	private int type = 0;
	private String uid = "";
	/**
	 * Icon of the row whose clip was last tapped; it animates during playback and is reset by
	 * stopVoice and the completion listener.
	 */
	private ImageView imageView;
	/**
	 * Request tags passed to Comm.load and handed back to onFinish and onError, so getJson can
	 * tell which reply it is handling.
	 */
	private static String LOAD_ZAN = "LOAD_ZAN";
	private static String LOAD_STUDYING = "LOAD_STUDYING";
	private static String LOAD_DELETE = "LOAD_DELETE";
	private Works currentWorks;
	private String url ="";
	private MediaPlayer mMediaPlayer;// 语音播放
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	private RelativeLayout rl_sorry;
	private String message;
	private  TextView tv_query;
	/**
	 * True from a successful start in startLocalVoice until completion or stopVoice;
	 * playLocalVoice uses it to toggle, so a tap while playing stops rather than restarts.
	 */
	private boolean playState = false;
	/**
	 * Selects between the out and in voice icons and animations.
	 */
	private boolean isOwnVol = false;
	private Dialog delDialog;		 // 删除对话框
	private View dialogView;
	private LinearLayout cancelLayout;// 对话框取消按钮
	private LinearLayout confirmLayout; // 对话框确认按钮

	/**
	 * Every message sent here stops playback after normal dispatch, on the thread that created the
	 * activity; StopVoiceReceiver posts an empty message for that.
	 */
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			// 关闭语音
			super.dispatchMessage(msg);
			stopVoice();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_seek);
		activity = this;
		// The starting page comes from GameURL.firstPage rather than 1, so a value other than 1 skips
		// the list clear on the first reply.
		page = GameURL.firstPage;
		// Search text, URL-encoded into the request and echoed in the empty-result text; if the
		// extra is absent, the encode call in getData throws and the exception is only printed.
		message = getIntent().getStringExtra("message");
		findViewById();
		// The first element of UserLog is sent as the user id with every list request.
		String[] use = GameURL.UserLog(activity);
		uid = use[0];
		// The search is sent only when GameURL.List has at least one project; otherwise the sorry
		// panel shows at once and no request is made.
		if(GameURL.List(activity).size() > 0){

			// 如果没有传值就去拿第一个的ID
			if (GameURL.projectId1 == 0) {
				projectId = ((ProjectList) GameURL.List(activity).get(0)).getId();
				getData("true",true);
			} else {
				projectId = GameURL.projectId1;
				getData("true",true);
			}
			rl_sorry.setVisibility(View.GONE);
		}else {

			rl_sorry.setVisibility(View.VISIBLE);
			tv_query.setText("没有找到和  "+"\""+message+"\""+" 相关的作品");
		}
		// The adapter gets this activity as its ResultBack, so row taps come back through
		// resultBack.
		adapter = new WorksItemAdapter(activity, list,this);
		mlv_articleListView.setAdapter(adapter);

		// 对头部进行处理
		GameURL.SetTopTitleAndBackName(this, R.id.studys_relatss,"studys_relatsss");
	}

	// 刷新数据
	public void getData(String isShowDialog,boolean needShowCache) {
		// Builds the list URL for the current page with 10 rows and the encoded search text, then
		// loads it under LOAD_STUDYING; the reply is handled in onFinish, and isShowDialog travels
		// as the string "true" or "false".
		try {
			Comm comm = new Comm(activity);
			comm.setOnDownloadListener(this);
			url = GameURL.URL
					+ "interfaceapi/actdetail/deatil!list.action?token="
					+ GameURL.Token(activity)
					+ "&selectView="+ Data.SPOSTTION+""
					+ "&row=10&page="+ page + "&user_id="
					+ uid + "&activityId=" + Data.PROJECTID +"&searchText="+URLEncoder.encode(message, "UTF-8") ; // 选项ID

			comm.load("" + LOAD_STUDYING, url, "", isShowDialog,needShowCache);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the views, wires pull-to-refresh paging and builds the delete dialog once; it has to
	 * run before any reply, because getJson uses rl_sorry, tv_query and mAbPullToRefreshView.
	 */
	private void findViewById() {
		tv_query = (TextView) findViewById(R.id.tv_query);
		rl_sorry = (RelativeLayout) findViewById(R.id.rl_sorry);
		rl_sorry.setVisibility(View.GONE);
		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);

		// 修改下拉刷新的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		mlv_articleListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					int cid = 0;

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {


					}
				});

		// 下拉刷新
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// A pull from the top restarts at page 1, so its reply replaces the list
						// instead of appending.
						page = 1;
						getData("false",false);
					}
				});

		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Advanced before the request is sent; if the load fails, onError steps it back so
				// the same page is requested next time.
				page++;
				getData("false",false);
			}
		});

		// The dialog view is inflated once and reused; each delete tap in resultBack only rebinds
		// the confirm button.
		delDialog = new Dialog(activity,R.style.myDialogTheme);
		dialogView = LayoutInflater.from(activity).inflate(R.layout.attentionfriendsortadapterdialog, null);
		((TextView)dialogView.findViewById(R.id.tv_title)).setText("删除");
		((TextView)dialogView.findViewById(R.id.tv_main_context)).setText("确定要删除吗？");
		cancelLayout = (LinearLayout) dialogView.findViewById(R.id.xjph_localList);
		confirmLayout = (LinearLayout) dialogView.findViewById(R.id.xjph_localList2);

		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delDialog.dismiss();
			}
		});
	}

	/**
	 * Handles a reply according to its tag. A negative code shows the server's codeDesc and
	 * changes nothing. An empty reply is ignored entirely, spinners included, and a JSON error is
	 * printed and ends the handling at that point.
	 */
	private void getJson(String time, String client) {

		try {

			if (!StrUtils.isEmpty(client)) {

				JSONObject js = new JSONObject(client);
				int code = js.getInt("code");

				if (code >= 0) {

					if (time.equals(LOAD_DELETE)) {
						if (code >= 0) {
							Toast.makeText(activity, "删除成功", 2000).show();
							// Removes the row at Data.POSTTION, the same index resultBack used to
							// build the delete request.
							list.remove(Data.POSTTION);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(activity, "删除失败", 2000).show();
						}

					} else if (time.equals(LOAD_ZAN)) {

						// 点赞
						js.getInt("targetId");
						js.getInt("zanTotal");
						// When alreadyZan is true the like is now set, so the count goes up by one
						// and the tag becomes 1; otherwise the count goes down by one but not
						// below 0, so a total of 0 stays 0, and the tag becomes 0.
						boolean alreadyZan = js.getBoolean("alreadyZan");
						String codeDesc = js.getString("codeDesc");
						if (alreadyZan) {

							list.get(Data.POSTTION).setZanTotal(
									list.get(Data.POSTTION).getZanTotal() + 1);
							list.get(Data.POSTTION).setSnsptag(1);
							Toast.makeText(activity, codeDesc,
									Toast.LENGTH_SHORT).show();

						} else {
							list.get(Data.POSTTION).setZanTotal(
									list.get(Data.POSTTION).getZanTotal() > 0 ? list
											.get(Data.POSTTION).getZanTotal() - 1
											: 0);
							list.get(Data.POSTTION).setSnsptag(0);

							Toast.makeText(activity, codeDesc,
									Toast.LENGTH_SHORT).show();
						}

						adapter.notifyDataSetChanged();

					} else if (time.equals(LOAD_STUDYING)) {

						// Page 1 replaces the list and later pages append; for example, a page-3
						// reply with 10 entries grows the list by 10.
						if (page == 1) {
							list.clear();
						}

						String list1 = js.getString("activityList");
						// 获取第一层数组信息
						JSONArray jsonArray = new JSONArray(list1);

						// An empty array leaves the list untouched, so paging past the end adds
						// nothing.
						if (jsonArray.length() > 0) {
							// 如果数组大于零，就清空一层数组的list集合数据
							if (type == 1) {
								type = 0;
								list.clear();
							}

							// for循环遍历第二层的各个详细信息
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);

								// 创建一个实体类创建二层的数据
								currentWorks = new Works();
								// Every key is required; a missing one throws, the rows already
								// added stay in list, and the adapter is not notified for this
								// reply.
								currentWorks.setId(jsonObject.getInt("id"));
								currentWorks.setRid(jsonObject.getInt("rid"));
								currentWorks.setUsername(jsonObject
										.getString("username"));
								currentWorks.setRname(jsonObject
										.getString("rname"));
								currentWorks.setUserimg(jsonObject
										.getString("userimg"));
								currentWorks.setCreatedate(jsonObject
										.getString("createdate"));
								currentWorks.setFilepath(jsonObject
										.getString("filepath"));
								currentWorks.setZanTotal(jsonObject
										.getInt("zanTotal"));
								currentWorks.setSnsptag(jsonObject
										.getInt("snsptag"));
								currentWorks.setCommentTotal(jsonObject
										.getInt("commentTotal"));
								currentWorks.setZanTotal(jsonObject
										.getInt("zanTotal"));
								currentWorks.setDesription(jsonObject
										.getString("desription"));
								currentWorks.setUuid(jsonObject
										.getString("uuid"));
								currentWorks.setIsMyOpus(jsonObject.getString("isMyOpus"));
								currentWorks.setType(jsonObject
										.getString("type"));

								// 判断type如果是pic的话就取第三层的数据
								if (currentWorks.getType().equals("IMAGE")) {

									// Only IMAGE works read an img array, and each entry is kept
									// in its string form; other types leave the image list unset.
									if (jsonObject.has("img")) {
										// 取第三层img数组
										JSONArray imgJsonArray = jsonObject
												.getJSONArray("img");

										List<String> imgList = new ArrayList<String>();
										// for循环遍历取出img数组中的全部图片
										for (int j = 0; j < imgJsonArray.length(); j++) {
											imgList.add(String
													.valueOf(imgJsonArray
															.get(j)));
										}
										// 把图片添加进去
										currentWorks.setListimg(imgList);
									}
								}
								list.add(currentWorks);
							}
						}

						rl_sorry.setVisibility(View.GONE);

						// After merging, an empty list shows the sorry panel with the query text;
						// otherwise the panel stays hidden and the adapter is refreshed.
						if (list.size() > 0) {
							adapter.notifyDataSetChanged();
						} else {
							rl_sorry.setVisibility(View.VISIBLE);
							tv_query.setText("没有找到和  "+"\""+message+"\""+" 相关的作品");
						}
					}

				} else {
					Toast.makeText(activity, js.getString("codeDesc"), 2000)
							.show();
				}

				// Both spinners are stopped whichever gesture started the load, on success and on
				// a negative code alike.
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Comm reports the finished request by its tag; the stored reply is fetched by that tag and
	 * passed to getJson.
	 */
	public void onFinish(String time) {


		String client = Comm.getJSONObject(time, activity);
		getJson(time, client);
	}

	public void onProgress(int id, int percent) {

	}

	/**
	 * Only a failed list load rolls the page back, and never below 1; like and delete failures
	 * just stop the spinners.
	 */
	public void onError(String id, int errorCode) {
		if (LOAD_STUDYING.equals(id) && page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	public void search(String searchText, StudyActivity myStudyApplyActivity) {

	}

	public void onCancel(String id) {

	}

	public void onReadCache(String id, String json) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);




		// 180 is the request code resultBack uses for the comment screen; its total extra replaces
		// the comment count of the row at Data.POSTTION, and a non-numeric total makes parseInt
		// throw.
		if (requestCode == 180) {
			if(data != null){

				String CommentTotal = data
						.getStringExtra("total");
				list.get(Data.POSTTION)
						.setCommentTotal(Integer.parseInt(CommentTotal));
			}

		}




		adapter.notifyDataSetChanged();
	}

	/**
	 * Row actions from the adapter, keyed by msg.what: 1 opens comments, 2 toggles a like, 3 plays
	 * the row's clip with msg.obj as its icon, and 4 asks to confirm a delete; all read the row
	 * from Data.POSTTION, and other values do nothing.
	 */
	@Override
	public void resultBack(Message msg) {
		if (msg == null) {
			return;
		}
		if (msg.what == 1) {
			// 点击开始评论activity
			String targettype = "A";
			// The comment screen receives the row's rid with target type A, the same pair the like
			// request sends.
			int targetid = list.get(Data.POSTTION).getRid();

			Intent intent = new Intent(activity, CommentActivity.class);
			intent.putExtra("targetid", targetid);
			intent.putExtra("targettype", targettype);
			startActivityForResult(intent, 180);

		} else if (msg.what == 2) {
			Comm cc = new Comm(activity);
			// Each like answer goes to the row it was sent for, not to the row tapped last.
			final int row = Data.POSTTION;
			cc.setOnDownloadListener(new RequestListener(WorksSeekActivity.this, new Runnable() {
				public void run() {
					Data.POSTTION = row;
				}
			}));
			String url = GameURL.URL + "interfaceapi/zan/zan!zanContent.action?token="
					+ GameURL.Token(activity) + "&targetType="+""+"A"+"&targetId="
					+ list.get(Data.POSTTION).getRid();
			cc.load(""+LOAD_ZAN, url, "",
					"false",false);
		}else if (msg.what == 3) {
			// 点击语音
			if (imageView != null ) { // 把上一个关掉
				// Stops the previous row's animation and restores its static icon, so only one row
				// animates at a time.
				ViewUtils.stopImageViewAnimationSrc(imageView);
				imageView.setImageResource(0);  // 清空 图片导致的问题
				if (isOwnVol) {
					imageView.setImageResource(R.drawable.voice_out);
				} else {
					imageView.setImageResource(R.drawable.voice_in);
				}
				imageView = null;
			}

			// msg.obj must be the tapped row's ImageView; the row's file path is appended to
			// GameURL.URL, downloaded, and played on that icon.
			imageView = (ImageView) msg.obj;
			DownLoading(GameURL.URL + list.get(Data.POSTTION).getFilepath());
		}else if (msg.what == 4) {
			//删除

			confirmLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm listener is replaced on every delete tap, and the request reads
					// Data.POSTTION when confirm is pressed, not when the dialog opened.
					Comm cc = new Comm(activity);
					cc.setOnDownloadListener(WorksSeekActivity.this);
					String  url = GameURL.URL + "interfaceapi/actdetail/deatil!delete.action?token="
							+ GameURL.Token(activity) + "&userid=" + GameURL.UserLog(activity)[0] + "&rid="
							+ list.get(Data.POSTTION).getRid();
					cc.load(""+LOAD_DELETE, url, "",
							"false",false);
					delDialog.dismiss();
				}
			});
			delDialog.setContentView(dialogView);
			delDialog.show();
		}
	}


	/**
	 * Registers url with the shared manager kept in MyDownloadMessage and replaces its callback;
	 * on success the local path is derived from the url and played on the current imageView, while
	 * failures change nothing.
	 */
	public void DownLoading(String url) {

		MyDownloadMessage.downloadManager = LXH_DownloadManager
				.getDownloadManager();
		MyDownloadMessage.downloadManager.addHandler(url);
		MyDownloadMessage.downloadManager
				.setDownLoadCallback(new LXH_DownLoadCallback() {

					@Override
					public void onSuccess(String respmsg) {
						super.onSuccess(respmsg);

						FilePath(respmsg);
						MyLog.e("leo", FilePath(respmsg));
						playLocalVoice(imageView, FilePath(respmsg));
					}

					@Override
					public void onFailure(String strMsg, String errMsg) {
						super.onFailure(strMsg, errMsg);
					}

				});
	}
	/**
	 * Maps a url to a file under LXH_DownloadManager.FILE_ROOT, named by the file name extracted
	 * from the url; this gives the local path of a finished download.
	 */
	public static String FilePath(String url) {

		String filename = LXH_DownloadManager.FILE_ROOT
				+ LXH_StringUtils.getFileNameFromUrl(url);
		return filename;
	}

	/**
	 * 播放本地语音
	 *
	 */
	private void playLocalVoice(ImageView imageView, String vol) {

		try {

			// The icon switches to its animation before the play-or-stop decision, so a tap that
			// stops playback starts the animation too, and stopVoice then halts it.
			if (imageView != null) {
				imageView.setImageResource(0);
				if (isOwnVol) {
					imageView
							.setImageResource(R.anim.conversation_voiceout_anim);
				} else {
					imageView
							.setImageResource(R.anim.conversation_voicein_anim);
				}

				ViewUtils.startImageViewAnimationSrc(imageView);
			}

			MyLog.e("zh", " playState = " + playState);
			if (!playState) { // 没有播放
				startLocalVoice(vol);
			} else {
				stopVoice();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 播放本地语音
	 *
	 * @param vol
	 * @throws Exception
	 */
	private void startLocalVoice(String vol) throws Exception {
		// One MediaPlayer is created on first use and reused; reset is required before
		// setDataSource on a player that has already played, and prepare runs synchronously, so a
		// failure throws to playLocalVoice and leaves playState false.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}

		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}

		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(vol);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		playState = true;

		// The listener is attached after start; on completion it clears playState and stops the
		// current icon's animation.
		mMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						playState = false;
						if (imageView != null) {
							ViewUtils.stopImageViewAnimationSrc(imageView);
							imageView.setImageResource(0);
							if (isOwnVol) {
								imageView.setImageResource(R.drawable.voice_out);
							} else {
								imageView.setImageResource(R.drawable.voice_in);
							}
							imageView.setImageResource(R.drawable.tips1);
						}
					}
				});
	}

	/**
	 * 停止语音
	 */
	private void stopVoice() {
		// Also works with no player or nothing playing: it then only clears playState and resets
		// the icon, and imageView is kept so the next tap's cleanup can reset it again.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			playState = false;
		} else {
			playState = false;
		}
		if (imageView != null) {
			ViewUtils.stopImageViewAnimationSrc(imageView);
			imageView.setImageResource(0);  // 清空 图片导致的问题
			if (isOwnVol) {
				imageView.setImageResource(R.drawable.voice_out);
			} else {
				imageView.setImageResource(R.drawable.voice_in);
			}
			imageView.setImageResource(R.drawable.tips1);
		}

	}

	@Override
	public void onPause() {

		// Playback stops on pause, resume and stop, so a clip does not keep playing across leaving
		// or returning to the screen.
		stopVoice();
		super.onPause();
	}
	@Override
	public void onResume() {

		stopVoice();
		super.onResume();
	}
	@Override
	public void onStop() {
		// 停止动画,音频播放
		stopVoice();
		super.onStop();
	}
	@Override
	public void SetBackNameAndTitle(RelativeLayout rl_back) {
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView img,
			TextView tv_fuzu) {

	}


	//关闭语音
	class StopVoiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast received stops playback by way of the handler.
			handler.sendEmptyMessage(0);
		}
	}

}
