/*
 * Binds TrainingIndex entries to training_item rows with a thumbnail, name, category, dates and
 * answer status. The constructor fixes the thumbnail size from the screen width and configures one
 * AbImageDownloader shared by all rows. Each bind resets the image to the placeholder, then asks
 * the downloader to fetch the server image when the entry has one.
 */
package com.lanmevel.sunmobile.practice.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.TrainingIndex;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.util.StrUtils;

import java.util.List;

/**
 * 训练营案例列表：图片、名称、分类、截止日期、更新日期、作答状态
 */
public class TrainingIndexAdapter extends BaseAdapter {
	Context context;
	List<TrainingIndex> list;
	/**
	 * Both values are fixed at construction from the DisplayMetrics passed in.
	 */
	int imgWidth, imgHeight;
	private AbImageDownloader mAbImageDownloader;

	public TrainingIndexAdapter(Context context, List<TrainingIndex> list, DisplayMetrics dm) {
		this.context = context;
		this.list = list;
		// 图片宽为屏幕的四分之一，宽高比 4:3
		imgWidth = dm.widthPixels / 4;
		// A 1080px-wide screen gives 270 by 202, since integer division drops the .5.
		imgHeight = imgWidth * 3 / 4;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.training);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setWidth(imgWidth);
		mAbImageDownloader.setHeight(imgHeight);
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.training_item, null);
			h = new Holder();
			h.training_item_img = (ImageView) convertView.findViewById(R.id.training_item_img);
			h.training_item_title = (TextView) convertView.findViewById(R.id.training_item_title);
			h.training_item_type = (TextView) convertView.findViewById(R.id.training_item_type);
			h.training_item_date = (TextView) convertView.findViewById(R.id.training_item_date);
			h.tra_item_date = (TextView) convertView.findViewById(R.id.tra_item_date);
			h.tra_item_status = (TextView) convertView.findViewById(R.id.tra_item_status);
			// The size is set once per inflated row, and recycled rows keep these params.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) h.training_item_img
					.getLayoutParams();
			params.width = imgWidth;
			params.height = imgHeight;
			h.training_item_img.setLayoutParams(params);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		TrainingIndex training = list.get(arg0);
		h.training_item_title.setText(training.getName());
		h.training_item_type.setText("分类：" + training.getCatalogName());
		h.training_item_date.setText("截止日期：" + training.getEndDate());
		h.tra_item_date.setText("更新：" + training.getModifieddate());
		// OVERDUE takes precedence. NOTSTART or no status means unanswered, and any other value
		// counts as answered.
		if ("OVERDUE".equals(training.getStatus())) {
			h.tra_item_status.setText("过期未答");
		} else if ("NOTSTART".equals(training.getStatus()) || StrUtils.isEmpty(training.getStatus())) {
			h.tra_item_status.setText("未作答");
		} else {
			h.tra_item_status.setText("已作答");
		}
		// The image is reset first so a recycled row never shows the previous entry's image, and
		// entries without an image keep the placeholder.
		h.training_item_img.setImageResource(R.drawable.training);
		if (!StrUtils.isEmpty(training.getImg())) {
			// Image paths are appended to GameURL.URL without adding a separator.
			mAbImageDownloader.display(h.training_item_img, GameURL.URL + training.getImg());
		}
		return convertView;
	}

	class Holder {
		ImageView training_item_img;
		TextView training_item_title, training_item_type, training_item_date, tra_item_date,
				tra_item_status;
	}
}
