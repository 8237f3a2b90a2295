package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/** Stand-in for the AMap map SDK's Marker: a point kept by the stand-in map, with an info window state. */
public final class Marker {
    private final AMap map;
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private boolean visible;
    private boolean infoShown;

    /** Made by AMap.addMarker, which keeps it in owner until it is removed. */
    public Marker(AMap map, List<Marker> owner, MarkerOptions options) {
        this.map = map;
        this.owner = owner;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
        infoShown = true;
    }

    public void hideInfoWindow() {
        if (infoShown) {
            infoShown = false;
            map.showInfoWindow(null);
        }
    }

    public boolean isInfoWindowShown() {
        return infoShown;
    }

    public void remove() {
        hideInfoWindow();
        owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
