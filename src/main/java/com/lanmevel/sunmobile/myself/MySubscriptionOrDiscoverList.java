/*
 * Shows the content list for one subscription, identified by the "Id" extra, ten items per page.
 * Each load goes through Comm to the contentList endpoint. The result comes back in onFinish,
 * which parses the JSON into MySubscriptionDiscovers entries and adds them to the list that the
 * adapter also holds. Pulling down resets the page counter to 1, and onFinish then empties the
 * list before it refills it. Pulling up moves to the next page, and onError takes that step back.
 * A tapped row opens a video player, a web view or an intro screen, chosen from the item's type
 * and rescode.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.myself.adapter.MySubscriptionListAdapter;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.videoplayer.MainActivity;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubscriptionOrDiscoverList extends FragmentActivity implements Comm.OnDownloadListener, HandMessageFunction.MyFunctionListener {

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mlv_articleListView = null;
    private MySubscriptionListAdapter adapter;
    /**
     * One-based page number sent as the page parameter. It is set to 1 on header refresh, raised
     * by one on footer load and lowered by one in onError while above 1.
     */
    private int page = 1;
    /**
     * Only read in onFinish: when it is 1, the next non-empty page replaces the list rather than
     * adding to it, and it is reset to 0.
     */
    private int type = 0;
    private Activity activity;
    private MySubscriptionDiscovers sd;
    private String url;
    /**
     * Knowledge id from the launching intent, sent as knowledgeId on every page request.
     */
    private String Id;
    /**
     * Request tag given to comm.load; onFinish receives it as id and compares it to this field
     * before parsing a list.
     */
    private String LOADINFO = "LOADINFO";
    /**
     * The same list object is handed to the adapter in onCreate, so every add or clear here must
     * be followed by notifyDataSetChanged.
     */
    private List<MySubscriptionDiscovers> list = new ArrayList<MySubscriptionDiscovers>();
    /**
     * Caption from the "Name" extra. It is copied to GameURL.BackOK on create and to
     * GameURL.BackName when the intro screen opens.
     */
    private String Name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysubscriptionlist);
        Id = getIntent().getStringExtra("Id");
        Name = getIntent().getStringExtra("Name");
        // Sets the static GameURL.BackOK before the title bar is set up at the end of onCreate.
        GameURL.BackOK = Name;
        activity = this;


        findViewById();
        // The first load passes true as the last comm.load argument; the refresh and load-more
        // paths pass false.
        getData(true);
        adapter = new MySubscriptionListAdapter(list, activity);
        mlv_articleListView.setAdapter(adapter);

        GameURL.SetTopTitleAndBackName(this, R.id.ll_dingyue, "ll_dingyue");
    }

    /**
     * 获取数据
     */

    private void getData(boolean is) {
        Comm comm = new Comm(activity);
        comm.setOnDownloadListener(this);
        // For page 2 the query ends in "&rp=10&page=2&knowledgeId=" plus Id. If the extra was
        // absent, Java string concatenation writes the text "null" there.
        url = GameURL.URL + "interfaceapi/subscribe/subscribe!contentList.action?token=" + GameURL.Token(activity) + "&rp=10&page=" + page + "&knowledgeId=" + Id;
        comm.load(LOADINFO, url, "", "true", is);
    }

    private void findViewById() {

        mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);
        mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Course id of the row most recently tapped, kept on the listener between clicks.
            int cid = 0;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                // The position indexes the list directly because the adapter was built on this
                // same list.
                cid = list.get(position).getId();
                list.get(position).getName();
                String data = list.get(position).getResource();
                String data1 = list.get(position).getContent();
                int ResId = list.get(position).getResId();
                int modId = list.get(position).getModId();

                String rescode = list.get(position).getRescode();
                String url;
                // SCORM play links leave out the url parameter. Every other rescode appends the
                // item's own url, e.g. "...&type=SMCX&url=" plus getUrl().
                if (list.get(position).getRescode().equals("SCORM")) {
                    url = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token=" + GameURL.Token(activity) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid + "&type=" + rescode;
                } else {
                    url = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token=" + GameURL.Token(activity) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid + "&type=" + rescode + "&url=" + list.get(position).getUrl();
                }

                // Course player page link; only the MOBILE and VIDEO branch below passes it on, as
                // the "URL" extra.
                String URL = GameURL.URL + "interfaceapi/courseintmgt/course!player.action?token=" + GameURL.Token(activity) + "&courseId=" + cid + "&actAttId=0&modId=" + modId + "&resId=" + ResId;

                // Dispatch runs on two levels. MOBILE items are routed by rescode, and every other
                // item is routed by its type alone.
                if (list.get(position).getType().equals("MOBILE")) {

                    if (list.get(position).getRescode().equals("VIDEO")) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        // data is the item's "url" JSON field (stored as resource), so the server
                        // base is prefixed to make it absolute.
                        intent.putExtra("url", GameURL.URL + data);
                        intent.putExtra("courseId", "" + list.get(position).getId());
                        intent.putExtra("modId", "" + list.get(position).getModId());
                        intent.putExtra("URL", URL);
                        intent.putExtra("resId", "" + ResId);
                        intent.putExtra("type", "A");
                        startActivity(intent);
                    } else if (list.get(position).getRescode().equals("SCORM")) {
                        Intent intent = new Intent(activity, WebViewPlayActivity.class);
                        // The SCORM play link built above goes to the web view with type "A"; the
                        // SMCX branch below uses the same link with type "B".
                        intent.putExtra("url", url);
                        intent.putExtra("type", "A");
                        startActivity(intent);
                    } else if (list.get(position).getRescode().equals("SMCX")) {
                        Intent intent = new Intent(activity, WebViewPlayActivity.class);
                        intent.putExtra("type", "B");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (list.get(position).getRescode().equals("IMAGE")) {//这里是判断是图文
                        Intent intent = new Intent(activity, WebViewPlayActivity.class);
                        intent.putExtra("type", "B");
                        intent.putExtra("url", GameURL.URL + data);
                        startActivity(intent);
                    } else {
                        // Any other MOBILE rescode opens the reading intro for the course. The
                        // static caption fields are set right after startActivity.
                        Intent intent = new Intent(activity, ReadIntroActivity.class);
                        intent.putExtra("id", "" + cid);
                        startActivity(intent);
                        GameURL.BackName = Name;
                        GameURL.Title = "阅读简介";
                    }

                } else if (list.get(position).getType().equals("VIDEO")) {

                    Intent intent = new Intent(activity, MainActivity.class);
                    // Non-MOBILE video items get only the absolute media url and type "B", with no
                    // course or module ids.
                    intent.putExtra("url", GameURL.URL + data);
                    intent.putExtra("type", "B");
                    startActivity(intent);
                } else if (list.get(position).getType().equals("SCORM")) {
                    Intent intent = new Intent(activity, WebViewPlayActivity.class);
                    // Unlike the other branches, the SCORM type passes the raw url field without
                    // the server base prefix.
                    intent.putExtra("url", data);
                    intent.putExtra("type", "A");
                    startActivity(intent);
                } else if (list.get(position).getType().equals("SMCX")) {
                    Intent intent = new Intent(activity, WebViewPlayActivity.class);
                    intent.putExtra("type", "B");
                    intent.putExtra("url", GameURL.URL + data);
                    startActivity(intent);
                } else if (list.get(position).getType().equals("IMAGE")) {//这里是判断是图文
                    Intent intent = new Intent(activity, WebViewPlayActivity.class);
                    intent.putExtra("type", "E");
                    intent.putExtra("url", GameURL.URL + data);
                    startActivity(intent);
                } else {
                    // Any unmatched type sends the item's content field, not its url, to the web
                    // view with type "C".
                    Intent intent = new Intent(activity, WebViewPlayActivity.class);
                    intent.putExtra("type", "C");
                    intent.putExtra("url", data1);
                    startActivity(intent);
                }


            }
        });

        // 获取AbPullToRefreshView
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(
                        this.getResources()
                                .getDrawable(R.drawable.progress_circular));
        // The footer uses the same circular progress drawable as the header.
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(
                        this.getResources()
                                .getDrawable(R.drawable.progress_circular));

        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        // Resetting to page 1 makes onFinish clear the list before the fresh first
                        // page is added.
                        page = 1;
                        getData(false);
                    }
                });
        mAbPullToRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        // The page is advanced before the request and is rolled back on error; after
                        // an empty result the next load-more asks for the page after that.
                        page++;
                        getData(false);
                    }
                });
    }

    @Override
    public void onFinish(String id) {

        // Fetches the response text stored for this request tag. An empty result skips parsing,
        // but the finally block still stops the spinners.
        String s = Comm.getJSONObject(id, activity);
        try {
            if (!StrUtils.isEmpty(s)) {
                JSONObject jo = new JSONObject(s);
                // The page 1 clear happens before the result code is checked, so a refresh that
                // returns a negative code still leaves the list empty.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                int code = jo.getInt("code");// 返回标识
                // Zero or positive codes count as success; a negative code leaves the list as it
                // is after the page 1 clear.
                if (code >= 0) {
                    if (id == LOADINFO) {
                        // The "list" value is read as a string and parsed again into an array.
                        String string = jo.getString("list");
                        JSONArray ja = new JSONArray(string);
                        if (ja.length() > 0) {
                            if (type == 1) {
                                type = 0;
                                list.clear();
                            }
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                sd = new MySubscriptionDiscovers();
                                // Each getInt or getString throws JSONException if its key is
                                // absent. That ends the loop, and the entries added before it stay
                                // in the list.
                                sd.setId(jsonObject.getInt("id"));
                                sd.setZanTotal(jsonObject.getInt("zanTotal"));
                                sd.setResId(jsonObject.getInt("resId"));
                                sd.setModId(jsonObject.getInt("modId"));
                                sd.setName(jsonObject.getString("name"));
                                sd.setType(jsonObject.getString("type"));
                                sd.setImg(jsonObject.getString("img"));
                                sd.setCreateDate(jsonObject.getString("createdate"));
                                sd.setPublishDate(jsonObject.getString("publishDate"));
                                // The JSON "url" field is stored twice, as resource (used as data
                                // on tap) and as url (appended to play links).
                                sd.setResource(jsonObject.getString("url"));
                                sd.setContent(jsonObject.getString("content"));
                                sd.setRescode(jsonObject.getString("rescode"));
                                sd.setCommentTotal(jsonObject.getInt("commentTotal"));
                                sd.setUrl(jsonObject.getString("url"));
                                list.add(sd);
                            }
                        }
                        // With an empty list the adapter is not notified here; a page 1 clear was
                        // already notified above.
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged; the list keeps whatever was added before the
            // failure.
            e.printStackTrace();
        } finally {
            // Both spinners are stopped whichever gesture started the load, whatever the result.
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * Download progress is not shown.
     */
    @Override
    public void onProgress(int id, int percent) {
    }

    @Override
    public void onError(String id, int errorCode) {
        // Undoes the footer load's increment so the same page is asked for again; page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onCancel(String id) {
    }

    @Override
    public void onReadCache(String id, String json) {
    }

    @Override
    public void SetBackNameAndTitle(RelativeLayout back) {
        // The back control in the title bar closes this screen.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The checked-button hook has no behaviour here.
     */
    @Override
    public void BtnOncheckListener(RelativeLayout wushujurelat,
                                   ImageView drawable, TextView tv_fuzu) {

    }

}
