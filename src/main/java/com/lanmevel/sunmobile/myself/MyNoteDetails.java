/*
 * Shows one note's detail screen and lets the user like, share, collect, comment on or edit it.
 * onCreate reads the note id and a back label from the Intent and requests the detail through
 * Comm. Every reply returns to onFinish with its request tag, which picks how the JSON is parsed.
 * The detail reply fills note and user and calls assignment, which fills the views and wires
 * clicks according to whether the logged-in uid is the note's author. Clicks send more Comm
 * requests or open other screens; share, unshare and a saved edit reload the detail without the
 * cache.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.MyNotes;
import com.lanmevel.sunmobile.entity.User;
import com.lanmevel.sunmobile.study.CommentActivity;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 类描述：笔记  详情
 */
public class MyNoteDetails extends Activity implements Comm.OnDownloadListener {

	/**
	 * Holds this; set in onCreate and used as the Context for Comm, Toasts and Intents.
	 */
	private Activity activity;
	private RelativeLayout brack,rl_pinglun, rl_zan, rl_share, rl_shoucang;  //返回，评论,赞,分享,收藏 
	private TextView tv_backName,tv_title,tv_couser,tv_content,tv_zan,tv_pinglun,tv_shoucang,tv_compile;  //返回名字，标题，课程，内容,赞,评论,收藏,编辑
	private ImageView img_zan,img_share,img_shoucang;   //赞    ，分享,收藏
	private LinearLayout rl_dibu;
	private RelativeLayout rl_cc;
	/**
	 * url is overwritten by getData and by the course click; backName is shown as the header text.
	 */
	private String url,backName="";
	/**
	 * Nid comes from the launching Intent's "id" extra and goes into the detail URL; uid is
	 * element 0 of GameURL.UserLog, compared with the author id in assignment; codeDesc holds the
	 * server message shown in Toasts.
	 */
	private String Nid,uid,codeDesc;
	/**
	 * backOK turns true once onFinish handles a non-empty reply and decides whether the back
	 * result carries an Intent or null; alreadyZan mirrors the last like reply.
	 */
	private boolean backOK,alreadyZan;
	private int zanTotal,collectTotal;
	/**
	 * The note last parsed from noteList; it stays null until the first detail reply, and
	 * assignment and most click handlers read it.
	 */
	private MyNotes note;
	/**
	 * Request tags handed to Comm.load and passed back to onFinish as its id; onFinish matches
	 * them with equals, and any tag it does not match, such as LOADINFO, falls into the
	 * detail-parsing branch.
	 */
	private static final String NOTEADD = "NOTEADD";   //添加笔记
	private String LOADINFO = "LOADINFO";  //加载数据
	private String LOADZAN = "LOADZAN";   //赞
	private String SHARE = "SHARE";  //分享
	private String NOSHARE = "NOSHARE";  //取消分享
	private String LOADCOURSE = "LOADCOURSE";
	private String SHOUCHANG = "SHOUCHANG";
	/**
	 * Stays 1 here, so each detail request asks for the first page of 10.
	 */
	private int page =1;
	/**
	 * Each detail reply appends its notes here; the collect click takes the title from element 0,
	 * the first note added.
	 */
	private List<MyNotes> list =new ArrayList<MyNotes>();
	private List<User> ulistList =new ArrayList<User>();
	/**
	 * Author of the last parsed note; assignment compares its id with uid.
	 */
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynotedetails);
		activity= MyNoteDetails.this;
		
		Nid=getIntent().getStringExtra("id");
		backName=getIntent().getStringExtra("backName");
		String[] use = GameURL.UserLog(activity);
		GameURL.backNameId=27;
		// assignment parses uid with Integer.parseInt, so a non-numeric value throws there;
		// onFinish's catch absorbs it.
		uid=use[0];
	
		// The request starts before the views are looked up; onFinish and assignment use those
		// view fields, so they rely on the reply arriving after findViewById has run.
		getData(true);
		findViewById();   //绑定
		tv_backName.setText(backName);  //返回Title
	}
	
	/**
	 * Builds the detail URL from the token, rp=10, page and the note id and tags it LOADINFO;
	 * needShowCache goes to Comm.load as is, true on the first load and false on reloads after
	 * share, unshare or a save.
	 */
	private void getData(boolean needShowCache ) {
		Comm cc=new Comm(activity);
		cc.setOnDownloadListener(this);
		url=GameURL.URL+"interfaceapi/note/note!detail.action?token="+GameURL.Token(activity)+"&rp=" + "10" + "&page=" + page+"&id="+Nid;
		cc.load(LOADINFO, url, "", "true",needShowCache);
	}



	/**
	 * Binds every view field; must run before onFinish or assignment touch them.
	 */
	private void findViewById() {
		tv_backName = (TextView) findViewById(R.id.tv_backName);//返回名字
		rl_dibu = (LinearLayout) findViewById(R.id.rl_dibu);
		rl_cc = (RelativeLayout) findViewById(R.id.rl_cc);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_couser = (TextView) findViewById(R.id.tv_couser); 
		tv_content = (TextView) findViewById(R.id.tv_content); 
		tv_zan=(TextView) findViewById(R.id.tv_zan); 
		img_zan = (ImageView) findViewById(R.id.img_zan);
		tv_pinglun=(TextView) findViewById(R.id.tv_pinglun); 
		tv_shoucang=(TextView) findViewById(R.id.tv_shoucang);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_shoucang = (ImageView) findViewById(R.id.img_shoucang);
		rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
		rl_pinglun = (RelativeLayout) findViewById(R.id.rl_pinglun);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_shoucang=(RelativeLayout) findViewById(R.id.rl_shoucang);
		brack = (RelativeLayout)findViewById(R.id.brack);
		tv_compile=(TextView) findViewById(R.id.tv_compile);
	}
	
	
	/**
	 * Needs note and user set by the detail branch of onFinish; if the first detail reply has an
	 * empty noteList, note is still null and the first call on it throws into onFinish's catch.
	 */
	private void assignment() {   //赋值
		tv_shoucang.setText(note.getCollectTotal() + "");   //收藏
		tv_title.setText(note.getTitle());   //标题
		tv_content.setText(note.getContent());        //内容
		tv_zan.setText(note.getZanTotal()+"");     //赞
		tv_pinglun.setText(note.getCommentTotal()+"");    //评论
		// Lets long content scroll inside the TextView.
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
	
		
		if (note.getAlreadyZan()==true) {
			img_zan.setImageResource(R.drawable.ico_zan6);
		}else {
			img_zan.setImageResource(R.drawable.zan_8);  //赞
		}
		if (note.getAlreadyCollect()==true) {
			img_shoucang.setImageResource(R.drawable.save); //收藏
		}else {
			img_shoucang.setImageResource(R.drawable.shoucang1); //收藏
		}
		// Author path: share button shown, edit shown, collect wired, like not wired. Anyone else:
		// share and edit hidden, like and collect wired. Example: uid "15" and author id 15 take
		// the author path.
		int i=Integer.parseInt(uid);
		if (i == user.getId()) {
			rl_share.setVisibility(View.VISIBLE);
			tv_compile.setVisibility(View.VISIBLE);
			tv_compile.setOnClickListener(listener);  //编辑
			rl_shoucang.setOnClickListener(listener);
			// Both branches attach the same listener and differ only in the icon; the click
			// handler rereads note.getAlreadyShare to choose delete or save.
			if (note.getAlreadyShare()==true) {
				img_share.setImageResource(R.drawable.ico_fenxiang);
				rl_share.setOnClickListener(listener);
			}else {
				img_share.setImageResource(R.drawable.fenxiang1);
				rl_share.setOnClickListener(listener);
			}
		}else {
			rl_share.setVisibility(View.GONE);
			rl_zan.setOnClickListener(listener);
			rl_shoucang.setOnClickListener(listener);
			tv_compile.setVisibility(View.GONE);
		}
		
		brack.setOnClickListener(listener);
		rl_pinglun.setOnClickListener(listener);
		// An "ESSAY" note hides the course link and pads title and content by 11dp; any other type
		// shows the course link, which fetches the course on click.
		if(note.getType().equals("ESSAY")){
			tv_couser.setVisibility(View.GONE);   //课程   为课程时才显示
			tv_content.setPadding((int)getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0); 
			tv_title.setPadding((int)getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0); 
		}else {
			tv_couser.setOnClickListener(listener);
			tv_couser.setVisibility(View.VISIBLE);   //课程   为课程时才显示
			tv_content.setPadding((int)getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0); 
		}		
	}




	@Override   // 监听
	public void onFinish(String id) {
	try{
		// Comm.getJSONObject returns the reply body for this tag; an empty result skips all
		// handling and leaves backOK unchanged.
		String string=Comm.getJSONObject(id, activity);   
		if(!StrUtils.isEmpty(string)){
		JSONObject js=new JSONObject(string);
		int code=js.getInt("code");
		 // A negative code means the note is missing: content, bottom bar and edit button are
		 // hidden and only back stays wired; zero and positive codes reach the tag branches.
		 if (code >=0 ){
		// Unshare: code 0 shows the unshared icon and reloads without the cache so
		// note.alreadyShare is refreshed; any other code restores the shared icon.
		if (id.equals(NOSHARE)) {
			codeDesc = js.getString("codeDesc");
			if (code ==0){
				img_share.setImageResource(R.drawable.fenxiang1);
				Toast.makeText(activity, codeDesc, 2000).show();
				getData(false);
			}else {
				Toast.makeText(activity, codeDesc, 2000).show();
				img_share.setImageResource(R.drawable.ico_fenxiang);
			}
		} else if (id.equals(SHARE)) {
			codeDesc = js.getString("codeDesc");
			if (code == 0) {
				img_share.setImageResource(R.drawable.ico_fenxiang);
				Toast.makeText(activity, codeDesc, 2000).show();
				getData(false);
			} else {
				Toast.makeText(activity, codeDesc, 2000).show();
				img_share.setImageResource(R.drawable.fenxiang1);
			}
		}else if (id.equals(LOADCOURSE)) {  //课程详情
			// Each course in the array opens ReadIntroActivity with its id, so n entries start n
			// screens; VIDEO and other rescodes differ only in the GameURL.Title they set, and a
			// missing field throws before the screen for that entry starts.
			JSONArray jsonArray=js.getJSONArray("course");
			for (int i = 0; i <jsonArray.length(); i++) {
				JSONObject courseJsonObject=jsonArray.getJSONObject(i);
				Course c=new Course();
				c.setId(courseJsonObject.getInt("id"));
				c.setName(courseJsonObject.getString("name"));
				c.setCatalogName(courseJsonObject.getString("catalogName"));
				c.setCourseImg(courseJsonObject.getString("courseImg"));
				c.setResource(courseJsonObject.getString("resource"));
				c.setZanTotal(courseJsonObject.getInt("zanTotal"));
				c.setCommentTotal(courseJsonObject.getInt("commentTotal"));
				c.setDescription(courseJsonObject.getString("description"));
				c.setSpecialImg(courseJsonObject.getString("specialImg"));
				c.setRescode(courseJsonObject.getString("rescode"));
				c.setAllowDown(courseJsonObject.getInt("allowDown"));
				c.setComplete(courseJsonObject.getInt("complete"));
				c.setCreateDate(courseJsonObject.getString("createDate"));
				c.setSnsptag(courseJsonObject.getInt("snsptag"));
				if (c.getRescode().equals("VIDEO")) {      //视频
					// 跳到视频详情
					Intent intent = new Intent(activity, ReadIntroActivity.class);
					intent.putExtra("id", c.getId() + "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					GameURL.Title = "视频简介";

				} else {      //文档
					Intent intent = new Intent(activity, ReadIntroActivity.class);
					intent.putExtra("id", c.getId() + "");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					GameURL.Title = "阅读简介";
				}
				GameURL.BackName = "笔记详情";   
			}
		}
		else if (id.equals(LOADZAN)) {  //赞    为0才能赞
			// Only code 0 updates zanTotal and alreadyZan from the reply; otherwise the Toast
			// shows the previous codeDesc and the view is redrawn from earlier values (0 and false
			// before any successful like).
			if (code==0){
				js.getInt("targetId");
				zanTotal=js.getInt("zanTotal");
				codeDesc = js.getString("codeDesc");
				alreadyZan= js.getBoolean("alreadyZan");
				Toast.makeText(activity, codeDesc, 2000).show();
			}else {
				Toast.makeText(activity, codeDesc, 2000).show();
			}	
			if (alreadyZan==false) {
				tv_zan.setText(zanTotal+"");
				img_zan.setImageResource(R.drawable.zan_8);  //赞
			}else {
				tv_zan.setText(zanTotal+"");
				img_zan.setImageResource(R.drawable.ico_zan6);
			}
		}else if (id.equals(SHOUCHANG)) {     //收藏
			// The code is not checked here; when alreadyCollect is true the returned id is sent
			// with type "N" to MyCollectLabel.
			collectTotal=js.getInt("collectTotal");
			boolean alreadyCollect = js.getBoolean("alreadyCollect");
			if (alreadyCollect==false) {
				img_shoucang.setImageResource(R.drawable.shoucang1);
				tv_shoucang.setText(collectTotal+"");
			}else {   //页面跳转
				int Sid = js.getInt("id");
				tv_shoucang.setText(collectTotal+"");
				img_shoucang.setImageResource(R.drawable.save);
				Intent i = new Intent(this, MyCollectLabel.class);
				i.putExtra("id", Sid); 
				i.putExtra("type", "N"); 
				startActivity(i);
			}
		}
		else if (id.equals(NOTEADD)) {  //添加笔记 
			// This local codeDesc shadows the field; code 0 reloads the detail without the cache.
			String codeDesc=js.getString("codeDesc");
			if (code==0){
				Toast.makeText(activity,codeDesc, 2000).show();
				getData(false);
			}else {
				Toast.makeText(activity, codeDesc, 2000).show();
			}
		}
		else {
		// noteList is read as a string and parsed again; each entry replaces note and user, so
		// with several entries the last one is displayed, while every entry is appended to the two
		// lists.
		String s=js.getString("noteList");
		JSONArray jsonArray=new JSONArray(s);
		
		if (jsonArray.length()>0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				note=new MyNotes();
				note.setId(jsonObject.getInt("id"));
				note.setContent(jsonObject.getString("content"));
				note.setTitle(jsonObject.getString("title"));
				note.setType(jsonObject.getString("type"));
				note.setCreatedate(jsonObject.getString("createdate"));
				note.setZanTotal(jsonObject.getInt("zanTotal"));
				note.setTargetId(jsonObject.getInt("targetid"));
				note.setCollectTotal(jsonObject.getInt("collectTotal"));
				note.setCommentTotal(jsonObject.getInt("commentTotal"));
				note.setAlreadyCollect(jsonObject.getBoolean("alreadyCollect"));
				note.setAlreadyShare(jsonObject.getBoolean("alreadyShare"));
				note.setAlreadyZan(jsonObject.getBoolean("alreadyZan"));

				JSONObject jo= jsonObject.getJSONObject("user");
				user=new User();
				user.setId(jo.getInt("id"));
				user.setName(jo.getString("name"));
				user.setImg(jo.getString("img"));
				list.add(note);
				ulistList.add(user);
			}
		}
		
		// Runs even when the array is empty, reusing whatever note and user already hold.
		assignment();  //赋值
		}
		 }else {
			 rl_cc.setVisibility(View.GONE);
			 Toast.makeText(activity, "该笔记已删除或者不存在", 2000).show();
			 brack.setOnClickListener(listener);
			 rl_dibu.setVisibility(View.GONE);
			 tv_compile.setVisibility(View.GONE);
		 }	
		 // Set after every handled reply, including the missing-note case.
		 backOK=true;
		}
	}catch (Exception e){
		// Any JSON or runtime failure ends up here and the screen keeps its current state.
		e.printStackTrace();
	}
	}

	

	@Override
	public void onProgress(int id, int percent) {

		
	}

	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onReadCache(String id, String json) {	
	}
	

	/**
	 * One listener for every clickable view, dispatched by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.brack) {   //返回
				Intent intent = null;
				if (backOK) {
					intent = new Intent();
				}
				// Result code is always 120; the data Intent stays null until a reply has been
				// handled.
				setResult(120, intent);
				finish();
			}else if(v.getId()==R.id.rl_pinglun){   //评论 
				// The comment screen gets the note id and target type "N".
				String targettype = "N";
				Intent intent=new Intent(activity,CommentActivity.class);
				intent.putExtra("targetid",note.getId()+"");
				intent.putExtra("targettype",targettype);
				startActivity(intent);
			}else if (v.getId() == R.id.rl_zan) {    //赞
				Comm cc = new Comm(activity);
				cc.setOnDownloadListener(MyNoteDetails.this);
				// Like request for this note; its reply is handled by the LOADZAN branch.
				String url = GameURL.URL + "interfaceapi/zan/zan!zanContent.action?token=" +GameURL.Token(activity)+ "&targetType=" + "N"+ "&targetId=" +note.getId();
				cc.load(LOADZAN, url, "", "true", false);
			} else if (v.getId()== R.id.rl_share) {  //分享
				Comm cc = new Comm(activity);
				cc.setOnDownloadListener(MyNoteDetails.this);
				String url;
			
				// Uses alreadyShare from the last detail load; both success paths reload the
				// detail, so the next click sees the new value.
				if(note.getAlreadyShare()==true){                            //先获取alreadyShare 的值  如果果true 则是分享过 。。。如果flse ，则是没有分享
					url = GameURL.URL + "interfaceapi/share/share!delete.action?token=" +GameURL.Token(activity)+ "&type=N" + "&id=" +note.getId();
					cc.load(NOSHARE, url, "", "true", false);
				}else {
					url = GameURL.URL + "interfaceapi/share/share!save.action?token=" +GameURL.Token(activity)+ "&userid=" + uid
							+ "&targettype=N&scope=OPEN&targetid="+note.getId();
					cc.load(SHARE, url, "", "true", false);
				}
			}else if(v.getId()==R.id.tv_couser){   //课程
				Comm comm=new Comm(activity);
				comm.setOnDownloadListener(MyNoteDetails.this);
				// The course id is the note's targetId, and the reply is handled by the LOADCOURSE
				// branch.
				url=GameURL.URL + "interfaceapi/courseintmgt/course!getCourseListForID.action?token="+GameURL.Token(activity)+"&courseId="+note.getTargetId();
				comm.load(LOADCOURSE, url, "", "true", true);
			}else if(v.getId() == R.id.rl_shoucang){
				 Comm cc = new Comm(activity);  
				 cc.setOnDownloadListener(MyNoteDetails.this);
				try {
					// The title is URL-encoded as UTF-8 so spaces and non-ASCII text survive in
					// the query string.
					String url = GameURL.URL + "interfaceapi/collect/collect!collect.action?token=" +GameURL.Token(activity)+ "&targetId="+note.getId()+"" +"&targetType=N"
							+"&title=" +URLEncoder.encode(list.get(0).getTitle(), "UTF-8");
					cc.load(SHOUCHANG, url, "", "true", false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 

			}else if(v.getId()==R.id.tv_compile){  //编辑
			    // The edit screen gets type, title (as "name"), content, mold "B" and a screen
			    // title; request code 110 is matched in onActivityResult.
			    Intent intent = new Intent(activity,MyNoteAdd.class);
			    intent.putExtra("type", note.getType());
			    intent.putExtra("name", note.getTitle());
			    intent.putExtra("mold", "B");
			    intent.putExtra("content", note.getContent());
			    intent.putExtra("title", "编辑笔记");
			    startActivityForResult(intent, 110);
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // resultCode is not checked; a non-null Intent for request 110 with non-empty title and
		 // content sends a save for this note id, and its NOTEADD reply reloads the detail.
		 if (null != data) {
			 if (110 == requestCode) {
				 String title  =data.getStringExtra("title");
				 String content =data.getStringExtra("content");
				 if(!StrUtils.isEmpty(title) && !StrUtils.isEmpty(content)){
					 try {
						 Comm comm  =new Comm(activity);
						 comm.setOnDownloadListener(this);
						 String url =GameURL.URL+"interfaceapi/note/note!save.action?token="+GameURL.Token(activity)+"&id="+note.getId()+"&content="+URLEncoder.encode(content, "UTF-8")+"&title="+
								 URLEncoder.encode(title, "UTF-8");
						 comm.load(NOTEADD, url, "", "true", false);
					} catch (Exception e) {
						e.printStackTrace();
				}
			}
		 }
	 }
		// The superclass handler runs for every result, including ones ignored above.
		super.onActivityResult(requestCode, resultCode, data);
}

	public boolean onKeyDown(int keyCode, KeyEvent event) {   //手机的返回监听
		// Back sets the same result as the back button, and super.onKeyDown still runs
		// after finish().
		if (keyCode==KeyEvent.KEYCODE_BACK) {

			Intent intent = null;
			if (backOK) {
				intent = new Intent();
			}
			setResult(120, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	
}
