/*
 * Feeds announcement items to a list view, one row per Announ in the list passed in. getView
 * reuses recycled rows through the Holder tag. It then fills each row with an icon loaded from the
 * server base URL plus the item's icon path, the title, a relative date text, and the comment and
 * like counts.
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

/**
 * 公告页面适配器
 */
public class AnnounList_Adapter extends BaseAdapter{
	/**
	 * Kept by reference, not copied, so the caller's later changes show once notifyDataSetChanged
	 * is called.
	 */
	List<Announ> announs;//公告集合
	Context context;

	public AnnounList_Adapter( List<Announ> announs,Context context) {
		this.announs = announs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return announs.size();
	}

	@Override
	public Object getItem(int position) {
		return announs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Holder holder = null;
		// Only a new row is inflated and searched for its views; a recycled row already carries
		// its Holder as its tag, which saves the findViewById calls.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.announlist_adapter_item, null);
			
			holder = new Holder();
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);

			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		// 图片加载
		AbImageDownloader mAbImageDownloader = null;
		// A new downloader is built on each getView call, set to the loading drawable and a 96dp
		// square size before it displays the icon.
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.four);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setWidth((int) context.getResources()
				.getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.setHeight((int) context.getResources()
				.getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.display(holder.imageView1, GameURL.URL + announs.get(position).getIcon());
		
		//公告信息
		holder.textView1.setText(announs.get(position).getTitle());
		String ss = AbDateUtil.formatDateStr2Desc(announs.get(position).getCreateDate(), "");
		holder.textView2.setText(ss);
		// The counts are appended to an empty string because passing an int to setText would be
		// read as a string resource id.
		holder.textView3.setText(announs.get(position).getCommentTotal()+"");
		holder.textView4.setText(announs.get(position).getZanTotal()+"");
		

		return convertView;
	}
	
	class Holder{
		ImageView imageView1;
		TextView textView1,textView2,textView3,textView4;
	}

}
