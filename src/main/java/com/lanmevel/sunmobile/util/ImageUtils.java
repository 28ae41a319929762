/*
 * Fetches a bitmap for a URL on a new background thread and hands it to the listener through a
 * Handler created on the calling thread, so the callback runs on that thread. On the download
 * path, a bad URL, a non-200 status, an I/O error or undecodable data each reach the listener as a
 * null bitmap.
 */
package com.lanmevel.sunmobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片下载加载工具类
 * 内部开辟一个子线程下载图片，结果通过Handler回调给调用者。
 */
public class ImageUtils{

	/**
	 * Static and shared by all instances; holds the most recently requested URL. The download
	 * thread uses its own url, not this field.
	 */
	private static String url = "";
	/**
	 * 加载图片
	 */
	public void loadImage(final String url,final OnLoadImageListener listener){
		// A null url or listener makes the call do nothing, and no callback ever arrives.
		if(null != url && null != listener){
			ImageUtils.url = url;
			// new Handler() binds to the calling thread's Looper, so loadImage must be called on a
			// thread that has one, such as the main thread; otherwise construction throws.
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Passes the url captured for this call, not the static field, so overlapping
					// loads each get back their own URL.
					listener.onLoadImage((Bitmap)msg.obj,url);
				}
			};
			String filePathString = "";
			File file = new File(filePathString);
			if(file.exists()){
				Bitmap bm = BitmapFactory.decodeFile(filePathString);
				sendMessage(handler, bm);
			}else{
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL u = new URL(url);
							HttpURLConnection httpConnection;
							httpConnection = (HttpURLConnection)u.openConnection();
							// The 20000 ms limit applies only to connecting; getResponseCode below
							// is what sends the request.
							httpConnection.setConnectTimeout(20000);

							if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
								try {
									//获取流连接
									InputStream is = httpConnection.getInputStream();

									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = false;
									// Each side is decoded at a quarter of its size, so an 800×600
									// image arrives as 200×150, with 1/16 of the pixels.
									options.inSampleSize = 4;  //width，hight设为原来的四分一（该参数请使用2的整数倍）
									//显示压缩后的图片
									Bitmap btp = BitmapFactory.decodeStream(is, null, options);
									sendMessage(handler, btp);
								} catch (Exception e) {
									sendMessage(handler, null);
								}

							}else{
								sendMessage(handler, null);
							}
						} catch (MalformedURLException e) {
							sendMessage(handler, null);
						} catch (IOException e) {
							sendMessage(handler, null);
						}
					}
				}).start();
			}
		}
	}
	
	private void sendMessage(Handler handler, Bitmap bm){
		Message msg = handler.obtainMessage();
		msg.obj = bm;
		handler.sendMessage(msg);
	}

	public interface OnLoadImageListener{
		/**
		 * 加载图片完毕后的回调事件
		 * @param bitmap  被加载的图片
		 * @param url  图片的URL地址
		 */
		void onLoadImage(Bitmap bitmap,String url);
	}
}
