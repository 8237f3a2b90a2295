/*
 * Draws one bus line on an AMap map: the route as a polyline, one marker per station, and an info
 * window with the station name when a marker is tapped. The line data is read from the static
 * CurrApplication.mBusLineResult set by the line detail screen, while the header texts come from
 * intent extras. allMarkers and busStationItems are filled in the same order, which lets a tapped
 * marker be mapped back to its station. The MapView's lifecycle calls are forwarded from the
 * activity's own.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.MarkerMDL;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 公交线路地图
 */
public class BusLineMapActivity extends BaseActivity implements AMap.InfoWindowAdapter , AMap.OnMarkerClickListener{
    MapView mp_route;
    AMap aMap;
    TextView tv_bus_state;
    TextView tv_frist_time;
    TextView tv_end_time;
    TextView tv_bus_money;
    TextView tv_map;
    Context context = this;
    BusLineResult mBusLineResult;
    View view;
    List<BusStationItem> busStationItems;
    /**
     * One MarkerMDL per marker, appended in the same order as allMarkers.
     */
    List<MarkerMDL> allMarkermdls;
    List<Marker> allMarkers;
    List<LatLng> latlngs;
    List<LatLonPoint> latLonPoints;
    String fristtime,endtime,money,state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_bus_line_map);
        setTitle("公交地图");
        initView();
        initDate();
        mp_route.onCreate(savedInstanceState);

    }

    private void initView(){
        mp_route = (MapView) findViewById(R.id.mp_route);
        tv_bus_state = (TextView) findViewById(R.id.tv_bus_state);
        tv_frist_time = (TextView) findViewById(R.id.tv_frist_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_bus_money = (TextView) findViewById(R.id.tv_bus_money);

        // Texts are shown exactly as the previous screen formatted them; a missing extra leaves
        // that view empty.
        fristtime = getIntent().getStringExtra("fristtime");
        endtime = getIntent().getStringExtra("enstime");
        money = getIntent().getStringExtra("money");
        state = getIntent().getStringExtra("state");
        tv_bus_state.setText(state);
        tv_bus_money.setText(money);
        tv_frist_time.setText(fristtime);
        tv_end_time.setText(endtime);

    }

    private void initDate(){
        if (aMap == null) {
            aMap = mp_route.getMap();
        }
        allMarkers = new ArrayList<Marker>();
        allMarkermdls = new ArrayList<MarkerMDL>();
        latlngs = new ArrayList<LatLng>();
        latLonPoints = new ArrayList<LatLonPoint>();
        busStationItems = new ArrayList<BusStationItem>();
        // Without the static result only a toast is shown and the map stays empty.
        if(CurrApplication.mBusLineResult != null){
            mBusLineResult = CurrApplication.mBusLineResult;
            setdate();
        }else {
            showShortToast("数据好像出了点问题！");
        }

    }

    private void setdate(){
        // Converts the search SDK's LatLonPoint coordinates to map LatLng values for the polyline.
        for (LatLonPoint point : mBusLineResult.getBusLines().get(0).getDirectionsCoordinates()) {
            latlngs.add(new LatLng(point.getLatitude(),
                    point.getLongitude()));
        }
        latLonPoints.addAll(mBusLineResult.getBusLines().get(0).getDirectionsCoordinates());
        this.busStationItems.addAll(mBusLineResult.getBusLines().get(0).getBusStations());
        aMap.addPolyline(new PolylineOptions().addAll(latlngs).width(18).color(
                getResources().getColor(R.color.wallet_holo_blue_light)));
        // Centres on the first route coordinate at zoom 14, so the route must have at least one
        // coordinate.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                latlngs.get(0), 14));
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        // Stations are added in list order, so marker i in allMarkers belongs to station i in
        // busStationItems.
        for (BusStationItem item : busStationItems) {

            addOverlay(item.getLatLonPoint()
                    .getLatitude(), item.getLatLonPoint()
                    .getLongitude(),R.mipmap.ic_advice_unchoice);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                allMarkermdls.get(0).showInfoWindow();
            }
        });

    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        view = LayoutInflater.from(context).inflate(
                R.layout.view_only_text, null);
        TextView tv_only_text = (TextView) view
                .findViewById(R.id.tv_only_text);
        // Finds the station by the marker's position in allMarkers; only markers created by
        // addOverlay are found.
        int index = allMarkers.indexOf(marker);
        tv_only_text.setText(busStationItems.get(index)
                .getBusStationName());
        return view;
    }

    /**
     * MapView needs these lifecycle calls forwarded to manage its own resources.
     */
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


    /**
     * Adds a draggable, perspective-scaled marker with the given icon resource at the coordinate,
     * and records it in both allMarkers and allMarkermdls, keeping their indexes aligned.
     */
    public Marker addOverlay(double latit,double longiv,int left) {
        LatLng latLng = new LatLng(latit,longiv);
        MarkerOptions markers = new MarkerOptions();
        markers.position(latLng);
        markers.perspective(true);
        markers.draggable(true);
        markers.icon(BitmapDescriptorFactory.fromResource(left));
        Marker marker = aMap.addMarker(markers);
        allMarkers.add(marker);
        MarkerMDL addover = new MarkerMDL();
        addover.setMarker(marker);
        addover.setLatitude(latit);
        addover.setLongitude(longiv);
        addover.setVisible(marker.isVisible());
        addover.setIcon(left);
        allMarkermdls.add(addover);
        return marker;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = allMarkers.indexOf(marker);
        allMarkers.get(index).showInfoWindow();
        // Returning false keeps the map's default marker click handling.
        return false;
    }
}
