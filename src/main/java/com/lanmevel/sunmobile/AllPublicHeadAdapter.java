/*
 * Adapter that binds a list of ProjectList entries to grid cells, each showing the app name and an
 * image loaded from GameURL.URL followed by the entry's img path. It keeps the caller's list by
 * reference, so the owner adds items to it and then calls notifyDataSetChanged. Recycled cells
 * reuse the views cached in a holder stored in the view's tag.
 */
package com.lanmevel.sunmobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class AllPublicHeadAdapter extends BaseAdapter {
	Context context;
	private List<ProjectList> objs;
	GridView public_head_gv;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public AllPublicHeadAdapter(Context context, List<ProjectList> objs,
			android.widget.GridView public_head_gv) {
		this.context = context;
		this.objs = objs;
		this.public_head_gv = public_head_gv;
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
		// The id is just the position, so it does not stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHodler holder;
		// A recycled cell already carries its holder in the tag set below, which avoids repeating
		// the findViewById lookups.
		if (convertView != null) {
			holder = (MyHodler) convertView.getTag();
		} else {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.head_gv_itemss, null);
			holder = new MyHodler();
			TextView name = (TextView) convertView
					.findViewById(R.id.public_gv_item_name);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.public_gv_item_img);
			holder.name = name;
			holder.img = img;
			convertView.setTag(holder);
		}
		holder.name.setText(objs.get(position).getAppName());
		String path = objs.get(position).getImg();
		String ImagePath = GameURL.URL + path;
		// A new downloader is made for every bind; the cell shows the loading drawable until the
		// image arrives.
		AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.four);
		// 设置显示图片类型
		mAbImageDownloader.setType(1);
		// getDimension returns pixels as a float, and the cast truncates it; width and height use
		// the same dimension, so images are requested square.
		int width = (int) context.getResources().getDimension(
				R.dimen.common_measure_96dp);
		int high = (int) context.getResources().getDimension(
				R.dimen.common_measure_96dp);
		mAbImageDownloader.setWidth(width);
		mAbImageDownloader.setHeight(high);
		mAbImageDownloader.display(holder.img, ImagePath);
		return convertView;
	}

	/**
	 * Caches a cell's name and image views so that rebinding a recycled cell only sets their
	 * content.
	 */
	private class MyHodler {
		TextView name;
		ImageView img;
	}
}
