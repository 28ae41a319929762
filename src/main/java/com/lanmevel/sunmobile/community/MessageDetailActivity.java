/*
 * Shows one classmate-circle post, fetched by the id passed in the intent, and handles liking it,
 * commenting, replying, deleting the post or a comment, and opening shared resources. Every
 * request goes through a fresh Comm with a string tag, and onFinish dispatches on that tag. A
 * successful post fetch is parsed into the circle field, which updateView renders and which every
 * click listener reads at click time. Most successful actions either refetch through getData or
 * redraw through updateView. One delete dialog is shared by post and comment deletion, and
 * resultBack rebinds its confirm button before each show.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.entity.ClassmateCircle;
import com.lanmevel.sunmobile.entity.Comments;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.ShareResourceData;
import com.lanmevel.sunmobile.entity.Zan;
import com.lanmevel.sunmobile.myself.MyNoteDetails;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.study.ImageTextDetailsActivity;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.DateTimeUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.TextUtil;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the Comm download listener, so every response lands in onFinish. It is also the
 * result-back target that opens the delete dialog and the title-bar callback that wires the back
 * button.
 */
public class MessageDetailActivity extends FragmentActivity implements
		Comm.OnDownloadListener, SimpleResultBack, HandMessageFunction.MyFunctionListener {
	/**
	 * View references are looked up once in findView, then refilled by updateView on each render.
	 */
	private LinearLayout ll_classmate_circle, ll_classmate_zan,
			ll_classmate_comments, ll_classmate_grade, ll_comments,
			ll_comments_zan, ll_comments_item;
	private ImageView tv_classmatecircle_del;
	private TextView tv_zan_num, tv_see_all, tv_comments_num, tv_sendtype,
			tv_sendtime_str, tv_sendtime_time, tv_share_type, tv_share_content,
			tv_h, tv_comments_name;
	private RelativeLayout rl_share, rl_photo_show;
	private ImageView iv_classmate_head, iv_share_img, iv_mid_red,
			iv_classmate_zan;
	private TextView tv_classmate_name, tv_classmate_info;
	private LayoutInflater inflater;
	/**
	 * Holds the post id read from the intent; -1 means none was given, and getData then sends no
	 * request.
	 */
	private int id = -1;

	/**
	 * There are nine fixed picture slots; updateView hides all of them, then shows the first N,
	 * where N is the size of the images list.
	 */
	private ImageView iv_ph_show1, iv_ph_show2, iv_ph_show3, iv_ph_show4,
			iv_ph_show5, iv_ph_show6, iv_ph_show7, iv_ph_show8, iv_ph_show9;

	/**
	 * The same dialog serves both post and comment deletion; resultBack swaps the confirm listener
	 * before every show.
	 */
	private Dialog delDialog;

	private LinearLayout deleteLayout;
	private LinearLayout cancelLayout;

	/**
	 * The dialog content is inflated once in findView and set as the dialog's content again each
	 * time it is shown.
	 */
	private View deleteDialogView;

	/**
	 * These tags are passed to Comm.load and matched in onFinish to tell responses apart; post
	 * deletion uses the post id as its tag instead of a constant.
	 */
	private static String LOADCOURSE = "LOADCOURSE",
			DELETECOMMENTS = "DELETECOMMENTS";
	private static String DOWNLOADCIRCLE = "DOWNLOADCIRCLE", ZAN = "ZAN",
			COMMENT = "COMMENT";
	/**
	 * circle holds the post most recently parsed in onFinish, and listeners read it when clicked,
	 * so after a refresh replaces it, later clicks act on the new object.
	 */
	private ClassmateCircle circle, classmateCircle;
	/**
	 * A new Comm is created for each request, so this field only holds the latest one.
	 */
	private Comm comm;
	/**
	 * Every request builder overwrites this shared URL field before loading.
	 */
	private String url;
	private List<Comments> commentList;
	/**
	 * The pattern must match the server's createdate text; a parse failure throws inside
	 * updateView and skips the rest of that render.
	 */
	private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * One downloader loads post and shared images with a wide loading placeholder; the other loads
	 * avatars at a 96dp square with a head placeholder.
	 */
	private AbImageDownloader mAbImageDownloader = null;
	private AbImageDownloader mHeadAbImageDownloader = null;

	/**
	 * The pull view stays hidden until the first render completes.
	 */
	private AbPullToRefreshView mAbPullToRefreshView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetail_activity);
		APP.Add(this);
		// An id of -1 makes getData do nothing, so the screen stays empty.
		id = getIntent().getIntExtra("ClassmateCircle", -1);
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(2);
		mHeadAbImageDownloader = new AbImageDownloader(this);
		mHeadAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mHeadAbImageDownloader.setType(1);
		mHeadAbImageDownloader.setHeight((int) getResources().getDimension(
				R.dimen.common_measure_96dp));
		mHeadAbImageDownloader.setWidth((int) getResources().getDimension(
				R.dimen.common_measure_96dp));
		// findView must run before getData so that the views and the delete dialog exist before
		// any response arrives.
		findView();
		// The first load shows the progress dialog and allows Comm to use cached content.
		getData("true", true);
		GameURL.SetTopTitleAndBackName(this, R.id.messagedetail_relat,
				"messagedetail_relat");
	}

	/**
	 * Binds the views, configures pull-to-refresh, and builds the delete dialog once; the dialog's
	 * confirm listener is left to resultBack.
	 */
	private void findView() {
		inflater = LayoutInflater.from(this);
		ll_classmate_circle = (LinearLayout) findViewById(R.id.ll_classmate_circle);
		iv_classmate_head = (ImageView) findViewById(R.id.iv_classmate_head);
		iv_mid_red = (ImageView) findViewById(R.id.iv_mid_red);
		ll_classmate_grade = (LinearLayout) findViewById(R.id.ll_classmate_grade);
		tv_classmate_name = (TextView) findViewById(R.id.tv_classmate_name);
		tv_classmate_info = (TextView) findViewById(R.id.tv_classmate_info);
		rl_photo_show = (RelativeLayout) findViewById(R.id.rl_photo_show);
		iv_ph_show1 = (ImageView) findViewById(R.id.iv_ph_show1);
		iv_ph_show2 = (ImageView) findViewById(R.id.iv_ph_show2);
		iv_ph_show3 = (ImageView) findViewById(R.id.iv_ph_show3);
		iv_ph_show4 = (ImageView) findViewById(R.id.iv_ph_show4);
		iv_ph_show5 = (ImageView) findViewById(R.id.iv_ph_show5);
		iv_ph_show6 = (ImageView) findViewById(R.id.iv_ph_show6);
		iv_ph_show7 = (ImageView) findViewById(R.id.iv_ph_show7);
		iv_ph_show8 = (ImageView) findViewById(R.id.iv_ph_show8);
		iv_ph_show9 = (ImageView) findViewById(R.id.iv_ph_show9);
		tv_sendtime_str = (TextView) findViewById(R.id.tv_sendtime_str);
		tv_sendtime_time = (TextView) findViewById(R.id.tv_sendtime_time);
		tv_sendtype = (TextView) findViewById(R.id.tv_sendtype);
		tv_classmatecircle_del = (ImageView) findViewById(R.id.tv_classmatecircle_del);
		ll_classmate_zan = (LinearLayout) findViewById(R.id.ll_classmate_zan);
		tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
		iv_classmate_zan = (ImageView) findViewById(R.id.iv_classmate_zan);
		ll_classmate_comments = (LinearLayout) findViewById(R.id.ll_classmate_comments);
		tv_comments_num = (TextView) findViewById(R.id.tv_comments_num);
		ll_comments_item = (LinearLayout) findViewById(R.id.ll_comments_item);
		ll_comments_zan = (LinearLayout) findViewById(R.id.ll_comments_zan);
		tv_comments_name = (TextView) findViewById(R.id.tv_comments_name);
		tv_h = (TextView) findViewById(R.id.tv_h);
		ll_comments = (LinearLayout) findViewById(R.id.ll_comments);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		tv_share_type = (TextView) findViewById(R.id.tv_share_type);
		tv_share_content = (TextView) findViewById(R.id.tv_share_content);
		tv_see_all = (TextView) findViewById(R.id.tv_see_all);
		iv_share_img = (ImageView) findViewById(R.id.iv_share_img);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mAbPullToRefreshView);

		// Stays hidden until updateView finishes without an exception.
		mAbPullToRefreshView.setVisibility(View.GONE);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// Pulling down refetches without the progress dialog and without cache; onFinish stops the
		// header spinner.
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					public void onHeaderRefresh(AbPullToRefreshView view) {
						getData("false", false);
					}
				});
		// Only header refresh is used here, because the detail screen has nothing to page.
		mAbPullToRefreshView.setLoadMoreEnable(false);

		delDialog = new Dialog(MessageDetailActivity.this,
				R.style.myDialogTheme);
		deleteDialogView = LayoutInflater.from(MessageDetailActivity.this)
				.inflate(R.layout.attentionfriendsortadapterdialog, null);
		((TextView) deleteDialogView.findViewById(R.id.tv_title))
				.setText("删除");
		((TextView) deleteDialogView.findViewById(R.id.tv_main_context))
				.setText("确定要删除吗？");
		// Cancel only dismisses the dialog, while the delete layout gets its listener in
		// resultBack according to what is being deleted.
		cancelLayout = (LinearLayout) deleteDialogView
				.findViewById(R.id.xjph_localList);
		deleteLayout = (LinearLayout) deleteDialogView
				.findViewById(R.id.xjph_localList2);

		cancelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delDialog.dismiss();
			}
		});

	}

	/**
	 * Requests the post details, tagged DOWNLOADCIRCLE. isShowDialog is passed to Comm as the text
	 * "true" or "false", and needShowCache chooses whether cached content may be used. For
	 * example, id 57 yields a URL ending in getContentInfo.action?token=<token>&id=57.
	 */
	private void getData(String isShowDialog, boolean needShowCache) {
		if (id != -1) {
			url = new StringBuilder(String.valueOf(GameURL.URL))
					.append("interfaceapi/content/content!getContentInfo.action?token=")
					.append(GameURL.Token(MessageDetailActivity.this))
					.append("&id=").append(id).toString();
			MyLog.e("zh", "url = " + url);
			comm = new Comm(this);
			comm.setOnDownloadListener(this);
			comm.load(DOWNLOADCIRCLE, url, "", isShowDialog, needShowCache);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Renders circle into the views and rebinds every listener. It runs after each successful
	 * fetch and after a comment deletion, so it first resets visibility that an earlier render may
	 * have changed. Everything sits in one try, so any exception stops the remaining steps,
	 * including showing the pull view.
	 */
	private void updateView() {
		try {
			// Image paths from the server are relative and are prefixed with the base URL; the
			// same prefixing is used for every image below.
			mHeadAbImageDownloader.display(iv_classmate_head, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getUser().getImg()).toString());
			tv_classmate_name.setText(circle.getUser().getName());
			tv_classmate_info.setVisibility(View.VISIBLE);
			// Empty or null content hides the text, and the see-all link later copies this
			// visibility.
			if (circle.getContent() != null && !"".equals(circle.getContent())) {
				tv_classmate_info.setText(TextUtil.ToDBC(circle.getContent()));
			} else {
				tv_classmate_info.setVisibility(View.GONE);
			}
			tv_sendtime_str.setText(DateTimeUtil.circleGetTime(circle
					.getCreatedate()));
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			// The parsed time feeds the hour and minute label, zero-padded as in the feed: 09:05.
			cal.setTime(sdfTime.parse(circle.getCreatedate()));
			tv_sendtime_time.setText(new StringBuilder().append(cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "").append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
					.append(cal.get(Calendar.MINUTE) < 10 ? "0" : "").append(cal.get(Calendar.MINUTE)).toString());

			tv_zan_num.setText(String.valueOf(circle.getZanTotal()));
			tv_comments_num.setText(String.valueOf(circle.getCommentTotal()));
			// Element 1 of UserLog is compared with the author's login name, so the delete icon
			// appears only on the current user's own posts.
			if (!circle.getUser().getLoginName()
					.equals(GameURL.UserLog(this)[1])) {
				tv_classmatecircle_del.setVisibility(View.GONE);
			} else {
				tv_classmatecircle_del.setVisibility(View.VISIBLE);
			}

			// Type D is an original post with no share box; types C, K, N and Q show the share
			// box; other values leave the share views as the last render set them.
			if (circle.getType().equals("D")) {
				tv_sendtype.setText("原创");
				rl_share.setVisibility(View.GONE);
				tv_share_type.setVisibility(View.GONE);
			} else if (circle.getType().equals("C")
					|| circle.getType().equals("K")
					|| circle.getType().equals("N")
					|| circle.getType().equals("Q")) {
				tv_sendtype.setText("分享");
				rl_share.setVisibility(View.VISIBLE);
				tv_share_type.setVisibility(View.VISIBLE);
				// The literal text "null" is treated like a missing title, and an empty string is
				// shown instead.
				tv_share_content
						.setText(circle.getShareResourceData().getTitle() != null
								&& !"null".equals(circle.getShareResourceData()
										.getTitle()) ? circle
								.getShareResourceData().getTitle() : "");
				iv_share_img.setVisibility(View.VISIBLE);
				// A null or empty thumbnail hides the share image instead of leaving a
				// placeholder.
				if (circle.getShareResourceData().getThumbnail() != null
						&& !"".equals(circle.getShareResourceData()
								.getThumbnail())) {
					mAbImageDownloader.display(iv_share_img, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getShareResourceData().getThumbnail()).toString());
				} else {
					iv_share_img.setVisibility(View.GONE);
				}
				if (circle.getType().equals("C")) {
					tv_share_type.setText("分享了一个课程");
				} else if (circle.getType().equals("K")) {
					tv_share_type.setText("分享了一个知识");
				} else if (circle.getType().equals("N")) {
					tv_share_type.setText("分享了一个笔记");
				} else if (circle.getType().equals("Q")) {
					tv_share_type.setText("分享了一个问题");
				}
				// A click acts by share type. C fetches the course by id, and onFinish's
				// LOADCOURSE branch picks the screen. N opens the note with the id as a String. Q
				// opens the question with the id as an int.
				rl_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (circle.getType().equals("C")) {
							url = new StringBuilder(String.valueOf(GameURL.URL)).append("interfaceapi/courseintmgt/course!getCourseListForID.action?token=").append(GameURL.Token(MessageDetailActivity.this)).append("&courseId=")
									.append(circle.getShareResourceData().getId()).toString();
							MyLog.e("zh", url);
							comm = new Comm(MessageDetailActivity.this);
							comm.setOnDownloadListener(MessageDetailActivity.this);
							// The course request shows a dialog and skips cache; its response is
							// handled under the LOADCOURSE tag.
							comm.load(LOADCOURSE, url, "", "true", false);
						} else if (circle.getType().equals("K")) {
						} else if (circle.getType().equals("N")) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									MyNoteDetails.class);
							intent.putExtra("id", String.valueOf(circle
									.getShareResourceData().getId()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else if (circle.getType().equals("Q")) {
							Intent main = new Intent(MessageDetailActivity.this,
									ASKInfoActivity.class);
							main.putExtra("KnowQuestionListId", circle.getShareResourceData().getId());
							startActivity(main);
						}
					}
				});
			}

			if (circle.getImages().size() > 0) {
				// The full URLs are built once and captured by every slot's listener, so the pager
				// can page through all the pictures starting at the tapped one.
				final String[] urls = new String[circle.getImages().size()];
				for (int i = 0; i < circle.getImages().size(); i++) {
					urls[i] =new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(i)).toString();
				}
				// All slots are hidden first so that slots left visible by an earlier render with
				// more pictures do not linger; for example, going from 5 pictures to 3 hides slots
				// 4 and 5.
				rl_photo_show.setVisibility(View.VISIBLE);
				iv_ph_show9.setVisibility(View.GONE);
				iv_ph_show8.setVisibility(View.GONE);
				iv_ph_show7.setVisibility(View.GONE);
				iv_ph_show6.setVisibility(View.GONE);
				iv_ph_show5.setVisibility(View.GONE);
				iv_ph_show4.setVisibility(View.GONE);
				iv_ph_show3.setVisibility(View.GONE);
				iv_ph_show2.setVisibility(View.GONE);
				iv_ph_show1.setVisibility(View.GONE);
				// Each case falls through so that all images up to the count are shown
				switch (circle.getImages().size()) {
				// With 4 pictures the switch enters at case 4 and falls through cases 3, 2 and 1,
				// so slots 1 to 4 show pictures 0 to 3. A count above 9 matches no case and leaves
				// every slot hidden.
				case 9:
					iv_ph_show9.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show9, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(8)).toString());
					iv_ph_show9.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							// The pager index is zero-based, one less than the slot number.
							intent.putExtra("image_index", 8);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 8:
					iv_ph_show8.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show8, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(7)).toString());
					iv_ph_show8.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 7);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 7:
					iv_ph_show7.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show7, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(6)).toString());
					iv_ph_show7.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 6);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 6:
					iv_ph_show6.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show6, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(5)).toString());
					iv_ph_show6.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 5);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 5:
					iv_ph_show5.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show5, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(4)).toString());
					iv_ph_show5.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 4);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 4:
					iv_ph_show4.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show4, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(3)).toString());
					iv_ph_show4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 3);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 3:
					iv_ph_show3.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show3, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(2)).toString());
					iv_ph_show3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 2);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 2:
					iv_ph_show2.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show2, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(1)).toString());
					iv_ph_show2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 1);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				case 1:
					iv_ph_show1.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(iv_ph_show1, new StringBuilder(String.valueOf(GameURL.URL)).append(circle.getImages().get(0)).toString());
					iv_ph_show1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MessageDetailActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", 0);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				}

			} else {
				rl_photo_show.setVisibility(View.GONE);
			}
			// 点赞＋评论
			iv_classmate_zan.setImageResource(R.drawable.bot1);
			// The like icon and the comment area are reset to their defaults before deciding
			// whether to show them.
			ll_comments_item.setVisibility(View.GONE);
			// The area is shown if either count is positive or either list is non-empty, since
			// counts and lists come from separate JSON fields.
			if (circle.getZanTotal() > 0 || circle.getZanList().size() > 0
					|| circle.getCommentTotal() > 0
					|| circle.getCommentList().size() > 0) {
				// A value of 1 switches the like icon to the alternate drawable; the reset above
				// restores it otherwise.
				if (circle.getIsNotPraise() == 1) {
					iv_classmate_zan.setImageResource(R.drawable.ico_zan6);
				}
				ll_comments_item.setVisibility(View.VISIBLE);
				if (circle.getZanTotal() > 0 || circle.getZanList().size() > 0) {
					ll_comments_zan.setVisibility(View.VISIBLE);
					tv_comments_name.setText("");
					// Liker names are joined with a full-width comma and none after the last;
					// names A, B and C give "A，B，C".
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < circle.getZanList().size(); i++) {
						sb.append(circle.getZanList().get(i).getUserName());
						if (i != circle.getZanList().size() - 1) {
							sb.append("，");
						}
					}
					tv_comments_name.setText(sb.toString());
				} else {
					ll_comments_zan.setVisibility(View.GONE);
				}
				// tv_h is shown only when there are comments to list.
				tv_h.setVisibility(View.GONE);
				if (circle.getCommentTotal() > 0
						|| circle.getCommentList().size() > 0) {
					tv_h.setVisibility(View.VISIBLE);
					ll_comments.setVisibility(View.VISIBLE);
					commentList = circle.getCommentList();
					// Old rows are removed so that repeated renders do not stack duplicate
					// comments.
					ll_comments.removeAllViews();
					for (int i = 0; i < commentList.size(); i++) {
						View view = inflater.inflate(R.layout.comments_item,
								null);
						TextView tv_comment_content = (TextView) view
								.findViewById(R.id.tv_comment_content);
						// A parentId of 0 marks a top-level comment, rendered as "name:content".
						// Any other value renders a reply that names the replied-to user. Colors
						// come from font tags parsed by Html.fromHtml.
						if (commentList.get(i).getParentId() == 0) {
							tv_comment_content.setText(Html.fromHtml("<font color=#3c739b>"
									+ commentList.get(i).getUser().getName() + ":</font><font color=#333333>" + TextUtil.ToDBC(commentList.get(i).getContent()) + "</font>"));
						} else {
							tv_comment_content
									.setText(Html
											.fromHtml("<font color=#3c739b>"
													+ commentList.get(i)
															.getUser()
															.getName() + "</font>" + " 回复 <font color=#3c739b>"
													+ commentList.get(i)
															.getBeReplyUserName()
													+ ":</font><font color=#333333>" + TextUtil.ToDBC(commentList
														.get(i).getContent()) + "</font>"));

						}
						// The index is captured for the listener, which reads circle again at
						// click time, so after a refresh it points into the new comment list.
						final int index = i;
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Tapping one's own comment leads to the delete confirmation;
								// tapping another user's comment opens the reply popup.
								if (circle != null) {
									// Element 0 of UserLog is parsed as an int and compared with
									// the comment author's id.
									if (circle.getCommentList().get(index).getUser()
											.getId() == Integer.parseInt(GameURL
											.UserLog(MessageDetailActivity.this)[0])) {
										// Passing the Integer comment id takes resultBack's
										// comment-deletion branch.
										resultBack(circle.getCommentList().get(index).getId());
									} else {
										// Popup type 3 carries the parent comment and its author
										// for a reply; the result returns to onActivityResult
										// under request code 100.
										Intent intent = new Intent(MessageDetailActivity.this, SelectPicPopupWindow.class);
										intent.putExtra("poptype", 3);
										intent.putExtra("targetid", circle.getId());
										intent.putExtra("parentId", circle.getCommentList().get(index).getId());
										intent.putExtra("becommentuserid", circle.getCommentList().get(index).getUser().getId());
										startActivityForResult(intent, 100);
									}
								}
							}
						});
						ll_comments.addView(view);

					}

				} else {
					ll_comments.setVisibility(View.GONE);
				}
			}
			// The see-all link shows only when the post text is shown.
			tv_see_all.setVisibility(tv_classmate_info.getVisibility());
			tv_see_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MessageDetailActivity.this,
							NewsDetailsActivity.class);
					// Passing the whole circle as an extra requires ClassmateCircle to be
					// Serializable or Parcelable.
					intent.putExtra("ClassmateCircle", circle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

			// A click sends a like for target type D with the post id; onFinish handles the
			// response under the ZAN tag.
			ll_classmate_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					url = new StringBuilder(
							String.valueOf(GameURL.URL)).append(
							"interfaceapi/zan/zan!zanContent.action?token=").append(GameURL.Token(MessageDetailActivity.this))
							.append("&targetType=D&targetId=")
							.append(circle.getId()).toString();
					classmateCircle = circle;
					comm = new Comm(MessageDetailActivity.this);
					comm.setOnDownloadListener(MessageDetailActivity.this);
					comm.load(ZAN, url, "", "true", false);
				}
			});

			// 评论

			ll_classmate_comments.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MessageDetailActivity.this,
							SelectPicPopupWindow.class);
					// Popup type 2 comments on the post itself, unlike type 3, which replies to a
					// comment; both return under request code 100.
					intent.putExtra("poptype", 2);
					intent.putExtra("targetid", circle.getId());
					startActivityForResult(intent, 100);
				}
			});
			iv_classmate_head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The static GameURL title and back-name fields are set before starting the
					// history screen, and the title depends on whether the author is the current
					// user.
					GameURL.BackName = "详情";
					if (circle.getUser().getId() == Integer.parseInt(GameURL
							.UserLog(MessageDetailActivity.this)[0])) {
						GameURL.Title = "分享与评论";
					} else {
						GameURL.Title = "历史记录";
					}
					Intent intent = new Intent(MessageDetailActivity.this,
							ShareHistoryActivity.class);
					intent.putExtra("friendId", circle.getUser().getId());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});

			// Passing circle takes resultBack's post-deletion branch.
			tv_classmatecircle_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					resultBack(circle);
				}
			});
			// The pull view becomes visible only after the full render succeeds.
			mAbPullToRefreshView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	/**
	 * Handles every Comm response, dispatched on the request tag and reading the stored text
	 * through Comm.getJSONObject. Most branches act only when code is 0; LOADCOURSE checks no
	 * code. Exceptions are printed and dropped, and onHeaderRefreshFinish runs after every
	 * response so the pull spinner stops.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onFinish(String id) {
		try {
			if (DOWNLOADCIRCLE.equals(id)) {
				String str = Comm.getJSONObject(id, this);
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.getInt("code") == 0) {
					JSONObject jObject = jsonObject.getJSONObject("dynamicData");

					// A new object is built on each fetch, so the zan, comment and image lists
					// start empty and refetching never duplicates entries.
					circle = new ClassmateCircle();
					circle.setId(jObject.getInt("id"));
					circle.setScope(jObject.getString("scope"));
					circle.setCommentTotal(jObject.getInt("commentTotal"));
					circle.setCreatedate(jObject.getString("createdate"));
					circle.setTargetId(jObject.getInt("targetId"));
					circle.setType(jObject.getString("type"));
					circle.setZanTotal(jObject.getInt("zanTotal"));
					// content is the one optional key here; any other missing key throws and skips
					// updateView for this response.
					circle.setContent(jObject.has("content") ? jObject
							.getString("content") : "");
					circle.setIsNotPraise(jObject.getInt("isNotPraise"));

					// The user object is read as a string and parsed again as JSON.
					JSONObject udd = new JSONObject(jObject.getString("user"));
					circle.getUser().setId(udd.getInt("id"));
					circle.getUser().setName(udd.getString("name"));
					circle.getUser().setImg(udd.getString("img"));
					circle.getUser().setLoginName(udd.getString("loginName"));
					JSONArray iconPermArr = udd.getJSONArray("iconPerm");
					for (int i = 0; i < iconPermArr.length(); i++) {
						circle.getUser().getIconPerm()
						.add(iconPermArr.get(i).toString());
					}
					// The like list is read when the total is positive or the key is present.
					if (circle.getZanTotal() > 0 || jObject.has("zanList")) {

						String zanList = jObject.getString("zanList");
						JSONArray zlist = new JSONArray(zanList);
						for (int i = 0; i < zlist.length(); i++) {
							JSONObject zjObject = (JSONObject) zlist.get(i);
							Zan zan = new Zan();
							zan.setUserId(zjObject.getInt("userId"));
							zan.setUserName(zjObject.getString("userName"));
							zan.setTagetId(zjObject.getInt("targetId"));
							zan.setTagetType(zjObject.getString("targetType"));
							circle.getZanList().add(zan);
						}
					}
					
					// The comment list follows the same rule as the like list: it is read when
					// commentTotal is positive or the key exists.
					if(circle.getCommentTotal() > 0 || jObject.has("commentList")) {
						String commentList = jObject.getString("commentList");
						JSONArray clist = new JSONArray(commentList);
						for (int i = 0; i < clist.length(); i++) {
							JSONObject cjObject = (JSONObject) clist.get(i);
							Comments comments = new Comments();
							comments.setId(cjObject.getInt("id"));
							comments.setContent(cjObject.getString("content"));
							comments.setParentId(cjObject.getInt("parentId"));
							comments.setBeReplyUserName(cjObject.getString("beReplyUserName"));
							comments.setTagetId(cjObject.getInt("targetId"));
							comments.setCreateDate(cjObject.getString("createDate"));
							comments.setTagetType(cjObject.getString("targetType"));
							comments.setBeReplyUserID(cjObject.getInt("beReplyUserId"));
							JSONObject userJsonObject = (JSONObject) cjObject.get("user");
							comments.getUser().setId(userJsonObject.getInt("id"));
							comments.getUser().setName(userJsonObject.getString("name"));
							comments.getUser().setImg(userJsonObject.getString("img"));
							comments.getUser().setLoginName(userJsonObject.getString("loginName"));
							circle.getCommentList().add(comments);
						}
					}
					// Type D responses carry thumbnail and images arrays; every other type carries
					// shareResourceData, whose thumbnail is optional.
					if (circle.getType().equals("D")) {
						
						JSONArray jsonArray = jObject.getJSONArray("thumbnail");
						for (int i = 0; i < jsonArray.length(); i++) {
							circle.getThumbnail().add((String) jsonArray.get(i));
						}
						jsonArray = jObject.getJSONArray("images");
						for (int i = 0; i < jsonArray.length(); i++) {
							circle.getImages().add((String) jsonArray.get(i));
						}
					} else {
						JSONObject shareJsonObject = jObject
								.getJSONObject("shareResourceData");
						ShareResourceData shareResourceData = new ShareResourceData();
						shareResourceData.setId(shareJsonObject.getInt("id"));
						shareResourceData
								.setTitle(shareJsonObject.getString("title"));
						if (shareJsonObject.has("thumbnail")) {
							shareResourceData.setThumbnail(shareJsonObject
									.getString("thumbnail"));
						}
						circle.setShareResourceData(shareResourceData);
					}
				}
				// updateView runs whatever the code, so a non-zero code re-renders the post
				// already held.
				updateView();
			} else if (id.equals(String.valueOf(circle.getId()))) {
				String str = Comm.getJSONObject(id, this);
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.getInt("code") == 0) {
					String codeDesc = jsonObject.getString("codeDesc");
					Toast.makeText(this, codeDesc, 2000).show();
					finish();
				}
			} else if (id.equals(MessageDetailActivity.ZAN)) {
				String zanInfo = Comm.getJSONObject(id, this);
				JSONObject jsonObject = new JSONObject(zanInfo);
				if (jsonObject.getInt("code") == 0) {
					String codeDesc = jsonObject.getString("codeDesc");
					// The new total is stored, then the post is refetched without cache so that
					// the like list and the icon also refresh.
					int zanTotal = jsonObject.getInt("zanTotal");
					circle.setZanTotal(zanTotal);
					getData("true", false);
					Toast.makeText(this, codeDesc, 2000).show();
				} else {
					Toast.makeText(this, "操作失败！", 2000).show();
				}
			} else if (id.equals(MessageDetailActivity.DELETECOMMENTS)) {
				String str = Comm.getJSONObject(id, this);
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.getInt("code") == 0) {
					// Removes only the first comment whose id matches the id returned by the
					// server, then redraws locally without a refetch. For example, a returned id
					// of 42 drops that one row.
					int cId = jsonObject.getInt("id");
					for (int i = 0; i < circle.getCommentList().size(); i++) {
						if (circle.getCommentList().get(i).getId() == cId) {
							circle.getCommentList().remove(i);
							break;
						}
					}
					updateView();
					String codeDesc = jsonObject.getString("codeDesc");
					Toast.makeText(this, codeDesc, 2000).show();
				}
			} else if (id.equals(MessageDetailActivity.LOADCOURSE)) {
				String str = Comm.getJSONObject(id, this);
				JSONObject jsonObject = new JSONObject(str);
				// One screen starts per array entry. rescode VIDEO opens the intro screen, and any
				// other value opens the image-text screen, each with the id as a String.
				JSONArray jsonArray = jsonObject.getJSONArray("course");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject courseJsonObject = jsonArray.getJSONObject(i);
					Course c = new Course();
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
					if (c.getRescode().equals("VIDEO")) {
						Intent intent = new Intent(MessageDetailActivity.this,
								ReadIntroActivity.class);
						intent.putExtra("id", String.valueOf(c.getId()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MessageDetailActivity.this,
								ImageTextDetailsActivity.class);
						intent.putExtra("id", String.valueOf(c.getId()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String cache) {
	}

	@Override
	public void onError(String id, int error) {

	}

	/**
	 * Opens the shared confirm dialog. A ClassmateCircle deletes the post, and an Integer deletes
	 * the comment with that id. The confirm listener is replaced on each call, so it always acts
	 * on the latest target.
	 */
	@Override
	public void resultBack(Object obj) {
		if (obj instanceof ClassmateCircle) {
			deleteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					url = new StringBuilder(String.valueOf(GameURL.URL)).append("interfaceapi/share/share!delete.action?token=")
							.append(GameURL.Token(MessageDetailActivity.this))
							.append("&id=").append(circle.getId()).toString();
					comm = new Comm(MessageDetailActivity.this);
					comm.setOnDownloadListener(MessageDetailActivity.this);
					// The post id tag is matched by the second branch of onFinish, which closes
					// the screen on success.
					comm.load(String.valueOf(circle.getId()), url, "", "true", false);
					delDialog.dismiss();
				}
			});
			delDialog.setContentView(deleteDialogView);
			delDialog.show();
		} else if (obj instanceof Integer) {
			final int i = (Integer) obj;
			deleteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					url = new StringBuilder(String.valueOf(GameURL.URL)).append("interfaceapi/comment/comment!delete.action?token=")
							.append(GameURL.Token(MessageDetailActivity.this))
							.append("&id=").append(i).toString();
					MyLog.e("zh", "url = " + url);
					comm = new Comm(MessageDetailActivity.this);
					comm.setOnDownloadListener(MessageDetailActivity.this);
					comm.load(MessageDetailActivity.DELETECOMMENTS, url, "",
							"true", false);
					delDialog.dismiss();
				}
			});
			delDialog.setContentView(deleteDialogView);
			delDialog.show();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both comment popups use request code 100; a null intent means nothing was posted.
		if (requestCode == 100) {
			if (data != null) {
				Comments comments = (Comments) data
						.getSerializableExtra("comments");
				// The returned comment is added locally, then a refetch without cache builds a
				// fresh circle from the server.
				circle.getCommentList().add(comments);
				getData("true", false);
			}
		}
	}

	/**
	 * The title bar's back area simply finishes this activity.
	 */
	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {

	}
}
