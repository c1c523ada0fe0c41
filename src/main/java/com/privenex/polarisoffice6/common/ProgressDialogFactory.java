package com.privenex.polarisoffice6.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the progress dialogs of the office screens: the given style (0 spinner, 1 bar) and
 * message, not cancelable unless asked.
 */
public class ProgressDialogFactory {

	private static final ProgressDialogFactory instance = new ProgressDialogFactory();

	public static ProgressDialogFactory getInstance() {
		return instance;
	}

	public ProgressDialog createProgressDialog(Context context, int style, int messageId) {
		return createProgressDialog(context, style, messageId, false);
	}

	public ProgressDialog createProgressDialog(Context context, int style, int messageId, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(style);
		dialog.setMessage(context.getString(messageId));
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
