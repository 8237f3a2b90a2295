package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's RideStep: one straight leg of a computed route. */
public class RideStep extends Step {
    RideStep(LatLonPoint a, LatLonPoint b) {
        super(a, b, "骑行");
    }
}
