package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for the AMap map SDK's Polyline: the points of a line kept by the stand-in map, which draws nothing. */
public final class Polyline {
    private final List<LatLng> points;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = options.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** The stand-in map keeps no lines, so there is nothing to take off it. */
    public void remove() {
    }
}
