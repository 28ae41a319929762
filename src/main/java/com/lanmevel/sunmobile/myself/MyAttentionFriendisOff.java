/*
 * Shows a paged list of users tied to the current user by an attention relation, using searchType
 * "ATTENTION" when the "type" extra is "ATTENTION" and "CARE" otherwise. getdata builds the
 * request URL from page, message and searchType, and Comm loads it and calls back into onFinish or
 * onError. onFinish parses each JSON item into a MyFriendListEntity, gives each a pinyin initial
 * through filledData, sorts the list and sets a new adapter. The HandMessage header fragment calls
 * the MyHeadListener methods to wire the back button and to start a keyword search. Lifecycle
 * methods write the static GameURL.myselfId and GameURL.backNameId from type.
 */
package com.lanmevel.sunmobile.myself;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.AttentionFriendSortAdapter;
import com.lanmevel.sunmobile.util.CharacterParser;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.PinyinComparator;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已经添加的好友
 */
public class MyAttentionFriendisOff extends FragmentActivity implements HandMessage.MyHeadListener, Comm.OnDownloadListener {
    /**
     * characterParser turns names into pinyin for filledData, and pinyinComparator orders
     * friendList before it is shown.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView isnomessage;
    /**
     * page starts at 1; pull-down and search reset it to 1, load more raises it by one, and
     * onError lowers it again when it is above 1.
     */
    private int page = 1;// 当前的页数
    /**
     * The search keyword is appended as it stands to the request URL as searchContent, so it stays
     * in effect for pull-down and load more until the next search replaces it.
     */
    private String message = ""; // 关键字
    /**
     * istype is kept as a string and passed unchanged to Comm.load: "true" on the first load and
     * on search, "false" on pull-down and load more.
     */
    private String istype = "true"; // 是否显示loading
    private String searchType = ""; // 查询类型 关注人，关心我的人
    /**
     * filteredFriends holds the copies made by filledData, with only name, id and sort letter,
     * while friendList holds the full entities handed to the adapter.
     */
    List<MyFriendListEntity> filteredFriends = new ArrayList<>();
    List<MyFriendListEntity> friendList = new ArrayList<>();
    private AttentionFriendSortAdapter adapter;
    private RelativeLayout shuju_isno;

    /**
     * Read from the "type" extra; "ATTENTION" selects that search and any other value, null
     * included, falls to "CARE".
     */
    String type = "";

    // 下拉刷新上拉加载更多
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mlv_articleListView = null;

    @Override
    protected void onRestart() {
        // myselfId becomes 2 for ATTENTION and 1 otherwise each time the screen restarts; both
        // back paths set it to -1.
        if ("ATTENTION".equals(type)) {
            GameURL.myselfId = 2;
        } else {
            GameURL.myselfId = 1;
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // backNameId is set again on every resume with the same 6/7 choice that onCreate makes.
        if ("ATTENTION".equals(type)) {
            GameURL.backNameId = 6;
        } else {
            GameURL.backNameId = 7;
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myattentionfriendisoff);
        APP.Add(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // type must be read before initViews, which picks the empty-list text from it.
        type = getIntent().getStringExtra("type");
        initViews();
        // The header fragment is added into friend_relat and reports back through the
        // MyHeadListener methods of this activity.
        HandMessage leftFragment = new HandMessage();
        transaction.add(R.id.friend_relat, leftFragment, "relat");
        transaction.commit();

        if ("ATTENTION".equals(type)) {
            searchType = "ATTENTION";
            istype = "true";
            GameURL.backNameId = 6;
            // Only this first load passes true for needShowCache; refresh, load more and search
            // pass false.
            getdata(true);
        } else {
            istype = "true";
            searchType = "CARE";
            GameURL.backNameId = 7;
            getdata(true);
        }
    }

    private void getdata(boolean needShowCache) {
        // rp=10 asks for ten rows per page, so page 3 requests the third block of ten; userId is
        // the first element of GameURL.UserLog.
        String URL = GameURL.URL + "interfaceapi/attention/attention!getRelationList.action?token=" + GameURL.Token(this) + "&searchType=" + searchType + "&userId="
                + GameURL.UserLog(this)[0] + "&page=" + page + "&rp=10&searchContent=" + message;
        Comm c = new Comm(this);
        c.setOnDownloadListener(this);
        // The "friend" id is what Comm hands back to onFinish and onError.
        c.load("friend", URL, "", istype, needShowCache);
    }

    private void initViews() {
        isnomessage = (TextView) findViewById(R.id.isnomessage);
        shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isnos);

        // This text is shown when page 1 comes back empty; MySeekMessage overwrites it after a
        // search.
        if ("CARE".equals(type)) {
            isnomessage.setText("暂时没有“我关注的”人");
        } else {
            isnomessage.setText("暂时没有“关注我的人”");
        }

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        // 在UI线程获取ListView对象//
        mlv_articleListView = (ListView) findViewById(R.id.mlv_articleListView);

        // 下拉上拉控件
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);

        // 设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // 设置下拉头部监听
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Resetting to page 1 makes onFinish clear both lists before adding the new rows.
                page = 1;
                if ("ATTENTION".equals(type)) {
                    istype = "false";
                    searchType = "ATTENTION";
                    getdata(false);
                } else {
                    istype = "false";
                    searchType = "CARE";
                    getdata(false);
                }
            }
        });

        // 设置滑到底部监听
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // page is raised before the request goes out; onError takes it back down if the
                // request fails.
                page++;
                if ("ATTENTION".equals(type)) {
                    istype = "false";
                    searchType = "ATTENTION";
                    getdata(false);
                } else {
                    istype = "false";
                    searchType = "CARE";
                    getdata(false);
                }
            }
        });
    }

    /**
     * 为ListView填充数据
     *
     * @param l 好友列表
     * @return 带首字母的列表
     */
    private List<MyFriendListEntity> filledData(List<MyFriendListEntity> l) {
        // New entities are built rather than changing the inputs, in the same order as l. A name
        // whose pinyin starts with "z" gets "Z"; one whose pinyin starts with a digit or symbol
        // gets "#".
        List<MyFriendListEntity> mSortList = new ArrayList<>();

        for (int i = 0; i < l.size(); i++) {
            MyFriendListEntity sortModel = new MyFriendListEntity();
            sortModel.setName(l.get(i).getName()); // 第几個 名字
            sortModel.setId(l.get(i).getId());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(l.get(i).getName());
            // Takes the first character of the pinyin. An empty name gives an empty string, which
            // is sorted under "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onFinish(String id) {
        // Comm.getJSONObject turns the download id into the response text parsed below.
        String str = Comm.getJSONObject(id, this);
        try {
            JSONObject jos = new JSONObject(str);
            int code = jos.getInt("code");
            // A negative code skips all list changes, leaving the current rows on screen; the
            // refresh indicators are still stopped below.
            if (code >= 0) {
                String relationList = jos.getString("relationList");
                JSONArray ja = new JSONArray(relationList);
                if (ja.length() > 0) {
                    shuju_isno.setVisibility(View.GONE);
                    mAbPullToRefreshView.setVisibility(View.VISIBLE);
                    // Page 1 replaces the rows, and later pages append to friendList, so the list
                    // grows across pages.
                    if (page == 1) {
                        friendList.clear();
                        filteredFriends.clear();
                    }
                    for (int i = 0; i < ja.length(); i++) {
                        MyFriendListEntity mf = new MyFriendListEntity();
                        JSONObject j = ja.getJSONObject(i);
                        mf.setId(j.getInt("id"));
                        mf.setName(j.getString("name"));
                        mf.setImg(j.getString("img"));
                        mf.setLoginName(j.getString("loginName"));

                        // iconPerm, rank and department arrive as JSON text inside each item and
                        // are parsed with Gson into lists.
                        Gson g = new Gson();
                        List<String> retList = g.fromJson(j.getString("iconPerm"), new TypeToken<List<String>>() {
                        }.getType());
                        List<Rank> ranks = g.fromJson(j.getString("rank"), new TypeToken<List<Rank>>() {
                        }.getType());
                        List<Rank> department = g.fromJson(j.getString("department"), new TypeToken<List<Rank>>() {
                        }.getType());
                        mf.setDepartment(department);
                        mf.setRank(ranks);
                        mf.setIconPerm(retList);
                        friendList.add(mf);
                    }

                    // filteredFriends is rebuilt from the whole accumulated friendList, not just
                    // the newest page.
                    filteredFriends = filledData(friendList);
                    // Since filledData keeps the order, filteredFriends.get(i) mirrors
                    // friendList.get(i); the loop copies its sort letter onto friendList.get(i)
                    // and stores that entity at the first index j with the same id, which is i
                    // itself when ids are unique.
                    for (int i = 0; i < filteredFriends.size(); i++) {
                        for (int j = 0; j < friendList.size(); j++) {
                            MyFriendListEntity mm = friendList.get(i);
                            if (filteredFriends.get(i).getId() == friendList.get(j).getId()) {
                                mm.setSortLetters(filteredFriends.get(i).getSortLetters());
                                friendList.remove(j);
                                friendList.add(j, mm);
                                break;
                            }
                        }
                    }
                    // The whole list is re-sorted and given to a fresh adapter on every page, so
                    // the view redraws all rows rather than adding to them.
                    Collections.sort(friendList, pinyinComparator);
                    adapter = new AttentionFriendSortAdapter(this, friendList, type);
                    mlv_articleListView.setAdapter(adapter);
                } else {
                    // An empty page 1 swaps the list for the no-data layout; an empty later page
                    // keeps the rows and only shows the toast, with page left at its raised value.
                    if (page == 1) {
                        shuju_isno.setVisibility(View.VISIBLE);
                        mAbPullToRefreshView.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, "没有获取到数据", 2000).show();
                }
            }
        } catch (Exception e) {

        }
        // Both finish calls run whatever happened above, so whichever indicator is active stops.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    @Override
    public void onProgress(int id, int percent) {

    }

    @Override
    public void onError(String id, int errorCode) {
        // Undoing the increment from onFooterLoad makes the next load more ask for the same page
        // again; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void FindViewBack(RelativeLayout clicklistener) {
        clicklistener.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header back button and the hardware back key both reset myselfId to -1
                // before closing.
                GameURL.myselfId = -1;
                finish();
            }
        });

    }

    @Override
    public void FindviewImageback(ImageView image) {
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void ProjectByName(TextView tv, RelativeLayout r) {
        tv.setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false is returned for every key, the back key included after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 退出本界面
            GameURL.myselfId = -1;
            finish();
        }
        return false;
    }

    @Override
    public void MySeekMessage(String message) {
        // The keyword is decoded as UTF-8 only for the empty-result text; the request uses it as
        // received.
        this.message = message;
        try {
            isnomessage.setText("未搜索到“" + URLDecoder.decode(message, "UTF-8") + "”相关 关注人");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A search shows the loading state again and starts from page 1.
        istype = "true";
        page = 1;
        getdata(false);
        // page is reset above, so a search made after load more asks for page 1.
        friendList.clear();
        filteredFriends.clear();
    }

    @Override
    public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage, ImageView set, ImageView renmai) {

    }

    @Override
    public void onCancel(String id) {

    }

    @Override
    public void onReadCache(String id, String json) {

    }

    @Override
    public void ProjectIdOffName(String id, String Name) {

    }
}
