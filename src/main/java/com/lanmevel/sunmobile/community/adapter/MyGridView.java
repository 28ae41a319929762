/*
 * An adapter rather than a view: it turns a list of Bitmaps into square thumbnails for a grid, one
 * cell per bitmap in list order.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.util.List;

/**
 * 已选图片的网格：每格一个正方形的缩略图，按列表顺序排列。
 */
public class MyGridView extends BaseAdapter {

	private Context context;
	private List<Bitmap> list;

	public MyGridView(Context context, List<Bitmap> list) {
		this.context = context;
		this.list = list;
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
		// A recycled cell is reused as an ImageView; only a new cell gets its size and crop mode
		// set.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// 边长70dp
			int size = (int) (70 * context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ScaleType.CENTER_CROP);
		}
		// The bitmap is set on every call because a recycled cell may still show another
		// position's image.
		imageView.setImageBitmap(list.get(position));
		return imageView;
	}
}
