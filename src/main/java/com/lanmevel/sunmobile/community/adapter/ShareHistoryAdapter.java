/*
 * Binds a mixed list of items into rows of a share-history list. A User at position 0 becomes a
 * profile header, and later rows show either ClassmateCircle posts or Comments, depending on which
 * of three tabs is selected. The selected tab lives in clickId, and getView reads it on every
 * bind. The tab listeners only change clickId and report it through simpleResultBack, so a new tab
 * appears once rows are bound again. The same callback carries header events, each with a
 * different argument type, and dates become relative day labels through getOffectDay against a
 * time fixed at construction.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.community.MessageDetailActivity;
import com.lanmevel.sunmobile.entity.ClassmateCircle;
import com.lanmevel.sunmobile.entity.Comments;
import com.lanmevel.sunmobile.entity.User;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.GameURL;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ShareHistoryAdapter extends BaseAdapter {

	private Activity activity;
	private List<Object> itemList;
	private LayoutInflater inflater;
	/**
	 * Reassigned at the start of every getView call; it only refers to the holder of the row
	 * currently being bound.
	 */
	private ViewHolder holder;
	/**
	 * Captured once in the constructor, so "today" in the day labels is the adapter's creation
	 * time, not the time a row is drawn.
	 */
	private Calendar now;
	/**
	 * Set only when the header row is bound; the avatar and theme listeners read it at click time,
	 * so they act on the most recently bound header user.
	 */
	private User u;
	// 日期
	private SimpleDateFormat sdfTime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * Selected tab: 1 shows ClassmateCircle rows, while 2 and 3 show Comments rows. It also
	 * decides which tab label turns white and which tab background is used.
	 */
	private int clickId = 1;
	/**
	 * Receives a different argument per event: the header user's id as a String, a Long 0 from the
	 * photo button, the Integer tab number, or null for a theme change.
	 */
	private SimpleResultBack simpleResultBack;
	// 显示图片
	private AbImageDownloader mAbImageDownloader = null;
	/**
	 * Loads avatars as a 105dp square.
	 */
	private AbImageDownloader mHeadAbImageDownloader = null;
	/**
	 * Loads the header background at 150dp high and the full screen width.
	 */
	private AbImageDownloader mBackAbImageDownloader = null;

	public ShareHistoryAdapter(Activity activity, List<Object> itemList) {
		this.activity = activity;
		this.itemList = itemList;
		this.inflater = LayoutInflater.from(activity);
		this.now = Calendar.getInstance(Locale.CHINA);
		// Filled only to read the screen width for the background downloader.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One instance shared by every content row, so a size set while binding one row stays in
		// effect for the next.
		mAbImageDownloader = new AbImageDownloader(activity);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(1);

		mHeadAbImageDownloader = new AbImageDownloader(activity);
		mHeadAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mHeadAbImageDownloader.setType(1);
		mHeadAbImageDownloader.setHeight((int) activity.getResources()
				.getDimension(R.dimen.common_measure_105dp));
		mHeadAbImageDownloader.setWidth((int) activity.getResources()
				.getDimension(R.dimen.common_measure_105dp));

		mBackAbImageDownloader = new AbImageDownloader(activity);
		mBackAbImageDownloader.setLoadingImage(R.drawable.class_top_bg);
		mBackAbImageDownloader.setType(1);
		mBackAbImageDownloader.setHeight((int) activity.getResources()
				.getDimension(R.dimen.common_measure_150dp));
		mBackAbImageDownloader.setWidth(dm.widthPixels);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public List<Object> getItemList() {
		return itemList;
	}

	public void setItemList(List<Object> itemList) {
		this.itemList = itemList;
	}

	public SimpleResultBack getSimpleResultBack() {
		return simpleResultBack;
	}

	public void setSimpleResultBack(SimpleResultBack simpleResultBack) {
		this.simpleResultBack = simpleResultBack;
	}

	public int getCount() {
		// A null list yields no rows instead of failing.
		return itemList != null ? itemList.size() : 0;
	}

	public Object getItem(int position) {
		return itemList != null ? itemList.get(position) : null;
	}

	/**
	 * The position doubles as the id, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is caught at the end, and the row is returned with whatever
		// was set before the failure.
		try {
			holder = null;
			Object object = getItem(position);
			// A newly inflated view gets its holder and its two header listeners once; a recycled
			// view reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sharehistory_item, null);
				holder = new ViewHolder();
				holder.rl_user_info = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_info);
				holder.iv_title_bg = (ImageView) convertView
						.findViewById(R.id.iv_title_bg);
				holder.iv_user_head = (ImageView) convertView
						.findViewById(R.id.iv_user_head);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.rl_sharehistory = (RelativeLayout) convertView
						.findViewById(R.id.rl_sharehistory);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.tv_month = (TextView) convertView
						.findViewById(R.id.tv_month);
				holder.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_scope = (TextView) convertView
						.findViewById(R.id.tv_scope);
				holder.ll_my_history = (LinearLayout) convertView
						.findViewById(R.id.ll_my_history);
				holder.ll_my_wirte = (LinearLayout) convertView
						.findViewById(R.id.ll_my_wirte);
				holder.iv_take_photo = (ImageView) convertView
						.findViewById(R.id.iv_take_photo);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.tv_shape_history = (TextView) convertView
						.findViewById(R.id.tv_shape_history);
				holder.tv_comm_history = (TextView) convertView
						.findViewById(R.id.tv_comm_history);
				holder.tv_news_history = (TextView) convertView
						.findViewById(R.id.tv_news_history);
				holder.tv_headchange = (TextView) convertView
						.findViewById(R.id.tv_headchange);
				holder.tv_sharecontent = (TextView) convertView
						.findViewById(R.id.tv_sharecontent);
				// Reads field u when clicked, not when attached, so it reports the header user
				// bound last.
				holder.iv_user_head.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (simpleResultBack != null)
							simpleResultBack.resultBack(String.valueOf(u
									.getId()));
					}
				});

				holder.iv_take_photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (simpleResultBack != null)
							simpleResultBack.resultBack(new Long(0));
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All tabs are reset to the base color and the background is cleared before the
			// selected tab is highlighted; without this, a recycled row would keep an earlier
			// tab's highlight.
			int tabColor = activity.getResources().getColor(R.color.color_23638c);
			holder.tv_shape_history.setTextColor(tabColor);
			holder.tv_comm_history.setTextColor(tabColor);
			holder.tv_news_history.setTextColor(tabColor);
			holder.ll_my_history.setBackgroundResource(0);
			if (this.clickId == 1) {
				holder.tv_shape_history.setTextColor(Color.WHITE);
				holder.ll_my_history
						.setBackgroundResource(R.drawable.sharehistory1);
			} else if (clickId == 2) {
				holder.tv_comm_history.setTextColor(Color.WHITE);
				holder.ll_my_history
						.setBackgroundResource(R.drawable.sharehistory2);
			} else if (clickId == 3) {
				holder.tv_news_history.setTextColor(Color.WHITE);
				holder.ll_my_history
						.setBackgroundResource(R.drawable.sharehistory3);
			}
			// These listeners are reattached on every bind; they change clickId and report it but
			// do not redraw any rows themselves.
			holder.tv_shape_history.setOnClickListener(new OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					ShareHistoryAdapter.this.clickId = 1;
					if (simpleResultBack != null) {
						simpleResultBack.resultBack(ShareHistoryAdapter.this.clickId);
					}
				}
			});
			holder.tv_comm_history.setOnClickListener(new OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					ShareHistoryAdapter.this.clickId = 2;
					if (simpleResultBack != null) {
						simpleResultBack.resultBack(ShareHistoryAdapter.this.clickId);
					}
				}
			});
			holder.tv_news_history.setOnClickListener(new OnClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					ShareHistoryAdapter.this.clickId = 3;
					if (simpleResultBack != null) {
						simpleResultBack.resultBack(ShareHistoryAdapter.this.clickId);
					}
				}
			});
			// The header only appears at position 0; a User at any other position matches none of
			// the branches, so only the tab styling above is applied to it.
			if (object instanceof User && 0 == position) {
				holder.rl_user_info.setVisibility(View.VISIBLE);
				holder.rl_sharehistory.setVisibility(View.GONE);
				this.u = (User) object;
				holder.tv_user_name.setText(u.getName());

				mAbImageDownloader.setType(1);
				// A theme change is reported only when the first value of GameURL.UserLog, parsed
				// as an int, equals the header user's id. A non-numeric value throws
				// NumberFormatException inside the click.
				holder.tv_headchange.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// only the logged-in user may change their own theme
						if (Integer.parseInt(GameURL.UserLog(activity)[0]) == u.getId()) {
							if (simpleResultBack != null) {
								simpleResultBack.resultBack(null);
							}
						}

					}
				});

				// A non-empty background path clears the hint text and loads the image. With no
				// background, the hint is set only for the matching logged-in user.
				if (u.getBackgroundimg() != null
						&& !"".equals(u.getBackgroundimg())) {
					holder.tv_headchange.setText("");
					mBackAbImageDownloader.display(holder.iv_title_bg,
							GameURL.URL + u.getBackgroundimg());
				} else {
					if (Integer.parseInt(GameURL.UserLog(activity)[0]) == u
							.getId())
						holder.tv_headchange.setText("轻触更换主题");
				}

				mHeadAbImageDownloader.display(holder.iv_user_head, GameURL.URL
						+ u.getImg());

				// The profile's owner sees the tab bar, and the write/photo area only on tab 1;
				// other users see neither.
				if (u.getId() == Integer.parseInt(GameURL.UserLog(activity)[0])) {
					holder.ll_my_history.setVisibility(View.VISIBLE);
					holder.ll_my_wirte.setVisibility(View.VISIBLE);
					if (clickId == 1) {
						holder.ll_my_wirte.setVisibility(View.VISIBLE);
					} else {
						holder.ll_my_wirte.setVisibility(View.GONE);

					}

				} else {
					holder.ll_my_history.setVisibility(View.GONE);
					holder.ll_my_wirte.setVisibility(View.GONE);
				}
				holder.tv.setVisibility(View.GONE);
				// tv is shown only when the list holds nothing beyond the header.
				if (itemList.size() <= 1) {
					holder.tv.setVisibility(View.VISIBLE);
				}

			}

			else if (object instanceof ClassmateCircle
					&& (this.clickId == 1)) {
				// Resizes the shared downloader to 60dp. The header branch only resets the type,
				// so this size carries over to later uses.
				mAbImageDownloader.setType(1);
				mAbImageDownloader.setHeight((int) activity.getResources()
						.getDimension(R.dimen.common_measure_60dp));
				mAbImageDownloader.setWidth((int) activity.getResources()
						.getDimension(R.dimen.common_measure_60dp));
				holder.rl_user_info.setVisibility(View.GONE);
				holder.rl_sharehistory.setVisibility(View.VISIBLE);
				final ClassmateCircle circle = (ClassmateCircle) object;
				// Picture choice: the first attached image; otherwise the shared resource's
				// thumbnail, unless it is null, empty or the text "null"; otherwise the image is
				// hidden.
				if (circle.getImages().size() > 0) {
					holder.iv_image.setVisibility(View.VISIBLE);
					mAbImageDownloader.display(holder.iv_image, GameURL.URL
							+ circle.getImages().get(0));
				} else {
					if (circle.getShareResourceData().getThumbnail() != null
							&& !"".equals(circle.getShareResourceData().getThumbnail())
							&& !"null".equals(circle.getShareResourceData().getThumbnail())) {
						holder.iv_image.setVisibility(View.VISIBLE);
						mAbImageDownloader.display(holder.iv_image, GameURL.URL
								+ circle.getShareResourceData().getThumbnail());
					} else {
						holder.iv_image.setVisibility(View.GONE);
					}
				}
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				// The createdate string must match yyyy-MM-dd HH:mm, or parse throws and binding
				// stops at the catch.
				calendar.setTime(sdfTime.parse(circle.getCreatedate()));
				int day = this.getOffectDay(now.getTimeInMillis(),
						calendar.getTimeInMillis());
				// Offsets 0, 1 and 2 get relative labels (today, yesterday, the day before) and
				// hide the month; any other offset shows the day and the month.
				if (day == 0) {
					holder.tv_month.setVisibility(View.GONE);
					holder.tv_day.setText("今天 ");
				} else if (day == 1) {
					holder.tv_month.setVisibility(View.GONE);
					holder.tv_day.setText("昨天 ");
				} else if (day == 2) {
					holder.tv_month.setVisibility(View.GONE);
					holder.tv_day.setText("前天 ");
				} else {
					holder.tv_month.setVisibility(View.VISIBLE);
					// Single-digit days get one leading space so they line up with two-digit days:
					// day 5 becomes " 5", and day 12 stays "12".
					holder.tv_day
							.setText(""
									+ (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? " "
											+ calendar.get(Calendar.DAY_OF_MONTH)
											: calendar
													.get(Calendar.DAY_OF_MONTH)));
					// Calendar.MONTH counts from 0, hence the +1: a MONTH of 2 shows as "3月".
					holder.tv_month.setText(calendar.get(Calendar.MONTH) + 1
							+ "月");
				}
				holder.rl_sharehistory
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Sets the static back label and title on GameURL, then opens
								// MessageDetailActivity with the circle's id under the key
								// "ClassmateCircle" and FLAG_ACTIVITY_NEW_TASK on the intent.
								GameURL.BackName = "分享与评论";
								GameURL.Title = "详情";
								Intent intent = new Intent(activity,
										MessageDetailActivity.class);
								intent.putExtra("ClassmateCircle",
										circle.getId());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
							}
						});
				holder.tv_sharecontent.setVisibility(View.GONE);
				// Type "D" shows the content directly. C, K and N prefix a label (share course,
				// share knowledge, share note) plus four spaces, and Q adds no prefix. For these
				// four types, non-empty content goes to the separate tv_sharecontent line, and
				// tv_content shows the prefix plus the resource title, skipping a null or "null"
				// title. Any other type leaves tv_content as the recycled view had it.
				if (circle.getType().equals("D")) {
					holder.tv_content.setText(circle.getContent());
				} else if (circle.getType().equals("C")
						|| circle.getType().equals("K")
						|| circle.getType().equals("N")
						|| circle.getType().equals("Q")) {
					StringBuffer buffer = new StringBuffer("");
					if (circle.getType().equals("C")) {
						buffer.append("分享课程" + "    ");
					} else if (circle.getType().equals("K")) {
						buffer.append("分享知识" + "    ");
					} else if (circle.getType().equals("N")) {
						buffer.append("分享笔记" + "    ");
					} else if (circle.getType().equals("Q")) {
						buffer.append("");
					}

					if (circle.getContent() != null
							&& !"".equals(circle.getContent())
							&& !"null".equals(circle.getContent())) {
						holder.tv_sharecontent.setText(circle.getContent());
						holder.tv_sharecontent.setVisibility(View.VISIBLE);
					}
					holder.tv_content.setText(buffer.toString()
							+ (circle.getShareResourceData().getTitle() != null
									&& !"null".equals(circle
											.getShareResourceData().getTitle()) ? circle
									.getShareResourceData().getTitle() : ""));
				}

			} else if (object instanceof Comments
					&& (this.clickId == 2)) {
				// On tab 2, comments hide the picture and follow the same day-label rules as
				// circle rows.
				holder.tv_sharecontent.setVisibility(View.GONE);
				holder.rl_user_info.setVisibility(View.GONE);
				holder.rl_sharehistory.setVisibility(View.VISIBLE);
				holder.iv_image.setVisibility(View.GONE);
				final Comments comments = (Comments) object;
				holder.tv_content.setText(comments.getContent());
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.setTime(sdfTime.parse(comments.getCreateDate()));
				int day = this.getOffectDay(now.getTimeInMillis(),
						calendar.getTimeInMillis());

				if (day == 0) {
					holder.tv_month.setVisibility(View.GONE);
					holder.tv_day.setText("今天 ");
				} else if (day == 1) {
					holder.tv_month.setVisibility(View.GONE);
					holder.tv_day.setText("昨天 ");
				} else if (day == 2) {
					holder.tv_month.setVisibility(View.GONE);
					holder.tv_day.setText("前天 ");
				} else {
					holder.tv_month.setVisibility(View.VISIBLE);
					holder.tv_day
							.setText(""
									+ (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? " "
											+ calendar.get(Calendar.DAY_OF_MONTH)
											: calendar
													.get(Calendar.DAY_OF_MONTH)));
					holder.tv_month.setText((calendar.get(Calendar.MONTH) + 1)
							+ "月");
				}
				holder.rl_sharehistory.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								MessageDetailActivity.class);
						// Opens the detail screen for the item the comment targets, passing
						// getTagetId under the same "ClassmateCircle" key; the GameURL labels are
						// left as they are.
						intent.putExtra("ClassmateCircle", comments.getTagetId());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			} else if (object instanceof Comments
					&& (this.clickId == 3)) {
				holder.tv_sharecontent.setVisibility(View.GONE);
				holder.rl_user_info.setVisibility(View.GONE);
				holder.rl_sharehistory.setVisibility(View.VISIBLE);
				final Comments comments = (Comments) object;
				holder.tv_content.setText(comments.getContent());
				// Tab 3 shows the comment author's avatar in the content image slot, using the
				// shared downloader at whatever size it last had.
				mAbImageDownloader.display(holder.iv_image, GameURL.URL
						+ comments.getUser().getImg());
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.setTime(sdfTime.parse(comments.getCreateDate()));
				int day = this.getOffectDay(now.getTimeInMillis(),
						calendar.getTimeInMillis());
				if (day == 0) {
					// On this tab, recent days replace the month text with two spaces instead of
					// hiding it.
					holder.tv_month.setText("  ");
					holder.tv_day.setText("今天 ");
				} else if (day == 1) {
					holder.tv_month.setText("  ");
					holder.tv_day.setText("昨天 ");
				} else if (day == 2) {
					holder.tv_month.setText("  ");
					holder.tv_day.setText("前天 ");
				} else {
					holder.tv_month.setVisibility(View.VISIBLE);
					// Older single-digit days get two leading spaces here, not one: day 5 becomes
					// "  5".
					holder.tv_day
							.setText(""
									+ (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "  "
											+ calendar.get(Calendar.DAY_OF_MONTH)
											: calendar
													.get(Calendar.DAY_OF_MONTH)));
					holder.tv_month.setText((calendar.get(Calendar.MONTH) + 1)
							+ "月");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	// 取两个日期相差的天数
	public int getOffectDay(long time1, long time2) {
		// Compares calendar days only, ignoring the time of day, so 23:59 and 00:01 on the next
		// day differ by 1. Both instances use the default locale, while the caller parsed with
		// Locale.CHINA.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(time2);

		int y1 = cal1.get(Calendar.YEAR);
		int y2 = cal2.get(Calendar.YEAR);
		int d1 = cal1.get(Calendar.DAY_OF_YEAR);
		int d2 = cal2.get(Calendar.DAY_OF_YEAR);

		int maxDays = 0;
		int day = 0;
		// When the years differ, the length of time2's year is added once, or time1's year length
		// is subtracted once. For example, time1 on day 2 and time2 on day 365 of a preceding
		// 365-day year gives 2 - 365 + 365 = 2.
		if (y1 - y2 > 0) {
			maxDays = cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
			day = d1 - d2 + maxDays;
		} else if (y1 - y2 < 0) {
			maxDays = cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
			day = d1 - d2 - maxDays;
		} else {
			// Within the same year the result is the plain difference. A time2 later than time1
			// gives a negative number, which matches none of the 0 to 2 labels.
			day = d1 - d2;
		}
		return day;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the view is first inflated.
	 */
	private class ViewHolder {
		private RelativeLayout rl_user_info, rl_sharehistory;
		private ImageView iv_title_bg, iv_user_head, iv_image, iv_take_photo;
		private TextView tv_user_name, tv_day, tv_month, tv_content, tv_scope,
				tv, tv_shape_history, tv_comm_history, tv_news_history,
				tv_headchange, tv_sharecontent;
		private LinearLayout ll_my_history, ll_my_wirte;

	}

}
