package com.lanmevel.sunmobile.myself;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.lanmevel.sunmobile.myself.adapter.SeekGengduoadapter;
import com.lanmevel.sunmobile.myself.adapter.Seekexpert_list_item;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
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
 * Search screen for talent users: pages results from the searchUser endpoint, filters them by the
 * tag ids chosen in a dialog and shows them in a pinyin-sorted list.
 */
public class SeekIntelligent extends FragmentActivity implements HandMessage.MyHeadListener, Comm.OnDownloadListener, SimpleResultBack {
    List<Rank> ranks = new ArrayList<Rank>();
    List<MyFriendListEntity> sortLettersList = new ArrayList<MyFriendListEntity>();
    List<MyFriendListEntity> friendList = new ArrayList<MyFriendListEntity>();

    private AbPullToRefreshView mAbPullToRefreshView = null;
    Dialog dialog;
    String seek = "";
    ListView abPullListView1;
    Seekexpert_list_item seekp;

    private TextView isnomessage;
    int index = -1;

    private CharacterParser characterParser;
    @SuppressWarnings("rawtypes")
    private PinyinComparator pinyinComparator;

    private String gvId = "";
    private String gvname = "";
    private String message = "";
    private RelativeLayout shuju_isno;

    @Override
    protected void onResume() {
        // Set on every resume as well as in onCreate, so the static back-name id matches this
        // screen again after another screen has changed it.
        GameURL.backNameId = 10;
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seekexpert);
        // Registers this activity with APP alongside the others.
        APP.Add(this);
        GameURL.backNameId = 10;
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        HandMessage leftFragment = new HandMessage();
        transaction.add(R.id.expert, leftFragment, "expert");
        transaction.commit();
        findviews();
        // The first load passes "true" as the type to Comm.load; pull-to-refresh and paging switch
        // it to "false".
        type = "true";
        getData();
    }

    /**
     * Binds the views and wires up the list adapter, pull-to-refresh and the tag-filter dialog. It
     * must run before getData(), because onFinish writes into seekp, shuju_isno and
     * mAbPullToRefreshView.
     */
    private void findviews() {
        isnomessage = (TextView) findViewById(R.id.isnomessage);
        shuju_isno = (RelativeLayout) findViewById(R.id.shuju_isnos);
        isnomessage.setText("暂时没有“达人”");
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        abPullListView1 = (ListView) findViewById(R.id.abPullListView1);
        // The adapter keeps a reference to friendList, so onFinish changes that list in place and
        // then calls notifyDataSetChanged instead of swapping in a new list.
        seekp = new Seekexpert_list_item(this, friendList, "找达人");
        abPullListView1.setAdapter(seekp);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Pulling down reloads from the first page, so onFinish clears the current results
                // before adding the new rows.
                page = 1;
                type = "false";
                getData();
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Loading more asks for the next page of 10. onFinish only clears the list when
                // page is 1, so new rows are appended to what is already shown.
                page++;
                type = "false";
                getData();
            }
        });
        img = (ImageView) findViewById(R.id.imageView111);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = new Dialog(SeekIntelligent.this, R.style.myDialogTheme);
                View vv = LayoutInflater.from(SeekIntelligent.this).inflate(R.layout.askdialog, null);
                ListView listview = (ListView) vv.findViewById(R.id.listView1);
                Button btnsumit = (Button) vv.findViewById(R.id.bt_submit);
                btnsumit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The page reset and reload only happen while the dialog is still showing,
                        // so a second tap after it has closed does nothing. The tag ids toggled in
                        // the dialog are already in tagIdList through resultBack.
                        if (dialog.isShowing()) {
                            page = 1;
                            getData();
                            dialog.dismiss();
                        }
                    }
                });
                // The dialog adapter is built over rankList, the tag list from the last response,
                // and tagIdList, the current selection. It reports toggles back through this
                // activity's resultBack.
                SeekGengduoadapter ld = new SeekGengduoadapter(SeekIntelligent.this, rankList, tagIdList, SeekIntelligent.this);
                listview.setAdapter(ld);
                dialog.setContentView(vv);
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Fixes the dialog width to a 300dp dimension resource; without this the window
                // keeps the width given by its theme.
                params.width = (int) getResources().getDimension(R.dimen.common_measure_300dp);
                dialog.getWindow().setAttributes(params);
            }
        });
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

    @Override
    protected void onRestart() {
        // Resets the static myself id whenever the activity restarts from the stopped state.
        GameURL.myselfId = 4;
        super.onRestart();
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
        // Back is handled here: the myself id is cleared before finishing. The method returns
        // false even after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameURL.myselfId = -1;
            finish();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinish(String id) {
        String str = Comm.getJSONObject(id, this);
        try {
            JSONObject jo = new JSONObject(str);
            Gson g = new Gson();
            int code = jo.getInt("code");
            // A negative code leaves the list as it is. Any parse exception below is swallowed the
            // same way; the refresh indicators are stopped in every case.
            if (code >= 0) {
                // The first page replaces the results, later pages add to them.
                if (page == 1) {
                    sortLettersList.clear();
                    friendList.clear();
                }
                String expertList = jo.getString("talentList");
                List<Rank> ranks = g.fromJson(expertList, new TypeToken<List<Rank>>() {
                }.getType());
                // The tag list is replaced by the one in each response, including responses for
                // later pages, so the filter dialog always reflects the latest reply.
                rankList.clear();
                if (ranks.size() > 0) {
                    rankList.addAll(ranks);
                }
                String relationList = jo.getString("relationList");
                int i;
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
                        // iconPerm, rank and department arrive as JSON strings and are parsed
                        // again with Gson into typed lists.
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
                    // Copies each sort letter back onto the matching friendList entry by id. The
                    // entry written is friendList.get(i), which is also the entry at index j when
                    // ids line up one-to-one, as they do because filledData keeps the same order.
                    sortLettersList = sourceDateList;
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

                    // Sorting after the letters are set groups the entries by pinyin initial.
                    // Because page results are appended and then sorted again, older and newer
                    // pages mix together.
                    Collections.sort(friendList, pinyinComparator);
                } else {
                    // An empty later page leaves the rows already shown in place; only an empty
                    // first page shows the "no talent" view.
                    if (page == 1) {
                        shuju_isno.setVisibility(View.VISIBLE);
                        mAbPullToRefreshView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The list is told of what was added before any failure, and both refresh indicators
            // are stopped whichever gesture started the load.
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
        // Stops the spinners on failure so the pull gesture can be used again. The page counter is
        // rolled back.
        if (page > 1) {
            page--;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage, ImageView set, ImageView renmai) {

    }

    @Override
    public void ProjectIdOffName(String Id, String name) {
    }

    @Override
    public void MySeekMessage(String message) {
        // The Comm instance created below is never used to load; getData() makes its own.
        index = 1;
        Comm c = new Comm(this);
        c.setOnDownloadListener(this);
        try {
            // The message arrives URL-encoded. It is decoded only for the empty-result label and
            // kept encoded in seek, which goes straight into the query string.
            isnomessage.setText("未搜索到“" + java.net.URLDecoder.decode(message, "UTF-8") + "”相关 达人");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        seek = message;
        page = 1;
        type = "true";
        getData();
    }

    FragmentManager manager;
    FragmentTransaction transaction;
    ImageView img;
    String type = "true";
    int page = 1;
    List<Rank> rankList = new ArrayList<>();
    private List<Integer> tagIdList = new ArrayList<>();
    int ids = -1;

    @Override
    public void resultBack(Object obj) {
        // The dialog adapter may pass back a different Rank object, so the flag is read from the
        // matching entry in rankList when one exists.
        if (obj instanceof Rank) {
            Rank rank = (Rank) obj;
            for (Rank r : rankList) {
                if (r.getId() == rank.getId()) {
                    rank = r;
                    break;
                }
            }
            if (rank.isFlag()) {
                // A flagged tag is added without checking for a duplicate, so repeated toggles can
                // add the same id more than once. Removal takes out only the first match.
                tagIdList.add(rank.getId());
            } else {
                int position = -1;
                for (int i = 0; i < tagIdList.size(); i++) {
                    // Compares boxed Integer with an int, which unboxes, so the values are
                    // compared rather than the references.
                    if (tagIdList.get(i) == rank.getId()) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    tagIdList.remove(position);
                }
            }
        }
    }

    /**
     * Joins the selected tag ids with "~", for example [3, 7] gives "3~7"; no selection gives an
     * empty searchId. Each page requests rp=10 rows.
     */
    private void getData() {
        String tagId = "";
        if (tagIdList.size() > 0) {
            for (int i = 0; i <= tagIdList.size() - 1; i++) {
                tagId += tagIdList.get(i);
                if (i != (tagIdList.size() - 1)) {
                    tagId += "~";
                }
            }
        }
        String URL = GameURL.URL + "interfaceapi/attention/attention!searchUser.action?token=" + GameURL.Token(this)
                + "&searchType=TALENT&searchId=" + tagId + "&searchContent=" + seek + "&page=" + page + "&rp=10";
        Comm c = new Comm(this);
        c.setOnDownloadListener(this);
        c.load("expert", URL, "", type, false);
    }

    @Override
    public void onReadCache(String id, String json) {

    }

    @Override
    public void onCancel(String id) {

    }

}
