package com.amap.api.navi.enums;

/** Stand-in for the AMap navigation SDK's NaviType: navigation following the device's GPS. */
public final class NaviType {
    public static final int GPS = 1;

    private NaviType() {
    }
}
