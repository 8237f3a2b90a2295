/*
 * Shows a named bus stop on an AMap map and lists the bus lines that serve it. onCreate sets up
 * the map and buttons. initDate then reads the stop name and coordinates from the Intent, starts
 * an asynchronous station search and adds markers for the user's position and for the stop. When
 * the search returns, onBusStationSearched keeps only stations whose name matches exactly, merges
 * their lines by the part of the name before "(" and fills the list. Tapping a row writes the line
 * to a local SQLite history table through setBusStateMDL and SaveDate, then opens the line detail
 * screen.
 */
package com.tordalix.ZHHX.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusStateAndLineDb;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.BusStateMDL;
import com.tordalix.ZHHX.model.ContrastBusLineMDL;
import com.tordalix.ZHHX.model.HistoryBusStateAndLineBean;
import com.tordalix.ZHHX.model.LocationMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, station-search callback, info-window adapter and marker-click
 * listener, so all map and search callbacks land in the methods below.
 */
public class BusStateActivity extends BaseActivity implements View.OnClickListener, BusStationSearch.OnBusStationSearchListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    Context context = this;

    String lat, lon;
    BusStationSearch busStationSearch;
    List<BusLineItem> busLineItems;
    /**
     * One entry per line-name prefix, rebuilt on each successful search. The list rows and the
     * item-click handler both read it by position.
     */
    List<ContrastBusLineMDL> ConItems;
    List<BusStationItem> busStationItems;
    BusStationQuery busStationQuery;
    /**
     * Returned stations are kept only if their name equals this value exactly.
     */
    String mStationName;
    CommonAdapter adapter;
    AMap aMap;
    /**
     * Raw name from the Intent. It is also used for the title and the info window, and is passed
     * on to the detail screen.
     */
    String StatName;
    /**
     * Holds whichever marker addOverlay added last; each call replaces it.
     */
    Marker choiceMarker;

    MapView mv_view;//地图
    ListView lv_bus_list;
    ImageView iv_location;//自己的位置
    ImageView iv_add_nearby;//地图放大
    ImageView iv_re_nearby;//地图缩小
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_bus_state);
        initView();
        initDate();
        mv_view.onCreate(savedInstanceState);
    }

    private void initView() {
        mv_view = (MapView) findViewById(R.id.mv_view);
        lv_bus_list = (ListView) findViewById(R.id.lv_bus_list);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_add_nearby = (ImageView) findViewById(R.id.iv_add_nearby);
        iv_re_nearby = (ImageView) findViewById(R.id.iv_re_nearby);

        iv_add_nearby.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_re_nearby.setOnClickListener(this);
        if (aMap == null) {
            aMap = mv_view.getMap();
        }
        // The map's own zoom and my-location buttons are turned off and tilt is disabled; the
        // image buttons wired above handle zooming and recentring instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
    }

    private void initDate() {
        busStationItems = new ArrayList<BusStationItem>();
        busLineItems = new ArrayList<BusLineItem>();

        StatName = getIntent().getStringExtra("name");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");


        // The search runs only when a name was passed. Without a name the list stays empty and no
        // loading dialog appears. The city comes from the SearchCity string resource.
        if (StatName != null) {
            mStationName = StatName;
            busStationQuery = new BusStationQuery(StatName, getResources().getString(R.string.SearchCity));
            busStationSearch = new BusStationSearch(context, busStationQuery);
            busStationSearch.setOnBusStationSearchListener(this);
            busStationSearch.searchBusStationAsyn();
            setTitle(StatName);
            // The dialog is closed in onBusStationSearched, whatever result code it receives.
            DialogHelper.showLoading(BusStateActivity.this, "");
        }

        // Uses the cached location when there is one. Otherwise openLocation starts a fix, and its
        // outcome arrives in afterLocation or afterLocationFail.
        if (CurrApplication.mloction != null) {
            addOverlay(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude(), R.mipmap.location_marker);
        } else {
            openLocation(null);
        }

        // The stop marker is added after the location marker, so choiceMarker points at it when
        // showInfoWindow runs. Both strings must parse as doubles or parseDouble throws. The
        // camera jumps to the stop at zoom 14 without animating.
        if (lat != null && lon != null) {
            animateMapStatus(Double.parseDouble(lat), Double.parseDouble(lon), 14f);
            addOverlay(Double.parseDouble(lat), Double.parseDouble(lon), R.mipmap.ic_red_navi_point);
            choiceMarker.showInfoWindow();
        }
    }


    /**
     * Caches a non-null fix for the whole application so the locate button and later screens can
     * reuse it, then marks it on the map. Locating stops in every case. The new marker also
     * becomes choiceMarker.
     */
    @Override
    public void afterLocation(LocationMDL mloction) {
        super.afterLocation(mloction);
        if (mloction != null) {
            CurrApplication.mloction = mloction;
            addOverlay(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude(), R.mipmap.location_marker);
        }
        closeLocation();
    }

    @Override
    public void afterLocationFail() {
        super.afterLocationFail();
        showShortToast("定位失败");
        closeLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        mv_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_view.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_view.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_view.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_nearby:
                zoomUp();
                break;
            case R.id.iv_location:
                // The locate button does nothing until a location is cached. When one is, it jumps
                // to that location at zoom 16.
                if (CurrApplication.mloction != null) {
                    animateMapStatus(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude(), 16f);
                }
                break;
            case R.id.iv_re_nearby:
                zoomDown();
                break;
        }
    }

    @Override
    public void onBusStationSearched(BusStationResult result, int i) {
        DialogHelper.endLoading();
        // 1000: search succeeded
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            // Earlier results are cleared before the list is refilled. On any other result code
            // only the dialog is closed.
            busStationItems.clear();
            busLineItems.clear();
            List<BusLineItem> busLines = new ArrayList<BusLineItem>();
            int poss;
            ConItems = new ArrayList<>();
            // Lines from every kept station go into one pool. A line that serves two matching
            // stations therefore appears twice before grouping.
            for (int i1 = 0; i1 < result.getBusStations().size(); i1++) {
                if (mStationName.equals(result.getBusStations().get(i1).getBusStationName())) {
                    busStationItems.add(result.getBusStations().get(i1));
                    busLines.addAll(result.getBusStations().get(i1)
                            .getBusLineItems());
                }
            }
            // Each line name is cut at its first "(", e.g. "12路(A-B)" gives "12路". A name without
            // "(" is used whole.
            for (int j = 0; j < busLines.size(); j++) {
                poss = busLines.get(j).getBusLineName().indexOf("(");
                String ben = poss < 0 ? busLines.get(j).getBusLineName() : busLines.get(j).getBusLineName().substring(0, poss);
                // The first line seen for a prefix creates an entry. Later lines whose prefix
                // equals a stored id only write their line id into repoiid. Matching uses
                // String.equals.
                if (ConItems.size() != 0) {
                    for (int k = 0; k < ConItems.size(); k++) {
                        if (ben.equals(ConItems.get(k).getId())) {

                            // Example: with "5路(X-Y)" (id a) followed by "5路(Y-X)" (id b), the
                            // entry keeps poiid a and gets repoiid b. A third line with the same
                            // prefix would overwrite repoiid.
                            ConItems.get(k).setRepoiid(busLines.get(j).getBusLineId());

                            break;
                        }
                        // An entry is appended only after every existing one failed to match, and
                        // the loop ends there.
                        if (k == ConItems.size() - 1) {
                            ContrastBusLineMDL item = new ContrastBusLineMDL();
                            item.setId(ben);
                            item.setPoiid(busLines.get(j).getBusLineId());
                            item.setBusLineItem(busLines.get(j));
                            ConItems.add(item);
                            break;
                        }
                    }
                } else {
                    ContrastBusLineMDL item = new ContrastBusLineMDL();
                    item.setId(ben);
                    item.setPoiid(busLines.get(j).getBusLineId());
                    item.setBusLineItem(busLines.get(j));
                    ConItems.add(item);
                }
            }

            // The adapter and the click handler are set only when at least one line was found.
            if (ConItems != null && ConItems.size() > 0) {
                adapter = new CommonAdapter<ContrastBusLineMDL>(context, R.layout.item_new_line_mes, ConItems) {
                    @Override
                    protected void convert(ViewHolder helper, ContrastBusLineMDL item, int position) {
                        // Each row shows the short line name plus the first and last stops of the
                        // entry's stored line. The fare and time views are hidden.
                        String str = item.getBusLineItem().getBusLineName();
                        helper.setText(R.id.tv_line_name, str.indexOf("(") < 0 ? str : str.substring(0, str.indexOf("(")));
                        helper.setText(R.id.tv_start_state, item.getBusLineItem().getOriginatingStation());
                        helper.setText(R.id.tv_end_state, item.getBusLineItem().getTerminalStation());
                        helper.setVisible(R.id.tv_line_money, false);
                        helper.setVisible(R.id.tv_start_time, false);
                        helper.setVisible(R.id.tv_end_time, false);
                    }
                };

                lv_bus_list.setAdapter(adapter);

                lv_bus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The history row is written synchronously before the detail screen
                        // starts. The screen receives the stored line id, the short name, the raw
                        // stop name and the paired line id, which is filled only when a second
                        // line shared the prefix.
                        String lineNo;
                        String str = ConItems.get(i).getBusLineItem().getBusLineName();
                        lineNo = str.indexOf("(") < 0 ? str : str.substring(0, str.indexOf("("));

                        Intent intent = new Intent(context, NewBusLineDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", ConItems.get(i).getBusLineItem().getBusLineId());
                        setBusStateMDL(ConItems.get(i));
                        bundle.putString("name", lineNo);
                        bundle.putString("statName", StatName);
                        bundle.putString("reid", ConItems.get(i).getRepoiid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        }

    }

    /**
     * Maps an entry to a BusStateMDL. The stored line id becomes the poi id, the paired line id
     * goes into the telephone field and the short name becomes the name.
     */
    private void setBusStateMDL(ContrastBusLineMDL item) {
        BusStateMDL mdl = new BusStateMDL();

        mdl.setPoiId(item.getBusLineItem().getBusLineId());
        mdl.setTelephone(item.getRepoiid());
        mdl.setName(item.getId());

        SaveDate(mdl);
    }

    /**
     * Animates to the point and keeps the current zoom, with bearing and tilt reset to 0.
     */
    private void animateMapStatus(double lat, double lon) {
        LatLng current = new LatLng(lat, lon);
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(current, aMap.getCameraPosition().zoom, 0, 0)), null);
    }

    /**
     * Moves instantly, with no animation, to the point at the given zoom.
     */
    private void animateMapStatus(double lat, double lon, float zoom) {
        LatLng current = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, zoom));
    }

    /**
     * Zooms out by 0.5 only while the current zoom is more than 0.5 above the minimum. Example:
     * zoom 10.3 with minimum 3 goes to 9.8, while zoom 3.4 does not change. The double is turned
     * back into a float through its string form.
     */
    private void zoomDown() {
        double zoomLevel = aMap.getCameraPosition().zoom;
        if (zoomLevel > aMap.getMinZoomLevel() + 0.5) {
            zoomLevel = zoomLevel - 0.5;
            float last = Convert2Float(zoomLevel + "");
            aMap.animateCamera(CameraUpdateFactory.zoomTo(last));
        }
    }

    /**
     * The mirror of zoomDown. Example: zoom 17.2 with maximum 19 animates to 17.7, while 18.6
     * stays put.
     */
    private void zoomUp() {
        double zoomLevel = aMap.getCameraPosition().zoom;
        if (zoomLevel < aMap.getMaxZoomLevel() - 0.5) {
            zoomLevel = zoomLevel + 0.5;
            float last = Convert2Float(zoomLevel + "");
            aMap.animateCamera(CameraUpdateFactory.zoomTo(last));
        }
    }

    /**
     * Returns 0 when parsing fails for any reason, including null input, so a failed conversion
     * becomes zoom level 0.
     */
    public static float Convert2Float(String s) {
        float n = 0;
        try {
            n = Float.valueOf(s);
        } catch (Exception e) {
        }
        return n;
    }

    /**
     * Adds a draggable marker with the given icon and an empty title and snippet. A custom info
     * window can still appear on it through getInfoWindow.
     */
    public void addOverlay(double lat, double lon, int resId) {
        LatLng current = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(current);
        markerOption.title("").snippet("");
        markerOption.perspective(true);
        markerOption.draggable(true);
        //这个函数用来调整 infowindow 处于 maker 的 x,y 轴位置。正值，往下和右移动；负值，往上和左移动
        markerOption.setInfoWindowOffset(0, -10);
        markerOption.icon(BitmapDescriptorFactory.fromResource(resId));
        choiceMarker = aMap.addMarker(markerOption);
    }

    /**
     * Adds a history row unless a row with the same poi value already exists. The method reads
     * every row to check for one and closes the database before reopening it for the insert. A
     * null poi id ends the method without inserting, and the bus-number column is stored as the
     * literal text "null".
     */
    private void SaveDate(BusStateMDL mdl) {
        SQLiteDatabase db;
        BusStateAndLineDb dbHelper = new BusStateAndLineDb(context);
        //为了能读写地使用数据库
        db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(Constant.BUS_STATE_LINE_NAME, null, null, null, null, null, null);
        List<HistoryBusStateAndLineBean> allMessageList = new ArrayList<HistoryBusStateAndLineBean>();
        allMessageList.addAll(HistoryDbManger.curToStateLineList(cursor));
        HistoryBusStateAndLineBean mes = null;
        db.close();
        mes = new HistoryBusStateAndLineBean("2", mdl.getName(), mdl.getTelephone(), "", "", "", mdl.getPoiId());

        for (int i = 0; i < allMessageList.size(); i++) {
            if (allMessageList.get(i).getPoi().equals(mes.getPoi())) {
                return;
            }
        }

        db = dbHelper.getWritableDatabase();
        ContentValues values_two = new ContentValues();
        if (mes.getPoi() == null) {
            return;
        }
        values_two.put(Constant.TYPE_CONTENT, mes.getTypeCon());
        values_two.put(Constant.START_ADDRESS, mes.getStartAdr());
        values_two.put(Constant.END_ADDRESS, mes.getEndAdr());
        values_two.put(Constant.ADDRESS_LAT, mes.getAddresslat());
        values_two.put(Constant.ADDRESS_LON, mes.getAddresslng());
        values_two.put(Constant.BUS_NUM, "null");
        values_two.put(Constant.POI_BUS_LINE, mes.getPoi());
        db.insert(Constant.BUS_STATE_LINE_NAME, "", values_two);
        db.close();
    }

    @Override
    public View getInfoWindow(Marker marker) {

        view = LayoutInflater.from(context).inflate(R.layout.view_map_wt_red, null);
        TextView tv_name_of_state = (TextView) view.findViewById(R.id.tv_name_of_state);
        if (StatName != null) {
            int i = StatName.indexOf("(");
            if (i > 0) {
                tv_name_of_state.setText(StatName.substring(0, i));
            }
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
