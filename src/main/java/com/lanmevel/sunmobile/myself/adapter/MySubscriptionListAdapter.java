/*
 * Binds subscribed content items to rows of mysubscriptionlist_item, showing the title, publish
 * date, an image, a source label and like and comment totals. The item's type and rescode decide
 * which parts show. MOBILE items show the totals and, unless they are articles, an image that
 * opens ReadIntroActivity with the item id when tapped. Other types hide the totals and only label
 * the source. Every field is reset on each bind, because rows are recycled through the holder kept
 * in the view tag.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class MySubscriptionListAdapter extends BaseAdapter {
	private List<MySubscriptionDiscovers> lt;
	private Activity context;
	MyHolder h;
    int id=0;
	String name="";
	public MySubscriptionListAdapter(List<MySubscriptionDiscovers> lt,Activity context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {	
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mysubscriptionlist_item, null);
			
			h = new MyHolder();
			h.img_map=(ImageView)convertView.findViewById(R.id.img_map);
			h.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			h.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			h.tv_supprtTota=(TextView)convertView.findViewById(R.id.tv_supprtTota);
			h.tv_from=(TextView)convertView.findViewById(R.id.tv_from);
			h.tv_commentTota=(TextView)convertView.findViewById(R.id.tv_commentTota);
			h.rl_zan=(RelativeLayout)convertView.findViewById(R.id.rl_zan);
			h.rl_pinglun=(RelativeLayout)convertView.findViewById(R.id.rl_pinglun);
			convertView.setTag(h);
		} else {
			h = (MyHolder) convertView.getTag();
		}
		h.tv_title.setText(lt.get(position).getName());
		// The click listener is cleared first so a recycled image cannot open the item of its
		// previous row; only the non-article MOBILE branch sets a new one.
		h.img_map.setOnClickListener(null);
		
		// equals is called on the results of getType and getRescode, so both must be non-null for
		// every item.
		if(lt.get(position).getType().equals("MOBILE")){
			if(lt.get(position).getRescode().equals("ARTICLE")){
				h.tv_from.setVisibility(View.GONE);
				h.img_map.setVisibility(View.GONE);
			}else{
				h.tv_from.setText("来自课程");
				h.img_map.setVisibility(View.VISIBLE);
				h.tv_from.setVisibility(View.VISIBLE);
				h.img_map.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the intro screen starts, the shared GameURL.BackName and
						// GameURL.Title fields are set; Title becomes the video intro label for
						// VIDEO and the reading intro label for any other rescode.
						GameURL.BackName=GameURL.BackOK;
						if(lt.get(position).getRescode().equals("VIDEO")){
							GameURL.Title="视频简介";
						}else{
							GameURL.Title="阅读简介";
						}
						
						Intent intent = new Intent(context, ReadIntroActivity.class);
						// The id is passed as a String extra under the key "id".
						intent.putExtra("id", lt.get(position).getId()+"");
						context.startActivity(intent);
					}
				});
			}
	        h.rl_zan.setVisibility(View.VISIBLE);
	        h.rl_pinglun.setVisibility(View.VISIBLE);
	        // The totals are joined to an empty string so setText receives a CharSequence rather
	        // than an int, which would be read as a resource id.
	        h.tv_supprtTota.setText(lt.get(position).getZanTotal()+"");
	        h.tv_commentTota.setText(lt.get(position).getCommentTotal()+"");
		}else{
			if(lt.get(position).getRescode().equals("ARTICLE")){
				h.img_map.setVisibility(View.GONE);
				h.tv_from.setVisibility(View.GONE);
			}else{
				h.img_map.setVisibility(View.VISIBLE);
				h.tv_from.setVisibility(View.VISIBLE);
			}
			// Non-MOBILE rows get the resource label whether or not tv_from is visible.
			h.tv_from.setText("来自资源");
			h.rl_zan.setVisibility(View.GONE);
	    	h.rl_pinglun.setVisibility(View.GONE);
		}
		h.tv_time.setText(lt.get(position).getPublishDate());
		// The image is loaded into img_map even when the article branches have hidden it.
		AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.kecheng_bg);
		mAbImageDownloader.setType(2);
		mAbImageDownloader.display(h.img_map, GameURL.URL+lt.get(position).getImg());
		return convertView;
	}

	
	class MyHolder {
		ImageView img_map;
		TextView tv_title;
		TextView tv_supprtTota;
		TextView tv_commentTota;
		TextView tv_time;
		TextView tv_from;
		RelativeLayout rl_zan;
		RelativeLayout rl_pinglun;
	}
}
