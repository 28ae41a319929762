/*
 * Adapter that binds ProjectObj entries to grid cells showing the name, an image loaded from
 * GameURL.URL plus the img path, and a check image that reflects addedInd. Binding also writes
 * shared state: each marked entry's id is put into GameURL.map under its position, and
 * HeadActivity.ii goes up by one for a marked entry and down by one for an unmarked one. The list
 * is shared with HeadActivity, which changes it and calls notifyDataSetChanged.
 */
package com.lanmevel.sunmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.entity.ProjectObj;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class HeadMoreAdapter extends BaseAdapter {
	/**
	 * Kept as a field but reassigned on every getView call, so it only refers to the cell
	 * currently being bound.
	 */
	MyHodler holder = null;
	List<ProjectObj> objs;
	Context context;

	public HeadMoreAdapter(List<ProjectObj> objs, Context context) {
		this.context = context;
		this.objs = objs;
	}

	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public Object getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not the project id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView != null) {
			view = convertView;
			holder = (MyHodler) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.head_more_gv_item, null);
			holder = new MyHodler();
			TextView name = (TextView) view
					.findViewById(R.id.head_more_item_name);
			ImageView img = (ImageView) view
					.findViewById(R.id.head_more_item_img);
			ImageView head_more_check = (ImageView) view
					.findViewById(R.id.head_more_check);
			holder.name = name;
			holder.img = img;
			holder.head_more_check = head_more_check;
			view.setTag(holder);
		}
		
		
		// getView runs each time the grid draws or redraws a cell, so ii shifts on every bind, not
		// once per entry. The map only gains or overwrites ids here and never loses them, so a
		// position that is later unmarked keeps its earlier id.
		if (objs.get(position).getAddedInd() == 1) {
			holder.head_more_check.setImageResource(R.drawable.head_set_true);
			GameURL.map.put(position, String.valueOf(objs.get(position).getId()));
			HeadActivity.ii++;
		} else {
			HeadActivity.ii--;
			holder.head_more_check.setImageResource(R.drawable.head_set_false);
		}
		holder.name.setText(objs.get(position).getAppName());
		String path = objs.get(position).getImg();
		String ImagePath = GameURL.URL+path;
		// A new downloader is made per bind, with the loading drawable shown until the image
		// arrives and a square size taken from common_measure_96dp in pixels.
		AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.four);
        //设置显示图片类型
        mAbImageDownloader.setType(1);
        int width=(int) context.getResources().getDimension(R.dimen.common_measure_96dp);
        int high=(int)context.getResources().getDimension(R.dimen.common_measure_96dp);
        mAbImageDownloader.setWidth(width);
        mAbImageDownloader.setHeight(high);
        mAbImageDownloader.display(holder.img, ImagePath);
		return view;
	}

	/**
	 * Caches the name, image and check views of a cell, stored in its tag for reuse.
	 */
	private class MyHodler {
		TextView name;
		ImageView img;
		ImageView head_more_check;
	}
}
