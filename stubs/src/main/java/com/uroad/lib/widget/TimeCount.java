// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/** Counts down on a button (e.g. "59秒后重新获取") and enables it again at the end. */
public class TimeCount extends CountDownTimer {
    private final Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
