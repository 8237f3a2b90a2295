/*
 * Plain EditText subclass; both constructors only pass through, and the AttributeSet one lets
 * layouts inflate it.
 */
package com.zenrivia.zhuhaihaoxing.zxjf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field for the ticket number.
 */
public class EditTextWithDel extends EditText {

	public EditTextWithDel(Context context) {
		super(context);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
