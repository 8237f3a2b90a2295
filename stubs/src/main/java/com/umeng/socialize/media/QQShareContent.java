// Stand-in for the Umeng social SDK: what a QQ share would carry.
package com.umeng.socialize.media;

public class QQShareContent {

    public void setShareContent(String text) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }
}
