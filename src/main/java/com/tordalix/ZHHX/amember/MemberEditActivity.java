/*
 * Lets the signed-in member edit their profile and send it to a web service. onCreate reads the
 * starting tab from the intent, takes the member record from sysApplication, and initView fills
 * the form from it, while tabClick switches among three panels. menuClick copies the radio states
 * into sex and isOwner, checks required input and starts RegistAsy. RegistAsy posts the XML from
 * getRegistXml and, on STATUS "0", copies the form into the application's member record and stores
 * the userBean field through MemberDb. sex and isOwner feed the validation, the request and the
 * later update, so menuClick must set them before the task starts.
 */
package com.tordalix.ZHHX.amember;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

public class MemberEditActivity extends M1Activity{
	EditText editName;
	EditText editNickname;
	EditText editMail;	
	EditText editPhone;

	EditText edit_OWNER_LICNO;
	EditText edit_OWNER_FRAMENO;
	EditText edit_OWNER_ENGINE;
	
	EditText edit_card;
	EditText edit_MEMBER_BIRTHDAY;
	/**
	 * When isMan is checked, menuClick sends sex code "F", and initView checks it when the stored
	 * code is "f", so this button and that code always travel together.
	 */
	RadioButton isMan;
	RadioButton isWomen;
	EditText edit_MEMBER_EDU;
	TextView edit_MEMBER_REGDATE;
	EditText edit_MEMBER_REMARK;
	EditText edit_MEMBER_TEL;
	EditText edit_MEMBER_CONTEL;
	EditText edit_MEMBER_ADDR;
	EditText edit_MEMBER_ZIPCODE;
	EditText edit_MEMBER_CONTACT_NAME;
	EditText edit_MEMBER_CONTACT_TEL;

	/**
	 * Holds "1", "2" or "3" for the visible panel. onCreate may also leave it null when the extra
	 * is absent, and initView then treats it like "1".
	 */
	String tabClickType;
	Button tab1;
	Button tab2;
	Button tab3;
	
	LinearLayout mainLine1;
	LinearLayout mainLine2;
	LinearLayout mainLine3;
	
	UserBean userBean;
	/**
	 * Default only; menuClick overwrites it from the radio buttons before every submit.
	 */
	String sex = "F";
	/**
	 * "1" marks a vehicle owner and "0" a non-owner; it decides the validation, the DETAIL content
	 * and which owner fields are kept after success.
	 */
	String isOwner = "0";
	/**
	 * The latest submit task, kept so that a new submit can cancel one still running.
	 */
	private RegistAsy registAsy;
	
	/**
	 * These four rows are shown only while the "yes" owner button is checked.
	 */
	LinearLayout lineOwner1;
	LinearLayout lineOwner2;
	LinearLayout lineOwner3;
	LinearLayout lineOwner4;
	RadioGroup rgOwner;
	RadioButton yesOwner;
	RadioButton noOwner;
	
	/**
	 * Gives a default tab before onCreate, which then overwrites it from the intent.
	 */
	public MemberEditActivity(){
		tabClickType = "1";
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menber_editinfo);
        try {
			// With no extras at all, getExtras() returns null and the catch falls back to "1". If
			// extras exist but lack the key, the value is null and initView shows panel 1.
			tabClickType = getIntent().getExtras().getString("tabClickType");
		} catch (Exception e) {
			tabClickType = "1";
		}
        // initView calls methods on this record straight away, so it must already be set on the
        // application.
        userBean = sysApplication.getUserBean();
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("个人资料维护");
		initView();
    }
    
    public void initView(){
    	tab1 = (Button) findViewById(R.id.tab1);
    	tab2 = (Button) findViewById(R.id.tab2);
    	tab3 = (Button) findViewById(R.id.tab3);
    	mainLine1 = (LinearLayout) findViewById(R.id.mainLine1);
    	mainLine2 = (LinearLayout) findViewById(R.id.mainLine2);
    	mainLine3 = (LinearLayout) findViewById(R.id.mainLine3);
    	// Only "3" opens panel 3 and highlights its tab. Any other value, including "2" or null,
    	// shows panel 1 and leaves the tab colours as the layout defines them.
    	if("3".equals(tabClickType)){
			tab3.setBackgroundColor(Color.parseColor("#EEEC8F26"));
			tab2.setBackgroundColor(Color.parseColor("#00000000"));
			tab1.setBackgroundColor(Color.parseColor("#00000000"));
			mainLine1.setVisibility(View.GONE);
			mainLine2.setVisibility(View.GONE);
			mainLine3.setVisibility(View.VISIBLE);
    	}else{
			mainLine1.setVisibility(View.VISIBLE);
			mainLine2.setVisibility(View.GONE);
			mainLine3.setVisibility(View.GONE);
    	}
    	
		editName = (EditText) findViewById(R.id.edit_name);
		editNickname = (EditText) findViewById(R.id.edit_nickname);	
		editMail = (EditText) findViewById(R.id.edit_mail);	
		editPhone = (EditText) findViewById(R.id.edit_phone);	
		edit_OWNER_LICNO = (EditText) findViewById(R.id.edit_OWNER_LICNO);	
		edit_OWNER_FRAMENO = (EditText) findViewById(R.id.edit_OWNER_FRAMENO);	
		edit_OWNER_ENGINE = (EditText) findViewById(R.id.edit_OWNER_ENGINE);	
		edit_card  = (EditText) findViewById(R.id.edit_card);	
		edit_MEMBER_BIRTHDAY  = (EditText) findViewById(R.id.edit_MEMBER_BIRTHDAY);	
		isMan   = (RadioButton) findViewById(R.id.isMan);	
		isWomen   = (RadioButton) findViewById(R.id.isWomen);	
		edit_MEMBER_EDU   = (EditText) findViewById(R.id.edit_MEMBER_EDU);	
		edit_MEMBER_REGDATE   = (TextView) findViewById(R.id.edit_MEMBER_REGDATE);	
		edit_MEMBER_REMARK   = (EditText) findViewById(R.id.edit_MEMBER_REMARK);	
		edit_MEMBER_TEL   = (EditText) findViewById(R.id.edit_MEMBER_TEL);	
		edit_MEMBER_CONTEL   = (EditText) findViewById(R.id.edit_MEMBER_CONTEL);	
		edit_MEMBER_ADDR   = (EditText) findViewById(R.id.edit_MEMBER_ADDR);	
		edit_MEMBER_ZIPCODE   = (EditText) findViewById(R.id.edit_MEMBER_ZIPCODE);	
		edit_MEMBER_CONTACT_NAME   = (EditText) findViewById(R.id.edit_MEMBER_CONTACT_NAME);	
		edit_MEMBER_CONTACT_TEL  = (EditText) findViewById(R.id.edit_MEMBER_CONTACT_TEL);
		lineOwner1   = (LinearLayout) findViewById(R.id.lineOwner1);	
		lineOwner2   = (LinearLayout) findViewById(R.id.lineOwner2);
		lineOwner3  = (LinearLayout) findViewById(R.id.lineOwner3);
		lineOwner4  = (LinearLayout) findViewById(R.id.lineOwner4);
		rgOwner = (RadioGroup)findViewById(R.id.rgOwner);
		yesOwner = (RadioButton)findViewById(R.id.yesOwner);
		noOwner = (RadioButton)findViewById(R.id.noOwner);
		// The non-owner branch uses INVISIBLE rather than GONE, so the hidden owner rows still
		// take up their space.
		rgOwner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
	            if (checkedId == R.id.yesOwner) {
	            	lineOwner1.setVisibility(View.VISIBLE);
	            	lineOwner2.setVisibility(View.VISIBLE);
	            	lineOwner3.setVisibility(View.VISIBLE);
	            	lineOwner4.setVisibility(View.VISIBLE);
	            } else {
	            	lineOwner1.setVisibility(View.INVISIBLE);
	            	lineOwner2.setVisibility(View.INVISIBLE);
	            	lineOwner3.setVisibility(View.INVISIBLE);
	            	lineOwner4.setVisibility(View.INVISIBLE);
	            }
			}
			
		});

		// The stored owner flag must be non-null because it is trimmed here. The explicit
		// visibility calls give the same result whether or not the listener fires on these
		// setChecked calls.
		if(userBean.getMEMBER_OWNERS().trim().equals("1")){
			yesOwner.setChecked(true);
			noOwner.setChecked(false);
            lineOwner1.setVisibility(View.VISIBLE);
            lineOwner2.setVisibility(View.VISIBLE);
            lineOwner3.setVisibility(View.VISIBLE);
            lineOwner4.setVisibility(View.VISIBLE);
		}else{
			yesOwner.setChecked(false);
			noOwner.setChecked(true);
            lineOwner1.setVisibility(View.INVISIBLE);
            lineOwner2.setVisibility(View.INVISIBLE);
            lineOwner3.setVisibility(View.INVISIBLE);
            lineOwner4.setVisibility(View.INVISIBLE);
		}
		
		editName.setText(userBean.getMEMBER_NAME());	
		editNickname.setText(userBean.getMEMBER_NICKNAME());	
		editMail.setText(userBean.getMEMBER_EMAIL());	
		editPhone.setText(userBean.getMEMBER_MOBILE());	
		
		// A stored code of "f" in any case, after trimming, checks isMan. A null or any other code
		// checks isWomen, which menuClick would then send as "M".
		if(userBean.getMEMBER_SEX()!=null&&userBean.getMEMBER_SEX().trim().toLowerCase().equals("f")){
			isMan.setChecked(true);
		}else{
			isWomen.setChecked(true);
		}
		
		edit_OWNER_LICNO.setText(userBean.getOWNER_LICNO());	
		edit_OWNER_FRAMENO.setText(userBean.getOWNER_FRAMENO());	
		edit_OWNER_ENGINE.setText(userBean.getOWNER_ENGINE());	
		edit_card.setText(userBean.getMEMBER_NID());	
		edit_MEMBER_BIRTHDAY.setText(userBean.getMEMBER_BIRTHDAY());	
		edit_MEMBER_EDU.setText(userBean.getMEMBER_EDU());	
		edit_MEMBER_REGDATE.setText(userBean.getMEMBER_REGDATE());	
		edit_MEMBER_REMARK.setText(userBean.getMEMBER_REMARK());	
		edit_MEMBER_TEL.setText(userBean.getMEMBER_TEL());	
		edit_MEMBER_CONTEL.setText(userBean.getMEMBER_CONTEL());	
		edit_MEMBER_ADDR.setText(userBean.getMEMBER_ADDR());	
		edit_MEMBER_ZIPCODE.setText(userBean.getMEMBER_ZIPCODE());	
		edit_MEMBER_CONTACT_NAME.setText(userBean.getMEMBER_CONTACT_NAME());	
		edit_MEMBER_CONTACT_TEL.setText(userBean.getMEMBER_CONTACT_TEL());	
		
    }
	
	/**
	 * Each branch records the tab number, gives the clicked tab the same highlight colour initView
	 * uses, clears the other two and shows only its panel. A view with any other id changes
	 * nothing.
	 */
	public void tabClick(View view){
		if(view.getId() == R.id.tab1)
		{
			tabClickType = "1";
			tab1.setBackgroundColor(Color.parseColor("#EEEC8F26"));
			tab2.setBackgroundColor(Color.parseColor("#00000000"));
			tab3.setBackgroundColor(Color.parseColor("#00000000"));
			mainLine1.setVisibility(View.VISIBLE);
			mainLine2.setVisibility(View.GONE);
			mainLine3.setVisibility(View.GONE);
		}
		else if(view.getId() == R.id.tab2)
		{
			tabClickType = "2";
			tab2.setBackgroundColor(Color.parseColor("#EEEC8F26"));
			tab1.setBackgroundColor(Color.parseColor("#00000000"));
			tab3.setBackgroundColor(Color.parseColor("#00000000"));
			mainLine2.setVisibility(View.VISIBLE);
			mainLine1.setVisibility(View.GONE);
			mainLine3.setVisibility(View.GONE);
		}
		else if(view.getId() == R.id.tab3)
		{
			tabClickType = "3";
			tab3.setBackgroundColor(Color.parseColor("#EEEC8F26"));
			tab2.setBackgroundColor(Color.parseColor("#00000000"));
			tab1.setBackgroundColor(Color.parseColor("#00000000"));
			mainLine3.setVisibility(View.VISIBLE);
			mainLine2.setVisibility(View.GONE);
			mainLine1.setVisibility(View.GONE);
		}
	}
    
	public void menuClick(View view){
		// The radio states are turned into the codes used by the request XML and the later record
		// update.
		if(isMan.isChecked()){
			sex = "F";
		}else{
			sex = "M";
		}
		if(yesOwner.isChecked()){
			isOwner = "1";
		}else{
			isOwner = "0";
		}
		
		// A name is required only for owners, while a phone number is always required. A non-owner
		// with an empty name and a phone "123" passes both checks.
		if (isOwner.trim().equals("1") && editName.getText().toString().trim().equals("")) {
			Toast.makeText(context, "您未填写姓名", Toast.LENGTH_SHORT).show();	
		}else if (editPhone.getText().toString().trim().equals("")) {
			Toast.makeText(context, "您未填写手机号", Toast.LENGTH_SHORT).show();	
		}else{
			// Owners must also give a plate number and a file number, and an engine value of
			// exactly four characters after trimming. For example "A1B2" passes, while "12345" or
			// "12" shows the length message and stops the submit.
			if(isOwner.trim().equals("1")){
				if(edit_OWNER_LICNO.getText().toString().trim().equals("")){
					Toast.makeText(context, "您未填写车牌号码", Toast.LENGTH_SHORT).show();	
					return;
				}
				if(edit_OWNER_FRAMENO.getText().toString().trim().equals("")){
					Toast.makeText(context, "您未填写档案编号", Toast.LENGTH_SHORT).show();	
					return;
				}
				
				if(edit_OWNER_ENGINE.getText().toString().trim().equals("")||edit_OWNER_ENGINE.getText().toString().trim().length()!=4){
					Toast.makeText(context, "您未填写发动机号后4位或填写长度有误", Toast.LENGTH_SHORT).show();	
					return;
				}
			}
			// Cancelling with interruption means the older task's onPostExecute is skipped, so
			// only the newest request updates the record and shows a result.
			if(registAsy!=null)
				registAsy.cancel(true);
			registAsy = new RegistAsy();
			// With a true result the task runs on the application's executor; otherwise it runs
			// through the default execute().
			if(sysApplication.isAndroid3()){
				registAsy.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),"");
			}else{
				registAsy.execute("");
			}
		}
	}

	public class RegistAsy extends AsyncTask<String, String, String>{
		
		@Override
		protected String doInBackground(String... params) {
			// The service operation name, passed with the XML document under the parameter
			// "xmlDoc".
			String method = "MemberDataAlter";
			String result="";
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// The XML is built when the background work begins, so it reflects the form fields and
			// the sex and isOwner values set in menuClick.
			paramMap.put("xmlDoc", getRegistXml());
			try {
				result =  WebServiceUtil.webServiceRequestTemplateMember(context, method, paramMap,"会员资料修改");
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception is turned into the "error" marker that onPostExecute checks.
				result = "error";
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			// Dialog id 97 is paired with the removeDialog call in onPostExecute, so the dialog
			// stays up for the whole request.
			showDialog(97);
			super.onPreExecute();
		}
	
		@Override
		protected void onPostExecute(String result) {
			removeDialog(97);
			// Only the exact string "error" counts as a local failure; any other reply is parsed
			// as XML.
			if(result.equals("error")){
				Toast.makeText(context, "修改失败，请稍后再试。。", Toast.LENGTH_SHORT).show();	
			}else{
				XMLParser parser = new XMLParser(result);
				// STATUS "0" means success. Any other status shows the server's REMESSAGE text and
				// leaves the stored record untouched.
				if ("0".equals(parser.getString("STATUS"))) {
					// The values are trimmed in the same way getRegistXml trims them, so the local
					// record matches what was sent.
					sysApplication.getUserBean().setMEMBER_NAME(editName.getText().toString().trim());	
					sysApplication.getUserBean().setMEMBER_NICKNAME(editNickname.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_MOBILE(editPhone.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_EMAIL(editMail.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_TEL(edit_MEMBER_TEL.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_LICNO(edit_OWNER_LICNO.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_SEX(sex);
					sysApplication.getUserBean().setMEMBER_BIRTHDAY(edit_MEMBER_BIRTHDAY.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_NID(edit_card.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_EDU(edit_MEMBER_EDU.getText().toString().trim());
					// The image is not edited on this screen, so the value already held by the
					// userBean field is written back unchanged.
					sysApplication.getUserBean().setMEMBER_IMG(userBean.getMEMBER_IMG());
					sysApplication.getUserBean().setMEMBER_ADDR(edit_MEMBER_ADDR.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_CONTACT_NAME(edit_MEMBER_CONTACT_NAME.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_CONTACT_TEL(edit_MEMBER_CONTACT_TEL.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_REMARK(edit_MEMBER_REMARK.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_CONTEL(edit_MEMBER_CONTEL.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_ZIPCODE(edit_MEMBER_ZIPCODE.getText().toString().trim());
					sysApplication.getUserBean().setMEMBER_OWNERS(isOwner);
					// For non-owners the owner fields are cleared, matching the empty DETAIL
					// elements sent to the server.
					if (isOwner.trim().equals("1")) {
						sysApplication.getUserBean().setOWNER_LICNO(edit_OWNER_LICNO.getText().toString().trim());
						sysApplication.getUserBean().setOWNER_ENGINE(edit_OWNER_ENGINE.getText().toString().trim());
						sysApplication.getUserBean().setOWNER_FRAMENO(edit_OWNER_FRAMENO.getText().toString().trim());
					} else {
						sysApplication.getUserBean().setOWNER_LICNO("");
						sysApplication.getUserBean().setOWNER_ENGINE("");
						sysApplication.getUserBean().setOWNER_FRAMENO("");
					}
					// The userBean field is saved to the local database after the in-memory update
					// above.
					MemberDb memberDb = new MemberDb(context);
					memberDb.insert(userBean);
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();	
				}else{
					Toast.makeText(context, parser.getString("REMESSAGE"), Toast.LENGTH_SHORT).show();	
				}
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Builds the request by joining strings. User-typed text goes through TextUtils.htmlEncode, so
	 * characters such as "<" or "&" cannot break the markup. SYSTEM_ID and TYPE_ID come from
	 * string resources, and isOwner, sex and MEMBER_IMG are inserted as they are.
	 */
	private String getRegistXml(){
		String xml="";
		xml += "<OLTP><HEAD></HEAD><BODY>";
		// The trimmed phone number is sent twice, as MEMBER_NO and as MEMBER_MOBILE.
		xml += "<MEMBER_NO>"+TextUtils.htmlEncode(editPhone.getText().toString().trim())+"</MEMBER_NO>";
		xml += "<SYSTEM_ID>" + getString(R.string.SYSTEM_ID)
				+ "</SYSTEM_ID>";
		xml += "<MEMBER_NAME>"+TextUtils.htmlEncode(editName.getText().toString().trim())+"</MEMBER_NAME>";
		// The password element is always sent empty from this screen.
		xml += "<MEMBER_PSW></MEMBER_PSW>";
		xml += "<MEMBER_NICKNAME>"+TextUtils.htmlEncode(editNickname.getText().toString().trim())+"</MEMBER_NICKNAME>";
		xml += "<MEMBER_MOBILE>"+TextUtils.htmlEncode(editPhone.getText().toString().trim())+"</MEMBER_MOBILE>";
		xml += "<MEMBER_EMAIL>"+TextUtils.htmlEncode(editMail.getText().toString().trim())+"</MEMBER_EMAIL>";
		xml += "<TYPE_ID>" + getString(R.string.TYPE_ID)+ "</TYPE_ID>";
		xml += "<MEMBER_OWNERS>"+isOwner+"</MEMBER_OWNERS>";
		xml += "<MEMBER_TEL>"+TextUtils.htmlEncode(edit_MEMBER_TEL.getText().toString().trim())+"</MEMBER_TEL>";
		xml += "<MEMBER_LICNO>"+TextUtils.htmlEncode(edit_OWNER_LICNO.getText().toString().trim())+"</MEMBER_LICNO>";
		xml += "<MEMBER_SEX>"+sex+"</MEMBER_SEX>";
		xml += "<MEMBER_BIRTHDAY>"+TextUtils.htmlEncode(edit_MEMBER_BIRTHDAY.getText().toString().trim())+"</MEMBER_BIRTHDAY>";
		xml += "<MEMBER_NID>"+TextUtils.htmlEncode(edit_card.getText().toString().trim())+"</MEMBER_NID>";
		xml += "<MEMBER_EDU>"+TextUtils.htmlEncode(edit_MEMBER_EDU.getText().toString().trim())+"</MEMBER_EDU>";
		xml += "<MEMBER_IMG>"+userBean.getMEMBER_IMG()+"</MEMBER_IMG>";
		xml += "<MEMBER_ADDR>"+TextUtils.htmlEncode(edit_MEMBER_ADDR.getText().toString().trim())+"</MEMBER_ADDR>";
		xml += "<MEMBER_CONTACT_NAME>"+TextUtils.htmlEncode(edit_MEMBER_CONTACT_NAME.getText().toString().trim())+"</MEMBER_CONTACT_NAME>";
		xml += "<MEMBER_CONTACT_TEL>"+TextUtils.htmlEncode(edit_MEMBER_CONTACT_TEL.getText().toString().trim())+"</MEMBER_CONTACT_TEL>";
		xml += "<MEMBER_REMARK>"+TextUtils.htmlEncode(edit_MEMBER_REMARK.getText().toString().trim())+"</MEMBER_REMARK>";
		xml += "<MEMBER_CONTEL>"+TextUtils.htmlEncode(edit_MEMBER_CONTEL.getText().toString().trim())+"</MEMBER_CONTEL>";
		xml += "<MEMBER_ZIPCODE>"+TextUtils.htmlEncode(edit_MEMBER_ZIPCODE.getText().toString().trim())+"</MEMBER_ZIPCODE>";
		// DETAIL is always present: it holds the three owner values when isOwner is "1" and empty
		// elements otherwise.
		if (isOwner.trim().equals("1")) {
			xml += "<DETAIL>";
			xml += "<OWNER_LICNO>"+TextUtils.htmlEncode(edit_OWNER_LICNO.getText().toString().trim())+"</OWNER_LICNO>";
			xml += "<OWNER_ENGINE>"+TextUtils.htmlEncode(edit_OWNER_ENGINE.getText().toString().trim())+"</OWNER_ENGINE>";
			xml += "<OWNER_FRAMENO>"+TextUtils.htmlEncode(edit_OWNER_FRAMENO.getText().toString().trim())+"</OWNER_FRAMENO>";
			xml += "</DETAIL>";
		} else {
			xml += "<DETAIL>";
			xml += "<OWNER_LICNO></OWNER_LICNO>";
			xml += "<OWNER_ENGINE></OWNER_ENGINE>";
			xml += "<OWNER_FRAMENO></OWNER_FRAMENO>";
			xml += "</DETAIL>";
		}
		xml += "</BODY></OLTP>";
		return xml;
	}
}
