/*
 * Binds a list of KnowQuestionList entries to question cards using the same row layout as the ask
 * screen, with no ask-a-question row. Each card shows avatar, text, status, author, reward,
 * creation time and reply count. A single card is highlighted: the first row when topId is unset,
 * otherwise the row whose id equals topId. notifyDataSetChanged resets topId to the first
 * element's id. Rows are recycled through the Honder holder stored in each view's tag.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.DateTimeUtil;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.TextUtil;

import java.util.List;

public class AskCollectAdapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	private List<KnowQuestionList> lt;
	// 异步线程下载图片
	private AbImageDownloader mAbImageDownloader;
	/**
	 * Id of the highlighted question; -1 until position 0 or notifyDataSetChanged sets it.
	 */
	private int topId = -1;
	private SimpleResultBack simpleResultBack;

	public SimpleResultBack getSimpleResultBack() {
		return simpleResultBack;
	}

	public void setSimpleResultBack(SimpleResultBack simpleResultBack) {
		this.simpleResultBack = simpleResultBack;
	}

	public AskCollectAdapter(Activity activity, Context context,
			List<KnowQuestionList> lt) {
		this.activity = activity;
		this.context = context;
		this.lt = lt;
		mAbImageDownloader = new AbImageDownloader(activity);
		mAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mAbImageDownloader.setType(1);
		// Avatars are loaded at a 56dp square size.
		mAbImageDownloader.setHeight((int) context.getResources()
				.getDimension(R.dimen.common_measure_56dp));
		mAbImageDownloader.setWidth((int) context.getResources().getDimension(
				R.dimen.common_measure_56dp));
	}

	@Override
	public int getCount() {
		return lt.size();
	}

	@Override
	public Object getItem(int position) {
		return lt.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Honder h = null;
		// Views are looked up once per inflated row and reused through the tag on recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.askfragmentadapter, null);
			h = new Honder();
			h.ll_nolayout = (LinearLayout) convertView
					.findViewById(R.id.ll_nolayout);

			// 提问 与问题分隔
			h.rl_ask_question = (RelativeLayout) convertView
					.findViewById(R.id.rl_ask_question);
			h.rl_question = (RelativeLayout) convertView
					.findViewById(R.id.rl_question);

			// 头像
			h.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			// 问题详情
			h.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			// 问题状态
			h.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			// 人的名字
			h.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			// 赏金积分
			h.textView4 = (TextView) convertView.findViewById(R.id.textView4);
			// 时间
			h.textView5 = (TextView) convertView.findViewById(R.id.textView5);
			// 回答数
			h.textView6 = (TextView) convertView.findViewById(R.id.textView6);
			convertView.setTag(h);
		} else {
			h = (Honder) convertView.getTag();
		}
		// Every entry is a question, so each call hides the empty-state layout and shows the
		// question card, whatever the recycled row held before.
		h.ll_nolayout.setVisibility(View.GONE);
		h.rl_question.setVisibility(View.VISIBLE);

		KnowQuestionList knowQuestionList = (KnowQuestionList) getItem(position);
		View view = (View) h.rl_question.getParent();
		// Example: with topId -1, position 0 with id 7 sets topId to 7 and is grey; every other id
		// is drawn white; and id 7 stays grey at any position.
		if ((position == 0 && topId == -1) || topId == knowQuestionList.getId()) {
			topId = knowQuestionList.getId();
			view.setBackgroundColor(context.getResources().getColor(
					R.color.color_ebebeb));
		} else {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		// 头像
		mAbImageDownloader.display(h.imageView1,
				GameURL.URL + knowQuestionList.getImg());
		// 问题详情
		h.textView1.setText(TextUtil.ToDBC(knowQuestionList.getText()));
		// 问题状态
		if ("PENDING".equals(knowQuestionList.getKnowStatus())) {
			h.textView2.setText("待解决");
			// Pending questions use R.color.red here, where the ask screen uses a different color.
			h.textView2.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			h.textView2.setText("已解决");
			h.textView2.setTextColor(context.getResources().getColor(
					R.color.askfragment));
		}
		// 人的名字
		h.textView3.setText(knowQuestionList.getUsername());
		// 赏金积分
		h.textView4.setText("悬赏:   " + knowQuestionList.getRewardpoints());
		// 时间
		String date = DateTimeUtil.circleGetTime(knowQuestionList
				.getCreatedate());
		// Appends the part of createdate after its first space to the relative text that
		// circleGetTime derives from it.
		h.textView5.setText(date + " "
				+ knowQuestionList.getCreatedate().split(" ")[1]);

		// 回答数
		h.textView6.setText("回答数"			
				+ (knowQuestionList.getReplyTotal()==null||"null".equals(knowQuestionList.getReplyTotal())||
				"".equals(knowQuestionList.getReplyTotal())?"0":knowQuestionList.getReplyTotal()));
		return convertView;
	}

	class Honder {
		private RelativeLayout rl_ask_question, rl_question;
		ImageView imageView1;// 头像
		TextView textView1;// 问题详情
		TextView textView2;// 问题状态
		TextView textView3;// 人的名字
		TextView textView4;// 赏金积分
		TextView textView5;// 时间
		TextView textView6;// 回答数
		private LinearLayout ll_nolayout;
	}

	/**
	 * After each data change, the highlight moves to whatever question is now first in lt.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (lt != null && getCount() > 0) {
			topId = lt.get(0).getId();
		}
	}
}
