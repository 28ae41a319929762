/*
 * Binds a list of followed users or followers to a list view that is sorted by initial and shows
 * one letter header per group. type picks the mode. With "CARE" the follow button shows as already
 * followed and asks for confirmation before it sends the request; with any other value it sends
 * the request at once. Both paths send the same attention request through Comm, with this adapter
 * handed to RequestListener. onFinish then removes the row at clickedPosition and refreshes the
 * list when the reply's code is zero or more.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.Comm.OnDownloadListener;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.community.PersonalDataActivity;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人关注特效控件的适配器
 */
public class AttentionFriendSortAdapter extends BaseAdapter implements
		SectionIndexer, OnDownloadListener {
	private Activity mContext;// 上下文
	private List<MyFriendListEntity> list = null;// 集合
	/**
	 * Must not be null, because getView calls type.equals on it.
	 */
	private String type;// 判断是我关注的还是关注我的

	public AttentionFriendSortAdapter(Activity mContext,
			List<MyFriendListEntity> list, String type) {
		this.mContext = mContext;
		this.list = list;
		this.type = type;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<MyFriendListEntity> list) {
		// Replaces the reference rather than copying it, then redraws; later removals in onFinish
		// act on this new list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across calls; it holds only the holder of the row currently being bound.
	 */
	ViewHolder viewHolder = null;
	/**
	 * Rebuilt on each follow-button tap and read by the request that the tap, or its dialog,
	 * sends.
	 */
	String URL = "";

	public View getView(final int position, View view, ViewGroup arg2) {

		final MyFriendListEntity mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.attentionfriendlist_item, null);

			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.department = (TextView) view
					.findViewById(R.id.departmentss);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.relats = (RelativeLayout) view.findViewById(R.id.relats);
			viewHolder.guanzhu = (Button) view.findViewById(R.id.guanzhu);
			viewHolder.linearimage = (LinearLayout) view
					.findViewById(R.id.linearimage);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 添加图标
		viewHolder.linearimage.removeAllViews();
		for (int i = 0; i < list.get(position).getIconPerm().size(); i++) {
			ImageView image = new ImageView(mContext);
			LinearLayout.LayoutParams imgvwDimens = new LinearLayout.LayoutParams(
					(int) mContext.getResources().getDimension(
							R.dimen.common_measure_21dp),
					(int) mContext.getResources().getDimension(
							R.dimen.common_measure_24dp));

			image.setLayoutParams(imgvwDimens);

			AbImageDownloader	mAbImageDownloader = new AbImageDownloader(mContext);
			mAbImageDownloader.setLoadingImage(R.drawable.four);  
			mAbImageDownloader.setType(1);
			mAbImageDownloader.setWidth((int) mContext.getResources()
					.getDimension(R.dimen.common_measure_21dp));
			mAbImageDownloader.setHeight((int) mContext.getResources()
					.getDimension(R.dimen.common_measure_24dp));
			mAbImageDownloader.display(	image,GameURL.URL + list.get(position).getIconPerm().get(i));

			viewHolder.linearimage.addView(image);
		}

		// Character code of the item's first sort letter, e.g. 'B' gives 66. It is used below to
		// decide whether this row starts a group.
		int section = getSectionForPosition(position);
		// 获取用户头像
		AbImageDownloader mAbImageDownloader = null;
		mAbImageDownloader = new AbImageDownloader(mContext);
		mAbImageDownloader.setLoadingImage(R.drawable.four);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setWidth((int) mContext.getResources()
				.getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.setHeight((int) mContext.getResources()
				.getDimension(R.dimen.common_measure_96dp));
		viewHolder.image.setScaleType(ScaleType.FIT_XY);
		mAbImageDownloader.display(	viewHolder.image,GameURL.URL + list.get(position).getImg());
		

		// 查看个人资料
		viewHolder.relats.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PersonalDataActivity.class);
				intent.putExtra("userId", list.get(position).getId());
				intent.putExtra("ispersonal", "true");
				// The back label depends on whether the list type is "CARE"; any other value
				// gets the followers label.
				if ("CARE".equals(type)) {
					GameURL.BackName="我关注的";
				}else {
					GameURL.BackName="关注我的";
				}
				GameURL.Title = "个人资料";
				mContext.startActivity(intent);

			}
		});

		// 拼装部门，职位
		StringBuffer sb = new StringBuffer();

		// Builds up to three bracketed names, departments first. With 2 departments and 4 ranks,
		// both departments are added and then 1 rank, making three brackets. With 3 or more
		// departments only the first three are shown, followed by "...".
		if (list.get(position).getDepartment().size() >= 3) {
			for (int i = 0; i < 3; i++) {
				sb.append("【")
						.append(list.get(position).getDepartment().get(i)
								.getName()).append("】");
			}
		} else {
			for (int i = 0; i < list.get(position).getDepartment().size(); i++) {
				sb.append("【")
						.append(list.get(position).getDepartment().get(i)
								.getName()).append("】");
			}
		}
		if (list.get(position).getDepartment().size() < 3) {
			int xx = list.get(position).getDepartment().size();
			if (xx + list.get(position).getRank().size() >= 3) {
				for (int i = 0; i < 3 - list.get(position).getDepartment()
						.size(); i++) {
					sb.append("【").append(list.get(position).getRank().get(i).getName()).append("】");
				}
			} else {
				for (int i = 0; i < list.get(position).getRank().size(); i++) {
					sb.append("【").append(list.get(position).getRank().get(i).getName()).append("】");
				}
			}

		} else {
			sb.append("...");
		}

		// 关注
		if (type.equals("CARE")) {// 我关注的
			viewHolder.guanzhu.setText("已关注");
			viewHolder.guanzhu.setTextColor(mContext.getResources().getColor(
					R.color.xiaoheise));
			viewHolder.guanzhu.setBackgroundResource(R.drawable.gray);
		} else {
			viewHolder.guanzhu.setText("关注");
			viewHolder.guanzhu.setTextColor(mContext.getResources().getColor(
					R.color.white));
			viewHolder.guanzhu.setBackgroundResource(R.drawable.grays);
		}

		viewHolder.guanzhu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which row the reply should remove; the Runnable handed to
				// RequestListener sets the same value.
				clickedPosition = position;
				URL = GameURL.URL
						+ "interfaceapi/attention/attention!attentionUser.action?token="
						+ GameURL.Token(mContext) + "&targetid="
						+ list.get(position).getId();
				// In "CARE" mode the request waits for the dialog's second option; the first
				// option only closes the dialog.
				if (type.equals("CARE")) {
					dialog = new Dialog(mContext, R.style.myDialogTheme);
					View vv = LayoutInflater.from(mContext).inflate(
							R.layout.attentionfriendsortadapterdialog, null);
					LinearLayout firstOption = (LinearLayout) vv
							.findViewById(R.id.xjph_localList);
					LinearLayout secondOption = (LinearLayout) vv
							.findViewById(R.id.xjph_localList2);

					firstOption.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					secondOption.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Comm c = new Comm(mContext);
							c.setOnDownloadListener(new RequestListener(AttentionFriendSortAdapter.this, new Runnable() {
								public void run() {
									clickedPosition = position;
								}
							}));
							// The request goes out under the "att" tag with the URL built at the
							// tap, and RequestListener is given this adapter as its listener.
							c.load("att", URL, "", "true", false);
							dialog.dismiss();

						}
					});

					dialog.setContentView(vv);
					dialog.show();
				} else {
					Comm c = new Comm(mContext);
					c.setOnDownloadListener(new RequestListener(AttentionFriendSortAdapter.this, new Runnable() {
						public void run() {
							clickedPosition = position;
						}
					}));
					c.load("att", URL, "", "true", false);
				}
			}
		});

		viewHolder.department.setText(sb.toString());

		// 分类的第一项显示首字母
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName());

		return view;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// charAt(0) needs at least one character, so every item's sort letters must be non-empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	Dialog dialog;

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans the list from the top and returns the first match, or -1 when no item has that
		// letter. For example, section 66 matches the first item whose sort letter starts with B.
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
		// Takes the first character after trimming; an empty or blank string makes substring(0, 1)
		// throw.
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

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView department;
		ImageView image;
		// 标识布局
		RelativeLayout relats;

		// 关注
		Button guanzhu;
		LinearLayout linearimage;
	}

	/**
	 * Set by a follow tap, read once in onFinish and then reset to 0, so only one request's row is
	 * tracked at a time.
	 */
	private int clickedPosition = 0;// 用于记录删除之前点击的位置

	@Override
	public void onFinish(String result) {
		String str = Comm.getJSONObject(result, mContext);
		try {
			JSONObject jo;
			jo = new JSONObject(str);
			int code = jo.getInt("code");
			String s = jo.getString("codeDesc");
			// A code of zero or more counts as success: the server's codeDesc is shown and the
			// tapped row is removed. A negative code changes nothing.
			if (code >= 0) {
				Toast.makeText(mContext, s, 2000).show();
				// 删除集合中的数据，并跟新
				list.remove(clickedPosition);
				clickedPosition = 0;
				notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onProgress(int pos, int len) {

	}

	@Override
	public void onError(String url, int code) {

	}

	@Override
	public void onCancel(String url) {

	}

	@Override
	public void onReadCache(String url, String content) {
	}
}
