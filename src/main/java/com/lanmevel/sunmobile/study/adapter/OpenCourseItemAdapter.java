/*
 * Binds a list of OpenCourseItem rows to one shared row layout and sends like requests for them.
 * getView picks a block inside the row by the item's type: type 0 shows the course block with its
 * like icon, counts and date, and type 1 shows the catalog block with its image and child count.
 * Tapping the like area starts a Comm request and records clickedPosition, and onFinish uses that
 * position to apply the JSON reply to the list item before calling notifyDataSetChanged. Tapping
 * the comment area stores the position in Data.CPOSTTION and sends message 1 to the ResultBack.
 */
package com.lanmevel.sunmobile.study.adapter;

import android.app.Activity;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerio.util.image.ImageManager2;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.entity.OpenCourseItem;
import com.lanmevel.sunmobile.resultback.ResultBack;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.view.AbCircleProgressBar;

import java.util.List;

import org.json.JSONObject;

public class OpenCourseItemAdapter extends BaseAdapter implements  Comm.OnDownloadListener {

	/**
	 * Backing list, stored as passed in; getCount, getItem, getView and onFinish all index into
	 * it, so changes onFinish makes to an item appear on the next rebind.
	 */
	private  List<OpenCourseItem> lt = null;
	private Activity context;
	/**
	 * Position of the row whose like reply is being handled. onFinish reads it to pick the list
	 * item to update.
	 */
	private int clickedPosition;
	/**
	 * Receiver for the comment tap's message; when null, the tap only sets Data.CPOSTTION.
	 */
	private ResultBack rb;
	private int zid = -1;
	/**
	 * Holder of the row most recently bound by getView; onFinish also writes the like icon and
	 * count through it.
	 */
	MyHonder h = null;
	public OpenCourseItemAdapter(List<OpenCourseItem> lt,
			Activity context, ResultBack rb) {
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

	/**
	 * The id is the position itself, so it changes whenever items shift in the list.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Inflates a new row and caches its child views in a MyHonder set as the tag, or takes that
	 * holder back from a recycled row. A recycled row keeps its old state, so each branch below
	 * sets every visibility it depends on. Any exception is printed and the row is returned as far
	 * as it was bound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		try {
			String uu = "";
			
			if (convertView == null) {
				h = new MyHonder();
				convertView = inflater.inflate(R.layout.study_opencourse_item_item, null);
				
				h.tv_names = (TextView) convertView.findViewById(R.id.tv_names);
				h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				h.tv_com = (TextView) convertView .findViewById(R.id.tv_commentTota);
				h.tv_date = (TextView) convertView .findViewById(R.id.tv_date);
				h.tv_zans = (TextView) convertView .findViewById(R.id.tv_supprtTota);
				h.img_mulv = (ImageView) convertView.findViewById(R.id.img_mulv);
				h.img_zan = (ImageView) convertView .findViewById(R.id.img_zan);
				h.img_course = (ImageView) convertView .findViewById(R.id.img_course);
				h.rl_course = (RelativeLayout) convertView .findViewById(R.id.rl_course);
				h.rl_mulu = (RelativeLayout) convertView.findViewById(R.id.rl_mulu);
				h.tv_complete = (TextView) convertView .findViewById(R.id.tv_complete);
				h.abCircleProgressBar1 = (AbCircleProgressBar) convertView .findViewById(R.id.abCircleProgressBar1);
				h.rl_Bar = (RelativeLayout) convertView.findViewById(R.id.rl_Bar);
				h.rl_zan = (RelativeLayout) convertView .findViewById(R.id.rl_zan);
				h.rl_pinglun = (RelativeLayout) convertView .findViewById(R.id.rl_pinglun);
				h.img_play=(ImageView) convertView.findViewById(R.id.img_play);
				convertView.setTag(h);
			} else {
				h = (MyHonder) convertView.getTag();
			}
			
			
			// 学习程度
			if (lt.get(position).getComplete() > 0) {
				// A positive completion, e.g. 40, sets the ring to 40 and the label to 40%; zero
				// or less hides the whole bar.
				h.abCircleProgressBar1.setProgress(lt.get(position).getComplete());
				h.tv_complete.setText(lt.get(position).getComplete()+"%");
				h.rl_Bar.setVisibility(View.VISIBLE);
			} else {
				h.rl_Bar.setVisibility(View.GONE);
			}

			// Type 0 is a course row: it fills the course block, shows rl_course and hides
			// rl_mulu.
			if (lt.get(position).getType()==0) {
				// 赞
				if (lt.get(position).getSnsptag() > 0) {
					// A positive snsptag marks the item as already liked and picks the filled
					// icon; otherwise the outline icon is used.
					h.img_zan.setImageResource(R.drawable.ico_zan6);
				} else {
					h.img_zan.setImageResource(R.drawable.zan_8);
				}
				// Only the exact string VIDEO shows the play overlay; a null rescode throws and
				// ends up in the catch at the bottom of getView.
				if(lt.get(position).getRescode().equals("VIDEO"))
				{
					h.img_play.setVisibility(View.VISIBLE);
				}else
				{
					h.img_play.setVisibility(View.GONE);
				}
					
				h.tv_name.setText(lt.get(position).getName());
				h.tv_com.setText(lt.get(position).getCommentTotal()+"");
				h.tv_date.setText(lt.get(position).getCreateDate());
				h.tv_zans.setText(lt.get(position).getZanTotal()+"");

				h.img_course.setScaleType(ImageView.ScaleType.FIT_XY);
				// The item's image path is appended to GameURL.URL, and kecheng_bg is passed as
				// the fallback drawable.
				ImageManager2.from(context).displayImage(h.img_course, GameURL.URL+ lt.get(position).getCourseImg(),R.drawable.kecheng_bg);
					
				h.rl_course.setVisibility(View.VISIBLE);
				h.rl_mulu.setVisibility(View.GONE);
				

			}
			else if(lt.get(position).getType()==1)
			{
				// Type 1 is a catalog row: it shows rl_mulu with the item's names and image and
				// hides rl_course.
				uu = lt.get(position).getImgs();
					// A positive total is appended in brackets, e.g. names Algebra with total 3
					// gives "Algebra (3)"; zero or less shows the names alone.
					if(lt.get(position).getTotal()>0)
					{
						h.tv_names.setText(lt.get(position).getNames()+" "+"("+lt.get(position).getTotal()+")");
					}else
					{
						h.tv_names.setText(lt.get(position).getNames());
					}

					h.img_mulv.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageManager2.from(
							context).displayImage(h.img_mulv,
							GameURL.URL
									+ lt.get(position).getImgs(), R.drawable.kecheng_bg);
					
					
					h.rl_course.setVisibility(View.GONE);
					h.rl_mulu.setVisibility(View.VISIBLE);
				
		
			}else if(uu.equals("catalog")&&uu.equals("course")){
					// 赞
					if (lt.get(position).getSnsptag() > 0) {
						h.img_zan.setImageResource(R.drawable.ico_zan6);
					} else {
						h.img_zan.setImageResource(R.drawable.zan_8);
					}
					h.tv_date.setText(lt.get(position).getCreateDate());
					h.img_course.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageManager2.from(context).displayImage(h.img_course, GameURL.URL+ lt.get(position).getCourseImg(),R.drawable.kecheng_bg);
					
					if(lt.get(position).getRescode().equals("VIDEO"))
					{
						h.img_play.setVisibility(View.VISIBLE);
					}else
					{
						h.img_play.setVisibility(View.GONE);
					}
					h.tv_name.setText(lt.get(position).getName());
					h.tv_com.setText(lt.get(position).getCommentTotal()+"");
					h.tv_zans.setText(lt.get(position).getZanTotal()+"");
					if(lt.get(position).getTotal()>0)
					{
						h.tv_names.setText(lt.get(position).getNames()+" "+"("+lt.get(position).getTotal()+")");
					}else
					{
						h.tv_names.setText(lt.get(position).getNames());
					}
					h.img_mulv.setScaleType(ImageView.ScaleType.FIT_XY);
					DisplayMetrics dm = new DisplayMetrics();
					context.getWindowManager().getDefaultDisplay().getMetrics(dm);
					RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dm.widthPixels/2);
					h.img_mulv.setLayoutParams(linearParams);
					ImageManager2.from(
							context).displayImage(h.img_mulv,
							GameURL.URL
									+ lt.get(position).getImgs(), R.drawable.kecheng_bg);
					
					
					h.rl_mulu.setVisibility(View.VISIBLE);
					h.rl_course.setVisibility(View.VISIBLE);
				}
		

			// 点赞
			h.rl_zan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Records the tapped row before the request starts so onFinish knows which
					// list item to update.
					clickedPosition = position;
					Comm cc = new Comm(context);
					// RequestListener is given this adapter and a Runnable that sets
					// clickedPosition back to this row's position.
					cc.setOnDownloadListener(new RequestListener(OpenCourseItemAdapter.this, new Runnable() {
						public void run() {
							clickedPosition = position;
						}
					}));
					// The like request names target type C and the item's id, and carries the user
					// token from GameURL.Token.
					String url =GameURL.URL+"interfaceapi/zan/zan!zanContent.action?token="
							+ GameURL.Token(context)
							+ "&targetType=C&targetId="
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
		
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public void onProgress(int id, int percent) {

	}

	/**
	 * Applies a like reply to the item at clickedPosition. The reply must hold targetId, zanTotal,
	 * alreadyZan and codeDesc; a missing key or text that is not JSON throws, is printed, and
	 * skips notifyDataSetChanged. The item's zanTotal is stored before codeDesc is read, so a
	 * reply lacking only codeDesc still changes the count.
	 */
	@Override
	public void onFinish(String id) {
		Boolean alreadyZan = true;
		try {
			String s = Comm.getJSONObject(id, context);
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

				zid = -1;
				// A true alreadyZan sets snsptag to 1 and the filled icon, false sets 0 and the
				// outline icon; both show codeDesc in a toast and write the new total, e.g. 5.
				if (alreadyZan) {
					h.img_zan.setImageResource(R.drawable.ico_zan6);
					Toast.makeText(context, codeDesc, 2000).show();
					lt.get(clickedPosition).setSnsptag(1);
					h.tv_zans.setText(zanTotal + "");
				} else {
					h.img_zan.setImageResource(R.drawable.zan_8);
					Toast.makeText(context, codeDesc, 2000).show();
					lt.get(clickedPosition).setSnsptag(0);
					h.tv_zans.setText(zanTotal + "");
				}
				break;
			}
			// Makes each visible row rebind from the list, so the changed item redraws with its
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
	 * Caches one row's child views so recycled rows skip findViewById; views of the block a row
	 * type does not use stay cached but hidden.
	 */
	private class MyHonder {
		TextView tv_names, tv_name, tv_com, tv_date, tv_zans;
		ImageView img_course, img_play, img_mulv, img_zan;
		RelativeLayout rl_course, rl_mulu, rl_Bar, rl_pinglun, rl_zan;
		TextView tv_complete;
		AbCircleProgressBar abCircleProgressBar1;
	}


	@Override
	public void onReadCache(String id, String json) {
		
	}
}
