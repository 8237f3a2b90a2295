/*
 * Holds at most one progress dialog. Showing a new one first dismisses the old one, and dismissing
 * clears the reference so that a repeated call does nothing. getInstance ignores its context; each
 * show uses the context it is given.
 */
package com.talvirio.android.hightway.util;

import android.app.ProgressDialog;
import android.content.Context;

/** One progress dialog at a time. */
public class UtilProgress {
	private static UtilProgress instance;
	private ProgressDialog dialog;

	public static UtilProgress getInstance(Context context) {
		if (instance == null) {
			instance = new UtilProgress();
		}
		return instance;
	}

	public void showProgressDialog(String message, Context context) {
		dismissProgressDialog();
		dialog = ProgressDialog.show(context, null, message);
	}

	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
