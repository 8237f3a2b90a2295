package com.tordalix.ZHHX;

import android.app.Dialog;
import android.content.Context;

/** The dialog that holds a spinner's choice list (MySpinner). */
public class SelectDialog extends Dialog {

	public SelectDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
