package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Stand-in for the AMap search SDK's Path: length in metres and duration in seconds. */
public class Path {
    private final float distance;
    private final long duration;

    /**
     * Distance and duration are fixed when the path is built, whereas the SDK's Path also has
     * setters for both.
     */
    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    static long time(float distance, double speed) {
        return Math.round(distance / speed);
    }

    static void write(Parcel out, LatLonPoint p) {
        out.writeDouble(p.getLatitude());
        out.writeDouble(p.getLongitude());
    }

    static LatLonPoint read(Parcel in) {
        return new LatLonPoint(in.readDouble(), in.readDouble());
    }

    static float length(List<LatLonPoint> points) {
        float d = 0;
        for (int i = 1; i < points.size(); i++) {
            d += CityData.distance(points.get(i - 1), points.get(i));
        }
        return d;
    }
}
