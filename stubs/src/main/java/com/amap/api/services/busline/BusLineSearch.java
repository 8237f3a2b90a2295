package com.amap.api.services.busline;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusLineSearch: finds lines of the sample city data by id
 * (exact) or name (contains the query) and answers on the main thread.
 */
public class BusLineSearch {
    /** Receives the lines found. */
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        List<BusLineItem> found = new ArrayList<BusLineItem>();
        for (JSONObject line : CityData.list("lines").toJavaList(JSONObject.class)) {
            boolean byId = query.getCategory() == BusLineQuery.SearchType.BY_LINE_ID;
            String key = line.getString(byId ? "id" : "name");
            if (query.query.length() > 0 && (byId ? key.equals(query.query) : key.contains(query.query))) {
                found.add(new BusLineItem(line));
            }
        }
        final BusLineResult result = new BusLineResult(query,
                CityData.page(found, query.pageNumber, query.pageSize));
        final OnBusLineSearchListener l = listener;
        if (l != null) {
            CityData.post(() -> l.onBusLineSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }
}
