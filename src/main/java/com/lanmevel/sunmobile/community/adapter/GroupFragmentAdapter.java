/*
 * Adapts a list of Group objects to rows showing the group's image, title and member count. Rows
 * are recycled through a ViewHolder stored as the view's tag. One AbImageDownloader, shared by all
 * rows, loads the images and shows a placeholder while they load.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Group;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

/**
 * 我的群组列表：群头像、群名和人数。
 */
public class GroupFragmentAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller show only after notifyDataSetChanged.
	 */
	private List<Group> list;
	private LayoutInflater inflater;
	private AbImageDownloader mAbImageDownloader = null;

	public GroupFragmentAdapter(Context context, List<Group> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		mAbImageDownloader.setType(1);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A row is inflated only when none is offered for reuse; a reused row takes its views from
		// the tag instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groupfragmentadapter, null);
			h = new ViewHolder();
			h.iv_group_img = (ImageView) convertView.findViewById(R.id.iv_group_img);
			h.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
			h.tv_group_total = (TextView) convertView.findViewById(R.id.tv_group_total);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		Group group = list.get(position);
		// The image path is joined to GameURL.URL.
		mAbImageDownloader.display(h.iv_group_img, GameURL.URL + group.getImg());
		h.tv_group_title.setText(group.getTitle());
		// The count gets the 人 suffix, e.g. 12 is shown as "12人".
		h.tv_group_total.setText(group.getPersonTotal() + "人");
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_group_img;
		TextView tv_group_title;
		TextView tv_group_total;
	}
}
