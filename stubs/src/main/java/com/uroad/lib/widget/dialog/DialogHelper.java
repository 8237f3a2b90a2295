// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/** One loading dialog at a time, confirm dialogs and toasts. */
public class DialogHelper {
    private static Dialog loading;

    public static void showLoading(Context context, String msg) {
        endLoading();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setPadding(pad, 0, 0, 0);
            box.addView(tv);
        }
        loading = new Dialog(context);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setContentView(box);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
    }

    public static void endLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    public static void showComfirmDialog(Context context, String title, CharSequence msg, String left, String right,
                                         ComfirmDialog.DialogOnclick onLeft, ComfirmDialog.DialogOnclick onRight) {
        new ComfirmDialog(context, title, msg, left, right, onLeft, onRight).show();
    }

    /** The same with a message whose spans can be clicked. */
    public static void showComfirmDialog1(Context context, String title, SpannableString msg, String left, String right,
                                          ComfirmDialog.DialogOnclick onLeft, ComfirmDialog.DialogOnclick onRight) {
        showComfirmDialog(context, title, msg, left, right, onLeft, onRight);
    }

    public static void showLongTost(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
