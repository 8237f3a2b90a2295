/*
 * Runs the same registration screen, but sends requests with an asynchronous OkHttp client instead
 * of AsyncTask. Each button validates its fields, shows a loading dialog and calls doRequest with
 * a UserNewWS path, its parameter map, and that same path as the request id. doRequest mixes the
 * parameters and prefixes Constant.BASE_URL, then doPost enqueues a form POST. The OkHttp
 * callbacks run off the UI thread, so every visible result is posted through runOnUiThread.
 * OnHttpTaskComplete then uses the id to tell which request finished. Cookies for every call go
 * through CookiesManager.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.utils.AddPWDUtil;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.data.Constant;
import com.uroad.lib.http.cookie.store.PersistentCookieStore;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.check.CheckUtil;
import com.uroad.lib.util.encrypt.SecurityUtil;
import com.uroad.lib.util.net.NetWorkUtil;
import com.uroad.lib.widget.TimeCount;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity_1 extends BaseActivity {

    private TextInputLayout tilPhone, tilPwd, tilCode;
    private EditText etPhone, etPwd, etCode;
    private Button btnCode, btnOK;
    /**
     * Initialised with this at construction, so it is already set when onCreate passes it to
     * CookiesManager and the buttons pass it to the loading dialog.
     */
    Context context = this;
    OkHttpClient okHttpClient;
    TimeCount countTask;
    String pwd;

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
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
                DialogHelper.showLoading(context, "正在发送...");
                // The third argument repeats the service path. It comes back as the id in
                // OnHttpTaskComplete, which uses it to tell the two requests apart.
                doRequest(UserNewWS.sendRegisterPhoneCode, UserNewWS.sendRegisterPhoneCodeParams(etPhone.getText().toString()), UserNewWS.sendRegisterPhoneCode);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    tilPhone.setError("请输入手机号");
                    return;
                }
                if (!CheckUtil.isMobileNO(etPhone.getText().toString())) {
                    tilPhone.setError("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    tilPwd.setError("请输入密码");
                    return;
                }
                if (etPwd.getText().toString().length() < 6) {
                    tilPwd.setError("密码长度需不少于6位");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    tilCode.setError("请输入验证码");
                    return;
                }
                try {
                    // SHA1 is applied first and its result is then passed to MD5. If either call
                    // throws, the catch shows a toast. Because the loading dialog is only shown
                    // after hashing succeeds, no dialog is left open in that case.
                    pwd = SecurityUtil.EncoderByMd5(SecurityUtil.EncoderBySHA1(etPwd.getText().toString()));

                    DialogHelper.showLoading(context, "正在提交...");
                    doRequest(UserNewWS.registerUserWithPhone, UserNewWS.registerUserWithPhoneParams(etPhone.getText().toString(),
                            etCode.getText().toString(), pwd), UserNewWS.registerUserWithPhone);
                } catch (Exception e) {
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
        // Connect, read and write timeouts are each 30000 ms, which is 30 s. The cookie jar
        // applies to every call made through this client.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(
                30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).cookieJar(
                new CookiesManager(context)).build();
    }

    @Override
    public void doRequest(String url, HashMap<String, Object> map, String service) {
        // Parameters are mixed here, so doPost receives the final map and the full URL.
        map = AddPWDUtil.mixOurParams(map);
        doPost(Constant.BASE_URL + url, map, service);
    }

    @Override
    public void doPost(String url, HashMap<String, Object> map, final String id) {
        // With no network, OnHttpNetWork gets the id and nothing is enqueued.
        if (!NetWorkUtil.checkNet(this)) {
            OnHttpNetWork(id);
            return;
        }
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // A null or empty map still builds an empty form body. Values are turned into text
            // with "", so a null value is sent as "null".
            if(map != null && map.size() > 0){
                for (Map.Entry<String, Object> entry : map.entrySet()){
                    formBuilder.add(entry.getKey(), "" + entry.getValue());
                }
            }
            FormBody body = formBuilder.build();
            Request request = new Request.Builder().url(url).post(body).build();
            // enqueue returns at once. Both callbacks below run on an OkHttp worker thread.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogHelper.endLoading();
                            showShortToast("网络请求失败，请重试");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only 2xx responses are read. The body is read here on the worker thread, and
                    // only the resulting String is handed to the UI thread.
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                OnHttpTaskComplete(result, id);
                            }
                        });
                    } else {
                        // A non-2xx response is closed to release its connection and gets the same
                        // toast as a transport failure.
                        response.close();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                DialogHelper.endLoading();
                                showShortToast("网络请求失败，请重试");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the request are only printed. No toast
            // is shown for them.
            e.printStackTrace();
        }
    }

    @Override
    public void OnHttpTaskComplete(String result, String id) {
        super.OnHttpTaskComplete(result, id);
        DialogHelper.endLoading();
        // The raw response text is parsed with fastjson, and FastJsonUtils.getJsonStatu decides
        // success.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            // Only a successful registerUserWithPhone response finishes the activity. A successful
            // code send just closes the dialog.
            if (!id.equals(UserNewWS.sendRegisterPhoneCode) && id.equals(UserNewWS.registerUserWithPhone)) {
                finish();
            }
        } else {
            showShortToast(FastJsonUtils.getErrMsg(jsonObject));
        }
    }

    // Keeps cookies in a persistent store between requests
    private class CookiesManager implements CookieJar {

        /**
         * Only the Context constructor sets this field.
         */
        private PersistentCookieStore cookieStore;

        public CookiesManager() {
        }

        public CookiesManager(Context context) {
            cookieStore = new PersistentCookieStore(context);
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // A null or empty cookie list is ignored, so the store is only written when there are
            // cookies.
            if (cookies != null && cookies.size() > 0) {
                cookieStore.add(url, cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Whatever the store holds for this URL is sent with the request.
            return cookieStore.get(url);
        }
    }
}
