/*
 * Builds the switch on every draw from five bitmaps that setImageResource must supply. The track
 * image slides with the knob and is cut to shape by the mask in an offscreen layer, and then the
 * frame and the knob are painted on top. The frame's size is the view's desired size, and toggling
 * or pressing only triggers a redraw.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 滑动开关. 底图(bottom)随滑块左右移动, 用遮罩(mask)裁出开关形状, 再画外框(frame)
 * 和滑块(unpressed/pressed). 点击切换开/关.
 */
public class AbSlidingButton extends CompoundButton {
	private Bitmap mBottom, mFrame, mMask, mBtnNormal, mBtnPressed;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * DST_IN keeps the track already drawn only where the mask is opaque.
	 */
	private PorterDuffXfermode mMaskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Rect mRect = new Rect();

	public AbSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public AbSlidingButton(Context context) {
		this(context, null);
	}

	public void setImageResource(int bottom, int frame, int mask, int unpressed, int pressed) {
		mBottom = BitmapFactory.decodeResource(getResources(), bottom);
		mFrame = BitmapFactory.decodeResource(getResources(), frame);
		mMask = BitmapFactory.decodeResource(getResources(), mask);
		mBtnNormal = BitmapFactory.decodeResource(getResources(), unpressed);
		mBtnPressed = BitmapFactory.decodeResource(getResources(), pressed);
		// Layout is requested because the measured size comes from the new frame bitmap.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before images are set, the view asks for 0 by 0.
		int w = mFrame != null ? mFrame.getWidth() : 0;
		int h = mFrame != null ? mFrame.getHeight() : 0;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The invalidate redraws the knob on its new side.
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A change in pressed state swaps the knob bitmap, so it forces a redraw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setImageResource has run.
		if (mFrame == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// 滑块占一半宽, 打开时在右边
		int btnWidth = w / 2;
		// With w = 100, btnWidth is 50, and btnLeft is 50 when checked and 0 when not.
		int btnLeft = isChecked() ? w - btnWidth : 0;
		// The offscreen layer limits the DST_IN mask to the track and leaves whatever lies under
		// the view untouched.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		// 底图宽 2w - 滑块宽, 跟着滑块移动
		mRect.set(btnLeft - (w - btnWidth), 0, btnLeft + w, h);
		canvas.drawBitmap(mBottom, null, mRect, mPaint);
		mPaint.setXfermode(mMaskMode);
		mRect.set(0, 0, w, h);
		canvas.drawBitmap(mMask, null, mRect, mPaint);
		// Cleared because the frame and the knob are drawn with the same paint.
		mPaint.setXfermode(null);
		// Restoring composites the masked track onto the canvas.
		canvas.restoreToCount(layer);
		// mRect still holds the full view bounds here.
		canvas.drawBitmap(mFrame, null, mRect, mPaint);
		mRect.set(btnLeft, 0, btnLeft + btnWidth, h);
		canvas.drawBitmap(isPressed() ? mBtnPressed : mBtnNormal, null, mRect, mPaint);
	}
}
