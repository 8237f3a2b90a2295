package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

/** Stand-in for the old AMap map SDK's DrivingRouteOverlay: the drives of a path as lines between start and end markers. */
public class DrivingRouteOverlay extends RouteOverlay {
    private final DrivePath path;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        this.path = path;
    }

    public void addToMap() {
        addEnds();
        for (DriveStep step : path.getSteps()) {
            addLine(step.getPolyline());
        }
    }
}
