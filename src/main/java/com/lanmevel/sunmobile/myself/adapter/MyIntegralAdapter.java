/*
 * Builds the integral ranking list from MyRankingList entries: rank number, name, total integral
 * and an avatar image loaded from GameURL.URL plus the entry's image path. textView2 gets
 * color_41c9ae when the entry id equals the number parsed from GameURL.UserLog(context)[0], and
 * color_333333 otherwise. Tapping the avatar sets GameURL.BackName and Title and opens
 * PersonalDataActivity with that entry's userId.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.community.PersonalDataActivity;
import com.lanmevel.sunmobile.entity.MyRankingList;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class MyIntegralAdapter extends BaseAdapter{
	private Context context;
	List<MyRankingList> lt;
	public MyIntegralAdapter(Context context,List<MyRankingList> lt){
		this.context=context;
		this.lt=lt;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hoder h;
		if(convertView==null){
			h=new Hoder();
			convertView=LayoutInflater.from(context).inflate(R.layout.myintegraladapter, null);
			h.number=(TextView)convertView.findViewById(R.id.number);
			h.imageView1=(ImageView)convertView.findViewById(R.id.imageView1);
			h.textView1=(TextView)convertView.findViewById(R.id.textView1);
			h.textView2=(TextView)convertView.findViewById(R.id.textView2);
			h.linear=(LinearLayout)convertView.findViewById(R.id.linear);
			convertView.setTag(h);
		}else{
			h=(Hoder)convertView.getTag();
		}
		// A new downloader is built and configured on every bind, with the placeholder, type 1 and
		// a 96dp square size in pixels, before display runs.
		AbImageDownloader mAbImageDownloader=new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.class_head_bg);
		// UserLog is called on every bind, and its first element must parse as an int or parseInt
		// throws. Both color branches are set because recycled rows keep their old color.
		if(lt.get(position).getId()==Integer.parseInt(GameURL.UserLog(context)[0])){
			h.textView2.setTextColor(context.getResources().getColor(R.color.color_41c9ae));
		}else{
			h.textView2.setTextColor(context.getResources().getColor(R.color.color_333333));
		}
		h.number.setText(lt.get(position).getRanking()+"");
		h.textView1.setText(lt.get(position).getName());
		h.textView2.setText(lt.get(position).getTotalIntegral()+"");
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.display(h.imageView1,GameURL.URL+lt.get(position).getImg());
		// The listener captures the final position of this bind and reads lt at click time, so the
		// list must still hold that index when the tap happens.
		h.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PersonalDataActivity.class);
				intent.putExtra("userId", lt.get(position).getId());
				intent.putExtra("ispersonal", "true");
            	// These statics are set just before startActivity so the started screen can read
            	// them; they stay set after it closes.
            	GameURL.BackName="积分";
            	GameURL.Title="个人资料";
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	class Hoder{
		TextView number;
		ImageView imageView1;
		TextView textView1;
		TextView textView2;
		LinearLayout linear;
	}

}
