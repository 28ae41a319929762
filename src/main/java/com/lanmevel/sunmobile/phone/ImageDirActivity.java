/*
 * Lists the folders on external storage that hold images so the user can pick one to choose photos
 * from. onCreate scans the storage on a background thread and posts the result to the main thread,
 * where the folder list behind DirAdapter is filled. Tapping a folder starts ImageListActivity
 * with that folder and the selection limit. A RESULT_OK returned from it is passed straight back
 * to this screen's caller.
 */
package com.lanmevel.sunmobile.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.util.GameURL;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出存储卡上含有图片的文件夹，点一个进入ImageListActivity挑选，最多"ImageSize"张。
 * 挑好的图片由ImageListActivity放进Data.photoList，它以RESULT_OK返回时本页也以RESULT_OK结束。
 */
public class ImageDirActivity extends FragmentActivity implements HandMessageFunction.MyFunctionListener {

	private ListView list_dir;
	/**
	 * Read and written only on the main thread; the scan builds its own list and hands it over
	 * through mHandler.
	 */
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	private int ImageSize;
	private LayoutInflater mInflater;
	private BaseAdapter dirAdapter;

	/** 只认小写的jpg、png、jpeg，与ImageListActivity相同 */
	private FilenameFilter imageFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			return filename.endsWith(".jpg") || filename.endsWith(".png")
					|| filename.endsWith(".jpeg");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagedir_activity);
		// Falls back to 1 when the caller gives no limit.
		ImageSize = getIntent().getIntExtra("ImageSize", 1);
		GameURL.Title = "相册";
		GameURL.SetTopTitleAndBackName(this, R.id.imagedir_relat, "imagedir_relat");
		mInflater = LayoutInflater.from(this);
		list_dir = (ListView) findViewById(R.id.list_dir);
		dirAdapter = new DirAdapter();
		list_dir.setAdapter(dirAdapter);
		list_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageFloder floder = mImageFloders.get(position);
				GameURL.BackName = "相册";
				GameURL.Title = floder.getName();
				Intent intent = new Intent(ImageDirActivity.this, ImageListActivity.class);
				intent.putExtra("ImageFloder", floder);
				intent.putExtra("ImageSize", ImageSize);
				// The request code is 0, but onActivityResult checks only the result code.
				startActivityForResult(intent, 0);
			}
		});
		// 扫描存储卡较慢，放在后台线程，完成后由mHandler刷新列表
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The scan fills this local list, so the adapter's data is never changed off the
				// main thread.
				final List<ImageFloder> floders = new ArrayList<ImageFloder>();
				// When storage is not mounted, an empty list is still posted, leaving the screen
				// blank.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					scan(Environment.getExternalStorageDirectory(), floders);
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mImageFloders.addAll(floders);
						dirAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler();

	/** 把dir及其子文件夹（隐藏的除外）中含有图片的加入floders */
	private void scan(File dir, List<ImageFloder> floders) {
		// A folder holding 3 matching files gives one entry with count 3, and its first image is
		// the first name that list returned, which has no set order.
		String[] images = dir.list(imageFilter);
		if (images != null && images.length > 0) {
			ImageFloder floder = new ImageFloder();
			floder.setDir(dir.getAbsolutePath());
			floder.setFirstImagePath(dir.getAbsolutePath() + "/" + images[0]);
			floder.setCount(images.length);
			floders.add(floder);
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Hidden folders, whose names start with a dot, are skipped along with everything
				// inside them; visible subfolders are searched to any depth.
				if (f.isDirectory() && !f.getName().startsWith(".")) {
					scan(f, floders);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ImageListActivity挑好图片后把它们放进了Data.photoList，交给调用者
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private class DirAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImageFloders.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageFloders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused without a holder, so the three child views are looked up on
			// every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.imagedir_item, null);
			}
			ImageFloder floder = mImageFloders.get(position);
			ImageView dir_item_image = (ImageView) convertView.findViewById(R.id.dir_item_image);
			TextView dir_item_name = (TextView) convertView.findViewById(R.id.dir_item_name);
			TextView dir_item_count = (TextView) convertView.findViewById(R.id.dir_item_count);
			// The shared ImageLoader tags the ImageView with the path, so a recycled row does not
			// show a thumbnail that finishes decoding late for an earlier folder.
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(floder.getFirstImagePath(), dir_item_image);
			dir_item_name.setText(floder.getName());
			dir_item_count.setText(floder.getCount() + "张");
			return convertView;
		}
	}

	@Override
	public void SetBackNameAndTitle(RelativeLayout back) {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
	}
}
