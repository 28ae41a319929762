/*
 * Builds a three-tab screen in which each tab in a radio-group strip is linked to a ViewPager
 * page, so tapping a tab and swiping a page keep each other in step. A tab click calls
 * changePosition, which slides the indicator image and sets the pager item. A swipe clicks the
 * matching tab, which sends control back through that same path. onResume re-applies the selected
 * tab and, unless the static screen on/off receiver has set a flag, puts in a new HandMessage
 * header fragment. Callbacks from that header either start SearchListActivity or refresh the pager
 * adapter.
 */
package com.lanmevel.sunmobile.practice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevel.sunmobile.HandMessage;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.SearchListActivity;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.practice.adapter.TabFragmentPagerAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab screen for exams, surveys and training cases: a radio-button strip with a sliding indicator drives a
 * ViewPager, and the selected tab index sets GameURL.backNameId (22 for tab 0, 23 for tab 1, 24
 * for tab 2).
 */
public class AppraisalActivity extends FragmentActivity implements HandMessage.MyHeadListener, Comm.OnDownloadListener {
    /**
     * 标题组
     */
    public static String[] tabTitle = {"考试", "问卷调查", "训练营"};
    public static final String ARGUMENTS_NAME = "arg";
    private RelativeLayout ll;
    /**
     * Width in pixels of each tab view and of the sliding indicator, computed once in initView
     * from the screen width.
     */
    private int indicatorWidth = 0;
    private static final int String = 0;
    TextView newr_head_tv;
    private TabFragmentPagerAdapter mAdapter;
    public static GridView public_head_gv;
    PopupWindow pw = null;
    /**
     * Index of the selected tab, from 0 to 2, which is the same as the pager position; onResume
     * and MySeekMessage read it to choose the backNameId and the search title.
     */
    private int currentId = 0;
    /**
     * 用于展示的组件
     */
    private LayoutInflater mInflater;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private com.lanmevel.sunmobile.view.SyncHorizontalScrollView mHsv;
    private ImageView iv_nav_indicator;
    /**
     * viewpager 滚动 游标栏 的初始化位置
     */
    private int currentIndicatorLeft = 0;
    public ViewPager mViewPager;
    /**
     * Time in milliseconds of the last back press that showed the toast. Because it starts at 0,
     * the first press always shows the toast instead of exiting.
     */
    long firstTime = 0;
    RadioGroup rg;
    int position;
    int index;
    String status;
    int code;
    String codeDesc;
    List<String> statusList = new ArrayList<String>();
    private RelativeLayout xjph_bottomlist;
    String token;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Integer projectId;
    String projectName;

    Comm comm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combat);
        sp = getSharedPreferences("tokens", Context.MODE_PRIVATE);
        // Returns an empty string when no token has been stored under "token1".
        token = sp.getString("token1", "");
        APP.Add(this);
        // Matches the default currentId of 0 until a tab or page changes it.
        GameURL.backNameId = 22;
        // The views must be bound before initView sizes them and builds the tabs, and the adapter
        // must exist before setListener attaches the page callback.
        findViewById();
        initView();

        setListener();

        //屏幕锁屏
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Only screen-off and screen-on broadcasts reach the receiver; it records them in
        // GameURL.isaction_on_off for setHeadView to read.
        registerReceiver(mBatInfoReceiver, filter);
    }


    private void setListener() {
        // ViewPager 滚动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The guard skips positions that have no tab view. performClick runs that tab's
                // click listener, which also calls changePosition.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    rg_nav_content.getChildAt(position)
                            .performClick();

                    currentId = position;
                    if (currentId == 0) {
                        GameURL.backNameId = 22;
                    } else if (currentId == 1) {
                        GameURL.backNameId = 23;
                    } else if (currentId == 2) {
                        GameURL.backNameId = 24;
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    private void findViewById() {
        xjph_bottomlist = (RelativeLayout) findViewById(R.id.xjph_bottomlist);
        mHsv = (com.lanmevel.sunmobile.view.SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A limit of 4 is above the three pages, so every tab fragment stays alive while the user
        // switches pages.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void setHeadView() {
        // A value of 1 or 2 means a screen-off or screen-on broadcast arrived, so this resume
        // follows screen locking. The flag is reset to 0 and the header fragment already shown is
        // kept; on any other resume a new HandMessage replaces it.
        if (GameURL.isaction_on_off == 1 || GameURL.isaction_on_off == 2) {
            GameURL.isaction_on_off = 0;
        } else {
            GameURL.BackName = GameURL.BackNames;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            HandMessage leftFragment = new HandMessage();
            transaction.replace(R.id.combat_relat, leftFragment);
            // commitAllowingStateLoss commits even after onSaveInstanceState and so avoids an
            // IllegalStateException, but the replacement can be lost if the activity is later
            // restored from saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Static, so the one instance is shared by every AppraisalActivity. SCREEN_ON sets the flag to
     * 2, SCREEN_OFF sets it to 1, and it ignores any other action.
     */
    public static final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                MyLog.d("ON", "screen is on...");
                GameURL.isaction_on_off = 2;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                MyLog.d("ON", "screen is off...");
                GameURL.isaction_on_off = 1;
            }
        }
    };

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus two margins, divided by the number of titles. For
        // example, a 1080px screen with the dimension at 27px gives (1080 - 54) / 3 = 342; the int
        // cast drops any fraction.
        indicatorWidth = (int) ((dm.widthPixels - getResources().getDimension(R.dimen.common_measure_9dp) * 2) / tabTitle.length);

        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
                .getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);

        mHsv.setSomeParam(xjph_bottomlist, iv_nav_left, iv_nav_right, this); // 设置属性
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();

        // The adapter is built after the tab strip; any later notifyDataSetChanged on it is what
        // refreshes the pages.
        mAdapter = new TabFragmentPagerAdapter(
                getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

    }

    /**
     * 初始化顶栏
     */
    private void initNavigationHSV() {
        // Clearing first means a second call rebuilds the strip instead of adding duplicate tabs.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            View view = mInflater.inflate(R.layout.nav_item, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            Button bt_new = (Button) view.findViewById(R.id.bt_new_msg);
            // Each tab's view id is its index, so the ids 0, 1 and 2 line up with the pager
            // positions and currentId.
            view.setId(i);
            tv_title.setText(tabTitle[i]);
            view.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A final copy of the loop index, so each anonymous listener captures its own
            // position.
            final int checkedId = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rg_nav_content.getChildAt(checkedId) != null) {
                        currentId = checkedId;
                        if (currentId == 0) {
                            GameURL.backNameId = 22;
                        } else if (currentId == 1) {
                            GameURL.backNameId = 23;
                        } else if (currentId == 2) {
                            GameURL.backNameId = 24;
                        }
                        changePosition(checkedId);
                    }

                }
            });

            rg_nav_content.addView(view);
        }
    }

    /**
     * change tab
     *
     * @param checkedId
     */
    private void changePosition(int checkedId) {
        // The animation runs from the stored offset to the chosen tab's left edge. With 342px tabs
        // laid side by side, going from tab 0 to tab 2 animates from 0 to 684.
        TranslateAnimation animation = new TranslateAnimation(
                currentIndicatorLeft, rg_nav_content
                .getChildAt(checkedId).getLeft(), 0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // Fill-after keeps the indicator drawn at the end point; the view's layout position never
        // moves, which is why the offset is tracked by hand.
        animation.setFillAfter(true);
        // 执行位移动画
        iv_nav_indicator.startAnimation(animation);
        // If this page is already current, no onPageSelected fires, so the click and page-select
        // round trip stops after one pass.
        mViewPager.setCurrentItem(checkedId);// ViewPager 跟随一起 切换页面
        // 记录当前 下标的距最左侧的 距离
        currentIndicatorLeft = rg_nav_content.getChildAt(checkedId)
                .getLeft();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentId == 0) {
            GameURL.backNameId = 22;
        } else if (currentId == 1) {
            GameURL.backNameId = 23;
        } else if (currentId == 2) {
            GameURL.backNameId = 24;
        }

        setHeadView();
        // Called on every resume, so the indicator and the page are put back at currentId.
        changePosition(currentId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A second back press within 800 ms ends the process; a slower press shows the toast
            // again and restarts the timer. For example, presses at 1000 ms and 1500 ms are 500 ms
            // apart, so the process exits.
            if (secondTime - firstTime > 800) {
                Toast.makeText(AppraisalActivity.this, "再按一次退出程序...",
                        Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void FindViewBack(RelativeLayout clicklistener) {


    }

    @Override
    public void FindviewImageback(ImageView image) {
        // The header passes in its image view, and this screen hides it.
        image.setVisibility(View.GONE);
    }

    @Override
    public void ProjectByName(TextView tv, RelativeLayout r) {
        // Shows the header's text view and hides the layout that comes with it.
        tv.setVisibility(View.VISIBLE);
        r.setVisibility(View.GONE);
    }

    @Override
    public void ProjectIdOffName(String id, String Name) {
        // Empty ids are ignored. Any other id is parsed into GameURL.projectId_3, so non-numeric
        // text throws a NumberFormatException that is not caught here.
        if (!StrUtils.isEmpty(id)) {
            GameURL.projectId_3 = Integer.parseInt(id);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void MySeekMessage(String message) {
        // Only tabs 0 and 1 start a search; on tab 2 the message is dropped. Request code 10 is
        // used, and onActivityResult handles the result codes 3 and 5 that come back.
        if (currentId == 0) {
            GameURL.BackName = "考试";
            GameURL.Title = "搜索结果";
            Intent intent = new Intent(AppraisalActivity.this, SearchListActivity.class);
            intent.putExtra("message", message);
            intent.putExtra("currentId", currentId);
            intent.putExtra("SearchListType", "SEARCHLIST_EX");
            startActivityForResult(intent, 10);
        } else if (currentId == 1) {
            GameURL.BackName = "问卷调查";
            GameURL.Title = "搜索结果";
            Intent intent = new Intent(AppraisalActivity.this, SearchListActivity.class);
            intent.putExtra("message", message);
            intent.putExtra("currentId", currentId);
            intent.putExtra("SearchListType", "SEARCHLIST_EX");
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared on every result, so the list holds at most the one status just received.
        statusList.clear();
        // Result code 3 carries an exam status for a list position; code 5 carries a survey result
        // that is applied only when codeDesc is non-empty and code is 0. The positions are rows of
        // the search's list, not of the tabs', so the tabs reload their lists instead.
        if (resultCode == 3) {
            status = data.getExtras().getString("status");
            position = data.getExtras().getInt("postions");
            statusList.add(status);
            if (statusList.size() >= 1 && position >= 0) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == 5) {
            codeDesc = data.getExtras().getString("codeDesc");
            code = data.getExtras().getInt("code");
            position = data.getExtras().getInt("position");
            int actAttId = data.getExtras().getInt("actAttId");
            if (!StrUtils.isEmpty(codeDesc) && code == 0) {

                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinish(String where) {
        // Other download keys are ignored; only "searchUrl" refreshes the pages.
        if (where.equals("searchUrl")) {
            Comm.getJSONObject(where, this);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void GoneVisibleSeek(ImageView seek, RelativeLayout UserMessage, ImageView set, ImageView renmai) {

    }

    @Override
    public void onProgress(int id, int percent) {

    }

    @Override
    public void onCancel(String id) {

    }

    @Override
    public void onError(String id, int errorCode) {

    }

    @Override
    public void onReadCache(String arg0, String arg1) {


    }
}
