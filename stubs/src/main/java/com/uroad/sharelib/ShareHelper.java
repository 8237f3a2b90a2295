// Replaces the outside library com.uroad.sharelib (not served); written from the project's calls.
package com.uroad.sharelib;

import android.app.Activity;

import com.uroad.sharelib.model.UrShareContent;

/** Sharing is an outside service: this stand-in needs no platform keys and shares through UrShareContent. */
public class ShareHelper {
    public UrShareContent urShareContent = new UrShareContent();

    public ShareHelper(Activity activity) {
    }

    public void setQQZone(String appId, String appKey) {
    }

    public void setWeiXin(String appId, String appSecret) {
    }
}
