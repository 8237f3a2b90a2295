package com.amap.api.services.busline;

import java.util.List;

/** Stand-in for the AMap search SDK's BusLineResult: the lines found for a query. */
public class BusLineResult {
    private final BusLineQuery query;
    private final List<BusLineItem> lines;

    BusLineResult(BusLineQuery query, List<BusLineItem> lines) {
        this.query = query;
        this.lines = lines;
    }

    public BusLineQuery getQuery() {
        return query;
    }

    public List<BusLineItem> getBusLines() {
        return lines;
    }
}
