/*
 * A lazily loaded list fragment shows one project's training cases ten rows at a time. On the
 * first visible load, lazyLoad picks the project id and reads the token, findById wires up the
 * list and pull-to-refresh, and the first page is requested through Comm under the key
 * "trainingSelect". Network results arrive in onFinish and cached results in onReadCache, and both
 * go through getDateJson, which fills the shared list and refreshes the adapter. A header pull
 * resets the page to 1, and a footer pull asks for the next page. A row tap opens
 * TrainingSelectActivity, and a result with code 40 writes a new status back into that row.
 */
package com.lanmevel.sunmobile.practice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.entity.TrainingIndex;
import com.lanmevel.sunmobile.practice.adapter.TrainingIndexAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingFragment extends LazyFragment implements Comm.OnDownloadListener,
        AdapterView.OnItemClickListener {
    View rootView;
    /**
     * Static, so it is shared by every instance; findById replaces it with a new adapter over this
     * instance's list each time it runs.
     */
    static TrainingIndexAdapter trainingIndexAdapter;
    /**
     * Static request URL, rebuilt before every load from token, projectId, page and the optional
     * search text.
     */
    static String TRAINING_INDEX;
    List<TrainingIndex> list = new ArrayList<TrainingIndex>();
    TrainingIndex trainingIndex;
    DisplayMetrics dm;
    Bitmap bitmap;
    /**
     * Static 1-based page index shared by all instances; each request asks for rp=10 rows of this
     * page.
     */
    static int page = 1;
    public static int projectId;
    /**
     * Last parsed response; the handler reads "codeDesc" from it, so it must be set before an
     * ERROR message is handled.
     */
    JSONObject js;
    SharedPreferences sp;
    String token;
    final int TRA_INDEX = 1;
    /**
     * Search text, empty at start; when non-empty the pull handlers append it as searchContent.
     */
    String measgage = "", statusCodeId;
    Handler handler;
    String status;
    static int INDEX = 1;
    RelativeLayout tra_nodata;
    /**
     * Matches case 2 in the handler, which shows the server's error description.
     */
    static int ERROR = 2;
    int position;
    /**
     * Set in onCreateView; lazyLoad does nothing until it is true, so views exist before findById
     * runs.
     */
    private boolean isPrepared;

    public TrainingFragment() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment;
        // getDateJson posts ERROR here so the toast is shown on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        try {
                            Toast.makeText(getActivity(), js.getString("codeDesc"),
                                    2000).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /*
     * 下拉刷新
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mlv_articleListView = null;

    /**
     * Needs rootView inflated and dm measured first, since the adapter is built from both.
     */
    private void findById() {

        mlv_articleListView = (ListView) rootView
                .findViewById(R.id.mlv_articleListView);
        mAbPullToRefreshView = (AbPullToRefreshView) rootView
                .findViewById(R.id.mAbPullToRefreshView);

        // 设置进度条样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        // 设置item点击事件
        mlv_articleListView.setOnItemClickListener(this);
        trainingIndexAdapter = new TrainingIndexAdapter(getActivity(), list, dm);
        mlv_articleListView.setAdapter(trainingIndexAdapter);
        // 刷新的监听
        mAbPullToRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        // Resetting to page 1 makes getDateJson clear the list, so the refresh
                        // replaces the rows instead of appending.
                        page = 1;
                        if (StrUtils.isEmpty(measgage)) {
                            TRAINING_INDEX = GameURL.URL
                                    + "interfaceapi/caseintmgt/case!getCaseList.action?token="
                                    + token + "&projectId=" + projectId
                                    + "&page=" + page + "&rp=10";
                        } else {
                            try {
                                TRAINING_INDEX = GameURL.URL
                                        + "interfaceapi/caseintmgt/case!getCaseList.action?token="
                                        + token
                                        + "&projectId="
                                        + projectId
                                        + "&page="
                                        + page
                                        + "&rp=10"
                                        + "&searchContent=" + measgage;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Each pull uses a new Comm and passes "false" and false, where the first
                        // load in lazyLoad passes "true" and true.
                        Comm comm = new Comm(getActivity());
                        comm.setOnDownloadListener(TrainingFragment.this);
                        comm.load("trainingSelect", TRAINING_INDEX, "", "false",
                                false);

                    }

                });
        // 加载监听
        mAbPullToRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        // The counter moves forward before the request goes out. If the load
                        // fails, onError steps it back, so the next pull asks for the same page.
                        page++;
                        if (StrUtils.isEmpty(measgage)) {
                            // For example, after page 1 has loaded, this pull builds a URL ending
                            // "&page=2&rp=10".
                            TRAINING_INDEX = GameURL.URL
                                    + "interfaceapi/caseintmgt/case!getCaseList.action?token="
                                    + token + "&projectId=" + projectId
                                    + "&page=" + page + "&rp=10";
                        } else {
                            TRAINING_INDEX = GameURL.URL
                                    + "interfaceapi/caseintmgt/case!getCaseList.action?token="
                                    + token + "&projectId=" + projectId
                                    + "&page=" + page + "&rp=10"
                                    + "&searchContent=" + measgage;
                        }
                        Comm comm = new Comm(getActivity());
                        comm.setOnDownloadListener(TrainingFragment.this);
                        comm.load("trainingSelect", TRAINING_INDEX, "", "false",
                                false);

                    }
                });

    }

    List<String> statusList = new ArrayList<String>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 40 is handled; the request code is not checked.
        if (40 == resultCode) {
            status = data.getExtras().getString("status");
            // The key "postions" matches the extra put in onItemClick, so the returned index
            // points at the tapped row.
            position = data.getExtras().getInt("postions");
            // The list is cleared first, so it holds just this one status.
            statusList.clear();
            statusList.add(status);
            if (statusList.size() >= 1 && position >= 0) {
                list.get(position).setStatus(statusList.get(0));
                trainingIndexAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // dm is filled before lazyLoad so findById can hand the screen metrics to the adapter.
        rootView = inflater.inflate(R.layout.combat_training, container, false);
        tra_nodata = (RelativeLayout) rootView.findViewById(R.id.tra_nodata);
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The tapped position indexes the same list the adapter shows, and it also travels as
        // "postions" so the result can find the row.
        String SELECT = GameURL.URL
                + "interfaceapi/caseintmgt/case!getQuestionList.action?token="
                + token + "&caseId=" + list.get(arg2).getId();
        Intent i = new Intent(getActivity(), TrainingSelectActivity.class);
        i.putExtra("SELECT", SELECT);
        i.putExtra("Id", list.get(arg2).getId());
        i.putExtra("postions", arg2);
        // Shared header texts are set before the next activity starts.
        GameURL.BackName = "训练营";
        GameURL.Title = "训练营";

        startActivityForResult(i, 0);

    }

    /**
     * Writes the first status in lists into row postion; an empty lists or bad index throws, and
     * the exception is printed and swallowed.
     */
    public void TraNotify(List<String> lists, int postion) {
        try {
            list.get(postion).setStatus(lists.get(0));
            trainingIndexAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses one page of cases into TrainingIndex rows; each field is read with a throwing getter,
     * so one missing field ends the loop, skips the adapter refresh, and leaves rows added so far
     * in the list.
     */
    public void getDateJson(String results) {
        try {
            js = new JSONObject(results);
            int code = js.getInt("code");
            // A negative code only shows a toast. Parsing still goes on, and a missing "case" key
            // throws below.
            if (code < 0) {
                handler.sendEmptyMessage(ERROR);
            }
            String obj = js.getString("case");
            // On page 1 the list is cleared once the case array is read, so a refresh replaces
            // the rows. Later pages append.
            if (page == 1) {
                list.clear();
            }

            // The "case" value is read as a string, then parsed again as an array.
            JSONArray arrays = new JSONArray(obj);
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject json = arrays.getJSONObject(i);
                trainingIndex = new TrainingIndex();
                trainingIndex.setImg(json.getString("img"));
                trainingIndex.setId(json.getInt("id"));
                trainingIndex.setName(json.getString("name"));
                trainingIndex.setEndDate(json.getString("endDate"));
                trainingIndex.setModifieddate(json.getString("modifieddate"));
                trainingIndex.setStatus(json.getString("status"));
                trainingIndex.setCatalogName(json.getString("catalogName"));
                list.add(trainingIndex);
            }
            // The placeholder shows only when page 1 comes back empty; for example, an empty page
            // 2 leaves the ten rows of page 1, so it stays hidden.
            if (list.size() <= 0 && page == 1) {
                tra_nodata.setVisibility(View.VISIBLE);
            } else {
                tra_nodata.setVisibility(View.GONE);
            }
            trainingIndexAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinish(String download) {
        try {
            if (download.equals("trainingSelect")) {
                String results = Comm.getJSONObject(download, getActivity());
                getDateJson(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both spinners are stopped whichever gesture started the load, and even when parsing
        // threw.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    @Override
    public void onProgress(int download, int precent) {

    }

    @Override
    public void onError(String download, int error) {
        // For example, a failed footer pull that moved page from 2 to 3 puts it back to 2; page 1
        // is never lowered.
        if (page > 1) {
            page--;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    @Override
    public void onCancel(String download) {

    }

    /**
     * Cached data is used only when its code is non-negative, so a cached error never shows a
     * toast.
     */
    @Override
    public void onReadCache(String cacheKey, String results) {

        try {
            JSONObject json = new JSONObject(results);
            int code = json.getInt("code");
            if (code >= 0) {
                if (cacheKey.equals("trainingSelect")) {
                    getDateJson(results);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-arms the inherited first-load flag so the next lazyLoad call loads again.
     */
    public void setIsFirst() {
        isFirst = true;

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        // Cleared at once so later visibility changes do not reload the list.
        isFirst = false;
        // The page starts from the shared GameURL.firstPage rather than 1. The list is only cleared
        // when this is 1.
        page = GameURL.firstPage;
        // A projectId1 of 0 falls back to the first project in GameURL's list; if that list is
        // empty, the static projectId keeps its old value.
        if (GameURL.projectId1 == 0) {
            if (GameURL.List(getActivity()).size() > 0) {
                projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
            }
        } else {
            projectId = GameURL.projectId1;

        }
        findById();
        sp = getActivity().getSharedPreferences("tokens", Context.MODE_PRIVATE);
        // The token comes from the "tokens" preferences under "token1", and is empty if it was
        // never stored.
        token = sp.getString("token1", "");

        TRAINING_INDEX = GameURL.URL
                + "interfaceapi/caseintmgt/case!getCaseList.action?token="
                + token + "&projectId=" + projectId + "&page=" + page
                + "&rp=10";
        // 有项目时才加载列表
        if (GameURL.List(getActivity()).size() > 0) {
            Comm comm = new Comm(getActivity());
            comm.setOnDownloadListener(this);
            comm.load("trainingSelect", TRAINING_INDEX, "", "true", true);
        }

    }

}
