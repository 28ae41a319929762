/*
 * Binds TrainingReadList entries to training_reads_item rows, showing each entry's name beside an
 * icon chosen by its type, with the row's views cached in a Holder.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.TrainingReadList;

import java.util.List;

/**
 * 延伸阅读列表：类型图标（视频或阅读）和名称
 */
public class TrainingReadAdapter extends BaseAdapter {
	Context context;
	List<TrainingReadList> list;

	public TrainingReadAdapter(Context context, List<TrainingReadList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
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
		Holder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.training_reads_item, null);
			h = new Holder();
			h.tra_read_img = (ImageView) convertView.findViewById(R.id.tra_read_img);
			h.tra_read_text_img = (TextView) convertView.findViewById(R.id.tra_read_text_img);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		TrainingReadList read = list.get(arg0);
		h.tra_read_text_img.setText(read.getName());
		// VIDEO 视频；ARTICLE、SCORM、SMCX 都用阅读图标
		if ("VIDEO".equals(read.getType())) {
			h.tra_read_img.setImageResource(R.drawable.video);
		} else {
			// Any type other than VIDEO, including null or unknown values, gets the reading icon.
			// Both branches set an image, so a recycled row is always updated.
			h.tra_read_img.setImageResource(R.drawable.tra_read);
		}
		return convertView;
	}

	class Holder {
		ImageView tra_read_img;
		TextView tra_read_text_img;
	}
}
