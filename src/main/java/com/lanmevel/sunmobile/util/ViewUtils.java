/*
 * Static helpers for views: they start or stop an AnimationDrawable held as an ImageView's image
 * or as its background, and switch a view between visible, invisible and gone. The animation
 * helpers act only when the drawable is an AnimationDrawable. Otherwise the image variants do
 * nothing, and the background variants log a debug message.
 */
package com.lanmevel.sunmobile.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/**
 * View工具类
 */
public class ViewUtils {

	/**
	 * 开始一个Anim Drawable
	 * @param imageView 动画控件
	 */
	public static void startImageViewAnimationSrc(ImageView imageView) {
		//获取图片
		Drawable drawable = imageView.getDrawable();
		// A null drawable or any other drawable type is skipped, so calling this on a plain image
		// has no effect.
		if(null != drawable && drawable instanceof AnimationDrawable){//判断是否为animation
			AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
			animationDrawable.start();//开启动画
		}
	}

	/**
	 * 关闭一个Anim Drawable
	 * @param imageView 动画控件
	 */
	public static void stopImageViewAnimationSrc(ImageView imageView) {
		//获取图片
		Drawable drawable = imageView.getDrawable();
		if(null != drawable && drawable instanceof AnimationDrawable){//判断是否为animation
			AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
			animationDrawable.stop();//关闭动画
		}
	}

	/**
	 * 开始一个Anim Drawable
	 * @param imageView 动画控件
	 */
	public static void startImageViewAnimationBackground(ImageView imageView) {
		//获取背景
		Drawable drawable = imageView.getBackground();
		// Uses getBackground, not getDrawable, so an animation set as the image source is not
		// started here. The log tag is the class's simple name.
		if(null != drawable && drawable instanceof AnimationDrawable){//判断是否为animation
			AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
			animationDrawable.start();//开启动画
		}else{
			Log.d(ViewUtils.class.getSimpleName(), "此imageView控件没有设置animationdrawable的背景");
		}
	}

	/**
	 * 关闭一个Anim Drawable
	 * @param imageView 动画控件
	 */
	public static void stopImageViewAnimationBackground(ImageView imageView) {
		//获取背景
		Drawable drawable = imageView.getBackground();
		if(null != drawable && drawable instanceof AnimationDrawable){//判断是否为animation
			AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
			animationDrawable.stop();//关闭动画
		}else{
			Log.d(ViewUtils.class.getSimpleName(), "此imageView控件没有设置animationdrawable的背景");
		}
	}
	
	/**
	 * 让一个控件出现
	 */
	public static void appear(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 让一个控件隐藏并占位
	 */
	public static void hide(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * 让一个控件隐藏并不占位
	 */
	public static void gone(View view) {
		view.setVisibility(View.GONE);
	}
}
