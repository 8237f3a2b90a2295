/*
 * Runs the phone-binding screen: the user types a phone number, requests a verification code for
 * it, then submits the phone and code to bind them to the current account. Button clicks validate
 * input on the main thread and start a fresh AsyncTask. Its doInBackground calls the matching
 * synchronous request method on the shared httpClient, which carries a persistent cookie store.
 * After a successful bind, the new number is written into the global user model and the screen
 * finishes. The countdown started after a code is sent is cancelled in onDestroy.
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
import com.tordalix.ZHHX.webService.BaseWS;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.util.check.CheckUtil;
import com.uroad.lib.widget.TimeCount;
import com.uroad.lib.widget.dialog.DialogHelper;

import org.json.JSONObject;

public class UserChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Outer-instance alias used by the binding task's loading dialog.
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
        setBaseContentLayout(R.layout.activity_user_change_phone);
        setTitle("绑定手机");
        initView();
        initDate();
    }

    @Override
    protected void onDestroy() {
        // countTask is null until a code send succeeds; cancelling the countdown stops it from
        // updating btnCode after the screen is gone.
        if (countTask != null) {
            countTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * httpClient is built once in initView and used by both request methods; countTask is set only
     * in the code task's success branch.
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
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        httpClient.setCookieStore(myCookieStore);
    }

    /**
     * Left empty, so the phone field starts blank rather than prefilled with the current number.
     */
    private void initDate() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The phone is checked for being empty, then for format. Either failure shows the
            // error and returns without starting a task.
            case R.id.btnCode:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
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
                // The code is only required to be non-empty; the server decides whether it
                // matches.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    tilCode.setError("请输入验证码");
                    return;
                }
                new bindPhone().execute();
                break;
        }
    }

    /**
     * Called from the worker thread. Any exception, including a null mUserMdl, becomes a null
     * result that onPostExecute shows as a send failure.
     */
    public JSONObject sendValidPhoneCode() {
        try{
            RequestParams params = new RequestParams();
            params.put("phone",etPhone.getText().toString());
            params.put("userAccount",CurrApplication.mUserMdl.getUserAccount());
            JSONObject jsStr = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.sendValidPhoneCode, params);
            return jsStr;
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Posts phone, account and code to the bind endpoint; failures collapse to null just as in the
     * code request.
     */
    public JSONObject bindPhone() {
        try {
            RequestParams params = new RequestParams();
            params.put("phone", etPhone.getText().toString());
            params.put("userAccount", CurrApplication.mUserMdl.getUserAccount());
            params.put("code", etCode.getText().toString());
            JSONObject jsStr = httpClient.postToJson(BaseWS.Base_Url + UserNewWS.bindPhone, params);
            return jsStr;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Within this task, sendValidPhoneCode() calls the outer activity's method, since the task
     * class declares no method of that name.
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
                    // Creating the countdown is deferred to a later main-loop pass. It runs 60000
                    // ms in 1000 ms ticks on btnCode.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            countTask = new TimeCount(60000, 1000, btnCode);
                            countTask.start();
                        }
                    });
                } else {
                    showShortToast(JsonUtil.GetString(jsStr, "msg"));
                }
            } else {
                showShortToast("验证码发送失败，请稍后重试");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showLoading(UserChangePhoneActivity.this, "正在发送···");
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
                    // The in-memory model gets the new number only after the server confirms the
                    // bind. Nothing here writes it to stored login info.
                    CurrApplication.mUserMdl.setPhone(etPhone.getText().toString());
                    showShortToast("世纪号码绑定成功！");
                    finish();
                } else {
                    showShortToast(JsonUtil.GetString(jsStr, "msg"));
                }
            } else {
                showShortToast("绑定失败，请稍后重试");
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
