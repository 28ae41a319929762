/*
 * Adapter that fills a contact-style list with one row per MyFriendListEntity: an avatar,
 * permission badges, a bracketed label built from department and rank names, an alphabet header
 * and a follow button. getView binds each row and wires two click handlers, one opening
 * PersonalDataActivity and one sending an attention request through Comm, with a confirmation
 * dialog first unless the row's state is "0". The adapter itself is the Comm download listener.
 * onFinish parses the JSON reply, writes the returned state into the row at field id, and calls
 * notifyDataSetChanged so getView redraws the button. The fields id, URL and ab are shared by the
 * handlers of every row.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Comm;
import com.lanmevel.sunmobile.comm.RequestListener;
import com.lanmevel.sunmobile.community.PersonalDataActivity;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;
import com.lanmevel.sunmobile.entity.Rank;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.List;

import org.json.JSONObject;

public class Seekexpert_list_item extends BaseAdapter implements
		Comm.OnDownloadListener {
	private FragmentActivity context;
	/**
	 * Backing list; rows are read by index on every bind and click, and onFinish changes its
	 * entries in place.
	 */
	List<MyFriendListEntity> lt;
	/**
	 * Position of the row that onFinish writes the new attention state to; it is set from the
	 * request's own row before the response is read, and then reset to 0.
	 */
	private int id = 0;
	/**
	 * Confirmation dialog from the most recent click on a row whose state is not "0"; the cancel
	 * and confirm handlers dismiss this field, so they act on the latest dialog.
	 */
	Dialog ab;
	/**
	 * Request URL stored by the last follow-button click; the dialog's confirm handler reads it
	 * when pressed, not when the dialog was built.
	 */
	String URL = "";
	int type = 0;
	/**
	 * Page marker copied into GameURL.BackName when a profile is opened.
	 */
	private String types;

	public Seekexpert_list_item(FragmentActivity contxt,
			List<MyFriendListEntity> lt, String types) {
		this.context = contxt;
		this.lt = lt;
		this.types = types;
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
		final Hoder holder;
		// Child views are inflated and cached only for a fresh row; recycled rows reuse the holder
		// from the tag, so every view below must be reset on each bind.
		if (convertView == null) {
			holder = new Hoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.seekexpert_list_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.department = (TextView) convertView.findViewById(R.id.department);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.linearimage = (LinearLayout) convertView.findViewById(R.id.linearimage);
			holder.guanzhu = (Button) convertView.findViewById(R.id.guanzhu);
			holder.relat_personal = (RelativeLayout) convertView.findViewById(R.id.relat_personal);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (Hoder) convertView.getTag();
		}

		// A new downloader is made on each bind; its loading image and size change between the
		// badge and avatar calls, so each display call uses whatever was set just before it.
		AbImageDownloader mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.four);
		mAbImageDownloader.setType(1);
		holder.relat_personal.setOnClickListener(new View.OnClickListener() {
			// 个人资料
			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(context, PersonalDataActivity.class);
				intent.putExtra("userId", lt.get(position).getId());
				intent.putExtra("ispersonal", "true");// 是否是自己的person
				GameURL.BackName = types;// 记住上个页面标示；
				GameURL.Title = "个人资料";
				context.startActivity(intent);// 个人资料。
			}
		});
		// Clears badges left from the row this recycled view showed before; without it icons pile
		// up while scrolling.
		holder.linearimage.removeAllViews();
		// Adds one 21x24dp ImageView per iconPerm entry, each loaded from GameURL.URL plus that
		// entry's path.
		for (int i = 0; i < lt.get(position).getIconPerm().size(); i++) {
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) context.getResources().getDimension(R.dimen.common_measure_21dp),
					(int) context.getResources().getDimension(R.dimen.common_measure_24dp));
			image.setLayoutParams(lp);
			mAbImageDownloader.setWidth((int) context.getResources().getDimension(R.dimen.common_measure_21dp));
			mAbImageDownloader.setHeight((int) context.getResources().getDimension(R.dimen.common_measure_24dp));
			mAbImageDownloader.display(image, GameURL.URL+ lt.get(position).getIconPerm().get(i));
			holder.linearimage.addView(image);
		}
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		mAbImageDownloader.setLoadingImage(R.drawable.userlogin);
		mAbImageDownloader.setWidth((int) context.getResources().getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.setHeight((int) context.getResources().getDimension(R.dimen.common_measure_96dp));
		mAbImageDownloader.display(holder.image, GameURL.URL
				+ lt.get(position).getImg());
		// The label holds at most three bracketed names, departments first and then ranks to fill
		// the gap. Example: departments [A] and ranks [B, C, D] give 1+3 >= 3, so 3-1 = 2 ranks
		// are added: 【A】【B】【C】.
		StringBuffer sb = new StringBuffer();
		if (lt.get(position).getDepartment().size() >= 3) {
			for (int i = 0; i < 3; i++) {
				sb.append("【" + ((Rank) lt.get(position).getDepartment().get(i)).getName() + "】");
			}
		} else {
			for (int i = 0; i < lt.get(position).getDepartment().size(); i++) {
				sb.append("【" + ((Rank) lt.get(position).getDepartment().get(i)).getName() + "】");
			}
		}
		// With three or more departments only "..." is appended, even when there are exactly
		// three; with fewer than three in total, every department and rank is shown.
		if (lt.get(position).getDepartment().size() < 3) {
			if (lt.get(position).getDepartment().size()
					+ lt.get(position).getRank().size() >= 3) {
				for (int i = 0; i < 3 - lt.get(position).getDepartment().size(); i++) {
					sb.append("【" + ((Rank) lt.get(position).getRank().get(i)).getName()
							+ "】");
				}
			} else {
				for (int i = 0; i < lt.get(position).getRank().size(); i++) {
					sb.append("【" + ((Rank) lt.get(position).getRank().get(i)).getName()
							+ "】");
				}
			}
		} else {
			sb.append("...");
		}
		// States "1" and "2" show gray buttons and "0" shows a white-text follow button; any other
		// value leaves the button as the recycled view had it.
		if ("1".equals(lt.get(position).getIsAttention())) {
			holder.guanzhu.setText("已关注");
			holder.guanzhu.setTextColor(context.getResources().getColor( R.color.xiaoheise));
			holder.guanzhu.setBackgroundResource(R.drawable.gray);
			holder.imageView1.setVisibility(View.GONE);
		} else if ("0".equals(lt.get(position).getIsAttention())) {
			holder.guanzhu.setText("关注");
			holder.guanzhu.setTextColor(context.getResources().getColor( R.color.white));
			holder.guanzhu.setBackgroundResource(R.drawable.grays);
			holder.imageView1.setVisibility(View.GONE);
		} else if ("2".equals(lt.get(position).getIsAttention())) {
			holder.guanzhu.setText("好友");
			holder.guanzhu.setTextColor(context.getResources().getColor(R.color.xiaoheise));
			holder.guanzhu.setBackgroundResource(R.drawable.gray);
			holder.imageView1.setVisibility(View.GONE);
		}
		// Hides the button on the signed-in user's own row by comparing the first UserLog entry,
		// parsed as an int, with the row's id; a non-numeric entry throws NumberFormatException
		// here.
		if (Integer.parseInt(GameURL.UserLog(context)[0]) == lt.get(position)
				.getId()) {
			holder.guanzhu.setVisibility(View.GONE);
		} else {
			holder.guanzhu.setVisibility(View.VISIBLE);
		}
		holder.guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// The row is also stored in a field; each request carries its own row to onFinish.
				id = position;
				// Follow and unfollow send the same request; the isAttention value that onFinish
				// reads from the reply sets the new state.
				URL = GameURL.URL + "interfaceapi/attention/attention!attentionUser.action?token="
						+ GameURL.Token(context) + "&targetid="
						+ lt.get(position).getId() + "";
				// Any state other than "0" asks for confirmation first, while state "0" sends at
				// once; both paths load the same "att" request.
				if (!"0".equals(lt.get(position).getIsAttention())) {
					ab = new Dialog(context, R.style.myDialogTheme);
					// 加载布局
					View view = LayoutInflater.from(context).inflate(
							R.layout.attentionfriendsortadapterdialog, null);
					// 加载控件布局
					LinearLayout localList = (LinearLayout) view.findViewById(R.id.xjph_localList);
					LinearLayout localList2 = (LinearLayout) view.findViewById(R.id.xjph_localList2);
					localList.setOnClickListener(new View.OnClickListener() {// 取消
								@Override
								public void onClick(View v) {
									ab.dismiss();
								}
							});
					localList2.setOnClickListener(new View.OnClickListener() {// 确认

								@Override
								public void onClick(View v) {
									Comm comm = new Comm(context);
									comm.setOnDownloadListener(rowListener(position));
									comm.load("att", URL, "", "true", false);
									ab.dismiss();
								}
							});
					ab.setContentView(view);
					ab.show();
					// Returns so that the request is sent only from the confirm button and not
					// also right away.
					return;
				}
				Comm comm = new Comm(context);
				comm.setOnDownloadListener(rowListener(position));
				comm.load("att", URL, "", "true", false);
			}
		});
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// The header letter shows only on the first row whose upper-cased sort letter matches
			// this row's. For letters B, B, C, rows 0 and 2 show a header and row 1 does not.
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(lt.get(position).getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.tvTitle.setText("  " + lt.get(position).getName());
		holder.department.setText(sb.toString());
		return convertView;
	}

	/**
	 * Per-row view cache stored in the row view's tag.
	 */
	class Hoder {
		TextView tvTitle;
		TextView catalog;
		TextView department;
		ImageView image, imageView1;
		LinearLayout linearimage;
		Button guanzhu;
		RelativeLayout relat_personal;

	}

	/**
	 * The progress, cache, cancel and error callbacks do nothing; only onFinish updates rows.
	 */
	@Override
	public void onProgress(int threadId, int percent) {

	}

	/**
	 * The parameter id is the request key passed to Comm.getJSONObject and hides the row field,
	 * hence this.id below. Only code >= 0 changes anything: the codeDesc toast is shown,
	 * isAttention 0, 1 or 2 is written as the matching string into row this.id, the field is reset
	 * to 0 and the list is redrawn. A parse error or missing key is caught and ignored, which
	 * leaves both the row and this.id unchanged.
	 */
	@Override
	public void onFinish(String id) {
		String response = Comm.getJSONObject(id, context);
		try {
			JSONObject jo = new JSONObject(response);
			int code = jo.getInt("code");
			String codeDesc = jo.getString("codeDesc");
			if (code >= 0) {
				Toast.makeText(context, codeDesc, 2000).show();
				int isAttention = jo.getInt("isAttention");

				if (isAttention == 0) {
					lt.get(this.id).setIsAttention("0");
				} else if (isAttention == 1) {
					lt.get(this.id).setIsAttention("1");
				} else if (isAttention == 2) {
					lt.get(this.id).setIsAttention("2");
				}
				this.id = 0;
				notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReadCache(String id, String cache) {

	}

	@Override
	public void onCancel(String id) {

	}

	@Override
	public void onError(String id, int error) {

	}

	/**
	 * Builds a RequestListener from this adapter and a Runnable that stores row into the id field;
	 * row is the final copy captured at click time.
	 */
	private Comm.OnDownloadListener rowListener(final int row) {
		return new RequestListener(Seekexpert_list_item.this, new Runnable() {
			public void run() {
				Seekexpert_list_item.this.id = row;
			}
		});
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter as stored, without upper-casing it; an
		// empty sort string throws.
		return lt.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans linearly for the first row whose upper-cased first letter equals section. It
		// returns -1 when none matches, and since -1 equals no position, the header stays hidden.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = lt.get(i).getSortLetters();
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
		// Uses the first character after trimming, so an empty or blank string throws. Example: "
		// bob" gives "B" and "1x" gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

}
