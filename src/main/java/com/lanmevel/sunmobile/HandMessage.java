/*
 * A Fragment that builds a shared header bar. The bar has a project title with a drop-down grid of
 * projects, a full-screen search box, a personal-info menu and a "find people" menu. The host
 * activity is reached through the static MyHeadListener, which onAttach must set before
 * onCreateView calls it. Every popup is stored in the single pw field, so handlers always dismiss
 * the most recently opened one. Tapping the title clears objs, shows a grid bound to objs and
 * requests the project list under the id "type". onFinish parses that list into objs. Picks and
 * navigation state go into static GameURL fields (projectId1, projectName, myselfId, BackName,
 * Title) that other screens read.
 */
package com.lanmevel.sunmobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.community.PersonalDataActivity;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.myself.AboutActivity;
import com.lanmevel.sunmobile.myself.MyAttentionFriendisOff;
import com.lanmevel.sunmobile.myself.MyCollect;
import com.lanmevel.sunmobile.myself.MyDownload;
import com.lanmevel.sunmobile.myself.MyFriendList;
import com.lanmevel.sunmobile.myself.MyGrowUp;
import com.lanmevel.sunmobile.myself.MyIntegral;
import com.lanmevel.sunmobile.myself.MySet;
import com.lanmevel.sunmobile.myself.SeekExpert;
import com.lanmevel.sunmobile.myself.SeekIntelligent;
import com.lanmevel.sunmobile.myself.SeekQuarters;
import com.lanmevel.sunmobile.myself.SeekSection;
import com.lanmevel.sunmobile.practice.adapter.HeadMessageAdapter;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Of the download callbacks, only onFinish has a body, so progress, errors, cancellation and
 * cached reads for the project request are ignored.
 */
public class HandMessage extends Fragment implements Comm.OnDownloadListener {
    /**
     * Static, so every instance shares the host that was attached or resumed last; onCreateView
     * and the popup handlers call through it.
     */
    public static MyHeadListener listener;
    EditText message;
    /**
     * Holds the trimmed text of the last submitted search; it stays empty until a search is sent.
     */
    public static String LOADINFO = "";
    ImageView myicon, sex, public_head_jia,liwuimage;
    TextView myname, myyingwen, zanCount, jifen, liwu ,imageView41;
    ImageView imageView2;
    RelativeLayout imageView1, imageView3,relat_title;
    private ImageView imageView5;
    View view;
    /**
     * Static so that code outside this fragment can change the title; onResume points it back at
     * this instance's view.
     */
    public static TextView forum_title;
    /**
     * Reused by every popup: each showPopup* method overwrites it, so a dismiss() inside a handler
     * acts on the popup opened last.
     */
    PopupWindow pw = null;
    /**
     * Replaced with a new grid each time the project popup opens.
     */
    public static GridView public_head_gv;
    private PublicHeadAdapter headAdapter;
    HeadMessageAdapter messageAdapter;
    /**
     * Backing list for the project grid. It is cleared when the title is tapped and filled by
     * onFinish. The adapter wraps this same list object, so notifyDataSetChanged is enough to show
     * new entries.
     */
    private List<ProjectList> objs = new ArrayList<ProjectList>();
    int[] img;
    String[] text;
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null root, which is why InflateParams is suppressed: the returned view
        // has no parent layout params applied here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.handmessage,
                null);
        liwuimage = (ImageView) view.findViewById(R.id.liwuimage);
        imageView41 = (TextView) view.findViewById(R.id.imageView41);
        // The back label is read once, when the view is created, so later changes to
        // GameURL.BackName show only after the view is built again.
        imageView41.setText(GameURL.BackName);
        liwuimage.setVisibility(ImageView.GONE);
        img = new int[] { R.drawable.list1, R.drawable.list2, R.drawable.list2,
                R.drawable.list3, R.drawable.list5, R.drawable.list4,
                R.drawable.list6, R.drawable.list7, R.drawable.list8,
                R.drawable.list9 };
        text = new String[] { "好友", "我关注的", "关注我的", "找专家", "找达人", "找同部门", "找同岗位" };
        relat_title = (RelativeLayout) view.findViewById(R.id.relat_title);
        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        imageView5 = (ImageView) view.findViewById(R.id.imageView5);
        // This relies on onAttach having already set listener; the fragment lifecycle runs
        // onAttach before onCreateView.
        listener.FindviewImageback((ImageView) view.findViewById(R.id.imageView4));
        imageView3 = (RelativeLayout) view.findViewById(R.id.imageView3);
        imageView3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindows(getActivity(), imageView3, 0);
            }
        });
        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.brack);
        forum_title = (TextView) view.findViewById(R.id.forum_title);
        forum_title.setText("");
        // Title choice: with a non-empty project list, projectId1 == 0 shows the first project's
        // app name, and any other id shows projectName. The check below then overrides both
        // whenever projectName is non-empty. Example: projectId1 = 0, first app "A", projectName
        // "B" gives "B".
        if (GameURL.List(getActivity()).size() > 0) {
            if (GameURL.projectId1 == 0) {
                forum_title
                        .setText(GameURL.List(getActivity()).get(0).getAppName());
            } else {
                forum_title.setText(GameURL.projectName);
            }
        }
 
        if (!StrUtils.isEmpty(GameURL.projectName)) {
            forum_title.setText(GameURL.projectName);
        }
        // Hands the title and back view to the host, which can attach its own behaviour to them.
        listener.ProjectByName(forum_title, back);
        listener.FindViewBack(back);
        // This local Drawable hides the int[] field img inside onCreateView. setCompoundDrawables
        // draws with the bounds given, not the intrinsic size, so setBounds to 18dp by 10dp is
        // required or the arrow would not appear at the intended size.
        Drawable img = getActivity().getResources().getDrawable(
                R.drawable.top_down);
        img.setBounds(
                0,
                0,
                (int) getActivity().getResources().getDimension(
                        R.dimen.common_measure_18dp),
                (int) getActivity().getResources().getDimension(
                        R.dimen.common_measure_10dp));

        forum_title.setCompoundDrawables(null, null, img, null);
        forum_title.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // onFinish only appends, so clearing here keeps a second tap from showing the
                // previous list twice.
                objs.clear();
                // Shows the up arrow while the list is open; the dismiss listener below puts the
                // down arrow back.
                Drawable img = getActivity().getResources().getDrawable(
                        R.drawable.top_top);
                img.setBounds(
                        0,
                        0,
                        (int) getActivity().getResources().getDimension(
                                R.dimen.common_measure_18dp),
                        (int) getActivity().getResources().getDimension(
                                R.dimen.common_measure_10dp));

                forum_title.setCompoundDrawables(null, null, img, null);
                showPopupWindowhead(getActivity(), relat_title, 0);

                // Must come after showPopupWindowhead, because that call assigns the new popup to
                // pw; set earlier, the listener would land on an older popup.
                pw.setOnDismissListener(new OnDismissListener() {
                    public void onDismiss() {
                        Drawable img = getActivity().getResources()
                                .getDrawable(R.drawable.top_down);
                        img.setBounds(
                                0,
                                0,
                                (int) getActivity()
                                        .getResources()
                                        .getDimension(R.dimen.common_measure_18dp),
                                (int) getActivity()
                                        .getResources()
                                        .getDimension(R.dimen.common_measure_10dp));

                        forum_title.setCompoundDrawables(null, null, img, null);
                    }
                });
                // Asks for type C projects with the user's token; the request id "type" below is
                // the key onFinish matches on.
                String head_url = GameURL.URL
                        + "interfaceapi/projectintmgt/projectmanager"
                        + "!getProjectListForType" + ".action?token="
                        + GameURL.Token(getActivity()) + "&type=C";
                Comm comm = new Comm(getActivity());
                comm.setOnDownloadListener(HandMessage.this);
                comm.load("type", head_url, "", "true", false);
            }
        });
        // Opens the search popup anchored on imageView5.
        imageView5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                showPopupWindowSeek(getActivity(), imageView5, 0);

            }
        });
        public_head_jia = (ImageView) view.findViewById(R.id.public_head_jia);
        public_head_jia.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                showPopupWindow(getActivity(), public_head_jia, 0);

            }
        });
        // Lets the host decide which header controls stay visible for its screen.
        listener.GoneVisibleSeek(imageView5, imageView3, public_head_jia,liwuimage);
        return view;
    }

    /**
     * Builds a focusable popup the size of the whole display with one edit box. Tapping the relat
     * area dismisses it, and a search key or enter on the box submits the query to the host.
     */
    public void showPopupWindowSeek(Context context, View parent, int offset) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vPopupWindow = inflater.inflate(R.layout.myseek, null, false);// 引入窗口配置文件

        // Screen width and height in pixels become the popup size, so it covers the display.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 创建PopupWindow对象
        pw = new PopupWindow(vPopupWindow, dm.widthPixels, dm.heightPixels,
                true);
        imageView1 = (RelativeLayout) vPopupWindow.findViewById(R.id.relat);
        message = (EditText) vPopupWindow.findViewById(R.id.edittext);
        imageView1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        // Focus is requested so the keyboard shown by the timer below attaches to this box.
        message.requestFocus();
        message.requestFocusFromTouch();
        message.setOnEditorActionListener(new OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {

                // IME_ACTION_SEARCH is the search key on the soft keyboard. IME_NULL below covers
                // the hardware enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input only shows a toast and keeps the popup open. Otherwise the raw
                    // text is URL-encoded for the host and LOADINFO keeps the trimmed text.
                    // Example: " abc " is sent as "+abc+" (URLEncoder turns spaces into '+'),
                    // while LOADINFO becomes "abc".
                    if (StrUtils.isEmpty(message.getText().toString())) {
                        Toast.makeText(getActivity(), "你还没输入内容!!", 200)
                                .show();
                    } else {

                        try {
                            listener.MySeekMessage(URLEncoder.encode(
                                    message.getText().toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset every Java platform must support, so this catch
                            // is not expected to run.
                            e.printStackTrace();
                        }
                        pw.dismiss();
                        LOADINFO = message.getText().toString().trim();
                    }

                } else if (actionId == EditorInfo.IME_NULL) {

                    // Same handling as the search key, for IME_NULL.
                    if (StrUtils.isEmpty(message.getText().toString())) {
                        Toast.makeText(getActivity(), "你还没输入内容!!", 200)
                                .show();
                    } else {
                        try {
                            listener.MySeekMessage(URLEncoder.encode(message
                                    .getText().toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        pw.dismiss();
                        LOADINFO = message.getText().toString().trim();
                    }
                } else {
                    // Returning false for any other action leaves it to the default editor
                    // handling.
                    return false;
                }
                return true;
            }
        });
        // The keyboard is requested 500 ms later on the Timer's own thread, after the popup and
        // its edit box have been shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) message
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(message, 0);
            }
        }, 500);
        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key on older platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        // The y position is the anchor's screen y minus the popup height, which places the popup's
        // bottom edge at the anchor's top.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        pw.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
                location[1] - pw.getHeight());
        // setOutsideTouchable is applied after showing, and update() pushes the change to the
        // window already on screen.
        pw.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
        pw.update();
    }

    /**
     * Personal-info menu, dropped below the given anchor and then filled by MyXinxi.
     */
    public void showPopupWindows(Context context, View parent, int offset) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vPopupWindow = inflater.inflate(R.layout.mypersonalfile,
                null, false);// 引入窗口配置文件

        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaysMetrics);
        // Width is half the screen rounded up by integer division, plus 50 px. Example: 1080 gives
        // 1080 - 540 + 50 = 590, and 1081 gives 591.
        int with = displaysMetrics.widthPixels;
        // 创建PopupWindow对象
        pw = new PopupWindow(vPopupWindow, with - with / 2 + 50,
                (int) getResources().getDimension(R.dimen.common_measure_350dp),
                true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(parent);
        pw.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
        pw.update();
        // Runs after the popup is shown, so pw already refers to this popup when the row handlers
        // dismiss it.
        MyXinxi(vPopupWindow);
    }

    /**
     * "Find people" menu with seven rows, dropped below the anchor; each row goes through info().
     */
    public void showPopupWindow(Context context, View parent, int offset) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vPopupWindow = inflater.inflate(R.layout.public_head_message,
                null, false);// 引入窗口配置文件

        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaysMetrics);
        // Width is half the screen plus 30 px. Example: 720 gives 720 - 360 + 30 = 390.
        int with = displaysMetrics.widthPixels;
        // 创建PopupWindow对象
        pw = new PopupWindow(
                vPopupWindow,
                with - with / 2 + 30,
                (int) getResources().getDimension(R.dimen.common_measure_453dp),
                true);
        l1 = (RelativeLayout) vPopupWindow.findViewById(R.id.l1);
        l2 = (RelativeLayout) vPopupWindow.findViewById(R.id.l2);
        l3 = (RelativeLayout) vPopupWindow.findViewById(R.id.l3);
        l4 = (RelativeLayout) vPopupWindow.findViewById(R.id.l4);
        l5 = (RelativeLayout) vPopupWindow.findViewById(R.id.l5);
        l6 = (RelativeLayout) vPopupWindow.findViewById(R.id.l6);
        l7 = (RelativeLayout) vPopupWindow.findViewById(R.id.l7);
        // Rows map to indexes l1-l4 to 0-3, l5 to 5, l6 to 4 and l7 to 6. So l5 opens SeekSection
        // and l6 opens SeekIntelligent.
        l1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(0);
            }
        });
        l2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(1);
            }
        });
        l3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(2);
            }
        });
        l4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(3);
            }
        });
        l5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(5);
            }
        });
        l6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(4);
            }
        });
        l7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                info(6);
            }
        });
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(parent);
        pw.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
        pw.update();
    }

    /**
     * Reassigned every time showPopupWindow builds the menu.
     */
    RelativeLayout l1, l2, l3, l4, l5, l6, l7;

    /**
     * GameURL.myselfId records which screen the menu last opened. If it already equals index, only
     * a toast appears. Otherwise myselfId is set, the back label is prepared and the activity is
     * started. The popup is dismissed either way. Cases 7 to 9 only set myselfId and toast.
     */
    private void info(int index) {
        Intent in;
        switch (index) {
        case 0:
            // Example: with myselfId 0 after opening the friend list, tapping l1 again gives the
            // toast and no new screen.
            if (GameURL.myselfId != 0) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), MyFriendList.class);
                // Runs before startActivity so the next screen reads a fresh back label. It uses
                // GameURL.backNameId, not index.
                BackNameById(GameURL.backNameId);
                getActivity().startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 1:
            if (GameURL.myselfId != 1) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), MyAttentionFriendisOff.class);
                // Cases 1 and 2 open the same activity and differ only in the "type" extra, CARE
                // or ATTENTION.
                in.putExtra("type", "CARE");
                BackNameById(GameURL.backNameId);
                getActivity().startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 2:
            if (GameURL.myselfId != 2) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), MyAttentionFriendisOff.class);
                in.putExtra("type", "ATTENTION");
                BackNameById(GameURL.backNameId);
                getActivity().startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 3:
            if (GameURL.myselfId != 3) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), SeekExpert.class);
                BackNameById(GameURL.backNameId);
                startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 4:
            if (GameURL.myselfId != 4) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), SeekIntelligent.class);
                BackNameById(GameURL.backNameId);
                startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 5:
            if (GameURL.myselfId != 5) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), SeekSection.class);
                BackNameById(GameURL.backNameId);
                startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 6:
            if (GameURL.myselfId != 6) {
                GameURL.myselfId = index;
                in = new Intent(getActivity(), SeekQuarters.class);
                BackNameById(GameURL.backNameId);
                startActivity(in);
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 7:
            if (GameURL.myselfId != 7) {
                GameURL.myselfId = index;
                Toast.makeText(getActivity(), "点击找附近的人", 2000).show();
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 8:
            if (GameURL.myselfId != 8) {
                GameURL.myselfId = index;
                Toast.makeText(getActivity(), "点击找同城同学", 2000).show();
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        case 9:
            if (GameURL.myselfId != 9) {
                GameURL.myselfId = index;
                Toast.makeText(getActivity(), "点击摇一摇", 2000).show();
            } else {
                Toast.makeText(getActivity(), "已经在本页面，不能切换", 2000).show();
            }
            pw.dismiss();
            break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MyHeadListener or this cast throws ClassCastException.
        // The reference is static, so the last attached or resumed activity is the one every
        // instance of this fragment calls.
        listener = (MyHeadListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab shown again keeps its header: the statics that a project pick writes to (here and
        // in AllProject) are pointed back at it.
        listener = (MyHeadListener) getActivity();
        // Rebinds the static title to this instance's view. view is set in onCreateView, which
        // runs before onResume.
        forum_title = (TextView) view.findViewById(R.id.forum_title);
    }

    /**
     * Contract the host must implement. onCreateView calls FindviewImageback, ProjectByName,
     * FindViewBack and GoneVisibleSeek once. ProjectIdOffName is called when a project is picked
     * in the grid. MySeekMessage receives the URL-encoded search text.
     */
    public interface MyHeadListener {
        public void FindviewImageback(ImageView view);

        public void ProjectIdOffName(String projectId, String projectName);

        public void MySeekMessage(String url);

        public void FindViewBack(RelativeLayout view);

        public void ProjectByName(TextView view, RelativeLayout backView);

        public void GoneVisibleSeek(ImageView imageVie,
                RelativeLayout imageView3, ImageView public_head_jia, ImageView liwuimage);
    }

    /**
     * Project grid popup: full screen width, half the screen height minus 50dp. Example: 1920 px
     * high with 50dp = 150 px gives 960 - 150 = 810. The adapter wraps objs, which is empty when
     * this is called from the title tap and is filled later by onFinish.
     */
    public void showPopupWindowhead(Context context, View parent, int offset) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vPopupWindow = inflater.inflate(R.layout.public_head, null,
                false);// 引入窗口配置文件

        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaysMetrics);
        int with = displaysMetrics.widthPixels;
        int h = displaysMetrics.heightPixels;
        // 创建PopupWindow对象
        pw = new PopupWindow(vPopupWindow, with, h / 2
                - (int) getActivity().getResources().getDimension(
                        R.dimen.common_measure_50dp), true);
        public_head_gv = (GridView) vPopupWindow
                .findViewById(R.id.public_head_gv);
        headAdapter = new PublicHeadAdapter(getActivity(), objs, public_head_gv);
        public_head_gv.setAdapter(headAdapter);
        public_head_gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Id -1 marks the "更多" entry that onFinish adds; it opens AllProject for a result
                // with request code 500.
                if (objs.get(position).getId() == -1) {
                    Intent intent = new Intent(getActivity(), AllProject.class);
                    startActivityForResult(intent, 500);
                    pw.dismiss();
                } else {
                    // A real pick is stored in the GameURL statics, shown in the title, passed to
                    // the host and saved to projectId.tmp and projectName.tmp. A failed save is
                    // only printed, and the popup still closes.
                    GameURL.projectId1 = objs.get(position).getId();
                    GameURL.projectName = objs.get(position).getAppName();
                    forum_title.setText("");
                    forum_title.setText(objs.get(position).getAppName());
                    listener.ProjectIdOffName(objs.get(position).getId() + "",
                            objs.get(position).getAppName());
                    try {
                        GameURL.saveToSDCard("projectId.tmp", objs
                                .get(position).getId() + "");
                        GameURL.saveToSDCard("projectName.tmp", objs.get(
                                position).getAppName()
                                + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pw.dismiss();
                }

            }
        });
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(parent);
        pw.setOutsideTouchable(true); // 设置点击窗口外边窗口消失
        pw.update();
    }

    /**
     * Wires the personal-info popup and fills it from APP.users. R3 and R4 are hidden.
     */
    private void MyXinxi(View v) {
        // Looks up nine rows. R2, R0, R1, R6, R7 and R8 prepare the back label and open their
        // screen; R5 opens its screen without doing so.
        R0 = (RelativeLayout) v.findViewById(R.id.R0);
        R1 = (RelativeLayout) v.findViewById(R.id.R1);
        R2 = (RelativeLayout) v.findViewById(R.id.R2);
        R3 = (RelativeLayout) v.findViewById(R.id.R3);
        R4 = (RelativeLayout) v.findViewById(R.id.R4);
        R5 = (RelativeLayout) v.findViewById(R.id.R5);
        R6 = (RelativeLayout) v.findViewById(R.id.R6);
        R7 = (RelativeLayout) v.findViewById(R.id.R7);
        R8 = (RelativeLayout) v.findViewById(R.id.R8);
        R3.setVisibility(RelativeLayout.GONE);
        R4.setVisibility(RelativeLayout.GONE);
        R2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyIntegral.class);
                BackNameById(GameURL.backNameId);
                GameURL.Title = "积分排行";
                getActivity().startActivity(intent);
                pw.dismiss();
            }
        });
        R0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BackNameById(GameURL.backNameId);
                GameURL.Title = "个人资料";
                Intent intent = new Intent(getActivity(),
                        PersonalDataActivity.class);
                // The profile screen gets the signed-in user's id, so APP.users must be set before
                // this popup is opened.
                intent.putExtra("userId", APP.users.getId());
                getActivity().startActivity(intent);
                pw.dismiss();
            }
        });
        R1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCollect.class);
                BackNameById(GameURL.backNameId);
                startActivity(intent);
                pw.dismiss();
            }
        });
        R6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyDownload.class);
                // GameURL.Title is set before startActivity so the opened screen can read it as
                // its heading.
                GameURL.Title = "下载列表";
                BackNameById(GameURL.backNameId);
                startActivity(intent);
                pw.dismiss();
            }
        });
        R7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MySet.class);
                BackNameById(GameURL.backNameId);
                GameURL.Title = "设置";
                startActivity(intent);
                pw.dismiss();
            }
        });
        R8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                BackNameById(GameURL.backNameId);
                GameURL.Title = "关于易学药";
                startActivity(intent);
                pw.dismiss();
            }
        });
        // Unlike the other rows, this one neither calls BackNameById nor sets GameURL.Title, so
        // the next screen sees whatever was set last.
        R5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyGrowUp.class);
                startActivity(intent);
                pw.dismiss();
            }
        });
        myicon = (ImageView) v.findViewById(R.id.myicon);
        myname = (TextView) v.findViewById(R.id.myname);
        myyingwen = (TextView) v.findViewById(R.id.myyingwen);
        sex = (ImageView) v.findViewById(R.id.sex);
        zanCount = (TextView) v.findViewById(R.id.zanCount);
        jifen = (TextView) v.findViewById(R.id.jifen);
        liwu = (TextView) v.findViewById(R.id.liwu);
        // The avatar loader shows bot_clicked1 while loading and requests an 80dp by 81dp image.
        // The URL is the server base plus the user's image path, and FIT_XY stretches it to fill
        // the icon.
        AbImageDownloader mAbImageDownloader = new AbImageDownloader(
                getActivity());
        mAbImageDownloader.setLoadingImage(R.drawable.bot_clicked1);
        mAbImageDownloader.setType(1);
        mAbImageDownloader
                .setWidth((int) getActivity().getResources().getDimension(
                        R.dimen.common_measure_80dp));
        mAbImageDownloader
                .setHeight((int) getActivity().getResources().getDimension(
                        R.dimen.common_measure_81dp));
        myicon.setScaleType(ScaleType.FIT_XY);
        mAbImageDownloader.display(myicon,
                GameURL.URL + APP.users.getImg() + "");

        myname.setText(APP.users.getName());
        myyingwen.setText(APP.users.getLoginName());
        // Appending "" turns a numeric value into a String, so setText receives text and not the
        // int overload that treats its argument as a resource id.
        zanCount.setText(APP.users.getZanCount() + "");
        if ("M".equals(APP.users.getSex()))
            ;
        else
            ;
        jifen.setText(APP.users.getCreditPoint() + "");
        liwu.setText("");

    }

    RelativeLayout R0, R1, R2, R3, R4, R5, R6, R7, R8;

    /**
     * The result text for the request id comes from Comm.getJSONObject, and only "type" is
     * handled. Any missing key or bad JSON ends the parse silently: entries added so far stay in
     * objs and notifyDataSetChanged is skipped.
     */
    @Override
    public void onFinish(String id) {
        String str = Comm.getJSONObject(id, getActivity());

        try {
            if ("type".equals(id)) {
                JSONObject jo = new JSONObject(str);
                String s = jo.getString("projectList");
                JSONArray js = new JSONArray(s);
                // When more than 5 projects exist, the "更多" entry with id -1 is added first. Each
                // parsed project is then inserted at index 0, so projects come out in reverse
                // server order ahead of it. Example: server [A, B, C] with a total of 8 gives [C,
                // B, A, 更多].
                if (jo.getInt("projectTotal") > 5) {

                    ProjectList p2 = new ProjectList();
                    p2.setId(-1);
                    p2.setImg("");
                    p2.setName("更多");
                    p2.setAppName("更多");
                    objs.add(p2);
                }

                if (js.length() > 0) {
                    List<ProjectList> lis = new ArrayList<ProjectList>();
                    for (int i = 0; i < js.length(); i++) {
                        ProjectList p = new ProjectList();
                        JSONObject jj = js.getJSONObject(i);
                        p.setImg(jj.getString("img"));
                        p.setAddedInd(jj.getInt("addedInd"));
                        p.setAppName(jj.getString("appName"));
                        p.setId(jj.getInt("id"));
                        p.setName(jj.getString("name"));
                        objs.add(0, p);
                    }

                }
                // Needed because items were added to objs directly; the grid redraws only when
                // told.
                headAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Maps a screen id to the label stored in GameURL.BackName, which later screens and
     * imageView41 show as back text. Id 1 copies GameURL.BackNames, and ids 23 and 24 give the
     * same label. Any id not listed leaves BackName unchanged.
     */
    public void BackNameById(int id) {
        switch (id) {
        case 1:
            GameURL.BackName = GameURL.BackNames;
            break;
        case 5:
            GameURL.BackName = "好友";
            break;
        case 6:
            GameURL.BackName = "关注我的";
            break;
        case 7:
            GameURL.BackName = "我关注的";
            break;
        case 8:
            GameURL.BackName = "找专家";
            break;
        case 9:
            GameURL.BackName = "找同部门";
            break;
        case 10:
            GameURL.BackName = "找达人";
            break;
        case 11:
            GameURL.BackName = "找同岗位";
            break;
        case 12:
            GameURL.BackName = "收藏课程";
            break;
        case 13:
            GameURL.BackName = "收藏问题";
            break;
        case 14:
            GameURL.BackName = "已下载";
            break;
        case 15:
            GameURL.BackName = "正在下载";
            break;
        case 16:
            GameURL.BackName = "在学课程";
            break;
        case 17:
            GameURL.BackName = "热门课程";
            break;
        case 18:
            GameURL.BackName = "精彩活动";
            break;
        case 19:
            GameURL.BackName = "全部课程";
            break;
        case 20:
            GameURL.BackName = "公开课";
            break;
        case 21:
            GameURL.BackName = "学习搜索";
            break;
        case 22:
            GameURL.BackName = "考试";
            break;
        case 23:
            GameURL.BackName = "问卷调查";
            break;
        case 24:
            GameURL.BackName = "问卷调查";
            break;
        case 25:
            GameURL.BackName = "同学圈";
            break;
        case 26:
            GameURL.BackName = "问吧";
            break;
        case 27:
            GameURL.BackName = "笔记";
            break;
        case 28:
            GameURL.BackName = "收藏笔记";
            break;
        case 29:
            GameURL.BackName = "我的";
            break;
        case 30:
            GameURL.BackName = "发现";
            break;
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
    public void onReadCache(String id, String result) {
    }

}
