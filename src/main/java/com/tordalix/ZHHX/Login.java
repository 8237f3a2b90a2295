/*
 * Implements the member login screen: it prefills the phone and password fields from the "ZHHX"
 * preferences, checks the inputs, and sends an XML login request to the member web service in a
 * background task. On a "0" STATUS reply it saves the login preferences, builds a UserBean from
 * the reply, stores it in MemberDb and on sysApplication, then opens a follow-up screen chosen by
 * the "resultCode" extra and pops itself. A second background task requests a dynamic password by
 * SMS and starts a per-second countdown in the password hint, keeping the get-code button disabled
 * until it ends.
 */
package com.tordalix.ZHHX;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.Ticket.MyOrderList;
import com.tordalix.ZHHX.Ticket.TicketBusinessMain;
import com.tordalix.ZHHX.amember.MemberDb;
import com.tordalix.ZHHX.amember.MemberForgetPwdActivity;
import com.tordalix.ZHHX.amember.MemberMainActivity;
import com.tordalix.ZHHX.amember.MemberRegist;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;
import com.talvirio.android.yuexingzhe2.activity.ActivityShipDetailInfo;
import com.talvirio.android.yuexingzhe2.activity.ActivityYouHuiZhiXun;

import java.util.HashMap;

public class Login extends M1Activity {

	EditText editPhone, editPwd;// 用户、密码编辑框
	ImageView btnGetCode;// 获取动态密码按钮

	LoginAsy loginAsy;// 登录异步类

	TextView textRemember;// 记住密码

	boolean isRemember = false;// 是否记住密码

	GetYdnpwd getYdnpwd;// 获取动态密码异步类
	/**
	 * Destination selector read from the "resultCode" extra; it stays 0 when the extra is absent,
	 * which falls to the setResult(1) branch after login.
	 */
	int code;
	/**
	 * Only assigned in the code 98 branch after a successful login.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// getExtras() returns null when the activity was started without extras; the exception is
		// swallowed and code keeps its default.
		try {
			code = getIntent().getExtras().getInt("resultCode");
		} catch (Exception e) {

		}

		// init must run first because remember() writes into the views it looks up.
		init();
		remember();

	}

	protected void onResume() {
		super.onResume();
	};

	/**
	 * 初始化组件
	 */
	private void init() {
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editPwd = (EditText) findViewById(R.id.edit_pwdLOGIN);
		textRemember = (TextView) findViewById(R.id.rememberPwd);
		btnGetCode = (ImageView) findViewById(R.id.btn_getcode);
	}

	/**
	 * 密码记忆
	 */
	private void remember() {
		// Same preferences file and keys that LoginAsy.onPostExecute writes after a successful
		// login.
		SharedPreferences settings = getSharedPreferences("ZHHX",
				Context.MODE_PRIVATE);

		isRemember = settings.getBoolean("loginRemember", false);// 获取记住密码
		if (isRemember) {
			textRemember.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.radio1_btn_u, 0, 0, 0);
			editPhone.setText(settings.getString("loginPhone", ""));
			// loginPwd is removed whenever a login succeeds without "remember", so this then falls
			// back to "".
			editPwd.setText(settings.getString("loginPwd", ""));

		} else {

			textRemember.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.radio1_btn_d, 0, 0, 0);
		}
	}

	/**
	 * 忘记密码
	 * 
	 * @param view
	 */
	public void forgetPwd(View view) {
		Utils.startActivity(context, MemberForgetPwdActivity.class);
	}

	/**
	 * 点击事件 R.id.btn_regist:注册 R.id.btn_getcode:获取动态密码 R.id.rememberPwd:记住密码
	 * R.id.btn_login:登录
	 */
	public void menuClick(View v) {
		// Dispatches on the id of the clicked view; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.btn_regist:
			Utils.startActivity(context, MemberRegist.class);
			break;

		case R.id.btn_getcode:
			// The field is cleared and made plain text so the received dynamic code is visible;
			// the login case switches it back to masked input.
			editPwd.setText("");
			editPwd.setInputType(InputType.TYPE_CLASS_TEXT);
			if (editPhone.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写手机号码", Toast.LENGTH_SHORT).show();
			} else {
				getYdnpwd = new GetYdnpwd();
				getYdnpwd.execute("");
			}
			break;
		// Only the in-memory flag and icon change here; the choice is written to preferences only
		// after a successful login.
		case R.id.rememberPwd:
			// 记住密码
			if (isRemember) {
				textRemember.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.radio1_btn_d, 0, 0, 0);
				isRemember = false;
			} else {
				textRemember.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.radio1_btn_u, 0, 0, 0);
				isRemember = true;
			}
			break;
		case R.id.btn_login:
			// 登陆
			editPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			if (editPhone.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写手机号码", Toast.LENGTH_SHORT).show();
			} else if (editPwd.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写会员密码", Toast.LENGTH_SHORT).show();
			} else {
				// 发送接口信息
				try {
					// Reports a "登入" event with the phone number; any exception is logged and the
					// login still proceeds.
					new WebCallBackUtil(context, "登入", editPhone.getText()
							.toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Cancelling the previous task keeps two overlapping logins from both handling a
				// result, since a cancelled AsyncTask does not reach onPostExecute.
				if (loginAsy != null) {
					loginAsy.cancel(true);
				}
				loginAsy = new LoginAsy();

				// On newer platforms the task runs on the application's executor; otherwise the
				// default execute() is used.
				if (sysApplication.isAndroid3()) {// 兼容3.0
					loginAsy.executeOnExecutor(
							sysApplication.getLIMITED_TASK_EXECUTOR(), "");
				} else {
					loginAsy.execute("");
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * 登录XML
	 * 
	 * @return
	 */
	private String getLoginXml() {
		// Builds the login request envelope by string concatenation; htmlEncode escapes characters
		// such as & and < so input cannot break the tags, e.g. "a&b" is sent as "a&amp;b".
		String xmlContext = "";
		xmlContext += "<OLTP>";
		xmlContext += "<HEAD></HEAD><BODY>";

		xmlContext += "<MEMBER_NO>"
				+ TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MEMBER_NO>";
		xmlContext += "<MEMBER_PSW>"
				+ TextUtils.htmlEncode(editPwd.getText().toString().trim())
				+ "</MEMBER_PSW>";
		// SYSTEM_ID comes from string resources, not from user input.
		xmlContext += "<SYSTEM_ID>" + getString(R.string.SYSTEM_ID)
				+ "</SYSTEM_ID>";
		xmlContext += "</BODY></OLTP>";

		return xmlContext;
	}

	/**
	 * 获取动态密码XML
	 * 
	 * @return
	 */
	private String getDynXml() {
		// Same OLTP envelope as the login XML, carrying only the trimmed, encoded phone number.
		String xmlContext = "";
		xmlContext += "<OLTP>";
		xmlContext += "<HEAD></HEAD><BODY>";

		xmlContext += "<MOBILE_TEL>"
				+ TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MOBILE_TEL>";
		xmlContext += "</BODY></OLTP>";

		return xmlContext;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 97 is the progress dialog shown in LoginAsy.onPreExecute and removed in
		// onPostExecute; it is unrelated to resultCode 97.
		case 97:
			// 登录请求服务器提示
			ProgressDialog pDialog = new ProgressDialog(this);
			dialog = pDialog;
			pDialog.setMessage("正在登录，请稍后...");
			pDialog.setIndeterminate(true);
			// With the dialog not cancelable, the key listener below is the only way out: it
			// consumes every key and on Back cancels both the dialog and the running login.
			pDialog.setCancelable(false);

			pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						if (loginAsy != null) {
							loginAsy.cancel(true);
						}
					}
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

	/**
	 * 登录服务异步类
	 */
	public class LoginAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Calls the "Login" service method with the XML under the "xmlDoc" parameter; the
			// reply text, or "error" on any exception, becomes the result.
			String methodname = "Login";
			String error_message = "";
			HashMap<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("xmlDoc", getLoginXml());
			try {
				error_message = WebServiceUtil.webServiceRequestTemplateMember(
						context, methodname, requestMap, "登陆");
			} catch (Exception e) {
				e.printStackTrace();
				error_message = "error";
			}

			return error_message;
		}

		@Override
		protected void onPostExecute(String result) {
			// removeDialog, unlike dismiss, drops the cached dialog so onCreateDialog builds a
			// fresh one next time.
			removeDialog(97);

			// Both the "error" marker and the literal "anyType{}" reply are treated as a
			// connection failure.
			if (result.equals("error") || result.equals("anyType{}")) {
				Toast.makeText(context, "登入失败，与服务器连接异常，请稍后再试。。",
						Toast.LENGTH_SHORT).show();
			} else {
				XMLParser xmlParser = new XMLParser(result);
				// STATUS "0" means success; any other value shows the server's REMESSAGE text.
				if ("0".equals(xmlParser.getString("STATUS"))) {

					SharedPreferences settings = getSharedPreferences("ZHHX",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("loginStatus", true);
					editor.putBoolean("loginRemember", isRemember);
					editor.putString("loginPhone", editPhone.getText()
							.toString().trim());
					// The password is kept only when "remember" is on; otherwise it is removed so
					// remember() shows an empty field next time.
					if (isRemember) {
						editor.putString("loginPwd", editPwd.getText().toString()
								.trim());
					} else {
						editor.remove("loginPwd");
					}
					// commit() writes synchronously, so the preferences are saved before
					// navigation starts below.
					editor.commit();

					Toast.makeText(context, "登陆成功", Toast.LENGTH_SHORT).show();
					sysApplication.setLogin(true);

					/************** 将登录信息存入数据库 ***********/
					UserBean userBean = new UserBean();
					userBean.setMEMBER_NO(xmlParser.getString("MEMBER_NO"));
					userBean.setMEMBER_NAME(xmlParser.getString("MEMBER_NAME"));
					userBean.setMEMBER_NICKNAME(xmlParser
							.getString("MEMBER_NICKNAME"));
					userBean.setMEMBER_MOBILE(xmlParser
							.getString("MEMBER_MOBILE"));
					userBean.setMEMBER_TEL(xmlParser.getString("MEMBER_TEL"));
					userBean.setMEMBER_EMAIL(xmlParser.getString("MEMBER_EMAIL"));
					userBean.setMEMBER_SEX(xmlParser.getString("MEMBER_SEX"));
					userBean.setMEMBER_BIRTHDAY(xmlParser
							.getString("MEMBER_BIRTHDAY"));
					userBean.setMEMBER_NID(xmlParser.getString("MEMBER_NID"));
					userBean.setMEMBER_EDU(xmlParser.getString("MEMBER_EDU"));
					userBean.setMEMBER_IMG(xmlParser.getString("MEMBER_IMG"));
					userBean.setMEMBER_ADDR(xmlParser.getString("MEMBER_ADDR"));
					userBean.setMEMBER_CONTACT_NAME(xmlParser
							.getString("MEMBER_CONTACT_NAME"));
					userBean.setMEMBER_CONTACT_TEL(xmlParser
							.getString("MEMBER_CONTACT_TEL"));
					userBean.setMEMBER_REGDATE(xmlParser
							.getString("MEMBER_REGDATE"));
					userBean.setMEMBER_LASTDATE(xmlParser
							.getString("MEMBER_LASTDATE"));
					userBean.setMEMBER_REMARK(xmlParser
							.getString("MEMBER_REMARK"));
					userBean.setMEMBER_CONTEL(xmlParser
							.getString("MEMBER_CONTEL"));
					userBean.setMEMBER_ZIPCODE(xmlParser
							.getString("MEMBER_ZIPCODE"));
					userBean.setMEMBER_OWNERS(xmlParser
							.getString("MEMBER_OWNERS"));
					userBean.setOWNER_LICNO(xmlParser.getString("OWNER_LICNO"));
					userBean.setOWNER_ENGINE(xmlParser
							.getString("OWNER_ENGINE"));
					userBean.setOWNER_FRAMENO(xmlParser
							.getString("OWNER_FRAMENO"));
					userBean.setMEMBER_PSW(editPwd.getText().toString().trim());

					MemberDb memberDb = new MemberDb(context);
					memberDb.insert(userBean);

					// The branches below read member data back through
					// sysApplication.getUserBean(), so this must run before them.
					sysApplication.setUserBean(userBean);

					// Each destination branch starts its screen and then pops this activity; for
					// code 92 the ship detail screen opens only when findShipDetailInfo reports a
					// match for this mobile and the stored preferential id, which is parsed as an
					// int.
					if (code == 92) {
						boolean isHave = ActivityShipDetailInfo
								.findShipDetailInfo(
										sysApplication.getUserBean()
												.getMEMBER_MOBILE(),
										Integer.parseInt(sysApplication
												.getPreferentialInfId()));
						if (isHave) {
							Intent intent = new Intent(context,
									ActivityShipDetailInfo.class);
							intent.putExtra("MEMBER_MOBILE", sysApplication
									.getUserBean().getMEMBER_MOBILE());
							intent.putExtra("MEMBER_NAME", sysApplication
									.getUserBean().getMEMBER_NAME());
							intent.putExtra("OWNER_LICNO", sysApplication
									.getUserBean().getOWNER_LICNO());
							intent.putExtra("OWNER_ENGINE", sysApplication
									.getUserBean().getOWNER_ENGINE());
							intent.putExtra("OWNER_FRAMENO", sysApplication
									.getUserBean().getOWNER_FRAMENO());
							intent.putExtra("RequestNo", 92);
							intent.putExtra("preferentialInfId", sysApplication
									.getPreferentialInfId());
							// Needed because the start goes through context, which may not be an
							// Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);

						}

						// Popped whether or not the detail screen was opened.
						ScreenManager.getScreenManager().popActivity();
					}
					else if (code == 93) {
						Utils.startActivity(context, TicketBusinessMain.class);
						ScreenManager.getScreenManager().popActivity();
					}
					else if (code == 94) {
						Utils.startActivity(context, MyOrderList.class);
						ScreenManager.getScreenManager().popActivity();
					}
					else if (code == 95) {
						Utils.startActivity(context,
								com.tordalix.ZHHX.taxi.MainActivity.class);
						ScreenManager.getScreenManager().popActivity();
					}
					else if (code == 96) {
						Utils.startActivity(context, MemberMainActivity.class);
						ScreenManager.getScreenManager().popActivity();
					} else if (code == 97) {
						// Reports a "车管家" event with the member number, then opens the function
						// through Utils.startZHJJFunction.
						try {
							new WebCallBackUtil(context, "车管家",
									sysApplication.getUserBean().getMEMBER_NO());
						} catch (Exception e) {
							e.printStackTrace();
						}
						String engin;
						String carLicense = sysApplication.getUserBean()
								.getOWNER_ENGINE();
						if (carLicense == null || carLicense.length() != 6) {
						} else {
							engin = carLicense.substring(2);
						}
						Utils.startZHJJFunction(context, sysApplication);

						ScreenManager.getScreenManager().popActivity();

					} else if (code == 98) {
						intent = new Intent(context,
								ActivityYouHuiZhiXun.class);
						intent.putExtra("RequestNo", 98);
						intent.putExtra("MEMBER_MOBILE",
								sysApplication.getUserBean().getMEMBER_MOBILE());
						intent.putExtra("MEMBER_NAME",
								sysApplication.getUserBean().getMEMBER_NAME());
						intent.putExtra("OWNER_LICNO",
								sysApplication.getUserBean().getOWNER_LICNO());
						intent.putExtra("OWNER_ENGINE", sysApplication
								.getUserBean().getOWNER_ENGINE());
						intent.putExtra("OWNER_FRAMENO", sysApplication
								.getUserBean().getOWNER_FRAMENO());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						ScreenManager.getScreenManager().popActivity();

					} else {
						// Any other code, including 0 when no extra was given, returns result 1 to
						// a caller that started this screen for a result.
						setResult(1);
						ScreenManager.getScreenManager().popActivity();
					}

				} else {
					Toast.makeText(context, xmlParser.getString("REMESSAGE"),
							Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shows the blocking progress dialog before the request runs; onPostExecute removes
			// it.
			showDialog(97);
			super.onPreExecute();
		}
	}

	/**
	 * 获取动态密码异步
	 * 
	 */
	public class GetYdnpwd extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Requests the SMS dynamic password with the XML from getDynXml.
			String methodname = "GetDynPassWordZH";
			String error_message = "";
			HashMap<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("xmlDoc", getDynXml());

			try {
				error_message = WebServiceUtil.webServiceRequestTemplateMember(
						context, methodname, requestMap, "获取动态密码");
				Log.i(methodname, error_message);
			} catch (Exception e) {
				e.printStackTrace();
				error_message = "error";
			}

			return error_message;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the "error" marker counts as a transport failure here; any other reply text is
			// parsed as XML.
			if (result.equals("error")) {
				Toast.makeText(context, "发送动态密码失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				// Re-enabled because onPreExecute disabled the button for the duration of the
				// request.
				btnGetCode.setClickable(true);
				btnGetCode.setImageResource(R.drawable.btn_getcode);
			} else {
				XMLParser xmlParser = new XMLParser(result);

				if ("0".equals(xmlParser.getString("STATUS"))) {
					Toast.makeText(context, "已发送动态密码到您的手机，请注意查看",
							Toast.LENGTH_SHORT).show();

					// VALID_TIME is read as a count of seconds; the countdown runs on the UI
					// thread via editPwd's message queue and keeps the button disabled until it
					// finishes.
					editPwd.post(new DynRunnable(Integer.parseInt(xmlParser
							.getString("VALID_TIME"))));

				} else {
					Toast.makeText(context, "发送动态密码失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					btnGetCode.setClickable(true);
					btnGetCode.setImageResource(R.drawable.btn_getcode);
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Disabled so a second request cannot start while one is pending.
			btnGetCode.setClickable(false);
			btnGetCode.setImageResource(R.drawable.btn_getcode_d);
			super.onPreExecute();
		}

	}

	/**
	 * 获取动态密码过程
	 * 
	 */
	private class DynRunnable implements Runnable {

		/**
		 * total is the validity in seconds and index the number of ticks already shown.
		 */
		int total = 0;
		int index = 0;

		public DynRunnable(int second) {
			total = second;
		}

		@Override
		public void run() {

			// For total 3 the runs show hints 3, 2, 1 at one-second intervals, and the fourth run
			// (index 3) re-enables the button; with total 0 the first run goes straight to the
			// reset branch.
			if (index < total) {
				editPwd.setHint("有效时间:" + (total - index));
				index++;
				editPwd.postDelayed(this, 1000);
			} else {
				btnGetCode.setClickable(true);
				btnGetCode.setImageResource(R.drawable.btn_getcode);

				editPwd.setHint("请重新获取验证码");
				// Drops any pending post of this runnable so the countdown stops.
				editPwd.removeCallbacks(this);
			}

		}
	}
}
