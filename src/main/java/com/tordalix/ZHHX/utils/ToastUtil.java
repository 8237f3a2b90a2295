/*
 * Shows toasts in two ways: plain long toasts through the platform helper, and a short custom
 * toast with white text on black. Each new custom toast replaces the previous one. A handler task
 * cancels it after one second. The static toast field is shared by showShortToast and the dismiss
 * task.
 */
package com.tordalix.ZHHX.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * @Description: Toast工具
 */

public class ToastUtil {

    private static Toast mToast;

    private static Handler mHandler = new Handler();
    /**
     * Cancels the current custom toast and clears the field. The null check covers the case where
     * it is already gone.
     */
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    public static void show(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String msg){
        TextView view = new TextView(context);
        view.setText(msg);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(context.getResources().getColor(android.R.color.white));
        view.setPadding(30,30,30,30);
        if (mToast != null) {
            // The existing toast is cancelled so that a new toast is built with the new text.
            mToast.cancel();
        }
        mToast = new Toast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, 150);
        mToast.setView(view);
        // Removing the pending task before posting restarts the one-second timer. Without this, an
        // earlier call's dismissal could cut a newer toast short.
        mHandler.removeCallbacks(dismissRunnable);
        mHandler.postDelayed(dismissRunnable, 1000);
        mToast.show();
    }
}
