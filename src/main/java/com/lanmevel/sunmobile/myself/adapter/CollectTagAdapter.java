/*
 * Lays a flat list of Rank tags out three per row as checkable buttons and reports each toggle to
 * a SimpleResultBack. getCount and getItem split the list into row slices. getItem also marks as
 * checked any Rank whose id appears in tagIdList. getView draws each slice and hooks click
 * handlers that flip a Rank's flag, pass it to the callback and redraw. The Rank objects in list
 * are changed in place, so flags persist across redraws and can be seen by whoever owns the list.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;

import java.util.ArrayList;
import java.util.List;

public class CollectTagAdapter extends BaseAdapter {
	private Context context;
	private List<Rank> list;
	private LayoutInflater mInflater;
	private ViewHolder holder;
	/**
	 * Ids that start out checked; getItem only ever sets flags to true from this list, never to
	 * false.
	 */
	private List<Integer> tagIdList;
	private Drawable trueDr;
	private Drawable falseDr;
	private SimpleResultBack simpleResultBack;
	

	public CollectTagAdapter(Context context, List<Rank> list, List<Integer> tagIdList,SimpleResultBack simpleResultBack) {
		super();
		this.context = context;
		this.list = list;
		this.tagIdList = tagIdList;
		this.simpleResultBack = simpleResultBack;
		mInflater = LayoutInflater.from(context);
		trueDr = context.getResources().getDrawable(R.drawable.check_true);
		// setBounds is needed because setCompoundDrawables, unlike its IntrinsicBounds variant,
		// draws with the drawable's current bounds, which would otherwise be empty.
		trueDr.setBounds(0, 0, trueDr.getMinimumWidth(),
				trueDr.getMinimumHeight());
		falseDr = context.getResources().getDrawable(R.drawable.check_false);
		falseDr.setBounds(0, 0, falseDr.getMinimumWidth(),
				falseDr.getMinimumHeight());
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<Rank> getList() {
		return list;
	}

	public void setList(List<Rank> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Counts rows of three buttons, rounded up: 7 tags give 7 % 3 = 1, so (7 - 1) / 3 + 1 = 3
		// rows, while 6 tags give exactly 2.
		return list.size() % 3 == 0 ? list.size() / 3
				: (list.size() - list.size() % 3) / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		// Builds a fresh slice of up to three entries for this row on each call. With 7 tags, row
		// 1 covers indices 3 to 5, since 6 is not above 6. For row 2, 9 > 6, so the slice stops at
		// 7 and holds index 6 only.
		List<Rank> ranks = new ArrayList<Rank>();
		for (int i = position * 3; i < ((position + 1) * 3 > list.size() - 1 ? list
				.size() : (position + 1) * 3); i++) {
			for (int j = 0; j < tagIdList.size(); j++) {
				if (tagIdList.get(j) == list.get(i).getId()) {
					list.get(i).setFlag(true);
				}
			}
			ranks.add(list.get(i));
		}
		return ranks;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.collecttag_item, null);
			holder = new ViewHolder();
			holder.button1 = (Button) convertView
					.findViewById(R.id.button1);
			holder.button2 = (Button) convertView
					.findViewById(R.id.button2);
			holder.button3 = (Button) convertView
					.findViewById(R.id.button3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three buttons are made visible first because a recycled row may have had some
		// hidden; the size checks below then hide the ones past the slice's end.
		holder.button1.setVisibility(View.VISIBLE);
		holder.button2.setVisibility(View.VISIBLE);
		holder.button3.setVisibility(View.VISIBLE);
		final List<Rank> ranks = (List<Rank>) getItem(position);
		if (ranks.size() >= 1) {
			holder.button1.setText(ranks.get(0).getName());
			holder.button2.setVisibility(View.INVISIBLE);
			holder.button3.setVisibility(View.INVISIBLE);
			if (ranks.get(0).isFlag()) {
				holder.button1.setCompoundDrawables(null, null, trueDr, null);
			} else {
				holder.button1.setCompoundDrawables(null, null, falseDr, null);
			}
		}
		if (ranks.size() >= 2) {
			holder.button2.setText(ranks.get(1).getName());
			holder.button2.setVisibility(View.VISIBLE);
			holder.button3.setVisibility(View.INVISIBLE);
			if (ranks.get(1).isFlag()) {
				holder.button2.setCompoundDrawables(null, null, trueDr, null);
			} else {
				holder.button2.setCompoundDrawables(null, null, falseDr, null);
			}	
		}
		if (ranks.size() == 3) {
			holder.button3.setText(ranks.get(2).getName());
			holder.button3.setVisibility(View.VISIBLE);
			if (ranks.get(2).isFlag()) {
				holder.button3.setCompoundDrawables(null, null, trueDr, null);
			} else {
				holder.button3.setCompoundDrawables(null, null, falseDr, null);
			}
		}
		
		// Each listener captures this bind's ranks slice, so it toggles the same Rank objects the
		// row shows. After the flip, notifyDataSetChanged rebinds the rows, and getItem again sets
		// the flag to true for any id still in tagIdList. So unchecking an entry whose id is in
		// that list shows it checked again on the redraw.
		holder.button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleResultBack != null) {
					if(ranks.size() >= 1){
						ranks.get(0).setFlag(!ranks.get(0).isFlag());
						simpleResultBack.resultBack(ranks.get(0));
						notifyDataSetChanged();
					}
				}
			}
		});
		holder.button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleResultBack != null) {
					if(ranks.size() >= 2){
						ranks.get(1).setFlag(!ranks.get(1).isFlag());
						simpleResultBack.resultBack(ranks.get(1));
						notifyDataSetChanged();
					}
				}
			}
		});
		holder.button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simpleResultBack != null) {
					if(ranks.size() >= 3){
						ranks.get(2).setFlag(!ranks.get(2).isFlag());
						simpleResultBack.resultBack(ranks.get(2));
						notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private Button button1;
		private Button button2;
		private Button button3;
	}
}
