/*
 * Backs a scrolling feed of classmate posts whose first slot can be a header row for a User, bound
 * from the same layout as the posts. getView inflates one row layout, shows either the header
 * section or the post section, and fills the post's text, time, photo grid, share card, likes and
 * comments. Like taps and shared-course taps start a Comm request; onFinish parses the JSON reply
 * and updates the post stored in the shared classmateCircle field or opens a course screen. Other
 * taps either start activities directly or report to the SimpleResultBack callback, which is sent
 * a different object type for each kind of tap.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.community.ASKInfoActivity;
import com.lanmevel.sunmobile.community.MessageDetailActivity;
import com.lanmevel.sunmobile.community.ShareHistoryActivity;
import com.lanmevel.sunmobile.entity.ClassmateCircle;
import com.lanmevel.sunmobile.entity.Comments;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.User;
import com.lanmevel.sunmobile.entity.Zan;
import com.lanmevel.sunmobile.myself.MyNoteDetails;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.DateTimeUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the download listener for the Comm requests it starts, so replies arrive in
 * onFinish keyed by the LOADCOURSE or ZAN action id.
 */
public class ClassmateCircleAdapter extends BaseAdapter implements Comm.OnDownloadListener {
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Mixed list: a User at index 0 is drawn as the header, each ClassmateCircle as a post, and
	 * any other object leaves the recycled row as it is.
	 */
	private List<Object> itemList;
	/**
	 * Pattern must match the post createdate strings, since getView parses them with it to build
	 * the hour:minute label.
	 */
	private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * The signed-in user; getView compares post and comment authors against it, so it must be set
	 * before rows are bound.
	 */
	private User user;
	private SimpleResultBack simpleResultBack;
	/**
	 * Set only when the header row is bound; the header avatar tap reads its id.
	 */
	User headerUser = null;
	/**
	 * Holds the most recently built request URL, shared by the like and course taps.
	 */
	private String url;
	/**
	 * Post that the pending like or course request belongs to; set just before each request so
	 * onFinish can update it.
	 */
	private ClassmateCircle classmateCircle;
	/**
	 * Replaced by a new Comm on every like or course tap.
	 */
	private Comm comm;
	private String token = null;
	/**
	 * Action ids passed to Comm.load and compared with equals in onFinish to tell the replies
	 * apart.
	 */
	private static String LOADCOURSE = "LOADCOURSE";
	private static String ZAN = "ZAN";
	private static String COMMENT = "COMMENT";
	/**
	 * Downloader for share thumbnails, photo grid cells and grade icons, with a 96dp placeholder
	 * size.
	 */
	private AbImageDownloader mAbImageDownloader = null;
	/**
	 * Downloader for avatars, in both the header and the post rows.
	 */
	private AbImageDownloader mHeadAbImageDownloader = null;
	/**
	 * Downloader for the header background image, sized 480dp wide by 112dp high.
	 */
	private AbImageDownloader mBackAbImageDownloader = null;
	/**
	 * Holder of the row being bound; getView reassigns it on each call.
	 */
	private ViewHolder holder;

	/**
	 * Builds an adapter with no list, so getCount returns 0 until setItemList is called; the
	 * downloader setup matches the two-argument constructor.
	 */
	public ClassmateCircleAdapter(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		token = GameURL.Token(activity);
		mAbImageDownloader = new AbImageDownloader(activity);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(1);
		// getDimension returns pixels as a float, and the cast drops the fraction, so 96dp at a
		// density of 1.5 gives 144.
		mAbImageDownloader.setHeight((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));
		mAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));

		mHeadAbImageDownloader = new AbImageDownloader(activity);
		mHeadAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mHeadAbImageDownloader.setType(1);
		mHeadAbImageDownloader.setHeight((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));
		mHeadAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));

		mBackAbImageDownloader = new AbImageDownloader(activity);
		mBackAbImageDownloader.setLoadingImage(R.drawable.class_top_bg);
		mBackAbImageDownloader.setType(1);
		mBackAbImageDownloader.setHeight((int) context.getResources().getDimension(
				R.dimen.common_measure_112dp));
		mBackAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_480dp));
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * after notifyDataSetChanged.
	 */
	public ClassmateCircleAdapter(Activity activity, List<Object> itemList) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.itemList = itemList;
		this.inflater = LayoutInflater.from(context);
		token = GameURL.Token(activity);
		mAbImageDownloader = new AbImageDownloader(activity);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setHeight((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));
		mAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));

		mHeadAbImageDownloader = new AbImageDownloader(activity);
		mHeadAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mHeadAbImageDownloader.setType(1);
		mHeadAbImageDownloader.setHeight((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));
		mHeadAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_96dp));

		mBackAbImageDownloader = new AbImageDownloader(activity);
		mBackAbImageDownloader.setLoadingImage(R.drawable.class_top_bg);
		mBackAbImageDownloader.setType(1);
		mBackAbImageDownloader.setHeight((int) context.getResources().getDimension(
				R.dimen.common_measure_112dp));
		mBackAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_480dp));
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<Object> getItemList() {
		return itemList;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setItemList(List<Object> itemList) {
		this.itemList = itemList;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Must be non-null before any post row is bound, because getView reads its login name and id.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public SimpleResultBack getSimpleResultBack() {
		return simpleResultBack;
	}

	/**
	 * Receiver for header, comment, delete and comments-button taps; every tap checks it for null
	 * before use.
	 */
	public void setSimpleResultBack(SimpleResultBack simpleResultBack) {
		this.simpleResultBack = simpleResultBack;
	}

	/**
	 * Position of the post whose medium-length text is expanded, or -1 when none is.
	 */
	public int getSeeAllIndex() {
		return seeAllIndex;
	}

	public void setSeeAllIndex(int seeAllIndex) {
		this.seeAllIndex = seeAllIndex;
	}

	@Override
	public int getCount() {
		// With a null list the view is empty instead of failing.
		return itemList != null ? getItemList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list; getView then matches neither branch and returns the row
		// without binding it.
		return itemList != null ? getItemList().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever items are inserted or removed.
		return position;
	}

	/**
	 * Only one index is kept, so expanding a post collapses any other post that was expanded.
	 */
	private int seeAllIndex = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Object object = getItem(position);
		holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout params are not applied.
			convertView = inflater.inflate(R.layout.classmatecircle_list_item, null);
			holder = new ViewHolder();
			holder.rl_user_info = (RelativeLayout) convertView.findViewById(R.id.rl_user_info);
			// Both the header section and the history section start hidden; the header section is
			// shown again only for the User row.
			holder.rl_user_info.setVisibility(View.GONE);
			holder.iv_title_bg = (ImageView) convertView.findViewById(R.id.iv_title_bg);
			holder.ll_title_write = (LinearLayout) convertView.findViewById(R.id.ll_title_write);

			holder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
			holder.tv_headchange = (TextView) convertView.findViewById(R.id.tv_headchange);
			holder.ll_nolayout = (LinearLayout) convertView.findViewById(R.id.ll_nolayout);

			holder.ll_classmate_circle = (LinearLayout) convertView.findViewById(R.id.ll_classmate_circle);
			holder.iv_classmate_head = (ImageView) convertView.findViewById(R.id.iv_classmate_head);
			holder.iv_mid_red = (ImageView) convertView.findViewById(R.id.iv_mid_red);
			holder.ll_classmate_grade = (LinearLayout) convertView.findViewById(R.id.ll_classmate_grade);
			holder.tv_classmate_name = (TextView) convertView.findViewById(R.id.tv_classmate_name);
			holder.tv_classmate_info = (TextView) convertView.findViewById(R.id.tv_classmate_info);
			holder.rl_photo_show = (RelativeLayout) convertView.findViewById(R.id.rl_photo_show);
			holder.iv_ph_show1 = (ImageView) convertView.findViewById(R.id.iv_ph_show1);
			holder.iv_ph_show2 = (ImageView) convertView.findViewById(R.id.iv_ph_show2);
			holder.iv_ph_show3 = (ImageView) convertView.findViewById(R.id.iv_ph_show3);
			holder.iv_ph_show4 = (ImageView) convertView.findViewById(R.id.iv_ph_show4);
			holder.iv_ph_show5 = (ImageView) convertView.findViewById(R.id.iv_ph_show5);
			holder.iv_ph_show6 = (ImageView) convertView.findViewById(R.id.iv_ph_show6);
			holder.iv_ph_show7 = (ImageView) convertView.findViewById(R.id.iv_ph_show7);
			holder.iv_ph_show8 = (ImageView) convertView.findViewById(R.id.iv_ph_show8);
			holder.iv_ph_show9 = (ImageView) convertView.findViewById(R.id.iv_ph_show9);
			holder.tv_sendtime_str = (TextView) convertView.findViewById(R.id.tv_sendtime_str);
			holder.tv_sendtime_time = (TextView) convertView.findViewById(R.id.tv_sendtime_time);
			holder.tv_sendtype = (TextView) convertView.findViewById(R.id.tv_sendtype);
			holder.tv_classmatecircle_del = (ImageView) convertView.findViewById(R.id.tv_classmatecircle_del);

			holder.ll_classmate_zan = (LinearLayout) convertView.findViewById(R.id.ll_classmate_zan);
			holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
			holder.iv_classmate_zan = (ImageView) convertView.findViewById(R.id.iv_classmate_zan);
			holder.ll_classmate_comments = (LinearLayout) convertView.findViewById(R.id.ll_classmate_comments);
			holder.tv_comments_num = (TextView) convertView.findViewById(R.id.tv_comments_num);

			holder.ll_comments_item = (LinearLayout) convertView.findViewById(R.id.ll_comments_item);
			holder.ll_comments_zan = (LinearLayout) convertView.findViewById(R.id.ll_comments_zan);
			holder.tv_comments_name = (TextView) convertView.findViewById(R.id.tv_comments_name);
			holder.tv_h = (TextView) convertView.findViewById(R.id.tv_h);
			holder.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);

			holder.rl_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
			holder.tv_share_type = (TextView) convertView.findViewById(R.id.tv_share_type);
			holder.iv_share_img = (ImageView) convertView.findViewById(R.id.iv_share_img);
			holder.tv_share_content = (TextView) convertView.findViewById(R.id.tv_share_content);
			holder.tv_see_all = (TextView) convertView.findViewById(R.id.tv_see_all);
			// 个人班级圈分享历史记录
			holder.sharehistory_relat = (RelativeLayout) convertView.findViewById(R.id.sharehistory_relat);
			holder.sharehistory_relat.setVisibility(View.GONE);
			// Listeners set here live as long as the view and read only adapter fields such as
			// simpleResultBack and headerUser, so they stay valid after recycling; per-item
			// listeners are set further down on every bind.
			holder.ll_title_write.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (simpleResultBack != null) {
						simpleResultBack.resultBack("");
					}
				}
			});
			// The write button is made invisible, so its tap handler is not reachable in this
			// state.
			holder.ll_title_write.setVisibility(View.INVISIBLE);
			holder.iv_user_head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (simpleResultBack != null) {
						// Sends the header user's id widened to a long, which lets the receiver
						// tell this tap apart from the other callback payloads by type.
						simpleResultBack.resultBack((long) headerUser.getId());
					}
				}
			});
			holder.tv_headchange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (simpleResultBack != null) {
						// A null payload marks the theme-change tap.
						simpleResultBack.resultBack(null);
					}
				}
			});
			// The tag carries the holder to later calls that receive this view as convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The header branch needs both a User and position 0; a User at any other position binds
		// nothing.
		if (object instanceof User && position == 0) {
			headerUser = (User) object;
			holder.rl_user_info.setVisibility(View.VISIBLE);
			holder.ll_classmate_circle.setVisibility(View.GONE);
			holder.iv_user_head.setScaleType(ScaleType.FIT_XY);
			// Image paths are relative and are prefixed with GameURL.URL here and everywhere else
			// in the adapter.
			mHeadAbImageDownloader.display(holder.iv_user_head, GameURL.URL + headerUser.getImg());
			// With a background image set, the hint text is cleared; otherwise the hint is shown
			// over the default image.
			if (headerUser.getBackgroundimg() != null && !"".equals(headerUser.getBackgroundimg())) {
				holder.tv_headchange.setText("");
				mBackAbImageDownloader.display(holder.iv_title_bg, GameURL.URL + headerUser.getBackgroundimg());
			} else {
				holder.tv_headchange.setText("轻触更换主题");
			}
			holder.ll_nolayout.setVisibility(View.GONE);
			// A list holding only the header, or nothing else, shows the empty-feed panel beneath
			// it.
			if (getItemList().size() <= 1) {
				holder.ll_nolayout.setVisibility(View.VISIBLE);
			}
		} else if (object instanceof ClassmateCircle) {
			// Hides the header and empty-feed parts that a recycled header row would still show.
			holder.ll_nolayout.setVisibility(View.GONE);
			holder.rl_user_info.setVisibility(View.GONE);
			holder.ll_classmate_circle.setVisibility(View.VISIBLE);
			// Any exception, such as a ParseException from the creation date or a null nested
			// object, ends binding for this row and is only printed.
			try {
				final ClassmateCircle classmateCircle = (ClassmateCircle) object;
				mHeadAbImageDownloader
						.display(holder.iv_classmate_head, GameURL.URL + classmateCircle.getUser().getImg());
				holder.tv_classmate_name.setText(classmateCircle.getUser().getName());
				// Resets the text view to an unlimited, unellipsized state before the length rules
				// below apply.
				holder.tv_see_all.setVisibility(View.GONE);
				holder.tv_classmate_info.setEllipsize(null);
				holder.tv_classmate_info.setMaxLines(Integer.MAX_VALUE);
				// Length is measured after TextUtil.ToDBC and trim, which is the same ToDBC text
				// that is later displayed.
				int l = TextUtil.ToDBC(classmateCircle.getContent()).trim().length();
				// The label is set on every bind, but it is only visible in the 101 to 140 band.
				if (seeAllIndex == position) {
					holder.tv_see_all.setText("收起");
				} else {
					holder.tv_see_all.setText("全文");
				}
				// Text over 140 characters is cut to two lines with an ellipsis and gets no
				// toggle; reading it in full needs the detail screen.
				if (l > 140) {
					holder.tv_classmate_info.setMaxLines(2);
					holder.tv_classmate_info.setEllipsize(TruncateAt.END);
				} else if (l > 100 && l <= 140) {
					holder.tv_see_all.setVisibility(View.VISIBLE);
					if (seeAllIndex != position) {
						holder.tv_classmate_info.setMaxLines(4);
					} else {
						holder.tv_classmate_info.setMaxLines(100);
					}
					// The listener captures the final position, so a second tap on the same row
					// sets seeAllIndex back to -1.
					holder.tv_see_all.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (seeAllIndex == position) {
								seeAllIndex = -1;
							} else {
								seeAllIndex = position;
							}
							// Redraws the whole list so that any other expanded row collapses as
							// well.
							notifyDataSetChanged();
						}
					});
				}
				holder.tv_classmate_info.setVisibility(View.VISIBLE);
				// Empty or null content hides the text view entirely rather than leaving a blank
				// gap.
				if (classmateCircle.getContent() != null && !"".equals(classmateCircle.getContent())) {
					holder.tv_classmate_info.setText(TextUtil.ToDBC(classmateCircle.getContent()));
				} else {
					holder.tv_classmate_info.setVisibility(View.GONE);
				}
				// One label shows a relative time from DateTimeUtil and the other the exact clock
				// time parsed from the same string.
				holder.tv_sendtime_str.setText(DateTimeUtil.circleGetTime(classmateCircle.getCreatedate()));// 自定义规则
				Calendar sendCalendar = Calendar.getInstance(Locale.CHINA);
				// Throws if createdate does not match the sdfTime pattern, which drops into the
				// catch below.
				sendCalendar.setTime(sdfTime.parse(classmateCircle.getCreatedate()));

				// Pads hour and minute to two digits by hand, so 9 hours and 5 minutes gives 09:05
				// and 14:30 stays 14:30.
				holder.tv_sendtime_time.setText((sendCalendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
						+ sendCalendar.get(Calendar.HOUR_OF_DAY) : sendCalendar.get(Calendar.HOUR_OF_DAY))
						+ ":"
						+ (sendCalendar.get(Calendar.MINUTE) < 10 ? "0" + sendCalendar.get(Calendar.MINUTE)
								: sendCalendar.get(Calendar.MINUTE)));
				holder.tv_zan_num.setText(String.valueOf(classmateCircle.getZanTotal()));
				holder.tv_comments_num.setText(String.valueOf(classmateCircle.getCommentTotal()));
				// Only the author's own posts show the delete icon, compared by login name, not by
				// id.
				if (!classmateCircle.getUser().getLoginName().equals(user.getLoginName())) {
					holder.tv_classmatecircle_del.setVisibility(View.GONE);
				} else {
					holder.tv_classmatecircle_del.setVisibility(View.VISIBLE);
				}
				// Type D is an original post with no share card; C, K, N and Q are shares of a
				// course, knowledge item, note or question.
				if (classmateCircle.getType().equals("D")) {
					holder.tv_sendtype.setText("原创");
					holder.rl_share.setVisibility(View.GONE);
					holder.tv_share_type.setVisibility(View.GONE);
				} else if (classmateCircle.getType().equals("C") || classmateCircle.getType().equals("K")
						|| classmateCircle.getType().equals("N") || classmateCircle.getType().equals("Q")) {
					holder.tv_sendtype.setText("分享");
					holder.rl_share.setVisibility(View.VISIBLE);
					holder.tv_share_type.setVisibility(View.VISIBLE);
					// The server can send the literal text null as a title, so that string is
					// treated as empty.
					if (classmateCircle.getShareResourceData().getTitle() != null
							&& !"null".equals(classmateCircle.getShareResourceData().getTitle())) {
						holder.tv_share_content.setText(classmateCircle.getShareResourceData().getTitle());
					} else {
						holder.tv_share_content.setText("");
					}
					holder.iv_share_img.setVisibility(View.VISIBLE);
					// With no thumbnail the image is hidden and the title fills the card on its
					// own.
					if (classmateCircle.getShareResourceData().getThumbnail() != null
							&& !"".equals(classmateCircle.getShareResourceData().getThumbnail())) {
						mAbImageDownloader.display(holder.iv_share_img, GameURL.URL
								+ classmateCircle.getShareResourceData().getThumbnail());
					} else {
						holder.iv_share_img.setVisibility(View.GONE);
					}
					if (classmateCircle.getType().equals("C")) {
						holder.tv_share_type.setText("分享了一个课程");
					} else if (classmateCircle.getType().equals("K")) {
						holder.tv_share_type.setText("分享了一个知识");
					} else if (classmateCircle.getType().equals("N")) {
						holder.tv_share_type.setText("分享了一个笔记");
					} else if (classmateCircle.getType().equals("Q")) {
						holder.tv_share_type.setText("分享了一个问题");
					}
					// Each share type opens a different target; a type K tap does nothing.
					holder.rl_share.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (classmateCircle.getType().equals("C")) {
								// Courses the user may not learn only show a toast; allowed ones
								// are fetched first so that onFinish can check allowEnter and
								// choose the intro screen.
								if (classmateCircle.getShareResourceData().isAllowLearn()) {
									url = GameURL.URL
											+ "interfaceapi/courseintmgt/course!getCourseListForID.action?token="
											+ token + "&courseId=" + classmateCircle.getShareResourceData().getId();
									// 日志中不输出 token
									MyLog.e("zh", url.replace("token=" + token, "token=***"));
									// Stores the tapped post in the shared field before the
									// request so that onFinish works on the same post.
									ClassmateCircleAdapter.this.classmateCircle = classmateCircle;
									comm = new Comm(activity);
									comm.setOnDownloadListener(ClassmateCircleAdapter.this);
									// Listener is the adapter itself, so the reply is handled in
									// onFinish under the LOADCOURSE id.
									comm.load(LOADCOURSE, url, "", "true", true);
								} else {
									Toast.makeText(getContext(), "没有权限学习课程！", 2000).show();
								}
							} else if (classmateCircle.getType().equals("K")) {
								
							} else if (classmateCircle.getType().equals("N")) {
								Intent intent = new Intent(activity, MyNoteDetails.class);
								intent.putExtra("id", String.valueOf(classmateCircle.getShareResourceData().getId()));
								intent.putExtra("backName", "同学圈");
								// NEW_TASK is added to every launch in this adapter.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
							} else if (classmateCircle.getType().equals("Q")) {
								// Static GameURL fields are set just before the launch rather than
								// being passed as intent extras.
								GameURL.BackName = "同学圈";
								GameURL.Title = "问题详情";
								Intent intent_q = new Intent(activity, ASKInfoActivity.class);
								intent_q.putExtra("KnowQuestionListId", classmateCircle.getShareResourceData().getId());
								intent_q.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent_q);
							}
						}
					});
				}

				// Full URLs for every image are built once and shared by each cell's listener, so
				// the pager can page through all images starting at the tapped one.
				if (classmateCircle.getImages().size() > 0) {
					final String[] urls = new String[classmateCircle.getImages().size()];
					for (int i = 0; i < classmateCircle.getImages().size(); i++) {
						urls[i] = GameURL.URL + classmateCircle.getImages().get(i);
					}
					// All nine cells are hidden first, then the switch shows only the ones needed.
					holder.rl_photo_show.setVisibility(View.VISIBLE);
					holder.iv_ph_show9.setVisibility(View.GONE);
					holder.iv_ph_show8.setVisibility(View.GONE);
					holder.iv_ph_show7.setVisibility(View.GONE);
					holder.iv_ph_show6.setVisibility(View.GONE);
					holder.iv_ph_show5.setVisibility(View.GONE);
					holder.iv_ph_show4.setVisibility(View.GONE);
					holder.iv_ph_show3.setVisibility(View.GONE);
					holder.iv_ph_show2.setVisibility(View.GONE);
					holder.iv_ph_show1.setVisibility(View.GONE);
					// Cases fall through on purpose: with three images the switch enters at case 3
					// and runs cases 3, 2 and 1, showing cells three to one; a count above nine
					// matches no case, so all cells stay hidden.
					switch (classmateCircle.getImages().size()) {
					case 9:
						holder.iv_ph_show9.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show9,
								GameURL.URL + classmateCircle.getImages().get(8));
						holder.iv_ph_show9.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Each cell passes its own zero-based index, so cell nine opens
								// the pager at index 8.
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 8);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 8:
						holder.iv_ph_show8.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show8,
								GameURL.URL + classmateCircle.getImages().get(7));
						holder.iv_ph_show8.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 7);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 7:
						holder.iv_ph_show7.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show7,
								GameURL.URL + classmateCircle.getImages().get(6));
						holder.iv_ph_show7.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 6);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 6:
						holder.iv_ph_show6.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show6,
								GameURL.URL + classmateCircle.getImages().get(5));
						holder.iv_ph_show6.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 5);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 5:
						holder.iv_ph_show5.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show5,
								GameURL.URL + classmateCircle.getImages().get(4));
						holder.iv_ph_show5.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 4);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 4:
						holder.iv_ph_show4.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show4,
								GameURL.URL + classmateCircle.getImages().get(3));
						holder.iv_ph_show4.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 3);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 3:
						holder.iv_ph_show3.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show3,
								GameURL.URL + classmateCircle.getImages().get(2));
						holder.iv_ph_show3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 2);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 2:
						holder.iv_ph_show2.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show2,
								GameURL.URL + classmateCircle.getImages().get(1));
						holder.iv_ph_show2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 1);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 1:
						holder.iv_ph_show1.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_ph_show1,
								GameURL.URL + classmateCircle.getImages().get(0));
						holder.iv_ph_show1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", 0);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						// The only break, so every case from the entry point down to case 1 runs.
						break;
					}
				} else {
					// A post with no images hides the whole grid.
					holder.rl_photo_show.setVisibility(View.GONE);
				}
				// Resets the likes-and-comments block and the like icon to their default state
				// before deciding what to show.
				holder.ll_comments_item.setVisibility(View.GONE);
				holder.iv_classmate_zan.setImageResource(R.drawable.bot1);
				// The block appears when either the counts or the loaded lists are non-empty, so a
				// positive total with an empty list still shows an empty section.
				if (classmateCircle.getZanTotal() > 0 || classmateCircle.getZanList().size() > 0
						|| classmateCircle.getCommentTotal() > 0 || classmateCircle.getCommentList().size() > 0) {
					// A value of 1, which onFinish sets when the server reports alreadyZan, marks
					// that the current user has liked the post.
					if (classmateCircle.getIsNotPraise() == 1) {
						holder.iv_classmate_zan.setImageResource(R.drawable.ico_zan6);
					}
					holder.ll_comments_item.setVisibility(View.VISIBLE);
					// 赞插入
					holder.ll_comments_zan.setVisibility(View.GONE);
					if (classmateCircle.getZanTotal() > 0 || classmateCircle.getZanList().size() > 0) {
						holder.ll_comments_zan.setVisibility(View.VISIBLE);
						holder.tv_comments_name.setText("");
						// Joins liker names with the Chinese enumeration comma, so A, B and C
						// become A、B、C with no trailing separator.
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < classmateCircle.getZanList().size(); i++) {
							sb.append(classmateCircle.getZanList().get(i).getUserName());
							if (i != classmateCircle.getZanList().size() - 1) {
								sb.append("、");
							}
						}
						holder.tv_comments_name.setText(sb.toString());
					} else {
						holder.ll_comments_zan.setVisibility(View.GONE);
					}
					// 评论插入
					holder.ll_comments.setVisibility(View.GONE);
					holder.tv_h.setVisibility(View.GONE);
					if (classmateCircle.getCommentTotal() > 0 || classmateCircle.getCommentList().size() > 0) {
						holder.tv_h.setVisibility(View.VISIBLE);
						holder.ll_comments.setVisibility(View.VISIBLE);
						// Comment views are rebuilt on every bind, so views from the row's
						// previous post must be removed first.
						holder.ll_comments.removeAllViews();
						holder.ll_comments.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						for (int i = 0; i < classmateCircle.getCommentList().size(); i++) {
							// One inflated view per loaded comment; getCommentList decides how
							// many show, not getCommentTotal.
							View view = inflater.inflate(R.layout.comments_item, null);
							TextView tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
							// A parent id of 0 marks a top-level comment shown as name and text;
							// otherwise the replier, a reply marker and the replied-to name come
							// first.
							if (classmateCircle.getCommentList().get(i).getParentId() == 0) {
								// 直接评论，非回复
								tv_comment_content.setText(Html.fromHtml(TextUtil.ToDBC("<font color=#3c739b>"
										+ classmateCircle.getCommentList().get(i).getUser().getName()
										+ "：</font><font color=#333333>" + classmateCircle.getCommentList().get(i).getContent()
										+ "</font>")));
							} else {
								// Names and content are joined into HTML without escaping, so
								// markup characters in them are read as HTML by Html.fromHtml.
								tv_comment_content.setText(Html.fromHtml(TextUtil.ToDBC("<font color=#3c739b>"
										+ classmateCircle.getCommentList().get(i).getUser().getName()
										+ "</font><font color=#999999> 回复 </font><font color=#3c739b>"
										+ classmateCircle.getCommentList().get(i).getBeReplyUserName()
										+ "：</font><font color=#333333>" + classmateCircle.getCommentList().get(i).getContent()
										+ "</font>")));
							}
							// Copies the loop counter into a final local so the click handler can
							// capture it.
							final int index = i;
							view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (simpleResultBack != null) {
										// Tapping your own comment sends an int array of row
										// position and comment id; tapping another user's comment
										// sends a String array of post id, comment id and author
										// id.
										if (classmateCircle.getCommentList().get(index).getUser().getId() == user
												.getId()) {
											int[] intArr = { position, classmateCircle.getCommentList().get(index).getId() };
											simpleResultBack.resultBack(intArr);
										} else {
											if (simpleResultBack != null) {
												String[] str = { String.valueOf(classmateCircle.getId()),
														String.valueOf(classmateCircle.getCommentList().get(index).getId()),
														String.valueOf(classmateCircle.getCommentList().get(index).getUser()
																.getId()) };
												simpleResultBack.resultBack(str);
											}
										}
									}
								}
							});
							holder.ll_comments.addView(view);
						}
					} else {
						holder.ll_comments.setVisibility(View.GONE);
					}
				} else {
					holder.ll_comments_item.setVisibility(View.GONE);
				}
				// A tap on the post body opens its detail screen by post id.
				holder.ll_classmate_circle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						GameURL.BackName = "同学圈";
						GameURL.Title = "详情";
						Intent intent = new Intent(context, MessageDetailActivity.class);
						intent.putExtra("ClassmateCircle", classmateCircle.getId());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				// Each like tap sends a request that the server treats as a toggle, and the reply
				// carries the new total and list for onFinish to apply.
				holder.ll_classmate_zan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						url = GameURL.URL + "interfaceapi/zan/zan!zanContent.action?token=" + token
								+ "&targetType=D&targetId=" + classmateCircle.getId();
						// 日志中不输出 token
						MyLog.e("zh", url.replace("token=" + token, "token=***"));
						// Stores the post before the request so that onFinish updates this post's
						// like data.
						ClassmateCircleAdapter.this.classmateCircle = classmateCircle;
						comm = new Comm(activity);
						// RequestListener wraps the adapter as the listener, and the Runnable
						// passed with it re-assigns the shared field to this post; when it runs is
						// decided by RequestListener.
						comm.setOnDownloadListener(new RequestListener(ClassmateCircleAdapter.this, new Runnable() {
							public void run() {
								ClassmateCircleAdapter.this.classmateCircle = classmateCircle;
							}
						}));
						comm.load(ZAN, url, "", "true", false);
					}
				});
				// Sends the post id so the receiver can open comment input for this post.
				holder.ll_classmate_comments.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (simpleResultBack != null) {
							simpleResultBack.resultBack(classmateCircle.getId());
						}
					}
				});
				holder.iv_classmate_head.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						GameURL.BackName = "同学圈";
						// GameURL.UserLog(context)[0] is parsed as the signed-in user's id; a
						// match picks the own-history title, otherwise the friend-history title.
						if (classmateCircle.getUser().getId() == Integer.parseInt(GameURL.UserLog(context)[0])) {
							GameURL.Title = "分享与评论";
						} else {
							GameURL.Title = "历史记录";
						}
						Intent intent = new Intent(context, ShareHistoryActivity.class);
						intent.putExtra("friendId", classmateCircle.getUser().getId());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				holder.tv_classmatecircle_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (simpleResultBack != null) {
							// Sends the whole post object, which the receiver takes as a delete
							// request.
							simpleResultBack.resultBack(classmateCircle);
						}
					}
				});
				// Grade icons are rebuilt from getIconPerm on each bind, so old icons from a
				// recycled row are removed first.
				holder.ll_classmate_grade.removeAllViews();
				for (int i = 0; i < classmateCircle.getUser().getIconPerm().size(); i++) {
					ImageView icon_gradeimg = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) context.getResources().getDimension(R.dimen.common_measure_26dp),
							(int) context.getResources().getDimension(R.dimen.common_measure_16dp));
					// Each icon is 26dp by 16dp with a 5dp right margin so icons sit side by side
					// in the row.
					params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.common_measure_5dp), 0);
					icon_gradeimg.setLayoutParams(params);
					mAbImageDownloader.display(icon_gradeimg,
							GameURL.URL + classmateCircle.getUser().getIconPerm().get(i));
					holder.ll_classmate_grade.addView(icon_gradeimg);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		// Returns the row even when binding failed part way, so the list keeps a row at that
		// position.
		return convertView;
	}

	/**
	 * Cancel, error, progress and cache events are ignored, so a failed request changes nothing
	 * and shows no message.
	 */
	@Override
	public void onCancel(String actionId) {
	}

	@Override
	public void onError(String actionId, int httpStatusCode) {
	}

	/**
	 * Handles replies for both action ids; the server code 0 means success, and any other code
	 * shows a generic failure toast.
	 */
	@Override
	public void onFinish(String actionid) {
		try {
			// Gets the response text for this action id from Comm and parses it as one JSON
			// object.
			String strJson = Comm.getJSONObject(actionid, activity);
			JSONObject object = new JSONObject(strJson);
			int result = object.getInt("code");
			switch (result) {
			case 0:
				if (actionid.equals(ZAN)) {
					String codeDesc = object.getString("codeDesc");
					int zanTotal = object.getInt("zanTotal");
					boolean alreadyZan = object.getBoolean("alreadyZan");
					// getString, getInt, getBoolean and getJSONArray throw when a key is missing,
					// which ends handling in the catch.
					JSONArray zanJsonArray = object.getJSONArray("zanList");
					// The shared classmateCircle field holds the post this zan reply answers.
					if (classmateCircle != null) {
						// Records the server's liked state so the next bind picks the matching
						// icon.
						if (alreadyZan) {
							classmateCircle.setIsNotPraise(1);
						} else {
							classmateCircle.setIsNotPraise(0);
						}
						// The list is cleared and refilled from the reply instead of being merged
						// with the old entries.
						classmateCircle.getZanList().clear();
						classmateCircle.setZanTotal(zanTotal);
						// Walks the JSON array from its end, so a reply listing X, Y, Z is stored
						// as Z, Y, X.
						for (int i = zanJsonArray.length() - 1; i >= 0; i--) {
							JSONObject zanJsonObject = zanJsonArray.getJSONObject(i);
							Zan zan = new Zan();
							zan.setUserId(zanJsonObject.getInt("id"));
							zan.setUserName(zanJsonObject.getString("name"));
							classmateCircle.getZanList().add(zan);
						}
						Toast.makeText(getContext(), codeDesc, 2000).show();
						// Redraws the list so the new like count, names and icon appear.
						notifyDataSetChanged();
					}
				} else if (actionid.equals(LOADCOURSE)) {
					// Each course in the reply is parsed in full, and every one with allowEnter
					// equal to 1 opens an intro screen.
					JSONArray jsonArray = object.getJSONArray("course");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Course course = new Course();
						course.setId(jsonObject.getInt("id"));
						course.setName(jsonObject.getString("name"));
						course.setCatalogName(jsonObject.getString("catalogName"));
						course.setCourseImg(jsonObject.getString("courseImg"));
						course.setResource(jsonObject.getString("resource"));
						course.setZanTotal(jsonObject.getInt("zanTotal"));
						course.setCommentTotal(jsonObject.getInt("commentTotal"));
						course.setDescription(jsonObject.getString("description"));
						course.setSpecialImg(jsonObject.getString("specialImg"));
						course.setRescode(jsonObject.getString("rescode"));
						course.setAllowDown(jsonObject.getInt("allowDown"));
						course.setComplete(jsonObject.getInt("complete"));
						course.setCreateDate(jsonObject.getString("createDate"));
						course.setSnsptag(jsonObject.getInt("snsptag"));
						course.setAllowEnter(jsonObject.getInt("allowEnter"));
						if (course.getAllowEnter() == 1) {
							// Both branches open the same intro activity; only the static title
							// differs between VIDEO courses and all others.
							if (course.getRescode().equals("VIDEO")) {
								Intent intent = new Intent(activity, ReadIntroActivity.class);
								intent.putExtra("id", course.getId() + "");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								GameURL.Title = "视频简介";
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(activity, ReadIntroActivity.class);
								intent.putExtra("id", course.getId() + "");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								GameURL.Title = "阅读简介";
								context.startActivity(intent);
							}
						} else {
							Toast.makeText(getContext(), "没有权限学习课程！", 2000).show();
						}
					}
				}
				break;
			default:
				Toast.makeText(getContext(), "操作失败！", 2000).show();
				break;
			}
		} catch (Exception e) {
			
			// Parse failures are only printed, so the user sees no message.
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int actionId, int rate) {
	}

	@Override
	public void onReadCache(String actionId, String cache) {
	}

	/**
	 * Caches the views of one inflated row so that rebinding skips findViewById; it is stored in
	 * the row's tag.
	 */
	private class ViewHolder {
		private LinearLayout ll_title_write;
		private ImageView iv_title_bg;
		private ImageView iv_user_head;
		private TextView tv_headchange;
		private LinearLayout ll_nolayout;

		private LinearLayout ll_classmate_circle;
		private ImageView iv_classmate_head;
		private ImageView iv_mid_red;
		private LinearLayout ll_classmate_grade;
		private TextView tv_classmate_name;
		private TextView tv_classmate_info;
		private RelativeLayout rl_photo_show;
		private ImageView iv_ph_show1;
		private ImageView iv_ph_show2;
		private ImageView iv_ph_show3;
		private ImageView iv_ph_show4;
		private ImageView iv_ph_show5;
		private ImageView iv_ph_show6;
		private ImageView iv_ph_show7;
		private ImageView iv_ph_show8;
		private ImageView iv_ph_show9;
		private TextView tv_sendtime_str;
		private TextView tv_sendtime_time;
		private TextView tv_sendtype;
		private ImageView tv_classmatecircle_del;

		private LinearLayout ll_classmate_zan;
		private TextView tv_zan_num;
		private ImageView iv_classmate_zan;
		private LinearLayout ll_classmate_comments;
		private TextView tv_comments_num;

		private LinearLayout ll_comments_item;
		private LinearLayout ll_comments_zan;
		private TextView tv_comments_name;
		private TextView tv_h;
		private LinearLayout ll_comments;

		private RelativeLayout rl_share;
		private TextView tv_share_type;
		private ImageView iv_share_img;
		private TextView tv_share_content;
		private TextView tv_see_all;

		private RelativeLayout sharehistory_relat;
		private RelativeLayout rl_user_info;
	}
}
