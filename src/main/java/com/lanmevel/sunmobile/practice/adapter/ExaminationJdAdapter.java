/*
 * Draws one numbered cell per question for a progress grid, coloring each cell from either the
 * question's correctness or the answered map. jdMap keys are zero-based question indexes, while
 * the cell text shows index + 1. isJd and saveType choose which rule applies. The caller passes
 * the map it updates as answers change and then refreshes the adapter.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.QuestionObj;

import java.util.List;
import java.util.Map;

/**
 * 答题进度：每题一格，显示题号。
 * isJd 为1（答题中）时已答的格子标蓝；为0（查看）时考试按对错标绿/红，问卷按已答标蓝。
 */
public class ExaminationJdAdapter extends BaseAdapter {
	Context context;
	DisplayMetrics dm;
	/**
	 * The keys are the question indexes that count as answered; only the keys are read.
	 */
	Map<Integer, Integer> jdMap;
	List<QuestionObj> list;
	String saveType;
	int isJd;

	public ExaminationJdAdapter(Context context, DisplayMetrics dm, Map<Integer, Integer> jdMap,
			List<QuestionObj> list, String saveType, int isJd) {
		this.context = context;
		this.dm = dm;
		this.jdMap = jdMap;
		this.list = list;
		this.saveType = saveType;
		this.isJd = isJd;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ex_jd_item, null);
			// 一行五格，格子为正方形
			int size = dm.widthPixels / 7;
			// A view inflated without a parent has no layout params, so the height is set
			// explicitly here.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, size));
		}
		RelativeLayout ex_jd_item_rl = (RelativeLayout) convertView.findViewById(R.id.ex_jd_item_rl);
		TextView ex_jd_item_tv = (TextView) convertView.findViewById(R.id.ex_jd_item_tv);
		ex_jd_item_tv.setText((arg0 + 1) + "");
		// When viewing a finished exam, every cell is green or red from isCorrectindicator and
		// jdMap is ignored. Questionnaires fall through to the answered check instead.
		if (isJd == 0 && !"QUESTIONNAIRE".equals(saveType)) {
			if (list.get(arg0).isCorrectindicator()) {
				ex_jd_item_rl.setBackgroundColor(Color.parseColor("#4CAF50"));
			} else {
				ex_jd_item_rl.setBackgroundColor(Color.parseColor("#E53935"));
			}
			ex_jd_item_tv.setTextColor(Color.WHITE);
		} else if (jdMap.containsKey(arg0)) {
			ex_jd_item_rl.setBackgroundColor(Color.parseColor("#2DA0E8"));
			ex_jd_item_tv.setTextColor(Color.WHITE);
		} else {
			// Unanswered cells are reset to white explicitly, because a recycled cell may still
			// carry another question's color.
			ex_jd_item_rl.setBackgroundColor(Color.WHITE);
			ex_jd_item_tv.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
}
