package com.amap.api.services.core;

/** Stand-in for the AMap search SDK's result codes: the services report success with CODE_AMAP_SUCCESS. */
public class AMapException {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
