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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.myself.adapter.Seekexpert_list_item;
import com.lanmevel.sunmobile.util.CharacterParser;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.PinyinComparator;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search screen for users with the same position. It uses the same list and paging flow as the
 * talent search, with searchType=POSITION and no tag filter.
 */
public class SeekQuarters extends FragmentActivity implements Comm.OnDownloadListener, HandMessage.MyHeadListener {
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mlv_articleListView = null;

    Seekexpert_list_item seekp;

    private CharacterParser characterParser;
    @SuppressWarnings("rawtypes")
    private PinyinComparator pinyinComparator;
    private TextView isnomessage;
    private RelativeLayout shuju_isno;
    private String message = "";

    @Override
    protected void onResume() {
        // Set again on every resume so the static back-name id points at this screen.
        GameURL.backNameId = 11;
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekquarters);
        APP.Add(this);
        GameURL.backNameId = 11;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        HandMessage leftFragment = new HandMessage();
        transaction.add(R.id.quarters_relat, leftFragment, "quarters_relat");
        transaction.commit();

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        isnomessage = (TextView) findViewById(R.id.isnomessage);
        shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isnos);
        isnomessage.setText("暂时没有“同岗位”的人");
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mlv_articleListView = (ListView) findViewById(R.id.listView1);
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                page = 1;
                type = "false";
                // Refresh and load-more skip the cache. Only the first load in onCreate asks Comm
                // to show cached data.
                getdata(false);
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                page++;
                type = "false";
                getdata(false);
            }
        });
        // The adapter holds friendList by reference, so onFinish changes that list in place.
        seekp = new Seekexpert_list_item(this, friendList, "找同岗位");
        mlv_articleListView.setAdapter(seekp);
        type = "true";
        getdata(true);
    }

    List<MyFriendListEntity> sortLettersList = new ArrayList<MyFriendListEntity>();
    List<MyFriendListEntity> friendList = new ArrayList<MyFriendListEntity>();
    int page = 1;
    String type = "true";

    private void getdata(boolean needShowCache) {
        Comm c = new Comm(this);
        c.setOnDownloadListener(this);
        String URL = GameURL.URL + "interfaceapi/attention/attention!searchUser.action?token=" + GameURL.Token(this)
                + "&searchType=POSITION&searchId=0&searchContent=" + message + "&page=" + page + "&rp=10";
        c.load("find", URL, "", type, needShowCache);
    }

    @SuppressWarnings({"unused", "rawtypes"})
    private List<MyFriendListEntity> filledData(List<MyFriendListEntity> l) {

        List<MyFriendListEntity> mSortList = new ArrayList<MyFriendListEntity>();
        for (int i = 0; i < l.size(); i++) {

            MyFriendListEntity sortModel = new MyFriendListEntity();
            sortModel.setName(l.get(i).getName());
            sortModel.setId(l.get(i).getId());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(l.get(i).getName());
            // An empty name has no first letter and is sorted under "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinish(String id) {
        String str = Comm.getJSONObject(id, this);
        try {
            JSONObject jo = new JSONObject(str);
            Gson g = new Gson();
            int code = jo.getInt("code");
            // A negative code or any exception leaves the list untouched; the spinners still stop.
            if (code >= 0) {
                if (page == 1) {
                    sortLettersList.clear();
                    friendList.clear();
                }
                int i;
                String relationList = jo.getString("relationList");
                JSONArray ja = new JSONArray(relationList);
                if (ja.length() > 0) {
                    shuju_isno.setVisibility(View.GONE);
                    mAbPullToRefreshView.setVisibility(View.VISIBLE);
                    for (i = 0; i < ja.length(); i++) {
                        MyFriendListEntity fl = new MyFriendListEntity();
                        JSONObject jos = ja.getJSONObject(i);
                        fl.setId(jos.getInt("id"));
                        fl.setIsAttention(jos.getString("isAttention"));
                        fl.setNickName(jos.getString("nickName"));
                        fl.setName(jos.getString("name"));
                        fl.setPosname(jos.getString("posname"));
                        fl.setImg(jos.getString("img"));
                        fl.setLoginName(jos.getString("loginName"));
                        List<String> retList = g.fromJson(jos.getString("iconPerm"), new TypeToken<List<String>>() {
                        }.getType());
                        List<Rank> rankss = g.fromJson(jos.getString("rank"), new TypeToken<List<Rank>>() {
                        }.getType());
                        List<Rank> department = g.fromJson(jos.getString("department"), new TypeToken<List<Rank>>() {
                        }.getType());
                        fl.setIconPerm(retList);
                        fl.setRank(rankss);
                        fl.setDepartment(department);
                        friendList.add(fl);
                    }
                    @SuppressWarnings("rawtypes")
                    List<MyFriendListEntity> sourceDateList = filledData(friendList);
                    sortLettersList = sourceDateList;
                    // Copies the sort letters back onto friendList by id before sorting. Both
                    // lists have the same order, so index i matches.
                    for (i = 0; i < sortLettersList.size(); i++) {
                        for (int j = 0; j < friendList.size(); j++) {
                            MyFriendListEntity mm = friendList.get(i);
                            if (sortLettersList.get(i).getId() == friendList.get(j).getId()) {
                                mm.setSortLetters(sortLettersList.get(i).getSortLetters());
                                friendList.remove(j);
                                friendList.add(j, mm);
                                break;
                            }
                        }
                    }

                    // Each page that arrives re-sorts the whole accumulated list by pinyin letter.
                    Collections.sort(friendList, pinyinComparator);
                } else {
                    // The empty view is shown only when the first page comes back empty; an empty
                    // later page keeps the rows already shown.
                    if (page == 1) {
                        shuju_isno.setVisibility(View.VISIBLE);
                        mAbPullToRefreshView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            seekp.notifyDataSetChanged();
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onProgress(int id, int percent) {
    }

    @Override
    public void onError(String id, int errorCode) {
        // Stops the spinners after a failed load. The page counter is stepped back.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameURL.myselfId = -1;
            finish();
        }
        return false;
    }

    @Override
    public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage, ImageView set, ImageView renmai) {

    }

    @Override
    public void ProjectIdOffName(String Id, String name) {

    }

    @Override
    public void onCancel(String id) {

    }

    @Override
    public void MySeekMessage(String message) {
        Comm c = new Comm(this);
        c.setOnDownloadListener(this);
        this.message = message;
        try {
            // Decoded only for the label text; the stored message stays encoded for use in the
            // URL.
            isnomessage.setText("未搜索到“" + java.net.URLDecoder.decode(message, "UTF-8") + "”相关 同岗位人");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new search starts again from page 1 with the type reset to "true", and skips the
        // cache.
        page = 1;
        type = "true";
        getdata(false);
    }

    @Override
    public void onReadCache(String id, String json) {

    }

}
