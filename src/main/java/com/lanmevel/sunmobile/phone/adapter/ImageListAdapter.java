/*
 * Fills a grid with the images named by the map's keys, loading each file from mImgDir through
 * ImageLoader and showing a tick from its selection flag. Tapping the tick flips the flag unless
 * that would pass ImageSize selected images. Each allowed change is reported with the full path to
 * resultBack, whose owner updates submitImage, which this class only reads for the limit. Tapping
 * the image opens ImagePagerActivity on every image of the folder at that position.
 */
package com.lanmevel.sunmobile.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.phone.ImageLoader;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageListAdapter extends BaseAdapter {
	
	/**
	 * 分组下的图片集合
	 * */
	private List<String> mImgs;
	/**
	 * Context
	 * */
	private Context mContext;
	/**
	 * 分组下的图片及其选中状态
	 * */
	private Map<String, Boolean> mImagMap;
	/**
	 * 图片所在目录
	 * */
	private String mImgDir;
	/**
	 * Receives Object[]{Boolean selected, String full path} on each allowed toggle.
	 */
	private SimpleResultBack resultBack;
	/**
	 * Owned by the caller and only read here, to count current selections.
	 */
	private List<String> submitImage;
	private int ImageSize;
	/**
	 * Full paths built once, in the same order as mImgs, so a grid position indexes both.
	 */
	private String[] urls;
	
	private LayoutInflater mInflater;

	public ImageListAdapter(Context mContext, String mImgDir, Map<String, Boolean> mImagMap, SimpleResultBack resultBack, List<String> submitImage, int ImageSize) {
		this.mContext = mContext;
		this.mImgDir = mImgDir;
		this.mImagMap =mImagMap;
		this.resultBack = resultBack;
		this.mInflater = LayoutInflater.from(mContext);
		this.mImgs = new ArrayList<String>();
		this.submitImage =submitImage;
		this.ImageSize =ImageSize;
		// mImgs and urls are filled in one pass over keySet, so index i names the same file in
		// each; keys added to the map later never appear.
		urls = new String[this.mImagMap.size()];
		int i =0;
		for (String string : mImagMap.keySet()) {
			mImgs.add(string);
			urls[i] = mImgDir + "/" + string;
			i++;
		}
	}
	
	@Override
	public int getCount() {
		return mImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 定义View
	 * */
	private class ViewHolder{
		/**
		 * 图片展示
		 * */
		private ImageView imageView1;
		/**
		 * 提交照片
		 * */
		private ImageView ib_sub;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		
		if (convertView==null) {
			convertView =LayoutInflater.from(mContext).inflate(R.layout.imagelist_item, null);
			viewHolder =new ViewHolder();
			viewHolder.imageView1 =(ImageView)convertView.findViewById(R.id.imageView1);
			viewHolder.ib_sub = (ImageView) convertView.findViewById(R.id.ib_sub);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder =(ViewHolder) convertView.getTag();
		}
		
		final String imgName =(String)getItem(position);
		// Each bind requests the file for this position, so a reused cell is given its new image.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mImgDir + "/" + imgName, viewHolder.imageView1);
		
		final ImageView ib_sub =viewHolder.ib_sub;
		// The tick is reset on every bind because a reused view keeps its old background; every
		// name comes from the map's keys, so get is non-null.
		if (mImagMap.get(imgName)) {
			ib_sub.setBackgroundResource(R.drawable.pinmenusaixuanqueding);
		} else {
			ib_sub.setBackgroundResource(R.drawable.pinmenusaixuanquxiao);
		}
		
		viewHolder.ib_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with ImageSize 1 and one picture chosen, tapping an unchosen cell gives
				// b true and 1 >= 1, so only a toast shows and nothing changes; unselecting is
				// never blocked.
				boolean b=!mImagMap.get(imgName);
				if (b && submitImage.size() >=ImageSize) {
					Toast.makeText(mContext, "你最多只能选择"+ImageSize+"张照片", 1000).show();
				}
				else {
					if (b) {
						ib_sub.setBackgroundResource(R.drawable.pinmenusaixuanqueding);
					} else {
						ib_sub.setBackgroundResource(R.drawable.pinmenusaixuanquxiao);
					}
					// The callback runs before the map write, so the caller's list already
					// reflects the change when the flag is stored.
					if (resultBack!=null) {
						Object[] objects =new Object[2];
						objects[0] =b;
						objects[1] =mImgDir+"/"+imgName;
						resultBack.resultBack(objects);
					}
					// The flag is written into the map shared with the activity, so a later bind
					// draws the right tick.
					mImagMap.put(imgName, b);
				}
				
			}
		});
		
		viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				// position indexes urls because urls follows mImgs order.
				intent.putExtra("image_index", position);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
