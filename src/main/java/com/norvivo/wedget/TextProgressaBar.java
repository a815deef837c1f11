package com.norvivo.wedget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * ProgressBar that draws its progress as text ("35%") in its centre. An indeterminate bar has no
 * amount to show, so it draws no text.
 */
public class TextProgressaBar extends ProgressBar {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mBounds = new Rect();

	public TextProgressaBar(Context context) {
		this(context, null);
	}

	public TextProgressaBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public TextProgressaBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isIndeterminate() || getMax() <= 0) {
			return;
		}
		String text = getProgress() * 100 / getMax() + "%";
		mPaint.getTextBounds(text, 0, text.length(), mBounds);
		float x = getWidth() / 2f - mBounds.centerX();
		float y = getHeight() / 2f - mBounds.centerY();
		canvas.drawText(text, x, y, mPaint);
	}
}
