package com.norvivo.wedget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivo.wangxf.R;

/**
 * Confirm dialog with a countdown (倒计时), built like CustomDialog. The negative button shows the
 * seconds left; when the count ends the dialog closes by itself, as if nothing was chosen, so a
 * check-in is never confirmed against a time shown long ago.
 */
public class CustomdaojishiDialog extends Dialog {
	/** 倒计时秒数 */
	private static final int COUNT_SECONDS = 10;
	private Handler handler = new Handler();
	private int left;
	private Button countButton;
	private String countText;

	public CustomdaojishiDialog(Context context, int theme) {
		super(context, theme);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			left--;
			if (left <= 0) {
				dismiss();
				return;
			}
			showLeft();
			handler.postDelayed(this, 1000);
		}
	};

	private void showLeft() {
		if (countButton != null) {
			countButton.setText(countText + "(" + left + ")");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		left = COUNT_SECONDS;
		showLeft();
		handler.postDelayed(tick, 1000);
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(tick);
		super.onStop();
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomdaojishiDialog create() {
			CustomdaojishiDialog dialog = new CustomdaojishiDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			Button confirm = (Button) layout.findViewById(R.id.confirm_btn);
			Button cancel = (Button) layout.findViewById(R.id.cancel_btn);
			CustomDialog.Builder.setButton(dialog, confirm, positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			CustomDialog.Builder.setButton(dialog, cancel, negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// 倒计时显示在取消按钮上, 没有取消按钮时显示在确定按钮上
			dialog.countButton = negativeButtonText != null ? cancel
					: (positiveButtonText != null ? confirm : null);
			dialog.countText = negativeButtonText != null ? negativeButtonText
					: positiveButtonText;
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
