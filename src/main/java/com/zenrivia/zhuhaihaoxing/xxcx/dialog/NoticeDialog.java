/*
 * Shows a message string in a dialog with an OK button that closes it. onCreate binds the text
 * view, then shows the message passed to the constructor.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;

public class NoticeDialog extends BaseAlertDialog {
	private TextView tvMessage;
	
	private String message;
	
	public NoticeDialog(Context context, String message) {
		super(context);
		this.message = message;
	}
	
	/**
	 * Stores the message and shows it, with null shown as empty text; bindViews must have run
	 * first so that tvMessage is set.
	 */
	public void setValue(String message) {
		this.message = message;
		String s = message == null ? "" : message;
		tvMessage.setText(s);
	}
	
	public void onOkClick(View v) {
		dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_xxcx_notice_dialog);
		
		bindViews();
		setValue(message);
	}
	
	private void bindViews() {
		tvMessage	= (TextView) getView().findViewById(R.id.zhuhaihaoxing_xxcx_dialog_message);
	
		// 确定按钮事件
		getView().findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick(v);
			}
		});
	}
}
