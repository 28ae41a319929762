/*
 * Shows each string of the list as one row of public_head_message_item, reusing recycled rows and
 * only replacing their text.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;

import java.util.List;

/**
 * 顶部消息弹窗的消息列表，每行一条消息文字
 */
public class HeadMessageAdapter extends BaseAdapter {
	Context context;
	List<String> list;

	public HeadMessageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; the row count follows its current size.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.public_head_message_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.public_head_message_text);
		text.setText(list.get(arg0));
		return convertView;
	}
}
