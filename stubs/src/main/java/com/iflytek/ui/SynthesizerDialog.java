// Stand-in for the old iFlytek speech SDK: the text-to-speech dialog. It shows the text and
// makes no sound.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class SynthesizerDialog extends Dialog {

    private final TextView textView;

    public SynthesizerDialog(Context context, String params) {
        super(context);
        textView = new TextView(context);
        textView.setPadding(48, 48, 48, 48);
        setContentView(textView);
    }

    public void setText(String text, String params) {
        textView.setText(text);
    }

    public void setVoiceName(String name) {
    }

    public void setSpeed(int speed) {
    }

    public void setVolume(int volume) {
    }

    public void setBackgroundSound(String sound) {
    }
}
