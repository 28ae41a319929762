/*
 * Binds a list of Course objects to list rows, filling each row with a remote cover image, name,
 * date, completion percentage, like and comment counts, and a circular progress bar set from the
 * completion value. One row is highlighted. topId holds that course's id and starts at -1 so that
 * row 0 claims the highlight on the first bind. notifyDataSetChanged resets topId to the first
 * course's id. Rows are reused through a holder stored as the view's tag.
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
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbCircleProgressBar;

import java.util.List;

public class YESDownlodAdapter extends BaseAdapter {
	Context context;
	/**
	 * Id of the highlighted course; -1 means none is chosen yet, which lets position 0 take the
	 * highlight in getView.
	 */
	private int topId=-1;
	 /**
	  * Caches a row's child views so a reused row skips findViewById; it is attached with setTag
	  * and read back with getTag.
	  */
	 class Honder
	 {
		 TextView textView1,textView2,textView3,textView4,textView5,tv_complete;
		 ImageView imageView1;
		 AbCircleProgressBar abCircleProgressBar1;//环形下载进度条
		  RelativeLayout rl_Bar1;
		  RelativeLayout rrelatsss;
	 }
	  /**
	   * Keeps the caller's list reference, and getCount and getView read it on each call, so edits
	   * to that list appear after notifyDataSetChanged.
	   */
	  public YESDownlodAdapter(List<Course> lt ,Context context) { // 构造函数
		super();
		this.lt = lt;
		this.context=context;
	}
	List<Course>lt;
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
			Honder honder;
			  if (convertView==null) {
				  convertView=LayoutInflater.from(context).inflate(R.layout.yesdownload , null);
				  honder=new Honder();
				  honder.rrelatsss=(RelativeLayout)convertView.findViewById(R.id.rrelatsss);
				  honder.imageView1=(ImageView)convertView.findViewById(R.id.imageView1);
				  honder.textView1=(TextView)convertView.findViewById(R.id.textView1);
				  honder.textView2=(TextView)convertView.findViewById(R.id.date);
				  honder.textView4=(TextView)convertView.findViewById(R.id.textView4);
				  honder.textView3=(TextView)convertView.findViewById(R.id.textView3);
				  honder.rl_Bar1=(RelativeLayout)convertView.findViewById(R.id.rl_Bar1);//下载进度条
		    	  honder.textView5=(TextView)convertView.findViewById(R.id.textView5);//已完成
		    	  honder.tv_complete=(TextView)convertView.findViewById(R.id.tv_complete);//完成度
		    	honder.abCircleProgressBar1=(AbCircleProgressBar)convertView.findViewById(R.id.abCircleProgressBar1);
				  convertView.setTag(honder);//保存起来
			}
			else {
				 honder=(Honder)convertView.getTag();//获取对象
			}
		    	// The progress layout and completed label are hidden on every bind, so a reused
		    	// row cannot carry them over from another course.
		    	honder.rl_Bar1.setVisibility(View.GONE);//下载进度条
		    	honder.textView5.setVisibility(View.GONE);//已完成
			  // A new downloader is built for each bind; it shows drawable four until the image at
			  // GameURL.URL plus the course image path loads, sized to the 96dp dimension.
			  AbImageDownloader	mAbImageDownloader = new AbImageDownloader(context);
			  mAbImageDownloader.setLoadingImage(R.drawable.four);//缺省图片
			  mAbImageDownloader.setType(1);
			  mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
			  mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
			  mAbImageDownloader.display(honder.imageView1, GameURL.URL+lt.get(position).getCourseImg());//获取网络图片
			  honder.textView1.setText(lt.get(position).getName());
			  honder.textView2.setText(lt.get(position).getCreateDate());
			  honder.tv_complete.setText(lt.get(position).getAccomplish()+"%");
			  honder.textView4.setText(lt.get(position).getZanTotal()+"");
			  honder.textView3.setText(lt.get(position).getCommentTotal()+"");
			  // The completion text is parsed as an int, so "45" gives progress 45 beside the
			  // label "45%", while a non-integer string makes parseInt throw
			  // NumberFormatException.
			  honder.abCircleProgressBar1.setProgress(Integer.parseInt(lt.get(position).getAccomplish()));
			 
			  // The background goes on the grandparent of rrelatsss, so the layout must nest
			  // rrelatsss two levels below a View for this cast to work.
			  View view = (View) honder.rrelatsss.getParent().getParent();// 获取于 listView item 同级的父布局
			  // Because && binds tighter than ||, this reads (position 0 and nothing highlighted
			  // yet) or (this course is the highlighted one). For example, with topId -1 and row 0
			  // holding id 7, topId becomes 7 and rows with other ids turn white.
			  if (position == 0&&topId==-1||topId == lt.get(position).getId()) {// 高亮首项或当前选中项
				  topId = lt.get(position).getId();
					view.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
				}else{
					 view.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
			return convertView;
		}
		  @Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
				// The guard keeps get(0) from running on a null or empty list; an empty list
				// leaves topId unchanged.
				if (lt!=null && getCount()>0) {
					topId=lt.get(0).getId();
				}
			}
}
