/*
 * Binds one question's choice options to rows of a checkbox, a label and the option text. Checked
 * state comes from lt when it has an entry for the row, otherwise from the option itself. The
 * owner changes lt, or replaces it with setLt, and then refreshes. After setYesAnswer, options
 * whose label occurs in the answer string are colored green. Of the constructor's arguments, only
 * context, list and lt are kept.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.ExaminationObj;
import com.lanmevel.sunmobile.entity.QuestionObj;
import com.lanmevel.sunmobile.entity.SelectChAnswer;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.List;

/**
 * 选择题（单选、多选、不定项）的选项：勾选框、选项号、选项内容。
 * lt 与选项一一对应，存 "true"/"false"，由 ExaminationIndexActivity 点击时修改。
 * setYesAnswer 之后把正确选项标成绿色。
 */
public class ExaminationObjectiveAdapter extends BaseAdapter {
	Context context;
	List<SelectChAnswer> list;
	/**
	 * This list runs parallel to list by index and holds "true" or "false" for each option.
	 */
	List<String> lt;
	/**
	 * A null or empty value means no option is highlighted.
	 */
	String yesAnswer;

	public ExaminationObjectiveAdapter(Context context, List<SelectChAnswer> list, List<String> lt,
			List<QuestionObj> questionList, String choiceAnswer, ExaminationObj eobj, int position,
			QuestionObj questionObj) {
		this.context = context;
		this.list = list;
		this.lt = lt;
	}

	public void setYesAnswer(String yesAnswer) {
		this.yesAnswer = yesAnswer;
	}

	public void setLt(List<String> lt) {
		this.lt = lt;
	}

	@Override
	public int getCount() {
		// A null option list shows no rows.
		return list == null ? 0 : list.size();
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
		Holder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ex_select_item, null);
			h = new Holder();
			h.ck = (CheckBox) convertView.findViewById(R.id.ex_select_item_ck);
			h.label = (TextView) convertView.findViewById(R.id.ex_select_item_a);
			h.text = (TextView) convertView.findViewById(R.id.ex_select_item_answers);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		SelectChAnswer answer = list.get(arg0);
		h.label.setText(answer.getChopLabel() + ".");
		h.text.setText(answer.getChopText());
		// If lt is null or shorter than the option list, the missing rows fall back to the
		// option's own checked flag.
		if (lt != null && lt.size() > arg0) {
			h.ck.setChecked("true".equals(lt.get(arg0)));
		} else {
			h.ck.setChecked(answer.getChecked());
		}
		// 正确答案如 "A" 或 "A,C"
		if (!StrUtils.isEmpty(yesAnswer) && !StrUtils.isEmpty(answer.getChopLabel())
				&& yesAnswer.contains(answer.getChopLabel())) {
			// The match is by substring: with the answer "A,C", labels A and C turn green and B
			// stays grey.
			h.label.setTextColor(Color.parseColor("#4CAF50"));
			h.text.setTextColor(Color.parseColor("#4CAF50"));
		} else {
			// Grey is set explicitly so a recycled row loses an earlier green.
			h.label.setTextColor(Color.parseColor("#333333"));
			h.text.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	class Holder {
		CheckBox ck;
		TextView label, text;
	}
}
