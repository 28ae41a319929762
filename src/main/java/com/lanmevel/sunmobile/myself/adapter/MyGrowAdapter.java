/*
 * Shows GrowDate entries as date rows for a picker. type 1 shows year and month, and any other
 * type shows only the year. Tapping a row passes its position and the TextView given to the
 * constructor to GetPosition.setPosition. The caller can then act on that fixed view, for example
 * by setting its text from list.get(position).
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.GrowDate;

import java.util.List;

/**
 * 我的成长的适配器
 */
public class MyGrowAdapter extends BaseAdapter {
	Context context;
	List<GrowDate> list;
	myOnClikListener listener;
	GetPosition getposition;
	int type;
	/**
	 * Callback for row taps. It gets the tapped position and the TextView passed to the
	 * constructor, not the row's own view.
	 */
	public interface GetPosition {
		public void setPosition(int position, TextView tv);
	}

	private class MyHolder {
		TextView tv_date;
	}

	/**
	 * A TextView supplied by the caller. The adapter never changes it; it only hands it to
	 * GetPosition on each tap.
	 */
	TextView tv;

	public MyGrowAdapter(List<GrowDate> list, Context context,
			GetPosition getposition, TextView tv, int type) {

		this.context = context;
		this.getposition = getposition;
		this.list = list;
		this.type = type;
		this.tv = tv;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		View view;
		if (convertView != null) {
			view = convertView;
			holder = (MyHolder) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.grow_window_item, null);
			holder = new MyHolder();
			TextView tv_date = (TextView) view.findViewById(R.id.tv_grow_window);
			holder.tv_date = tv_date;
			view.setTag(holder);
		}
		// The unit suffixes are added straight after the numbers; any type other than 1 uses the
		// year-only format.
		if (type == 1) {
			holder.tv_date.setText(list.get(position).getYear() + "年"
					+ list.get(position).getMonth() + "月");
		} else {
			holder.tv_date.setText(list.get(position).getYear() + "年");
		}

		// A new listener is made on each bind so that a recycled row reports its current position.
		// The field keeps only the most recent one. getposition must be non-null, or a tap throws.
		listener = new myOnClikListener(position);
		holder.tv_date.setOnClickListener(listener);
		return view;
	}

	public class myOnClikListener implements View.OnClickListener {

		private int position;

		public myOnClikListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			getposition.setPosition(position, tv);
		}
	}

}
