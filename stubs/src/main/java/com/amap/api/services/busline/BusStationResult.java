package com.amap.api.services.busline;

import java.util.List;

/** Stand-in for the AMap search SDK's BusStationResult: the stations found for a query. */
public class BusStationResult {
    private final BusStationQuery query;
    private final List<BusStationItem> stations;

    BusStationResult(BusStationQuery query, List<BusStationItem> stations) {
        this.query = query;
        this.stations = stations;
    }

    public BusStationQuery getQuery() {
        return query;
    }

    public List<BusStationItem> getBusStations() {
        return stations;
    }
}
