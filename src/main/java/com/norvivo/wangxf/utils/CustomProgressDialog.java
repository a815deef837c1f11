/*
 * Builds a centred dialog from the dialog_progress layout and the CustomProgressDialog style
 * through createDialog. It starts the loading animation whenever the dialog shows and sets the
 * message line on request.
 */
package com.norvivo.wangxf.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.R;

/**
 * Progress dialog with a turning image and a message line.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.dialog_progress);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	@Override
	protected void onStart() {
		// onStart runs on every show, so the animation restarts each time the dialog appears.
		super.onStart();
		ImageView image = (ImageView) findViewById(R.id.loadingImageView);
		image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
	}

	public void setMessage(String msg) {
		// The message view exists only after setContentView, which createDialog does; a dialog
		// from the bare constructor has no such view here.
		TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tv.setText(msg);
	}
}
