/*
 * Binds one input row per blank of the question at position and stores typed text in that
 * question's textMap, keyed by blank index. The constructor builds textMap once from the saved
 * answer string, so reopening a question shows earlier input. Each edit also updates the
 * question's entry in ExaminationIndexActivity.jdMap. The entry is added when any blank has text
 * and removed when all blanks are empty. Editing is allowed only while canEdit holds; otherwise
 * the fields are read-only.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.ExaminationObj;
import com.lanmevel.sunmobile.entity.QuestionObj;
import com.lanmevel.sunmobile.practice.ExaminationIndexActivity;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 填空题：每个空一行输入框。输入写进当前题目的 textMap（空的序号 -> 内容），
 * 交卷时 ExaminationIndexActivity 从 textMap 取值。
 */
public class ExaminationTkAdapter extends BaseAdapter {
	Context context;
	List<QuestionObj> list;
	List<String> fillBlankOptionList;
	ExaminationObj eobj;
	/**
	 * The index of the question in list, fixed for this adapter's lifetime.
	 */
	int position;

	public ExaminationTkAdapter(Context context, List<QuestionObj> list, List<String> fillBlankOptionList,
			ExaminationObj eobj, QuestionObj questionObj, int position) {
		this.context = context;
		this.list = list;
		this.fillBlankOptionList = fillBlankOptionList;
		this.eobj = eobj;
		this.position = position;
		QuestionObj question = list.get(position);
		// Only a question without a textMap is seeded, so input already in the map is never
		// overwritten by the saved answer.
		if (question.getTextMap() == null) {
			question.setTextMap(new HashMap<Integer, String>());
			// 已作答的答案各空之间用分隔符连接，先放进 textMap
			if (!StrUtils.isEmpty(question.getAnswer())) {
				// Each piece becomes one blank: an answer containing two separators yields blanks
				// 0, 1 and 2.
				String[] split = question.getAnswer().split(
						"\\|\\-\\|\\-\\|5\\|\\-\\|\\-\\|1\\|-\\|\\-\\|0\\|\\_\\|\\_\\|");
				if (split.length > 0) {
					for (int i = 0; i < split.length; i++) {
						question.getTextMap().put(i, split[i]);
					}
				}
			}
		}
	}

	/**
	 * 问卷未提交，或考试未开始、不合格且可重考时可以填写
	 */
	private boolean canEdit() {
		if ("QUESTIONNAIRE".equals(eobj.getSaveType())) {
			// A questionnaire stays editable until it has an attempt id other than empty or "0".
			return StrUtils.isEmpty(eobj.getActAttId()) || "0".equals(eobj.getActAttId());
		}
		// An exam is editable when it has not started, or when it failed and getRepeatInd() is 1.
		return "NOTSTART".equals(eobj.getStatus())
				|| ("F".equals(eobj.getStatus()) && eobj.getRepeatInd() == 1);
	}

	@Override
	public int getCount() {
		return fillBlankOptionList == null ? 0 : fillBlankOptionList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return fillBlankOptionList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup parent) {
		// 每次新建，输入监听只对应这一个空
		View view = LayoutInflater.from(context).inflate(R.layout.training_tk_item, null);
		TextView ex_tk_title = (TextView) view.findViewById(R.id.ex_tk_title);
		EditText ex_tk_content = (EditText) view.findViewById(R.id.ex_tk_content);
		ex_tk_title.setText("填空" + (arg0 + 1));
		final QuestionObj question = list.get(position);
		String text = question.getTextMap().get(arg0);
		// setText runs before the watcher is attached, so filling in saved text touches neither
		// textMap nor jdMap.
		ex_tk_content.setText(text == null ? "" : text);
		if (canEdit()) {
			ex_tk_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The question object is the one held in list, so the text survives after this
					// row view is discarded and rebuilt.
					question.getTextMap().put(arg0, s.toString());
					// 任一空有内容即算已答
					boolean answered = false;
					for (String value : question.getTextMap().values()) {
						if (!StrUtils.isEmpty(value)) {
							answered = true;
						}
					}
					if (answered) {
						// Both the key and the value are the question index.
						ExaminationIndexActivity.jdMap.put(position, position);
					} else {
						ExaminationIndexActivity.jdMap.remove(position);
					}
				}
			});
		} else {
			// The field is made unfocusable, so the keyboard never opens and the shown answer
			// cannot be changed.
			ex_tk_content.setFocusable(false);
		}
		return view;
	}
}
