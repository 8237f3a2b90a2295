/*
 * Registers a member account with a remote service from a form: one button requests a one-time
 * code for the entered phone number, and another validates the form and submits the registration.
 * Each request runs as an AsyncTask that builds an XML body from the current field values
 * (getDynXml or getRegistXml) and passes it under the key xmlDoc to WebServiceUtil; the result
 * stays "error" if the call throws. A successful code request starts DynRunnable, which counts the
 * code's validity down on editCode and re-enables the code button at the end. The owner radio
 * choice decides whether the vehicle fields are shown, required and filled in, and isOwner carries
 * that choice from menuClick into getRegistXml.
 */
package com.tordalix.ZHHX;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

/**
 * 注册界面
 * 
 */
public class RegistActivity extends M1Activity {

	EditText editName, editPwd, editPwdagain, editPhone, editCode, editMail, editNickname;
	EditText edit_OWNER_LICNO,edit_OWNER_FRAMENO,edit_OWNER_ENGINE;
	ImageView btnGetCode;
	
	RadioButton yesOwner,noOwner;
	RadioGroup rgOwner;
	LinearLayout lineOwner;
	TextView text_mark;
	/**
	 * Owner flag sent as MEMBER_OWNERS: "1" for an owner, "0" otherwise; menuClick sets it from
	 * yesOwner at each submit, before any check or task reads it.
	 */
	String isOwner = "0";
	
	/**
	 * The most recent registration task, kept so a new submit or Back on the progress dialog can
	 * cancel it.
	 */
	private RegistAsy registAsy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.text_title)).setText("会员注册");
		
		text_mark=(TextView) findViewById(R.id.text_mark);
		editName = (EditText) findViewById(R.id.edit_name);
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		editPwdagain = (EditText) findViewById(R.id.edit_pwd_again);
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editCode = (EditText) findViewById(R.id.edit_code);
		btnGetCode = (ImageView) findViewById(R.id.btn_getcode);
		
		rgOwner = (RadioGroup) findViewById(R.id.rgOwner);
		yesOwner = (RadioButton) findViewById(R.id.yesOwner);
		noOwner = (RadioButton) findViewById(R.id.noOwner);
		lineOwner = (LinearLayout) findViewById(R.id.lineOwner);		
		// Any checked id other than yesOwner hides the vehicle fields and sets text_mark to white,
		// so noOwner and a cleared group act the same.
		rgOwner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.yesOwner) {//1为业主
					lineOwner.setVisibility(View.VISIBLE);
					text_mark.setTextColor(Color.RED);
				} else {//0为非业主
					lineOwner.setVisibility(View.GONE);
					text_mark.setTextColor(Color.WHITE);
				}
			}
		});
		
		edit_OWNER_LICNO = (EditText) findViewById(R.id.edit_OWNER_LICNO);
		edit_OWNER_FRAMENO = (EditText) findViewById(R.id.edit_OWNER_FRAMENO);
		edit_OWNER_ENGINE = (EditText) findViewById(R.id.edit_OWNER_ENGINE);
	}

	/**
	 * Only btn_getcode and btn_enter are handled; any other view id falls through the switch and
	 * does nothing.
	 */
	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			if (editPhone.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写手机号码", Toast.LENGTH_SHORT).show();
			} else
				new GetYdnpwd().execute("");
			break;
		case R.id.btn_enter:
			// The owner choice must be captured first because the owner-only checks below test
			// isOwner, not the radio button.
			if (yesOwner.isChecked()) {
				isOwner = "1";
			} else {
				isOwner = "0";
			}
			if (editPhone.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写手机号", Toast.LENGTH_SHORT).show();
			} else if (isOwner.trim().equals("1") && editName.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写姓名", Toast.LENGTH_SHORT).show();
			} else if (! editPwd.getText().toString().trim().equals("") &&
					! editPwd.getText().toString().trim().equals(editPwdagain.getText().toString().trim())) {
				// Reached when the first password is non-empty and differs from the second, e.g.
				// "abc" vs "". The next branch covers "" vs "abc", so two empty fields pass and an
				// empty MEMBER_PSW is sent.
				Toast.makeText(context, "2次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else if (! editPwdagain.getText().toString().trim().equals("") &&
					! editPwd.getText().toString().trim().equals(editPwdagain.getText().toString().trim())) {
				Toast.makeText(context, "2次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else if(isOwner.trim().equals("1") && edit_OWNER_LICNO.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写车牌号码", Toast.LENGTH_SHORT).show();
			} else if(isOwner.trim().equals("1") && edit_OWNER_FRAMENO.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写车架号后6位", Toast.LENGTH_SHORT).show();
			} else if(isOwner.trim().equals("1") && edit_OWNER_ENGINE.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写发动机号后6位", Toast.LENGTH_SHORT).show();
			} else if (editCode.getText().toString().trim().equals("")) {
				Toast.makeText(context, "您未填写动态密码", Toast.LENGTH_SHORT).show();
			} else {
				// cancel(true) only requests cancellation of the earlier task; replacing the
				// reference afterwards means Back on the dialog targets the newest task.
				if (registAsy != null) {
					registAsy.cancel(true);
				}
				registAsy = new RegistAsy();
				if (sysApplication.isAndroid3()) {
					registAsy.executeOnExecutor(
							sysApplication.getLIMITED_TASK_EXECUTOR(), "");
				} else
					registAsy.execute("");
			}
			break;

		}
	}

	/**
	 * 获取动态验证码
	 *
	 */
	public class GetYdnpwd extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Runs off the UI thread; onPostExecute treats the default "error" the same as a
			// non-"0" STATUS.
			String serviceName = "GetDynPassWordZH";
			String result = "error";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xmlDoc", getDynXml());
			try {
				result = WebServiceUtil.webServiceRequestTemplateMember(context, serviceName, map, "获取动态密码");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("error")) {
				Toast.makeText(context, "发送验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
				btnGetCode.setClickable(true);
				btnGetCode.setImageResource(R.drawable.btn_getcode);
			} else {
				XMLParser parser = new XMLParser(result);
				// STATUS "0" means the code was sent. VALID_TIME becomes the countdown length in
				// seconds, because DynRunnable steps once per 1000 ms.
				if ("0".equals(parser.getString("STATUS"))) {
					Toast.makeText(context, "已发送验证码到您的手机，请注意查看", Toast.LENGTH_SHORT).show();
					editCode.post(new DynRunnable(
							Integer.parseInt(parser.getString("VALID_TIME"))));
				} else {
					Toast.makeText(context, "发送验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
					btnGetCode.setClickable(true);
					btnGetCode.setImageResource(R.drawable.btn_getcode);
				}
			}
			super.onPostExecute(result);
		}

		/**
		 * Blocks repeat taps while the request runs. The failure branches and the end of the
		 * countdown re-enable the button.
		 */
		protected void onPreExecute() {
			btnGetCode.setClickable(false);
			btnGetCode.setImageResource(R.drawable.btn_getcode_d);
			super.onPreExecute();
		}
	}

	/**
	 * Countdown that reposts itself on editCode's queue: each run shows total - index as the hint,
	 * then runs again a second later. With total 60 the hint goes from 60 down to 1, and the 61st
	 * run re-enables btnGetCode and asks for a new code. A total of 0 or less ends on the first
	 * run.
	 */
	private class DynRunnable implements Runnable {
		int total = 0;
		int index = 0;

		public DynRunnable(int total) {
			this.total = total;
		}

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
				editCode.removeCallbacks(this);
			}
		}
	}
	
	/**
	 * Request body holding only the trimmed phone number; htmlEncode escapes characters such as <
	 * and & so user input cannot break the XML.
	 */
	private String getDynXml(){
		String xml = "";
		xml += "<OLTP><HEAD></HEAD><BODY>";
		xml += "<MOBILE_TEL>" + TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MOBILE_TEL>";// 【手机号码】
		xml += "</BODY></OLTP>";
		return xml;
	}
	
	/**
	 * Registration body built from the current fields. The phone number is sent as both MEMBER_NO
	 * and MEMBER_MOBILE, and also as MEMBER_NAME when the name field is empty. DETAIL is present
	 * in both branches; for non-owners its three vehicle tags are empty.
	 */
	private String getRegistXml() {
		String xml = "";
		xml += "<OLTP><HEAD></HEAD><BODY>";
		xml += "<MEMBER_NO>" + TextUtils.htmlEncode(editPhone.getText().toString().trim()) + "</MEMBER_NO>";// 【账号】手机号
		xml += "<SYSTEM_ID>" + this.getString(R.string.SYSTEM_ID) + "</SYSTEM_ID>";// 【应用渠道】
		if(!editName.getText().toString().equals("")&&editName.getText().toString()!=null){
			xml += "<MEMBER_NAME>" + TextUtils.htmlEncode(editName.getText().toString().trim())+ "</MEMBER_NAME>";// 【姓名】
		}else{
			xml += "<MEMBER_NAME>" + TextUtils.htmlEncode(editPhone.getText().toString().trim())+ "</MEMBER_NAME>";// 【姓名】
		}
		xml += "<MEMBER_NICKNAME>" + "</MEMBER_NICKNAME>";// 【昵称】
		xml += "<MEMBER_PSW>" + TextUtils.htmlEncode(editPwd.getText().toString().trim()) + "</MEMBER_PSW>";// 【密码】
		xml += "<MEMBER_MOBILE>" + TextUtils.htmlEncode(editPhone.getText().toString().trim())
				+ "</MEMBER_MOBILE>";// 【手机号码】
		xml += "<MEMBER_EMAIL>"  + "</MEMBER_EMAIL>";// 【电子邮箱】
		xml += "<MEMBER_DYPSW>" + TextUtils.htmlEncode(editCode.getText().toString()) + "</MEMBER_DYPSW>";// 【动态密码】
		xml += "<TYPE_ID>" + this.getString(R.string.TYPE_ID) + "</TYPE_ID>";// 【用户类型】
		xml += "<MEMBER_OWNERS>" + isOwner + "</MEMBER_OWNERS>";// 【业主判断】
		if (isOwner.trim().equals("1")) {//是业主
			xml += "<DETAIL>";// 【车牌及车架号信息】
			xml += "<OWNER_LICNO>" + TextUtils.htmlEncode(edit_OWNER_LICNO.getText().toString().trim()) + "</OWNER_LICNO>";// 【车牌号码】
			xml += "<OWNER_ENGINE>" + TextUtils.htmlEncode(edit_OWNER_ENGINE.getText().toString().trim()) + "</OWNER_ENGINE>";// 【发动机号码】
			xml += "<OWNER_FRAMENO>" + TextUtils.htmlEncode(edit_OWNER_FRAMENO.getText().toString().trim()) + "</OWNER_FRAMENO>";// 【车架号码】
			xml += "</DETAIL>";// 【车牌及车架号信息】
		} else {//不是业主
			xml += "<DETAIL>";// 【车牌及车架号信息】
			xml += "<OWNER_LICNO>" + "</OWNER_LICNO>";// 【车牌号码】
			xml += "<OWNER_ENGINE>" + "</OWNER_ENGINE>";// 【发动机号码】
			xml += "<OWNER_FRAMENO>" + "</OWNER_FRAMENO>";// 【车架号码】
			xml += "</DETAIL>";// 【车牌及车架号信息】
		}
		xml += "</BODY></OLTP>";
		return xml;
	}

	/**
	 * 注册的异步任务类
	 */
	public class RegistAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Same pattern as GetYdnpwd: if the request throws, the result stays "error".
			String serviceName = "Register";
			String result = "error";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xmlDoc", getRegistXml());
			try {
				result = WebServiceUtil.webServiceRequestTemplateMember(context, serviceName, map, "注册");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the progress dialog opened in onPreExecute before the result is handled, on
			// both the failure and the success path.
			removeDialog(97);
			if (result.equals("error")) {
				Toast.makeText(context, "注册失败，请稍后再试。。", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Any exception from the callback report is only logged, so the parsed
					// response below is still shown.
					new WebCallBackUtil(context, "注册完成", sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				} 
				XMLParser parser = new XMLParser(result);
				// On success, a summary is built from the form fields; both dialog buttons dismiss
				// AirUtils.alertDialog and pop this activity via ScreenManager. Otherwise the
				// server's REMESSAGE text is shown as a toast.
				if ("0".equals(parser.getString("STATUS"))) {
					String showMsg = "";
					showMsg += editName.getText().toString() + " 您好" + "\n";
					showMsg += "欢迎您注册成为本应用会员" + "\n";
					showMsg += "您的注册手机号码为:" + "\n";
					showMsg += editPhone.getText().toString() + "\n";
					showMsg += "您的登录密码为:" + "\n";
					showMsg += editPwd.getText().toString() + "\n";
					showMsg += "请您妥善管理好您的账户信息，谢谢！！";
					AirUtils.showBuilder(context, showMsg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
							ScreenManager.getScreenManager().popActivity();
						}
					}, "確定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
							ScreenManager.getScreenManager().popActivity();
						}
					}, "取消");
				} else {
					Toast.makeText(context, parser.getString("REMESSAGE"), Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			// Id 97 is the registration progress dialog built in onCreateDialog; removeDialog(97)
			// in onPostExecute discards it.
			showDialog(97);
			super.onPreExecute();
		}
	}

	/**
	 * Only id 97 is built here; other ids go to the superclass. The dialog is not cancelable by
	 * default, and its key listener consumes every key. On Back, it cancels the dialog and the
	 * running registration task.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 97:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在注册，请稍后...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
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
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
