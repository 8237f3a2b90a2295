package com.amap.api.services.route;

/** Stand-in for the AMap search SDK's BusStep: a walk, then (except on the last step) a bus ride. */
public class BusStep {
    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;

    BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    /** The sample city has no railway, taxi legs or station doorways. */
    public RouteRailwayItem getRailway() {
        return null;
    }

    public TaxiItem getTaxi() {
        return null;
    }

    public Doorway getEntrance() {
        return null;
    }

    public Doorway getExit() {
        return null;
    }
}
