package com.norvivo.wangxf.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures itself tall enough to show every row, so the
 * outer ScrollView does the scrolling.
 */
public class NewScrollListView extends ListView {

	public NewScrollListView(Context context) {
		super(context);
	}

	public NewScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
