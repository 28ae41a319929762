package com.lanmevel.sunmobile.study;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanmevel.sunmobile.LazyFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorksHotFragment extends LazyFragment implements
		Comm.OnDownloadListener, ResultBack {
	private static String LOAD_ZAN = "LOAD_ZAN";
	private static String LOAD_STUDYING = "LOAD_STUDYING";
	private static String LOAD_DELETE = "LOAD_DELETE";
	private View view;
	private boolean isPrepared;
	private List<Works> list = new ArrayList<Works>();
	private int projectId = 0;
	private String url;
	private int page = 1;
	private String message1 = "";
	private int type = 0;
	private String uid = "";
	private int counter = 0;
	private String title = "";
	private RelativeLayout rl_no;
	private TextView tv_no;


	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;
	private WorksItemAdapter adapter;

	private Works currentWorks;
	private ImageView imageView;
	private boolean playState = false;
	private ImageView img_play;
	private boolean isOwnVol = false;
	private MediaPlayer mMediaPlayer;

	StopVoiceReceiver stopVoiceReceiver = new StopVoiceReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered on the application context so it outlives view recreation;
		// the matching unregister is in onDestroy.
		getActivity().getApplicationContext().registerReceiver(
				stopVoiceReceiver, new IntentFilter("stopVoice"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.study_required_list, null);
		isPrepared = true;
		lazyLoad();
		GameURL.getback="最热作品";
		return view;
	}

	/**
	 * isShowDialog is passed through as the string "true" or "false". The request always asks for
	 * 10 rows of the current page for Data.PROJECTID, not for the projectId field.
	 */
	public void getData(String isShowDialog, boolean needShowCache) {
		Comm comm = new Comm(getActivity());
		comm.setOnDownloadListener(this);
		
		url = GameURL.URL + "interfaceapi/actdetail/deatil!list.action?token="
				+ GameURL.Token(getActivity()) + "&selectView=2"
				+ "&row=10&page=" + page + "&user_id=" + uid + "&activityId="
				+ Data.PROJECTID;
		comm.load(LOAD_STUDYING, url, "", isShowDialog, needShowCache);

	}

	private void findViewById() {
		img_play = (ImageView) view.findViewById(R.id.img_play);
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		mlv_articleListView = (ListView) view
				.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(
						R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(
						R.drawable.progress_circular));
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			int cid = 0;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				getData("false", false);
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				page++;
				getData("false", false);
			}
		});

		delDialog = new Dialog(getActivity(), R.style.myDialogTheme);
		deleteDialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.attentionfriendsortadapterdialog, null);
		((TextView) deleteDialogView.findViewById(R.id.tv_title)).setText("删除");
		((TextView) deleteDialogView.findViewById(R.id.tv_main_context))
				.setText("确定要删除吗？");
		cancelButton = (LinearLayout) deleteDialogView
				.findViewById(R.id.xjph_localList);
		confirmButton = (LinearLayout) deleteDialogView
				.findViewById(R.id.xjph_localList2);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delDialog.dismiss();
			}
		});
	}

	private void getJson(final String id, String json) {
		boolean empty = StrUtils.isEmpty(json);
		try {
			if (!empty) {
				JSONObject js = new JSONObject(json);
				int code = js.getInt("code");
				if (code >= 0) {
					if (id.equals(LOAD_DELETE)) {
						if (code >= 0) {
							Toast.makeText(getActivity(), "删除成功", 2000).show();
							// Removal goes by the shared Data.POSTTION index, not by id, so it
							// assumes the list has not been reloaded or reordered since the delete
							// was requested.
							list.remove(Data.POSTTION);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "删除失败", 2000).show();
						}
					} else if (id.equals(LOAD_ZAN)) {
						int targetId = js.getInt("targetId");
						int zanTotal = js.getInt("zanTotal");
						boolean alreadyZan = js.getBoolean("alreadyZan");
						String codeDesc = js.getString("codeDesc");
						// The list is not refetched after a like; the count is adjusted locally by
						// one. On an unlike it floors at 0, so a count of 0 stays 0 rather than
						// going to -1.
						if (alreadyZan) {
							list.get(Data.POSTTION).setZanTotal(
									list.get(Data.POSTTION).getZanTotal() + 1);
							list.get(Data.POSTTION).setSnsptag(1);
							Toast.makeText(getActivity(), codeDesc, 0).show();
						} else {
							list.get(Data.POSTTION)
									.setZanTotal(
											list.get(Data.POSTTION)
													.getZanTotal() > 0 ? list
													.get(Data.POSTTION)
													.getZanTotal() - 1 : 0);
							list.get(Data.POSTTION).setSnsptag(0);
							Toast.makeText(getActivity(), codeDesc, 0).show();
						}
						adapter.notifyDataSetChanged();
					} else if (id.equals(LOAD_STUDYING)) {
						if (page == 1) {
							list.clear();
						}
						String string = js.getString("activityList");
						// Both the first page and a pull-to-refresh rely on this: page 1 clears
						// the list before parsing, so a refresh replaces the items instead of
						// appending duplicates. An empty page 1 leaves the list empty and shows
						// the no-works banner.
						JSONArray jsonArray = new JSONArray(string);
						if (jsonArray.length() > 0) {
							// A type of 1 means the next non-empty result replaces the whole list
							// once, then reverts to appending; an empty result leaves both the
							// list and the flag untouched.
							if (type == 1) {
								type = 0;
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								currentWorks = new Works();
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
								currentWorks.setIsMyOpus(jsonObject
										.getString("isMyOpus"));
								currentWorks.setType(jsonObject
										.getString("type"));
								// Only IMAGE works carry an img array; each entry is stored as its
								// string form, and works of other types keep no image list.
								if (currentWorks.getType().equals("IMAGE")) {
									if (jsonObject.has("img")) {
										JSONArray jsonArray2 = jsonObject.getJSONArray("img");
										List<String> l = new ArrayList<String>();
										for (int j = 0; j < jsonArray2.length(); j++) {
											l.add(String.valueOf(jsonArray2.get(j)));
										}
										currentWorks.setListimg(l);
									}
								}
								list.add(currentWorks);
							}
						}
						rl_no.setVisibility(View.GONE);
						if (list.size() > 0) {
							adapter.notifyDataSetChanged();
						} else {
							rl_no.setVisibility(View.VISIBLE);
							tv_no.setText("暂时没有  \"最热\" 作品");
						}
					}
				} else {
					Toast.makeText(getActivity(), js.getString("codeDesc"), 2000).show();
				}
				// Both refresh indicators are closed whichever request finished and whatever its
				// code, so a like or delete reply also ends any pending header or footer
				// animation. An empty response skips this, and so does a parse exception thrown
				// earlier.
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(String id) {
		String s = Comm.getJSONObject(id, getActivity());
		getJson(id, s);
	}

	@Override
	public void onProgress(int id, int progress) {
	}

	@Override
	public void onError(String id, int error) {
		if (LOAD_STUDYING.equals(id) && page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	public void search(String message, StudyActivity studyActivity) {

	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onReadCache(String id, String data) {
	}

	void setIsFirst() {
		isFirst = true;
	}

	@Override
	protected void lazyLoad() {
		// This runs from onCreateView and from visibility changes; it works once per isFirst
		// cycle, and only after the view is inflated and the fragment is visible. setIsFirst lets
		// the next visible call rebuild the views and reload.
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		// 填充各控件的数据
		page = GameURL.firstPage;
		findViewById();
		String[] use = GameURL.UserLog(getActivity());
		uid = use[0];
		// With no project list available nothing is requested and the empty banner shows straight
		// away; the adapter is still attached so later refreshes have something to update.
		if (GameURL.List(getActivity()).size() > 0) {
			if (GameURL.projectId1 == 0) {
				projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
				getData("true", true);
			} else {
				projectId = GameURL.projectId1;
				getData("true", true);
			}
			rl_no.setVisibility(View.GONE);
		}else{
			rl_no.setVisibility(View.VISIBLE);
			tv_no.setText("暂时没有  \"最热\" 作品");
		}
		// The adapter wraps this same list instance, so every change to list must be followed by
		// notifyDataSetChanged on the main thread.
		adapter = new WorksItemAdapter(getActivity(), list,this);
		mlv_articleListView.setAdapter(adapter);
		// 设置标志位
		isFirst = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 180 is the comment screen started from resultBack; its "total" extra replaces
		// the comment count of the item at Data.POSTTION. A missing or non-numeric total throws
		// here.
		if (requestCode == 180) {
			if (data != null) {
				String CommentTotal = data.getStringExtra("total");
				list.get(Data.POSTTION).setCommentTotal(
						Integer.parseInt(CommentTotal));
			}
		}
		adapter.notifyDataSetChanged();

	}

	private Dialog delDialog;
	private View deleteDialogView;
	private LinearLayout cancelButton;
	private LinearLayout confirmButton;

	/**
	 * Callbacks from the item adapter: 1 opens comments, 2 toggles a like, 3 plays the item's
	 * voice file and 4 asks to confirm a delete. Each acts on the item at Data.POSTTION, which the
	 * caller must set first.
	 */
	@Override
	public void resultBack(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				String targettype = "A";
				int targetid = list.get(Data.POSTTION).getRid();
				Intent intent = new Intent(getActivity(), CommentActivity.class);
				intent.putExtra("targetid", targetid);
				intent.putExtra("targettype", targettype);
				startActivityForResult(intent, 180);
			} else if (msg.what == 2) {
				Comm cc = new Comm(getActivity());
				// Each like answer goes to the row it was sent for, not to the row tapped last.
				final int row = Data.POSTTION;
				cc.setOnDownloadListener(new RequestListener(WorksHotFragment.this, new Runnable() {
					public void run() {
						Data.POSTTION = row;
					}
				}));
				String url = GameURL.URL
						+ "interfaceapi/zan/zan!zanContent.action?token="
						+ GameURL.Token(getActivity()) + "&targetType="
						+ "A" + "&targetId="
						+ list.get(Data.POSTTION).getRid();
				cc.load(LOAD_ZAN, url, "", "false", false);
			} else if (msg.what == 3) {
				// Before taking the new view, the previously animating icon is reset to its idle
				// drawable so that only one row shows the playing animation at a time.
				if (imageView != null) {
					ViewUtils.stopImageViewAnimationSrc(imageView);
					imageView.setImageResource(0);
					if (isOwnVol) {
						imageView.setImageResource(R.drawable.voice_out);
					} else {
						imageView.setImageResource(R.drawable.voice_in);
					}
					imageView = null;
				}
				imageView = (ImageView) msg.obj;
				DownLoading(GameURL.URL
						+ list.get(Data.POSTTION).getFilepath());
			} else if (msg.what == 4) {
				// The confirm listener is replaced on every request, and it reads Data.POSTTION
				// when tapped, not when the dialog opened.
				confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Comm cc = new Comm(getActivity());
						cc.setOnDownloadListener(WorksHotFragment.this);
						String url = GameURL.URL
								+ "interfaceapi/actdetail/deatil!delete.action?token="
								+ GameURL.Token(getActivity())
								+ "&userid="
								+ GameURL.UserLog(getActivity())[0]
								+ "&rid="
								+ list.get(Data.POSTTION).getRid();
						cc.load(LOAD_DELETE, url, "", "false", false);
						delDialog.dismiss();
					}
				});
				delDialog.setContentView(deleteDialogView);
				delDialog.show();
			}
		}
	}

	/**
	 * The download manager is shared, and each call replaces its one callback, so only the last
	 * requested download's success starts playback, on whichever view imageView holds by then.
	 */
	public void DownLoading(String url) {
		MyDownloadMessage.downloadManager = LXH_DownloadManager
				.getDownloadManager();
		MyDownloadMessage.downloadManager.addHandler(url);
		MyDownloadMessage.downloadManager
				.setDownLoadCallback(new LXH_DownLoadCallback() {
					@Override
					public void onSuccess(String url) {
						super.onSuccess(url);
						FilePath(url);
						MyLog.e("leo", FilePath(url));
						playLocalVoice(imageView, FilePath(url));
					}

					@Override
					public void onFailure(String url, String strMsg) {
						super.onFailure(url, strMsg);
					}
				});

	}

	/**
	 * The local path is the manager's root folder plus the file name from the URL, so two URLs
	 * ending in the same name map to the same file.
	 */
	public static String FilePath(String url) {
		String FILE_PATH = LXH_DownloadManager.FILE_ROOT
				+ LXH_StringUtils.getFileNameFromUrl(url);
		return FILE_PATH;
	}

	private void playLocalVoice(ImageView imageView, String url) {
		try {
			if (imageView != null) {
				imageView.setImageResource(0);
				if (isOwnVol) {
					imageView.setImageResource(R.anim.conversation_voiceout_anim);
				} else {
					imageView.setImageResource(R.anim.conversation_voicein_anim);
				}
				ViewUtils.startImageViewAnimationSrc(imageView);
			}
			MyLog.e("zh", " playState = " + playState);
			// A play request while playState is true stops playback instead of starting it.
			if ((!playState)) {
				startLocalVoice(url);
			} else {
				stopVoice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLocalVoice(String str) throws Exception {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}

		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		// Reset returns the player to idle so setDataSource can be called again after an earlier
		// track; prepare runs synchronously and blocks until the file is ready.
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(str);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		playState = true;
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
	 * Safe to call with no player or nothing playing; it always clears playState and restores the
	 * current icon.
	 */
	private void stopVoice() {
		if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			playState = false;
		} else {
			playState = false;
		}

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

	@Override
	public void onPause() {
		stopVoice();
		super.onPause();
	}

	class StopVoiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Broadcasts are routed through this handler so stopVoice runs on the thread that created the
	 * handler rather than straight from the receiver.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			stopVoice();
		};
	};

	@Override
	public void onResume() {
		stopVoice();
		super.onResume();
	}

	@Override
	public void onStop() {
		stopVoice();
		StopVoiceReceiver stopVoiceReceiver = new StopVoiceReceiver();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		getActivity().getApplicationContext().unregisterReceiver(
				stopVoiceReceiver);
		super.onDestroy();
	}

}
