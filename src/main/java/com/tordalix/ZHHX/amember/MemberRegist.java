/*
 * Registration screen by mobile number and SMS code. GetYdnpwd sends GetDynPassWordZH with the
 * phone and disables the code button while the request is in flight. On success it starts a
 * DynRunnable countdown of VALID_TIME seconds that re-enables the button at the end. RegistAsy
 * sends a Register XML built from the phone and the typed code. On STATUS "0" it resets the shared
 * user bean to the new member, stores it through MemberDb and opens MemberInfor. Progress dialog
 * 97 lets the back key cancel registration.
 */
package com.tordalix.ZHHX.amember;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

/**
 * 注册界面
 * 
 * 
 */
public class MemberRegist extends M1Activity {

	/**
	 * Its image and clickability show whether a code request or countdown is in progress:
	 * btn_getcode_d while busy, btn_getcode when it can be pressed.
	 */
	private ImageView btnGetCode;
	private EditText editPhone, editCode;

	/**
	 * Held so a new registration cancels the previous one and the back key can cancel it.
	 */
	private RegistAsy registAsy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_regist);
		initUI();

	}

	private void initUI() {
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("会员注册");

		editPhone = (EditText) findViewById(R.id.edit_phone);
		editCode = (EditText) findViewById(R.id.edit_codeYZM);
		btnGetCode = (ImageView) findViewById(R.id.btn_getcode);
	}

	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			String phone = editPhone.getText().toString().trim();

			// Any previously typed code is cleared before a new one is requested, even when the
			// phone check then fails.
			editCode.setText("");
			if (phone.equals("")) {
				Toast.makeText(context, "您未填写手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// A new task is created per request because an AsyncTask instance can run only
				// once.
				GetYdnpwd getydnpwd = new GetYdnpwd();
				getydnpwd.execute("");
			}
			break;
		case R.id.btn_enter:
			if (editPhone.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写手机号", Toast.LENGTH_SHORT).show();
			} else {
				// Cancels any earlier registration before starting another, so that an older
				// reply's onPostExecute does not run.
				if (registAsy != null) {
					registAsy.cancel(true);
				}
				registAsy = new RegistAsy();
				if (sysApplication.isAndroid3()) {
					registAsy.executeOnExecutor(
							sysApplication.getLIMITED_TASK_EXECUTOR(), "");
				} else {
					registAsy.execute("");
				}
				break;
			}
		}
	}

	/**
	 * The body carries only the escaped, trimmed phone number.
	 */
	private String getDynXml() {
		String xml = "";
		xml += "<OLTP><HEAD></HEAD><BODY>";
		xml += "<MOBILE_TEL>"
				+ TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MOBILE_TEL>";
		xml += "</BODY></OLTP>";
		return xml;
	}

	/**
	 * The trimmed phone fills MEMBER_NO, MEMBER_NAME and MEMBER_MOBILE. SYSTEM_ID and TYPE_ID come
	 * from string resources. The owner count is "0" with an empty vehicle DETAIL block, which
	 * matches the bean values set on success.
	 */
	private String getRegistXml() {
		String xml = "";
		xml += "<OLTP><HEAD></HEAD><BODY>";
		xml += "<MEMBER_NO>"
				+ TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MEMBER_NO>";
		xml += "<SYSTEM_ID>" + getString(R.string.SYSTEM_ID) + "</SYSTEM_ID>";
		xml += "<MEMBER_NAME>"
				+ TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MEMBER_NAME>";
		xml += "<MEMBER_NICKNAME></MEMBER_NICKNAME>";
		xml += "<MEMBER_PSW></MEMBER_PSW>";
		xml += "<MEMBER_MOBILE>"
				+ TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MEMBER_MOBILE>";
		xml += "<MEMBER_EMAIL></MEMBER_EMAIL>";
		// Unlike the phone, the code is escaped but not trimmed.
		xml += "<MEMBER_DYPSW>"
				+ TextUtils.htmlEncode(editCode.getText().toString())
				+ "</MEMBER_DYPSW>";
		xml += "<TYPE_ID>" + getString(R.string.TYPE_ID) + "</TYPE_ID>";
		xml += "<MEMBER_OWNERS>" + "0" + "</MEMBER_OWNERS>";
		xml += "<DETAIL>";
		xml += "<OWNER_LICNO></OWNER_LICNO>";
		xml += "<OWNER_ENGINE></OWNER_ENGINE>";
		xml += "<OWNER_FRAMENO></OWNER_FRAMENO>";
		xml += "</DETAIL>";
		xml += "</BODY></OLTP>";
		return xml;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog resultDialog = null;
		switch (id) {
		case 97:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在注册，请稍后...");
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

	public class RegistAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String methodName = "Register";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xmlDoc", getRegistXml());

			String jsonStr = "";
			try {
				jsonStr = WebServiceUtil.webServiceRequestTemplateMember(
						context, methodName, map, "注册");
			} catch (Exception e) {
				e.printStackTrace();
				jsonStr = "error";
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(97);
			if (result.equals("error")) {
				Toast.makeText(context, "注册失败，与服务器连接异常，请稍后再试。。", Toast.LENGTH_SHORT).show();
			} else {
				// The completion notice is sent for any non-error reply, before STATUS is checked.
				// It uses the member number the bean holds before it is overwritten below.
				try {
					new WebCallBackUtil(context, "注册完成", sysApplication
							.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				XMLParser parser = new XMLParser(result);
				if ("0".equals(parser.getString("STATUS"))) {

					// Every bean field is overwritten so that values from an earlier member do not
					// carry over. The phone becomes number, name and mobile; all other fields
					// become empty, and owners becomes "0".
					sysApplication.getUserBean().setMEMBER_NO(
							editPhone.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_NAME(
							editPhone.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_NICKNAME("");
					sysApplication.getUserBean().setMEMBER_MOBILE(
							editPhone.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_EMAIL("");
					sysApplication.getUserBean().setMEMBER_TEL("");
					sysApplication.getUserBean().setMEMBER_LICNO("");
					sysApplication.getUserBean().setMEMBER_SEX("");
					sysApplication.getUserBean().setMEMBER_BIRTHDAY("");
					sysApplication.getUserBean().setMEMBER_NID("");
					sysApplication.getUserBean().setMEMBER_EDU("");
					sysApplication.getUserBean().setMEMBER_IMG("");
					sysApplication.getUserBean().setMEMBER_ADDR("");
					sysApplication.getUserBean().setMEMBER_CONTACT_NAME("");
					sysApplication.getUserBean().setMEMBER_CONTACT_TEL("");
					sysApplication.getUserBean().setMEMBER_REMARK("");
					sysApplication.getUserBean().setMEMBER_CONTEL("");
					sysApplication.getUserBean().setMEMBER_ZIPCODE("");
					sysApplication.getUserBean().setMEMBER_OWNERS("0");
					sysApplication.getUserBean().setOWNER_LICNO("");
					sysApplication.getUserBean().setOWNER_ENGINE("");
					sysApplication.getUserBean().setOWNER_FRAMENO("");

					MemberDb memberDb = new MemberDb(context);
					// Persists the freshly reset bean locally before moving to MemberInfor.
					memberDb.insert(sysApplication.getUserBean());

					Utils.startActivity(context, MemberInfor.class);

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

	/**
	 * Counts down once per second on the UI thread by reposting itself through editCode. For total
	 * 60, the hint shows "有效时间:60", then 59, down to 1. When index reaches 60, the next run
	 * restores the button and asks for a new code.
	 */
	private class DynRunnable implements Runnable {

		public DynRunnable(int total) {
			this.total = total;
		}

		int total = 0;
		int index = 0;

		@Override
		public void run() {

			if (index < total) {
				editCode.setHint("有效时间:" + (total - index));

				index++;
				editCode.postDelayed(this, 1000);
			} else {
				btnGetCode.setClickable(true);
				btnGetCode.setImageResource(R.drawable.btn_getcode);
				editCode.setHint("请重新获取验证码");
				// Drops any pending posting of this runnable, so the countdown stops here.
				editCode.removeCallbacks(this);
			}
		}
	}

	public class GetYdnpwd extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String methodName = "GetDynPassWordZH";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xmlDoc", getDynXml());

			String jsonStr = "";
			try {
				jsonStr = WebServiceUtil.webServiceRequestTemplateMember(
						context, methodName, map, "获取动态密码");
				Log.e("result", jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
				jsonStr = "error";
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("error")) {
				Toast.makeText(context, "发送验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
				btnGetCode.setClickable(true);
				btnGetCode.setImageResource(R.drawable.btn_getcode);
			} else {
				XMLParser parser = new XMLParser(result);
				if ("0".equals(parser.getString("STATUS"))) {
					Toast.makeText(context, "已发送验证码到您的手机，请注意查看", Toast.LENGTH_SHORT).show();
					// VALID_TIME is the number of seconds to count. The button stays disabled
					// until the countdown ends.
					editCode.post(new DynRunnable(Integer.parseInt(parser
							.getString("VALID_TIME"))));
				} else {
					Toast.makeText(context, "发送验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
					btnGetCode.setClickable(true);
					btnGetCode.setImageResource(R.drawable.btn_getcode);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Disabled before the request. Each failure path in onPostExecute re-enables it, while
			// success leaves it to DynRunnable.
			btnGetCode.setClickable(false);
			btnGetCode.setImageResource(R.drawable.btn_getcode_d);
			super.onPreExecute();
		}
	}
}
