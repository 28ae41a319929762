/*
 * Builds the list rows for a list of MyFriendListEntity items. Each row shows the person's name, a
 * 64dp avatar, a strip of small icons from getIconPerm, and up to three bracketed names taken
 * first from the department list and then from the rank list. Inflated rows are reused through a
 * holder stored as the view tag. The single AbImageDownloader is shared by every image, so its
 * width and height are set again just before each display call.
 */
package com.lanmevel.sunmobile.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

public class PersonalDataZanListAdapter extends BaseAdapter {
	private Context context;
	List<MyFriendListEntity> friendList;
	/**
	 * Created once in the constructor with the userlogin drawable as its loading image, then
	 * reused for the icons and avatars of every row.
	 */
	private AbImageDownloader mAbImageDownloader = null;

	public PersonalDataZanListAdapter(Context context,
			List<MyFriendListEntity> friendList) {
		this.context = context;
		this.friendList = friendList;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.userlogin);
		mAbImageDownloader.setType(1);

	}

	@Override
	public int getCount() {
		// The list is used directly, so it must be non-null, and any change to it shows up only
		// when the adapter redraws.
		return friendList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the person when
		// the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hander hander = null;
		int size = 0;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personaldatazanlistadapter, null);
			hander = new Hander();
			hander.image = (ImageView) convertView.findViewById(R.id.image);
			hander.title = (TextView) convertView.findViewById(R.id.title);
			hander.department = (TextView) convertView
					.findViewById(R.id.department);
			hander.linearimage = (LinearLayout) convertView
					.findViewById(R.id.linearimage);
			convertView.setTag(hander);
		} else {
			hander = (Hander) convertView.getTag();

		}
		// A recycled row still holds the icons of the position it showed before, so the strip is
		// cleared before this position's icons are added.
		hander.linearimage.removeAllViews();

		hander.linearimage.removeAllViews();
		for (int i = 0; i < friendList.get(position).getIconPerm().size(); i++) {
			ImageView imgvw = new ImageView(context);
			LayoutParams imgvwDimens = new LayoutParams((int)context.getResources().getDimension(R.dimen.common_measure_21dp), (int)context.getResources().getDimension(R.dimen.common_measure_24dp));
			imgvw.setLayoutParams(imgvwDimens);
			// Set inside the loop because the avatar code further down changes the same downloader
			// to 64dp, which would otherwise carry over to the next row's icons.
			mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_21dp));
			mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_24dp));
			mAbImageDownloader.display(imgvw,
					GameURL.URL + friendList.get(position).getIconPerm().get(i));
			hander.linearimage.addView(imgvw);
		}
		StringBuffer str = new StringBuffer();
		// Department names come first, capped at three. With five departments, the first three
		// become labels and "..." is added further down, even when no rank is shown.
		if (friendList.get(position).getDepartment().size() >= 3) {
			for (int i = 0; i < 3; i++) {
				str.append("【")
						.append(((Rank) friendList.get(position).getDepartment().get(i))
								.getName()).append("】");
			}
		} else {
			for (int i = 0; i < friendList.get(position).getDepartment().size(); i++) {
				str.append("【")
						.append(((Rank) friendList.get(position).getDepartment().get(i))
								.getName()).append("】");
			}
		}
		// Rank names fill only the slots departments left free. With two departments and four
		// ranks, the total reaches three, so one rank label is added. With one department and one
		// rank, both are shown.
		if (friendList.get(position).getDepartment().size() < 3) {
			size = friendList.get(position).getDepartment().size();
			if (friendList.get(position).getRank().size() + size >= 3) {
				for (int i = 0; i < 3
						- friendList.get(position).getDepartment().size(); i++) {
					str.append("【")
							.append(((Rank) friendList.get(position).getRank().get(i))
									.getName()).append("】");
				}
			} else {
				for (int i = 0; i < friendList.get(position).getRank().size(); i++) {
					str.append("【")
							.append(((Rank) friendList.get(position).getRank().get(i))
									.getName()).append("】");
				}
			}
		} else {
			str.append("...");
		}
		hander.department.setText(str.toString());
		hander.title.setText(friendList.get(position).getName());
		// The icon loop left the size at 21x24dp, so it is reset to 64dp before the avatar loads.
		mAbImageDownloader.setWidth((int)context.getResources().getDimension(R.dimen.common_measure_64dp));
		mAbImageDownloader.setHeight((int)context.getResources().getDimension(R.dimen.common_measure_64dp));
		hander.image.setScaleType(ScaleType.FIT_XY);
		mAbImageDownloader.display(hander.image,
				GameURL.URL + friendList.get(position).getImg());
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class Hander {
		ImageView image;
		TextView title;
		TextView department;
		LinearLayout linearimage;
	}

}
