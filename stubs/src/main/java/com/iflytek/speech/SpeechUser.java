// Stand-in for the old iFlytek speech SDK: the sign-in to the speech service, kept locally.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUser {

    public enum Login_State {
        Unlogin, Logined
    }

    private static final SpeechUser USER = new SpeechUser();
    private Login_State state = Login_State.Unlogin;

    public static SpeechUser getUser() {
        return USER;
    }

    public Login_State getLoginState() {
        return state;
    }

    /** No service is reached; the user simply counts as signed in. */
    public void login(Context context, String user, String password, String params, Object listener) {
        state = Login_State.Logined;
    }
}
