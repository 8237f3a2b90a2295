// Stand-in for the Umeng social SDK: the share platforms. Nothing signs in, so no request code
// belongs to a sign-in handler.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
    }

    public UMWXHandler supportWXPlatform(Activity activity, String appId, String contentUrl) {
        return new UMWXHandler();
    }

    public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String contentUrl) {
        return new UMWXHandler();
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
