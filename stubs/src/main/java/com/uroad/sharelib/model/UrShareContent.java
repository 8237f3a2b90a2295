// Replaces the outside library com.uroad.sharelib (not served); written from the project's calls.
package com.uroad.sharelib.model;

import android.util.Log;

/** What to share; share() is a stand-in for the platforms: it logs the content and reports success. */
public class UrShareContent {
    private String title;
    private String targetUrl;
    private String text;
    private String imageUrl;

    public UrShareContent withTitle(String title) {
        this.title = title;
        return this;
    }

    public UrShareContent withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public UrShareContent withText(String text) {
        this.text = text;
        return this;
    }

    public UrShareContent withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /** platform: 4 QQ, 5 WeChat, 6 WeChat moments. */
    public void share(int platform, int type, UrShareCallback callback) {
        Log.i("UrShareContent", "share to " + platform + " (type " + type + "): " + title + " " + text + " "
                + targetUrl + " " + imageUrl);
        callback.onSuccess();
    }

    public interface UrShareCallback {
        void onSuccess();

        void onCancel();

        void onError(Throwable throwable);
    }
}
