/*
 * Lets a logged-in user change their nickname. onCreate fills the field from the cached user. The
 * "保存" title action checks the login and that the input is not empty, then shows a loading dialog
 * and sends modifyNickName through doRequest, with the method name as the result tag.
 * OnHttpTaskComplete then updates the cached nickname and closes the screen on success, or shows
 * the server's error.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

public class ChangeUserInfoActivity extends BaseActivity {

    private EditText etName;

    private void assignViews() {
        etName = (EditText) findViewById(R.id.etName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_change_user_info);
        setTitle("修改昵称");
        assignViews();
        setRightText("保存", 0);
        if (CurrApplication.mUserMdl != null) {
            etName.setText("" + CurrApplication.mUserMdl.getNickName());
        }
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The login check uses the application-wide cached user. Empty input stops the request
        // with a toast, and no request or dialog starts.
        if (CurrApplication.getInstance().mUserMdl != null) {
            if (TextUtils.isEmpty(etName.getText().toString())) {
                showShortToast("请输入昵称");
            } else {
                DialogHelper.showLoading(this, "正在修改...");
                doRequest(UserNewWS.modifyNickName, UserNewWS.modifyNickNameParams(CurrApplication.mUserMdl.getUserAccount(), etName.getText().toString()), UserNewWS.modifyNickName);
            }
        } else {
            showShortToast("请先登录");
        }

    }

    @Override
    public void OnHttpTaskComplete(String result, String method) {
        super.OnHttpTaskComplete(result, method);
        // The cached nickname is read from the field when the response arrives, not when the
        // request was sent. Any edit made while waiting is what gets stored locally.
        JSONObject json = JSON.parseObject(result);
        if (FastJsonUtils.getJsonStatu(json)) {
            showShortToast("修改成功");
            CurrApplication.mUserMdl.setNickName(etName.getText().toString());
            finish();
        } else {
            showErrorToast(json);
        }
    }
}
