package com.amap.api.services.route;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's RouteBusLineItem: the ride on one line between two of its stops. */
public class RouteBusLineItem extends BusLineItem {
    final int on;
    final int off;

    RouteBusLineItem(JSONObject line, int on, int off) {
        super(line);
        this.on = on;
        this.off = off;
    }

    public BusStationItem getDepartureBusStation() {
        return getBusStations().get(on);
    }

    public BusStationItem getArrivalBusStation() {
        return getBusStations().get(off);
    }

    /** Stops passed between boarding and leaving. */
    public int getPassStationNum() {
        return off - on - 1;
    }

    public List<LatLonPoint> getPolyline() {
        return new ArrayList<LatLonPoint>(getDirectionsCoordinates().subList(on, off + 1));
    }
}
