/*
 * Resets a forgotten password by phone. One button asks the server to send a verification code;
 * the other sends the phone, the code and the MD5 of the new password. Each request runs in its
 * own AsyncTask: doInBackground calls the blocking public method of the same name on this
 * activity, and onPostExecute reports the outcome on the UI thread. Parameters pass through
 * AddPWDUtil.mixOurParams and are turned into string RequestParams by getRequest. A successful
 * code request starts a 60-second countdown on the code button, and onDestroy cancels it.
 */
package com.tordalix.ZHHX.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.net.JsonUtil;
import com.tordalix.ZHHX.net.PersistentCookieStore;
import com.tordalix.ZHHX.net.RequestParams;
import com.tordalix.ZHHX.net.SyncHttpClient;
import com.tordalix.ZHHX.utils.AddPWDUtil;
import com.tordalix.ZHHX.webService.BaseWS;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.util.check.CheckUtil;
import com.uroad.lib.util.encrypt.SecurityUtil;
import com.uroad.lib.widget.TimeCount;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserForgetPwdActivity extends BaseActivity {

    private Button btnOK;
    private TextInputLayout tilPhone;
    private EditText etPhone;
    private TextInputLayout tilPwd;
    private EditText etPwd;
    private TextInputLayout tilCode;
    private EditText etCode;
    private Button btnCode;
    /**
     * Set on the UI thread by the OK handler before recoverAccount starts, then read by the
     * background request as newPasswordMD5.
     */
    String pwd;
    /**
     * A synchronous client, so in this class it is called only from the AsyncTasks' background
     * work and never blocks the UI thread.
     */
    private SyncHttpClient httpClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_user_forget_pwd);
        setTitle("忘记密码");
        assignViews();
        httpClient = new SyncHttpClient();
        // The cookie store on the shared client lets cookies returned by the code request go out
        // again with the reset request.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        httpClient.setCookieStore(myCookieStore);
    }
    private void assignViews() {
        tilPhone = (TextInputLayout) findViewById(R.id.tilPhone);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tilPwd = (TextInputLayout) findViewById(R.id.tilPwd);
        etPwd = (EditText) findViewById(R.id.etPwd);
        tilCode = (TextInputLayout) findViewById(R.id.tilCode);

        etCode = (EditText) findViewById(R.id.etCode);
        btnCode = (Button) findViewById(R.id.btnCode);

        btnOK = (Button) findViewById(R.id.btnOK);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //请求验证码
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                // The task shows its loading dialog in onPreExecute and closes it in
                // onPostExecute.
                new sendRecoverCode().execute();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure; for example a valid phone
                // with the password "12345" stops at the length check and the code field is not
                // examined.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }

                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    tilPwd.setError("请输入新密码");
                    return;
                }
                if(etPwd.getText().toString().length()<6){
                    tilPwd.setError("密码长度需不少于6位");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    tilCode.setError("请输入验证码");
                    return;
                }
                try {
                    // The hash is computed on the UI thread before the task starts, so the
                    // background request reads a finished value.
                    pwd = SecurityUtil.EncoderByMd5(etPwd.getText().toString());
                    new recoverAccount().execute();

                } catch (Exception e) {
                    showShortToast("加密失败，请重试...");
                }
            }
        });
    }
    /**
     * Runs on the background thread. It returns the server's JSON, or null on any exception, which
     * onPostExecute reports as a send failure.
     */
    public JSONObject sendRecoverCode(){
        try {

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", etPhone.getText().toString());
            // The merged map returned by mixOurParams is what gets sent, not the bare phone map.
            HashMap<String, Object> allParams = AddPWDUtil.mixOurParams(params);

            RequestParams mrequestParams = new RequestParams();
            RequestParams rp = getRequest(allParams);
            JSONObject jb = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.sendRecoverCode, rp);
            return jb;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Copies every map entry into RequestParams, turning each value into a string by concatenating
     * it with "".
     */
    private RequestParams getRequest(HashMap<String, Object> ds) {
        RequestParams rp = new RequestParams();
        List<String> keysList = new ArrayList<String>(ds.keySet());
        for (int i = 0; i < keysList.size(); i++) {
            rp.put(keysList.get(i), "" + ds.get(keysList.get(i)));
        }
        return rp;
    }
    /**
     * Same shape as sendRecoverCode but sends the phone, the code and the hashed password; it also
     * returns null on any exception.
     */
    public JSONObject recoverAccount(){
        try {

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", etPhone.getText().toString());
            params.put("code", etCode.getText().toString());
            params.put("newPasswordMD5", pwd);
            HashMap<String, Object> allParams = AddPWDUtil.mixOurParams(params);

            RequestParams mrequestParams = new RequestParams();
            RequestParams rp = getRequest(allParams);
            JSONObject jb = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.recoverAccount, rp);
            return jb;
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * 请求验证码
     */
    private class sendRecoverCode extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // The nested class declares no method by this name, so the call resolves to the
            // enclosing activity's sendRecoverCode.
            return sendRecoverCode();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            DialogHelper.endLoading();
            // A null result means the request threw. A non-null result with a failing status shows
            // the server's msg field instead of the success path.
            if (jsonObject != null) {
                if (JsonUtil.GetJsonStatu(jsonObject)) {
                    showShortToast("验证码已发送，请查收");
                    // The countdown is created with a 60000 ms total and a 1000 ms tick and is
                    // handed the code button.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            //获取验证码成功
                            countTask = new TimeCount(60000, 1000, btnCode);
                            countTask.start();
                        }
                    });
                } else {
                    showShortToast(JsonUtil.GetString(jsonObject, "msg"));
                }
            } else {
                showShortToast("发送失败，请重试...");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(UserForgetPwdActivity.this, "正在发送...");
        }
    }
    /**
     * Null until a code has been sent successfully; kept as a field so onDestroy can cancel it.
     */
    TimeCount countTask;

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running against the button after the activity is
        // gone.
        if (countTask != null) {
            countTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * 修改密码
     */
    private class recoverAccount extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // Resolves to the enclosing activity's recoverAccount, just as the code task resolves
            // to sendRecoverCode.
            return recoverAccount();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            DialogHelper.endLoading();
            // A null result means the request threw, so the network error is reported before any
            // status check.
            if(jsonObject==null) {
                showShortToast("修改失败，请重试...");
                return;
            }
            if (JsonUtil.GetJsonStatu(jsonObject)) {
                showShortToast("修改成功");
                finish();
            } else {
                showShortToast(JsonUtil.GetString(jsonObject, "msg"));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(UserForgetPwdActivity.this, "正在修改...");
        }
    }
}
