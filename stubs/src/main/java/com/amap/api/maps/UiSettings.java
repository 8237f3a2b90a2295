package com.amap.api.maps;

/** Stand-in for the AMap map SDK's UiSettings; the stand-in map shows no controls, so the settings change nothing. */
public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean on) {
    }

    public void setMyLocationButtonEnabled(boolean on) {
    }

    public void setTiltGesturesEnabled(boolean on) {
    }

    public void setRotateGesturesEnabled(boolean on) {
    }

    public void setZoomGesturesEnabled(boolean on) {
    }
}
