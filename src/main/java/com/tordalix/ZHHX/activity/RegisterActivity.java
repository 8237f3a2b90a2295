/*
 * Runs a registration screen that takes a phone number, a password and a verification code, checks
 * them, and posts them to a web service. Each of the two buttons starts its own AsyncTask. The
 * task shows a loading dialog, calls the matching public request method off the UI thread, then
 * closes the dialog and shows the outcome back on the UI thread. Both requests share one
 * SyncHttpClient whose cookie store is set in onCreate. The submit handler hashes the password
 * into the pwd field before its task starts, and the background request reads that field.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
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

public class RegisterActivity extends BaseActivity {

    private TextInputLayout tilPhone, tilPwd, tilCode;
    private EditText etPhone, etPwd, etCode;
    private Button btnCode,btnOK;
    Context ct;
    /**
     * Created in onCreate. Its postToJson call blocks, so it is only called from doInBackground
     * and never on the UI thread.
     */
    private SyncHttpClient httpClient;
    /**
     * Countdown on the code button. It stays null until a code has been sent, which is why
     * onDestroy checks it before cancelling.
     */
    TimeCount countTask;
    /**
     * Set by the submit handler just before registerUserWithPhone starts. The background request
     * reads it from here rather than from the password field.
     */
    String pwd;

    /**
     * Must run after setBaseContentLayout, because findViewById only finds views once the layout
     * is inflated. onCreate keeps that order.
     */
    private void assignViews() {
        tilPhone = (TextInputLayout) findViewById(R.id.tilPhone);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tilPwd = (TextInputLayout) findViewById(R.id.tilPwd);
        etPwd = (EditText) findViewById(R.id.etPwd);
        tilCode = (TextInputLayout) findViewById(R.id.tilCode);
        etCode = (EditText) findViewById(R.id.etCode);

        btnCode = (Button) findViewById(R.id.btnCode);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setText("提交");
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check returns at the first failure and sets the error on that field's
                // TextInputLayout. The code button checks only the phone number.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
                new sendRegisterPhoneCode().execute();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: phone empty, phone format, password empty, password
                // shorter than 6, code empty. For example, a 5-character password stops at the
                // length check and nothing is sent. The code is only checked for being non-empty.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
                if(TextUtils.isEmpty(etPwd.getText().toString())){
                    tilPwd.setError("请输入密码");
                    return;
                }
                if(etPwd.getText().toString().length() < 6){
                    tilPwd.setError("密码长度需不少于6位");
                    return;
                }
                if(TextUtils.isEmpty(etCode.getText().toString())){
                    tilCode.setError("请输入验证码");
                    return;
                }
                // The task is started inside the try, so if EncoderByMd5 throws, no request is
                // made and only the toast appears.
                try {
                    pwd = SecurityUtil.EncoderByMd5(etPwd.getText().toString());
                    new registerUserWithPhone().execute();
                }catch(Exception e){
                    showShortToast("加密失败，请重试...");
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_register);
        setTitle("注册");
        assignViews();
        ct = this;
        // One client per activity. The cookie store is attached before any request can be made.
        httpClient = new SyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        httpClient.setCookieStore(myCookieStore);
    }

    @Override
    protected void onDestroy() {
        if (countTask != null) {
            countTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * A null result from doInBackground means sendRegisterPhoneCode caught an exception, and
     * onPostExecute reports it as a network error.
     */
    private class sendRegisterPhoneCode extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            DialogHelper.endLoading();
            if (jsonObject != null) {
                // JsonUtil.GetJsonStatu decides success. Otherwise the server's "msg" field is
                // shown.
                if (JsonUtil.GetJsonStatu(jsonObject)) {
                    showShortToast("验证码已发送，请查收");
                    // The countdown is posted to run after this callback returns. It is 60*1000 ms
                    // in total with a 1000 ms tick, so 60 ticks, driving btnCode.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            countTask = new TimeCount(60 * 1000, 1000, btnCode);
                            countTask.start();
                        }
                    });

                } else {
                    showShortToast(JsonUtil.GetString(jsonObject, "msg"));
                }
            } else {
                showShortToast("网络异常，请重试");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(RegisterActivity.this, "正在发送...");
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject json = sendRegisterPhoneCode();
            return json;
        }
    }

    /**
     * Builds a one-entry map holding the phone number and passes it through
     * AddPWDUtil.mixOurParams. It then converts the map with getRequest and posts to
     * BaseWS.Base_Url plus the service path. Any exception becomes null.
     */
    public JSONObject sendRegisterPhoneCode() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", etPhone.getText().toString());

            params = AddPWDUtil.mixOurParams(params);
            RequestParams paramsNew = new RequestParams();
            paramsNew = getRequest(params);
            JSONObject requestJson = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.sendRegisterPhoneCode, paramsNew);
            return requestJson;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Copies every entry into RequestParams, turning each value into a String by concatenating it
     * with "". A null value therefore becomes the text "null". Order follows HashMap iteration.
     */
    private RequestParams getRequest(HashMap<String, Object> params) {
        RequestParams rp = new RequestParams();
        List<String> lst = new ArrayList<String>(params.keySet());
        for (int i = 0; i < lst.size(); i++) {
            rp.put(lst.get(i), "" + params.get(lst.get(i)));
        }
        return rp;
    }

    /**
     * Same flow as the code task, but success shows a toast and calls finish(), which closes the
     * screen.
     */
    private class registerUserWithPhone extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            DialogHelper.endLoading();
            if (jsonObject != null) {
                if (JsonUtil.GetJsonStatu(jsonObject)) {
                    showShortToast("注册成功");
                    finish();
                } else {
                    showShortToast(JsonUtil.GetString(jsonObject, "msg"));
                }
            } else {
                showShortToast("网络异常，请重试");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(RegisterActivity.this, "正在注册...");
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject json = registerUserWithPhone();
            return json;
        }
    }

    /**
     * Sends phone, code and the hashed pwd, with the same mixing, conversion and null-on-exception
     * as sendRegisterPhoneCode. It relies on pwd having been set by the submit handler.
     */
    public JSONObject registerUserWithPhone() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", etPhone.getText().toString());
            params.put("code", etCode.getText().toString());
            params.put("userPasswordMD5", pwd);

            params = AddPWDUtil.mixOurParams(params);
            RequestParams paramsNew = new RequestParams();
            paramsNew = getRequest(params);
            JSONObject requestJson = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.registerUserWithPhone, paramsNew);
            return requestJson;
        } catch (Exception e) {
            return null;
        }

    }
}
