package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK's BitmapDescriptor: a marker or line image; the stand-in map draws none. */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
