/*
 * Binds a mixed list for the question screen: a null entry renders as the ask-a-question row, and
 * each KnowQuestionList entry renders as a question card showing avatar, text, status, author,
 * reward, time and reply count. One card is highlighted, chosen through topId, which
 * notifyDataSetChanged resets from element 0. A click on the ask row reports null through the
 * optional SimpleResultBack. Rows are recycled through the Honder holder, so every getView call
 * resets the visibility that a reused row may carry.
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

public class ASKFragmentAdapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	/**
	 * getView handles only two kinds of entry: null for the ask row and KnowQuestionList for
	 * question cards.
	 */
	private List<Object> listItems;
	// 异步线程下载图片
	private AbImageDownloader mAbImageDownloader;
	private AbImageDownloader mHeadAbImageDownloader = null;
	/**
	 * Id of the highlighted question; -1 means none has been chosen yet, and in that case position
	 * 0 takes the highlight.
	 */
	private int topId = -1;
	/**
	 * Optional callback; while it is null, clicks on the ask row do nothing.
	 */
	private SimpleResultBack simpleResultBack;

	public SimpleResultBack getSimpleResultBack() {
		return simpleResultBack;
	}

	public void setSimpleResultBack(SimpleResultBack simpleResultBack) {
		this.simpleResultBack = simpleResultBack;
	}

	public ASKFragmentAdapter(Activity activity, Context context,
			List<Object> listItems) {
		this.activity = activity;
		this.context = context;
		this.listItems = listItems;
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
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Honder h = null;
		// Views are looked up once per inflated row and stored in its tag, so a recycled row skips
		// the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.askfragmentadapter, null);
			h = new Honder();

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

			h.ll_nolayout = (LinearLayout) convertView
					.findViewById(R.id.ll_nolayout);
			convertView.setTag(h);
		} else {
			h = (Honder) convertView.getTag();
		}
		// Hidden first because a recycled row may have shown a question card before.
		h.rl_question.setVisibility(View.GONE);
		if (getItem(position) == null) {// 提问
			h.rl_ask_question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (simpleResultBack != null) {
						simpleResultBack.resultBack(null);
					}
				}
			});
			h.ll_nolayout.setVisibility(View.GONE);
			// When the null entry is the only item, the empty-state layout shows as well; for
			// example, a list holding just [null] has a count of 1.
			if (getCount() <= 1) {
				h.ll_nolayout.setVisibility(View.VISIBLE);
				h.rl_question.setVisibility(View.GONE);
			}
		} else if (getItem(position) instanceof KnowQuestionList) {// 问题
			h.ll_nolayout.setVisibility(View.GONE);
			h.rl_question.setVisibility(View.VISIBLE);
			KnowQuestionList knowQuestionList = (KnowQuestionList) getItem(position);
			// The background is set on the parent of rl_question, so the whole card is tinted.
			View view = (View) h.rl_question.getParent();
			// Example: with topId -1, position 0 with id 42 sets topId to 42 and is grey; rows
			// with other ids are white; and id 42 stays grey wherever it is drawn until
			// notifyDataSetChanged resets topId.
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
				h.textView2.setTextColor(context.getResources().getColor(
						R.color.color_ee524d));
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
			// Shows the text DateTimeUtil.circleGetTime derives from createdate, followed by the
			// part of createdate after its first space (index 1 of the split).
			h.textView5.setText(date + " "
					+ knowQuestionList.getCreatedate().split(" ")[1]);

			// 回答数
			h.textView6.setText("回答数" + knowQuestionList.getReplyTotal());
		}
		return convertView;
	}

	/**
	 * View holder stored in each row's tag.
	 */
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
	 * After each data change, topId moves to the id of element 0, so the highlight follows
	 * whichever question now heads the list.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (listItems!=null && getCount() > 0) {
			topId = ((KnowQuestionList) listItems.get(0)).getId();
		}
	}
}
