package com.amap.api.services.busline;

/** Stand-in for the AMap search SDK's BusLineQuery: a line name or id, and the page wanted. */
public class BusLineQuery {
    /** How the query string is matched. */
    public enum SearchType { BY_LINE_ID, BY_LINE_NAME }

    final String query;
    private final SearchType category;
    int pageNumber;
    int pageSize = 20;

    public BusLineQuery(String query, SearchType category, String city) {
        this.query = query;
        this.category = category;
    }

    public String getQueryString() {
        return query;
    }

    public SearchType getCategory() {
        return category;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
