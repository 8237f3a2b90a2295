package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.CityData;

/** Stand-in for the AMap map SDK's AMapUtils: great-circle distances. */
public final class AMapUtils {
    private AMapUtils() {
    }

    /** Distance in metres between two points. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return CityData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
