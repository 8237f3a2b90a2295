package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's RouteResult: the start and target of a route search. */
public class RouteResult {
    private final LatLonPoint start;
    private final LatLonPoint target;

    RouteResult(RouteSearch.FromAndTo fromAndTo) {
        start = fromAndTo.from;
        target = fromAndTo.to;
    }

    public LatLonPoint getStartPos() {
        return start;
    }

    public LatLonPoint getTargetPos() {
        return target;
    }
}
