/*
 * Shows one question with its answers in a pull-to-refresh list, and lets the user collect it,
 * share or unshare it, and delete answers. The question comes in either as a serialized
 * KnowQuestionList extra or as an integer id extra. getData builds the details URL from whichever
 * one is set and hands it to Comm with a tag. Comm calls back onReadCache with cached text or
 * onFinish with the reply, and both route by that tag. getJson rebuilds itemList and
 * knowQuestionList, which every later click and callback reads. On leaving, the question id and
 * reply total go back to the caller with result code 300.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.adapter.ASKInfoAdapter;
import com.lanmevel.sunmobile.entity.AnswerOfKnowQuestion;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.entity.Zan;
import com.lanmevel.sunmobile.myself.MyCollectLabel;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own download listener, click listener, adapter callback and title-bar listener, so
 * every reply and event comes back to the methods below on this same instance.
 */
public class ASKInfoActivity extends FragmentActivity implements
		Comm.OnDownloadListener, View.OnClickListener, SimpleResultBack,HandMessageFunction.MyFunctionListener {

	private LinearLayout ll_collect;
	private ImageView iv_collect;
	private TextView tv_collect;

	private LinearLayout ll_share;
	private ImageView iv_share;
	private TextView tv_share;

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mlv_articleListView = null;

	/**
	 * Mixed list given to ASKInfoAdapter: index 0 holds the KnowQuestionList and the later rows
	 * hold AnswerOfKnowQuestion objects, so row k matches knowQuestionList's answer list at k-1.
	 */
	private List<Object> itemList;
	private ASKInfoAdapter askInfoAdapter;

	/**
	 * Tags passed to Comm.load and matched in onFinish and onReadCache to tell the replies apart.
	 */
	private static String GET_DATA="GET_DATA";
	private static String GET_COLLECT="GET_COLLECT";
	private static String DEL_COLLECT="DEL_COLLECT";
	private static String GET_SHARE="GET_SHARE";
	private static String DEL_DATA="DEL_DATA";
	
	/**
	 * Null until an extra supplies it or getJson parses a reply; getJson replaces it with a new
	 * object on every load.
	 */
	private KnowQuestionList knowQuestionList;
	private String url;
	/**
	 * itemList row of the answer waiting for deletion, set through resultBack; -1 means none.
	 */
	private int selPosition=-1;
	/**
	 * Read only when no KnowQuestionList extra was passed; -1 means no id was given.
	 */
	private int KnowQuestionListId=-1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askinfo_activity);
		APP.Add(this);
		knowQuestionList=(KnowQuestionList) getIntent().getSerializableExtra("KnowQuestionList");
		// The serialized object takes precedence, and the id extra is read only when it is
		// missing.
		if(knowQuestionList==null){
			KnowQuestionListId=getIntent().getIntExtra("KnowQuestionListId",-1);
		}
		
		findView();
		// When neither source gives an id, no request is sent and the list stays empty.
		if(knowQuestionList!=null || KnowQuestionListId!=-1){
			getData("true",true);
		}
		GameURL.SetTopTitleAndBackName(ASKInfoActivity.this,
				R.id.askinfo_relat, "askinfo_relat");
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Must run before getData, because the callbacks write to these buttons, the adapter and the
	 * refresh view.
	 */
	private void findView() {

		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_collect.setOnClickListener(this);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		tv_collect = (TextView) findViewById(R.id.tv_collect);

		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_share = (TextView) findViewById(R.id.tv_share);

		mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(R.drawable.progress_circular));
		// Only pull-down refresh is enabled, since getJson reads all answers from one reply.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		// 刷新监听
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Reloads with false for both the dialog flag and the cache flag.
						getData("false",false);
					}
				});

		itemList = new ArrayList<Object>();
		askInfoAdapter = new ASKInfoAdapter(this, ASKInfoActivity.this,
				itemList);
		// Adapter events (reload, delete a row, open the share popup) come back through
		// resultBack.
		askInfoAdapter.setSimpleResultBack(this);
		mlv_articleListView.setAdapter(askInfoAdapter);
		
	}

	/**
	 * Takes the id from the loaded question first and from the extra second, then sends the
	 * details request tagged GET_DATA. For example, with no question object and an extra of 57,
	 * the URL ends in &id=57. With an id of -1, nothing is sent.
	 */
	private void getData(String isShowDialog,boolean needShowCache) {
		int id;
		if(knowQuestionList!=null){
			id=knowQuestionList.getId();
		}else{
			id=KnowQuestionListId;
		}
		if(id!=-1){
			url = GameURL.URL
					+ "interfaceapi/know/knowquestion!getKnowQuestionDetails.action?token="+GameURL.Token(this)+"&id="+id;
			MyLog.e("zh", url);
			Comm comm = new Comm(this);
			comm.setOnDownloadListener(this);
			comm.load(GET_DATA, url,"",isShowDialog,needShowCache);
		}
	}

	/**
	 * Rebuilds all question state from a details reply and updates the collect and share buttons
	 * to match it. A missing required key throws JSONException partway through, and onFinish or
	 * onReadCache catch it.
	 */
	private void getJson(JSONObject json) throws JSONException {

		// Clearing first keeps a refresh from adding the rows a second time.
		itemList.clear();
		// 得到 question
		JSONObject question = json.getJSONObject("knowQuestion");
		knowQuestionList = new KnowQuestionList();
		knowQuestionList.setNotPraise(question.getBoolean("isNotPraise"));
		knowQuestionList.setNotCollect(question.getBoolean("isNotCollect"));
		// isNotShare is optional, and its setter runs only when the key is present.
		if(question.has("isNotShare")){
			knowQuestionList.setNotShare(question.getBoolean("isNotShare"));
		}
		knowQuestionList.setId(question.getInt("id"));
		knowQuestionList.setText(question.getString("text"));
		knowQuestionList.setAdditionaltext(question
				.getString("additionaltext"));

		knowQuestionList.setKnowStatus(question.getString("knowStatus"));
		knowQuestionList.setRewardpoints(question.getInt("rewardpoints"));
		knowQuestionList.setCreatedate(question.getString("createdate"));
		knowQuestionList.setQuestionType(question.getInt("questionType"));

		JSONArray jsonArray;
		if(question.has("imgList")){
			jsonArray = question.getJSONArray("imgList");
			List<String> imgList = new ArrayList<String>();
			for (int j = 0; j < jsonArray.length(); j++) {
				imgList.add(String.valueOf(jsonArray.get(j)));
			}
			knowQuestionList.setImgList(imgList);
		}
		// The json parameter is reused here to hold the asker's user object.
		json = question.getJSONObject("user");
		knowQuestionList.setUserid(json.getInt("id"));
		knowQuestionList.setUsername(json.getString("name"));
		knowQuestionList.setImg(json.getString("img"));
		itemList.add(0, knowQuestionList);

		List<AnswerOfKnowQuestion> answerList = new ArrayList<AnswerOfKnowQuestion>();
		jsonArray = question.getJSONArray("answerList");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject answer = (JSONObject) jsonArray.get(i);
			AnswerOfKnowQuestion answerOfKnowQuestion = new AnswerOfKnowQuestion();
			answerOfKnowQuestion.setId(answer.getInt("id"));
			answerOfKnowQuestion.setText(answer.getString("text"));
			answerOfKnowQuestion.setCorrectInd(answer.getInt("correctind"));
			answerOfKnowQuestion.setCreatedata(answer.getString("createdate"));
			// Answers that have no questionType get 1.
			if(answer.has("questionType")){
				answerOfKnowQuestion.setQuestionType(answer.getInt("questionType"));
			}else{
				answerOfKnowQuestion.setQuestionType(1);
			}
			JSONObject user = answer.getJSONObject("user");
			answerOfKnowQuestion.setUserId(user.getInt("id"));
			answerOfKnowQuestion.setUserName(user.getString("name"));
			answerOfKnowQuestion.setImg(user.getString("img"));
			JSONArray zanList = answer.getJSONArray("zanList");
			List<Zan> zanDataList = new ArrayList<Zan>();
			for (int j = 0; j < zanList.length(); j++) {
				JSONObject zan = (JSONObject) zanList.get(j);
				Zan zanData = new Zan();
				zanData.setUserId(zan.getInt("id"));
				zanData.setUserName(zan.getString("name"));
				zanDataList.add(zanData);
			}
			answerOfKnowQuestion.setZanDataList(zanDataList);
			if(answer.has("imgList")){
				JSONArray answerImgArray = answer.getJSONArray("imgList");
				List<String> imgList = new ArrayList<String>();
				for (int j = 0; j < answerImgArray.length(); j++) {
					imgList.add(String.valueOf(answerImgArray.get(j)));
				}
				answerOfKnowQuestion.setImgList(imgList);
			}
			// Answers with correctind 1 go to the front of both lists, which keeps them one apart.
			// For example, answers A(0), B(1), C(0) give itemList [Q, B, A, C] and answerList [B,
			// A, C].
			if (answerOfKnowQuestion.isCorrectInd() == 1) {
				answerList.add(0, answerOfKnowQuestion);
				itemList.add(1, answerOfKnowQuestion);

			} else {
				answerList.add(answerOfKnowQuestion);
				itemList.add(answerOfKnowQuestion);
			}
			// Ends as the number of answers; it is never set when the answer array is empty.
			knowQuestionList.setReplyTotal(Integer.toString(i + 1));
		}
		
		// true shows the save icon and the cancel-collect label; false shows the plain collect
		// label.
		if (knowQuestionList.isNotCollect()) {
			iv_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.save));
			tv_collect.setText("取消收藏");
		} else {
			iv_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.shoucang1));
			tv_collect.setText("收藏");
		}
		
		if (knowQuestionList.isNotShare()) {
			iv_share.setImageDrawable(getResources().getDrawable(R.drawable.ico_fenxiang));
			tv_share.setText("取消分享");
		} else {
			iv_share.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang1));
			tv_share.setText("分享");
		}
		
		// Attached last; deletion and the delete URL index it with selPosition-1.
		knowQuestionList.setAnswerList(answerList);

	}

	/**
	 * Code 0 means success and is routed by tag. Any other code shows a not-found toast for
	 * GET_DATA and a failure toast for every other tag. Exceptions are printed and swallowed, so
	 * the two calls at the end run in every case.
	 */
	@Override
	public void onFinish(String id) {
		try {
			String msg = Comm.getJSONObject(id, this);
			JSONObject json = new JSONObject(msg);
				int code = json.getInt("code");
				if (code == 0) {
					if(GET_DATA.equals(id)){//获取详情
						getJson(json);
					
					}else if (GET_COLLECT.equals(id)) {//收藏
						// The same request is sent whether or not the question is collected, and
						// the reply's alreadyCollect decides which state the UI shows.
						knowQuestionList.setNotCollect(json.getBoolean("alreadyCollect"));
						if (knowQuestionList.isNotCollect()) {
							// The new collect id is passed to MyCollectLabel, which opens right
							// after a successful collect.
							knowQuestionList.setCollectId(json.getInt("id"));
							tv_collect.setText("取消收藏");
							iv_collect.setImageResource(R.drawable.save);
							Toast.makeText(ASKInfoActivity.this, "已收藏", 2000).show();
							Intent intent=new Intent(ASKInfoActivity.this,MyCollectLabel.class);
							intent.putExtra("id", knowQuestionList.getCollectId());
							intent.putExtra("type", "Q");
							startActivity(intent);
						} else {
							iv_collect.setImageResource(R.drawable.shoucang1);
							tv_collect.setText("收藏");
							Toast.makeText(ASKInfoActivity.this, "已取消收藏", 2000)
								.show();
						}

					}else if (GET_SHARE.equals(id)) {//分享
						iv_share.setImageResource(R.drawable.ico_fenxiang);
						String codeDesc=json.getString("codeDesc");
						Toast.makeText(ASKInfoActivity.this, codeDesc,2000).show();
					}else if(DEL_DATA.equals(id)){//删除答案
						// selPosition indexes itemList, and the answer list sits one behind
						// because row 0 is the question.
						if(selPosition!=-1){
							itemList.remove(selPosition);
							knowQuestionList.getAnswerList().remove(selPosition-1);
						}
						selPosition=-1;
						String codeDesc=json.getString("codeDesc");
						Toast.makeText(ASKInfoActivity.this, codeDesc,2000).show();
					}else if(DEL_COLLECT.equals(id)){
						knowQuestionList.setNotShare(false);
						iv_share.setImageDrawable(getResources().getDrawable(R.drawable.fenxiang1));
						tv_share.setText("分享");
						String codeDesc=json.getString("codeDesc");
						Toast.makeText(ASKInfoActivity.this, codeDesc,2000).show();
					}
				} else {
					if (GET_DATA.equals(id)) {
						Toast.makeText(ASKInfoActivity.this, "该问题已删除或者不存在！", 2000).show();
							
					}else{
						Toast.makeText(ASKInfoActivity.this, "操作失败", 2000).show();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success, failure and exceptions alike, so the list redraws and the pull
		// header stops.
		askInfoAdapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	/**
	 * Only stops the refresh header; the list keeps what it already showed.
	 */
	@Override
	public void onError(String id, int errorCode) {
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.ll_collect:
			try {
				// The title is URL-encoded as UTF-8. If no question has loaded yet, the
				// NullPointerException is caught below and nothing is sent.
				url = GameURL.URL
						+ "interfaceapi/collect/collect!collect.action?token="+GameURL.Token(this)+"&targetType=Q&targetId="
						+ knowQuestionList.getId()+"&title="+URLEncoder.encode(knowQuestionList.getText(),"UTF-8");
				MyLog.e("zh", url);
			    Comm collect = new Comm(this);
				collect.setOnDownloadListener(this);
				collect.load(GET_COLLECT, url,"","true",false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.ll_share:// 分享
			// When the question is not shared, opens the popup with poptype 5, and
			// onActivityResult reloads afterward. When it is already shared, sends a share delete
			// tagged DEL_COLLECT.
			if (knowQuestionList != null && !knowQuestionList.isNotShare()) {
				Intent intent = new Intent(ASKInfoActivity.this,SelectPicPopupWindow.class);
				intent.putExtra("poptype", 5);
				intent.putExtra("targetid", knowQuestionList.getId());
				startActivityForResult(intent, 0);
			}else if(knowQuestionList!=null && knowQuestionList.isNotShare()){
				try {
					url = GameURL.URL+ "interfaceapi/share/share!delete.action?token="+GameURL.Token(this)+"&type=Q&id="+ knowQuestionList.getId();
					MyLog.e("zh", url);
				    Comm collect = new Comm(this);
					collect.setOnDownloadListener(this);
					collect.load(DEL_COLLECT, url,"","true",false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

	/**
	 * Adapter callbacks are told apart by type. A Boolean reloads the data, an Integer is an
	 * itemList row to delete after confirmation, and the string "intent" opens the popup with
	 * poptype 4.
	 */
	@Override
	public void resultBack(Object obj) {
		if(obj instanceof Boolean){//刷新
			getData("true",false);
		}else if(obj instanceof Integer){
			// Stored before the dialog opens, so both the delete click and the DEL_DATA reply see
			// the same row.
			selPosition=(Integer) obj;
			final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
			View view = LayoutInflater.from(this).inflate(
					R.layout.attentionfriendsortadapterdialog, null);
			
			((TextView)view.findViewById(R.id.tv_title)).setText("删除");
			((TextView)view.findViewById(R.id.tv_main_context)).setText("确定要删除吗？");
			LinearLayout llCancel=(LinearLayout)view.findViewById(R.id.xjph_localList);
			LinearLayout llDelete=(LinearLayout)view.findViewById(R.id.xjph_localList2);
			llCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			llDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// selPosition-1 turns the list row into its answerList index; for example, row
					// 2 gives answer 1.
					String url = GameURL.URL+ "interfaceapi/know/knowquestion!deleteAnswer.action?token="+GameURL.Token(ASKInfoActivity.this)+"&answerId="+knowQuestionList.getAnswerList().get(selPosition-1).getId()+"&id="+knowQuestionList.getId();
					Comm comm = new Comm(ASKInfoActivity.this);
					comm.setOnDownloadListener(ASKInfoActivity.this);
					comm.load(DEL_DATA, url,"","true",false);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.show();
		
		}else if(obj instanceof String){
			if("intent".equals(obj)){
				Intent intent = new Intent(ASKInfoActivity.this,SelectPicPopupWindow.class);
				intent.putExtra("poptype", 4);
				intent.putExtra("id", knowQuestionList.getId());
				startActivityForResult(intent, 0);
			}
		}
		
	}

	
	/**
	 * Every return from a popup reloads the details with a dialog, whatever the request or result
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData("true",false);
	}
	@Override
	public void onCancel(String id) {
	}
	/**
	 * Parses GET_DATA replies the same way as onFinish but from cached text, and shows no toast
	 * for other codes.
	 */
	@Override
	public void onReadCache(String id, String result) {
		try {
			JSONObject json=new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				if(GET_DATA.equals(id)){
					getJson(json);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		askInfoAdapter.notifyDataSetChanged();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	/**
	 * The title-bar back button sends the question id and reply total with code 300 when data is
	 * loaded, then finishes.
	 */
	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (knowQuestionList != null) {
					Intent intent=new Intent();
					intent.putExtra("KnowQuestionId",knowQuestionList.getId());
					intent.putExtra("ReplyTotal",knowQuestionList.getReplyTotal());
					setResult(300, intent);
				}
				ASKInfoActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same result as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Without loaded data no result is set, so the caller receives the default canceled
			// result.
			if (knowQuestionList != null) {
				Intent intent=new Intent();
				intent.putExtra("KnowQuestionId",knowQuestionList.getId());
				intent.putExtra("ReplyTotal",knowQuestionList.getReplyTotal());
				setResult(300, intent);
			}
			ASKInfoActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat, ImageView drawable, TextView tv_fuzu) {
		
	}

}
