/*
 * Binds a list of Announ items to rows of announlist_adapter_item, and the list is read directly
 * with no copy, so changes to it show after a refresh. Each row shows an image fetched from
 * GameURL.URL plus the item's icon path, the title, a descriptive creation date, the comment and
 * zan totals, and the imageView4 marker, which is shown only when getHasRead() is 0. Rows are
 * recycled through the Handler holder kept in the view tag. One image downloader serves every row.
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
import com.lanmevel.sunmobile.util.AbDateUtil;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class InformActionListAdapter extends BaseAdapter {

	private Context context;
	private List<Announ> lt;
	/**
	 * Built once in the constructor with a placeholder image and type 1, then shared by every row;
	 * getView only sets its size and starts a load.
	 */
	private AbImageDownloader mAbImageDownloader = null;
	public InformActionListAdapter(Context context,List<Announ> lt){
		this.context=context;
		this.lt=lt;
		mAbImageDownloader=new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.zixun_brg);
		mAbImageDownloader.setType(1); 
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
		// On a new row, the inflated views are looked up once and cached in the tag. A recycled
		// convertView gives back its cached holder, so findViewById runs only for new rows.
		Handler h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.announlist_adapter_item, null);
			h = new Handler();
			h.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			h.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			h.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
			h.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			h.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			h.textView4 = (TextView) convertView.findViewById(R.id.textView4);
			convertView.setTag(h);
		}else{
			h=(Handler)convertView.getTag();
		}
		// Both branches are needed because a recycled row may still show the marker from the item
		// it showed before.
		if(lt.get(position).getHasRead()==0){
			h.imageView4.setVisibility(View.VISIBLE);
		}else{
			h.imageView4.setVisibility(View.GONE);
		}
		// Size is set on the shared downloader before each display call; both sides use the 50dp
		// dimension in pixels, truncated to int.
		mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_50dp));
		mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_50dp));
		mAbImageDownloader.display(h.imageView1, GameURL.URL+lt.get(position).getIcon());
		h.textView1.setText(lt.get(position).getTitle());
		// The creation date goes through AbDateUtil.formatDateStr2Desc with an empty second
		// argument, and the returned text is shown as is.
		String ss=AbDateUtil.formatDateStr2Desc(lt.get(position).getCreateDate(), "");
		h.textView2.setText(ss+"");
		// The ints are turned into strings because setText(int) would treat the number as a string
		// resource id and fail to find it.
		h.textView3.setText(lt.get(position).getCommentTotal()+"");;
		h.textView4.setText(lt.get(position).getZanTotal()+"");;
		return convertView;
	}
	class Handler {
		ImageView imageView1;
		ImageView imageView4;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
	}
}
