/*
 * Signs a user in with an account and password. The confirm button checks that both fields are
 * filled in, hashes the password with MD5 through SecurityUtil, sends the login request through
 * the base activity's doRequest and shows a loading dialog. The reply arrives in
 * OnHttpTaskComplete. On a success status it stores the parsed user in CurrApplication, saves the
 * nickname, phone, hashed password and account to preferences, and closes the screen. The hashed
 * password reaches that handler through the pwd field, and on creation the activity also checks
 * the permissions listed in needPermissions.
 */
package com.tordalix.ZHHX.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.UserMDL;
import com.tordalix.ZHHX.utils.SPUtils;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.check.CheckPermissionUtil;
import com.uroad.lib.util.encrypt.SecurityUtil;
import com.uroad.lib.widget.dialog.DialogHelper;

/**
 * 登录
 * 
 * @description 用户登录
 */
@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity{
	Context context = this;
	private Button btnOK;
	private TextView tvForget;
	private Button btnRegister;
	private TextInputLayout tilPhone;
	private EditText etPhone;
	private TextInputLayout tilPwd;
	private EditText etPwd;
	private String wechat_app_appid;
	private String wechat_app_appsecret;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_login);
		
		setTitle("登录");
		
		assignViews();
		
	// Runs after assignViews. Both callbacks are empty, so the screen behaves the same whether the
	// permissions are granted or refused.
	checkPermissionUtil = new CheckPermissionUtil(LoginActivity.this,needPermissions, new CheckPermissionUtil.CheckPermissionCallBack() {
			
			@Override
			public void permissionRefuse() {
				
			}
			
			@Override
			public void permissionAllow() {
			
			}
		});
		
		checkPermissionUtil.checkPermissions();
		
}
	@SuppressWarnings("deprecation")
	private void getdevice() {
		try {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String IMEI = tm.getDeviceId();

			String phoneModel = android.os.Build.MODEL;
			String phoneSDK = android.os.Build.VERSION.RELEASE;
			String pkgName = this.getPackageName();
			PackageInfo pkg = this.getPackageManager().getPackageInfo(pkgName, 0);
			String versionName = pkg.versionName;
			deviceparams = IMEI + "|Android|" + phoneModel + "|" + phoneSDK + "|" + versionName;
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Holds the empty string until getdevice finishes without an exception.
	 */
	String deviceparams="";
	private void assignViews() {
		
		tilPhone = (TextInputLayout)findViewById(R.id.tilPhone);
		etPhone = (EditText)findViewById(R.id.etPhone);
		tilPwd = (TextInputLayout)findViewById(R.id.tilPwd);
		etPwd = (EditText)findViewById(R.id.etPwd);
		btnOK = (Button)findViewById(R.id.btnOK);
		tvForget = (TextView)findViewById(R.id.tvForget);
		btnRegister = (Button)findViewById(R.id.btnRegister);
		
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each empty check sets the error on the surrounding TextInputLayout and returns
				// before any request is made. The account is checked first, so the password error
				// only appears once an account is entered.
				if(TextUtils.isEmpty(etPhone.getText().toString())){
					tilPhone.setError("请输入账号");
					return;
				}
				
				if(TextUtils.isEmpty(etPwd.getText().toString())){
					tilPwd.setError("请输入密码");
					return;
				}
				
				try {
					// The MD5 digest, not the typed text, is kept in pwd because
					// OnHttpTaskComplete later saves that field. The request tag is the same
					// UserNewWS.login value, so the response handler can tell this reply apart.
					pwd = SecurityUtil.EncoderByMd5(etPwd.getText().toString());
					doRequest(UserNewWS.login, UserNewWS.loginParams(etPhone.getText().toString(), pwd),
							UserNewWS.login);
					// The loading dialog is shown only after the request call returned without
					// throwing. If hashing or the request throws, only a toast appears and no
					// dialog is left open.
					DialogHelper.showLoading(LoginActivity.this, "正在登录...");
				} catch (Exception e) {
					showShortToast("加载失败，请重试...");
				}
			}
		});
		
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(RegisterActivity.class);
			}
		});
		
		tvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(UserForgetPwdActivity.class);
			}
		});
	}
	String name;
	/**
	 * Written by the login click and read by OnHttpTaskComplete. It holds the MD5 hash of the last
	 * submitted password.
	 */
	String pwd;
	@Override
	public void OnHttpTaskComplete(String result, String requestTag) {
		super.OnHttpTaskComplete(result, requestTag);
		
		// The dialog is closed before parsing, so it disappears for failed replies too.
		DialogHelper.endLoading();
		JSONObject jsonObj = JSONObject.parseObject(result);
		// A failed status shows the server's error through showErrorToast. On success only the
		// login tag is handled, and a null parsed user returns silently, leaving the user on this
		// screen with no session set.
		if (FastJsonUtils.getJsonStatu(jsonObj)) {
			if (requestTag.equals(UserNewWS.login)) {
				UserMDL mdl = FastJsonUtils.parseDataObjectJSON(jsonObj, UserMDL.class);
				if (mdl == null)
					return;
				// Session state goes into static CurrApplication fields, and the preference writes
				// keep the same values after this activity finishes.
				CurrApplication.mUserMdl = mdl;
				CurrApplication.islogin = true;
				SPUtils.saveNick(mdl.getNickName(), context);
				SPUtils.savePhone(mdl.getPhone(), context);
				SPUtils.savePWD(pwd, context);
				SPUtils.saveAccount(mdl.getUserAccount(), context);
				showShortToast("登录成功！");
				finish();
				
				}
			} else {
				showErrorToast(jsonObj);
			}
		}
	
	/**
	 * Checked in onCreate through checkPermissionUtil.
	 */
	protected String[] needPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE , 
			Manifest.permission.WRITE_SETTINGS,Manifest.permission.ACCESS_WIFI_STATE};
	CheckPermissionUtil checkPermissionUtil;



	private void initXG() {


		
	}
	/**
	 * 初始化第三方分享
	 * */
	
	private void initShare() {
		
		// Copies two string resources into fields of this activity.
		wechat_app_appid = getResources().getString(R.string.wechat_app_appid);
		wechat_app_appsecret = getResources().getString(R.string.wechat_app_appsecret);
		
	}
	
}
