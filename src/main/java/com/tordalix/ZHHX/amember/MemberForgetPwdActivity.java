/*
 * Asks the server to send a forgotten password to the member identified by a mobile number.
 * menuClick requires a non-blank phone field and then starts a RegistAsy task, cancelling any
 * earlier one. The task wraps the trimmed number in XML, posts it to the ForgotPassWordZH service
 * and shows a toast with the result. onCreateDialog builds dialog 97, which the task shows before
 * the request and removes afterwards. That dialog's Back-key handler is the only way to abort a
 * running request.
 */
package com.tordalix.ZHHX.amember;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

public class MemberForgetPwdActivity extends M1Activity {
	UserBean userBean;
	EditText edit_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_forgetpwd);
		userBean = sysApplication.getUserBean();
		((TextView)findViewById(R.id.text_title)).setText("忘记密码");
		initView();
	}
	public void initView(){
		edit_phone = (EditText)findViewById(R.id.edit_phone);
	}
	
	public void menuClick(View view){
		// The check trims first, so a field holding only spaces is rejected; the number's format
		// is not checked here.
		if (edit_phone.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请输入注册时使用的手机号码！", Toast.LENGTH_SHORT).show();
		}else {
			// Cancelling here means only the newest request's result is ever shown.
			if(registAsy != null){
				registAsy.cancel(true);
			}
			registAsy = new RegistAsy();
			
			// When isAndroid3 holds, the task uses the shared limited executor; the String
			// argument is ignored.
			if(sysApplication.isAndroid3()){
				registAsy.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), new String[]{""});
			}else{
				registAsy.execute(new String[]{""});
			}
		}
		
	}
	
	public class RegistAsy extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			showDialog(97);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String method = "ForgotPassWordZH";
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("xmlDoc", getRegistXml());
			String s = "";
			// Any failure is turned into "error", so onPostExecute has one case for network or
			// service errors.
			try {
				s = WebServiceUtil.webServiceRequestTemplateMember(context, method, p, "注册");
			} catch (Exception e) {
				e.printStackTrace();
				s = "error";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(97);

			if (result.equals("error")) {
				Toast.makeText(context, "寄送失败，请稍后再试。。", Toast.LENGTH_SHORT).show();
			}else {
				XMLParser xmlParser = new XMLParser(result);
				String status = xmlParser.getString("STATUS");
				// Only STATUS "0" counts as success; for anything else the server's REMESSAGE text
				// is shown.
				if ("0".equals(status)) {
					Toast.makeText(context, "寄送密码成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, xmlParser.getString("REMESSAGE"), Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
		
	}
	private RegistAsy registAsy;
	
	private String getRegistXml(){
		String s = "";
		s += "<OLTP><HEAD></HEAD><BODY>";
		// Only the phone number is sent; the email element always goes out empty.
		s += "<MEMBER_MOBILE>" + TextUtils.htmlEncode(edit_phone.getText().toString().trim()) + "</MEMBER_MOBILE>";
		s += "<MEMBER_EMAIL>" + "</MEMBER_EMAIL>";
		s += "</BODY></OLTP>";
		return s;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog loadingDialog;
		Dialog dialog;
		switch (id) {
		case 97:
			// showDialog(97) creates this dialog on first use, and removeDialog(97) in
			// onPostExecute discards it, so every request gets a fresh one.
			dialog = loadingDialog = new ProgressDialog(this);					//定义一个ProgressDialog对象，样式可以在此设置
			loadingDialog.setMessage("正在寄送密码，请稍后...");							
			loadingDialog.setIndeterminate(true);												//设置是否未绝对值，false显示的是一个精确地进度条
			// Non-cancelable means Back does not close the dialog by itself; the key listener
			// below handles Back instead.
			loadingDialog.setCancelable(false);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back cancels both the dialog and the running task, so the request stops and its
				// result toast is not shown.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dialogInterface.cancel();
					if(registAsy != null){
						registAsy.cancel(true);
					}
				}
				// Returning true consumes every key event while the dialog is up, so no key
				// reaches the activity behind it.
				return true;
			}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
}
