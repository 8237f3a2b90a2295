package com.amap.api.services.geocoder;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocodes a point to the nearest address
 * of the sample city data ("...附近" when it lies beyond the query radius), answering on the main
 * thread.
 */
public class GeocodeSearch {
    public static final String AMAP = "amap";

    /** Receives geocoding results. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        JSONObject a = CityData.nearest("addresses", lat, lng).get(0);
        JSONObject city = CityData.get();
        String text = city.getString("province") + city.getString("city") + a.getString("district") + a.getString("road");
        if (CityData.distance(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng")) > query.radius) {
            text += "附近";
        }
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(text, city.getString("city")));
        final OnGeocodeSearchListener l = listener;
        if (l != null) {
            CityData.post(() -> l.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }
}
