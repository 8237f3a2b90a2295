package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap search SDK's RideRouteResult: the paths computed for a query. */
public class RideRouteResult extends RouteResult {
    private final List<RidePath> paths;

    RideRouteResult(RouteSearch.FromAndTo fromAndTo, List<RidePath> paths) {
        super(fromAndTo);
        this.paths = paths;
    }

    public List<RidePath> getPaths() {
        return paths;
    }
}
