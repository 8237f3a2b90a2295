/*
 * Collects feedback text and an optional contact and submits them through WebServiceUtil as the
 * UserFeedback call. commitClick cancels any earlier submission, checks the text and starts
 * commintFeed. onPreExecute shows dialog 0, which onCreateDialog builds as a progress dialog;
 * doInBackground sends the request off the UI thread; onPostExecute removes the dialog and reports
 * the outcome. strComment and strPhone are set on the UI thread before the task starts and are
 * read by it in the background.
 */
package com.tordalix.ZHHX;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

public class InstallCommentActivity extends M1Activity {
    private EditText editComment;
    private EditText editPhone;

    String strComment = "";
    String strPhone = "";
    String title = "意见反馈";

    /**
     * Only the latest submission is kept, so a new click can cancel it.
     */
    private commintFeed feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_comment);
        TextView textTitle = (TextView)findViewById(R.id.text_title);
        textTitle.setText(title);
        ImageView img = (ImageView)findViewById(R.id.btn_title_favorite);
        img.setVisibility(View.GONE);
        init();
    }

    private void init(){
        editComment = (EditText)findViewById(R.id.editComment);
        editPhone = (EditText)findViewById(R.id.editPhone);
    }

    public void commitClick(View v){
        if (feed != null) {
            feed.cancel(true);
        }

        strComment = editComment.getText().toString().trim();
        strPhone = editPhone.getText().toString().trim();

        // Only the comment is required; after trim, a whitespace-only entry counts as empty and no
        // request is sent.
        if (strComment.equals("")){
            Toast.makeText(context, "您未填写您的建议", Toast.LENGTH_SHORT).show();
        } else {
            feed = new commintFeed();
            // Both branches start the same task; the first runs it on the application's executor
            // instead of the default one.
            if (sysApplication.isAndroid3()) {
                feed.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), new String[]{""});
            } else {
                feed.execute(new String[]{""});
            }
        }
    }

    public void callPhone(View v){
        Utils.callPhone(context, "10000000000");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(context);
                dialog = progressDialog;

                progressDialog.setMessage("正在提交请稍后。。。");
                progressDialog.setIndeterminate(true);
                // Back cannot dismiss this dialog, so the cancel listener runs only if the dialog
                // is cancelled from code.
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (feed != null) {
                            feed.cancel(true);
                        }
                    }

                });
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    private class commintFeed extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception here is printed, and the request below is still sent.
                WebCallBackUtil callBack = new WebCallBackUtil(context, "意见反馈", sysApplication.getUserBean().getMEMBER_NO());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String method = "UserFeedback";
            String strResult = null;
            HashMap<String, String> map = new HashMap<String, String>();
            //{sContent:"意见内容",sContact:"联系方式"}
            map.put("sContent",strComment);
            map.put("sContact", strPhone);

            try {
                // If the call throws, strResult stays null and onPostExecute reports failure.
                strResult = WebServiceUtil.webServiceRequestTemplate(context,method,map,title);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPreExecute() {
            showDialog(0);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // removeDialog discards the dialog, so the next showDialog(0) builds a fresh one
            // through onCreateDialog.
            removeDialog(0);
            // Success requires the exact string "true". Anything else, including null, keeps the
            // entered text so the user can retry.
            if ("true".equals(result)){
                editComment.setText("");
                editPhone.setText("");
                Toast.makeText(context, "提交成功，感谢您的支持", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }
}
