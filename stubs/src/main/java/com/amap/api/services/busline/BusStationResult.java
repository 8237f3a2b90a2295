package com.amap.api.services.busline;

import java.util.List;

/** Stand-in for the AMap search SDK's BusStationResult: the stations found for a query. */
public class BusStationResult {
    private final List<BusStationItem> stations;

    BusStationResult(List<BusStationItem> stations) {
        this.stations = stations;
    }

    public List<BusStationItem> getBusStations() {
        return stations;
    }
}
