// Stand-in for the old iFlytek speech SDK: the recognizer dialog. No microphone is used: the
// dialog opens, says that no speech was heard and ends with that error, without results.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

public class RecognizerDialog extends Dialog {

    static final String NO_SPEECH = "No speech heard";

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String params) {
        super(context);
        TextView message = new TextView(context);
        message.setPadding(48, 48, 48, 48);
        message.setText(NO_SPEECH);
        setContentView(message);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setSampleRate(SpeechConfig.RATE rate) {
    }

    public void setEngine(String engine, String params, String grammar) {
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onEnd(new SpeechError(NO_SPEECH));
        }
    }
}
