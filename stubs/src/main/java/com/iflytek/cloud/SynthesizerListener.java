// Stand-in for the iFlytek cloud speech SDK: told when speaking a text has ended.
package com.iflytek.cloud;

public interface SynthesizerListener {

    void onCompleted(SpeechError error);
}
