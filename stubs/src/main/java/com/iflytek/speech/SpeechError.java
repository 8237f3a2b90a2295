// Stand-in for the old iFlytek speech SDK: the error a recognizer or player reports at its end.
package com.iflytek.speech;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
