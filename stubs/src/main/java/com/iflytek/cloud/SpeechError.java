// Stand-in for the iFlytek cloud speech SDK: the error a synthesis ends with.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
