/*
 * A cancelable progress dialog. A null or empty message leaves it without text; RequestTask shows
 * it while a request runs.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows that a request is running, with its message when there is one.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context, String message) {
		super(context);
		setCancelable(true);
		if (message != null && message.length() != 0) {
			setMessage(message);
		}
	}
}
