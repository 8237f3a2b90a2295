/*
 * Runs turn-by-turn navigation between two coordinates passed in the intent. onCreate reads the
 * start, end and travel type into fields. When the base class reports navigation ready,
 * onInitNaviSuccess plans a route for that type, and onCalculateRouteSuccess then starts GPS
 * guidance. Cancelling navigation closes the screen.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseNaviActvity;

/**
 * 实时导航功能页面
 */
public class NaviActivity extends BaseNaviActvity implements AMapNaviViewListener {
    /**
     * Route strategy, read only for driving (type 1) and passed to calculateDriveRoute.
     */
    int stratgy;
    /**
     * Travel mode: 1 drive, 2 walk, 3 ride; any other value plans no route.
     */
    int type;
    Double strLat, strLon, endLat, endLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.simplenavimap);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        // Bundle.getDouble returns 0.0 for a missing key, so an absent coordinate becomes 0 rather
        // than null.
        strLat = getIntent().getExtras().getDouble("strLat");
        strLon = getIntent().getExtras().getDouble("strLon");
        endLat = getIntent().getExtras().getDouble("endLat");
        endLon = getIntent().getExtras().getDouble("endLon");
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            stratgy = getIntent().getExtras().getInt("stratgy");
        }

        AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
        // Tilt 0 keeps the navigation map flat.
        viewOptions.setTilt(0);
        mAMapNaviView.setViewOptions(viewOptions);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        NaviLatLng mNaviStart = new NaviLatLng(strLat, strLon);
        // Driving takes lists of starts and ends plus the base class's waypoint list; walking and
        // riding take the single points directly.
        sList.add(mNaviStart);
        NaviLatLng mNaviEnd = new NaviLatLng(endLat, endLon);
        eList.add(mNaviEnd);

        if (type == 1)
            mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, stratgy);
        else if (type == 2)
            mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
        else if (type == 3)
            mAMapNavi.calculateRideRoute(mNaviStart, mNaviEnd);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        super.onCalculateRouteSuccess(ints);
        // Both branches start GPS guidance, so every travel type navigates on real positioning.
        if (type == 1)
            mAMapNavi.startNavi(NaviType.GPS);
        else
            mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onNaviCancel() {
        // Ending navigation closes the activity.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onLockMap(boolean b) {
    }

}
