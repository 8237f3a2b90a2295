// Stand-in for the iFlytek cloud speech SDK: a synthesizer that makes no sound. It reports itself
// ready and each text as spoken, on the main thread after the call returns (callers use the
// returned object in onInit).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return synthesizer;
    }

    public void setParameter(String key, String value) {
    }

    public void startSpeaking(String text, final SynthesizerListener listener) {
        handler.post(() -> listener.onCompleted(null));
    }

    public void stopSpeaking() {
    }

    public void destroy() {
    }
}
