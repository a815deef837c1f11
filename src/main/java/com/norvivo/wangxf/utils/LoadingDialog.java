package com.norvivo.wangxf.utils;

import android.app.Dialog;
import android.content.Context;

import com.norvivo.wangxf.R;

/**
 * A small dialog with a spinning progress bar, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.ImageloadingDialogStyle);
		setContentView(R.layout.loading);
	}
}
