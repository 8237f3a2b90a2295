package com.amap.api.services.route;

import java.util.List;

/** Stand-in for the AMap search SDK's RouteRailwayItem; the sample city has no railway, so none is made. */
public class RouteRailwayItem {
    private String name;
    private RailwayStationItem departure;
    private RailwayStationItem arrival;
    private List<RailwayStationItem> viastops;

    public String getName() {
        return name;
    }

    public RailwayStationItem getDeparturestop() {
        return departure;
    }

    public RailwayStationItem getArrivalstop() {
        return arrival;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }
}
