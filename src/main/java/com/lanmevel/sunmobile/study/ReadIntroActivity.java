/*
 * Shows one course's introduction, fetched by the id passed in the launching Intent, and lets the
 * user like, comment on, collect, share, annotate, download and open it. Each resume sends a
 * LOADINFO request through Comm. onFinish parses the reply into Course objects, keeps the last one
 * in c and appends each to list, then init fills the views and attaches the download, share and
 * play handlers. Every other action sends a request tagged with one of the string constants, and
 * onFinish branches on that tag. Results from the note, comment and detail screens either save a
 * note or reload the course, and leaving reports result 180 once any reply was handled.
 */
package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.myself.MyCollectLabel;
import com.lanmevel.sunmobile.myself.MyNoteAdd;
import com.lanmevel.sunmobile.myself.MyNoteDetails;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.videoplayer.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读简介
 */
public class ReadIntroActivity extends FragmentActivity implements Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {
    private LinearLayout ll_item;
    private TextView tv_Rname, tv_Introduction, tv_classhour, tv_Target, tv_createDate, tv_name, tv_catalogName;
    private ImageView img_specialImg, img_resource, img_play;
    private TextView tv_share, tv_collect, tv_commentTotal, tv_supprtTotal, tv_download;
    private ScrollView sv_read;
    private RelativeLayout relativeLayout110;// 章节节点上层RelativeLayout
    private AbImageDownloader mAbImageDownloader;// 下载图片
    /**
     * Becomes true after onFinish handles any non-empty reply, whatever its code. From then on,
     * leaving the screen sets result 180 so the caller can refresh.
     */
    private boolean backOK;
    private ImageView img_share, img_collect, img_zan, img_download, img_note;
    private LinearLayout rl_share, rl_collect, rl_download, rl_note,xjph_bottomlist;
    /**
     * Rid is the course id from the "id" extra and is sent as courseId. collectTotal and codeDesc
     * keep the latest values read from a reply.
     */
    private String Rid, collectTotal = "", codeDesc;
    /**
     * Set only while parsing a course reply. Until then it is null, which is why the tap handlers
     * check it before use.
     */
    private Course c;
    private boolean alreadyZan;
    private Activity activity;
    /**
     * Tags passed to Comm.load. onFinish receives the same tag back and uses it to pick the
     * parsing branch. Any tag not listed falls through to the course-list parser.
     */
    private static final String LOADINFO = "LOADINFO";
    private static final String SHARE = "SHARE";// 分享
    private static final String NOSHARE = "NOSHARE";// 不分享
    private static final String LOADZAN = "LOADZAN";// 点赞
    private static final String LOADCELLECT = "LOADCELLECT";
    private static final String NOTEADD = "NOTEADD";
    private int zanTotal = 0;
    /**
     * Grows by one entry per parsed course on every reload and is never cleared, so list.get(0) is
     * always the first course loaded while this activity lives.
     */
    private List<Course> list = new ArrayList<>();
    /**
     * URL is the player address built in init. url is the last course-info request. type is the
     * optional "type" extra; when it is non-null the footer is hidden and the players receive TYPE
     * "B".
     */
    private String URL = "", url = "", type = "";
    private String uid = "";
    private boolean bb = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before findViewById, and Rid and type must be
        // read first because findViewById checks type to decide whether the footer is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_readdetails);
        APP.Add(this);
        activity = this;
        bb = true;
        Rid = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        findViewById();
        // Data.isZan is a shared static flag. It is reset on each creation and set true only when
        // the like count is tapped.
        Data.isZan = false;
        GameURL.SetTopTitleAndBackName(this, R.id.rl_yuedu, "rl_yuedu");
    }

    /**
     * Builds the course-info request and hands it to Comm. The reply comes back asynchronously in
     * onFinish under the LOADINFO tag. The bl argument does not change the request.
     */
    private void getData(boolean bl) {
        Comm comm = new Comm(activity);
        comm.setOnDownloadListener(this);
        // Only courseId changes between calls. The type query parameter is always sent empty,
        // whatever the type extra holds.
        url = GameURL.URL + "interfaceapi/courseintmgt/course!getCourseListForID.action?token=" + GameURL.Token(activity) + "&" + "courseId=" + Rid + "&" + "type=" + "";
        comm.load(LOADINFO, url, "", "true", true);
    }

    @Override
    protected void onResume() {
        // The course is fetched again on every resume, not only the first time. Returning from the
        // note, comment or player screens therefore refreshes the counts and flags. The call comes
        // before super.onResume.
        getData(bb);
        bb = false;
        super.onResume();
    }

    /**
     * Binds views and attaches the click handlers that do not depend on the course data.
     * Everything is wrapped in one try, so a failure on any line skips the bindings after it.
     */
    private void findViewById() {
        try {
            relativeLayout110 = (RelativeLayout) findViewById(R.id.relativeLayout110);
            img_play = (ImageView) findViewById(R.id.img_play);
            rl_download = (LinearLayout) findViewById(R.id.rl_download);
            img_note = (ImageView) findViewById(R.id.img_note);
            rl_note = (LinearLayout) findViewById(R.id.rl_note);
            rl_note.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // c is only assigned after the course reply is parsed. Until then a tap does
                    // nothing.
                    if (c == null) {
                        return;
                    }
                    // A positive noteId means a note already exists, so its details are opened.
                    // Otherwise the add-note form is started with request code 110, and
                    // onActivityResult saves what it returns.
                    if (c.getNoteId() > 0) {
                        Intent intent = new Intent(activity, MyNoteDetails.class);
                        intent.putExtra("id", c.getNoteId() + "");
                        intent.putExtra("backName", "阅读简介");
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(activity, MyNoteAdd.class);
                        intent2.putExtra("name", c.getName());
                        intent2.putExtra("type", "COURSE");
                        intent2.putExtra("mold", "A");
                        intent2.putExtra("title", "新增笔记");
                        startActivityForResult(intent2, 110);
                    }
                }
            });
            img_zan = (ImageView) findViewById(R.id.img_zan);
            ll_item = (LinearLayout) findViewById(R.id.ll_item);
            sv_read = (ScrollView) findViewById(R.id.sv_read1);
            // The scroll area stays hidden until a course reply arrives and sets it visible in
            // onFinish.
            sv_read.setVisibility(android.view.View.GONE);
            relativeLayout110.setVisibility(android.view.View.GONE);
            tv_collect = (TextView) findViewById(R.id.tv_collect);
            img_collect = (ImageView) findViewById(R.id.img_collect);
            rl_collect = (LinearLayout) findViewById(R.id.rl_collect);
            rl_collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Collecting uses list.get(0), so it waits until at least one course has been
                    // parsed. The title is URL-encoded as UTF-8 because it may hold non-ASCII
                    // text.
                    if (list.isEmpty()) {
                        return;
                    }
                    try {
                        Comm comm = new Comm(activity);
                        comm.setOnDownloadListener(ReadIntroActivity.this);
                        String url = GameURL.URL + "interfaceapi/collect/collect!collect.action?token=" + GameURL.Token(activity) + "&targetId="
                                + list.get(0).getId() + "&targetType=C" + "&title="
                                + URLEncoder.encode(list.get(0).getName(), "UTF-8");
                        comm.load(LOADCELLECT, url, "", "true", false);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            tv_download = (TextView) findViewById(R.id.tv_download);
            img_download = (ImageView) findViewById(R.id.img_download);
            tv_share = (TextView) findViewById(R.id.tv_share);
            img_share = (ImageView) findViewById(R.id.img_share);
            tv_Rname = (TextView) findViewById(R.id.tv_Rname);
            xjph_bottomlist=(LinearLayout)findViewById(R.id.xjph_bottomlist);// 章节底部
            tv_catalogName = (TextView) findViewById(R.id.tv_catalogName);
            tv_supprtTotal = (TextView) findViewById(R.id.tv_supprttota);
            tv_supprtTotal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The like request targets the currently loaded course (type C). The returned
                    // total and state are applied in the LOADZAN branch of onFinish.
                    if (c == null) {
                        return;
                    }
                    Data.isZan = true;
                    Comm cc = new Comm(activity);
                    cc.setOnDownloadListener(ReadIntroActivity.this);
                    String url = GameURL.URL + "interfaceapi/zan/zan!zanContent.action?token=" + GameURL.Token(activity) + "&targetType=C" + "&targetId="
                            + c.getId();
                    cc.load(LOADZAN, url, "", "true", false);

                }
            });
            tv_commentTotal = (TextView) findViewById(R.id.tv_commentTota);
            tv_commentTotal.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the comment list for this course with request code 180. Returning with
                    // a non-null result Intent triggers a reload in onActivityResult.
                    if (c == null) {
                        return;
                    }
                    int targetid = c.getId();
                    String targettype = "C";
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("targetid", targetid);
                    intent.putExtra("targettype", targettype);
                    startActivityForResult(intent, 180);
                }
            });
            tv_createDate = (TextView) findViewById(R.id.tv_createDate);
            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_classhour = (TextView) findViewById(R.id.tv_classhour);
            tv_Target = (TextView) findViewById(R.id.tv_Target);
            tv_Introduction = (TextView) findViewById(R.id.tv_Introduction);
            img_specialImg = (ImageView) findViewById(R.id.img_specialImg);
            img_resource = (ImageView) findViewById(R.id.img_resource);
            rl_share = (LinearLayout) findViewById(R.id.rl_share);
            // type is non-null when opened from a path that passes it. That hides the footer
            // (collect, share, note, download); without it the footer is shown.
            if(type!=null){
                xjph_bottomlist.setVisibility(View.GONE);
                relativeLayout110.setVisibility(View.GONE);
            }else{
                xjph_bottomlist.setVisibility(View.VISIBLE);
                relativeLayout110.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both share states that init sets up. The choice between deleting and saving the
     * share is made at tap time from c.getAlreadyShare. c is not null-checked here because init,
     * which attaches this listener, runs only after c is set.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_share: {// 分享
                    Comm cc = new Comm(activity);
                    cc.setOnDownloadListener(ReadIntroActivity.this);
                    // 1 means already shared, so the share is deleted (NOSHARE). Anything else
                    // saves a new public share (scope OPEN). After a successful reply, onFinish
                    // reloads the course so the next tap sees the new state.
                    if (c.getAlreadyShare() == 1) {// 已经分享
                        String url = GameURL.URL + "interfaceapi/share/share!delete.action?token=" + GameURL.Token(activity) + "&type=C&" + "id=" + c.getId();
                        cc.load(NOSHARE, url, "", "true", false);
                    } else {// 未分享
                        String url = GameURL.URL + "interfaceapi/share/share!save.action?token=" + GameURL.Token(activity) + "&targettype=C"
                                + "&scope=OPEN" + "&targetid=" + c.getId();
                        cc.load(SHARE, url, "", "true", false);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化界面数据
     *
     */
    private void init() {
        // Sets the footer, text and image from c; it runs after each course reply. The download
        // control is active only for VIDEO courses with allowDown equal to 1 and no local record.
        // In every other case no click handler is attached, so tapping it does nothing.
        if (c.getRescode().equals("VIDEO")) {// 属于视频课程
            img_download.setImageResource(R.drawable.mylist6);
            tv_download.setText("下载");
            // A non-null row from the local database means this course was already downloaded.
            Course db = DBoperation.FinallById(activity, c.getId() + "");
            if (c.getAllowDown() == 1) {
                if (db != null) { // 该课程已经下载
                    tv_download.setText("已下载");
                    img_download.setImageResource(R.drawable.download_s);
                } else {
                    rl_download.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Copies the course fields into the record the download queue keeps.
                            // The url and icon get the GameURL.URL prefix, while resource keeps
                            // the relative path.
                            DownloadEntity d2 = new DownloadEntity();
                            d2.setId(c.getId());
                            d2.setUrl(GameURL.URL + c.getResource());
                            d2.setCommentTotal(c.getCommentTotal() + "");
                            d2.setIcon(GameURL.URL + c.getCourseImg());
                            d2.setIswancheng("0");
                            d2.setResource(c.getResource());
                            d2.setStudytype(c.getCreateDate());
                            d2.setAccomplish(c.getComplete() + "");
                            d2.setTitle(c.getName());
                            d2.setDmin("0");
                            d2.setZanTotal(c.getZanTotal() + "");
                            boolean started = MyDownloadMessage.DownLoading(ReadIntroActivity.this, d2, c);
                            // DownLoading prefixes c's resource with GameURL.URL for its record;
                            // the player prefixes it again, so the relative one is put back.
                            c.setResource(d2.getResource());
                            // 2000 is passed where Toast expects LENGTH_SHORT or LENGTH_LONG.
                            // Whatever the duration used, the download has only been queued at
                            // this point; a refused one has shown its own reason.
                            if (started) {
                                Toast.makeText(activity, "已开始下载", 2000).show();
                            }
                        }
                    });
                }
            } else {// 不能下载
                img_download.setImageResource(R.drawable.prohibit_download);
                tv_download.setText("禁止下载");
            }
        } else {
            img_download.setImageResource(R.drawable.prohibit_download);
            tv_download.setText("禁止下载");
        }
        // Both branches attach the same listener; only the icon and label differ. The listener
        // itself decides between saving and deleting when tapped.
        if (c.getAlreadyShare() == 1) { // 已经分享
            img_share.setImageResource(R.drawable.ico_fenxiang);
            tv_share.setText("已分享");
            rl_share.setOnClickListener(listener);

        } else {
            rl_share.setOnClickListener(listener);
            img_share.setImageResource(R.drawable.fenxiang1);
            tv_share.setText("分享");
        }
        // snsctag and snsptag above zero mean the course is collected or liked. These values come
        // fresh from each course reply.
        if (c.getSnsctag() > 0) { // 已经收藏
            tv_collect.setText("已收藏");
            img_collect.setImageResource(R.drawable.save);
        } else {// 没有被收藏
            tv_collect.setText("收藏");
            img_collect.setImageResource(R.drawable.shoucang1);
        }
        if (c.getSnsptag() > 0) {// 已经点赞
            img_zan.setImageResource(R.drawable.ico_zan6);
        } else {
            img_zan.setImageResource(R.drawable.zan_8);
        }
        if (c.getNoteId() > 0) {// 笔记
            img_note.setImageResource(R.drawable.ico_biji);
        } else {
            img_note.setImageResource(R.drawable.bottom_shape);
        }
        tv_Target.setText(c.getObjective());
        tv_Rname.setText(c.getName());
        // An empty catalog name hides its row instead of showing a blank line. A null name would
        // throw here, which the catch in onFinish absorbs.
        if (!c.getCatalogName().equals("")) {
            tv_catalogName.setVisibility(View.VISIBLE);
            tv_catalogName.setText(c.getCatalogName());
        } else {
            tv_catalogName.setVisibility(View.GONE);
        }
        tv_supprtTotal.setText(c.getZanTotal() + "");
        tv_commentTotal.setText(c.getCommentTotal() + "");
        tv_createDate.setText(c.getCreateDate());
        tv_Introduction.setText(c.getDescription());
        tv_classhour.setText(c.getCredithours() + "小时");

        // Only VIDEO courses show the play overlay. img_play is never hidden again in this code,
        // so it stays visible once shown.
        if (c.getRescode().equals("VIDEO")) {// 视频
            img_play.setVisibility(View.VISIBLE);
            img_specialImg.setImageResource(R.drawable.main_firstshape);
        } else {
            img_specialImg.setImageResource(R.drawable.main_secondshape);
        }

        mAbImageDownloader = new AbImageDownloader(activity);
        mAbImageDownloader.setLoadingImage(R.drawable.kecheng_bg);
        mAbImageDownloader.setType(2);
        img_resource.setScaleType(ImageView.ScaleType.FIT_XY);
        mAbImageDownloader.display(img_resource, GameURL.URL + c.getCourseImg());
        DisplayMetrics dm = new DisplayMetrics();// 设置控件比例
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image is kept at a 2:1 ratio: full width, half the screen width in height. For
        // example, on a 1080-pixel-wide screen it is 540 pixels tall.
        RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dm.widthPixels / 2);
        img_resource.setLayoutParams(layoutParams);
        tv_name.setText(c.getKnowNameLst());
        // The player URL always sends actAttId as 0. The VIDEO branch below passes c.getAttId()
        // separately as the actAttId extra.
        URL = GameURL.URL + "interfaceapi/courseintmgt/course!player.action?token=" + GameURL.Token(this) + "&courseId=" + c.getId() + "&actAttId="
                + 0 + "&modId=" + c.getModId() + "&resId=" + c.getResId();
        ll_item.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the content according to rescode. VIDEO goes to the video player with the
                // full course. SCORM and SMCX go to the web view with the raw resource and mode A
                // or B. Anything else goes to the image-text detail screen, which is reloaded on
                // return through request 180.
                final int cid = list.get(0).getId();
                String data = c.getResource();
                if (c.getRescode().equals("VIDEO")) {// 视频播放器
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("CourseAnd", "Course");
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("Course", c);
                    intent.putExtras(bundle);
                    intent.putExtra("videoplayer", c.getResource());
                    if (type != null) {
                        intent.putExtra("TYPE", "B");
                    } else {
                        intent.putExtra("TYPE", "A");
                    }
                    intent.putExtra("courseId", c.getId() + "");
                    intent.putExtra("modId", c.getModId() + "");
                    intent.putExtra("url", GameURL.URL + c.getResource());
                    intent.putExtra("resId", c.getResId() + "");
                    intent.putExtra("userId", GameURL.UserLog(activity)[0]);
                    intent.putExtra("actAttId", c.getAttId() + "");
                    intent.putExtra("URL", URL);
                    intent.putExtra("type", "A");
                    startActivity(intent);
                } else if (c.getRescode().equals("SCORM")) {
                    Intent intent = new Intent(activity, WebViewPlayActivity.class);
                    intent.putExtra("url", data);
                    intent.putExtra("type", "A");
                    startActivity(intent);
                } else if (c.getRescode().equals("SMCX")) {
                    Intent intent = new Intent(activity, WebViewPlayActivity.class);
                    intent.putExtra("type", "B");
                    intent.putExtra("url", data);
                    startActivity(intent);
                } else {
                    // The detail screen's title and back label travel through static fields on
                    // GameURL, not through the Intent, so they are set just before launching it.
                    GameURL.Title = "课程";
                    GameURL.BackName = "阅读简介";
                    Intent intent = new Intent(activity, ImageTextDetailsActivity.class);
                    intent.putExtra("id", cid + "");
                    if (type != null) {
                        intent.putExtra("TYPE", "B");
                    } else {
                        intent.putExtra("TYPE", "A");
                    }
                    startActivityForResult(intent, 180);
                }

            }
        });
    }

    /**
     * Receives every Comm reply, keyed by the tag given to load. Replies that are empty, or whose
     * code is negative, change nothing on screen. A missing JSON key throws, and the catch below
     * stops the branch partway, leaving earlier view changes in place.
     */
    @Override
    public void onFinish(String id) {
        String str = Comm.getJSONObject(id, activity);
        boolean empty = StrUtils.isEmpty(str);
        try {
            if (!empty) {
                JSONObject jo = new JSONObject(str);
                int code = jo.getInt("code");
                // Codes of zero or more are handled per tag, and only 0 counts as success in the
                // share, like and note branches. A negative code skips all of them but still sets
                // backOK and APP.ok.
                if (0 <= code) {
                    if (id.equals(NOSHARE)) {//不分享
                        codeDesc = jo.getString("codeDesc");
                        // On success the share is gone, so the course is reloaded and init
                        // refreshes the share label and state. On failure the shared icon is put
                        // back.
                        if (code == 0) {
                            img_share.setImageResource(R.drawable.fenxiang1);
                            Toast.makeText(activity, codeDesc, 2000).show();
                            getData(false);
                        } else {
                            Toast.makeText(activity, codeDesc, 2000).show();
                            img_share.setImageResource(R.drawable.ico_fenxiang);
                        }
                    } else if (id.equals(SHARE)) {//分享
                        codeDesc = jo.getString("codeDesc");
                        if (code == 0) {
                            Toast.makeText(activity, codeDesc, 2000).show();
                            tv_share.setText("已分享");
                            img_share.setImageResource(R.drawable.ico_fenxiang);
                            getData(false);
                        } else {
                            Toast.makeText(activity, codeDesc, 2000).show();
                            img_share.setImageResource(R.drawable.fenxiang1);
                            tv_share.setText("分享");
                        }
                    } else if (id.equals(LOADZAN)) {// 点赞
                        // On success the count, message and state are read from the reply. On any
                        // other code the fields keep their values from the previous like reply, so
                        // the lines below redraw the old state.
                        if (code == 0) {
                            // The value is discarded, but if the reply lacks targetId this throws
                            // and the count is not updated.
                            jo.getInt("targetId");
                            zanTotal = jo.getInt("zanTotal");
                            codeDesc = jo.getString("codeDesc");
                            alreadyZan = jo.getBoolean("alreadyZan");
                            Toast.makeText(activity, codeDesc, 2000).show();
                        } else {
                            Toast.makeText(activity, codeDesc, 2000).show();
                        }
                        // The shared Data.CZZAN mirrors the like state as 0 or 1. Both branches
                        // show zanTotal; they differ only in the icon and the flag value.
                        if (!alreadyZan) {
                            tv_supprtTotal.setText(zanTotal + "");
                            img_zan.setImageResource(R.drawable.zan_8);
                            Data.CZZAN = 0;
                        } else {
                            tv_supprtTotal.setText(zanTotal + "");
                            Data.CZZAN = 1;
                            img_zan.setImageResource(R.drawable.ico_zan6);
                        }
                    } else if (id.equals(LOADCELLECT)) {// 收藏
                        // The collect call toggles on the server, and alreadyCollect reports the
                        // new state. When it turns on, the collect label screen opens with the
                        // returned collect id and type C.
                        collectTotal = jo.getString("collectTotal");
                        boolean alreadyCollect = jo.getBoolean("alreadyCollect");
                        if (!alreadyCollect) {
                            tv_collect.setText("收藏");
                            img_collect.setImageResource(R.drawable.shoucang1);
                        } else {
                            tv_collect.setText("已收藏");
                            int Sid = jo.getInt("id");
                            img_collect.setImageResource(R.drawable.save);
                            Intent i = new Intent(this, MyCollectLabel.class);
                            i.putExtra("id", Sid);
                            i.putExtra("type", "C");
                            startActivity(i);
                        }
                    } else if (id.equals(NOTEADD)) {
                        // This local codeDesc hides the field of the same name. On success the
                        // reload brings back a positive noteId, so the note icon changes and the
                        // next tap opens the note details.
                        String codeDesc = jo.getString("codeDesc");
                        if (code == 0) {
                            Toast.makeText(activity, codeDesc, 2000).show();
                            getData(false);
                        } else {
                            Toast.makeText(activity, codeDesc, 2000).show();

                        }
                    } else {
                        // Default branch for LOADINFO: the reply's "course" array. Each element
                        // becomes a new Course, which is assigned to c and appended to list. With
                        // several elements, c and the screen end up showing the last one.
                        String course = jo.getString("course");
                        JSONArray ja = new JSONArray(course);
                        // An empty array hides the upper layout and shows a message. The scroll
                        // area stays hidden and init is not called, so c stays null and the tap
                        // handlers that check it do nothing.
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                c = new Course();
                                c.setId(jsonObject.getInt("id"));
                                c.setName(jsonObject.getString("name"));
                                c.setCatalogName(jsonObject.getString("catalogName"));
                                c.setCourseImg(jsonObject.getString("courseImg"));
                                c.setResource(jsonObject.getString("resource"));
                                c.setDescription(jsonObject.getString("description"));
                                c.setSpecialImg(jsonObject.getString("specialImg"));
                                c.setRescode(jsonObject.getString("rescode"));
                                c.setCompulsory(jsonObject.getInt("compulsory"));
                                c.setCreateDate(jsonObject.getString("createDate"));
                                c.setAllowDown(jsonObject.getInt("allowDown"));
                                c.setModId(jsonObject.getInt("modId"));
                                c.setResId(jsonObject.getInt("resId"));
                                c.setAttId(jsonObject.getInt("attId"));
                                c.setSpecialName(jsonObject.getString("specialName"));
                                c.setCommentTotal(jsonObject.getInt("commentTotal"));
                                c.setZanTotal(jsonObject.getInt("zanTotal"));
                                c.setSnsctag(jsonObject.getInt("snsctag"));
                                c.setSnsptag(jsonObject.getInt("snsptag"));
                                c.setKnowNameLst(jsonObject.getString("knowledgeName"));
                                c.setObjective(jsonObject.getString("objective"));
                                c.setCredithours(jsonObject.getInt("credithours"));
                                c.setSnsptag(jsonObject.getInt("snsptag"));
                                c.setComplete(jsonObject.getInt("complete"));
                                c.setAlreadyShare(jsonObject.getInt("alreadyShare"));
                                c.setNoteId(jsonObject.getInt("noteId"));
                                list.add(c);
                                sv_read.setVisibility(android.view.View.VISIBLE);
                            }
                            init();
                        } else {
                            relativeLayout110.setVisibility(android.view.View.GONE);
                            Toast.makeText(activity, "没有该课程的简介", 2000).show();
                        }
                    }
                }
                backOK = true;
                APP.ok = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress, error, cancel and cache callbacks are empty. A failed or cancelled request leaves
     * the screen as it was, and if the first load fails the scroll area stays hidden.
     */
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
    public void onReadCache(String id, String str) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 110 comes from the add-note form. A note is saved only when the returned title
        // and content are both non-empty; both are URL-encoded as UTF-8. The save reply arrives
        // under NOTEADD.
        if (110 == requestCode) {
            if (null != data) {
                String title = data.getStringExtra("title");
                String content = data.getStringExtra("content");
                if (!StrUtils.isEmpty(title) && !StrUtils.isEmpty(content)) {
                    try {
                        Comm comm = new Comm(activity);
                        comm.setOnDownloadListener(this);
                        String url = GameURL.URL + "interfaceapi//note/note!save.action?token=" + GameURL.Token(activity) + "&targetType=COURSE" + "&targetId=" + c.getId() + "&content=" + URLEncoder.encode(content, "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8");
                        comm.load(NOTEADD, url, "", "true", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (180 == requestCode) {
            // Request 180 is used by both the comment list and the image-text detail screen.
            // Either one triggers a reload only when it returns a non-null Intent; the resultCode
            // is not checked.
            if (data != null) {
                getData(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void BtnOncheckListener(RelativeLayout wushujurelat,
                                   ImageView drawable, TextView tv_fuzu) {
    }

    @Override
    public void SetBackNameAndTitle(RelativeLayout back) {
        // Gives the title bar's back area the same behavior as the hardware back key.
        back.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (backOK) {
                    Intent intent = new Intent();
                    setResult(180, intent);
                }
                ReadIntroActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once any reply was handled, the caller receives result code 180 with an empty Intent, so
        // a caller that checks for non-null data will reload. The activity finishes before the key
        // event is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backOK) {
                Intent intent = new Intent();
                setResult(180, intent);
            }
            ReadIntroActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
