/*
 * Binds a list of Course items to the study_item row layout, showing each course's image, names,
 * counts, progress, type marker and description, and handles three taps per row. A like tap
 * records clickedPosition and sends a Comm request; onFinish parses the JSON reply, updates that
 * item's like total and flag, and calls notifyDataSetChanged. The comment area and the download
 * button both store the position in Data.CPOSTTION and send the ResultBack message 1 or 2.
 */
package com.lanmevel.sunmobile.study.adapter;

import android.app.Activity;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerio.util.image.ImageManager2;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbCircleProgressBar;

import java.util.List;

import org.json.JSONObject;

public class RequiredAdapter extends BaseAdapter implements
		 Comm.OnDownloadListener {

	private List<Course> lt = null;
	private Activity context;
	/**
	 * Position of the row whose like reply onFinish applies; set again on each like tap.
	 */
	private int clickedPosition;
	private ResultBack rb;
	/**
	 * Last alreadyZan value read from a like reply; onFinish overwrites it on each reply.
	 */
	private Boolean alreadyZan = true;
	/**
	 * Holder of the row most recently bound by getView; onFinish also writes the like icon and
	 * count through it.
	 */
	private MyHonder h = null;
	private int zid = -1;

	public RequiredAdapter(List<Course> lt, Activity context, ResultBack rb) {
		this.lt = lt;
		this.context = context;
		this.rb = rb;
	}

	public int getCount() {
		return lt.size();
	}

	public Object getItem(int arg0) {
		return lt.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Inflates a new row and caches its child views in a MyHonder tag, or reuses the tag of a
	 * recycled row, then rebinds every view from the item. No exception is caught here, so a null
	 * rescode or description on the item throws out of getView.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			h = new MyHonder();
			convertView = inflater.inflate(R.layout.study_item, null);

			h.btn_down = (Button) convertView.findViewById(R.id.btn_down);
			h.tv_catalogName = (TextView) convertView
					.findViewById(R.id.tv_catalogName);
			h.tv_commentTotal = (TextView) convertView
					.findViewById(R.id.tv_commentTota);
			h.tv_supprtTotal = (TextView) convertView
					.findViewById(R.id.tv_supprtTota);
			h.tv_Rname = (TextView) convertView.findViewById(R.id.tv_Rname);
			h.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			h.tv_createDate = (TextView) convertView
					.findViewById(R.id.tv_createDate);
			h.img_resource = (ImageView) convertView
					.findViewById(R.id.img_resource);
			h.img_play = (ImageView) convertView.findViewById(R.id.img_play);
			h.img_specialImg = (ImageView) convertView
					.findViewById(R.id.img_specialImg);
			h.img_zan = (ImageView) convertView.findViewById(R.id.img_zan);
			h.tv_complete = (TextView) convertView
					.findViewById(R.id.tv_complete);
			h.abCircleProgressBar1 = (AbCircleProgressBar) convertView
					.findViewById(R.id.abCircleProgressBar1);
			h.rl_Bar = (RelativeLayout) convertView.findViewById(R.id.rl_Bar);
			h.rl_pinglun = (RelativeLayout) convertView
					.findViewById(R.id.rl_pinglun);
			h.rl_zan = (RelativeLayout) convertView.findViewById(R.id.rl_zan);

			convertView.setTag(h);
		} else {
			h = (MyHonder) convertView.getTag();
		}

		// 学习程度
		if (lt.get(position).getComplete() > 0) {
			// A positive completion, e.g. 75, sets the ring to 75 and the label to 75%; zero or
			// less hides the bar.
			h.abCircleProgressBar1.setProgress(lt.get(position).getComplete());
			h.tv_complete.setText(lt.get(position).getComplete() + "%");
			h.rl_Bar.setVisibility(View.VISIBLE);
		} else {
			h.rl_Bar.setVisibility(View.GONE);
		}

		h.img_resource.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageManager2.from(context).displayImage(h.img_resource,
				GameURL.URL + lt.get(position).getCourseImg(),
				R.drawable.kecheng_bg);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The image spans the row's width and is half the screen width tall, e.g. a
		// 1080-pixel-wide screen gives 540 pixels; this runs on every bind.
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dm.widthPixels / 2);
		h.img_resource.setLayoutParams(linearParams);

		h.tv_catalogName.setText(lt.get(position).getCatalogName());
		h.tv_commentTotal.setText(lt.get(position).getCommentTotal() + "");
		h.tv_supprtTotal.setText(lt.get(position).getZanTotal() + "");
		h.tv_Rname.setText(lt.get(position).getName());
		h.tv_createDate.setText(lt.get(position).getCreateDate());
		// VIDEO gets main_firstshape and the play overlay; IMAGE and every other code get
		// main_secondshape with the overlay hidden.
		if (lt.get(position).getRescode().equals("VIDEO")) {
			h.img_specialImg
					.setBackgroundResource(R.drawable.main_firstshape);
			h.img_play.setVisibility(View.VISIBLE);
		} else if (lt.get(position).getRescode().equals("IMAGE")) {
			h.img_specialImg
					.setBackgroundResource(R.drawable.main_secondshape);
			h.img_play.setVisibility(View.GONE);
		} else {
			h.img_specialImg
					.setBackgroundResource(R.drawable.main_secondshape);
			h.img_play.setVisibility(View.GONE);
		}

		// 赞
		if (lt.get(position).getSnsptag() > 0) {
			// A positive snsptag marks the course as already liked and picks the filled icon.
			h.img_zan.setImageResource(R.drawable.ico_zan6);
		} else {
			h.img_zan.setImageResource(R.drawable.zan_8);
		}
		// 赞
		h.rl_zan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Records the tapped row before the request starts so onFinish knows which list
				// item to update.
				clickedPosition = position;
				Comm cc = new Comm(context);
				// RequestListener is given this adapter and a Runnable that sets clickedPosition
				// back to this row's position.
				cc.setOnDownloadListener(new RequestListener(RequiredAdapter.this, new Runnable() {
					public void run() {
						clickedPosition = position;
					}
				}));
				// The like request names target type C and the course's id, and carries the user
				// token from GameURL.Token.
				String url = GameURL.URL + "interfaceapi/zan/zan!zanContent.action?token="
						+ GameURL.Token(context) + "&targetType=C&targetId="
						+ lt.get(position).getId();
				cc.load("item", url, "", "true", false);
			}
		});

		// 评论
		h.rl_pinglun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Stores the row in the shared Data.CPOSTTION, then sends message 1; with no
				// ResultBack nothing is sent.
				Data.CPOSTTION = position;
				if (rb != null) {
					Message msg = new Message();
					msg.what = 1;
					rb.resultBack(msg);
				}
			}
		});

		// An empty description hides the view so it takes no space; a non-empty one shows it.
		if (lt.get(position).getDescription().length() > 0) {
			h.tv_description.setVisibility(View.VISIBLE);
			h.tv_description.setText(lt.get(position).getDescription());
		} else {
			h.tv_description.setVisibility(View.GONE);
		}

		h.btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the same Data.CPOSTTION slot as the comment tap but sends message 2 instead
				// of 1.
				Data.CPOSTTION = position;
				if (rb != null) {
					Message msg = new Message();
					msg.what = 2;
					rb.resultBack(msg);
				}

			}
		});

		return convertView;
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	/**
	 * Applies a like reply to the course at clickedPosition. The reply must hold targetId,
	 * zanTotal, alreadyZan and codeDesc; a missing key or text that is not JSON throws, is
	 * printed, and skips notifyDataSetChanged.
	 */
	@Override
	public void onFinish(String data) {
		try {
			String s = Comm.getJSONObject(data, context);
			JSONObject jo = new JSONObject(s);
			
			// A clickedPosition of -1 skips the update. Any other value is used as a list index.
			switch (clickedPosition) {
			case -1:
				break;
			default:
				jo.getInt("targetId");
				int zanTotal = jo.getInt("zanTotal");
				alreadyZan = jo.getBoolean("alreadyZan");
				lt.get(clickedPosition).setZanTotal(zanTotal);
				String codeDesc = jo.getString("codeDesc");

				// A true alreadyZan sets snsptag to 1 and the filled icon, false sets 0 and the
				// outline icon; both toast codeDesc and show the new total.
				if (alreadyZan) {
					h.img_zan.setImageResource(R.drawable.ico_zan6);
					Toast.makeText(context, codeDesc, 2000).show();
					lt.get(clickedPosition).getSnsptag();
					lt.get(clickedPosition).setSnsptag(1);
					h.tv_supprtTotal.setText(zanTotal + "");
				} else {
					h.img_zan.setImageResource(R.drawable.zan_8);
					Toast.makeText(context, codeDesc, 2000).show();
					lt.get(clickedPosition).setSnsptag(0);
					h.tv_supprtTotal.setText(zanTotal + "");
				}
				break;
			}
			// Makes each visible row rebind from the list, so the changed course redraws with its
			// stored icon and count.
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String id, int errorCode) {
	}

	@Override
	public void onCancel(String id) {
	}

	/**
	 * Caches one row's child views so a recycled row skips findViewById on rebind.
	 */
	private class MyHonder {

		TextView tv_catalogName, tv_commentTotal, tv_supprtTotal, tv_Rname,
				tv_description, tv_createDate;
		ImageView img_resource, img_play, img_specialImg, img_zan;
		RelativeLayout rl_Bar, rl_pinglun, rl_zan;
		Button btn_down;
		TextView tv_complete;
		AbCircleProgressBar abCircleProgressBar1;

	}

	@Override
	public void onReadCache(String id, String json) {

	}
}
