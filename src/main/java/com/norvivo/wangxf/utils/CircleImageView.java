/*
 * Draws its drawable as a filled circle with a BitmapShader on one anti-aliased Paint, in place of
 * the usual ImageView drawing. onDraw turns the drawable into a bitmap and scales it centre-crop
 * into the padded area. It caches the shader together with the drawable and size it was built for,
 * so repeated draws only paint the circle.
 */
package com.norvivo.wangxf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle. Whatever drawable is set (setImageBitmap, setImageResource or the
 * layout's src) is scaled to fill the view and clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	/**
	 * The drawable and padded size the current shader was built for; any mismatch in onDraw
	 * rebuilds it.
	 */
	private Drawable mShaderDrawable;
	private int mShaderWidth, mShaderHeight;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without a drawable or without room inside the padding, e.g. a 20px view
		// with 10px padding on each side.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		// The shader is rebuilt only when the drawable or the size changes.
		if (drawable != mShaderDrawable || width != mShaderWidth || height != mShaderHeight) {
			Bitmap bitmap = toBitmap(drawable, width, height);
			if (bitmap == null) {
				return;
			}
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			// centre-crop: the bitmap covers the whole circle
			float scale = Math.max((float) width / bitmap.getWidth(),
					(float) height / bitmap.getHeight());
			mMatrix.reset();
			mMatrix.setScale(scale, scale);
			// Example: a 200x100 bitmap in a 100x100 area gives scale max(0.5, 1) = 1 and an x
			// offset of (100 - 200) / 2 = -50, so the middle 100 columns fill the circle.
			mMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
					getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
			shader.setLocalMatrix(mMatrix);
			mPaint.setShader(shader);
			mShaderDrawable = drawable;
			mShaderWidth = width;
			mShaderHeight = height;
		}
		// The radius is half the shorter side, so a non-square area gets a centred circle, e.g.
		// 100x60 gives radius 30.
		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius,
				mPaint);
	}

	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable supplies its own bitmap at its own size; the matrix does the
			// scaling.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as a ColorDrawable, are rendered at the padded
		// view size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
