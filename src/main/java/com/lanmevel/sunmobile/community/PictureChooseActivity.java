/*
 * Presents a bottom-anchored chooser with four actions: view the current head image full size,
 * take a photo with the camera, pick an image from content, or cancel. The "head" extra decides
 * whether the view option is shown. The camera and picker requests share one request code. A
 * returned Intent is passed back to the caller as RESULT_OK, and the chooser then closes.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.phone.ImagePagerActivity;
import com.lanmevel.sunmobile.util.GameURL;

public class PictureChooseActivity extends Activity implements View.OnClickListener {
	private Button btn_big_photo, btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Single request code for both camera capture and image pick, so onActivityResult cannot tell
	 * which of the two answered.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private String head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturechange_dialog);
		APP.Add(this);
		head = getIntent().getStringExtra("head");
		Window Window = getWindow();
		// 窗口靠底部显示
		Window.setGravity(Gravity.BOTTOM);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Width is the full display and height is two thirds of it, with the division done first:
		// a 1000-pixel display gives 333 * 2 = 666.
		Window.setLayout(width, (height / 3) * 2);
		findView();

	}

	private void findView() {
		btn_big_photo = (Button) findViewById(R.id.btn_big_photo);
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_big_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// The view-large button appears only when a non-null, non-empty head path was passed in.
		if(head != null && !"".equals(head)){
			btn_big_photo.setVisibility(View.VISIBLE);
		}else{
			btn_big_photo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_big_photo:
			// head is appended to GameURL.URL, and the pager gets a one-element array opened at
			// index 0.
			String[] imageUrls= { GameURL.URL + head };
			intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_urls", imageUrls);
			intent.putExtra("image_index", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_take_photo:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);  
			break;
		case R.id.btn_pick_photo:
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When no Intent comes back, no result is set and the chooser stays open.
		if (data != null) {
			try {
				if (requestCode == PHOTO_PICKED_WITH_DATA) {
					setResult(RESULT_OK, data);
				}
				// finish runs for any non-null data, but a result is set only when the request
				// code is PHOTO_PICKED_WITH_DATA.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
