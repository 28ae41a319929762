/*
 * Binds a list of collect labels to rows showing each label's name and a check image, reusing row
 * views through a tag-held holder.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyCollectLabelItem;

import java.util.List;

/**
 * 收藏标签列表的适配器：标签名称和是否选中
 */
public class MyCollectLabelAdapter extends BaseAdapter {
	private List<MyCollectLabelItem> lt;
	private Activity activity;

	/**
	 * Keeps the caller's list, not a copy, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	public MyCollectLabelAdapter(List<MyCollectLabelItem> lt, Activity activity) {
		this.lt = lt;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return lt.size();
	}

	@Override
	public Object getItem(int position) {
		return lt.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Honder h;
		// A new row is inflated only when there is none to reuse; recycled rows already carry
		// their holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mycollectlabeladapter, null);
			h = new Honder();
			h.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			h.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(h);
		} else {
			h = (Honder) convertView.getTag();
		}
		h.textView1.setText(lt.get(position).getName());
		// isNotChecked为true的标签是选中的，保存时提交的就是这些标签
		if (lt.get(position).isNotChecked()) {
			h.imageView1.setImageResource(R.drawable.check_true);
		} else {
			h.imageView1.setImageResource(R.drawable.check_false);
		}
		return convertView;
	}

	/**
	 * Holds a row's two child views so findViewById runs once per inflated row, not on every bind.
	 */
	class Honder {
		TextView textView1;
		ImageView imageView1;
	}
}
