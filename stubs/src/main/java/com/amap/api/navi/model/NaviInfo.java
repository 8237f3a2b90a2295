package com.amap.api.navi.model;

/** Stand-in for the AMap navigation SDK's NaviInfo: what is left of the route, in metres and seconds. */
public class NaviInfo {
    private final int retainDistance;
    private final int retainTime;

    /** Made by AMapNavi on each fix. */
    public NaviInfo(int retainDistance, int retainTime) {
        this.retainDistance = retainDistance;
        this.retainTime = retainTime;
    }

    public int getPathRetainDistance() {
        return retainDistance;
    }

    public int getPathRetainTime() {
        return retainTime;
    }
}
