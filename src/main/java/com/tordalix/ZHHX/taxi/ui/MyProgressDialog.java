/*
 * Builds the sending-in-progress dialog of the taxi screens.
 */
package com.tordalix.ZHHX.taxi.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** The taxi screens' waiting dialog. */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	/**
	 * The dialog is indeterminate and cancelable, so the back key dismisses it; the caller still
	 * has to call show().
	 */
	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setMessage("正在发送，请稍后。。。");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
}
