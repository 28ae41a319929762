/*
 * Binds each MyCenterList entry to a row of mysubscriptioncenter_item: a cover image loaded from
 * GameURL.URL plus the entry's image path, the short name, and up to six label TextViews holding
 * the short names of the first entries of its sub list. Rows are reused through the holder stored
 * as the view tag, so every call to getView has to reset the visibility of all six labels, because
 * a recycled view keeps whatever the previous row set. getCount, getItem and getItemId read the
 * list given to the constructor directly, and the position doubles as the item id.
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
import com.lanmevel.sunmobile.entity.MyCenterList;
import com.lanmevel.sunmobile.entity.MySubList;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class MySubscriptionCenterAdapter extends BaseAdapter {
	/**
	 * Backing list held by reference as passed in; changes to it appear in the list only after
	 * notifyDataSetChanged is called.
	 */
	private List<MyCenterList> lt;
	private Context context;
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call, so it only
	 * refers to the right row inside that call.
	 */
	MyHolder h;
	public MySubscriptionCenterAdapter(List<MyCenterList> lt,Context context) {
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
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the XML root are not applied to
			// the row view.
			convertView = inflater.inflate(R.layout.mysubscriptioncenter_item, null);
			
			h = new MyHolder();
			h.img_map=(ImageView)convertView.findViewById(R.id.img_map);
			h.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            h.textView1=(TextView)convertView.findViewById(R.id.textView1);
            h.textView2=(TextView)convertView.findViewById(R.id.textView2);
            h.textView3=(TextView)convertView.findViewById(R.id.textView3);
            h.textView4=(TextView)convertView.findViewById(R.id.textView4);
            h.textView5=(TextView)convertView.findViewById(R.id.textView5);
            h.textView6=(TextView)convertView.findViewById(R.id.textView6);
           
			// Caching the holder in the tag lets a recycled row skip the eight findViewById
			// lookups on later binds.
			convertView.setTag(h);
		} else {
			h = (MyHolder) convertView.getTag();
		}
		// A new downloader is created for each bound row, and it shows the kecheng_bg drawable
		// while the image loads.
		AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.kecheng_bg);
		mAbImageDownloader.setType(2);
		mAbImageDownloader.display(h.img_map, GameURL.URL+lt.get(position).getImg());
		h.tv_name.setText(lt.get(position).getNameShort());
		
        // Labels are filled when the sub list exists and has at least one entry, otherwise hidden.
        if(lt.get(position).getSubList()!=null&&lt.get(position).getSubList().size()>0){
        	if(lt.get(position).getSubList().size()==0){
        		h.textView1.setVisibility(View.GONE);
        		h.textView2.setVisibility(View.GONE);
        		h.textView3.setVisibility(View.GONE);
        		h.textView4.setVisibility(View.GONE);
        		h.textView5.setVisibility(View.GONE);
        		h.textView6.setVisibility(View.GONE);
        	}
          // Visibility follows the sub-list size: with n entries the first n labels are shown and
          // the rest are gone, e.g. size 3 shows textView1 to textView3 and hides textView4 to
          // textView6.
          if(lt.get(position).getSubList().size()==1){
        	  h.textView1.setVisibility(View.VISIBLE);
      		  h.textView2.setVisibility(View.GONE);
      		  h.textView3.setVisibility(View.GONE);
      		  h.textView4.setVisibility(View.GONE);
      		  h.textView5.setVisibility(View.GONE);
      		  h.textView6.setVisibility(View.GONE);
          }
          if(lt.get(position).getSubList().size()==2){
        	  h.textView1.setVisibility(View.VISIBLE);
    		  h.textView2.setVisibility(View.VISIBLE);
    		  h.textView3.setVisibility(View.GONE);
    		  h.textView4.setVisibility(View.GONE);
    		  h.textView5.setVisibility(View.GONE);
    		  h.textView6.setVisibility(View.GONE);
          }
          if(lt.get(position).getSubList().size()==3){
        	  h.textView1.setVisibility(View.VISIBLE);
    		  h.textView2.setVisibility(View.VISIBLE);
    		  h.textView3.setVisibility(View.VISIBLE);
    		  h.textView4.setVisibility(View.GONE);
    		  h.textView5.setVisibility(View.GONE);
    		  h.textView6.setVisibility(View.GONE);
          }
          if(lt.get(position).getSubList().size()==4){
        	  h.textView1.setVisibility(View.VISIBLE);
    		  h.textView2.setVisibility(View.VISIBLE);
    		  h.textView3.setVisibility(View.VISIBLE);
    		  h.textView4.setVisibility(View.VISIBLE);
    		  h.textView5.setVisibility(View.GONE);
    		  h.textView6.setVisibility(View.GONE);
          }
          if(lt.get(position).getSubList().size()==5){
        	  h.textView1.setVisibility(View.VISIBLE);
    		  h.textView2.setVisibility(View.VISIBLE);
    		  h.textView3.setVisibility(View.VISIBLE);
    		  h.textView4.setVisibility(View.VISIBLE);
    		  h.textView5.setVisibility(View.VISIBLE);
    		  h.textView6.setVisibility(View.GONE);
          }
          // Any size of six or more shows all six labels; both inner branches set the same
          // visibility, so entries after the sixth are never displayed.
          if(lt.get(position).getSubList().size()>5){
        	  if(lt.get(position).getSubList().size()==6){
        		  h.textView1.setVisibility(View.VISIBLE);
        		  h.textView2.setVisibility(View.VISIBLE);
        		  h.textView3.setVisibility(View.VISIBLE);
        		  h.textView4.setVisibility(View.VISIBLE);
        		  h.textView5.setVisibility(View.VISIBLE);
        		  h.textView6.setVisibility(View.VISIBLE);
        	  }else{
        		  h.textView1.setVisibility(View.VISIBLE);
        		  h.textView2.setVisibility(View.VISIBLE);
        		  h.textView3.setVisibility(View.VISIBLE);
        		  h.textView4.setVisibility(View.VISIBLE);
        		  h.textView5.setVisibility(View.VISIBLE);
        		  h.textView6.setVisibility(View.VISIBLE);
        	  }
          }
		  
		 // Text is set only on labels made visible above; hidden labels keep the text of whatever
		 // row last used this view.
		 if(lt.get(position).getSubList().size()==1){
			 // Entries are cast to MySubList, so getSubList must hold MySubList objects or this
			 // throws a ClassCastException.
			 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
		 }
		 if(lt.get(position).getSubList().size()==2){
			 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
			 h.textView2.setText(((MySubList) lt.get(position).getSubList().get(1)).getNameShort());
		 }
		 if(lt.get(position).getSubList().size()==3){
			 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
			 h.textView2.setText(((MySubList) lt.get(position).getSubList().get(1)).getNameShort());
			 h.textView3.setText(((MySubList) lt.get(position).getSubList().get(2)).getNameShort());
		 }
		 if(lt.get(position).getSubList().size()==4){
			 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
			 h.textView2.setText(((MySubList) lt.get(position).getSubList().get(1)).getNameShort());
			 h.textView3.setText(((MySubList) lt.get(position).getSubList().get(2)).getNameShort());
			 h.textView4.setText(((MySubList) lt.get(position).getSubList().get(3)).getNameShort());
		 }
		 if(lt.get(position).getSubList().size()==5){
			 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
			 h.textView2.setText(((MySubList) lt.get(position).getSubList().get(1)).getNameShort());
			 h.textView3.setText(((MySubList) lt.get(position).getSubList().get(2)).getNameShort());
			 h.textView4.setText(((MySubList) lt.get(position).getSubList().get(3)).getNameShort());
			 h.textView5.setText(((MySubList) lt.get(position).getSubList().get(4)).getNameShort());
		 }
		 // For seven or more entries only indices 0 to 5 are read, e.g. a sub list of 9 shows its
		 // first six names and drops the last three.
		 if(lt.get(position).getSubList().size()>5){
			 if(lt.get(position).getSubList().size()==6){
				 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
				 h.textView2.setText(((MySubList) lt.get(position).getSubList().get(1)).getNameShort());
				 h.textView3.setText(((MySubList) lt.get(position).getSubList().get(2)).getNameShort());
				 h.textView4.setText(((MySubList) lt.get(position).getSubList().get(3)).getNameShort());
				 h.textView5.setText(((MySubList) lt.get(position).getSubList().get(4)).getNameShort());
				 h.textView6.setText(((MySubList) lt.get(position).getSubList().get(5)).getNameShort());
			 }else{
				 h.textView1.setText(((MySubList) lt.get(position).getSubList().get(0)).getNameShort());
				 h.textView2.setText(((MySubList) lt.get(position).getSubList().get(1)).getNameShort());
				 h.textView3.setText(((MySubList) lt.get(position).getSubList().get(2)).getNameShort());
				 h.textView4.setText(((MySubList) lt.get(position).getSubList().get(3)).getNameShort());
				 h.textView5.setText(((MySubList) lt.get(position).getSubList().get(4)).getNameShort());
				 h.textView6.setText(((MySubList) lt.get(position).getSubList().get(5)).getNameShort());
			 }
		 }
        } else {
        	// All six labels must be hidden here, because a recycled row may still show labels
        	// from an earlier entry that had sub items.
        	h.textView1.setVisibility(View.GONE);
        	h.textView2.setVisibility(View.GONE);
        	h.textView3.setVisibility(View.GONE);
        	h.textView4.setVisibility(View.GONE);
        	h.textView5.setVisibility(View.GONE);
        	h.textView6.setVisibility(View.GONE);
        }
		return convertView;
	}

	/**
	 * Per-row cache of the eight views found in mysubscriptioncenter_item, stored as the row
	 * view's tag.
	 */
	class MyHolder {
		ImageView img_map;
		TextView tv_name;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
		TextView textView6;
	}
}
