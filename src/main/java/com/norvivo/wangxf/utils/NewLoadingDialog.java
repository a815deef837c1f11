/*
 * Shows a centred loading dialog that holds a message and an image whose animation callers start
 * and stop themselves. The String and int constructors both run initDialog, which inflates the
 * layout, loads the animation and sets the window to 0.7 alpha. The Context-only constructor skips
 * initDialog, so img, tv and animation stay null there and the other methods would throw
 * NullPointerException.
 */
package com.norvivo.wangxf.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivo.wangxf.R;

public class NewLoadingDialog extends Dialog {
	Animation animation;
	ImageView img;
	TextView tv;
	public NewLoadingDialog(Context context, String txt) {
		super(context, R.style.dialog);
        View dialogView = initDialog(context);
        tv = (TextView) dialogView.findViewById(R.id.dialog_txt);
        tv.setText(txt);
	}
	/**
	 * Here txt is a string resource id, not a number to display.
	 */
	public NewLoadingDialog(Context context, int txt) {
		super(context,R.style.dialog);
        View dialogView = initDialog(context);
        tv = (TextView) dialogView.findViewById(R.id.dialog_txt);
        tv.setText(txt);
	}
	public void setMessage(int txt) {
		tv.setText(txt);
	}

	public void setMessage(String txt) {
		tv.setText(txt);
	}

	private View initDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
	    View view = inflater.inflate(R.layout.new_dialog_loading, null);  //加载布局
	    img =(ImageView) view.findViewById(R.id.dialog_loading_img);
	    animation = AnimationUtils.loadAnimation(context, R.anim.loading);
	    setContentView(view);
	    Window window = getWindow();               //得到对话框
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.gravity = Gravity.CENTER;                     //设置重力
	    wl.alpha = 0.7f;
	    window.setAttributes(wl);
	    // The back key can dismiss the dialog, but taps outside it cannot.
	    this.setCanceledOnTouchOutside(false);
	    this.setCancelable(true);
		return view;
	}
	public NewLoadingDialog(Context context) {
		super(context);
	}
	public void stopLoadingAnimation() {
		img.clearAnimation();
	}
	public void startLoadingAnimation() {
		img.startAnimation(animation);
	}
}
