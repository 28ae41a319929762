/*
 * Binds SurveyExamList entries to survey_item rows through a cached Holder and labels each entry
 * as submitted or not. Tapping a row's button reports its index to the surveyGetPosition callback
 * given in the constructor. The caller decides what that index opens.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.SurveyExamList;

import java.util.List;

/**
 * 问卷列表：名称、是否已提交，右侧按钮直接进入问卷
 */
public class SurveyAdapter extends BaseAdapter {
	List<SurveyExamList> lt;
	Context context;
	/**
	 * Must be non-null; it is called with the row index when a button is tapped.
	 */
	surveyGetPosition position;

	/**
	 * 行内按钮点击时回调，参数为行号
	 */
	public interface surveyGetPosition {
		void setSurveyPosition(int position);
	}

	public SurveyAdapter(List<SurveyExamList> lt, Context context, surveyGetPosition position) {
		this.lt = lt;
		this.context = context;
		this.position = position;
	}

	@Override
	public int getCount() {
		return lt.size();
	}

	@Override
	public Object getItem(int arg0) {
		return lt.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.survey_item, null);
			h = new Holder();
			h.survey_item_name = (TextView) convertView.findViewById(R.id.survey_item_name);
			h.survey_item_status = (TextView) convertView.findViewById(R.id.survey_item_status);
			h.survey_come = (TextView) convertView.findViewById(R.id.survey_come);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		SurveyExamList survey = lt.get(arg0);
		h.survey_item_name.setText(survey.getName());
		// 提交后列表把状态改成“已提交”并写入新的actAttId
		boolean submitted = "已提交".equals(survey.getStatus())
				|| (survey.getActAttId() != null && survey.getActAttId() > 0);
		// Either signal is enough: a status of 已提交 or any actAttId above 0. A null or 0 actAttId
		// combined with any other status counts as not submitted.
		if (submitted) {
			h.survey_item_status.setText("已提交");
			h.survey_come.setText("查看问卷");
		} else {
			h.survey_item_status.setText("未提交");
			h.survey_come.setText("填写问卷");
		}
		// The listener is re-set on each bind because a recycled row may now show another index.
		h.survey_come.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position.setSurveyPosition(arg0);
			}
		});
		return convertView;
	}

	class Holder {
		TextView survey_item_name, survey_item_status, survey_come;
	}
}
