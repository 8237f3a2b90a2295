package com.amap.api.services.busline;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusStationSearch: finds stations of the sample city data whose
 * name contains the query and answers on the main thread.
 */
public class BusStationSearch {
    /** Receives the stations found. */
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusStationAsyn() {
        List<BusStationItem> found = new ArrayList<BusStationItem>();
        for (JSONObject s : CityData.list("stations").toJavaList(JSONObject.class)) {
            if (query.query.length() > 0 && s.getString("name").contains(query.query)) {
                found.add(new BusStationItem(s));
            }
        }
        final BusStationResult result = new BusStationResult(query,
                CityData.page(found, query.pageNumber, query.pageSize));
        final OnBusStationSearchListener l = listener;
        if (l != null) {
            // The code is always success, while the SDK passes an error code when a search fails.
            CityData.post(() -> l.onBusStationSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }
}
