/*
 * Gives activities a single reusable loading dialog, view lookup with a caller-inferred type, and
 * toasts that skip a null context. The dialog is created on the first showSpinner call and reused
 * after that. onDestroy closes the dialog before the superclass runs, so it is shut while the
 * activity still exists.
 */
package com.zenrivia.framework.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zenrivia.framework.utils.util.LogUtil;

public abstract class BaseActivity extends FragmentActivity{

    /**
     * The tag comes from getClass(), so logs name the concrete subclass rather than BaseActivity.
     */
    protected LogUtil log = new LogUtil(getClass());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d("onCreate...");
    }

    @Override
    protected void onDestroy() {
        dismissSpinner();
        super.onDestroy();
    }

    private ProgressDialog mProgressDialog;

    /**
     * 显示滚动条
     */
    public void showSpinner() {
        // By default a touch outside the dialog closes it; showSpinner(false) keeps it open until
        // dismissSpinner is called.
        showSpinner("加载中....", true);
    }
    public void showSpinner(boolean cancelOutside) {
        showSpinner("加载中....", cancelOutside);
    }
    public void showSpinner(String msg, boolean cancelOutside) {
        // The dialog is built only once; the message and touch setting are applied on every call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCanceledOnTouchOutside(cancelOutside);

        // If the dialog is already visible, show() is skipped and a repeat call only updates the
        // message.
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    /**
     * 隐藏滚动条
     */
    public void dismissSpinner() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    protected <T> T findView(int resId){
        return (T)findViewById(resId);
    }

    protected void showLongToast(Context context, String text){
        if(context!=null)
            Toast.makeText(context,text,Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(Context context, String text){
        if(context!=null)
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
}
