/*
 * Binds a list of Activities entries to activities_item rows, showing the start and end dates, the
 * name, the sign-up total and a remote image. Rows are recycled through a holder kept in each
 * view's tag.
 */
package com.lanmevel.sunmobile.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerio.util.image.ImageManager2;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Activities;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

/**
 * 精彩活动适配器
 */
public class ActivitiesAdapter extends BaseAdapter {
	Context context;
	List<Activities>lt;
	/**
	 * Holder of the most recently bound row; getView reassigns it on every call.
	 */
	MyHoder h;
	public ActivitiesAdapter(List<Activities>lt,Context context){
		this.lt=lt;
		this.context=context;
		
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
		LayoutInflater inflater=LayoutInflater.from(context);
		if(convertView==null){
			convertView=inflater.inflate(R.layout.activities_item, null);
			h=new MyHoder();
			h.img_course=(ImageView)convertView.findViewById(R.id.img_course);
			h.tv_startDate=(TextView)convertView.findViewById(R.id.tv_startDate);
			h.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			h.tv_endDate=(TextView)convertView.findViewById(R.id.tv_endDate);
			h.tv_mun=(TextView)convertView.findViewById(R.id.tv_mun);
			convertView.setTag(h);
		}else{
			h=(MyHoder)convertView.getTag();
		}
		h.tv_startDate.setText(lt.get(position).getStartDate());
		h.tv_endDate.setText(lt.get(position).getEndDate());
		h.tv_name.setText(lt.get(position).getName());
		// Appending "" turns the total into text; setText with a bare int would treat it as a
		// string resource id.
		h.tv_mun.setText(lt.get(position).getSignTotal()+"");
		h.img_course.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image URL is GameURL.URL joined with the entry's relative path, and kecheng_bg is
		// passed as the default image.
		ImageManager2.from(context).displayImage(h.img_course, GameURL.URL+lt.get(position).getImg(),R.drawable.kecheng_bg);
		return convertView;
	}
	
	class MyHoder{
		ImageView img_course;
		TextView tv_startDate,tv_name,tv_endDate,tv_mun;
	}

}
