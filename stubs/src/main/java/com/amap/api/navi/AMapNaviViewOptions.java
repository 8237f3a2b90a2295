package com.amap.api.navi;

/** Stand-in for the AMap navigation SDK's AMapNaviViewOptions; the stand-in view draws nothing, so tilt changes nothing. */
public class AMapNaviViewOptions {
    public void setTilt(int tilt) {
    }
}
