// Stand-in for the Umeng social SDK: the share service. It sends nothing anywhere; a post is
// reported to its listener as started and done (code 200).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
    }

    public void setShareMedia(UMImage image) {
    }

    public void setShareMedia(QQShareContent content) {
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, 200, null);
    }
}
