/*
 * Lets a logged-in user change their password. The confirm button runs a chain of input checks and
 * stops at the first one that fails. If all pass, it MD5-hashes both passwords and posts them with
 * the current account through the base activity's doRequest. The reply arrives in
 * OnHttpTaskComplete, which closes the loading dialog opened before the request and, on success,
 * stores the new hash locally and closes the screen. The newpwd field carries the value from the
 * click to the callback, so the hash saved is the one that was sent.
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
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.utils.SPUtils;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.encrypt.SecurityUtil;
import com.uroad.lib.widget.dialog.DialogHelper;

public class UserChangePwdActivity extends BaseActivity {

    /**
     * Kept as a field so the response callback can hand the activity to SPUtils.savePWD.
     */
    Context context=this;
    private Button btnOK;
    private TextInputLayout tilOld;
    private EditText etOld;
    private TextInputLayout tilNew;
    private EditText etNew;
    private TextInputLayout tilAgain;
    private EditText etAgain;
    String oldpwd;
    /**
     * Written in the click handler just before the request and read back in OnHttpTaskComplete,
     * where it is persisted only after the server reports success.
     */
    String newpwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_user_change_pwd);
        setTitle("修改密码");
        assignViews();

    }
    private void assignViews() {
        tilOld = (TextInputLayout) findViewById(R.id.tilOld);
        etOld = (EditText) findViewById(R.id.etOld);
        tilNew = (TextInputLayout) findViewById(R.id.tilNew);
        etNew = (EditText) findViewById(R.id.etNew);
        tilAgain = (TextInputLayout) findViewById(R.id.tilAgain);
        etAgain = (EditText) findViewById(R.id.etAgain);
        btnOK = (Button) findViewById(R.id.btnOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check returns at once, so only one error shows per click; for example an
                // old password "abc" stops at the length check and the new-password fields are not
                // looked at.
                if (TextUtils.isEmpty(etOld.getText().toString())) {
                    tilOld.setError("请输入旧密码");
                    return;
                }
                if(etOld.getText().toString().length()<6){
                    tilOld.setError("密码长度需不少于6位");
                    return;
                }
                if (TextUtils.isEmpty(etNew.getText().toString())) {
                    tilNew.setError("请输入新密码");
                    return;
                }
                if(etNew.getText().toString().length()<6){
                    tilNew.setError("密码长度需不少于6位");
                    return;
                }
                // Compares the plain text before hashing, so identical old and new entries are
                // rejected without any request.
                if (etOld.getText().toString().equals(etNew.getText().toString())) {
                    showShortToast("旧密码和新密码一致，请重输");
                    return;
                }
                if (TextUtils.isEmpty(etAgain.getText().toString())) {
                    tilAgain.setError("请再次输入新密码");
                    return;
                }
                if (!etAgain.getText().toString().equals(etNew.getText().toString())) {
                    showShortToast("两次输入的密码不一致");
                    return;
                }

                // If hashing throws, the loading dialog has not been shown yet, so the catch only
                // needs a toast.
                try {
                    oldpwd = SecurityUtil.EncoderByMd5(etOld.getText().toString());
                    newpwd = SecurityUtil.EncoderByMd5(etNew.getText().toString());
                    DialogHelper.showLoading(UserChangePwdActivity.this, "正在修改...");

                    // The endpoint name doubles as the task id passed back to OnHttpTaskComplete;
                    // this screen sends one kind of request, so the callback does not check the
                    // id.
                    doRequest(UserNewWS.modifyPassword, UserNewWS.modifyPasswordParams(CurrApplication.mUserMdl.getUserAccount(), oldpwd, newpwd), UserNewWS.modifyPassword);
                } catch (Exception ex) {
                    showShortToast("加密失败，请重试...");
                }
            }
        });
    }

    @Override
    public void OnHttpTaskComplete(String requestResult, String taskId) {
        super.OnHttpTaskComplete(requestResult, taskId);
        // The dialog is closed before parsing, so it is dismissed on success and on failure alike.
        DialogHelper.endLoading();

        JSONObject jsonObject = JSON.parseObject(requestResult);
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            showMsgToast(jsonObject);
            SPUtils.savePWD(newpwd,context);
            showShortToast("修改成功");
            finish();
        } else {
            showErrorToast(jsonObject);
        }
    }
}
