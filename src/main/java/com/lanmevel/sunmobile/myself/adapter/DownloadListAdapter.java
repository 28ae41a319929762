/*
 * Backs a ListView of course downloads driven by the shared LXH_DownloadManager. dataList holds
 * one map per row with the url under key 0, and courseList holds the matching Course at the same
 * index. getView reads both lists by position, so callers must add to both in step. getView also
 * records each row's url against its course id in map and tags the row view with the url. The
 * download callback uses these to find the course id for its database updates and the row to
 * refresh with progress. A finished download is removed from both lists.
 */
package com.lanmevel.sunmobile.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ab.bitmap.AbImageDownloader;
import com.cyrerio.util.download.LXH_DownLoadCallback;
import com.cyrerio.util.download.LXH_DownloadManager;
import com.cyrerio.util.http.LXH_Logger;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.util.GameURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：下载管理列表的适配器
 */
public class DownloadListAdapter extends BaseAdapter {

	/*
	 * Context
	 */
	private Context mContext = null;

	/**
	 * Maps each url to its course id, filled as rows are bound in getView and read by the download
	 * callbacks to pick the database record to update.
	 */
	Map<String,Integer> map = new HashMap<>();

	/*
	 * ListView
	 */
	private ListView downloadList = null;

	/*
	 * 下载管理器
	 */
	private LXH_DownloadManager downloadManager = null;
	private ArrayList<HashMap<Integer, String>> dataList = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param listView
	 *            下载列表的ListView
	 */
	public DownloadListAdapter(Context context, ListView listView,List<Course> courseList) {
		mContext = context;

		downloadList = listView;

		this.courseList = courseList;

		dataList = new ArrayList<HashMap<Integer, String>>();

		downloadManager = LXH_DownloadManager.getDownloadManager();

		// 添加下载回调
		downloadManager.setDownLoadCallback(new LXH_DownLoadCallback() {

			// On success the course's record is marked finished and its progress set to 100 before
			// the row is removed from both lists.
			@Override
			public void onSuccess(String url) {
				DBoperation.Updatewancheng(mContext, ""+String.valueOf(map.get(url)), "1");
				DBoperation.Updatejindu(mContext, ""+String.valueOf(map.get(url)), "100");
				// 移除
				removeItem(url);
			}

			@Override
			public void onLoading(String url, long totalSize,
					long currentSize, long speed) {
				super.onLoading(url, totalSize, currentSize, speed);

				// Whole percent by integer division: 512 of 2048 bytes gives 100 * 512 / 2048 =
				// 25. The row is found through the url tag set in getView, and the same percent is
				// stored as the course's progress.
				long downloadPercent = 100 * currentSize / totalSize;

				View taskListItem = downloadList.findViewWithTag(url);
				ViewHolder viewHolder = new ViewHolder(taskListItem);
				DBoperation.Updatejindu(mContext, ""+String.valueOf(map.get(url)), downloadPercent+"");
				viewHolder.setData(url, new StringBuilder().append(speed).toString(), new StringBuilder().append(downloadPercent).toString());
				LXH_Logger.d(DownloadListAdapter.this, "speed" + speed + "kbps" + "downloadPercent"
						+ downloadPercent);

			}
		});
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(String url) {

		addItem(url, false);
	}

	/**
	 * Only the url is stored. The matching Course must already be in courseList at the same index,
	 * since getView reads courseList.get(position) for every row in dataList.
	 */
	public void addItem(String url, boolean isPaused) {

		HashMap<Integer, String> item = new HashMap<Integer, String>();

		item.put(0, url);

		dataList.add(item);

		notifyDataSetChanged();
	}

	public void removeItem(String url) {
		// The index is not stepped back after a removal, so of two adjacent entries with the same
		// url the second one is skipped. The course at the same position goes too, since getView
		// reads both lists by position.
		for (int i = 0; i < dataList.size(); i++) {
			String tmp = dataList.get(i).get(0);
			if (tmp.equals(url)) {
				dataList.remove(i);
				courseList.remove(i);
				notifyDataSetChanged();
			}
		}
	}
    List<Course> courseList;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.download_list_item, null);
		}

		HashMap<Integer, String> itemData = dataList.get(position);

		String url = itemData.get(0);

		// 为整个视图设置tag
		convertView.setTag(url);

		ViewHolder viewHolder = new ViewHolder(convertView);

		viewHolder.setData(itemData);
		// Recorded on every bind so the download callbacks can turn this url back into the course
		// id.
		map.put(url, courseList.get(position).getId());

		viewHolder.textView1.setText(courseList.get(position).getName());
		viewHolder.textView2.setText(courseList.get(position).getCreateDate());

        AbImageDownloader mAbImageDownloader = new AbImageDownloader(mContext);
        //设置图片下载时显示的默认图片
        mAbImageDownloader.setLoadingImage(R.drawable.four);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setWidth((int) mContext.getResources().getDimension(R.dimen.common_measure_96dp));
        mAbImageDownloader.setHeight((int) mContext.getResources().getDimension(R.dimen.common_measure_96dp));
        mAbImageDownloader.display(viewHolder.imageView1, GameURL.URL+courseList.get(position).getCourseImg());
        viewHolder.tv_complete.setText(courseList.get(position).getAccomplish()+"%");
        viewHolder.speedText.setText(courseList.get(position).getDmin()+"%");
        viewHolder.textView3.setText(courseList.get(position).getCommentTotal()+"");
        viewHolder.textView4.setText(courseList.get(position).getZanTotal()+"");
        
        
		// 注册继续下载按钮的点击事件
		viewHolder.continueButton.setOnClickListener(new DownloadBtnListener(
				url, viewHolder));

		// 注册暂停按钮的点击事件
		viewHolder.pauseButton.setOnClickListener(new DownloadBtnListener(url,
				viewHolder));

		// Each bind shows the continue button and hides pause, whatever state the download is in.
		// The progress bar value comes from getAccomplish, which must hold a whole number for
		// Integer.parseInt.
		viewHolder.continueButton.setVisibility(View.VISIBLE);
		viewHolder.pauseButton.setVisibility(View.GONE);
		viewHolder.abCircleProgressBar1.setProgress(Integer.parseInt(courseList.get(position).getAccomplish()));

		return convertView;
	}

	/**
	 * 下载管理控制
	 */
	private class DownloadBtnListener implements OnClickListener {

		/*
		 * The item`s url
		 */
		private String url;
		private ViewHolder mViewHolder;

		public DownloadBtnListener(String url, ViewHolder viewHolder) {
			super();  
			this.url = url;
			this.mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			// The btn_continue button pauses the task with pauseHandler and swaps to btn_pause.
			// Tapping btn_pause hands the url back with addHandler and swaps back. Both buttons
			// share this listener class and are told apart by view id.
			switch (v.getId()) {
			case R.id.btn_continue:

				downloadManager.pauseHandler(url);

				mViewHolder.continueButton.setVisibility(View.GONE);

				mViewHolder.pauseButton.setVisibility(View.VISIBLE);

				break;

			case R.id.btn_pause:

				downloadManager.addHandler(url);

				mViewHolder.continueButton.setVisibility(View.VISIBLE);

				mViewHolder.pauseButton.setVisibility(View.GONE);

				break;

			default:
				break;
			}
		}

	}

}
