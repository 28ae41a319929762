/*
 * Shows a user's course list with name, completion date, comment and like counts, a like heart and
 * a media icon, and handles two taps per row. A tap on the like area records the row in
 * clickedPosition and sends a like request through Comm with this adapter as the listener.
 * onFinish parses the reply, writes the new total and liked state into that list entry and
 * redraws, so getView shows them. A tap on the comment area opens CommentActivity for the course.
 * The other listener callbacks are empty, so errors and cancels leave the rows unchanged.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.entity.OpenCourseItem;
import com.lanmevel.sunmobile.study.CommentActivity;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

import org.json.JSONObject;

public class GrowListAdapter extends BaseAdapter implements Comm.OnDownloadListener{

	Activity context;
	List<OpenCourseItem> list;
	private int zid = -1;
	/**
	 * Position of the like tap being answered, which onFinish uses to update the list entry.
	 */
	private int clickedPosition;// 全局变量，用于记录被点击的item位置
	/**
	 * One downloader is shared by all rows, sized once in the constructor with a height of half
	 * the width value.
	 */
	private AbImageDownloader mAbImageDownloader = null;
	/**
	 * One field for the whole adapter, so it always holds the last bound row's holder, not the
	 * clicked row's; each row's heart and count are drawn from its list entry in getView.
	 */
	MyHolder holder = null;

	public GrowListAdapter(Activity context, List<OpenCourseItem> list) {
		super();
		this.context = context;
		this.list = list;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setWidth(GameURL.WH(context, 1));
		mAbImageDownloader.setHeight(GameURL.WH(context, 1) / 2);
		mAbImageDownloader.setType(1);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (MyHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grow_trajectory_listitem, null);
			holder = new MyHolder();

			ImageView img_course_grow = (ImageView) convertView
					.findViewById(R.id.img_course_grow);

			ImageView img_zan = (ImageView) convertView
					.findViewById(R.id.img_zan_grow);
			ImageView img_video = (ImageView) convertView
					.findViewById(R.id.img_grow_video);
			TextView tv_name_grow = (TextView) convertView
					.findViewById(R.id.tv_name_grow);
			TextView tv_date_grow = (TextView) convertView
					.findViewById(R.id.tv_date_grow);
			TextView tv_commentTota_grow = (TextView) convertView
					.findViewById(R.id.tv_commentTota_grow);
			TextView tv_supprtTota_grow = (TextView) convertView
					.findViewById(R.id.tv_supprtTota_grow);
			RelativeLayout rl_zan = (RelativeLayout) convertView
					.findViewById(R.id.rl_zan_grow);
			RelativeLayout rl_pl = (RelativeLayout) convertView
					.findViewById(R.id.rl_pinglun_grow);

			holder.img_course = img_course_grow;
			holder.rl_zan = rl_zan;
			holder.img_video = img_video;
			holder.img_zan = img_zan;
			holder.rl_pinglun = rl_pl;
			holder.tv_name = tv_name_grow;
			holder.tv_commentTota = tv_commentTota_grow;
			holder.tv_date = tv_date_grow;
			holder.tv_supprtTota = tv_supprtTota_grow;
			convertView.setTag(holder);

		}

		holder.tv_commentTota.setText(list.get(position).getCommentTotal() + "");
		holder.tv_name.setText(list.get(position).getName());
		holder.tv_date.setText(list.get(position).getCompleteDate() + "");
		holder.tv_supprtTota.setText(list.get(position).getZanTotal() + "");
		// snsptag 1 means the user has liked the course and picks ico_zan6; any other value shows
		// zan_8.
		holder.img_zan.setImageResource(list.get(position).getSnsptag() == 1 ? R.drawable.ico_zan6 : R.drawable.zan_8);

		holder.img_course.setScaleType(ImageView.ScaleType.FIT_XY);
		mAbImageDownloader.display(holder.img_course, GameURL.URL
				+ list.get(position).getCourseImg());
		// AUDIO and SCORM courses show the media icon. Every other rescode hides it, which also
		// clears it on a recycled row.
		if (list.get(position).getRescode().equals("AUDIO")) {
			holder.img_video.setVisibility(View.VISIBLE);
		} else if (list.get(position).getRescode().equals("SCORM")) {
			holder.img_video.setVisibility(View.VISIBLE);
		} else {
			holder.img_video.setVisibility(View.GONE);
		}

		// The listener captures this row's final position, so a tap refers to the entry bound
		// here, not to whichever holder the field points at.
		holder.rl_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedPosition = position;
				Comm cc = new Comm(context);
				cc.setOnDownloadListener(new RequestListener(GrowListAdapter.this, new Runnable() {
					public void run() {
						clickedPosition = position;
					}
				}));
				// The request likes the course itself: targetType C with the entry's id and the
				// user's token.
				String url = GameURL.URL
						+ "interfaceapi/zan/zan!zanContent.action?token="
						+ GameURL.Token(context)
						+ "&targetType=C&targetId="
						+ list.get(position).getId();
				cc.load("item", url, "", "true", false);

			}
		});

		holder.rl_pinglun.setOnClickListener(new OnClickListener() {
			// Kept per listener; targetid is read at tap time from the entry at this position.
			int targetid = 0;
			String targettype = "C";

			@Override
			public void onClick(View v) {
				targetid = (list.get(position).getId());
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("targetid", targetid);
				intent.putExtra("targettype", targettype);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class MyHolder {
		ImageView img_course;
		ImageView img_zan;
		ImageView img_video;
		TextView tv_name;
		TextView tv_date;
		TextView tv_supprtTota;
		TextView tv_commentTota;
		RelativeLayout rl_zan;
		RelativeLayout rl_pinglun;
	}

	@Override
	public void onFinish(String id) {
		Boolean alreadyZan = true;
		try {
			String s = Comm.getJSONObject(id, context);
			JSONObject jo = new JSONObject(s);
			if (clickedPosition != -1) {
				// The reply fields are read in order. A missing targetId, zanTotal or alreadyZan
				// throws before anything changes, while a missing codeDesc leaves the new total
				// set but the heart state untouched; the exception is only printed. Example:
				// zanTotal 12 and alreadyZan true set the entry to 12 likes with snsptag 1, and
				// the redraw shows 12 beside ico_zan6.
				int targetId = jo.getInt("targetId");
				int zanTotal = jo.getInt("zanTotal");
				alreadyZan = jo.getBoolean("alreadyZan");
				// The list is updated first so the redraw from notifyDataSetChanged shows the new
				// total and heart on the liked row.
				list.get(clickedPosition).setZanTotal(zanTotal);
				String codeDesc = jo.getString("codeDesc");
				zid = -1;

				// Both branches show the server's codeDesc; only the stored liked state differs.
				if (alreadyZan) {
					Toast.makeText(context, codeDesc, 2000).show();
					list.get(clickedPosition).setSnsptag(1);
				} else {
					Toast.makeText(context, codeDesc, 2000).show();
					list.get(clickedPosition).setSnsptag(0);
				}
			}
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int progress, int percent) {
	}

	@Override
	public void onError(String code, int i) {
	}

	@Override
	public void onCancel(String code) {
	}

	@Override
	public void onReadCache(String code, String data) {
	}


}
