package com.amap.api.maps;

/** Stand-in for the AMap map SDK's AMapException, declared by the offline map download. */
public class AMapException extends Exception {
}
