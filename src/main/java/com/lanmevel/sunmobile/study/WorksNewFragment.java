/*
 * Shows a paged, pull-to-refresh list of works fetched from the server, and handles per-row
 * comment, like, delete and voice playback. lazyLoad runs once, when the fragment is prepared and
 * visible; it wires the views through findViewById and requests the first page through getData.
 * Comm reports back through onFinish or onError, and getJson routes each response by its request
 * id to update the shared list and adapter. The adapter calls resultBack with a message code for
 * each row action, and every action reads the shared row index Data.POSTTION. A "stopVoice"
 * broadcast reaches stopVoice through the handler.
 */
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

/**
 * Implements Comm.OnDownloadListener so Comm requests report to onFinish and onError, and
 * ResultBack so the row adapter can send actions back here.
 */
public class WorksNewFragment extends LazyFragment implements
        Comm.OnDownloadListener, ResultBack{

	/**
	 * The same list object is handed to the adapter in lazyLoad, so it is changed in place and
	 * then followed by notifyDataSetChanged rather than replaced.
	 */
	private List<Works> list = new ArrayList();
	private WorksItemAdapter WorksItemAdapter;
	private int projectId = 0;
	/**
	 * The 1-based page sent with each list request. Header refresh sets it to 1, footer load
	 * increments it, and onError rolls a failed increment back.
	 */
	private int page = 1;
	private Works works;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ImageView img_play;
	private ListView mlv_articleListView = null;
	private RelativeLayout rl_no;
	private TextView tv_no;
	private String url;
	private String message1 = "";
	private int type = 0;
	private String uid = "";
	/**
	 * Request ids passed to Comm.load and compared in getJson and onError to tell which request a
	 * callback belongs to.
	 */
	private static String LOAD_ZAN = "LOAD_ZAN", LOAD_DELETE = "LOAD_DELETE",
			LOAD_STUDYING = "LOAD_STUDYING";
	private int itemIndex = 0;
	private MediaPlayer mMediaPlayer;
	private ImageView imageView;
	/**
	 * playState is true from startLocalVoice until completion or stopVoice, and playLocalVoice
	 * uses it to decide between starting and stopping. isOwnVol selects which voice icon set is
	 * shown.
	 */
	private boolean playState = false, isOwnVol = false;
	private String title = "";
	private LinearLayout confirmButton;
	private LinearLayout cancelButton;
	private Dialog delDialog;
	private View deleteDialogView;
	/**
	 * Set in onCreateView so that lazyLoad does nothing until the root view exists.
	 */
	private boolean isPrepared;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.study_required_list, null);
		// isPrepared must be set before lazyLoad is called, or the guard in lazyLoad returns
		// before any views are wired.
		isPrepared = true;
		lazyLoad();
		GameURL.getback="最新作品";
		getActivity().getApplicationContext()
		.registerReceiver(stopVoiceReceiver, new IntentFilter("stopVoice"));
		return view;
	}

	/**
	 * 加载作品列表
	 * @param dialogShow 是否显示加载对话框
	 * @param isCache 是否读取缓存
	 */
	public void getData(String dialogShow , boolean isCache) {
		Comm c = new Comm(getActivity());
		c.setOnDownloadListener(this);
		// Requests 10 rows per page, for example page 3 yields "&row=10&page=3". The activityId
		// comes from Data.PROJECTID, and dialogShow is passed as the string "true" or "false".
		url = GameURL.URL
				+ "interfaceapi/actdetail/deatil!list.action?token="
				+ GameURL.Token(getActivity()) + "&selectView="
				+  "1" + "&row=10&page="
				+ page + "&user_id=" + uid + "&activityId="
				+ Data.PROJECTID;
		c.load(LOAD_STUDYING, url, "", dialogShow, isCache);
	}

	/**
	 * Called once from lazyLoad, before any request is sent, because getJson and onError use
	 * rl_no, tv_no and mAbPullToRefreshView.
	 */
	private void findViewById() {

		img_play = (ImageView) view.findViewById(R.id.img_play);
		rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		mlv_articleListView = (ListView) view
				.findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mAbPullToRefreshView);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 设置Item点击监听事件
		mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            int cid=0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {

						// Resetting to page 1 makes getJson clear the list, so the response
						// replaces the rows instead of appending to them.
						page = 1;
						getData("false" , false);
					}
				});

		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// The page is advanced before the request is sent; if it fails, onError
						// steps it back so the next pull asks for the same page again.
						page++;
						getData("false" , false);
					}
				});
		// The delete dialog is built once here. Its confirm action is attached later, in
		// resultBack, each time a delete is requested.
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

			@Override
			public void onClick(View v) {
				delDialog.dismiss();
			}
		});

	}

	/**
	 * Ignores empty responses. A negative "code" shows the server's codeDesc, and other codes are
	 * routed by request id. Any parse failure, such as a missing key, is printed and swallowed.
	 */
	private void getJson(String id, String rs) {

		if (!StrUtils.isEmpty(rs)) {
			try {
				JSONObject jo = new JSONObject(rs);
				int code = jo.getInt("code");
				if (code >= 0) {

					if (id.equals(LOAD_DELETE)) {

						if (code >= 0) {

							Toast.makeText(getActivity(), "删除成功", 2000).show();
							// Data.POSTTION is the shared index of the item the user last acted
							// on. Delete, comment and voice playback read it when the result is
							// handled; a like answer first sets it back to the row it was sent for.
							list.remove(Data.POSTTION);
							WorksItemAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "删除失败", 2000).show();
						}

					} else if (id.equals(LOAD_ZAN)) {
						int targetId = jo.getInt("targetId");
						int zanTotal = jo.getInt("zanTotal");
						boolean alreadyZan = jo.getBoolean("alreadyZan");
						String codeDesc = jo.getString("codeDesc");
						// alreadyZan reports the state after the request, so the local count moves
						// by one instead of taking zanTotal. For example, an unlike on a count of
						// 0 keeps it at 0 and resets snsptag to 0.
						if (alreadyZan) {
							list.get(Data.POSTTION).setZanTotal(
									list.get(Data.POSTTION).getZanTotal() + 1);
							list.get(Data.POSTTION).setSnsptag(1);

							Toast.makeText(getActivity(), codeDesc, 0).show();
						} else {
							list.get(Data.POSTTION).setZanTotal(
									list.get(Data.POSTTION).getZanTotal() > 0 ? list
											.get(Data.POSTTION).getZanTotal() - 1
											: 0);
							list.get(Data.POSTTION).setSnsptag(0);
							Toast.makeText(getActivity(), codeDesc, 0).show();
						}
						WorksItemAdapter.notifyDataSetChanged();
					} else if (id.equals(LOAD_STUDYING)) {

						// Only page 1 clears the list. Later pages append, so an empty later page
						// leaves the existing rows in place.
						if (page == 1) {

							list.clear();
						}

						String activitylist = jo.getString("activityList");
						JSONArray arrays = new JSONArray(activitylist);
						if (arrays.length() > 0) {
							if (type == 1) {
								type = 0;
								list.clear();
							}
							for (int i = 0; i < arrays.length(); i++) {
								final JSONObject jsonObject = arrays
										.getJSONObject(i);
								works=new Works();
								works.setId(jsonObject.getInt("id"));
								works.setRid(jsonObject.getInt("rid"));
								works.setUsername(jsonObject
										.getString("username"));
								works.setRname(jsonObject.getString("rname"));
								works.setUserimg(jsonObject.getString("userimg"));
								works.setCreatedate(jsonObject
										.getString("createdate"));
								works.setFilepath(jsonObject
										.getString("filepath"));
								works.setZanTotal(jsonObject
										.getInt("zanTotal"));
								works.setSnsptag(jsonObject.getInt("snsptag"));
								works.setCommentTotal(jsonObject
										.getInt("commentTotal"));
								works.setZanTotal(jsonObject
										.getInt("zanTotal"));
								works.setDesription(jsonObject
										.getString("desription"));
								works.setUuid(jsonObject.getString("uuid"));
								works.setIsMyOpus(jsonObject
										.getString("isMyOpus"));

								works.setType(jsonObject
										.getString("type"));
								// Only works of type "IMAGE" that carry an "img" array get an
								// image list, with each element turned into text by
								// String.valueOf.
								if(works.getType().equals("IMAGE")){
                                    if(jsonObject.has("img")){
									JSONArray  objects=	jsonObject.getJSONArray("img");
									List<String> dayu=new ArrayList<>();
									for (int j = 0; j < objects.length(); j++) {
							            Object object=  objects.get(j);
							            dayu.add(String.valueOf(object));
									}
									works.setListimg(dayu);
                                  }
								}
								list.add(works);
							}
						}
						// The "no works" placeholder is hidden first and shown again only when the
						// list is still empty after the response is merged.
						rl_no.setVisibility(View.GONE);
						if (list.size() > 0) {
							WorksItemAdapter.notifyDataSetChanged();

						} else {
							rl_no.setVisibility(View.VISIBLE);
							tv_no.setText("暂时没有  \"最新\" 作品");
						}
						
					}
				} else {
					Toast.makeText(getActivity(), jo.getString("codeDesc"),
							2000).show();
				}
				// Both refresh indicators are finished after any parsed response, whichever of
				// them started the request.
				if (mAbPullToRefreshView != null) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinish(String id) {
		// Reads the response text Comm stored for this request id and hands it to getJson for
		// routing.
		String rs = Comm.getJSONObject(id, getActivity());
		getJson(id, rs);

	}

	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {
		// Only list requests past the first page roll back. For example, a footer load that moved
		// page from 2 to 3 and then failed restores page to 2.
		if (LOAD_STUDYING.equals(id) && page > 1) {
			page--;
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	public void search(String search, StudyActivity studyActivity) {
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {
	}

	/**
	 * Re-arms lazyLoad, so the next visible call rebuilds the views and requests data again.
	 */
	void setIsFirst(){
		isFirst = true;
	}

	@Override
	protected void lazyLoad() {
		// All three conditions must hold: the view is inflated, the fragment is visible, and this
		// is the first load since it was last armed.
		if (!isPrepared || !isVisible || !isFirst) {
			return;
		}
		
		// The starting page comes from the shared GameURL.firstPage rather than 1. When it is 1, the
		// first response replaces the list instead of appending to it.
		page = GameURL.firstPage;
		findViewById();
		String[] uidd = GameURL.UserLog(getActivity());
		uid = uidd[0];
		// With no projects known, no request is sent and the placeholder is shown. Otherwise the
		// first load shows the loading dialog and allows the cache.
		if (GameURL.List(getActivity()).size() > 0) {
			if (GameURL.projectId1 == 0) {
				projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
				getData("true" , true);
			} else {
				projectId = GameURL.projectId1;
				getData("true" , true);
			}
			rl_no.setVisibility(View.GONE);
		} else {
			rl_no.setVisibility(View.VISIBLE);
			tv_no.setText("暂时没有  \"最新\" 作品");
		}
		
		 // The adapter receives this fragment as its ResultBack, which is how row taps arrive in
		 // resultBack.
		 WorksItemAdapter = new 		WorksItemAdapter(getActivity(),list,this);
		 mlv_articleListView.setAdapter(WorksItemAdapter);
		
		// Clearing isFirst stops later visibility changes from reloading until setIsFirst is
		// called.
		isFirst = false;
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 180 matches the request code used when CommentActivity is started in resultBack. Its
		// "total" extra is parsed as an int and becomes the row's comment count.
		if (requestCode == 180 && data != null) {
			String CommentTotal = data.getStringExtra("total");
			list.get(Data.POSTTION).setCommentTotal(
					Integer.parseInt(CommentTotal));
		}
		WorksItemAdapter.notifyDataSetChanged();
	}
	   
	@Override
	     public void resultBack(Message msg) {
	      // Message codes: 1 opens comments, 2 toggles a like, 3 plays the row's voice file, and 4
	      // asks to confirm a delete. Each one acts on the row at Data.POSTTION.
	      if(msg!=null){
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
			cc.setOnDownloadListener(new RequestListener(WorksNewFragment.this, new Runnable() {
				public void run() {
					Data.POSTTION = row;
				}
			}));
			// The same endpoint is used for both like and unlike. The server decides which one
			// applies, and getJson reads the result from alreadyZan.
			String url = GameURL.URL
						+ "interfaceapi/zan/zan!zanContent.action?token="
						+ GameURL.Token(getActivity())
						+ "&targetType=A&targetId="
						+ list.get(Data.POSTTION).getRid();
			cc.load(LOAD_ZAN, url, "", "false", false);
		} else if (msg.what == 3){
			
			  // Restores the previously animated icon to its static drawable before taking the new
			  // one from msg.obj, so only the tapped row animates.
			  if (imageView != null) {
					ViewUtils.stopImageViewAnimationSrc(imageView);
					imageView.setImageResource(0);
					if (isOwnVol)
						imageView.setImageResource(R.drawable.voice_out);
					else
						imageView.setImageResource(R.drawable.voice_in);
					imageView = null;
				}
				imageView = (ImageView) msg.obj;
				DownLoading(GameURL.URL + list.get(Data.POSTTION).getFilepath()); 
		}else if(msg.what == 4){
			
			      // The listener is set again on each request and reads Data.POSTTION only when it
			      // is clicked. The delete result is then handled in getJson under LOAD_DELETE.
			      confirmButton.setOnClickListener(new View.OnClickListener() {

			      @Override
				public void onClick(View v) {

					Comm cc = new Comm(getActivity());
					cc.setOnDownloadListener(WorksNewFragment.this);
					String url = GameURL.URL
							+ "interfaceapi/actdetail/deatil!delete.action?token="
							+ GameURL.Token(getActivity()) + "&userid="
							+ GameURL.UserLog(getActivity())[0] + "&rid="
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
	
	public void DownLoading(String Url)
	{
		// 获得downLoadManager对象
		MyDownloadMessage.downloadManager = LXH_DownloadManager
				.getDownloadManager();
		// 把下载请求加入到下载队列中
		MyDownloadMessage.downloadManager.addHandler(Url);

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
	 * The local path is the download manager's FILE_ROOT followed by the file name taken from the
	 * URL, so the same URL always maps to the same local file.
	 */
	public static String FilePath(String url)
	{
		return (LXH_DownloadManager.FILE_ROOT)
				+ LXH_StringUtils.getFileNameFromUrl(url);
	}
	
	/**
	 * 播放和停止声音
	 * 
	 * @param imageView
	 *            播放声音图标动画
	 * @param path
	 *            本地语音文件地址
	 */
	private void playLocalVoice(ImageView imageView, String path) {
		// Starts the icon animation first, then toggles playback: a tap while nothing is playing
		// starts the file, and a tap while playing stops it.
		try {
			if (imageView != null) {
				imageView.setImageResource(0);
				if (isOwnVol)
					imageView.setImageResource(R.anim.conversation_voiceout_anim);
				else
					imageView.setImageResource(R.anim.conversation_voicein_anim);
				ViewUtils.startImageViewAnimationSrc(imageView);
			}
			MyLog.e("zh", " playState = " + playState);
			if (!playState) {
				startLocalVoice(path);
			} else {
				stopVoice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始声音
	 * 
	 * @param path
	 * @throws Exception
	 */
	private void startLocalVoice(String path) throws Exception {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		// reset returns the player to its idle state, which setDataSource requires even after an
		// earlier file has played. prepare loads the file synchronously before start.
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		playState = true;
		// When playback finishes, playState is cleared so the next tap starts playback again, and
		// the icon animation is stopped.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playState = false;
				if (imageView != null) {

					ViewUtils.stopImageViewAnimationSrc(imageView);
					imageView.setImageResource(0);
					if (isOwnVol)
						imageView.setImageResource(R.drawable.voice_out);
					else
						imageView.setImageResource(R.drawable.voice_in);
					imageView.setImageResource(R.drawable.tips1);
				}
			}
		});
	}

	/**
	 * 停止声音
	 */
	private void stopVoice() {
		// playState is cleared in both branches, so a player that already stopped or was never
		// created still leaves the next tap free to start.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			playState = false;
		}else{
			playState = false;
		}
		if (imageView != null) {
			ViewUtils.stopImageViewAnimationSrc(imageView);
			imageView.setImageResource(0);
			if (isOwnVol)
				imageView.setImageResource(R.drawable.voice_out);
			else
				imageView.setImageResource(R.drawable.voice_in);
			imageView.setImageResource(R.drawable.tips1);
		}
	}

	/**
	 * 暂停声音
	 */
	private void pauseVoice() {
		// Same as stopVoice but pauses the player instead of stopping it.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			playState = false;
		}else{
			playState = false;
		}
		if (imageView != null) {
			ViewUtils.stopImageViewAnimationSrc(imageView);
			imageView.setImageResource(0);
			if (isOwnVol)
				imageView.setImageResource(R.drawable.voice_out);
			else
				imageView.setImageResource(R.drawable.voice_in);
			imageView.setImageResource(R.drawable.tips1);
		}
	}
	
	@Override
	public void onPause() {
		// Playback is stopped on every pause, resume and stop, so audio never keeps playing across
		// these lifecycle changes.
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
		stopVoice();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver from the application context that it was registered with.
		getActivity().getApplicationContext()
				.unregisterReceiver(stopVoiceReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getApplicationContext()
				.registerReceiver(stopVoiceReceiver, new IntentFilter("stopVoice"));
	}

	


/**
 * Receives the "stopVoice" broadcast and posts an empty message, so stopVoice runs through the
 * handler rather than inside onReceive.
 */
class StopVoiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(0);
		}
		
	}
StopVoiceReceiver stopVoiceReceiver = new StopVoiceReceiver();
/**
 * Created without an explicit Looper, so it runs on the thread that constructs the fragment. Every
 * message it dispatches stops voice playback, whatever its what code.
 */
private Handler handler = new Handler(){
@Override
public void dispatchMessage(Message msg) {
	super.dispatchMessage(msg);
	stopVoice();
}
};

}
