package com.amap.api.navi;

import com.amap.api.navi.model.NaviInfo;

/** Stand-in for the AMap navigation SDK's AMapNaviListener: engine ready, route computed, progress, arrival. */
public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onNaviInfoUpdate(NaviInfo info);

    void onArriveDestination();
}
