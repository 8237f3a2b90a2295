package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap map SDK's LocationSource: the map activates it while "my location" is on. */
public interface LocationSource {
    /** Takes the fixes the source delivers. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
