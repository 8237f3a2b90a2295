package com.amap.api.services.busline;

/** Stand-in for the AMap search SDK's BusStationQuery: a station name and the page wanted. */
public class BusStationQuery {
    final String query;
    int pageNumber;
    int pageSize = 20;

    public BusStationQuery(String query, String city) {
        this.query = query;
    }

    public String getQueryString() {
        return query;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
