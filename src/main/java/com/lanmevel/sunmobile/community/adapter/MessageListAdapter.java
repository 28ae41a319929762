/*
 * Adapter that always reports zero rows, so a list using it stays empty; getItem returns null and
 * getView returns the view it was given.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 消息列表的适配器。消息列表还没有数据来源，所以没有行。
 */
public class MessageListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
