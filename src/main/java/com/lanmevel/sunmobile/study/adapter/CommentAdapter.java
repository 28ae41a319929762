/*
 * Binds StudyComment entries to study_comment_item rows showing the author, date, content, like
 * count and a like icon. Each row also has a container holding one study_comment_item_item row per
 * reply. Recycled rows keep their holder in the view tag, and the reply container is rebuilt on
 * each bind. setGetCommentList swaps the list the rows read from, while the other setters only
 * store values.
 */
package com.lanmevel.sunmobile.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.StudyComment;
import com.lanmevel.sunmobile.entity.UserReview;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	List<StudyComment>getCommentList;
	int i;
	String hfName;
	public int getAlreadyZan() {
		return alreadyZan;
	}
	public void setAlreadyZan(int alreadyZan) {
		this.alreadyZan = alreadyZan;
	}
	public List<StudyComment> getGetCommentList() {
		return getCommentList;
	}
	public void setGetCommentList(List<StudyComment> getCommentList) {
		this.getCommentList = getCommentList;
	}
	int alreadyZan;
	public Integer getZanSum() {
		return zanSum;
	}
	public void setZanSum(Integer zanSum) {
		this.zanSum = zanSum;
	}
	Integer zanSum;
	public CommentAdapter(List<StudyComment> getCommentList,Context context,int i){
		this.context=context;
		this.i=i;
		this.getCommentList=getCommentList;
	}
	@Override
	public int getCount() {
		return getCommentList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return getCommentList.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	       View view2;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		MyHodler holder=null;
		if(convertView!=null){
			view=convertView;
			holder=(MyHodler) view.getTag();
		}else{
			LayoutInflater inflater=LayoutInflater.from(context);
			view=inflater.inflate(R.layout.study_comment_item, null);
			TextView date=(TextView) view.findViewById(R.id.review_item_date);//回复的时间
			TextView zanSum=(TextView) view.findViewById(R.id.review_max);//点赞数量
			TextView content=(TextView) view.findViewById(R.id.review_item_title);//回复内容
			TextView name=(TextView) view.findViewById(R.id.review_item_name);//回复人
			ImageView img_zan=(ImageView) view.findViewById(R.id.img_zan);//点赞图标
			LinearLayout layout=(LinearLayout) view.findViewById(R.id.review_item_hfly);//存放回复的布局
			holder=new MyHodler();
			holder.date=date;
			holder.name=name;
			holder.content=content;
			holder.layout=layout;
			holder.zanSum=zanSum;
			holder.img_zan=img_zan;
			view.setTag(holder);
		}
		// view2 becomes non-null once any reply row has been inflated. From then on, each bind
		// first empties the reply container, so a recycled row does not keep the replies of the
		// comment it showed before.
		if(view2!=null){
			holder.layout.removeAllViews();
		}
		//显示回复布局
		if(getCommentList.get(position).getReplyList()!=null&&getCommentList.get(position).getReplyList().size()>0){
			// Each reply is cast to UserReview and gets its own inflated row. The separator
			// imageView1321 is hidden on the last row only, so three replies show separators under
			// the first two.
			for (int i = 0; i < getCommentList.get(position).getReplyList().size(); i++) {
				view2=LayoutInflater.from(context).inflate(R.layout.study_comment_item_item, null);
				TextView hfName=(TextView) view2.findViewById(R.id.review_item_itemname);//回复人
				TextView hfContent=(TextView) view2.findViewById(R.id.review_item_itemtitle);//回复内容
				TextView hfDate=(TextView) view2.findViewById(R.id.review_item_itemdate);//回复的时间
				final LinearLayout imageView1=(LinearLayout) view2.findViewById(R.id.imageView1321);
				hfName.setText(((UserReview) getCommentList.get(position).getReplyList().get(i)).getUser().getName());
				hfContent.setText(((UserReview) getCommentList.get(position).getReplyList().get(i)).getContent());
				hfDate.setText(((UserReview) getCommentList.get(position).getReplyList().get(i)).getCreateDate());
				if(i==getCommentList.get(position).getReplyList().size()-1){
					imageView1.setVisibility(View.GONE);
				}
				holder.layout.addView(view2);
			}
			// The container is shown only when the reply list is non-null and non-empty; otherwise
			// it is hidden.
			holder.layout.setVisibility(View.VISIBLE);
		}else{
			holder.layout.setVisibility(View.GONE);
		}
		//赋值
		holder.date.setText(getCommentList.get(position).getCreateDate());
		holder.name.setText(getCommentList.get(position).getUser().getName());
		holder.content.setText(getCommentList.get(position).getContent());
		// String.valueOf turns the count into text so setText(int) does not read it as a string
		// resource id.
		holder.zanSum.setText(String.valueOf(getCommentList.get(position).getPraisecount()));
		// Only a flag of exactly 1 shows the liked icon ico_zan6; 0 or any other value shows bot1.
		if(getCommentList.get(position).getAlreadyZan()==1){
			holder.img_zan.setImageResource(R.drawable.ico_zan6);
		}else{
			holder.img_zan.setImageResource(R.drawable.bot1);
		}
		return view;
	}
	public String getHfName() {
		return hfName;
	}
	public void setHfName(String hfName) {
		this.hfName = hfName;
	}
	private class MyHodler{
		TextView top;
		TextView content;
		TextView date;
		TextView name;
		TextView zanSum;
		LinearLayout layout;
		ListView listView;
		Button training_pl_bt;
		ImageView imageView121;
		ImageView img_zan;
	}
	
}
