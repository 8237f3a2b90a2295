// Stand-in for the Umeng social SDK: a sign-in handler (nothing signs in here).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
