package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK's AMapLocation: a fix of the device's LocationManager. */
public class AMapLocation extends Location {
    public AMapLocation(Location fix) {
        super(fix);
    }
}
