// Stand-in for the old iFlytek speech SDK: a text-to-speech player that makes no sound and
// reports each text as played to its end.
package com.iflytek.speech;

import android.content.Context;

public class SynthesizerPlayer {

    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
        return new SynthesizerPlayer();
    }

    public void setVoiceName(String name) {
    }

    public void setSpeed(int speed) {
    }

    public void setVolume(int volume) {
    }

    public void setBackgroundSound(String sound) {
    }

    public void playText(String text, String params, SynthesizerPlayerListener listener) {
        if (listener != null) {
            listener.onEnd(null);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void replay() {
    }

    public void cancel() {
    }
}
