package com.ellaza.zzsq.app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ellaza.zzsq.app.R;

/**
 * The "loading" dialog shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		// Content is fixed by dialog_loading; nothing here takes a message.
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_loading);
	}
}
