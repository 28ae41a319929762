/*
 * Shows one classmate-circle post passed as a serialized ClassmateCircle extra: its text, then one
 * ImageView per image path, each downloaded from GameURL.URL plus the path. Tapping an image opens
 * ImagePagerActivity with all of the post's image URLs and the tapped index. The downloader is set
 * up in onCreate before findView, which uses it.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.entity.ClassmateCircle;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.util.GameURL;

/**
 * 动态详情
 */
public class NewsDetailsActivity extends Activity
{
	private RelativeLayout brack;
	private ClassmateCircle circle;
	private LinearLayout ll_imgs;
	private LinearLayout.LayoutParams layoutParams;
	
	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetails_activity);
		APP.Add(this);

		// Null when the extra is missing; findView then leaves the text and images empty.
		circle=(ClassmateCircle)getIntent().getSerializableExtra("ClassmateCircle");
		//加载图片
		mAbImageDownloader = new AbImageDownloader(NewsDetailsActivity.this);
		mAbImageDownloader.setLoadingImage(R.drawable.loading320x160);
		mAbImageDownloader.setType(2);
		// Has to follow the downloader setup, because findView starts the image loads.
		findView();
	}

	private void findView()
	{
		brack=(RelativeLayout)findViewById(R.id.brack);
		brack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_content=(TextView)findViewById(R.id.tv_content);
		ll_imgs=(LinearLayout)findViewById(R.id.ll_imgs);
		// One params object, with a top margin of 20dp, is shared by every image view.
		layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.common_measure_20dp), 0, 0);
		if(circle!=null)
		{
			tv_content.setText(circle.getContent());
			if(circle.getImages().size()>0)
			{
				// The array is filled while the loop runs, and each listener keeps a reference to
				// it, so by the time of a tap it holds every URL. For example, with three images,
				// tapping the second sends all three URLs and index 1.
				final String[] urls=new String[circle.getImages().size()];
				for (int i = 0; i < circle.getImages().size(); i++) 
				{
					ImageView iv_img=new ImageView(NewsDetailsActivity.this);
					iv_img.setLayoutParams(layoutParams);
					mAbImageDownloader.display(iv_img, GameURL.URL+circle.getImages().get(i));
					
					urls[i]=GameURL.URL+circle.getImages().get(i);
					final int position=i;
					iv_img.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(NewsDetailsActivity.this, ImagePagerActivity.class);
							intent.putExtra("image_urls", urls);
							intent.putExtra("image_index", position);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
					ll_imgs.addView(iv_img);
				}
			}
		}
	}
	//图片处理
	private AbImageDownloader mAbImageDownloader = null;

}
