/*
 * Shows a Rank array as one row per rank in a multi-select list. Each row is a button with the
 * rank name and a check drawable on its right. Tapping a row flips that Rank's flag in place,
 * reports the position through SimpleResultBack and redraws the list. The array is held by
 * reference, so callers see the changed flags.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;

public class ListDialogadapter extends BaseAdapter {
	private Context context;
	private Rank[] ranks;
	private SimpleResultBack simpleResultBack;
	private Drawable falseDr,trueDr;
	public ListDialogadapter(Context context, Rank[] ranks,SimpleResultBack simpleResultBack) {
		this.context = context;
		this.ranks = ranks;
		this.simpleResultBack=simpleResultBack;
		// setCompoundDrawables draws a drawable at its current bounds, so bounds are set here once
		// to the minimum size; without them the icon would have zero size.
		trueDr = context.getResources().getDrawable(R.drawable.check_true);
		trueDr.setBounds(0, 0, trueDr.getMinimumWidth(), trueDr.getMinimumHeight());
		falseDr = context.getResources().getDrawable(R.drawable.check_false);
		falseDr.setBounds(0, 0, falseDr.getMinimumWidth(), falseDr.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return ranks.length;
	}

	@Override
	public Object getItem(int position) {
		return ranks[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no stale state
		// carries over between ranks.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.asklistdialog_item, null);
		final Rank rank = (Rank) getItem(position);
		Button btn = (Button) convertView.findViewById(R.id.textView1);
		btn.setText(rank.getName());

		if (rank.isFlag()) {
			btn.setCompoundDrawables(null, null, trueDr, null);
		} else {
			btn.setCompoundDrawables(null, null, falseDr, null);
		}

		final int i=position;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no callback was supplied, taps do nothing, not even the toggle. Otherwise the
				// flag flips before the callback runs, so the callback already sees the new state.
				// notifyDataSetChanged then redraws the icon.
				if(simpleResultBack!=null){
					rank.setFlag(!rank.isFlag());
					simpleResultBack.resultBack(i);
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}
}
