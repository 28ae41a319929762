/*
 * Binds a list of MyExamination entries to examination_item rows, reusing each row's views through
 * a Holder tag. Status codes become Chinese labels, and the button text depends on whether the
 * exam has started. Tapping the button reports the row index to the getPosition callback given in
 * the constructor, which decides what to open.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyExamination;

import java.util.List;

/**
 * 考试列表：考试名称、状态，右侧按钮直接进入试题
 */
public class ExaminationAdapter extends BaseAdapter {
	List<MyExamination> lt;
	Context context;
	/**
	 * Receives button taps and must be non-null, or a tap throws.
	 */
	getPosition position;

	/**
	 * 行内按钮点击时回调，参数为行号
	 */
	public interface getPosition {
		void setPosition(int position);
	}

	public ExaminationAdapter(List<MyExamination> lt, Context context, getPosition position) {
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
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.examination_item, null);
			h = new Holder();
			h.ex_item_name = (TextView) convertView.findViewById(R.id.ex_item_name);
			h.ex_item_status = (TextView) convertView.findViewById(R.id.ex_item_status);
			h.ex_come = (TextView) convertView.findViewById(R.id.ex_come);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		MyExamination exam = lt.get(arg0);
		h.ex_item_name.setText(exam.getName());
		String status = exam.getStatus();
		// Only NOTSTART offers to enter. Every other status, including unknown codes, offers to
		// view the paper.
		if ("NOTSTART".equals(status)) {
			h.ex_item_status.setText("未开始");
			h.ex_come.setText("进入考试");
		} else {
			if ("F".equals(status)) {
				h.ex_item_status.setText("不合格");
			} else if ("P".equals(status)) {
				h.ex_item_status.setText("已通过");
			} else if ("OVERDUE_F".equals(status)) {
				h.ex_item_status.setText("过期未考");
			} else if ("ASSESSING".equals(status)) {
				h.ex_item_status.setText("评卷中");
			} else {
				// An unmapped code is shown as the raw status string.
				h.ex_item_status.setText(status);
			}
			h.ex_come.setText("查看试卷");
		}
		// The listener is set on every bind, replacing the old one, because a recycled row may now
		// show a different index.
		h.ex_come.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position.setPosition(arg0);
			}
		});
		return convertView;
	}

	class Holder {
		TextView ex_item_name, ex_item_status, ex_come;
	}
}
