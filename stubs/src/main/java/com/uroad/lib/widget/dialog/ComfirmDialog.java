// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title, a message and two buttons; each button calls its DialogOnclick. */
public class ComfirmDialog extends Dialog {

    ComfirmDialog(Context context, String title, CharSequence msg, String left, String right,
                  DialogOnclick onLeft, DialogOnclick onRight) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        box.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(18);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setGravity(Gravity.CENTER);
            box.addView(tvTitle);
        }
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setPadding(0, pad, 0, pad);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        box.addView(tvMsg);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(left, onLeft), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(right, onRight), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        setContentView(box);
    }

    private Button button(String text, final DialogOnclick onclick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.PerDialogclick(ComfirmDialog.this);
            }
        });
        return button;
    }

    public interface DialogOnclick {
        void PerDialogclick(Dialog dialog);
    }
}
