/*
 * Lists subscribable resources as rows with an image, name, description and a toggle icon, and
 * sends an add or remove subscription request to the server when the icon is tapped. Each tap
 * builds a Comm request tagged ADD or DEL, and the reply arrives in onFinish, which parses the
 * JSON code and codeDesc, updates the tapped entry held in op and shows codeDesc in a toast. The
 * entry's isSubscribe value picks both the icon and the request a tap sends. The
 * notifyDataSetChanged call at the end of onFinish rebinds every row from that state.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySubscriptionChoiceAdapter extends BaseAdapter implements Comm.OnDownloadListener {
	private List<MySubscriptionDiscovers> lt;
	/**
	 * Item whose request is answered; onFinish updates this entry's subscription state once the server answers.
	 */
	private MySubscriptionDiscovers op;
	private Activity context;
	private MyHolder h;
	/**
	 * Request ids passed to Comm.load and compared in onFinish to tell the two kinds of reply
	 * apart.
	 */
	private String ADD="ADD";
	private String DEL="DEL";
	/**
	 * code and codeDesc hold the fields of the latest reply; a code of zero or more counts as
	 * success.
	 */
	private int code;
	private String codeDesc="";
	private int ok=-1;
	private int subscribeId=0;
	
	public MySubscriptionChoiceAdapter(List<MySubscriptionDiscovers> lt,Activity context) {
	  this.lt=lt;
	  this.context=context;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mysubscriptionchoice_item, null);
			
			h = new MyHolder();
			h.img_map=(ImageView)convertView.findViewById(R.id.img_map);
			h.img_ok=(ImageView)convertView.findViewById(R.id.img_ok);
			h.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			h.tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);

			convertView.setTag(h);
		} else {
			h = (MyHolder) convertView.getTag();
		}
		AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.kecheng_bg);
		mAbImageDownloader.setType(2);
		mAbImageDownloader.display(h.img_map, GameURL.URL+lt.get(position).getImg());
		
		h.tv_name.setText(lt.get(position).getNameShort());
		h.tv_desc.setText(lt.get(position).getDescription());
		// Captured as finals for the click listeners: Id is the resource to subscribe to, Sid the
		// existing subscription to delete.
		final int Id=lt.get(position).getId();
		final int Sid=lt.get(position).getSubscribeId();
		// An isSubscribe of 1 means subscribed, so the check icon is shown and a tap sends
		// delSubscribe; any other value shows the add icon and a tap sends addSubscribe.
		if(lt.get(position).getIsSubscribe()==1){
			h.img_ok.setImageResource(R.drawable.ico_check);
			// A new listener is set on each bind, so a recycled icon never keeps the handler of a
			// previous row.
			h.img_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					APP.backok=1;
					op=lt.get(position);
					Comm cc = new Comm(context);
					cc.setOnDownloadListener(listenerFor(lt.get(position)));
					String url = GameURL.URL+ "interfaceapi/subscribe/subscribe!delSubscribe.action?token="
							+GameURL.Token(context)+"&subscribeId="+Sid;
					cc.load(DEL, url, "", "true", false);
				}
			});
		}else{
			h.img_ok.setImageResource(R.drawable.ico_add1);
			h.img_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					op=lt.get(position);
					APP.backok=1;
					Comm cc = new Comm(context);
					cc.setOnDownloadListener(listenerFor(lt.get(position)));
					String url = GameURL.URL+ "interfaceapi/subscribe/subscribe!addSubscribe.action?token="
							+GameURL.Token(context)+"&resId="+Id;
					cc.load(ADD, url, "", "true", false);
				}
			});
		}
		return convertView;
	}

	@Override
	public void onFinish(String id) {
		// The reply body is fetched from Comm by request id; a body that is not valid JSON or
		// lacks code or codeDesc ends in the JSONException handler before any UI change.
		String s = Comm.getJSONObject(id, context);
		try {
			JSONObject jo = new JSONObject(s);
			if (id.equals(ADD)) {
				code=jo.getInt("code");
				codeDesc=jo.getString("codeDesc");
				if(code>=0){
				   if(op!=null){
				      op.setIsSubscribe(1);
				      // On a successful add the server's new subscribeId is stored, so a later tap
				      // on this row can delete that subscription.
				      op.setSubscribeId(jo.getInt("subscribeId"));
				   }
				   // h is the holder bound most recently by getView; the notifyDataSetChanged call
				   // below redraws each row from its own entity's isSubscribe.
				   h.img_ok.setImageResource(R.drawable.ico_check);
				   Toast.makeText(context, codeDesc, 2000).show();
				}else{
					if(ok!=-1){
					   lt.get(ok).setIsSubscribe(0);
					   ok=-1;
					}
					 h.img_ok.setImageResource(R.drawable.ico_add1);
					 Toast.makeText(context, codeDesc, 2000).show();
				}
				
			}else if(id.equals(DEL)){
				code=jo.getInt("code");
				codeDesc=jo.getString("codeDesc");
				if(code>=0){
					   if(op!=null){
					      op.setIsSubscribe(0);
					   }
					   h.img_ok.setImageResource(R.drawable.ico_add1);
					   Toast.makeText(context, codeDesc, 2000).show();
					}else{
						if(ok!=-1){
						   lt.get(ok).setIsSubscribe(1);
						   ok=-1;
						}
						 h.img_ok.setImageResource(R.drawable.ico_check);
						 Toast.makeText(context, codeDesc, 2000).show();
					}
				
			}
			this.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Progress, error, cancel and cached-reply callbacks have empty bodies; only onFinish reacts
	 * to a request.
	 */
	@Override
	public void onProgress(int id, int percent) {

	}

	@Override
	public void onError(String id, int errorCode) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onReadCache(String id, String json) {

	}

	/**
	 * Wraps this adapter in a RequestListener together with a Runnable that points op at the given
	 * item, tying each request to the entry that was tapped.
	 */
	private Comm.OnDownloadListener listenerFor(final MySubscriptionDiscovers item) {
		return new RequestListener(MySubscriptionChoiceAdapter.this, new Runnable() {
			public void run() {
				op=item;
			}
		});
	}

	class MyHolder {
		ImageView img_map;
		ImageView img_ok;
		TextView tv_name;
		TextView tv_desc;
	}
}
