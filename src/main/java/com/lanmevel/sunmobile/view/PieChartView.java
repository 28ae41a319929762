/*
 * Draws the slices in order from mStartAngle, followed by the free remainder, and turns the chart
 * when tapped. onTouchEvent maps an up event inside the circle to a slice index. setShowItem works
 * out the start angle that centres that slice on the chosen direction, animates or jumps there,
 * and reports the slice to the listener. mSizes, mStartAngle, mSelected and mHighlight are the
 * state that drawing, hit testing and rotation share.
 */
package com.lanmevel.sunmobile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 饼图. 每块的大小以角度给出(合计超过 360 时按比例缩放, 不足 360 时余下的是空白块);
 * 点中一块时把它转到 rotateWhere 指定的方向(0 右, 1 下, 2 左, 3 上)并通知监听器.
 */
public class PieChartView extends View {
	/**
	 * Slice i uses COLORS[i % COLORS.length], so a ninth slice repeats the first colour.
	 */
	private static final String[] COLORS = { "#F5A623", "#4A90E2", "#7ED321",
			"#D0021B", "#9013FE", "#50E3C2", "#F8E71C", "#B8E986" };
	private static final String FREE_COLOR = "#DDDDDD";

	private Context mContext;
	private boolean mAnimEnabled;
	// 每块的角度, 合计不超过 360
	private float[] mSizes = new float[0];
	// 动画每帧(16ms)转过的角度
	private float mRotateSpeed = 10f;
	private int mRadius;
	private int mStrokeWidth;
	private int mStrokeColor = Color.BLACK;
	private int mRotateWhere;
	private float mSeparateDistence;
	private OnPieChartItemSelectedLinstener mListener;

	// 第一块的起始角度
	private float mStartAngle = 0;
	/**
	 * -1 means no slice is pushed out or enlarged.
	 */
	private int mSelected = -1;
	/**
	 * When set, the selected slice is drawn 1.08 times larger, and the base radius shrinks to
	 * leave room for it.
	 */
	private boolean mHighlight;
	private ValueAnimator mAnimator;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mStrokePaint.setStyle(Paint.Style.STROKE);
	}

	public PieChartView(Context context) {
		this(context, null);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setAnimEnabled(boolean animEnabled) {
		mAnimEnabled = animEnabled;
	}

	public void setItemsSizes(float[] sizes) {
		if (sizes == null) {
			mSizes = new float[0];
		} else {
			float sum = 0;
			for (float s : sizes) {
				sum += s;
			}
			// {200, 200} sums to 400 and scales to {180, 180}, leaving no free slice; {90, 90}
			// stays as it is and leaves a 180-degree free slice.
			float scale = sum > 360 ? 360 / sum : 1;
			mSizes = new float[sizes.length];
			for (int i = 0; i < sizes.length; i++) {
				mSizes[i] = sizes[i] * scale;
			}
		}
		// New data gives indexes a new meaning, so the selection is cleared.
		mSelected = -1;
		invalidate();
	}

	public void setRotateSpeed(float rotateSpeed) {
		// Speeds of zero or below are ignored, because the duration divides by this value.
		if (rotateSpeed > 0) {
			mRotateSpeed = rotateSpeed;
		}
	}

	public void setRaduis(int radius) {
		mRadius = radius;
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		mStrokeWidth = strokeWidth;
		invalidate();
	}

	public void setStrokeColor(String strokeColor) {
		mStrokeColor = Color.parseColor(strokeColor);
		invalidate();
	}

	public void setRotateWhere(int rotateWhere) {
		mRotateWhere = rotateWhere;
	}

	public void setSeparateDistence(float separateDistence) {
		mSeparateDistence = separateDistence;
		invalidate();
	}

	public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener) {
		mListener = listener;
	}

	/**
	 * 选中第 index 块: highlight 时放大显示, anim 时转动到目标方向.
	 */
	public void setShowItem(int index, boolean highlight, boolean anim) {
		mSelected = index;
		mHighlight = highlight;
		float before = 0;
		for (int i = 0; i < index && i < mSizes.length; i++) {
			before += mSizes[i];
		}
		float size = partSize(index);
		// Canvas angles run clockwise from the right, so mRotateWhere * 90 is the target
		// direction, and subtracting the slice's middle gives the start angle that centres it
		// there. With sizes {90, 90}, index 1 and direction 0, before is 90, size is 90 and target
		// is -135.
		float target = mRotateWhere * 90 - (before + size / 2);
		// Java's % keeps the dividend's sign, so adding 360 and taking % again gives a forward
		// turn in [0, 360): from a start of 0, a target of -135 gives a diff of 225.
		float diff = ((target - mStartAngle) % 360 + 360) % 360;
		long rotateTime = 0;
		if (mAnimator != null) {
			// A running turn is cancelled so that two animators never write mStartAngle at once.
			mAnimator.cancel();
		}
		if (anim && mAnimEnabled && diff > 0) {
			// diff / mRotateSpeed frames of 16ms each: 225 degrees at the default 10 per frame
			// lasts 360ms.
			rotateTime = (long) (diff / mRotateSpeed * 16);
			final float from = mStartAngle;
			mAnimator = ValueAnimator.ofFloat(from, from + diff);
			mAnimator.setDuration(rotateTime);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Kept within [0, 360) so later diffs and hit tests start from a small angle.
					mStartAngle = (Float) animation.getAnimatedValue() % 360;
					invalidate();
				}
			});
			mAnimator.start();
		} else {
			mStartAngle = (mStartAngle + diff) % 360;
			invalidate();
		}
		if (mListener != null) {
			// The free slice, or any slice when there are no sizes, is reported with FREE_COLOR.
			// The listener is called at once, with rotateTime, which is 0 when nothing animates.
			boolean isFree = index >= mSizes.length && mSizes.length > 0;
			String color = isFree || mSizes.length == 0 ? FREE_COLOR : COLORS[index % COLORS.length];
			// size / 360 * 100 is the share of the full circle: 90 degrees reports 25.
			mListener.onPieChartItemSelected(this, index, color, size, size / 360 * 100,
					isFree, rotateTime);
		}
	}

	// 第 index 块的角度; index 等于块数时是空白块
	private float partSize(int index) {
		// Any index at or past the slice count returns the remainder, which is 0 once the sizes
		// fill 360 or were scaled to it.
		if (index < mSizes.length) {
			return mSizes[index];
		}
		float sum = 0;
		for (float s : mSizes) {
			sum += s;
		}
		return 360 - sum;
	}

	private float radius() {
		// Leaves room for the selected slice's offset and for the stroke; a positive mRadius can
		// only make the circle smaller.
		float max = Math.min(getWidth(), getHeight()) / 2f - mSeparateDistence - mStrokeWidth;
		if (mHighlight) {
			max = max / 1.08f;
		}
		return mRadius > 0 ? Math.min(mRadius, max) : max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = radius();
		mStrokePaint.setStrokeWidth(mStrokeWidth);
		mStrokePaint.setColor(mStrokeColor);
		float angle = mStartAngle;
		int parts = mSizes.length + 1;
		for (int i = 0; i < parts; i++) {
			float sweep = partSize(i);
			// Empty slices, such as a free slice of 0, are not drawn and take up no angle.
			if (sweep <= 0) {
				continue;
			}
			float pr = r;
			float dx = 0, dy = 0;
			// The selected slice is pushed out along its middle angle by mSeparateDistence.
			if (i == mSelected) {
				double mid = Math.toRadians(angle + sweep / 2);
				dx = (float) (Math.cos(mid) * mSeparateDistence);
				dy = (float) (Math.sin(mid) * mSeparateDistence);
				if (mHighlight) {
					pr = r * 1.08f;
				}
			}
			mOval.set(cx + dx - pr, cy + dy - pr, cx + dx + pr, cy + dy + pr);
			mPaint.setColor(Color.parseColor(i < mSizes.length ? COLORS[i % COLORS.length] : FREE_COLOR));
			canvas.drawArc(mOval, angle, sweep, true, mPaint);
			if (mStrokeWidth > 0) {
				canvas.drawArc(mOval, angle, sweep, true, mStrokePaint);
			}
			angle += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Claiming the down is what lets this view receive the matching up.
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		// Taps beyond the largest drawn radius are consumed but select nothing.
		if (Math.sqrt(x * x + y * y) > radius() * 1.08f) {
			return true;
		}
		// With y pointing down, atan2 gives the canvas's clockwise angle convention, in the range
		// -180 to 180.
		float touch = (float) Math.toDegrees(Math.atan2(y, x));
		// Offset from the first slice's start: a tap straight above the centre with mStartAngle 0
		// gives -90, which becomes 270.
		float offset = ((touch - mStartAngle) % 360 + 360) % 360;
		float acc = 0;
		int parts = mSizes.length + 1;
		for (int i = 0; i < parts; i++) {
			acc += partSize(i);
			// The first slice whose end passes the offset is the one hit; zero-size slices are
			// skipped, and the hit slice is selected with highlight and animation requested.
			if (offset < acc && partSize(i) > 0) {
				setShowItem(i, true, true);
				break;
			}
		}
		return true;
	}
}
