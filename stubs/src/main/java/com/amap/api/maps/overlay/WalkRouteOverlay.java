package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/** Stand-in for the old AMap map SDK's WalkRouteOverlay: the walks of a path as lines between start and end markers. */
public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath path;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        this.path = path;
    }

    public void addToMap() {
        addEnds();
        for (WalkStep step : path.getSteps()) {
            addLine(step.getPolyline());
        }
    }
}
