/*
 * Shows a single-button notice dialog. Constructors store the message, the title and an optional
 * DialogClick callback. onCreate inflates the layout, binds the text views and the OK button, then
 * pushes the stored text into them. Pressing OK dismisses the dialog and then runs the callback.
 * setValue and setContext write to the bound views, so they work only after onCreate has run.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;

public class NoticeClickDialog extends BaseAlertDialog {

	private TextView tvMessage; 
	private TextView tvTitle;
	private String message;
	private String title;
	private DialogClick dClick;
	
	public NoticeClickDialog(Context context) {
		super(context);
	}
	
	public NoticeClickDialog(Context context, String message) {
		super(context);
		this.message = message;
	}
	
	
	public NoticeClickDialog(Context context, String message, String title) {
		super(context);
		this.message = message;
		this.title = title;
	}
	
	public NoticeClickDialog(Context context, String message,DialogClick dClick) {
		super(context);
		this.message = message;
		this.dClick = dClick;
	}
	public NoticeClickDialog(Context context, String message, String title, DialogClick dClick) {
		super(context);
		this.message = message;
		this.title = title;
		this.dClick = dClick;
	}
	
	/**
	 * Lets styled text replace the plain message; tvMessage must already be bound by onCreate.
	 */
	public void setContext(Spanned message){
		if(message == null){
			tvMessage.setText("");
		}
		tvMessage.setText(message);
	}

	/**
	 * 设置确定弹出框
	 * @param message
	 * @param title
	 */
	public void setValue(String message, String title){
		// The field keeps the raw value, null included, while a null argument is shown as an empty
		// string.
		this.message = message;
		if(message == null)
			message = "";
		tvMessage.setText(message);
		this.title = title;
		if(title == null)
			title = "";
		tvTitle.setText(title);
	}
	
	public void onOkClick(View v){
		// The dialog is closed before the callback runs, so the callback sees it already
		// dismissed.
		dismiss();
		if(dClick != null){
			dClick.click();
		}
	}
	
	public void setDClick(DialogClick dClick){
		this.dClick = dClick;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_fwyy_xxqr_notice_dialog);
		bindViews();
		// Applies the message and title given to the constructor now that the views exist.
		setValue(message, title);
	}
	
	private void bindViews() {
		tvMessage = (TextView) getView().findViewById(
			R.id.zhuhaihaoxing_fwyy_xxqr_dialog_tv_message);
		tvTitle = (TextView)getView().findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_dialog_tv_title);
		getView().findViewById(R.id.zhuhaihaoxing_fwyy_xxqr_dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick(v);
			}
		});

	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Swallows release of the search key; every other key returns false so normal handling
		// continues.
		if(event.KEYCODE_SEARCH == keyCode){
			return true;
		}
		return false;
	}
	/**
	 * Callback run after the OK button has dismissed the dialog.
	 */
	public interface DialogClick{
		void click();
	}
	
}
