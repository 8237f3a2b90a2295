package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's RailwayStationItem; the sample city has no railway, so none is made. */
public class RailwayStationItem {
    private String name;
    private LatLonPoint location;

    public String getName() {
        return name;
    }

    public LatLonPoint getLocation() {
        return location;
    }
}
