// Stand-in for the old iFlytek speech SDK: one recognition result (the stand-in never hears any).
package com.iflytek.speech;

public class RecognizerResult {

    public String text;
}
