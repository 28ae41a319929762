/*
 * Binds a list of Announ entries to grid cells. Each cell shows an image loaded from GameURL.URL
 * plus the entry's icon path, and the entry's title. One AbImageDownloader, set up in the
 * constructor, serves every cell, and cells reuse inflated views through a ViewHolder kept in each
 * view's tag.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Announ;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class MyZXGridView extends BaseAdapter{
	List<Announ> lt;
	Context mContext;
	private AbImageDownloader mAbImageDownloader = null;
	public MyZXGridView(List<Announ> lt2, Context context) {
		lt=lt2;
		mContext=context;
		// The downloader is built once here, so every cell shares the same placeholder, type and
		// target size: the 240dp by 130dp dimensions, converted to pixels.
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.zixun_brg);
		mAbImageDownloader.setType(2);
		mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_240dp));
		mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_130dp));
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
		ViewHolder holder;
		// A new view is inflated only when there is none to recycle; a recycled view already
		// carries its holder in its tag.
		if (convertView==null) {  
			convertView=LayoutInflater.from(mContext).inflate(R.layout.myselfactivity_zixun_item,null);
			holder=new ViewHolder();
			holder.img=(ImageView)convertView.findViewById(R.id.iv_zixunImg);
			holder.tv=(TextView)convertView.findViewById(R.id.tv_zixunName);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
		mAbImageDownloader.display(holder.img,  GameURL.URL+lt.get(position).getIcon());
		holder.tv.setText(lt.get(position).getTitle());
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView tv;

	}
}
