/*
 * Binds a question detail screen into a list whose first item is a KnowQuestionList and whose
 * later items are AnswerOfKnowQuestion answers. One row layout holds both a question section and
 * an answer section, and getView shows only the section that fits the item. The question row
 * stores the question in a field, and answer rows later read it to decide what the current user
 * may do; the current user id is the first entry of GameURL.UserLog parsed as an integer. Clicking
 * like or set-best-answer builds a request URL, remembers the answer in a shared field, and starts
 * a Comm load tagged ZAN or AFFIRM. onFinish parses the JSON reply, updates that answer's like
 * list or reports success through simpleResultBack, and then refreshes the list.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.entity.AnswerOfKnowQuestion;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.entity.Zan;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.TextUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter is also the Comm download listener for its own requests, so replies arrive back in
 * onFinish on this same instance.
 */
public class ASKInfoAdapter extends BaseAdapter implements Comm.OnDownloadListener {
	
	private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Request id for like replies; onFinish compares the id it receives with this value to decide
	 * how to read the JSON.
	 */
	private static String ZAN = "ZAN";
	/**
	 * Request id for set-best-answer replies, checked the same way in onFinish.
	 */
	private static String AFFIRM = "AFFIRM";
	/**
	 * Rows to show. The question must sit at index 0 for its section to render, and the answers
	 * follow it.
	 */
	private List<Object> itemList;
	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * The question bound most recently at position 0. Answer rows and the best-answer request read
	 * its owner id, status and id, so position 0 must have been bound at least once before them.
	 */
	private KnowQuestionList knowQuestionList;
	/**
	 * Avatar loader, kept separate from the picture loader so it can use its own placeholder
	 * image.
	 */
	private AbImageDownloader mHeadAbImageDownloader = null;
	/**
	 * Holder for the row being bound. It is reset and reassigned on every getView call and is only
	 * meaningful during that call.
	 */
	private ViewHolder holder;
	/**
	 * The answer whose like or best-answer request is in flight. It is set on click, and each like
	 * reply sets it to its own answer before onFinish reads it.
	 */
	private AnswerOfKnowQuestion answerOfKnowQuestion;
	/**
	 * URL of the last like or best-answer request. Each click overwrites it just before passing it
	 * to Comm.load.
	 */
	private String url;
	private AbImageDownloader mAbImageDownloader;
	/**
	 * Host callback. It receives "intent" from the answer button, a row position from delete, and
	 * true after a best answer is set.
	 */
	private SimpleResultBack simpleResultBack;

	/**
	 * Builds two image loaders. mAbImageDownloader loads question and answer pictures with a wide
	 * loading image, and mHeadAbImageDownloader loads avatars with a head placeholder. Both are
	 * set to type 1 and to the common_measure_100dp size read from the activity's resources.
	 * context is used for inflating, toasts and starting the image pager; activity is used for
	 * Comm and dimension lookups.
	 */
	public ASKInfoAdapter(Activity activity,Context context, List<Object> itemList) {
		this.activity = activity;
		this.context = context;
		this.itemList = itemList;
		mInflater = LayoutInflater.from(this.context);
		mAbImageDownloader = new AbImageDownloader(this.context);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setHeight((int)this.activity.getResources().getDimension(R.dimen.common_measure_100dp));
		mAbImageDownloader.setWidth((int)this.activity.getResources().getDimension(R.dimen.common_measure_100dp));
		// 头像图片的下载器
		mHeadAbImageDownloader = new AbImageDownloader(activity);
		mHeadAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mHeadAbImageDownloader.setType(1);
		mHeadAbImageDownloader.setHeight((int)this.activity.getResources().getDimension(R.dimen.common_measure_100dp));
		mHeadAbImageDownloader.setWidth((int)this.activity.getResources().getDimension(R.dimen.common_measure_100dp));
	}

	public List<Object> getItemList() {
		return itemList;
	}

	/**
	 * Swaps the backing list without notifying the view, so the list redraws from it only after
	 * notifyDataSetChanged is called.
	 */
	public void setItemList(List<Object> itemList) {
		this.itemList = itemList;
	}
	
	public SimpleResultBack getSimpleResultBack() {
		return simpleResultBack;
	}

	public void setSimpleResultBack(SimpleResultBack simpleResultBack) {
		this.simpleResultBack = simpleResultBack;
	}

	/**
	 * Counts every item, the question included. An empty list shows no rows, and a question with
	 * no answers shows one row.
	 */
	public int getCount() {
		return itemList.size();
	}

	public Object getItem(int position) {
		return itemList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row. A new row is inflated and its views are looked up once into a ViewHolder
	 * stored as the view's tag; a recycled row reuses that holder. The item then chooses the
	 * section: a KnowQuestionList at position 0 shows the question, an AnswerOfKnowQuestion shows
	 * an answer, and any other item leaves the row as inflated or as last bound. Visibility,
	 * images and listeners are all set again on each call, because a recycled row still carries
	 * the previous item's state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		final Object object = getItem(position);
		if (convertView == null) {
			// Inflated without a parent, so the ListView supplies the layout params when it adds
			// the row.
			convertView = mInflater.inflate(R.layout.askinfo_item, null);
			holder = new ViewHolder();
			holder.ll_knowquestion = (LinearLayout) convertView.findViewById(R.id.ll_knowquestion);// 问题详情
			
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);// 头像
			holder.iv_username = (TextView) convertView.findViewById(R.id.iv_username);// 用户名
			holder.iv_shuiyin = (ImageView) convertView.findViewById(R.id.iv_shuiyin);// 已结案
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);// 标题
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);// 内容
			
			holder.ll_pic_show = (RelativeLayout) convertView.findViewById(R.id.ll_pic_show);//图片展示
			holder.iv_show1 = (ImageView) convertView.findViewById(R.id.iv_show1);// 图片1
			holder.iv_show2 = (ImageView) convertView.findViewById(R.id.iv_show2);// 图片2
			holder.iv_show3 = (ImageView) convertView.findViewById(R.id.iv_show3);// 图片3
			holder.iv_show4 = (ImageView) convertView.findViewById(R.id.iv_show4);// 图片4
			holder.iv_show5 = (ImageView) convertView.findViewById(R.id.iv_show5);// 图片5
			holder.iv_show6 = (ImageView) convertView.findViewById(R.id.iv_show6);// 图片6
			holder.iv_show7 = (ImageView) convertView.findViewById(R.id.iv_show7);// 图片7
			holder.iv_show8 = (ImageView) convertView.findViewById(R.id.iv_show8);// 图片8
			holder.iv_show9 = (ImageView) convertView.findViewById(R.id.iv_show9);// 图片9
			
			holder.tv_createdate = (TextView) convertView.findViewById(R.id.tv_createdate);// 发布时间
			holder.tv_createdate_time = (TextView) convertView.findViewById(R.id.tv_createdate_time);// 发布时间
			holder.tv_rewardpoints = (TextView) convertView.findViewById(R.id.tv_rewardpoints);// 悬赏积分
			
			holder.ll_btn_answer = (LinearLayout) convertView.findViewById(R.id.ll_btn_answer);// 回答问题按钮
			
			holder.ll_nolayout = (LinearLayout) convertView.findViewById(R.id.ll_nolayout);// 当没内容时 输入此布局
			
			
			holder.ll_answerList = (LinearLayout) convertView.findViewById(R.id.ll_answerList);// 回答问题列表
			holder.iv_answer_head = (ImageView) convertView.findViewById(R.id.iv_answer_head);// 头像
			holder.iv_answer_username = (TextView) convertView.findViewById(R.id.iv_answer_username);// 用户名
			holder.tv_answer_content = (TextView) convertView.findViewById(R.id.tv_answer_content);// 内容
			holder.tv_answer_createdate = (TextView) convertView.findViewById(R.id.tv_answer_createdate);// 发布日期
			holder.tv_answer_createdate_time = (TextView) convertView.findViewById(R.id.tv_answer_createdate_time);// 发布时间
			holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);// 赞的数量
			holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);// 点赞
			holder.ll_zan_layout = (LinearLayout) convertView.findViewById(R.id.ll_zan_layout);// 点赞
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);// 点赞按钮
			holder.tv_zan_name = (TextView) convertView.findViewById(R.id.tv_zan_name);// 名字
			holder.iv_best_answer = (ImageView) convertView.findViewById(R.id.iv_best_answer);// 最佳回答标识
			holder.bt_choose_answer = (Button) convertView.findViewById(R.id.bt_choose_answer);// 设置最佳回答按钮
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);// delete
			
			holder.ll_answer_show = (RelativeLayout) convertView.findViewById(R.id.ll_answer_show);//图片展示
			holder.iv_answer_show1 = (ImageView) convertView.findViewById(R.id.iv_answer_show1);// 图片1
			holder.iv_answer_show2 = (ImageView) convertView.findViewById(R.id.iv_answer_show2);// 图片2
			holder.iv_answer_show3 = (ImageView) convertView.findViewById(R.id.iv_answer_show3);// 图片3
			holder.iv_answer_show4 = (ImageView) convertView.findViewById(R.id.iv_answer_show4);// 图片4
			holder.iv_answer_show5 = (ImageView) convertView.findViewById(R.id.iv_answer_show5);// 图片5
			holder.iv_answer_show6 = (ImageView) convertView.findViewById(R.id.iv_answer_show6);// 图片6
			holder.iv_answer_show7 = (ImageView) convertView.findViewById(R.id.iv_answer_show7);// 图片7
			holder.iv_answer_show8 = (ImageView) convertView.findViewById(R.id.iv_answer_show8);// 图片8
			holder.iv_answer_show9 = (ImageView) convertView.findViewById(R.id.iv_answer_show9);// 图片9
			
			
			holder.webView = (WebView) convertView.findViewById(R.id.webView);// WebView问题详情内容
			// Setting a WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app. The settings below give a single-column layout with zoom and wide
			// viewport off and network images allowed, so the HTML fits the row width.
			holder.webView.setWebViewClient(new WebViewClient());
			holder.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			holder.webView.getSettings();
			holder.webView.setHorizontalScrollBarEnabled(false); // 水平不显示
			holder.webView.setVerticalScrollBarEnabled(true); // 垂直显示
			WebSettings ws = holder.webView.getSettings();
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.webView.getSettings().setBuiltInZoomControls(false);
			holder.webView.getSettings().setUseWideViewPort(false);
			holder.webView.getSettings().setSupportZoom(false);
			holder.webView.getSettings().setBlockNetworkImage(false);
			holder.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			
			
			holder.webView_content = (WebView) convertView.findViewById(R.id.webView_content);// WebView问题内容
			// Configured the same way as the question WebView, for HTML answers.
			holder.webView_content.setWebViewClient(new WebViewClient());
			holder.webView_content.getSettings().setPluginState(WebSettings.PluginState.ON);
			holder.webView_content.getSettings();
			holder.webView_content.setHorizontalScrollBarEnabled(false); // 水平不显示
			holder.webView_content.setVerticalScrollBarEnabled(true); // 垂直显示
			WebSettings ws1 = holder.webView_content.getSettings();
			ws1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			holder.webView_content.getSettings().setBuiltInZoomControls(false);
			holder.webView_content.getSettings().setUseWideViewPort(false);
			holder.webView_content.getSettings().setSupportZoom(false);
			holder.webView_content.getSettings().setBlockNetworkImage(false);
			holder.webView_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			
			
			
			// Storing the holder as the tag lets recycled rows skip all of the findViewById
			// lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 显示 KnowQuestionList问题详情
		if (object instanceof KnowQuestionList && position == 0) {
			holder.ll_knowquestion.setVisibility(View.VISIBLE);
			holder.ll_answerList.setVisibility(View.GONE);
			// Kept for later answer rows and click handlers, which read the asker id, the status
			// and the question id from it.
			knowQuestionList = (KnowQuestionList) object;
			
			// The no-answers placeholder shows when the answer list is null or empty.
			if (knowQuestionList.getAnswerList() != null
					&& knowQuestionList.getAnswerList().size() > 0) {//如果回答列表有数据
				holder.ll_nolayout.setVisibility(View.GONE);
			} else {
				holder.ll_nolayout.setVisibility(View.VISIBLE);
			}

			// 设置头像
			mHeadAbImageDownloader.display(holder.iv_head, GameURL.URL+ knowQuestionList.getImg());
			
			// 是否已经答案采纳
			if(knowQuestionList.getKnowStatus().equals("SOLVED")){//已经答案采纳
				holder.iv_shuiyin.setVisibility(View.VISIBLE);
				holder.ll_btn_answer.setVisibility(View.GONE);
			}else{//未采纳
				holder.iv_shuiyin.setVisibility(View.GONE);
				holder.ll_btn_answer.setVisibility(View.VISIBLE);
				
				// The listener is set on every bind of an open question; what "intent" leads to is
				// up to the host.
				holder.ll_btn_answer.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(simpleResultBack!=null){
							simpleResultBack.resultBack("intent");
						}
					}
				});
				
				// When the question's userid equals the current user id, the button made visible
				// above is hidden again, so the asker gets no answer button on their own question.
				if(knowQuestionList.getUserid()==Integer.parseInt(GameURL.UserLog(context)[0])){
					holder.ll_btn_answer.setVisibility(View.GONE);
				}
			}
			
			holder.iv_username.setText(knowQuestionList.getUsername());
			holder.tv_title.setText(knowQuestionList.getText());
			
			// 加载Html文档
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.webView.setVisibility(View.GONE);
			if (knowQuestionList.getAdditionaltext() != null
					&& !"".equals(knowQuestionList.getAdditionaltext())) {
				// questionType 0 selects HTML rendering in the WebView; any other type shows the
				// text as plain text after TextUtil.ToDBC.
				if (knowQuestionList.getQuestionType() == 0) {
					holder.webView.setVisibility(View.VISIBLE);
					holder.tv_content.setVisibility(View.GONE);
					// With a null base URL the string is loaded as given, using the declared MIME
					// type and encoding.
					holder.webView.loadDataWithBaseURL(null,knowQuestionList.getAdditionaltext(), "text/html","utf-8", null);
					// Hides the on-screen zoom buttons through reflection; see
					// setZoomControlGoneX.
					setZoomControlGoneX(holder.webView.getSettings(),new Object[] { false });
				} else {
					holder.webView.setVisibility(View.GONE);
					holder.tv_content.setText(TextUtil.ToDBC(knowQuestionList.getAdditionaltext()));
				}
			} else {
				// INVISIBLE rather than GONE keeps the text view's space in the layout when there
				// is no additional text.
				holder.tv_content.setVisibility(View.INVISIBLE);
			}
			
			
			// Full URLs for all pictures are built first, so each thumbnail's click can open the
			// pager on the whole set at its own index.
			if (knowQuestionList.getImgList() != null
					&& knowQuestionList.getImgList().size() > 0) {
				final String[] urls = new String[knowQuestionList.getImgList().size()];
				for (int i = 0; i < knowQuestionList.getImgList().size(); i++) {
					urls[i] = GameURL.URL+knowQuestionList.getImgList().get(i);
				}
				holder.ll_pic_show.setVisibility(View.VISIBLE);
				// All nine thumbnails are hidden first, because a recycled row may still show
				// pictures from a question that had more of them.
				holder.iv_show1.setVisibility(View.GONE);
				holder.iv_show2.setVisibility(View.GONE);
				holder.iv_show3.setVisibility(View.GONE);
				holder.iv_show4.setVisibility(View.GONE);
				holder.iv_show5.setVisibility(View.GONE);
				holder.iv_show6.setVisibility(View.GONE);
				holder.iv_show7.setVisibility(View.GONE);
				holder.iv_show8.setVisibility(View.GONE);
				holder.iv_show9.setVisibility(View.GONE);
				
				// The cases have no break until case 1, so entering at the picture count shows
				// that cell and every cell below it. For three pictures, case 3 shows iv_show3
				// with index 2, then cases 2 and 1 show iv_show2 and iv_show1 with indices 1 and
				// 0. A count above nine matches no case, so the picture area stays visible with
				// every cell hidden.
				switch (knowQuestionList.getImgList().size()) {
				case 9:
					holder.iv_show9.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show9, GameURL.URL+ knowQuestionList.getImgList().get(8));
					holder.iv_show9.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// FLAG_ACTIVITY_NEW_TASK is set because startActivity is called on
							// context, which need not be an Activity.
							Intent intent = new Intent(context,ImagePagerActivity.class);
							// Every thumbnail passes the same full urls array; only image_index
							// differs, and it equals the cell number minus one.
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 8);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 8:
					holder.iv_show8.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show8, GameURL.URL+ knowQuestionList.getImgList().get(7));
					holder.iv_show8.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 7);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 7:
					holder.iv_show7.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show7, GameURL.URL+ knowQuestionList.getImgList().get(6));
					holder.iv_show7.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 6);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 6:
					holder.iv_show6.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show6, GameURL.URL+ knowQuestionList.getImgList().get(5));
					holder.iv_show6.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 5);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 5:
					holder.iv_show5.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show5, GameURL.URL+ knowQuestionList.getImgList().get(4));
					holder.iv_show5.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 4);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 4:
					holder.iv_show4.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show4, GameURL.URL+ knowQuestionList.getImgList().get(3));
					holder.iv_show4.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 3);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 3:
					holder.iv_show3.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show3, GameURL.URL+ knowQuestionList.getImgList().get(2));
					holder.iv_show3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 2);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 2:
					holder.iv_show2.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show2, GameURL.URL+ knowQuestionList.getImgList().get(1));
					holder.iv_show2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 1);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					
				case 1:
					holder.iv_show1.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_show1, GameURL.URL+ knowQuestionList.getImgList().get(0));
					holder.iv_show1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 0);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					// This break, reached only after case 1, ends the fall-through chain.
					break;
				default:
					break;
				}
			}else{
				holder.ll_pic_show.setVisibility(View.GONE);
			}
			
			// The reward points number is converted to a string before display.
			holder.tv_rewardpoints.setText(String.valueOf(knowQuestionList.getRewardpoints()));
			// 发布时间 如果不包含时分则不区分日期和时分
			String[] str = knowQuestionList.getCreatedate().split(" ");
			if (str.length >= 2) {
				holder.tv_createdate.setText(str[0]);
				holder.tv_createdate_time.setText(str[1]);
			} else {
				holder.tv_createdate.setText(knowQuestionList.getCreatedate());
				holder.tv_createdate_time.setVisibility(View.GONE);
			}
		} else if (object instanceof AnswerOfKnowQuestion) {// 回答列表的内容
			holder.ll_knowquestion.setVisibility(View.GONE);
			holder.ll_answerList.setVisibility(View.VISIBLE);
			holder.webView_content.setVisibility(View.GONE);
			// Any exception while binding an answer, such as a failed parse of the current user
			// id, is printed, and the row is returned as far as it was bound.
			try {
				AnswerOfKnowQuestion answerOfKnowQuestion = (AnswerOfKnowQuestion) object;
				
				//已采纳最为最佳答案
				if(answerOfKnowQuestion.isCorrectInd()==1){
					holder.iv_best_answer.setVisibility(View.VISIBLE);
				}else{
					holder.iv_best_answer.setVisibility(View.GONE);
				}
				
				//是否含有设置最佳采纳按钮
				if(knowQuestionList.getUserid()==Integer.parseInt(GameURL.UserLog(context)[0]) && "PENDING".equals(knowQuestionList.getKnowStatus())){
					if(answerOfKnowQuestion.getUserId()==Integer.parseInt(GameURL.UserLog(context)[0])){//回答者是提问者不显示
						holder.bt_choose_answer.setVisibility(View.GONE);
					}else{
						holder.bt_choose_answer.setVisibility(View.VISIBLE);
					}
				}else{
					holder.bt_choose_answer.setVisibility(View.GONE);
				}
				
				mHeadAbImageDownloader.display(holder.iv_answer_head,GameURL.URL+ answerOfKnowQuestion.getImg());
				holder.iv_answer_username.setText(answerOfKnowQuestion.getUserName());
				// Same rule as the question text: questionType 0 loads the answer as HTML, and any
				// other type shows it as plain text.
				if (answerOfKnowQuestion.getQuestionType() == 0) {
					holder.webView_content.setVisibility(View.VISIBLE);
					holder.tv_answer_content.setVisibility(View.GONE);
					holder.webView_content.loadDataWithBaseURL(null,answerOfKnowQuestion.getText(), "text/html","utf-8", null);
					setZoomControlGoneX(holder.webView_content.getSettings(),new Object[] { false });
				} else {
					holder.webView_content.setVisibility(View.GONE);
					holder.tv_answer_content.setVisibility(View.VISIBLE);
					holder.tv_answer_content.setText(TextUtil.ToDBC(answerOfKnowQuestion.getText()));
				}
				
				// The answer date is split the same way as the question date. In the two-piece
				// case the time view is made visible again, since a recycled row may have hidden
				// it.
				String[] date = answerOfKnowQuestion.getCreatedata().split(" ");
				if (date.length >= 2) {
					holder.tv_answer_createdate.setText(date[0]);
					holder.tv_answer_createdate_time.setVisibility(View.VISIBLE);
					holder.tv_answer_createdate_time.setText(date[1]);
				} else {
					holder.tv_answer_createdate.setText(answerOfKnowQuestion.getCreatedata());
					holder.tv_answer_createdate_time.setVisibility(View.GONE);
				}
				
				//赞和赞的名字
				holder.iv_zan.setImageResource(R.drawable.zan_8);
				// getZanDataList must be non-null. With likers A and B, the count reads 2 and the
				// names read A、B, and the icon switches to the liked image if either liker's id
				// equals the current user id.
				if(answerOfKnowQuestion.getZanDataList().size()>0){
					holder.tv_zan_num.setText(String.valueOf(answerOfKnowQuestion.getZanDataList().size()));
					holder.ll_zan_layout.setVisibility(View.VISIBLE);
					String name = "";
					StringBuffer sb = new StringBuffer();
					for(int i=0;i<answerOfKnowQuestion.getZanDataList().size();i++){
						Zan zan = answerOfKnowQuestion.getZanDataList().get(i);
						if(zan.getUserId()==Integer.parseInt(GameURL.UserLog(context)[0])){//自己赞过了
							holder.iv_zan.setImageResource(R.drawable.zan_8s);
						}
						sb.append(zan.getUserName());
						// The separator goes between names only, so none follows the last one.
						if(i!=answerOfKnowQuestion.getZanDataList().size()-1){
							sb.append("、");
						}
					}
					name = sb.toString();
					holder.tv_zan_name.setText(name);
				}else{
					holder.tv_zan_num.setText(String.valueOf(0));
					holder.ll_zan_layout.setVisibility(View.GONE);
				}
				
				// Same picture handling as the question: URLs are built first, all nine cells are
				// hidden, then the switch shows cells from the count down.
				if (answerOfKnowQuestion.getImgList() != null&& answerOfKnowQuestion.getImgList().size() > 0) {
					final String[] urls = new String[answerOfKnowQuestion.getImgList().size()];
					for (int i = 0; i < answerOfKnowQuestion.getImgList().size(); i++) {
						urls[i] = GameURL.URL+answerOfKnowQuestion.getImgList().get(i);
					}
					holder.ll_answer_show.setVisibility(View.VISIBLE);
					holder.iv_answer_show1.setVisibility(View.GONE);
					holder.iv_answer_show2.setVisibility(View.GONE);
					holder.iv_answer_show3.setVisibility(View.GONE);
					holder.iv_answer_show4.setVisibility(View.GONE);
					holder.iv_answer_show5.setVisibility(View.GONE);
					holder.iv_answer_show6.setVisibility(View.GONE);
					holder.iv_answer_show7.setVisibility(View.GONE);
					holder.iv_answer_show8.setVisibility(View.GONE);
					holder.iv_answer_show9.setVisibility(View.GONE);
					
					// The cases fall through as above: two pictures show iv_answer_show2 with
					// index 1, then iv_answer_show1 with index 0.
					switch (answerOfKnowQuestion.getImgList().size()) {
					case 9:
						holder.iv_answer_show9.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show9, GameURL.URL+ answerOfKnowQuestion.getImgList().get(8));
						holder.iv_answer_show9.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 8);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 8:
						holder.iv_answer_show8.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show8, GameURL.URL+ answerOfKnowQuestion.getImgList().get(7));
						holder.iv_answer_show8.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 7);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 7:
						holder.iv_answer_show7.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show7, GameURL.URL+ answerOfKnowQuestion.getImgList().get(6));
						holder.iv_answer_show7.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 6);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 6:
						holder.iv_answer_show6.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show6, GameURL.URL+ answerOfKnowQuestion.getImgList().get(5));
						holder.iv_answer_show6.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 5);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 5:
						holder.iv_answer_show5.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show5, GameURL.URL+ answerOfKnowQuestion.getImgList().get(4));
						holder.iv_answer_show5.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 4);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 4:
						holder.iv_answer_show4.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show4, GameURL.URL+ answerOfKnowQuestion.getImgList().get(3));
						holder.iv_answer_show4.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 3);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 3:
						holder.iv_answer_show3.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show3, GameURL.URL+ answerOfKnowQuestion.getImgList().get(2));
						holder.iv_answer_show3.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 2);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 2:
						holder.iv_answer_show2.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show2, GameURL.URL+ answerOfKnowQuestion.getImgList().get(1));
						holder.iv_answer_show2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 1);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 1:
						holder.iv_answer_show1.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_answer_show1, GameURL.URL+ answerOfKnowQuestion.getImgList().get(0));
						holder.iv_answer_show1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 0);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						break;
					default:
						break;
					}
				}else{
					holder.ll_answer_show.setVisibility(View.GONE);
				}
				
				//如果是他回复的才出现删除按钮 
				if(answerOfKnowQuestion.getUserId()==Integer.parseInt(GameURL.UserLog(activity)[0])){
					holder.iv_del.setVisibility(View.VISIBLE);
					holder.iv_del.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// A best answer cannot be deleted. Any other answer passes its row
							// position, boxed as an Integer, to the host.
							if(answerOfKnowQuestion.isCorrectInd()!=1){
								if(simpleResultBack!=null){//回打值为数字代表要去activity
									simpleResultBack.resultBack(position);
								}
							}else{
								Toast.makeText(context, "不能删除最佳答案！", 2000).show();
							}
						}
					});
				}else{
					holder.iv_del.setVisibility(View.GONE);
				}
				
				//点赞按钮
				holder.ll_zan.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ASKInfoAdapter.this.url = GameURL.URL
								+ "interfaceapi/zan/zan!zanContent.action?token="
								+ GameURL.Token(context)
								+ "&targetType=Q&targetId="
								+ answerOfKnowQuestion.getId();
						ASKInfoAdapter.this.answerOfKnowQuestion = answerOfKnowQuestion;
						Comm c = new Comm(activity);
						c.setOnDownloadListener(new RequestListener(ASKInfoAdapter.this, new Runnable() {
							public void run() {
								ASKInfoAdapter.this.answerOfKnowQuestion = answerOfKnowQuestion;
							}
						}));
						// The ZAN tag is what onFinish later receives as its id and compares
						// against.
						c.load(ZAN, url, "", "true", false);
					}
				});
				
				//设置最佳回答
				holder.bt_choose_answer.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ASKInfoAdapter.this.url = GameURL.URL
								+ "interfaceapi/know/knowquestion!setBestAnswer.action?token="
								+ GameURL.Token(context)
								+ "&id="+knowQuestionList.getId()
								+ "&knowQueAnswerId="
								+ answerOfKnowQuestion.getId();
						ASKInfoAdapter.this.answerOfKnowQuestion = answerOfKnowQuestion;
						Comm c = new Comm(activity);
						c.setOnDownloadListener(ASKInfoAdapter.this);
						c.load(AFFIRM, url, "", "true", false);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The row is returned in every case, including when no branch bound it.
		return convertView;
	}



	/**
	 * Cached child views of one row. Every row contains both the question section and the answer
	 * section, so the holder has fields for both.
	 */
	private class ViewHolder {
		private LinearLayout ll_knowquestion;
		private TextView tv_title;
		private TextView iv_username;
		private TextView tv_content;
		private WebView webView;
		private TextView tv_rewardpoints;
		private ImageView iv_head;
		private TextView tv_createdate;
		private TextView tv_createdate_time;
		private LinearLayout ll_btn_answer;

		private LinearLayout ll_nolayout;
		private LinearLayout ll_answerList;
		private ImageView iv_answer_head;
		private TextView iv_answer_username;
		private TextView tv_answer_content;
		private TextView tv_answer_createdate;
		private TextView tv_answer_createdate_time;
		private ImageView iv_zan;
		private TextView tv_zan_num;
		private ImageView iv_best_answer;
		private Button bt_choose_answer;
		private ImageView iv_del;
		
		private TextView tv_zan_name;
		private LinearLayout ll_zan_layout;
		private LinearLayout ll_zan;
		
		private ImageView iv_shuiyin;
		private WebView webView_content;
	
		
		private RelativeLayout ll_pic_show;
		private ImageView iv_show1;
		private ImageView iv_show2;
		private ImageView iv_show3;
		private ImageView iv_show4;
		private ImageView iv_show5;
		private ImageView iv_show6;
		private ImageView iv_show7;
		private ImageView iv_show8;
		private ImageView iv_show9;
		
		
		private RelativeLayout ll_answer_show;
		private ImageView iv_answer_show1;
		private ImageView iv_answer_show2;
		private ImageView iv_answer_show3;
		private ImageView iv_answer_show4;
		private ImageView iv_answer_show5;
		private ImageView iv_answer_show6;
		private ImageView iv_answer_show7;
		private ImageView iv_answer_show8;
		private ImageView iv_answer_show9;
	}

	/**
	 * Handles replies for both request types. The reply text is fetched from Comm by the request
	 * id and must be JSON with an integer code; code 0 is success, and any other value shows a
	 * failure toast. Afterwards notifyDataSetChanged rebinds the rows so that changes to the
	 * answer objects appear. Missing keys or bad JSON throw, are printed, and still lead to the
	 * refresh.
	 */
	@Override
	public void onFinish(String id) {
		try {
			String result = Comm.getJSONObject(id, activity);
			JSONObject jsonObject = new JSONObject(result);
			
			int code = jsonObject.getInt("code");
			if(code == 0) {
				if(ZAN.equals(id)) {
					boolean alreadyZan = jsonObject.getBoolean("alreadyZan");
					String codeDesc = jsonObject.getString("codeDesc");
					
					// With no stored answer the method returns here, and this return also skips
					// the notifyDataSetChanged call at the end.
					if(answerOfKnowQuestion==null){
						return;
					}
					// The stored answer is the same object held in itemList, so updating it
					// changes what the next bind shows.
					answerOfKnowQuestion.setZanTotal(jsonObject.getInt("zanTotal"));
					// The like list is cleared and rebuilt from the reply rather than edited, so
					// it mirrors zanList.
					answerOfKnowQuestion.getZanDataList().clear();
					// zanList is read only when zanTotal is positive; a total of 0 leaves the list
					// empty.
					if(answerOfKnowQuestion.getZanTotal()>0){
						JSONArray jay = jsonObject.getJSONArray("zanList");
						// Walking the array from its end stores the likers in reverse order. A
						// reply list of A, B, C is stored as C, B, A and shown as C、B、A.
						for(int i=jay.length()-1 ; i>=0 ;i--) {
							JSONObject obj = (JSONObject) jay.get(i);
							Zan zan = new Zan();
							// Each entry's id becomes the liker's user id, which getView compares
							// with the current user to choose the liked icon.
							zan.setUserId(obj.getInt("id"));
							zan.setUserName(obj.getString("name"));
							answerOfKnowQuestion.getZanDataList().add(zan);
						}
					}
					
					Toast.makeText(context, codeDesc, 2000).show();
					
				} else if(AFFIRM.equals(id)) {
					String codeDesc = jsonObject.getString("codeDesc");
					Toast.makeText(context, "设置最佳答案成功！", 2000).show();
					// On success the host receives true, separate from the toast shown above.
					if(simpleResultBack!=null){
						simpleResultBack.resultBack(true);
					}
				} 
				
			} else {
				Toast.makeText(context, "操作失败！", 2000).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Progress, error, cancel and cached-result events do nothing here; only completed replies are
	 * handled, in onFinish.
	 */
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
	public void onReadCache(String id, String result) {
		
	}
	
	/**
	 * Hides the WebView zoom buttons through reflection. It scans the public methods of the
	 * settings object's class for the first one named setDisplayZoomControls and invokes it with
	 * the literal false. If the class has no such method, the loop finds nothing and no call is
	 * made. Every element of args must be non-null, since getClass is called on each; a null one
	 * throws, is caught and printed, and the method search never runs.
	 */
	public void setZoomControlGoneX(WebSettings view, Object[] args) {
		Class classType = view.getClass();
		try {
			Class[] argsClass = new Class[args.length];
			for (int i = 0, j = args.length; i < j; i++) {
				argsClass[i] = args[i].getClass();
			}
			Method[] ms = classType.getMethods();
			for (int i = 0; i < ms.length; i++) {
				if (ms[i].getName().equals("setDisplayZoomControls")) {
					try {
						// An invocation failure is caught and printed right here, and the break
						// that follows stops the scan after the first match in either case.
						ms[i].invoke(view, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
