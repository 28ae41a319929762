/*
 * Adapter for the friend list. Each row shows an avatar, permission badges, a label of up to three
 * department and rank names, and an alphabet header over the first row of each letter group. One
 * AbImageDownloader is built in the constructor and shared by all rows, and its size is reset
 * before each display call. updateListView swaps in a new list and redraws, and the header lookups
 * use the SectionIndexer methods, which compare char codes of sort letters.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Replaced by updateListView; every bind reads rows from it by index.
	 */
	private List<MyFriendListEntity> list = null;
	private Context mContext;
	/**
	 * Shared across binds, so setWidth and setHeight must come before each display call to size
	 * that image.
	 */
	private AbImageDownloader mAbImageDownloader = null;
	
	public SortAdapter(Context mContext, List<MyFriendListEntity> list) {
		this.mContext = mContext;
		this.list = list;
		// The loading image and type are set once here and are not changed in getView.
		mAbImageDownloader = new AbImageDownloader(mContext);
		mAbImageDownloader.setLoadingImage(R.drawable.userlogin);
		mAbImageDownloader.setType(1);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<MyFriendListEntity> list){
		// Stores the new list reference and triggers a rebind; getCount then follows the new size.
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup arg2) {
		MyFriendListEntity mContent = list.get(position);
		ViewHolder viewHolder = null;
		// Only a fresh view is inflated; recycled views carry their holder in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.friendlist_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.department = (TextView) view.findViewById(R.id.department);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.relative = (RelativeLayout) view.findViewById(R.id.relative);
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.linearimage = (LinearLayout) view.findViewById(R.id.linearimage);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Clears badges from the recycled view before this row's badges are added.
		viewHolder.linearimage.removeAllViews();
		viewHolder.linearimage.removeAllViews();
		// Each badge is 21x24dp, and the downloader's size is set to match before loading.
		for (int i = 0; i < list.get(position).getIconPerm().size(); i++) {
			ImageView image = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) mContext.getResources().getDimension(R.dimen.common_measure_21dp),
					(int) mContext.getResources().getDimension(R.dimen.common_measure_24dp));
			image.setLayoutParams(lp);
			mAbImageDownloader.setWidth((int) mContext.getResources().getDimension(R.dimen.common_measure_21dp));
			mAbImageDownloader.setHeight((int) mContext.getResources().getDimension(R.dimen.common_measure_24dp));
			mAbImageDownloader.display(image, GameURL.URL+ list.get(position).getIconPerm().get(i));
			viewHolder.linearimage.addView(image);
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The avatar is 64dp square and scaled with FIT_XY to fill the ImageView.
		mAbImageDownloader.setWidth((int) mContext.getResources().getDimension(R.dimen.common_measure_64dp));
		mAbImageDownloader.setHeight((int) mContext.getResources().getDimension(R.dimen.common_measure_64dp));
		mAbImageDownloader.display(viewHolder.image, GameURL.URL + list.get(position).getImg());
		// Builds up to three bracketed names, departments first and ranks for the rest. Example:
		// no departments and ranks [X, Y] give 0+2 < 3, so both ranks are used: 【X】【Y】. Three or
		// more departments give the first three plus "...".
		StringBuffer sb = new StringBuffer();
		if (list.get(position).getDepartment().size() >= 3) {

			for (int i = 0; i < 3; i++) {
				sb.append("【" + ((Rank) list.get(position).getDepartment().get(i))
						.getName() + "】");
			}
		} else {
			for (int i = 0; i < list.get(position).getDepartment().size(); i++) {
				sb.append("【" + ((Rank) list.get(position).getDepartment().get(i))
						.getName() + "】");
			}

		}
		if (list.get(position).getDepartment().size() < 3) {
			if (list.get(position).getDepartment().size()
					+ list.get(position).getRank().size() >= 3) {
				for (int i = 0; i < 3 - list.get(position).getDepartment()
						.size(); i++) {
					sb.append("【"
							+ ((Rank) list.get(position).getRank().get(i)).getName()
							+ "】");
				}
			} else {
				for (int i = 0; i < list.get(position).getRank().size(); i++) {
					sb.append("【"
							+ ((Rank) list.get(position).getRank().get(i)).getName()
							+ "】");
				}
			}
		} else {
			sb.append("...");
		}

		viewHolder.department.setText(sb.toString());
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText("  "+list.get(position).getName());
		return view;

	}
	/**
	 * Child views cached in each row view's tag.
	 */
	static final class ViewHolder {
		TextView tvLetter;
		RelativeLayout relative;
		ImageView image;
		TextView tvTitle;
		TextView department;
		LinearLayout linearimage;
	}
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Char code of the first sort letter as stored; an empty sort string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Returns the first index whose upper-cased first letter equals section, or -1. Each call
		// is a full scan, and getView calls it once per bound row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Upper-cases the trimmed first character, keeps letters A-Z and turns anything else into
		// "#". Example: "zoe" gives "Z" and "3d" gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
