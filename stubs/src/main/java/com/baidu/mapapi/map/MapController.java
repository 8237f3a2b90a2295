// Stand-in for the Baidu map SDK: the map camera, kept as values.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    GeoPoint center;
    int zoom;

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
