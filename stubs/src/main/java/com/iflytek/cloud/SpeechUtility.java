// Stand-in for the iFlytek cloud speech SDK: its set-up, which has nothing to set up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static void createUtility(Context context, String params) {
    }
}
