package com.norvivo.wedget;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.norvivo.wangxf.R;

/**
 * Confirm dialog with a countdown (倒计时), built like CustomDialog. The negative button shows the
 * seconds left; when the count ends the dialog closes by itself, as if nothing was chosen, so a
 * check-in is never confirmed against a time shown long ago.
 */
public class CustomdaojishiDialog extends CustomDialog {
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

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomdaojishiDialog create() {
			CustomdaojishiDialog dialog = new CustomdaojishiDialog(context, R.style.CustomDialog);
			fill(dialog);
			// 倒计时显示在取消按钮上, 没有取消按钮时显示在确定按钮上
			dialog.countButton = (Button) dialog.findViewById(negativeButtonText != null
					? R.id.cancel_btn : R.id.confirm_btn);
			dialog.countText = negativeButtonText != null ? negativeButtonText
					: positiveButtonText;
			return dialog;
		}
	}
}
