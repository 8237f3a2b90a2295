package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

/** Stand-in for the old AMap map SDK's BusRouteOverlay: walks and bus rides as lines, stops as markers. */
public class BusRouteOverlay extends RouteOverlay {
    private final BusPath path;

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(map, start, end);
        this.path = path;
    }

    public void addToMap() {
        addEnds();
        for (BusStep step : path.getSteps()) {
            // Only the first step of each walk is drawn, while the SDK's overlay draws every walk
            // step.
            addLine(step.getWalk().getSteps().get(0).getPolyline());
            RouteBusLineItem bus = step.getBusLine();
            if (bus != null) {
                addLine(bus.getPolyline());
                addMarker(bus.getDepartureBusStation().getLatLonPoint(), bus.getBusLineName());
                addMarker(bus.getArrivalBusStation().getLatLonPoint(), bus.getArrivalBusStation().getBusStationName());
            }
        }
    }
}
