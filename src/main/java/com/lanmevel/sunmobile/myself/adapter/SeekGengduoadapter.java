/*
 * Shows a list of Rank choices two per row, each with a check mark when its flag is set, and
 * reports every tap through SimpleResultBack. The constructor copies the given ranks and, for
 * lists longer than ten, inserts blank Rank placeholders. getItem slices out the pair for one row
 * and sets the flag on ranks whose id appears in tagIdList. When the second slot holds a
 * placeholder, the third cell is shown; tapping any cell toggles that rank's flag, reports it and
 * redraws.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;

import java.util.ArrayList;
import java.util.List;

public class SeekGengduoadapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<Rank> list;
	private ViewHolder holder;
	private SimpleResultBack simpleResultBack;
	private Drawable trueDr;
	private Drawable falseDr;
	private List<Integer> tagIdList;
	
	public SeekGengduoadapter(Context context,List<Rank> ls,List<Integer> tagIdList,SimpleResultBack simpleResultBack){
		this.context=context;
		// The adapter works on its own list, so the placeholder inserts below leave the caller's
		// list unchanged; the Rank objects themselves are shared with the caller.
		list = new ArrayList<Rank>();
		this.tagIdList=tagIdList;
		this.simpleResultBack=simpleResultBack;
		mInflater = LayoutInflater.from(context);
		trueDr=context.getResources().getDrawable(R.drawable.check_true);
		trueDr.setBounds(0, 0, trueDr.getMinimumWidth(), trueDr.getMinimumHeight()); 
		falseDr=context.getResources().getDrawable(R.drawable.check_false);
		falseDr.setBounds(0, 0, falseDr.getMinimumWidth(), falseDr.getMinimumHeight()); 
		list.clear();

		for (Rank rank : ls) {
			list.add(rank);
		}

		// For lists longer than 10, insert an empty Rank after every tenth item and after the last one
		List<Integer> location = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			if (list.size() > 10) {
				if (i != 0) {
					if (i % 10 == 0) {
						location.add(i);
						continue;
					}
				}
				if (i == list.size() - 1) {
					location.add(i);
				}
			}
		}
		for (int j = 0; j < location.size(); j++) {
			list.add(location.get(j) + (j + 1), new Rank());
		}

	}

	@Override
	public int getCount() {
		// Rounds half the size up: 28 entries give 14 rows, and 7 entries give 4, with the last
		// row holding a single rank.
		return list.size() % 2 == 0 ? list.size()/2: (list.size() - list.size() % 2) / 2 + 1;
	}

	// Each row holds up to two ranks; ranks whose id is in tagIdList are marked as selected
	@Override
	public Object getItem(int position) {
		List<Rank> rankList=new ArrayList<Rank>();
		// The end bound is clamped to the list size on the last row; for example, with 7 entries,
		// position 3 reads only index 6. A matching id only ever sets the flag to true here.
		for(int i=position*2;i<((position+1)*2>list.size()-1?list.size():(position+1)*2);i++){
			for (int j = 0; j < tagIdList.size(); j++) {
				if(tagIdList.get(j)==list.get(i).getId()){
					list.get(i).setFlag(true);
				}
			}
			rankList.add(list.get(i));
		}
		return rankList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holder is a field, but it is refilled on every call, either from a new inflate or from
		// the recycled view's tag.
		holder = null;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.listdialogadapter_item, null);
			holder=new ViewHolder();
			holder.rl1=(RelativeLayout) convertView.findViewById(R.id.rl1);
			holder.button1=(TextView) convertView.findViewById(R.id.button1);
			holder.iv1=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.rl2=(RelativeLayout) convertView.findViewById(R.id.rl2);
			holder.button2=(TextView) convertView.findViewById(R.id.button2);
			holder.iv2=(ImageView)convertView.findViewById(R.id.imageView2);
			holder.rl3=(RelativeLayout) convertView.findViewById(R.id.rl3);
			holder.button3=(TextView) convertView.findViewById(R.id.button3);
			holder.iv3=(ImageView)convertView.findViewById(R.id.imageView3);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Visibility is reset on every bind because a recycled row may have hidden rl2 or shown
		// rl3 for a different pair.
		holder.rl1.setVisibility(View.VISIBLE); 
		holder.rl2.setVisibility(View.VISIBLE); 
		holder.rl3.setVisibility(View.GONE); 
		
		// The listeners below capture this list, which holds the same Rank objects as the
		// adapter's list, so a toggled flag shows up on the redraw.
		final List<Rank> ranks=(List<Rank>) getItem(position);
		holder.button1.setText(ranks.get(0).getName());
		if(ranks.get(0).isFlag()){
			holder.iv1.setBackgroundResource(R.drawable.check_true);
		}else{
			holder.iv1.setBackgroundResource(R.drawable.check_false);
		}
		holder.rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(simpleResultBack!=null&&ranks.size()>=1){
					ranks.get(0).setFlag(!ranks.get(0).isFlag());
					simpleResultBack.resultBack(ranks.get(0));
					notifyDataSetChanged();
				}
			}
		});
		// A lone rank on the last row makes rl2 INVISIBLE, which keeps its space in the layout.
		if(ranks.size()!=2){
			holder.rl2.setVisibility(View.INVISIBLE);
		}else{
			// An empty Rank (id 0, no name) shows the third cell instead of the second
			if(ranks.get(1).getId()==0&&ranks.get(1).getName()==null){
				holder.rl2.setVisibility(View.GONE); 
				holder.rl3.setVisibility(View.VISIBLE); 
				// Tapping the third cell toggles and reports the placeholder Rank in the second
				// slot.
				holder.rl3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(simpleResultBack!=null&&ranks.size()>=2){
							ranks.get(1).setFlag(!ranks.get(1).isFlag());
							simpleResultBack.resultBack(ranks.get(1));
							notifyDataSetChanged();
						}
					}
				});
			}else{
				holder.rl2.setVisibility(View.VISIBLE); 
				holder.button2.setText(ranks.get(1).getName());
				if(ranks.get(1).isFlag()){
					holder.iv2.setBackgroundResource(R.drawable.check_true);
				}else{
					holder.iv2.setBackgroundResource(R.drawable.check_false);
				}
				holder.rl2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(simpleResultBack!=null&&ranks.size()>=2){
							ranks.get(1).setFlag(!ranks.get(1).isFlag());
							simpleResultBack.resultBack(ranks.get(1));
							notifyDataSetChanged();
						}
					}
				});
			}

		}
		return convertView;
	}
	
	class ViewHolder{
		private RelativeLayout rl1;
		private RelativeLayout rl2;
		private RelativeLayout rl3;
		private TextView button1;
		private TextView button2;
		private TextView button3;
		private ImageView iv1;
		private ImageView iv2;
		private ImageView iv3;
	}

}
