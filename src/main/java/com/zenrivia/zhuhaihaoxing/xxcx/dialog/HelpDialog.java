/*
 * Shows the help layout in a dialog that closes as soon as its content view is touched.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;

public class HelpDialog extends BaseAlertDialog {

	public HelpDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_xxcx_help_dialog);
		
		getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				// Returning true marks the event consumed, so the dialog is dismissed on the first
				// event that reaches this listener rather than waiting for a lift.
				return true;
			}
		});
	}
	
}
