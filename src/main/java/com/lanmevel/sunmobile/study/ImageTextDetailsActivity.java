/*
 * Shows the details of one course, whose id arrives in the "id" extra. onCreate requests the
 * course, and onFinish sorts every server response by its request id: the course load fills c and
 * list, then Assignment draws the counters and fills the WebView in a way chosen by the resource
 * code. Clicks on collect, like, share, note and comment send further requests or start other
 * screens, and several responses call getData again so that c is refreshed. The shared state is c,
 * list, backOK and the static Data.isZan and Data.CZZAN flags. Leaving by either back route
 * returns result code 180 once backOK is set.
 */
package com.lanmevel.sunmobile.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.myself.MyCollectLabel;
import com.lanmevel.sunmobile.myself.MyNoteAdd;
import com.lanmevel.sunmobile.myself.MyNoteDetails;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextDetailsActivity extends FragmentActivity implements Comm.OnDownloadListener,HandMessageFunction.MyFunctionListener {
	private WebView webView;
	private String url="";
	private String data="";
	private LinearLayout xjph_bottomlist;// 分享收藏笔记下载布局
	private final static String LOADINFO="LOADINFO";//   （课程id）加载信息
	private final static String LOADCELLECT = "LOADCELLECT";//（课程id）点击收藏成功后
	private final static String LOADZAN = "LOADZAN";//评论赞
	private final static String SHARE = "SHARE";//分享成功
	private final static String NOTEADD = "NOTEADD";//笔记成功
	private final static String NOSHARE = "NOSHARE";//取消分享成功
	private TextView tv_Cname,tv_czan,tv_pinglun,tv_collect,tv_share,tv_time;//课程名称 评论赞  评论  收藏  分享
	private List<Course> list=new ArrayList<Course>();
	private Course c=null;
	private String cid;
	private String collectTotal,codeDesc="",TYPE="";
	private TextView tv_note,tv_download,tv_plan;//笔记,下载,课程
	private RelativeLayout rl_ying;
	private ImageView img_note,img_czan,img_collect,img_share,img_download;//笔记。评论赞, 收藏  分享,下载
	private boolean is,alreadyZan;
	private RelativeLayout relativeLayout110;
	private LinearLayout rl_note,rl_collect,rl_share,rl_download;
	/**
	 * Last like count from a successful like response; it is 0 until one arrives.
	 */
	private int zanTotal=0;
	private Activity activity;
	private WebSettings settings;//webview属性

	private String uid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		setContentView(R.layout.study_coursedetails);
		super.onCreate(savedInstanceState);  
		APP.Add(this);
		activity=this;

		String[] log = GameURL.UserLog(activity);
		uid = log[0];
		// The course id goes into the URL as it is; a missing extra makes the query read
		// courseId=null, because Java string concatenation prints null that way.
		cid=getIntent().getStringExtra("id");
		// A missing TYPE extra is null, and findViewById uses that to choose which action rows are
		// shown.
		TYPE=getIntent().getStringExtra("TYPE");
		getData(true);
		// onFinish and Assignment write to the view fields bound here.
		findViewById();  
		// Cleared on every entry; only the like click sets it back to true.
		Data.isZan = false;
		GameURL.SetTopTitleAndBackName(this, R.id.rl_kecheng,"rl_kecheng");//设置标题前一个 与  标题
	}  

	private void getData(boolean cache) {
		Comm comm=new Comm(activity);
		comm.setOnDownloadListener(this);
		url=GameURL.URL+"interfaceapi/courseintmgt/course!getCourseListForID.action?token="+GameURL.Token(activity)+"&courseId="+cid;

		// The request id LOADINFO falls through to the last else branch of onFinish, which parses
		// the course array.
		comm.load(LOADINFO, url,"", "true",true);
	}

	private void findViewById(){
		img_note=(ImageView) findViewById(R.id.img_note);
		img_czan=(ImageView) findViewById(R.id.img_czan);
		tv_time=(TextView) findViewById(R.id.tv_time);
		rl_ying=(RelativeLayout) findViewById(R.id.rl_ying);
		relativeLayout110=(RelativeLayout) findViewById(R.id.relativeLayout110);
		rl_ying.setVisibility(View.GONE);
		tv_collect=(TextView) findViewById(R.id.tv_collect);
		img_collect=(ImageView) findViewById(R.id.img_collect);
		rl_collect=(LinearLayout) findViewById(R.id.rl_collect);
		rl_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Comm comm=new Comm(activity);
				comm.setOnDownloadListener(ImageTextDetailsActivity.this);
				try {
					// Nothing has been loaded yet, so no collect request is sent.
					if(list.isEmpty()) return;
					// The title is URL-encoded as UTF-8 so that spaces and non-ASCII names survive
					// the query string, for example "a b" becomes "a+b".
					String url=GameURL.URL+"interfaceapi/collect/collect!collect.action?token="+GameURL.Token(activity)+"&targetId="+list.get(0).getId()+"&targetType=C&title="+URLEncoder.encode(list.get(0).getName(),"UTF-8");
					comm.load(LOADCELLECT, url,"", "true", false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		tv_share=(TextView) findViewById(R.id.tv_share);
		img_share=(ImageView) findViewById(R.id.img_share);
		rl_share=(LinearLayout) findViewById(R.id.rl_share);
		rl_note=(LinearLayout) findViewById(R.id.rl_note);//笔记
		rl_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive noteId opens the existing note. Otherwise a new note is started for
				// this course name with request code 110.
				if(c.getNoteId()>0){
					Intent intent=new Intent(activity,MyNoteDetails.class);
					intent.putExtra("id", c.getNoteId()+"");
					intent.putExtra("backName", "课程详情");
					startActivity(intent);
				}else{
					Intent intent=new Intent(activity,MyNoteAdd.class);
					intent.putExtra("name",  c.getName());
					intent.putExtra("type", "COURSE");
					intent.putExtra("mold", "A");
					intent.putExtra("title", "新增笔记");
					startActivityForResult(intent,110);
				}
			}
		});
		tv_download=(TextView) findViewById(R.id.tv_download);
		img_download=(ImageView) findViewById(R.id.img_download);
		rl_download=(LinearLayout) findViewById(R.id.rl_download);
		xjph_bottomlist=(LinearLayout) findViewById(R.id.xjph_bottomlist);
		webView=(WebView) findViewById(R.id.webView1);
		tv_Cname=(TextView) findViewById(R.id.tv_Cname);//课程标题
		tv_czan=(TextView) findViewById(R.id.tv_czan);
		tv_czan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(c==null) return;
				// The static flag is raised before the request is sent, so it shows that a like
				// was attempted during this visit.
				Data.isZan=true;
				Comm cc=new Comm(activity);
				cc.setOnDownloadListener(ImageTextDetailsActivity.this);
				String url=GameURL.URL+"interfaceapi/zan/zan!zanContent.action?token="+GameURL.Token(activity)+"&targetType=C&targetId="+c.getId();
				cc.load(LOADZAN, url,"", "true", false);
			}
		});
		tv_pinglun=(TextView) findViewById(R.id.tv_pinglun);//评论
		tv_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(c==null) return;
				int targetid = c.getId();
				String targettype = "C";
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("targetid", targetid);
				intent.putExtra("targettype", targettype);
				// Request code 180 comes back to onActivityResult, which reloads the course so the
				// comment count is current.
				startActivityForResult(intent, 180);
			}
		});
		// Any non-null TYPE, even an empty string, hides both action rows. When it is absent, the
		// rows are shown but the note button is hidden.
		if(TYPE!=null){
			xjph_bottomlist.setVisibility(View.GONE);
			relativeLayout110.setVisibility(View.GONE);
		}else{
			rl_note.setVisibility(View.GONE);//笔记按钮
			xjph_bottomlist.setVisibility(View.VISIBLE);
			relativeLayout110.setVisibility(View.VISIBLE);
		}
	}
	//分享
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Works as a toggle. Only alreadyShare == 1 sends the delete request (NOSHARE); 0 or
			// any other value sends a save (SHARE). This listener is attached in Assignment, so it
			// only works after a course has loaded.
			if(v.getId()==R.id.rl_share){
				Comm cc=new Comm(activity);
				cc.setOnDownloadListener(ImageTextDetailsActivity.this);

				if(c.getAlreadyShare() == 1){
					String url = GameURL.URL
							+ "interfaceapi/share/share!delete.action?token="
							+ GameURL.Token(activity)
							+ "&type=C&id="+c.getId();
					cc.load(NOSHARE, url, "", "true", false);
				}else{
					String url=GameURL.URL+"interfaceapi/share/share!save.action?token="+GameURL.Token(activity)+"&targettype=C&scope=OPEN&targetid="+c.getId();
					cc.load(SHARE, url,"", "true", false);
				}
			}
		}
	};

	/**
	 * Scans the public methods of the settings object's runtime class and calls the first one
	 * named setDisplayZoomControls with false; if no method has that name, nothing happens. Each
	 * args element has getClass called on it, so a null element throws before the scan, and the
	 * outer catch prints the trace without calling anything. With {false}, argsClass becomes
	 * {Boolean.class}.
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
						ms[i].invoke(view, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@SuppressLint("NewApi")
	private void Assignment(){
		if(c.getNoteId()>0){//此课程已经写了笔记，改变笔记图标。
			img_note.setImageResource(R.drawable.ico_biji);
		}else{
			img_note.setImageResource(R.drawable.bottom_shape);
		}
		if(c.getSnsctag()>0){//收藏
			tv_collect.setText("已收藏");
			img_collect.setImageResource(R.drawable.save);
		}else{
			tv_collect.setText("收藏");
			img_collect.setImageResource(R.drawable.shoucang1);
		}
		// The listener is attached in both branches, so the share button toggles in either state.
		if(c.getAlreadyShare()==1){//分享
			img_share.setImageResource(R.drawable.ico_fenxiang);
			tv_share.setText("已分享");
			rl_share.setOnClickListener(listener);
		}else{
			rl_share.setOnClickListener(listener);
			img_share.setImageResource(R.drawable.fenxiang1);
			tv_share.setText("分享");
		}
		if(c.getSnsptag()>0){
			img_czan.setImageResource(R.drawable.ico_zan6);
		}else{
			img_czan.setImageResource(R.drawable.zan_8);
		}
		tv_time.setText(c.getCreateDate());
		tv_Cname.setText(c.getName());
		tv_czan.setText(c.getZanTotal()+"");
		tv_pinglun.setText(c.getCommentTotal()+"");
		// Every code except VIDEO shows download as prohibited. A null rescode would throw here,
		// and the catch in onFinish stops the rest of the drawing.
		if(!c.getRescode().equals("VIDEO")){
			img_download.setImageResource(R.drawable.prohibit_download);
			tv_download.setText("禁止下载");
		}
		// The meaning of the resource depends on the code: ARTICLE holds HTML, SMCX holds a URL,
		// IMAGE holds a path appended to GameURL.URL, and any other code holds a URL that is
		// loaded here and also handed to WebViewPlayActivity.
		data=c.getResource();
		if(c.getRescode().equals("ARTICLE")){//精细图文
			//过滤JS漏洞脚本
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);//如果遇到视频不能播放,就需要浏览器支持flash了
			settings = webView.getSettings();
			WebSettings ws = webView.getSettings();
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setUseWideViewPort(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBlockNetworkImage(false);//不屏蔽网络图片
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// The HTML string is loaded directly, with no page URL behind it.
			webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
			// Hides the on-screen zoom buttons by reflection, after the settings above have been
			// applied.
			setZoomControlGoneX(webView.getSettings(), new Object[] {false});
		}else if(c.getRescode().equals("SMCX")){//微课程
			//过滤JS漏洞脚本
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);//如果遇到视频不能播放,就需要浏览器支持flash了
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// 设置WebView属性，能够执行Javascript脚本
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVerticalScrollBarEnabled(true);
			webView.getSettings().setUseWideViewPort(false);
			webView.setHorizontalScrollBarEnabled(false);

			WebSettings ws = null;
			ws = webView.getSettings();
			webView.getSettings().setBlockNetworkImage(false);//不屏蔽网络图片
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			ws.setSupportZoom(false);
			webView.setWebViewClient(new WebViewClient());
			ws.setBuiltInZoomControls(false);
			// The later call decides, so built-in zoom ends up enabled even though it was set to
			// false just above.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// WebView progress runs from 0 to 100 and the window progress bar from 0 to
					// 10000, so 50 becomes 5000.
					activity.setProgress(progress * 100);
				}
			});
			webView.loadUrl(data);
		}else if(c.getRescode().equals("IMAGE")){//精细图文(图片)
			// Image courses are locked to portrait before the page is built.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The full URL is HTML-escaped so it can sit inside the src attribute, for example &
			// becomes &amp;.
			String temp="<html><body bgcolor=\"\"> <br/>"+
					"<img src=\""+TextUtils.htmlEncode(GameURL.URL+data)+"\" width=\"100%\" </img></body></html>";
			String mimeType = "text/html";
			String encoding = "utf-8";
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);//如果遇到视频不能播放,就需要浏览器支持flash了
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// 设置WebView属性，能够执行Javascript脚本
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVerticalScrollBarEnabled(true);
			webView.getSettings().setUseWideViewPort(false);
			webView.setHorizontalScrollBarEnabled(false);

			WebSettings ws = null;
			ws = webView.getSettings();
			webView.getSettings().setBlockNetworkImage(false);//不屏蔽网络图片
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			ws.setSupportZoom(false);
			webView.setWebViewClient(new WebViewClient());
			ws.setBuiltInZoomControls(false);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					setProgress(progress * 100);
				}
			});
			webView.loadDataWithBaseURL("null", temp, mimeType, encoding, "");
		}else{//课程附件
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);//如果遇到视频不能播放,就需要浏览器支持flash了
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// 设置WebView属性，能够执行Javascript脚本
			webView.getSettings().setJavaScriptEnabled(true); 
			webView.getSettings().setUseWideViewPort(true);
			WebSettings ws = webView.getSettings();  
			ws.setSupportZoom(false); 
			ws.setBuiltInZoomControls(false);
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
			// Starts at 25 percent scale, together with overview mode, so that wide pages fit.
			webView.setInitialScale(25);
			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					setProgress(progress * 100);
				}
			});
			// MyWebViewClient keeps links that are followed inside this WebView.
			webView.setWebViewClient(new MyWebViewClient());  //设置Web视图
			// If check() finds the package, the URL is loaded here and the same URL is also opened
			// in WebViewPlayActivity. Otherwise an asset page offering the install is shown.
			if(check()){
				webView.loadUrl(data);
				Intent intent =new Intent(this,WebViewPlayActivity.class);
				intent.putExtra("url", data);
				startActivity(intent);
			}else{
				install();
			}
		}
	}


	/**
	 * Looks up a public method of WebView that takes no arguments, by name, and calls it on the
	 * current view. A missing or inaccessible method, or one that throws, is only logged. It does
	 * nothing before the view is bound.
	 */
	private void callHiddenWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + name, e.toString());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When finishing, an empty layout replaces the screen, which detaches the WebView before
		// it is paused.
		if (isFinishing()) setContentView(new FrameLayout(this));
		callHiddenWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		callHiddenWebViewMethod("onResume");
	}

	@Override
	public void onProgress(int id, int progress) {

	}

	@Override
	public void onError(String id, int errCode) {

	}

	@Override
	public void onFinish(String id) {
		// The response text is fetched by the same request id that was passed to Comm.load.
		String str=Comm.getJSONObject(id,activity);
		boolean empty = StrUtils.isEmpty(str);
		try {
			if(!empty){
				JSONObject jo=new JSONObject(str);
				//数据类型的校验
				int code = jo.getInt("code");
				// A negative code skips every branch, but backOK below is still set.
				if(code>=0) {
					if (id.equals(NOSHARE)) {
						codeDesc  =jo.getString("codeDesc");
						if (code == 0) {
							img_share.setImageResource(R.drawable.fenxiang1);
							Toast.makeText(activity, codeDesc, 2000).show();
							// Reloads the course so that alreadyShare is 0 again and the next
							// share click sends a save.
							getData(false);
						} else {
							Toast.makeText(activity, codeDesc, 2000).show();
							img_share.setImageResource(R.drawable.ico_fenxiang);
						}

					} else if (id.equals(SHARE)) {
						codeDesc  =jo.getString("codeDesc");
						if (code == 0) {
							img_share.setImageResource(R.drawable.ico_fenxiang);
							Toast.makeText(activity, codeDesc, 2000).show();
							tv_share.setText("已分享");
							// The reload brings alreadyShare back as 1, so the next click sends
							// the delete.
							getData(false);
						} else {
							Toast.makeText(activity, codeDesc, 2000).show();
							img_share.setImageResource(R.drawable.fenxiang1);
							tv_share.setText("分享");
						}
					} else if (id.equals(LOADZAN)) {//赞
						if (code == 0) {
							// Only checks that the field exists; if it is missing, getInt throws
							// and the whole like update is abandoned.
							jo.getInt("targetId");
							zanTotal = jo.getInt("zanTotal");
							codeDesc = jo.getString("codeDesc");
							alreadyZan = jo.getBoolean("alreadyZan");
							Toast.makeText(activity, codeDesc, 2000).show();

						} else {
							// On a nonzero code the fields keep their values from the last
							// successful like. For example, before any like the row below redraws
							// 0 with the not-liked icon.
							Toast.makeText(activity, codeDesc, 2000).show();
						}
						if (alreadyZan == false) {//没有赞过
							tv_czan.setText(zanTotal + "");
							// Data.CZZAN records the like state as 1 or 0 for other screens that
							// read the static.
							Data.CZZAN = 0;
							img_czan.setImageResource(R.drawable.zan_8);
						} else {//已经赞过
							tv_czan.setText(zanTotal + "");
							Data.CZZAN = 1;
							img_czan.setImageResource(R.drawable.ico_zan6);
						}
					} else if (id.equals(LOADCELLECT)) {
						// This branch checks only alreadyCollect, not code. A true value opens the
						// label screen with the collection id returned by the server.
						collectTotal = jo.getString("collectTotal");
						boolean alreadyCollect = jo.getBoolean("alreadyCollect");
						if (alreadyCollect == false) {//没有收藏过
							tv_collect.setText("收藏");
							img_collect.setImageResource(R.drawable.shoucang1);
						} else {//收藏，需要页面跳转
							tv_collect.setText("已收藏");
							int Sid = jo.getInt("id");
							img_collect.setImageResource(R.drawable.save);
							Intent i = new Intent(this, MyCollectLabel.class);
							i.putExtra("id", Sid);
							i.putExtra("type", "C");
							startActivity(i);
						}
					} else if (id.equals(NOTEADD)) {
						// This local shadows the codeDesc field, so the field keeps its earlier
						// text.
						String codeDesc = jo.getString("codeDesc");
						if (code == 0) {
							Toast.makeText(activity, codeDesc, 2000).show();
							getData(false);
						} else {
							Toast.makeText(activity, codeDesc, 2000).show();
						}
					} else {
						// Reached for LOADINFO and for any id not matched above. The "course"
						// field is read as a string and then parsed again as a JSON array.
						String course = jo.getString("course");
						JSONArray ja = new JSONArray(course);
						// An empty array hides the action row and leaves c null, so the note
						// and share clicks would then dereference null.
						if (ja.length() > 0) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonObject = ja.getJSONObject(i);
								// Each element replaces c and is appended to list, so c ends as
								// the last course. list is never cleared, so list.get(0) stays the
								// first course added during this visit.
								c = new Course();
								c.setId(jsonObject.getInt("id"));//课程id
								c.setName(jsonObject.getString("name"));//课程名称
								c.setCatalogName(jsonObject.getString("catalogName"));//目录名称
								c.setCourseImg(jsonObject.getString("courseImg"));//课程logo
								c.setResource(jsonObject.getString("resource"));//课程资源
								c.setDescription(jsonObject.getString("description"));//课程描述
								c.setSpecialImg(jsonObject.getString("specialImg"));//专题封面图片
								c.setRescode(jsonObject.getString("rescode"));
								c.setCompulsory(jsonObject.getInt("compulsory"));//是否必修0光选
								c.setCreateDate(jsonObject.getString("createDate"));//创建日期
								c.setAllowEnter(jsonObject.getInt("allowEnter"));//是否显示进入0显示
								c.setAllowDown(jsonObject.getInt("allowDown"));
								c.setModId(jsonObject.getInt("modId"));//模式id，常量

								c.setResId(jsonObject.getInt("resId"));//资源id：视频、文档、课程id
								c.setSpecialName(jsonObject.getString("specialName"));//专题名称
								c.setCommentTotal(jsonObject.getInt("commentTotal"));//评论数
								c.setZanTotal(jsonObject.getInt("zanTotal"));//赞次数
								c.setCreator(jsonObject.getString("creator"));//创建人
								c.setSnsctag(jsonObject.getInt("snsctag"));//收藏标记0,未收藏；1，已收藏
								c.setSnsptag(jsonObject.getInt("snsptag"));//赞标记0,未赞过；1，已赞过

								c.setComplete(jsonObject.getInt("complete"));//是否完成记录进度：0是不记录1记录
								c.setSnsptag(jsonObject.getInt("snsptag"));//是否点赞：0否1是
								c.setAlreadyShare(jsonObject.getInt("alreadyShare"));//是否分享：0否大于0
								c.setNoteId(jsonObject.getInt("noteId"));
								c.setAllowEnter(jsonObject.getInt("allowEnter"));

								list.add(c);
								rl_ying.setVisibility(View.VISIBLE);
							}
							Assignment();
						} else {
							relativeLayout110.setVisibility(View.GONE);
							Toast.makeText(activity, "没有该课程的详情", 2000).show();
						}
					}
				}
				// Set once the response has parsed, whatever the sign of the code; an exception
				// before this line leaves it unchanged.
				backOK=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String cache) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a comment written in CommentActivity changes the count shown here
		if (180 == requestCode && data != null) getData(false);
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout linear) {//返回监听
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(backOK){
					Intent intent = new Intent();
					setResult(180, intent);
				}
				finish();
			}
		});
	}

	//android返回健监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same result rule as the title-bar back, applied to the hardware back key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(backOK){
				Intent intent = new Intent();
				setResult(180, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView imageView, TextView fuzu) {

	}
	/**
	 * Created while the activity is being built on the main thread, so the runnables posted from
	 * the JavaScript bridge run on the UI thread.
	 */
	private final Handler handler = new Handler();
	//下载flash
	private void install(){
		//绑定交互对象
		webView.addJavascriptInterface(new AndroidBridge(), "android");
		//加载提示并跳转下载的 H5
		webView.loadUrl("file:///android_asset/go_market.html");
	}

	/**
	 * Exposed to page scripts as "android" by install(). goMarket is called from a WebView thread,
	 * so it hands startActivity to the handler.
	 */
	private class AndroidBridge{
		@android.webkit.JavascriptInterface
		public void goMarket(){
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					// Opens the store details page for the same package id that check() looks for.
					installIntent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
					startActivity(installIntent);
				}
			});
		}
	}

	/**
	 * True after any parsed server response, or after check() finds the package. The back handlers
	 * read it to decide whether to report result 180.
	 */
	private boolean backOK;

	//检查有没安装flash
	private boolean check(){
		// Scans every installed package for an exact name match and stops at the first one. A
		// match also sets backOK.
		boolean isInstall = false;
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for(PackageInfo packageInfo : packages){
			if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
				isInstall = true;
				backOK=true;
				break;
			}
		}
		return isInstall;
	}


	/**
	 * Loads each requested URL in the same view, then returns the default result of WebViewClient.
	 */
	class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//使用自带webview控件
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
