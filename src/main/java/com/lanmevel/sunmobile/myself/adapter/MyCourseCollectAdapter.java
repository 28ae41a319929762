/*
 * Shows a list of MyCollectList entries, each row built from the entry's getCc() object: image,
 * title, zan and comment totals, date, a completion percent with a circular progress bar, and a
 * marker shown for VIDEO items. Rows are recycled through the Honder holder. The topId field picks
 * one row by id for a gray background; notifyDataSetChanged resets it to the first entry's id.
 * Rows are drawn with the image size fixed once in the constructor to 96dp in pixels.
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
import com.lanmevel.sunmobile.entity.MyCollectList;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbCircleProgressBar;

import java.util.List;

public class MyCourseCollectAdapter extends BaseAdapter {
	List<MyCollectList> lt;
	Context context;
	private AbImageDownloader mAbImageDownloader = null;
	public MyCourseCollectAdapter(List<MyCollectList> lt,Context context) {
		this.lt = lt;
		this.context = context;
		mAbImageDownloader=new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.four);
		mAbImageDownloader.setType(1); 
		
		mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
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
		Honder h;
		if (convertView == null) {
			h = new Honder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myoursecollectcdapter, null);
			h.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			h.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			h.date = (TextView) convertView.findViewById(R.id.date);
			h.tv_complete = (TextView) convertView
					.findViewById(R.id.tv_complete);
			h.textView5 = (TextView) convertView.findViewById(R.id.textView5);
			h.rl_Bar1 = (RelativeLayout) convertView.findViewById(R.id.rl_Bar1);
			h.textView4 = (TextView) convertView.findViewById(R.id.textView4);
			h.rrelatsss = (RelativeLayout) convertView.findViewById(R.id.rrelatsss);
			h.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			h.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			h.abCircleProgressBar1 = (AbCircleProgressBar) convertView.findViewById(R.id.abCircleProgressBar1);
			convertView.setTag(h);
		} else {
			h = (Honder) convertView.getTag();
		}
		
		// An equals call on getRescode(); a null rescode would throw here. Only the exact text
		// VIDEO shows imageView2.
		if(lt.get(position).getCc().getRescode().equals("VIDEO")){
			h.imageView2.setVisibility(View.VISIBLE);
		}else{
			h.imageView2.setVisibility(View.GONE);
		}
		h.imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		mAbImageDownloader.display(h.imageView1, GameURL.URL+lt.get(position).getCc().getImg());
		h.textView1.setText(lt.get(position).getCc().getTitle());
		h.textView4.setText(lt.get(position).getCc().getZanTotal()+"");
		h.textView3.setText(lt.get(position).getCc().getCommentTotal()+"");
		h.date.setText(lt.get(position).getCc().getCreatedate());
		
		// getComplete() is text, so the percent label is that text plus a percent sign. Only the
		// exact text 0 hides the bar and textView5; for example, 45 shows 45% and a visible bar.
		h.tv_complete.setText(lt.get(position).getCc().getComplete()+"%");
		if("0".equals(lt.get(position).getCc().getComplete())){
			h.rl_Bar1.setVisibility(View.GONE);
			h.textView5.setVisibility(View.GONE);
		}else{
			h.rl_Bar1.setVisibility(View.VISIBLE);
			h.textView5.setVisibility(View.VISIBLE);
		}
		// parseInt requires getComplete() to hold a plain integer; any other text throws
		// NumberFormatException while the row is being bound.
		h.abCircleProgressBar1.setProgress(Integer.parseInt(lt.get(position).getCc().getComplete()));
		// The background is set on the grandparent of rrelatsss, so the layout nesting in
		// myoursecollectcdapter must keep at least two parents above that view.
		View view=(View)h.rrelatsss.getParent().getParent();
		// Before any notifyDataSetChanged, topId is -1, and the row at position 0 claims it with
		// its own id. After that, only the row with a matching id is gray; for ids [7,3,9] the row
		// for 7 stays gray wherever it appears.
		if((position==0&&topId==-1)||topId==lt.get(position).getId()){
			topId=lt.get(position).getId();
			view.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
	
	
	class Honder {
		ImageView imageView1;
		TextView textView1;
		TextView date;
		TextView tv_complete;
		TextView textView5;
		RelativeLayout rl_Bar1;
		TextView textView4;
		RelativeLayout rrelatsss;
		TextView textView3;
		ImageView imageView2;
		AbCircleProgressBar abCircleProgressBar1;

	}
	
	
	/**
	 * Starts at -1, meaning no row is chosen yet; entry ids are compared against it.
	 */
	private int topId=-1;
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after super, so the first entry's id becomes topId whenever the list is non-empty;
		// for an empty list the old value is kept.
		if(lt!=null&&getCount()>0){
			topId=lt.get(0).getId();
		}
	}

}
