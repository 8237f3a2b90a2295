/*
 * Collects free-text feedback and an optional phone number and posts them with the stored account.
 * On submit the content must be non-empty, then the request is sent and a loading dialog is shown.
 * OnHttpTaskComplete ends the dialog and closes the screen only when the reply status is success.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.utils.SPUtils;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

public class FeedbackActivity extends BaseActivity {
    Button btn_feedback_submit;
    EditText et_feedback_content, et_feedback_phone;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_feedback);
        setTitle("意见反馈");

        initView();
    }

    private void initView() {
        btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        et_feedback_phone = (EditText) findViewById(R.id.et_feedback_phone);

        btn_feedback_submit.setOnClickListener(onClickListener);
    }

    /**
     * A single listener shared by the form's clickable views, dispatched on view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_feedback_submit:
                    // Only fully empty content is rejected. Whitespace-only text passes, and the
                    // phone field is not checked at all.
                    if (et_feedback_content.getText().toString() == null || et_feedback_content.getText().toString().isEmpty()) {
                        showShortToast("请输入您的意见与建议");
                        break;
                    }
                    // The URL constant doubles as the tag that OnHttpTaskComplete compares
                    // against.
                    doRequest(UserNewWS.submitSuggestion
                            , UserNewWS.submitSuggestionParams(
                                    SPUtils.getAccount(context)
                                    , et_feedback_content.getText().toString()
                                    , et_feedback_phone.getText().toString()
                            )
                            , UserNewWS.submitSuggestion
                    );
                    // The dialog is shown after the request is queued and is ended in
                    // OnHttpTaskComplete.
                    DialogHelper.showLoading(context, "");
                    break;
            }
        }
    };

    @Override
    public void OnHttpTaskComplete(String result, String URL) {
        super.OnHttpTaskComplete(result, URL);
        // The dialog is ended before any check, so it also closes on failure or for other
        // requests.
        DialogHelper.endLoading();
        JSONObject resultObject = JSON.parseObject(result);
        if (URL.equals(UserNewWS.submitSuggestion)) {
            // When the status is not success, this method shows nothing and the screen stays open,
            // so the user can submit again.
            if (FastJsonUtils.getJsonStatu(resultObject)) {
                showShortToast("意见反馈成功！");
                finish();
            }
        }
    }
}
