package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's RouteBusWalkItem: the walk to or from a bus stop. */
public class RouteBusWalkItem extends WalkPath {
    private final LatLonPoint origin;
    private final LatLonPoint destination;

    RouteBusWalkItem(LatLonPoint origin, LatLonPoint destination) {
        super(new WalkStep(origin, destination));
        this.origin = origin;
        this.destination = destination;
    }

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }
}
