package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Stand-in for the AMap map SDK's CameraUpdateFactory: each update computes the new camera from the current one. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((from, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    /** Moves the view by the given pixels. */
    public static CameraUpdate scrollBy(final float x, final float y) {
        return new CameraUpdate((from, w, h) -> {
            double scale = Projection.scale(from.zoom);
            LatLng target = new LatLng(Projection.lat(Projection.y(from.target.latitude) + y / scale),
                    Projection.lng(Projection.x(from.target.longitude) + x / scale));
            return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
        });
    }

    /** Centres the box and picks the largest zoom that shows it within the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((from, w, h) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng target = new LatLng(Projection.lat((north + south) / 2), Projection.lng((west + east) / 2));
            double fit = Math.min(Math.max(1, w - 2 * padding) / (256 * Math.max(east - west, 1e-9)),
                    Math.max(1, h - 2 * padding) / (256 * Math.max(south - north, 1e-9)));
            return new CameraPosition(target, (float) (Math.log(fit) / Math.log(2)), from.tilt, from.bearing);
        });
    }
}
