/*
 * Shows MyNotes entries with title, content, time, zan total and comment total. Tapping the
 * comment area opens CommentActivity for that note with target type N. Left padding depends on the
 * note's target type. When hasTop is true, the row whose id equals topId gets an 8dp top margin on
 * the title's parent, and other rows get a white background. notifyDataSetChanged sets topId to
 * the first note's id.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyNotes;
import com.lanmevel.sunmobile.study.CommentActivity;

import java.util.List;

public class MyNoteAdapter extends  BaseAdapter{
   
	/**
	 * The holder is a field, not a local, so it always points to the holder of the most recently
	 * bound row.
	 */
	MyHolder h;
	List<MyNotes> lt;
	Activity context;
	private boolean hasTop=false;
	public MyNoteAdapter(List<MyNotes> lt,Activity context,boolean hasTop){
	this.lt=lt;
	this.context=context;
	this.hasTop=hasTop;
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
   
	private boolean alreadyZan;
	private boolean i;
	private int ok;
	public List<MyNotes> getLt() {
		return lt;
	}

	/**
	 * Swaps the backing list without a refresh; the caller must call notifyDataSetChanged, which
	 * also moves topId to the new list's first id.
	 */
	public void setLt(List<MyNotes> lt) {
		this.lt = lt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			
			convertView=inflater.inflate(R.layout.mynote_item, null);
			h=new MyHolder();
			
			h.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//标题
			h.tv_intro=(TextView)convertView.findViewById(R.id.tv_intro);//内容详情
			h.tv_time=(TextView)convertView.findViewById(R.id.tv_time);//时间
			h.tv_supprtTota=(TextView)convertView.findViewById(R.id.tv_supprtTota);//赞总数
			h.tv_pinglin=(TextView)convertView.findViewById(R.id.tv_pinglin);//评论数
			h.img_zan=(ImageView)convertView.findViewById(R.id.img_zan);//赞的图标id
			h.rl_zan=(RelativeLayout)convertView.findViewById(R.id.rl_zan);//赞
			h.rl_pinglun=(RelativeLayout)convertView.findViewById(R.id.rl_pinglun);
			
			convertView.setTag(h);
			
		}else{
			h = (MyHolder) convertView.getTag();
		}
		//添加数据
			h.tv_title.setText(lt.get(position).getTitle());
			h.tv_intro.setText(lt.get(position).getContent());
			h.tv_time.setText(lt.get(position).getCreatedate());
			// The counts go through String.valueOf so setText does not read them as resource ids.
			h.tv_supprtTota.setText(String.valueOf(lt.get(position).getZanTotal()));
			h.tv_pinglin.setText(String.valueOf(lt.get(position).getCommentTotal()));
			
			//跳转到评论界面
			h.rl_pinglun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id is read from lt when the tap happens, not when the row is bound, so
					// it reflects the list at that moment.
					int nid=lt.get(position).getId();
					String targettype="N";
					Intent intent=new Intent(context,CommentActivity.class);
					intent.putExtra("targetid", nid);
					intent.putExtra("targettype", targettype);
					context.startActivity(intent);
				}
			});
			// A null target type would throw here. COURSE notes pad only intro and time by 11dp;
			// any other type pads the title as well. A recycled row keeps title padding set by a
			// previous non-COURSE item.
			if(lt.get(position).getTargettype().equals("COURSE")){
				h.tv_intro.setPadding((int)context.getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0);
				h.tv_time.setPadding((int)context.getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0);
			}else{
				h.tv_intro.setPadding((int)context.getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0);
				h.tv_time.setPadding((int)context.getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0);
				h.tv_title.setPadding((int)context.getResources().getDimension(R.dimen.common_measure_11dp), 0, 0, 0);
			}
			View view=(View)h.tv_title.getParent();
			// With hasTop false, neither the margin nor the background is touched. With it true,
			// topId is first claimed by position 0 when still -1, as in the first bind before any
			// refresh.
			if(hasTop){
				if((position==0&&topId==-1)||topId==lt.get(position).getId()){
					topId=lt.get(position).getId();
					// New params replace the parent's current ones, so this parent's layout must
					// accept RelativeLayout.LayoutParams. The top row keeps whatever background it
					// already had.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, (int)context.getResources().getDimension(R.dimen.common_measure_8dp), 0, 0);
					view.setLayoutParams(layoutParams);
				}else{
					view.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
			}
		
		return convertView;
	}
	
	private class MyHolder{
		private TextView tv_title;/*标题*/
		private TextView tv_intro;/*介绍*/
		private TextView tv_time;/*时间*/
		private TextView tv_supprtTota;/*赞总数*/
		private TextView tv_shou;/*收藏总数*/
		private TextView tv_pinglin;/*评论*/
		private ImageView img_zan;/*点赞图*/
		private ImageView img_shou;/*收藏图*/
		private ImageView img_fenxiang;/*分享图*/
		private RelativeLayout rl_zan; /*赞*/
		private RelativeLayout rl_pinglun;
	}
		/**
		 * -1 means no top note is chosen yet. It is compared with note ids in getView.
		 */
		private int topId=-1;
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Runs after super; an empty list leaves topId unchanged.
			if(lt!=null&&getCount()>0){
				topId=lt.get(0).getId();
			}
		}
}
