package com.amap.api.services.poisearch;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiSearch: searches the POIs and bus stations of the sample
 * city data by keyword (name, type or address), type and search circle (nearest first), and
 * answers on the main thread.
 */
public class PoiSearch {
    private static final String STATION_TYPE = "交通设施服务;公交车站;公交车站相关";

    /** Receives the places found; the single-item callbacks are never made by this stand-in. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        default void onPoiItemSearched(PoiItem item, int rCode) {
        }

        default void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
        }
    }

    /** Keyword, type and page of a search; the city is not used, the data covers one city. */
    public static class Query {
        private final String query;
        private final String type;
        private int pageNum;
        private int pageSize = 20;

        public Query(String query, String type, String city) {
            this.query = query == null ? "" : query;
            this.type = type == null ? "" : type;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle around a point, radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (JSONObject p : CityData.list("pois").toJavaList(JSONObject.class)) {
            add(found, p.getString("id"), p, p.getString("type"), p.getString("address"));
        }
        for (JSONObject s : CityData.list("stations").toJavaList(JSONObject.class)) {
            StringBuilder lines = new StringBuilder();
            for (JSONObject line : CityData.list("lines").toJavaList(JSONObject.class)) {
                if (line.getJSONArray("stations").contains(s.getString("id"))) {
                    lines.append(lines.length() == 0 ? "" : ";").append(line.getString("name"));
                }
            }
            add(found, s.getString("id"), s, STATION_TYPE, lines.toString());
        }
        if (bound != null) {
            final LatLonPoint c = bound.center;
            Collections.sort(found, (a, b) -> Float.compare(CityData.distance(c, a.getLatLonPoint()),
                    CityData.distance(c, b.getLatLonPoint())));
        }
        final PoiResult result = new PoiResult(query, CityData.page(found, query.pageNum, query.pageSize));
        // As the SDK does, the answer goes to the listener set by the time it arrives.
        CityData.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private void add(List<PoiItem> found, String id, JSONObject p, String type, String address) {
        String name = p.getString("name");
        LatLonPoint at = CityData.point(p);
        boolean word = name.contains(query.query) || type.contains(query.query) || address.contains(query.query);
        boolean inBound = bound == null || CityData.distance(bound.center, at) <= bound.radius;
        if (word && type.contains(query.type) && inBound) {
            found.add(new PoiItem(id, at, name, address));
        }
    }
}
