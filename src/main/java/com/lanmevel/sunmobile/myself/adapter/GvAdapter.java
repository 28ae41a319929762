/*
 * Fills a grid cell per Rank, tinting each cell's image by the value map holds for the rank's id.
 * Each cell shows either the rank name or the yinchang image. The four views found per cell are
 * kept in a holder stored in the view's tag.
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

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Rank;

import java.util.List;
import java.util.Map;

/**
 * 画地为牢Gridview适配器
 */
public class GvAdapter extends BaseAdapter {
	List<Rank> rankList;
	Context context;
	Honer holder;
	int id = -1;
	Map<Integer, Integer> map;

	public GvAdapter(Context context, List<Rank> rankList, Map<Integer, Integer> map) {
		super();
		this.context = context;
		this.rankList = rankList;
		this.map = map;
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new Honer();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gvadapter_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.textView2);
			holder.relativeLayout3 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout3);
			holder.image = (ImageView) convertView
					.findViewById(R.id.diimageView2);
			holder.yinchang = (ImageView) convertView
					.findViewById(R.id.yinchang);
			convertView.setTag(holder);
		} else {
			holder = (Honer) convertView.getTag();
		}

		// 每一个类别都对应一个颜色
		if (map.size() > 0) {
			if (map.get(rankList.get(position).getId()) == 1) {
				holder.image.setBackgroundColor(context.getResources().getColor(
						R.color.seekexpert));
			} else {
				holder.image.setBackgroundColor(context.getResources().getColor(
						R.color.seekexperts));
			}
		}

		// 比较显示和隐藏
		if (position <= 8) {
			if (rankList.get(position).getId() == -2) {
				holder.yinchang.setVisibility(View.VISIBLE);
				holder.tv.setVisibility(View.GONE);
			} else {
				holder.yinchang.setVisibility(View.GONE);
				holder.tv.setVisibility(View.VISIBLE);
			}
			holder.tv.setText(rankList.get(position).getName());

		}
		
		
		//少于4个时隐藏
		if (rankList.size()<4) {
			holder.yinchang.setVisibility(View.GONE);
		}


		return convertView;
	}

	class Honer {
		TextView tv;
		RelativeLayout relativeLayout3;
		ImageView image;
		ImageView yinchang;
	}

}
