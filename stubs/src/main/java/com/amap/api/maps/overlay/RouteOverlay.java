package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the old AMap map SDK's RouteOverlay: puts a route's markers and lines on a stand-in map. */
public class RouteOverlay {
    private final AMap map;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<LatLng> points = new ArrayList<LatLng>();

    RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    /** Adds the start and end markers. */
    void addEnds() {
        addMarker(start, "起点");
        addMarker(end, "终点");
    }

    void addMarker(LatLonPoint p, String title) {
        LatLng at = new LatLng(p.getLatitude(), p.getLongitude());
        markers.add(map.addMarker(new MarkerOptions().position(at).title(title)));
        points.add(at);
    }

    void addLine(List<LatLonPoint> line) {
        PolylineOptions options = new PolylineOptions();
        for (LatLonPoint p : line) {
            LatLng at = new LatLng(p.getLatitude(), p.getLongitude());
            options.add(at);
            points.add(at);
        }
        // The line is not kept, so removeFromMap takes off only the markers, unlike the SDK's
        // overlay, which removes its lines too.
        map.addPolyline(options);
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
        points.clear();
    }

    /** Moves the camera to show the whole route. */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points) {
            bounds.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
