package com.norvivo.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The indeterminate ProgressBar shown while the Bluetooth tab searches for beacons.
 */
public class TextProgressaBar extends ProgressBar {

	public TextProgressaBar(Context context) {
		this(context, null);
	}

	public TextProgressaBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public TextProgressaBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
