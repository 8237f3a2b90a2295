package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's DriveStep: one straight leg of a computed route. */
public class DriveStep extends Step {
    /** An empty step. */
    public DriveStep() {
    }

    DriveStep(LatLonPoint a, LatLonPoint b) {
        super(a, b, "行驶");
    }
}
