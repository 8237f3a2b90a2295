/*
 * Lets a logged-in member change their password. menuClick checks that the new password is filled
 * in and typed the same way twice, then starts a RegistAsy task. The task shows dialog 97 and, off
 * the main thread, posts an XML document from getRegistXml to the MemberPassWordUpdate web
 * service. Back on the main thread it reports STATUS "0" as success, or else shows the server's
 * REMESSAGE. The registAsy field holds the latest task, so each new click cancels the previous one
 * first.
 */
package com.tordalix.ZHHX.amember;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

public class MemberEditPwdActivity extends M1Activity {
	UserBean userBean;
	EditText edit_pwd_old, edit_pwd, edit_pwd_again;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_editpwd);
		userBean = sysApplication.getUserBean();
		((TextView)findViewById(R.id.text_title)).setText("修改密码");
		initView();
	}
	public void initView(){
		edit_pwd_old = (EditText)findViewById(R.id.edit_pwd_old);
		edit_pwd = (EditText)findViewById(R.id.edit_pwd);
		edit_pwd_again =  (EditText)findViewById(R.id.edit_pwd_again);
	}
	
	public void menuClick(View view){
		// Both fields are trimmed before comparing, so "abc " matches "abc", and a new password
		// made only of spaces counts as empty.
		if (edit_pwd.getText().toString().trim().equals("")) {
			Toast.makeText(context, "您未填写新密码", Toast.LENGTH_SHORT).show();
		}else if (!edit_pwd.getText().toString().trim().equals(edit_pwd_again.getText().toString().trim())) {
			Toast.makeText(context, "2次输入密码不一致", Toast.LENGTH_SHORT).show();
		}else {
			// Cancels the earlier request before the field is replaced; a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, so its result toast never shows.
			if(registAsy != null){
				registAsy.cancel(true);
			}
			registAsy = new RegistAsy();
			
			// When isAndroid3 holds, the task runs on the application's shared limited executor,
			// otherwise on execute(); doInBackground never reads the String argument.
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
			String method = "MemberPassWordUpdate";
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("xmlDoc", getRegistXml());
			String s = "";
			try {
				// Any exception becomes the sentinel "error", which onPostExecute tests before it
				// tries to parse XML.
				s = WebServiceUtil.webServiceRequestTemplateMember(context, method, p, "密码修改");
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
				Toast.makeText(context, "修改失败，请稍后再试。。", Toast.LENGTH_SHORT).show();
			}else {
				XMLParser xmlParser = new XMLParser(result);
				String status = xmlParser.getString("STATUS");
				// Writing "0".equals keeps a null STATUS from throwing; any other value, or a
				// missing one, falls through to REMESSAGE.
				if ("0".equals(status)) {
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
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
		s += "<MEMBER_NO>" + sysApplication.getUserBean().getMEMBER_NO() + "</MEMBER_NO>";
		// htmlEncode escapes characters such as < and & so the typed passwords cannot alter the
		// XML structure; the member number is inserted as is.
		s += "<MEMBER_OLDPSW>" + TextUtils.htmlEncode(edit_pwd_old.getText().toString().trim()) + "</MEMBER_OLDPSW>";
		s += "<MEMBER_NEWPSW>" + TextUtils.htmlEncode(edit_pwd.getText().toString().trim()) + "</MEMBER_NEWPSW>";
		s += "</BODY></OLTP>";
		return s;
	}
	
}
