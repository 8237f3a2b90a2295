// Stand-in for the Umeng social SDK: the WeChat share settings.
package com.umeng.socialize.sso;

public class UMWXHandler {

    public void setWXTitle(String title) {
    }

    public void setCircleTitle(String title) {
    }

    public void setIcon(int resId) {
    }

    public void setContentURL(String url) {
    }
}
