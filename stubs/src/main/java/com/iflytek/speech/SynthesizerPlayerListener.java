// Stand-in for the old iFlytek speech SDK: callbacks of the text-to-speech player.
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

    void onBufferPercent(int percent, int beginPos, int endPos);

    void onPlayBegin();

    void onPlayPaused();

    void onPlayPercent(int percent, int beginPos, int endPos);

    void onPlayResumed();

    void onEnd(SpeechError error);
}
