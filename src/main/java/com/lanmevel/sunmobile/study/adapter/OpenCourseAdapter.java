/*
 * Binds OpenCourse entries to study_opencourse_item rows, each with a round image and a title.
 * Rows are recycled through a holder kept in each view's tag.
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
import com.lanmevel.sunmobile.entity.OpenCourse;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.CircleImageView;

import java.util.List;

public class OpenCourseAdapter extends BaseAdapter {
		List<OpenCourse>lt;
	    Context context;
	
	    public OpenCourseAdapter(List<OpenCourse>lt,Context context){
	    	 this.lt=lt;
	    	 this.context=context;
	    }
		
		public int getCount() {
			return lt.size();
		}
		
		public Object getItem(int position) {
			return lt.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=LayoutInflater.from(context);
			MyHonder h;
			if(convertView==null){
				h=new MyHonder();
				convertView=inflater.inflate(R.layout.study_opencourse_item, null);
				h.img_1=(CircleImageView)convertView.findViewById(R.id.img_1);	
				h.img_isUpdate=(ImageView)convertView.findViewById(R.id.img_isUpdate);
				h.tv_name3=(TextView)convertView.findViewById(R.id.tv_name3);
				convertView.setTag(h);
			}else{
				h=(MyHonder)convertView.getTag();
			}
			// A null or empty image path shows the local drawable one. Otherwise the image is
			// loaded from GameURL.URL plus the path, with one as the default, and the view's
			// default style is turned off and its border colour set to 0.
			if(lt.get(position).getImg()!=null && !lt.get(position).getImg().equals("")){
				ImageManager2.from(context).displayImage(h.img_1, GameURL.URL+lt.get(position).getImg(),R.drawable.one);
				h.img_1.setUseDefaultStyle(false);
				h.img_1.setBorderColor(0);
			}else{
				h.img_1.setImageResource(R.drawable.one);
			}
			h.tv_name3.setText(lt.get(position).getName());
			// A positive total is appended in brackets, so the name "Math" with a total of 3 shows
			// "Math (3)". A total of zero or less shows the name alone.
			if(lt.get(position).getTotal()>0){
				h.tv_name3.setText(lt.get(position).getName()+" "+"("+lt.get(position).getTotal()+")");
			}else{
				h.tv_name3.setText(lt.get(position).getName());
			}
		return convertView;
	}
	private class MyHonder{
		CircleImageView img_1;
		ImageView img_isUpdate;
		TextView tv_name3;
	}
}
