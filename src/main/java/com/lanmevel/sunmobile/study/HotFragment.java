/*
 * Shows a paged list of "HOT" courses for the chosen project and, when a row is tapped, opens the
 * matching player or detail screen. lazyLoad wires the views, picks the project and calls getData.
 * Comm then calls back onFinish or onReadCache, and both feed getJson, which fills the shared list
 * that the RequiredAdapter displays. Pull-down resets page to 1 and pull-up raises it, so getJson
 * replaces the list for page 1 and appends for any later page. The static Data.CPOSTTION carries
 * the tapped row into onActivityResult and resultBack, which patch like and comment counts in
 * place.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.LazyFragment;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.study.adapter.RequiredAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;
import com.lanmevel.sunmobile.videoplayer.MainActivity;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotFragment extends LazyFragment implements Comm.OnDownloadListener, ResultBack {
    public static int ID = 0;
    private View view;
    // 数据区域
    private List<Course> list = new ArrayList<Course>();
    /**
     * Project whose courses are listed; set in lazyLoad and sent as projectId in every list
     * request.
     */
    private int projectId = 0;
    /**
     * Page number sent with rp=10, so page 2 asks for items 11 to 20; page 1 makes getJson replace
     * the list, and any higher page appends to it.
     */
    private int page = 1;
    /**
     * When 1, getJson clears the list before adding a non-empty result and then resets it to 0;
     * the code here only ever assigns it 0.
     */
    private int type = 0;
    private String uid = "";
    private String title = "";
    private String message1 = "";
    /**
     * Set once the view is inflated; lazyLoad does nothing before that unless isbool is true.
     */
    private boolean isPrepared;

    public int ii;

    public HotFragment() {
    }

    /**
     * Passing true makes lazyLoad run on every call, skipping the prepared, visible and first-time
     * checks.
     */
    public HotFragment(boolean isbool) {
        this.isbool = isbool;
    }

    private boolean isbool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.study_required_list, null);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Requests the current page for projectId and uid under the id LOAD_STUDYING; lazyLoad passes
     * "true" and true here, while the pull listeners call Comm.load with "false" and false.
     */
    public void getData(String isShowDialog, boolean needShowCache) {
        Comm comm;
        comm = new Comm(getActivity());
        comm.setOnDownloadListener(this);
        // Kept in the url field; each pull listener overwrites it with its own page number.
        url = GameURL.URL + "interfaceapi/activity/activity!list.action?token=" + GameURL.Token(getActivity()) + "&projectId=" + projectId + "&userId=" + uid + "&type=HOT&rp=10&page=" + page;
        String loadId = LOAD_STUDYING;
        comm.load(loadId, url, "", isShowDialog, needShowCache);
    }

    // 加载在学
    private static String LOAD_STUDYING = "LOAD_STUDYING";

    private static String LOAD_ALL = "LOAD_ALL";

    // 网络
    private String url;

    private Course currentCourse;
    private RelativeLayout rl_no;
    private TextView tv_no;

    // 初始化控件
    private void findViewById() {

        GameURL.getback = "热门";
        img_play = (ImageView) view.findViewById(R.id.img_play);
        rl_no = (RelativeLayout) view.findViewById(R.id.rl_no);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        // 列表
        mlv_articleListView = (ListView) view.findViewById(R.id.mlv_articleListView);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mAbPullToRefreshView);
        // 设置列表区域加载效果样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        // 设置列表项点击事件
        mlv_articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored globally so that onActivityResult and resultBack can find this row after
                // the opened screen returns.
                Data.CPOSTTION = position;
                String playUrl;
                String URL;
                int cid = list.get(position).getId();
                int ResId = list.get(position).getResId();
                int modId = list.get(position).getModId();
                String rescode = list.get(position).getRescode();
                String data = list.get(position).getResource();
                // SCORM play URLs leave out the url parameter; every other type appends the item's
                // url.
                if (list.get(position).getRescode().equals("SCORM")) {
                    playUrl = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token=" + GameURL.Token(getActivity()) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid
                            + "&type=" + rescode;
                } else {
                    playUrl = GameURL.URL + "interfaceapi/courseintmgt/playResource.action?token=" + GameURL.Token(getActivity()) + "&resId=" + ResId + "&modId=" + modId + "&courseId=" + cid
                            + "&type=" + rescode + "&url=" + list.get(position).getUrl();
                }

                // Learning-record URL, passed only to the video player as the URL extra.
                URL = GameURL.URL + "interfaceapi/courseintmgt/course!player.action?token=" + GameURL.Token(getActivity()) + "&courseId=" + cid + "&actAttId=0" + "&modId=" + modId + "&resId=" + ResId;
                // Dispatch on rescode: VIDEO opens the video player, SCORM and SMCX open the web
                // player with type A or B, and anything else opens the image-text detail screen.
                if (list.get(position).getRescode().equals("VIDEO")) {// 视屏播放

                    // 初始化播放跳
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Course", list.get(position));
                    intent.putExtras(bundle);
                    intent.putExtra("videoplayer", list.get(position).getResource());
                    intent.putExtra("courseId", cid + "");
                    intent.putExtra("modId", modId + "");
                    intent.putExtra("url", GameURL.URL + data);
                    intent.putExtra("resId", ResId + "");
                    intent.putExtra("userId", GameURL.UserLog(getActivity())[0]);
                    intent.putExtra("actAttId", list.get(position).getAttId() + "");
                    // 传递学习记录的url
                    intent.putExtra("URL", URL);
                    intent.putExtra("type", "A");
                    startActivity(intent);
                } else if (list.get(position).getRescode().equals("SCORM")) {
                    // 初始化播放跳转
                    Intent intent2 = new Intent(getActivity(), WebViewPlayActivity.class);
                    intent2.putExtra("url", playUrl);
                    intent2.putExtra("type", "A");
                    startActivity(intent2);
                } else if (list.get(position).getRescode().equals("SMCX")) {
                    // 初始化播放跳转
                    Intent intent2 = new Intent(getActivity(), WebViewPlayActivity.class);
                    intent2.putExtra("type", "B");
                    intent2.putExtra("url", playUrl);
                    startActivity(intent2);
                } else {
                    GameURL.Title = "课程";
                    GameURL.BackName = "热门";
                    // 初始化播放跳转
                    Intent intent = new Intent(getActivity(), ImageTextDetailsActivity.class);
                    intent.putExtra("id", cid + "");
                    // Request code 180 is the one onActivityResult checks before applying like and
                    // comment changes.
                    startActivityForResult(intent, 180);
                }
            }
        });
        // 设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Back to page 1, so that getJson clears the list before adding the fresh first
                // page.
                page = 1;
                url = GameURL.URL + "interfaceapi/activity/activity!list.action?token=" + GameURL.Token(getActivity()) + "&projectId=" + projectId + "&userId=" + uid + "&type=HOT&rp=10&page=" + page;
                Comm c = new Comm(getActivity());
                c.setOnDownloadListener(HotFragment.this);
                // Pull requests show no dialog and use no cache, and both reuse the LOAD_STUDYING
                // id, so getJson parses them like the first load.
                c.load(LOAD_STUDYING, url, "", "false", false);
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // page is raised before the request is sent; onError undoes it for a failed
                // request, so the next pull asks for that page again.
                page++;
                url = GameURL.URL + "interfaceapi/activity/activity!list.action?token=" + GameURL.Token(getActivity()) + "&projectId=" + projectId + "&userId=" + uid + "&type=HOT&rp=10&page=" + page;
                Comm c = new Comm(getActivity());
                c.setOnDownloadListener(HotFragment.this);
                c.load(LOAD_STUDYING, url, "", "false", false);
            }
        });

    }

    private ImageView img_play;
    // 数据列表
    private ListView mlv_articleListView = null;
    // 刷新和返回头
    private AbPullToRefreshView mAbPullToRefreshView = null;

    // 适配器
    private RequiredAdapter adapter;

    /**
     * Parses a live or cached list response into Course items; text that StrUtils.isEmpty reports
     * as empty is ignored, and any exception is only logged.
     */
    private void getJson(String id, String json) {
        if (!StrUtils.isEmpty(json)) {
            try {
                // 转成JSONObject
                JSONObject joR = new JSONObject(json);
                // Clearing comes before the code check, so a first-page response with a negative
                // code still empties the list.
                if (page == 1) {
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // A code of zero or more counts as success; a negative code shows codeDesc in a
                // toast instead.
                int code = joR.getInt("code");
                if (code >= 0) {
                    if (LOAD_STUDYING.equals(id)) {
                        // The course field is read as a string and parsed again as an array.
                        String string = joR.getString("course");
                        JSONArray jsonArray = new JSONArray(string);
                        if (jsonArray.length() > 0) {
                            if (type == 1) {
                                type = 0;
                                list.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every key is required: a missing one throws, ends the loop with
                                // the courses added so far, and jumps to the catch, skipping the
                                // rest of this method.
                                currentCourse = new Course();
                                currentCourse.setId(jsonObject.getInt("id"));
                                currentCourse.setName(jsonObject.getString("name"));
                                currentCourse.setCatalogName(jsonObject.getString("catalogName"));
                                currentCourse.setCourseImg(jsonObject.getString("courseImg"));
                                currentCourse.setResource(jsonObject.getString("resource"));
                                currentCourse.setZanTotal(jsonObject.getInt("zanTotal"));
                                currentCourse.setCommentTotal(jsonObject.getInt("commentTotal"));
                                currentCourse.setDescription(jsonObject.getString("description"));
                                currentCourse.setSpecialImg(jsonObject.getString("specialImg"));
                                currentCourse.setRescode(jsonObject.getString("rescode"));
                                currentCourse.setAllowDown(jsonObject.getInt("allowDown"));
                                currentCourse.setComplete(jsonObject.getInt("complete"));
                                currentCourse.setCreateDate(jsonObject.getString("createDate"));
                                currentCourse.setSnsptag(jsonObject.getInt("snsptag"));
                                currentCourse.setAttId(jsonObject.getInt("attId"));
                                currentCourse.setModId(jsonObject.getInt("modId"));
                                currentCourse.setResId(jsonObject.getInt("resId"));
                                currentCourse.setUrl(jsonObject.getString("url"));
                                list.add(currentCourse);
                            }
                        }

                    }
                    // Shows the list, or the empty-state text when nothing is loaded, for example
                    // when page 1 returns an empty array after the clear above.
                    if (list.size() > 0) {
                        adapter.notifyDataSetChanged();
                        rl_no.setVisibility(View.GONE);
                    } else {
                        rl_no.setVisibility(View.VISIBLE);
                        tv_no.setText("暂时没有  \"热门\" 课程");
                    }
                } else {
                    Toast.makeText(getActivity(), joR.getString("codeDesc"), 2000).show();
                }
                // Both indicators are stopped because the response does not say whether a
                // pull-down or a pull-up sent it.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取异步数据
     */
    @Override
    public void onFinish(String id) {
        // Fetches the stored response for this request id from Comm and parses it.
        String s = Comm.getJSONObject(id, getActivity());
        this.getJson(id, s);
    }

    @Override
    public void onProgress(int id, int progress) {

    }

    @Override
    public void onError(String id, int code) {
        // For example, a failed pull-up for page 3 leaves page at 2, and a failed first page stays
        // at 1.
        if (page > 1) {
            page--;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    public void search(String message, StudyActivity s) {
    }

    @Override
    public void onCancel(String id) {

    }

    // 获取到缓存
    @Override
    public void onReadCache(String id, String json) {
        // Cached JSON goes through the same parse as a live response, so with page 1 it also
        // replaces the list.
        if (json != null) {
            getJson(id, json);

        }

    }

    /**
     * Re-arms lazyLoad so that its next call loads again.
     */
    void setIsFirst() {
        isFirst = true;
    }

    @Override
    protected void lazyLoad() {
        // Without isbool, loading waits until the view exists, the fragment is visible and it has
        // not loaded yet.
        if (!isbool) {
            if (!isPrepared || !isVisible || !isFirst) {
                return;
            }
        }
        // Starting page comes from the shared GameURL.firstPage, not always 1.
        page = GameURL.firstPage;
        // Finds the views and sets their listeners again on each load.
        findViewById();
        String[] uid2 = GameURL.UserLog(getActivity());
        uid = uid2[0];
        // Loads only when at least one project is available; GameURL.projectId1 is used instead of
        // the first project unless it is 0.
        if (GameURL.List(getActivity()).size() > 0) {
            if (GameURL.projectId1 == 0) {
                projectId = ((ProjectList) GameURL.List(getActivity()).get(0)).getId();
                getData("true", true);
            } else {
                projectId = GameURL.projectId1;
                getData("true", true);
            }
            rl_no.setVisibility(View.GONE);
        }
        // The adapter wraps the same list that getJson fills, so notifyDataSetChanged is enough to
        // show new items; it is built after getData has been called.
        adapter = new RequiredAdapter(list, getActivity(), this);
        mlv_articleListView.setAdapter(adapter);

        isFirst = false;
    }

    // 返回页面执行 结果充格信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts change when the request code was 180 or when any result data came back.
        if (180 == requestCode || data != null) {

            // CZZAN 0 removes a like, floored at zero (zanTotal 0 stays 0, 5 becomes 4); any other
            // value adds one; snsptag is set to 0 or 1 to match.
            if (Data.CZZAN != -1 && Data.isZan) {
                if (Data.CZZAN == 0) {
                    list.get(Data.CPOSTTION).setZanTotal(
                            list.get(Data.CPOSTTION).getZanTotal() > 0 ? list.get(Data.CPOSTTION)
                                    .getZanTotal() - 1 : 0);
                    list.get(Data.CPOSTTION).setSnsptag(0);
                } else {
                    list.get(Data.CPOSTTION).setZanTotal(
                            list.get(Data.CPOSTTION).getZanTotal() + 1);
                    list.get(Data.CPOSTTION).setSnsptag(1);
                }
            }
            // CZPL adds one comment to the row's count without reloading the list.
            if (Data.CZPL) {
                list.get(Data.CPOSTTION).setCommentTotal(
                        list.get(Data.CPOSTTION).getCommentTotal() + 1);
            }
        }
        // applied once: a later return must not apply them again
        Data.CZZAN = -1;
        Data.CZPL = false;
        //适配器刷新
        adapter.notifyDataSetChanged();

    }

    // 图标点击事件
    @Override
    public void resultBack(Message msg) {
        // Handles icon taps from RequiredAdapter, which gets this fragment as its callback; the
        // row used is Data.CPOSTTION, which this class sets only in onItemClick.
        if (msg != null) {
            // what 1 opens the comments for the course with target type C; what 2 opens the intro
            // screen.
            if (msg.what == 1) {
                // 装好传递数据
                String targettype = "C";// C课程;N新闻;A文章
                int targetid = list.get(Data.CPOSTTION).getId();
                // 创建Intent对象
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                // 数据
                intent.putExtra("targetid", targetid);
                intent.putExtra("targettype", targettype);
                // 跳转
                startActivityForResult(intent, 180);

            } else if (msg.what == 2) {
                // VIDEO only changes the title text; both branches open the same intro screen with
                // the course id.
                if (list.get(Data.CPOSTTION).getRescode().equals("VIDEO")) {
                    Intent intent = new Intent(getActivity(), ReadIntroActivity.class);
                    intent.putExtra("id", list.get(Data.CPOSTTION).getId() + "");
                    GameURL.Title = "视频简介";
                    GameURL.BackName = "在学";
                    startActivityForResult(intent, 180);
                } else {
                    GameURL.Title = "阅读简介";
                    GameURL.BackName = "在学";
                    Intent intent = new Intent(getActivity(), ReadIntroActivity.class);
                    intent.putExtra("id", list.get(Data.CPOSTTION).getId() + "");
                    startActivityForResult(intent, 180);
                }
            }
        }
    }
}
