package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's WalkStep: one straight leg of a computed route. */
public class WalkStep extends Step {
    WalkStep(LatLonPoint a, LatLonPoint b) {
        super(a, b, "步行");
    }
}
