package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap map SDK's Projection: Web Mercator screen coordinates, with the camera
 * target at the centre of the view and 256 * 2^zoom pixels around the world (tilt and bearing
 * are ignored).
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng p) {
        double scale = scale(camera.zoom);
        return new Point((int) Math.round((x(p.longitude) - x(camera.target.longitude)) * scale + width / 2.0),
                (int) Math.round((y(p.latitude) - y(camera.target.latitude)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double scale = scale(camera.zoom);
        return new LatLng(lat(y(camera.target.latitude) + (p.y - height / 2.0) / scale),
                lng(x(camera.target.longitude) + (p.x - width / 2.0) / scale));
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lng(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
