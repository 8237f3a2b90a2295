package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for the AMap search SDK's TaxiItem; bus routes here have no taxi legs, so none is made. */
public class TaxiItem {
    private LatLonPoint origin;
    private LatLonPoint destination;
    private String sname;

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }

    public String getmSname() {
        return sname;
    }
}
