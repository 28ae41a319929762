/*
 * Lets the user pick up to ImageSize image files from one folder, preview the picks and return
 * them as scaled bitmaps. onCreate reads the folder and limit from the intent, lists the .jpg,
 * .jpeg and .png names into a map of name to false, and hands that map and the submitImage list to
 * ImageListAdapter. The adapter reports each toggle back through resultBack. Preview sends the
 * chosen paths to ImagePagerActivity. Submit shows a progress dialog, scales each chosen file on a
 * worker thread into Data.photoList, then posts to mHandler, which finishes with RESULT_OK or just
 * dismisses the dialog on error.
 */
package com.lanmevel.sunmobile.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevel.sunmobile.HandMessageFunction;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.comm.MyProgressDialog;
import com.lanmevel.sunmobile.phone.adapter.ImageListAdapter;
import com.lanmevel.sunmobile.resultback.SimpleResultBack;
import com.lanmevel.sunmobile.util.AbImageUtil;
import com.lanmevel.sunmobile.util.GameURL;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageListActivity extends FragmentActivity implements HandMessageFunction.MyFunctionListener, SimpleResultBack {
	
	private ImageFloder floder;
	private File mImgDir;
	private GridView gv_show;
	private ImageListAdapter imageListAdapter;
	/**
	 * Maps file name to selected flag; the adapter writes each toggle into this same map.
	 */
	private Map<String, Boolean> mImagMap;
	/**提交选中图片*/
	private List<String> submitImage =new ArrayList<String>();
	private TextView tv_yl,tv_submit;
	private int ImageSize =1;//该Activity上限展示图片
	private  MyProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagelist_activity);
		GameURL.SetTopTitleAndBackName(this, R.id.imagelist_relat, "imagelist_relat");
		
		// The caller must put an ImageFloder under "ImageFloder"; its getDir gives the folder that
		// is listed below.
		this.floder= (ImageFloder) getIntent().getSerializableExtra("ImageFloder");
		// Falls back to a limit of one picture when the extra is absent.
		ImageSize=getIntent().getIntExtra("ImageSize", 1);
		mImgDir = new File(floder.getDir());
		// File.list yields bare names, not paths; the adapter prefixes the directory. The suffix
		// test is case-sensitive, so "a.JPG" is skipped.
		List<String> mImgs = Arrays.asList(mImgDir.list(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String filename)
			{
				if (filename.endsWith(".jpg") || filename.endsWith(".png")
						|| filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		}));
		// Every file starts unselected; grid order follows HashMap key iteration, not the
		// directory listing.
		this.mImagMap=new HashMap<String, Boolean>();
		for(String string :mImgs){
			this.mImagMap.put(string, false);
		}
		findView();
	}
	
	private void findView() {
		gv_show =(GridView)findViewById(R.id.gv_show);
		// A transparent selector removes the default grid item highlight.
		gv_show.setSelector(new ColorDrawable(0));
		// submitImage is shared with the adapter, so its limit check sees each add and remove made
		// in resultBack.
		imageListAdapter =new ImageListAdapter(this, mImgDir.getPath() ,this.mImagMap, this,submitImage,ImageSize);
		gv_show.setAdapter(imageListAdapter);
		
		tv_yl = (TextView) findViewById(R.id.tv_yl);
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_yl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected paths are copied into an array for the extra, and the preview opens
				// on the first selected picture.
				String[] urls = new String[submitImage.size()];
				for (int i = 0; i < submitImage.size(); i++) {
				    urls[i] = submitImage.get(i);
				}
				Intent intent = new Intent(ImageListActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
			    intent.putExtra("image_index",0);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					// progressDialog is created at the end of findView, so it exists before any
					// click can arrive here.
					if (progressDialog!=null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							
							File f;
							Bitmap bp;
							// Scaling runs off the main thread; bitmaps are appended to
							// Data.photoList in selection order on top of whatever it already
							// holds.
							for (int i = 0; i < submitImage.size(); i++) {
								
								f =new File(submitImage.get(i));
								if (f!=null) {
									bp =AbImageUtil.scaleImg(f, AbImageUtil.width, AbImageUtil.height);
									Data.photoList.add(bp);
								}
							}
							// Message 0 means all images were scaled; the handler sets RESULT_OK
							// and closes.
							mHandler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							// An exception stops the loop; bitmaps already added stay in
							// Data.photoList, and message 1 only closes the dialog.
							mHandler.sendEmptyMessage(1);
							return;
						}
					}
				}).start();
			}
		});
		
		progressDialog=new MyProgressDialog(this, R.style.ProgressDialog);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Built in a field initializer on the main thread, this handler runs there, so the worker
	 * thread's message can finish the activity and touch the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			
			if (msg!=null)
			{
				switch (msg.what) {
				case 0:
					setResult(RESULT_OK);
					finish();
					break;
				case 1:
					if (progressDialog!=null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;

				default:
					break;
				}
			}
		};
	}; 
	
	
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // The back key returns to the folder list that opened this screen.
	 if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {	// 拦截返回键，回到相册目录
		 finish();
	 }
	return super.onKeyDown(keyCode, event);
	}
	@Override
	public void BtnOncheckListener(RelativeLayout wushujurelat,
			ImageView drawable, TextView tv_fuzu) {
	  wushujurelat.setVisibility(View.VISIBLE);
	  drawable.setVisibility(View.GONE);
	  tv_fuzu.setVisibility(View.VISIBLE);
	  tv_fuzu.setText("取消");
	  tv_fuzu.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	}
	@Override
	public void resultBack(Object obj) {
		// Expects {Boolean selected, String full path} as built by ImageListAdapter; os[0] is
		// unboxed, so it must not be null.
		if (obj!=null && obj instanceof Object[]) {
			Object[] os=(Object[])obj;
			if ((boolean)os[0]) {
				this.submitImage.add((String)os[1]);
			}
			else {
				// remove(Object) drops the first equal path, so with add on select the list
				// mirrors the selected set.
				submitImage.remove((String)os[1]);
			}
			// For example, after two selections submit reads "(2)完成"; when the count drops to zero
			// both buttons are disabled again, so preview and submit cannot run empty.
			if (this.submitImage.size()>0) {
				tv_yl.setEnabled(true);
				tv_submit.setEnabled(true);
				tv_submit.setText("("+this.submitImage.size()+")完成");
				progressDialog.dismiss();
			}
			else {
				tv_yl.setEnabled(false);
				tv_submit.setEnabled(false);
				tv_submit.setText("完成");
			}
		}
	}

}
