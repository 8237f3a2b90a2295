/*
 * Lets the user pick a point on an AMap map and returns the nearest point of interest to the
 * caller. At start the map is centred on a known location. That is the one cached in
 * CurrApplication.mloction or, when it is null, one requested through openLocation and delivered
 * to afterLocation, which caches it. Centring draws a single location marker and starts a POI
 * search within 300 metres, and every finger lift in the window starts a new search around the
 * camera centre. The first hit of each search result is kept in poiInfoMdl and shown in two
 * labels, and the confirm button hands it back as the activity result.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.LatLngMDL;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;

public class ChoicePointActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    MapView mp_route;
    Context context=this;
    AMap aMap;
    LocationMDL mLocationMdl;
    PoiSearch poiSearch;
    TextView tv_name,tv_address,tv_comfirm;
    /**
     * The POI returned on confirm; null until a search succeeds with at least one hit, and reset
     * to null at the start of every search callback.
     */
    PoiInfoMDL poiInfoMdl;
    /**
     * Result code passed to setResult with the chosen POI, 0x151 which is 337 in decimal, rather
     * than RESULT_OK.
     */
    private static final int RESULT_CODE_POI = 0X151;
    /**
     * The one location marker on the map; addLocationIcon removes the old marker before adding the
     * new one.
     */
    Marker locationmarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_choice_point);
        setTitle("地图选点");
        initView();
        initData();
        // The map view is given the activity's lifecycle calls; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward to it in the same way.
        mp_route.onCreate(savedInstanceState);
    }

    private void initView(){
        mp_route=(MapView)findViewById(R.id.mp_route);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_comfirm=(TextView)findViewById(R.id.tv_comfirm);
        tv_comfirm.setOnClickListener(this);
    }

    private void initData(){
        // The map object is fetched once and reused by every camera and marker call below.
        if (aMap == null) {
            aMap = mp_route.getMap();
        }

       // With no cached location the map is not moved here; centring waits until a location
       // arrives in afterLocation.
       if(CurrApplication.mloction==null){
            openLocation(null);
        }else{
            mLocationMdl=CurrApplication.mloction;
            setLocation();
        }
    }

    /**
     * Jumps to the current location at zoom 16, marks it, and searches POIs around that exact
     * point rather than around the camera centre.
     */
    private void setLocation(){
        animateMapStatus(mLocationMdl.getLatitude(),mLocationMdl.getLongitude(),16);
        addLocationIcon(new LatLngMDL(mLocationMdl.getLatitude(),mLocationMdl.getLongitude()));
        getPoiMes(mLocationMdl.getLatitude(),mLocationMdl.getLongitude());
    }

    /**
     * Animated variant that keeps the current zoom level and sets tilt and bearing to 0.
     */
    private void animateMapStatus(double _latitude, double _longitude) {
        LatLng latlng = new LatLng(_latitude, _longitude);
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latlng, aMap.getCameraPosition().zoom, 0, 0));
        aMap.animateCamera(update, null);
    }

    /**
     * Moves the camera at once, without animation, to the point at the given zoom.
     */
    private void animateMapStatus(double _latitude, double _longitude,
                                  float zoom) {
        LatLng latlng = new LatLng(_latitude, _longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, zoom);
        aMap.moveCamera(update);
    }

    /**
     * Searches with an empty keyword, type and city, first page only and at most 5 items, within a
     * 300 metre circle around the point. Each call makes a new PoiSearch, and its results arrive
     * later in onPoiSearched.
     */
    private void getPoiMes(double latitude,double longitude){
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageNum(0);
        query.setPageSize(5);// 设置每页最多返回多少条poiitem
        poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude,
                longitude), 300));
        poiSearch.searchPOIAsyn();// 异步搜索
        poiSearch.setOnPoiSearchListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        mp_route.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mp_route.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mp_route.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mp_route.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_comfirm:
                // Without a found POI the tap is ignored and the screen stays open.
                if(poiInfoMdl!=null){
                    // The Intent only carries the result back through setResult; the class it
                    // names is not started here.
                    Intent intent=new Intent(context,RoutePlanningActivity.class);
                    intent.putExtra("poi",poiInfoMdl);
                    setResult(RESULT_CODE_POI, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void afterLocation(LocationMDL mloction) {
        super.afterLocation(mloction);
        // A new fix replaces the cached application-wide location, so later openings of this
        // screen take the cached branch in initData and skip the request.
        if(mloction!=null){
            CurrApplication.mloction=mloction;
            mLocationMdl=mloction;
            setLocation();
        }else{
            showShortToast("定位失败！");
        }
        // Location is closed after the first callback, success or not, so the map is centred from
        // it only once.
        closeLocation();
    }

    @Override
    public void afterLocationFail() {
        super.afterLocationFail();
        showShortToast("定位失败！");
        closeLocation();
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // Only code 1000 is treated as success. Any other code, or an empty list, clears the
        // previous POI and labels, so confirm does nothing until a POI is found here.
        poiInfoMdl=null;
        tv_address.setText("");
        tv_name.setText("");
        if(i==AMapException.CODE_AMAP_SUCCESS){
            if (result != null && result.getPois() != null && !result.getPois().isEmpty()) {
                // Only the first POI is used; with 5 hits, item 0 fills the name and address
                // labels and the other four are dropped.
                PoiItem poiItem=result.getPois().get(0);
                poiInfoMdl=new PoiInfoMDL();
                poiInfoMdl.setAddress(poiItem.getSnippet());
                poiInfoMdl.setName(poiItem.getTitle());
                poiInfoMdl.setCity(poiItem.getCityName());
                poiInfoMdl.setLatitude(poiItem.getLatLonPoint().getLatitude());
                poiInfoMdl.setLongitude(poiItem.getLatLonPoint().getLongitude());
                setEditTextContent();
            }
        }
    }

    private void setEditTextContent(){
        tv_address.setText(poiInfoMdl.getAddress());
        tv_name.setText(poiInfoMdl.getName());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Every finger lift anywhere in the window, on the map, the labels or the button,
                // starts a search around the camera centre. The event is then passed on unchanged,
                // so the views still receive it.
                LatLngMDL centerMDL=getCenterPoint();
                getPoiMes(centerMDL.getLatitude(),centerMDL.getLongitude());
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The marker shows the fetched location and is not moved when the map is dragged, so it can
     * differ from the point being searched.
     */
    public void addLocationIcon(LatLngMDL latLngMDL) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latlng = new LatLng(latLngMDL.getLatitude(),
                latLngMDL.getLongitude());
        markerOptions.position(latlng);
        markerOptions.title("").snippet("");
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        if (locationmarker != null) {
            locationmarker.remove();
            locationmarker = null;
        }
        locationmarker = aMap.addMarker(markerOptions);
    }

    /**
     * The camera target is the point under the centre of the map view; dispatchTouchEvent uses it
     * as the search point.
     */
    public LatLngMDL getCenterPoint() {
        LatLng centerLatLng = aMap.getCameraPosition().target;
        LatLngMDL latLngMDL=new LatLngMDL(centerLatLng.latitude,centerLatLng.longitude);
        return latLngMDL;
    }
}
