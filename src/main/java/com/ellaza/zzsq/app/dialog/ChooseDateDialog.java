package com.ellaza.zzsq.app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Delivery time picker; the screen that shows it receives the choice as a
 * ChooseDateDialogListener.
 */
public class ChooseDateDialog extends Dialog {

	/**
	 * Receives the chosen date and time text when the user submits.
	 */
	public interface ChooseDateDialogListener {
		void onSubmitClick(String date, String timeResult);
	}

	public ChooseDateDialog(Context context) {
		super(context);
	}
}
