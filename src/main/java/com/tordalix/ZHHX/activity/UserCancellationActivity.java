/*
 * Runs the account cancellation screen: the user confirms a phone number, requests a verification
 * code for it, then submits the phone and code to cancel the account. Each button validates its
 * input on the main thread and starts a fresh AsyncTask, whose doInBackground calls the matching
 * synchronous request method on the shared httpClient. On a successful cancellation the global
 * user model, the login flag and the stored login info are cleared, MainActivity is opened and
 * this screen finishes. The countdown stored in countTask after a code is sent is cancelled in
 * onDestroy.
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
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.net.JsonUtil;
import com.tordalix.ZHHX.net.PersistentCookieStore;
import com.tordalix.ZHHX.net.RequestParams;
import com.tordalix.ZHHX.net.SyncHttpClient;
import com.tordalix.ZHHX.utils.SPUtils;
import com.tordalix.ZHHX.webService.BaseWS;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.util.check.CheckUtil;
import com.uroad.lib.widget.TimeCount;
import com.uroad.lib.widget.dialog.DialogHelper;

import org.json.JSONObject;

public class UserCancellationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Outer-instance alias used by the cancellation task's loading dialog and by SPUtils when
     * clearing login info.
     */
    Context context = this;
    TextInputLayout tilPhone;
    TextInputLayout tilCode;
    EditText etPhone;
    EditText etCode;
    Button btnCode;
    Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_user_cancellation);
        setTitle("用户注销");
        initView();
        // initView must run first because initDate writes into etPhone, which initView looks up.
        initDate();
    }

    @Override
    protected void onDestroy() {
        // countTask stays null until a code has been sent successfully, so this check covers
        // screens closed before any send.
        if (countTask != null) {
            countTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Both fields are shared by the two request paths: httpClient is built once in initView, and
     * countTask is assigned only in the code task's success branch.
     */
    SyncHttpClient httpClient;
    TimeCount countTask;
    private void initView() {
        tilPhone = (TextInputLayout) findViewById(R.id.tilPhone);
        tilCode = (TextInputLayout) findViewById(R.id.tilCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        btnCode = (Button) findViewById(R.id.btnCode);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
        btnCode.setOnClickListener(this);

        httpClient = new SyncHttpClient();
        // The same client and cookie store serve both the code request and the cancellation
        // request.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        httpClient.setCookieStore(myCookieStore);
    }

    private void initDate() {
        // When nobody is logged in the phone field stays empty and the user must type a number.
        if(CurrApplication.mUserMdl!=null){
            etPhone.setText(""+CurrApplication.mUserMdl.getPhone());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCode:
                // The phone is checked in two steps, empty first and then format; either failure
                // shows the error on the layout and returns, so no request is sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
                // A new task object is needed on every click because an AsyncTask instance can be
                // executed only once.
                new sendValidPhoneCode().execute();
                break;
            case R.id.btnOK:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
                // The code is only checked for being non-empty; whether it is right is decided by
                // the server response.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    tilCode.setError("请输入验证码");
                    return;
                }
                new bindPhone().execute();
                break;
        }
    }

    /**
     * Runs on the worker thread. Any exception, including the NullPointerException raised when
     * mUserMdl is null, is turned into a null result, which onPostExecute reports as a failed
     * request.
     */
    public JSONObject sendValidPhoneCode() {
        try{
            RequestParams params = new RequestParams();
            params.put("phone",etPhone.getText().toString());
            params.put("userAccount", CurrApplication.mUserMdl.getUserAccount());
            JSONObject jsStr = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.sendCancellationCode, params);
            return jsStr;
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Sends phone, account and code to the cancellation endpoint. Failures are collapsed to null
     * in the same way as the code request.
     */
    public JSONObject bindPhone() {
        try{
            RequestParams params = new RequestParams();
            params.put("phone",etPhone.getText().toString());
            params.put("userAccount", CurrApplication.mUserMdl.getUserAccount());
            params.put("code",etCode.getText().toString());
            JSONObject jsStr = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.logoutAccount, params);
            return jsStr;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Inside this task, the call to sendValidPhoneCode() resolves to the outer activity's method,
     * because the task class declares no method of that name.
     */
    private class sendValidPhoneCode extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsStr) {
            super.onPostExecute(jsStr);
            DialogHelper.endLoading();
            // A null response closes the loading dialog and shows a failure message.
            if(jsStr!=null){
                if (JsonUtil.GetJsonStatu(jsStr)) {
                    showShortToast("验证码已发送，请查收");
                    // Posting to a main-thread Handler defers creating the countdown until this
                    // callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown is given 60000 ms in total and 1000 ms between ticks,
                            // so it runs for 60 ticks, and it is bound to btnCode.
                            countTask = new TimeCount(60000, 1000, btnCode);
                            countTask.start();
                        }
                    });
                } else {
                    showShortToast(JsonUtil.GetString(jsStr, "msg"));
                }
            } else {
                showShortToast("请求失败，请稍后重试");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(UserCancellationActivity.this, "正在发送···");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsStr = sendValidPhoneCode();
            return jsStr;
        }
    }
    private class bindPhone extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsStr) {
            super.onPostExecute(jsStr);
            DialogHelper.endLoading();
            if(jsStr!=null){
                if (JsonUtil.GetJsonStatu(jsStr)) {
                    showShortToast("用户注销成功！");
                    // MainActivity is started before the global state is cleared. finish() then
                    // removes this screen, so Back cannot return to a cancelled account.
                    openActivity(MainActivity.class);
                    if (CurrApplication.mUserMdl != null) {
                        CurrApplication.mUserMdl = null;
                        CurrApplication.islogin = false;
                    }
                    // The stored login info is cleared even when the in-memory model was already
                    // null.
                    SPUtils.clearlogininfo(context);
                    finish();
                } else {
                    showShortToast(JsonUtil.GetString(jsStr, "msg"));
                }
            } else {
                showShortToast("请求失败，请稍后重试");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(context, "正在发送···");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsStr = bindPhone();
            return jsStr;
        }
    }
}
