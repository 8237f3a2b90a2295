/*
 * Password-setting screen for a member whose number is already in the application's user bean. On
 * finish, both fields must match after trimming. If both are empty, the login state is saved
 * without a server call; otherwise RegistAsy sends a MemberPassWordUpdate XML request in the
 * background behind progress dialog 97. On STATUS "0", or on the empty-field path, the login flag,
 * member number and trimmed password go to shared preferences, the activity stack is cleared and
 * MemberMainActivity opens. Any other reply shows the server's REMESSAGE.
 */
package com.tordalix.ZHHX.amember;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

/**
 * 密码设定界面
 * 
 * 
 */
public class MemberPassWord extends M1Activity {

	private EditText edit_password, edit_sure;
	Button finish;
	/**
	 * Kept in a field so the progress dialog's back key can cancel the running request.
	 */
	private RegistAsy registAsy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_password);
		initUI();
	}

	private void initUI() {
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("密码设定");

		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_sure = (EditText) findViewById(R.id.edit_sure);

		finish = (Button) findViewById(R.id.btn_finish);
	}

	public void menuClick(View v) {
		switch (v.getId()) {
		// A mismatch is rejected whenever either field has text. For example, password "abc" with
		// confirm "" hits the first branch, and "" with "abc" hits the second. The comparison
		// trims, but the emptiness checks do not.
		case R.id.btn_finish:
			// 判断两次密码是否填写正确
			if (!edit_password.getText().toString().equals("")
					&& !edit_password.getText().toString().trim()
							.equals(edit_sure.getText().toString().trim())) {
				ToastUtil.show(context, "两次输入的密码不一致！");
				break;
			} else if (!edit_sure.getText().toString().equals("")
					&& !edit_password.getText().toString().trim()
							.equals(edit_sure.getText().toString().trim())) {
				ToastUtil.show(context, "两次输入的密码不一致！");
				break;
			} else {
				// With both fields empty, no request is sent. The login state is saved with an
				// empty password and the member hall is opened on a fresh stack.
				if (edit_password.getText().toString().equals("")
						&& edit_sure.getText().toString().equals("")) {
					saveLoginState();
					ScreenManager.getScreenManager().popAllActivity();

					Utils.startActivity(context, MemberMainActivity.class);
				} else {
					registAsy = new RegistAsy();
					// On newer platforms the task runs on the application's limited executor;
					// otherwise the default execute is used.
					if (sysApplication.isAndroid3()) {
						registAsy.executeOnExecutor(
								sysApplication.getLIMITED_TASK_EXECUTOR(), "");
					} else {
						registAsy.execute("");
					}
				}
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog resultDialog = null;
		switch (id) {
		// Dialog 97 is shown in onPreExecute and removed in onPostExecute. It cannot be cancelled
		// by touch; only the key listener below closes it.
		case 97:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载，请稍后...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// 按返回键可后退
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();

						if (registAsy != null) {
							registAsy.cancel(true);
						}
					}
					// Returning true consumes every key, so only the back key has any effect while
					// loading.
					return true;
				}
			});
			resultDialog = progressDialog;
			break;
		default:
			resultDialog = super.onCreateDialog(id);
		}
		return resultDialog;
	}

	/**
	 * Reads edit_password at call time, so it must run before the activity stack is cleared.
	 * commit writes synchronously before the in-memory login flag is set.
	 */
	private void saveLoginState() {
		SharedPreferences settings = getSharedPreferences("ZHHX", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("loginStatus", true);
		editor.putString("loginPhone", sysApplication.getUserBean()
				.getMEMBER_NO());
		editor.putString("loginPwd", edit_password.getText().toString()
				.trim());

		editor.commit();
		sysApplication.setLogin(true);
	}

	/**
	 * htmlEncode escapes the member number and password so characters such as < or & keep the XML
	 * well formed. The old-password element is sent empty.
	 */
	private String getRegistXml() {
		String xml = "";
		xml += "<OLTP><HEAD></HEAD><BODY>";
		xml += "<MEMBER_NO>"
				+ TextUtils.htmlEncode(sysApplication.getUserBean()
						.getMEMBER_NO()) + "</MEMBER_NO>";
		xml += "<MEMBER_OLDPSW></MEMBER_OLDPSW>";
		xml += "<MEMBER_NEWPSW>"
				+ TextUtils.htmlEncode(edit_password.getText().toString()
						.trim()) + "</MEMBER_NEWPSW>";
		xml += "</BODY></OLTP>";
		return xml;
	}

	public class RegistAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String methodName = "MemberPassWordUpdate";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xmlDoc", getRegistXml());

			String jsonStr = "";
			try {
				jsonStr = WebServiceUtil.webServiceRequestTemplateMember(
						context, methodName, map, "密码修改");
				Log.e("result", jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
				// "error" is the sentinel that onPostExecute tests for to tell a failed call from
				// a server reply.
				jsonStr = "error";
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			// removeDialog discards the cached dialog, so the next showDialog(97) builds a fresh
			// one.
			removeDialog(97);
			if (result.equals("error")) {
				Toast.makeText(context, "密码设定失败，与服务器连接异常，请稍后再试。。", Toast.LENGTH_SHORT).show();
			} else {
				XMLParser parser = new XMLParser(result);
				// Putting the constant first means a null STATUS counts as failure instead of
				// throwing.
				if ("0".equals(parser.getString("STATUS"))) {

					// Saved before popAllActivity, while edit_password still holds the new
					// password.
					saveLoginState();
					ScreenManager.getScreenManager().popAllActivity();
					ToastUtil.show(context, "密码设定成功！");
					Utils.startActivity(context, MemberMainActivity.class);

				} else {
					Toast.makeText(context, parser.getString("REMESSAGE"), Toast.LENGTH_SHORT)
							.show();
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog(97);
			super.onPreExecute();
		}
	}
}
