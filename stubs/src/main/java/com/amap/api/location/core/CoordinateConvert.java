package com.amap.api.location.core;

/**
 * Stand-in for the AMap location SDK's CoordinateConvert. The stand-in map, its sample data and the
 * device's fixes all use the GPS frame, so a GPS point keeps its coordinates.
 */
public final class CoordinateConvert {
    private CoordinateConvert() {
    }

    public static GeoPoint fromGpsToAMap(double latitude, double longitude) {
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
