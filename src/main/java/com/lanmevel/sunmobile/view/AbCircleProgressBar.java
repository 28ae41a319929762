/*
 * Draws a grey full ring, a blue arc over it in proportion to mProgress, and the percentage text
 * centred inside. setProgress clamps the value and invalidates. onDraw works out the square ring
 * bounds from the current size on every pass, so any aspect ratio works.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形进度条(下载进度), 进度 0-100, 中间显示百分比.
 */
public class AbCircleProgressBar extends View {
	/**
	 * Full scale; progress is a plain percent.
	 */
	private static final int MAX = 100;
	private int mProgress = 0;
	private Paint mRingPaint;
	private Paint mProgressPaint;
	private Paint mTextPaint;
	/**
	 * Reused by every onDraw, so drawing allocates no rectangle.
	 */
	private RectF mOval = new RectF();

	public AbCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both rings share this 3dp stroke width, and onDraw also uses it to inset the oval.
		float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(stroke);
		mRingPaint.setColor(Color.parseColor("#DDDDDD"));
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(stroke);
		mProgressPaint.setColor(Color.parseColor("#3FA9F5"));
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.parseColor("#3FA9F5"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
	}

	public AbCircleProgressBar(Context context) {
		this(context, null);
	}

	public void setProgress(int progress) {
		// Out-of-range input is clamped: 150 draws as 100% and -5 as 0%.
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
		// inside the view.
		float half = mRingPaint.getStrokeWidth() / 2;
		// The ring uses the largest centred square: a 200 by 100 view gives a 100px square
		// starting at left 50.
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		mOval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		// A start angle of -90 puts the arc's origin at the top, and the arc sweeps clockwise: 25%
		// sweeps 90 degrees.
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// ascent is negative, so subtracting the average of ascent and descent moves the baseline
		// down just enough to centre the glyphs on the view's middle.
		canvas.drawText(mProgress + "%", getWidth() / 2f,
				getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
	}
}
