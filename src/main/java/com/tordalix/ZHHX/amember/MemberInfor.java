/*
 * Collects a car owner's profile on one screen: name, ID number and three vehicle fields for plate
 * number, file number and engine number. btn_next checks the fields and starts an Updata task,
 * which posts the XML from getRegistXml to the MemberDataAlter service. On STATUS "0", updataInfor
 * copies the values into the shared UserBean held by sysApplication and saves that bean through
 * MemberDb. The user is then sent to MemberPassWord. btn_skip opens MemberPassWord without
 * submitting anything. Dialog 97 blocks the screen during the request, and its Back key cancels
 * the task kept in the updata field.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

public class MemberInfor extends M1Activity {
	private EditText edit_name, edit_card,edit_OWNER_LICNO,edit_OWNER_FRAMENO,edit_OWNER_ENGINE;
	private Button btn_next, btn_skip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_infor);
		initUI();
	}
	
	private void initUI(){
		textViewTitle = (TextView)findViewById(R.id.text_title);
		textViewTitle.setText("车主信息填写");
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_card = (EditText)findViewById(R.id.edit_card);
		//三个车辆信息(车牌号、档案编号、发动机号)
		edit_OWNER_LICNO=(EditText)findViewById(R.id.edit_OWNER_LICNO);
		edit_OWNER_FRAMENO=(EditText)findViewById(R.id.edit_OWNER_FRAMENO);
		edit_OWNER_ENGINE=(EditText)findViewById(R.id.edit_OWNER_ENGINE);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_skip = (Button)findViewById(R.id.btn_skip);
	}
	
	/**
	 * Both buttons are routed here by view id; any other id does nothing.
	 */
	public void menuClick(View v){
		switch (v.getId()) {
		case R.id.btn_next:
			// The name, plate and file-number checks test the untrimmed text, so values made only
			// of spaces pass them. The engine field must be exactly 4 characters after trimming: "
			// 1234 " passes, "123" and "12345" fail.
			if (edit_name.getText().toString().equals("")) {
				ToastUtil.show(context, "请输入车主姓名！");
			}
			else if (edit_OWNER_LICNO.getText().toString().equals("")) {
				ToastUtil.show(context, "请输入车牌号！");
			}
			else if (edit_OWNER_FRAMENO.getText().toString().equals("")) {
				ToastUtil.show(context, "请输入正确的档案编号！");
			}
			else if (edit_OWNER_ENGINE.getText().toString().equals("")||edit_OWNER_ENGINE.getText().toString().trim().length()!=4) {
				ToastUtil.show(context, "请输入发动机号后4位！");		
			}
			else {
			// Any earlier submission is cancelled first, so only the latest one can show its
			// result or navigate away.
			if(updata != null){
				updata.cancel(true);
			}
			updata = new Updata();
			
			// When isAndroid3 holds, the task runs on the shared limited executor; the String
			// argument is unused.
			if(sysApplication.isAndroid3()){
				updata.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), new String[]{""});
			}else{
				updata.execute(new String[]{""});
			}
			}
			break;
		case R.id.btn_skip:
			Utils.startActivity(context, MemberPassWord.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the MemberDataAlter request. User text goes through htmlEncode so characters like <
	 * and & cannot break the XML, while the member number and the SYSTEM_ID and TYPE_ID resources
	 * are inserted as is. Fields this screen does not collect are sent as empty elements.
	 */
	private String getRegistXml(){
		String s = "";
		s += "<OLTP><HEAD></HEAD><BODY>";
		s += "<MEMBER_NO>" + sysApplication.getUserBean().getMEMBER_NO() + "</MEMBER_NO>";
		s += "<SYSTEM_ID>" + getString(R.string.SYSTEM_ID) + "</SYSTEM_ID>";
		s += "<MEMBER_NAME>" + TextUtils.htmlEncode(edit_name.getText().toString().trim()) + "</MEMBER_NAME>";
		s += "<MEMBER_PSW>" + "" + "</MEMBER_PSW>";
		s += "<MEMBER_NICKNAME>" + "" + "</MEMBER_NICKNAME>";
		// The member number is also sent as the mobile number, and updataInfor stores it the same
		// way locally.
		s += "<MEMBER_MOBILE>" + sysApplication.getUserBean().getMEMBER_NO() + "</MEMBER_MOBILE>";
		s += "<MEMBER_EMAIL>" + "</MEMBER_EMAIL>";
		s += "<TYPE_ID>" + getString(R.string.TYPE_ID) + "</TYPE_ID>";
		//是车主
		s += "<MEMBER_OWNERS>" + "1" + "</MEMBER_OWNERS>";
		s += "<MEMBER_TEL>" + "" + "</MEMBER_TEL>";
		// The plate number is sent twice, here and as OWNER_LICNO inside DETAIL.
		s += "<MEMBER_LICNO>" + TextUtils.htmlEncode(edit_OWNER_LICNO.getText().toString().trim()) + "</MEMBER_LICNO>";
		s += "<MEMBER_SEX>" + "" + "</MEMBER_SEX>";
		s += "<MEMBER_BIRTHDAY>" + "" + "</MEMBER_BIRTHDAY>";
		s += "<MEMBER_NID>" + TextUtils.htmlEncode(edit_card.getText().toString().trim()) + "</MEMBER_NID>";
		s += "<MEMBER_EDU>" + "" + "</MEMBER_EDU>";
		s += "<MEMBER_IMG>" + "" + "</MEMBER_IMG>";
		s += "<MEMBER_ADDR>" + "" + "</MEMBER_ADDR>";
		s += "<MEMBER_CONTACT_NAME>" + "" + "</MEMBER_CONTACT_NAME>";
		s += "<MEMBER_CONTACT_TEL>" + "" + "</MEMBER_CONTACT_TEL>";
		s += "<MEMBER_REMARK>" + "" + "</MEMBER_REMARK>";
		s += "<MEMBER_CONTEL>" + "" + "</MEMBER_CONTEL>";
		s += "<MEMBER_ZIPCODE>" + "" + "</MEMBER_ZIPCODE>";
		// The DETAIL block carries the three vehicle values, each trimmed and encoded.
		s += "<DETAIL>";
		s += "<OWNER_LICNO>" + TextUtils.htmlEncode(edit_OWNER_LICNO.getText().toString().trim()) + "</OWNER_LICNO>";
		s += "<OWNER_ENGINE>" + TextUtils.htmlEncode(edit_OWNER_ENGINE.getText().toString().trim()) + "</OWNER_ENGINE>";
		s += "<OWNER_FRAMENO>" + TextUtils.htmlEncode(edit_OWNER_FRAMENO.getText().toString().trim()) + "</OWNER_FRAMENO>";
		s += "</DETAIL>";
		s += "</BODY></OLTP>";
		return s;
	}
	
	/**
	 * Runs only after the server has accepted the data with STATUS "0". It overwrites nearly every
	 * field of the shared UserBean with the submitted values or empty strings, so other screens
	 * reading sysApplication.getUserBean() see the new profile. It then hands the same bean to
	 * MemberDb.insert.
	 */
	private void updataInfor(){
		sysApplication.getUserBean().setMEMBER_NO(sysApplication.getUserBean().getMEMBER_NO());
		sysApplication.getUserBean().setMEMBER_NAME(edit_name.getText().toString().trim());
		sysApplication.getUserBean().setMEMBER_NICKNAME("");
		sysApplication.getUserBean().setMEMBER_MOBILE(sysApplication.getUserBean().getMEMBER_NO());
		sysApplication.getUserBean().setMEMBER_EMAIL("");
		sysApplication.getUserBean().setMEMBER_TEL("");
		sysApplication.getUserBean().setMEMBER_LICNO("");
		sysApplication.getUserBean().setMEMBER_SEX("");
		sysApplication.getUserBean().setMEMBER_BIRTHDAY("");
		// A blank field and a field of only spaces both end up stored as "", since the else branch
		// trims.
		if (edit_card.getText().toString().equals("")) {
			sysApplication.getUserBean().setMEMBER_NID("");
		}else {
			sysApplication.getUserBean().setMEMBER_NID(edit_card.getText().toString().trim());
		}
		sysApplication.getUserBean().setMEMBER_EDU("");
		sysApplication.getUserBean().setMEMBER_IMG("");
		sysApplication.getUserBean().setMEMBER_ADDR("");
		sysApplication.getUserBean().setMEMBER_CONTACT_NAME("");
		sysApplication.getUserBean().setMEMBER_CONTACT_TEL("");
		sysApplication.getUserBean().setMEMBER_REMARK("");
		sysApplication.getUserBean().setMEMBER_CONTEL("");
		sysApplication.getUserBean().setMEMBER_ZIPCODE("");
		sysApplication.getUserBean().setMEMBER_OWNERS("1");
		sysApplication.getUserBean().setOWNER_LICNO(edit_OWNER_LICNO.getText().toString().trim());
		sysApplication.getUserBean().setOWNER_ENGINE(edit_OWNER_ENGINE.getText().toString().trim());
		sysApplication.getUserBean().setOWNER_FRAMENO(edit_OWNER_FRAMENO.getText().toString().trim());
		// The bean is saved only after all the setters above have run, so the stored copy matches
		// the in-memory one.
		MemberDb memberDb = new MemberDb(context);
		memberDb.insert(sysApplication.getUserBean());
	}
	
	class Updata extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			showDialog(97);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String method = "MemberDataAlter";
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("xmlDoc", getRegistXml());
			String s = "";
			try {
				s = WebServiceUtil.webServiceRequestTemplateMember(context, method, p, "会员资料提交");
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
				Toast.makeText(context, "信息提交失败，请稍后再试。。", Toast.LENGTH_SHORT).show();
			}else {
				XMLParser xmlParser = new XMLParser(result);
				String status = xmlParser.getString("STATUS");
				// The local profile is updated only on success; on failure the bean is left
				// unchanged and the user stays on this screen with the REMESSAGE text.
				if ("0".equals(status)) {
					updataInfor();
					Toast.makeText(context, "车主信息提交成功！", Toast.LENGTH_SHORT).show();
					Utils.startActivity(context, MemberPassWord.class);
				}else {
					Toast.makeText(context, xmlParser.getString("REMESSAGE"), Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
		
	}
	private Updata updata;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog loadingDialog;
		Dialog dialog;
		switch (id) {
		case 97:
			// Dialog 97 is created on the first showDialog(97) from onPreExecute and discarded by
			// removeDialog(97), so each submission gets a new dialog.
			dialog = loadingDialog = new ProgressDialog(this);					//定义一个ProgressDialog对象，样式可以在此设置
			loadingDialog.setMessage("正在加载，请稍后...");							
			loadingDialog.setIndeterminate(true);												//设置是否未绝对值，false显示的是一个精确地进度条
			loadingDialog.setCancelable(false);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Because the dialog is non-cancelable, this handler is what turns Back into
				// cancelling both the dialog and the Updata task. Returning true swallows every
				// other key while it is shown.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dialogInterface.cancel();
					if(updata != null){
						updata.cancel(true);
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
}
