package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's Doorway (station entrance/exit); the sample city has none, so none is made. */
public class Doorway {
    private LatLonPoint point;

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
