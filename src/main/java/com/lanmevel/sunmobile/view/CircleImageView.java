/*
 * Draws the image as a circular crop with an optional ring when the default style is off. In the
 * default style, or when the drawable is not a bitmap, it leaves drawing to ImageView. The crop
 * scales the bitmap to cover the view, centres it, and fills a circle of half the shorter side
 * through a shader. The border is then stroked inside that circle.
 */
package com.lanmevel.sunmobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆形图片. 默认样式下按普通 ImageView 显示(本地图标); 关闭默认样式后把图片裁成圆形并画一圈边框,
 * 边框颜色为 0 时不画边框.
 */
public class CircleImageView extends ImageView {
	/**
	 * True by default, so the circle crop has to be turned on with setUseDefaultStyle(false).
	 */
	private boolean mUseDefaultStyle = true;
	/**
	 * Border colour; a value of 0 turns the ring off.
	 */
	private int mBorderColor = Color.WHITE;
	private float mBorderWidth;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw for the shader's scale and centring.
	 */
	private Matrix mMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	public CircleImageView(Context context) {
		this(context, null);
	}

	public void setUseDefaultStyle(boolean useDefaultStyle) {
		mUseDefaultStyle = useDefaultStyle;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderColor = borderColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// The default style, a drawable that is not a BitmapDrawable, or a BitmapDrawable with no
		// bitmap all fall back to plain ImageView drawing.
		if (mUseDefaultStyle || !(drawable instanceof BitmapDrawable)
				|| ((BitmapDrawable) drawable).getBitmap() == null) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the shorter side, so the circle fits a view that is not square.
		float radius = Math.min(cx, cy);
		// 居中裁剪: 按短边铺满圆
		float scale = Math.max(getWidth() / (float) bitmap.getWidth(),
				getHeight() / (float) bitmap.getHeight());
		// A 100 by 100 view with a 200 by 100 bitmap gives scale max(0.5, 1) = 1 and a left shift
		// of (100 - 200) / 2 = -50, cropping 50px from each side.
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		// CLAMP only affects area outside the bitmap, which the covering scale keeps out of the
		// circle. A new shader is built on every draw, so a changed bitmap or size is picked up.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);
		if (mBorderColor != 0) {
			mBorderPaint.setColor(mBorderColor);
			// The stroke is centred on its path, so shrinking the radius by half the width keeps
			// the whole ring inside the image circle.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2, mBorderPaint);
		}
	}
}
