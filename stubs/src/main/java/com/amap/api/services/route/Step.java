/*
 * Builds each leg as one straight line between two points, so getAction gives 直行 for every such
 * step, unlike the SDK, which also reports turns.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in internals: one straight leg of a computed route, named after the nearest known road. */
abstract class Step {
    private final List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
    private float distance;
    private String road = "";
    private String instruction = "";

    Step() {
    }

    Step(LatLonPoint a, LatLonPoint b, String verb) {
        polyline.add(a);
        polyline.add(b);
        distance = CityData.distance(a, b);
        road = CityData.nearest("addresses", (a.getLatitude() + b.getLatitude()) / 2,
                (a.getLongitude() + b.getLongitude()) / 2).get(0).getString("road");
        instruction = "沿" + road + "向" + CityData.heading(a, b) + verb + Math.round(distance) + "米";
    }

    public String getAction() {
        return polyline.isEmpty() ? "" : "直行";
    }

    public String getInstruction() {
        return instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }

    public String getRoad() {
        return road;
    }
}
