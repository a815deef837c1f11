/*
 * Builds a themed confirm dialog from a layout. The Builder collects the title, the message and
 * each button's text and listener; create() makes a CustomDialog with the CustomDialog style, and
 * fill() inflates customdialog, sets the texts, wires both buttons through setButton and only then
 * sets the layout as content. A subclass Builder can call fill on its own dialog, but it must do
 * so before it looks up views in that dialog, because they exist there only after setContentView.
 */
package com.norvivo.wedget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivo.wangxf.R;

/**
 * Confirm dialog on layout customdialog: a title, a message and up to two buttons. A button calls
 * its listener (if any) with BUTTON_POSITIVE or BUTTON_NEGATIVE, then closes the dialog. A button
 * with no text is hidden.
 */
public class CustomDialog extends Dialog {

	/**
	 * Takes a theme resource so that create() can apply R.style.CustomDialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * context and both button texts have package access so that a Builder subclass in this
		 * package, such as CustomdaojishiDialog.Builder, can read them after fill().
		 */
		Context context;
		private String title;
		private String message;
		String positiveButtonText;
		String negativeButtonText;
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

		/**
		 * A fresh dialog is made on each call, so one Builder can create several dialogs with the
		 * same content.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			fill(dialog);
			return dialog;
		}

		/** Lays out the title, the message and the buttons in the dialog. */
		void fill(Dialog dialog) {
			View layout = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			setButton(dialog, (Button) layout.findViewById(R.id.confirm_btn),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.cancel_btn),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			// Comes last, so the texts and click handlers are already on the views when they
			// become the dialog's content, and dialog.findViewById can find them only after this
			// call.
			dialog.setContentView(layout);
		}

		static void setButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Only null hides the button; an empty string still shows it, with no text.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener runs before dismiss, so it still gets the showing dialog
						// and learns from which whether it was BUTTON_POSITIVE or BUTTON_NEGATIVE.
						listener.onClick(dialog, which);
					}
					// The dialog closes even when no listener was given.
					dialog.dismiss();
				}
			});
		}
	}
}
