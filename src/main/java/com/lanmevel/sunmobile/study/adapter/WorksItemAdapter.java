/*
 * Binds a list of Works entries to list rows, one row per entry, reusing inflated rows through a
 * holder kept in each row's tag. getView fills in each row's author, time, counts and description.
 * Depending on the entry's type, it then shows either a grid of up to nine thumbnails or an audio
 * icon. The comment, like, delete and audio controls do not act here: each stores the row position
 * in Data.POSTTION and passes a Message with its own what code to the ResultBack, so the receiver
 * must read POSTTION when it handles the message. Thumbnail taps open ImagePagerActivity directly
 * with all of the entry's image URLs.
 */
package com.lanmevel.sunmobile.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerio.util.image.ImageManager2;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Works;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.util.ExpandableTextView;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

/**
 * 作品点赞评论适配器
 * 
 * 
 */
public class WorksItemAdapter extends BaseAdapter {
	/**
	 * Used for inflating rows, loading images and starting the image pager activity.
	 */
	private Context context;
	private List<Works> worksList;
	/**
	 * Receives every row-control click as a Message: what 1 for the comment area, 2 for the like
	 * area, 3 for the audio icon and 4 for the delete icon.
	 */
	private ResultBack resultCallback;
	/**
	 * Replaced by a new Message on every click, so it holds only the most recently sent one.
	 */
	private Message msg;
	private Works works;

	/**
	 * Keeps the list reference rather than a copy, so getCount and getView read whatever the list
	 * holds at the time they run.
	 */
	public WorksItemAdapter(Context context, List<Works> worksList,
			ResultBack resultCallback) {
		this.context = context;
		this.worksList = worksList;
		this.resultCallback = resultCallback;
	}

	@Override
	public int getCount() {
		return worksList.size();
	}

	@Override
	public Object getItem(int position) {
		return worksList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHonder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		getItem(position);
		// Inflation and the view lookups run only for a new row; reused rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new MyHonder();
			// With a null root, the layout_ attributes on the layout's root element get no parent
			// to apply them to.
			convertView = inflater.inflate(R.layout.activity_works_itme, null);
			holder.img_head=(ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_Wname=(TextView) convertView.findViewById(R.id.tv_Wname);
			holder.tv_context=(TextView) convertView.findViewById(R.id.tv_context);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.img_zan=(ImageView) convertView.findViewById(R.id.img_zan);
			holder.img_Horn=(ImageView) convertView.findViewById(R.id.img_Horn);
			holder.tv_supprtTota=(TextView) convertView.findViewById(R.id.tv_supprtTota);
			holder.tv_commentTota=(TextView) convertView.findViewById(R.id.tv_commentTota);
			holder.rl_zan=(RelativeLayout) convertView.findViewById(R.id.rl_zan);
			holder.rl_pinglun=(RelativeLayout) convertView.findViewById(R.id.rl_pinglun);
			holder.ll_pic_show=(RelativeLayout) convertView.findViewById(R.id.ll_pic_show);
			holder.iv_show1=(ImageView) convertView.findViewById(R.id.iv_show1);
			holder.iv_show2=(ImageView) convertView.findViewById(R.id.iv_show2);
			holder.iv_show3=(ImageView) convertView.findViewById(R.id.iv_show3);
			holder.iv_show4=(ImageView) convertView.findViewById(R.id.iv_show4);
			holder.iv_show5=(ImageView) convertView.findViewById(R.id.iv_show5);
			holder.iv_show6=(ImageView) convertView.findViewById(R.id.iv_show6);
			holder.iv_show7=(ImageView) convertView.findViewById(R.id.iv_show7);
			holder.iv_show8=(ImageView) convertView.findViewById(R.id.iv_show8);
			holder.iv_show9=(ImageView) convertView.findViewById(R.id.iv_show9);
			holder.tv_desription=(ExpandableTextView) convertView.findViewById(R.id.tv_desription);
			holder.img_delete=(ImageView) convertView.findViewById(R.id.img_delete);
			// Stores the holder so the else branch can recover it when this row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (MyHonder) convertView.getTag();
			
		}
		// The image address is GameURL.URL followed by the entry's user image path.
		ImageManager2.from(context).displayImage(holder.img_head, GameURL.URL+worksList.get(position).getUserimg(), R.drawable.class_head_bg);
		holder.tv_Wname.setText(worksList.get(position).getUsername());
		holder.tv_time.setText(worksList.get(position).getCreatedate());
		holder.tv_context.setText(worksList.get(position).getRname());
		// Appending "" turns the number into a String, so setText shows it instead of treating an
		// int as a string resource id.
		holder.tv_supprtTota.setText(worksList.get(position).getZanTotal()+"");
		holder.tv_commentTota.setText(worksList.get(position).getCommentTotal()+"");
		// A null or empty description hides the view; otherwise the text is shown with the "简介:"
		// prefix.
		if(worksList.get(position).getDesription()!=null&&!("").equals(worksList.get(position).getDesription())){
			holder.tv_desription.setText("简介:"+worksList.get(position).getDesription());
			holder.tv_desription.setVisibility(View.VISIBLE);
		}else{
			holder.tv_desription.setVisibility(View.GONE);
		}
		//判断是否显示删除按钮
		if(worksList.get(position).getIsMyOpus().equals("Y")){
			// The delete icon appears only when getIsMyOpus equals "Y"; any other value hides it.
			holder.img_delete.setVisibility(View.VISIBLE);
			holder.img_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// POSTTION is set before the callback so the receiver can tell which entry was
					// tapped.
					Data.POSTTION = position;
					msg = new Message();
					msg.what = 4;
					resultCallback.resultBack(msg);
				}
			});
		}else{
			holder.img_delete.setVisibility(View.GONE);
		}

		// The comment area sends what 1 with the row's position.
		holder.rl_pinglun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resultCallback != null) {
					Data.POSTTION = position;
					msg = new Message();
					msg.what =1;
					resultCallback.resultBack(msg);
				}
			}
		});
		// The like area sends what 2 with the row's position.
		holder.rl_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (resultCallback != null) {
					Data.POSTTION = position;
					msg = new Message();
					msg.what =2;
					resultCallback.resultBack(msg);
				}
			}
		});
		//设置是否点赞显示图片
		if(worksList.get(position).getSnsptag()>0){
			// A Snsptag value above zero selects ico_zan6; zero or below selects zan_8.
			holder.img_zan.setImageResource(R.drawable.ico_zan6);
		}else{
			holder.img_zan.setImageResource(R.drawable.zan_8);
		}
		//音频或图片展示判断
		if(worksList.get(position).getType().equals("IMAGE")){
			// Image entries never show the audio icon.
			holder.img_Horn.setVisibility(View.GONE);
			if(worksList.get(position).getListimg()!=null&&worksList.get(position).getListimg().size()>0){
				// Each stored image path is joined with GameURL.URL. The final array is shared by
				// every thumbnail listener below, so the pager always receives the full set.
				final String urls[] = new String[worksList.get(position).getListimg().size()];
					for(int i=0;i<worksList.get(position).getListimg().size();i++){
						urls[i] = GameURL.URL+worksList.get(position).getListimg().get(i);
					}
					// All nine thumbnails are hidden first because a recycled row may still show
					// more images than this entry has.
					holder.ll_pic_show.setVisibility(View.VISIBLE);
					holder.iv_show1.setVisibility(View.GONE);
					holder.iv_show2.setVisibility(View.GONE);
					holder.iv_show3.setVisibility(View.GONE);
					holder.iv_show4.setVisibility(View.GONE);
					holder.iv_show5.setVisibility(View.GONE);
					holder.iv_show6.setVisibility(View.GONE);
					holder.iv_show7.setVisibility(View.GONE);
					holder.iv_show8.setVisibility(View.GONE);
					holder.iv_show9.setVisibility(View.GONE);
					switch (worksList.get(position).getListimg().size()) {
					//case后面不写break,因为case除了满足当前判断,还要把下面的满足
					case 9:
						// The cases have no breaks, so each size falls through and shows all lower
						// slots. For example, three images enter at case 3 and show iv_show3,
						// iv_show2 and iv_show1, loaded from list indexes 2, 1 and 0.
						holder.iv_show9.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show9, GameURL.URL+worksList.get(position).getListimg().get(8), R.drawable.kecheng_bg);
						holder.iv_show9.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								// The index matches this thumbnail's slot, so with four images,
								// tapping iv_show3 opens the pager at index 2 of the four URLs.
								intent.putExtra("image_index",8);
								// This flag is needed to call startActivity from a Context that
								// may not be an Activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 8:
						holder.iv_show8.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show8, GameURL.URL+worksList.get(position).getListimg().get(7), R.drawable.kecheng_bg);
						holder.iv_show8.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",7);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 7:
						holder.iv_show7.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show7, GameURL.URL+worksList.get(position).getListimg().get(6), R.drawable.kecheng_bg);
						holder.iv_show7.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",6);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 6:
						holder.iv_show6.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show6, GameURL.URL+worksList.get(position).getListimg().get(5), R.drawable.kecheng_bg);
						holder.iv_show6.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",5);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 5:
						holder.iv_show5.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show5, GameURL.URL+worksList.get(position).getListimg().get(4), R.drawable.kecheng_bg);
						holder.iv_show5.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",4);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								
								
							}
						});
					case 4:
						holder.iv_show4.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show4, GameURL.URL+worksList.get(position).getListimg().get(3), R.drawable.kecheng_bg);
						holder.iv_show4.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",3);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 3:
						holder.iv_show3.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show3, GameURL.URL+worksList.get(position).getListimg().get(2), R.drawable.kecheng_bg);
						holder.iv_show3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",2);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
					case 2:
						holder.iv_show2.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show2, GameURL.URL+worksList.get(position).getListimg().get(1), R.drawable.kecheng_bg);
						holder.iv_show2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index",1);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						});
						
					case 1:
						holder.iv_show1.setVisibility(View.VISIBLE);
						ImageManager2.from(context).displayImage(holder.iv_show1, GameURL.URL+worksList.get(position).getListimg().get(0), R.drawable.kecheng_bg);
						
						holder.iv_show1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
									Intent intent = new Intent(context, ImagePagerActivity.class);
									intent.putExtra("image_urls", urls);
									intent.putExtra("image_index",0);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
							}
						});
						// Case 1 is the bottom of the chain, so every size from 1 to 9 stops here.
						break;

					// Sizes above nine land here, so all nine thumbnails stay hidden while
					// ll_pic_show stays visible.
					default:
						break;
					}
			}else{
				// A null or empty image list hides the whole grid.
				holder.ll_pic_show.setVisibility(View.GONE);
			}
		}else if(worksList.get(position).getType().equals("AUDIO")){
			// Audio entries show only the audio icon, never the image grid.
			holder.ll_pic_show.setVisibility(View.GONE);
			holder.img_Horn.setVisibility(View.VISIBLE);
			
			holder.img_Horn.setOnClickListener(new OnClickListener() {
				// Captured when the listener is created, so the message carries the icon of the
				// row that was bound.
				ImageView imageView = holder.img_Horn;
				@Override
				public void onClick(View v) {
					Data.POSTTION = position;
					msg = new Message();
					msg.what = 3;
					// Sends the icon itself so the receiver can update the tapped row's icon.
					msg.obj = imageView;
					resultCallback.resultBack(msg);
				}
			});
		}else if(worksList.get(position).getType().equals("OTHER")){
			// OTHER entries show neither the image grid nor the audio icon.
			holder.ll_pic_show.setVisibility(View.GONE);
			holder.img_Horn.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches one row's view references so recycled rows skip findViewById. It is created together
	 * with its row and kept in the row's tag.
	 */
	private class MyHonder {
		private ImageView img_head;
		private TextView tv_Wname;
		private TextView tv_context;
		private TextView tv_time;
		private ImageView img_zan;
		private ImageView img_Horn;
		private TextView tv_supprtTota;
		private TextView tv_commentTota;
		private RelativeLayout rl_zan;
		private RelativeLayout rl_pinglun;
		private RelativeLayout ll_pic_show;
		private ImageView iv_show1;
		private ImageView iv_show2;
		private ImageView iv_show3;
		private ImageView iv_show4;
		private ImageView iv_show5;
		private ImageView iv_show6;
		private ImageView iv_show7;
		private ImageView iv_show8;
		private ImageView iv_show9;
		private ExpandableTextView tv_desription;
		private ImageView img_delete;
		
	}
}
