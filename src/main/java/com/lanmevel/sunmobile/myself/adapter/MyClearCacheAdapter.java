/*
 * Lists the strings in str as single-choice rows, each with a label and a CheckBox. The index
 * field holds the one selected position, and getView checks only that row's box. A row tap stores
 * its position, reports it through SimpleResultBack and refreshes the list, which moves the check
 * mark.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;

public class MyClearCacheAdapter extends BaseAdapter{
	Context context;
	String[] str;
	private SimpleResultBack resultBack;
	/**
	 * -1 means no row is selected, so no box starts checked; any value outside 0..length-1 has the
	 * same effect.
	 */
	private int index=-1;

	public MyClearCacheAdapter(Context context, String[] str,SimpleResultBack resultBack) {
		this.context=context;
		this.str = str;
		this.resultBack=resultBack;
	}
	@Override
	public int getCount() {
		return str.length;
	}
	@Override
	public Object getItem(int position) {
		return str[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	private class MyHodler {
		TextView tv;
		CheckBox rd;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHodler holder;
		View view;
		if (convertView != null) {
			view = convertView;
			holder = (MyHodler) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.clear_cache_item, null);
			TextView tv = (TextView) view.findViewById(R.id.clear_cache_tv);
			CheckBox rd=(CheckBox)view.findViewById(R.id.clear_cache_rd);
			holder = new MyHodler();
			holder.tv = tv;
			holder.rd = rd;
			view.setTag(holder);
		}
		holder.tv.setText(str[position]);
		// Every row sets its box explicitly, because a recycled view may still be checked from
		// another position.
		if(index==position){
			holder.rd.setChecked(true);
		}else{
			holder.rd.setChecked(false);
		}
		
		final int clickPosition=position;
		// The listener is on the whole row. Tapping the row that is already selected keeps it
		// selected; there is no way to clear the choice back to -1. The callback is optional, but
		// the refresh always runs.
		view.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index=clickPosition;
				if(resultBack!=null){
					resultBack.resultBack(index);
				}
				notifyDataSetChanged();
			}
		});

		return view;
	}
	

}
