/*
 * Binds the options of one TrainingObjeSubmit question, which can be swapped with setQuestion
 * before a refresh. Checked flags come from the shared map under the question's caseId as text,
 * falling back to each option's own flag. Once the question is submitted or overdue, each row
 * shows a bar and a percentage from the option's ratio. After setYesDa, labels found in that
 * string turn green.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.TrainingChoiceOption;
import com.lanmevel.sunmobile.entity.TrainingObjeSubmit;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.List;
import java.util.Map;

/**
 * 训练营选择题的选项：勾选框、选项号；作答后（或过期）显示每个选项被选的百分比，
 * setYesDa 之后正确选项标成绿色。勾选状态从 map（题目caseId -> "true"/"false"）读取。
 */
public class TrainingObjAdapter extends BaseAdapter {
	TrainingObjeSubmit question;
	Context context;
	/**
	 * The key is the caseId as a string, and the value lists "true" or "false" by option index.
	 */
	Map<String, List<String>> map;
	/**
	 * A null or empty value leaves every label grey.
	 */
	String yesDa;

	public TrainingObjAdapter(TrainingObjeSubmit question, Context context, Map<String, List<String>> map,
			String choiceAnswer) {
		this.question = question;
		this.context = context;
		this.map = map;
	}

	public TrainingObjeSubmit getQuestion() {
		return question;
	}

	public void setQuestion(TrainingObjeSubmit question) {
		this.question = question;
	}

	public void setYesDa(String yesDa) {
		this.yesDa = yesDa;
	}

	@Override
	public int getCount() {
		// A question without a choiceOption list shows zero rows.
		return question.getChoiceOption() == null ? 0 : question.getChoiceOption().size();
	}

	@Override
	public Object getItem(int arg0) {
		return question.getChoiceOption().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.training_select_item, null);
			h = new Holder();
			h.ck = (CheckBox) convertView.findViewById(R.id.training_select_item_ck);
			h.label = (TextView) convertView.findViewById(R.id.training_select_item_a);
			h.answers_rl = (RelativeLayout) convertView.findViewById(R.id.training_select_item_answers_rl);
			h.img = (ImageView) convertView.findViewById(R.id.training_select_item_img);
			h.bai = (TextView) convertView.findViewById(R.id.training_select_item_bai);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		TrainingChoiceOption option = question.getChoiceOption().get(arg0);
		h.label.setText(option.getChopLabel());
		// caseId is converted to text so it matches the map's String keys.
		List<String> lt = map.get(question.getCaseId() + "");
		if (lt != null && lt.size() > arg0) {
			h.ck.setChecked("true".equals(lt.get(arg0)));
		} else {
			h.ck.setChecked(option.getChecked());
		}
		if (question.getSubmitInd() == 1 || "OVERDUE".equals(question.getStatus())) {
			// 百分比条：满宽150dp，按比例缩短，不足1%时保留一小段
			int ratio = (int) option.getRatio();
			float density = context.getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.img.getLayoutParams();
			// The ratio is truncated before use, so 0.6 reads as 0 and gets the short bar. At
			// density 2, ratio 40 gives 150*2*40/100 = 120px and ratio 0 gives 20px.
			params.width = ratio < 1 ? (int) (10 * density) : (int) (150 * density * ratio / 100);
			h.img.setLayoutParams(params);
			h.bai.setText(ratio + "%");
			h.answers_rl.setVisibility(View.VISIBLE);
		} else {
			// Before submission, and while the question is not overdue, the result row is hidden.
			h.answers_rl.setVisibility(View.GONE);
		}
		if (!StrUtils.isEmpty(yesDa) && !StrUtils.isEmpty(option.getChopLabel())
				&& yesDa.contains(option.getChopLabel())) {
			// The match is by substring: a yesDa of "A,C" turns labels A and C green.
			h.label.setTextColor(Color.parseColor("#4CAF50"));
		} else {
			// Grey is set explicitly so recycled rows drop an earlier green.
			h.label.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	class Holder {
		CheckBox ck;
		TextView label, bai;
		RelativeLayout answers_rl;
		ImageView img;
	}
}
