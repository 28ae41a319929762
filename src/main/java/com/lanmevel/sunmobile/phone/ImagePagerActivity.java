/*
 * A full-screen gallery that pages through the image addresses passed in, starting at the given
 * index and showing a "current/total" counter. Each page is a new ImageView: http addresses are
 * shown through AbImageDownloader, other strings are read as local files and decoded smaller to
 * fit the screen width. Tapping any image closes the screen.
 */
package com.lanmevel.sunmobile.phone;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;

/**
 * 看大图：左右滑动浏览"image_urls"中的图片，从第"image_index"张开始。地址是http开头的网络图片，
 * 或者本地文件的绝对路径。点图片关闭。
 */
public class ImagePagerActivity extends FragmentActivity {

	private String[] urls;
	private ViewPager pager;
	private TextView indicator;
	private AbImageDownloader mAbImageDownloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		APP.Add(this);
		// The page count and counter both read this array, so the caller must always supply it.
		urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(2);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.length);
			}
		});
		// The adapter is set first so that the page at the start index exists to be selected.
		pager.setCurrentItem(index);
		// onPageSelected may not fire when the start index is 0, so the counter is set here as
		// well; index 2 of 5 shows "3/5".
		indicator.setText((index + 1) + "/" + urls.length);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is made for every page, with nothing reused, since destroyItem removes
			// the view each time.
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			// Only addresses starting with "http" (https included) are fetched; every other string
			// is treated as a local file path.
			if (urls[position].startsWith("http")) {
				mAbImageDownloader.display(imageView, urls[position]);
			} else {
				// 本地图片按屏幕宽度缩小解码
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(urls[position], options);
				int reqWidth = getResources().getDisplayMetrics().widthPixels;
				int inSampleSize = 1;
				// For a 3000-pixel-wide file on a 1080-pixel screen, 3000/2 = 1500 passes and
				// 3000/4 = 750 does not, so the sample is 2 and the decoded width is 1500.
				while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
					inSampleSize *= 2;
				}
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				// Decoding runs on the main thread while the page is built, so large local files
				// slow paging.
				imageView.setImageBitmap(BitmapFactory.decodeFile(urls[position], options));
			}
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here lets the pager drop pages that are off screen.
			container.removeView((View) object);
		}
	}
}
