/*
 * Backs a GridView of project entries, turning each ProjectList item into a cell with a name and
 * an image. Cells are recycled through a holder stored in the view's tag. Content is filled in
 * only when the grid's current child count equals the position. Entries with id -1 keep a local
 * shape, while the others load a remote image through AbImageDownloader.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class PublicHeadAdapter extends BaseAdapter{

	Activity context;
	/**
	 * The grid this adapter fills; getView reads its child count to decide whether to bind a
	 * cell's content.
	 */
	GridView public_head_gv;
	private List<ProjectList> objs;
	
	public Context getContext() {
		return context;
	}
	public void setContext(Activity context) {
		this.context = context;
	}
	public PublicHeadAdapter(Activity context,List<ProjectList> objs,GridView public_head_gv){
		this.context = context;
		this.objs = objs;
		this.public_head_gv = public_head_gv;
	}
	
	@Override
	public int getCount() {
		return objs.size();
	}

	@Override
	public Object getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyHodler holder;

		// A recycled view already carries its holder in the tag, so inflation and findViewById
		// only run for new cells.
		if (convertView != null) {
			holder = (MyHodler) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.head_gv_item, null);
			holder = new MyHodler();
			TextView name = (TextView) convertView.findViewById(R.id.public_gv_item_name);
			ImageView img = (ImageView) convertView.findViewById(R.id.public_gv_item_img);
			holder.name = name;
			holder.img = img;
			convertView.setTag(holder);
		}	
		
		// The default image and padding are set on every call, so a recycled cell never keeps the
		// previous item's picture.
		holder.img.setImageResource(R.drawable.shape_six);
		holder.img.setPadding(21, 0, 0, 0);
		// Binding happens only when the position equals the number of children already attached;
		// for example, position 3 binds when the grid holds 3 children. Otherwise the cell keeps
		// the default shape, and its name stays whatever the recycled view last showed.
		if(public_head_gv.getChildCount()==position){
			// An id of -1 marks an entry that shows its plain name over the default shape instead
			// of a downloaded image.
			if(objs.get(position).getId()==-1){
				
				holder.name.setText(objs.get(position).getName());
				holder.img.setImageResource(R.drawable.shape_six);
				holder.img.setPadding(21, 0, 0, 0);
			}else{
				holder.name.setText(objs.get(position).getAppName());
				String path = objs.get(position).getImg();
				// The item's img is a path appended directly to the server base URL.
				String ImagePath =(GameURL.URL+path);
		        AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
		        mAbImageDownloader.setLoadingImage(R.drawable.four);
				mAbImageDownloader.setType(1);
				// Width and height are both the 96dp dimension, so the downloaded image is
				// requested square.
				mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
				mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_96dp));
				mAbImageDownloader.display(holder.img, ImagePath);
			}
		}
		return convertView;
		
	}
	private class MyHodler {
		ImageView img;
		TextView name;
	}
}
