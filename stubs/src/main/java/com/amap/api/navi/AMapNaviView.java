package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the AMap navigation SDK's AMapNaviView: a plain FrameLayout that draws nothing; it is loaded at once. */
public class AMapNaviView extends FrameLayout {
    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The listener hears onNaviViewLoaded on the main thread. */
    public void setAMapNaviViewListener(final AMapNaviViewListener listener) {
        post(listener::onNaviViewLoaded);
    }

    public void setViewOptions(AMapNaviViewOptions options) {
    }
}
