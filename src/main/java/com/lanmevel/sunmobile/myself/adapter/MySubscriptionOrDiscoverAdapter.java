/*
 * Binds subscriptions to cells of mysubscription_item, where an entry with id -1 is drawn as an
 * add cell and every other entry shows its image, name and resource total. The constructor logs
 * each entry's id under the AAA tag. Because the holder stored in the view tag is reused, both
 * branches set the visibility of img_add and rl_add.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.MyLog;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class MySubscriptionOrDiscoverAdapter extends BaseAdapter {
	private List<MySubscriptionDiscovers> lt;
	private Context context;
	MyHolder h;
	public MySubscriptionOrDiscoverAdapter(List<MySubscriptionDiscovers> lt,Context context) {
	  this.lt=lt;
	  this.context=context;
	  // Walks the list once at construction, so lt must be non-null or this throws a
	  // NullPointerException.
	  for(int i=0;i<lt.size();i++){
		  MyLog.d("AAA", lt.get(i).getId()+"");
	  }
	  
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
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mysubscription_item, null);
			
			h = new MyHolder();
			h.img_map=(ImageView)convertView.findViewById(R.id.img_map);
			h.img_add=(ImageView)convertView.findViewById(R.id.img_add);
			h.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			h.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
			h.rl_add=(RelativeLayout)convertView.findViewById(R.id.rl_add);
			convertView.setTag(h);
		} else {
			h = (MyHolder) convertView.getTag();
		}
		
		// id -1 marks the "add subscription" placeholder entry
		if(lt.get(position).getId()==-1){
			// The add cell shows the ico_add3 drawable and hides the name and count block held in
			// rl_add.
			h.img_map.setImageResource(R.drawable.ico_add3);
			h.rl_add.setVisibility(View.GONE);
			h.img_add.setVisibility(View.VISIBLE);
			
		}else{
			h.img_add.setVisibility(View.GONE);
			h.rl_add.setVisibility(View.VISIBLE);
			h.tv_name.setText(lt.get(position).getName());
			// The total is joined to an empty string so setText gets a CharSequence rather than an
			// int resource id.
			h.tv_count.setText(lt.get(position).getResTotal()+"");
			// The scale type is set only in this branch; the add-cell branch leaves whatever scale
			// type the reused view already has.
			h.img_map.setScaleType(ImageView.ScaleType.FIT_XY);
			AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
			mAbImageDownloader.setLoadingImage(R.drawable.kecheng_bg);
			mAbImageDownloader.setType(2);
			mAbImageDownloader.display(h.img_map, GameURL.URL+lt.get(position).getImg());
		}
		return convertView;
	}

	/**
	 * Per-cell cache of the five views in mysubscription_item, stored as the cell view's tag.
	 */
	class MyHolder {
		ImageView img_map;
		ImageView img_add;
		TextView tv_name;
		TextView tv_count;
		RelativeLayout rl_add;
	}
}
