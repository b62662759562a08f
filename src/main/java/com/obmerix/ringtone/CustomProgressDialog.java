package com.obmerix.ringtone;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The dialog that shows while a ringtone downloads: a spinning progress bar.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context, R.style.processDialog);
		setContentView(new ProgressBar(context));
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
