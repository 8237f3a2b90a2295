/*
 * Shows one bus line on an AMap map with a slide-up station list, and overlays live vehicle
 * positions that are refreshed every 30 seconds. Intent extras start an asynchronous line search
 * by id. Each successful id search stores the outbound result first and any later one as the
 * return result, then requests live vehicles from the bus web service. When that reply arrives,
 * setUIContent rebuilds the station names, matching vehicles, bus positions and the list, and
 * setDate then redraws the map from the same result, so the two must run in that order. The type
 * field selects which direction is drawn, and the right title button flips it.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.BusMDL;
import com.tordalix.ZHHX.model.MarkerMDL;
import com.tordalix.ZHHX.webService.BusPickerWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.log.LogUtil;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公交线路详情
 */
public class NewBusLineDetailActivity extends BaseActivity implements View.OnClickListener, BusLineSearch.OnBusLineSearchListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    /**
     * Kept so the adapter, dialogs and inflater calls inside anonymous classes get the activity,
     * where this would name the inner object.
     */
    Context context = this;

    MapView mv_view;
    AMap aMap;
    ImageView iv_location, iv_add_nearby, iv_re_nearby, iv_refresh, iv_top_type;
    ContentListView list_view;
    ScrollLayout scroll_down_layout;
    RelativeLayout rl_top;
    TextView tv_line_name, tv_right, tv_line_money, tv_start_state, tv_end_state, tv_start_time, tv_end_time;
    CommonAdapter adapter;
    /**
     * onBusLineSearched picks the slot: the first id search fills mBusLineResult (outbound), and
     * any later one fills mReBusLineResult (return).
     */
    BusLineResult mBusLineResult, mReBusLineResult;
    /**
     * mLineName is the intent name cut at its first "(", and mOriginalLineName is the full one;
     * the by-name search compares against the full name to tell the return line apart.
     */
    String mLineId, mLineName, mReLineId, mOriginalLineName, mStateName;
    BusLineQuery busLineQuery;

    /**
     * Station markers in the order setDate adds them: one per station, then the start marker, then
     * the end marker. allMarkermdls holds a model at the same index.
     */
    List<Marker> allMarkers;
    List<MarkerMDL> allMarkermdls;
    Marker mClickMarker;
    /**
     * Vehicle markers, one per entry of pos and in the same order, so an index here also selects
     * the plate text in busInfos.
     */
    List<Marker> allBusMarkers;
    List<MarkerMDL> allBusMarkermdls;

    List<String> busLineNames; // 所有的经过站点名称
    List<LatLng> latlngs;
    List<LatLonPoint> latLonPoints;
    List<BusStationItem> busStationItems; // 所有的站点

    /**
     * mBusMdls holds every vehicle from the last web-service reply, and mdls holds only those kept
     * for the direction being shown.
     */
    List<BusMDL> mdls, mBusMdls;

    /**
     * setDate and setUIContent only honour values above zero, so a match at the first station
     * behaves like no match.
     */
    int index_de = -1; // 用以标记地铁线的当前站
    List<Integer> pos; // 存放有公交的站点的位置
    /**
     * Plate strings joined by "/", one per entry of pos and at the same position.
     */
    List<String> busInfos;

    /**
     * 1 while the outbound result is shown, 2 for the return. The toggle flips it only after
     * judgetRechang has drawn the other direction.
     */
    int type = 1; // 用于切换方向的标识

    /**
     * Cancelled and set to null in stopTimer, so it cannot fire again after onDestroy.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_new_bus_line_detail);
        // initView must run first, because initDate sets a listener on tv_right, which initView
        // takes from the title bar.
        initView(savedInstanceState);
        initDate();
    }

    private void initView(Bundle savedInstanceState) {
        mv_view = (MapView) findViewById(R.id.mv_view);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_add_nearby = (ImageView) findViewById(R.id.iv_add_nearby);
        iv_re_nearby = (ImageView) findViewById(R.id.iv_re_nearby);
        iv_top_type = (ImageView) findViewById(R.id.iv_top_type);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        tv_line_name = (TextView) findViewById(R.id.tv_line_name);
        tv_line_money = (TextView) findViewById(R.id.tv_line_money);
        tv_start_state = (TextView) findViewById(R.id.tv_start_state);
        tv_end_state = (TextView) findViewById(R.id.tv_end_state);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        list_view = (ContentListView) findViewById(R.id.list_view);
        scroll_down_layout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // MapView needs its lifecycle forwarded. This call starts it with any saved state, and the
        // onResume, onPause, onSaveInstanceState and onDestroy overrides forward the rest.
        mv_view.onCreate(savedInstanceState);
        iv_add_nearby.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_re_nearby.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);

        // The right title control shows only an icon. Its click handler, set in initDate, switches
        // direction.
        setRightText("", R.mipmap.ic_rechange_top);
        tv_right = getRight();

        busLineNames = new ArrayList<String>();
        latlngs = new ArrayList<LatLng>();
        latLonPoints = new ArrayList<LatLonPoint>();
        busStationItems = new ArrayList<BusStationItem>();
        allMarkermdls = new ArrayList<MarkerMDL>();
        allMarkers = new ArrayList<Marker>();
        allBusMarkermdls = new ArrayList<MarkerMDL>();
        allBusMarkers = new ArrayList<Marker>();
        mBusMdls = new ArrayList<BusMDL>();
        pos = new ArrayList<Integer>();
        busInfos = new ArrayList<String>();
        // The panel stays hidden until setUIContent has a result to list.
        scroll_down_layout.setVisibility(View.GONE);

        if (aMap == null) {
            aMap = mv_view.getMap();
        }
        // Registering this activity makes getInfoWindow build every marker's popup and
        // onMarkerClick handle marker taps.
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMarkerClickListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        setView();
    }

    /**
     * Puts placeholder texts in the header and configures the slide-up panel. Its max offset is
     * 40% of the screen height and its exit offset is 120 dp in pixels. It starts at its exit
     * position with a fully transparent background, which the scroll listener then changes as it
     * moves.
     */
    private void setView() {
        tv_line_name.setText("");
        tv_line_money.setText("票价   元");
        tv_end_time.setText("末     ");
        tv_start_time.setText("首      ");
        tv_start_state.setText("");
        tv_end_state.setText("");
        scroll_down_layout.setMinOffset(0);
        scroll_down_layout.setMaxOffset((int) (SystemUtil.getScreenHeight(this) * 0.4));
        scroll_down_layout.setExitOffset(SystemUtil.dip2px(this, 120F));
        scroll_down_layout.setIsSupportExit(true);
        scroll_down_layout.setAllowHorizontalScroll(true);
        scroll_down_layout.setOnScrollChangedListener(mOnScrollChangedListener);
        scroll_down_layout.setToExit();
        scroll_down_layout.getBackground().setAlpha(0);
    }

    private void initDate() {
        // The "name" extra must be present, since indexOf is called on it without a null check.
        mOriginalLineName = getIntent().getStringExtra("name");
        // Everything from the first "(" onward is dropped. For example, "K1(East-West)" gives poi
        // 2 and mLineName "K1". A "(" at index 0, or none at all, keeps the whole name.
        int poi = mOriginalLineName.indexOf("(");
        int length = mOriginalLineName.length();
        if (poi > 0 && poi < length) {
            mLineName = mOriginalLineName.substring(0, poi);
            setTitle(mLineName);
        } else {
            mLineName = mOriginalLineName;
            setTitle(mLineName);
        }
        if (poi < 0) {
            if (mLineName != null && mLineName.length() > 0) {
                setTitle(mLineName);
            }
        }

        // The station name is trimmed the same way; null or empty becomes "", so setUIContent
        // never compares against null.
        mStateName = getIntent().getStringExtra("statName");
        if (mStateName == null || mStateName.length() == 0) {
            mStateName = "";
        } else {
            int d = mStateName.indexOf("(");
            if (d > 0) {
                mStateName = mStateName.substring(0, d);
            }
        }

        mLineId = getIntent().getStringExtra("id");
        mReLineId = getIntent().getStringExtra("reid");
        // The literal text "null" counts as no return id, like an empty string. It is stored as
        // null so later isEmpty checks treat it as absent.
        if (TextUtils.isEmpty(mReLineId) || mReLineId.equals("null")) {
            mReLineId = null;
        }
        // Without an id no line is loaded. The periodic vehicle request still runs, but
        // setUIContent and setDate return at once on a null result.
        if (mLineId != null) {
            searchLine(mLineId);
        }

        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps until the outbound line has arrived, because every branch of
                // judgetRechang reads mBusLineResult.
                if (mBusLineResult == null) {
                    return;
                }
                judgetRechang();
                // The flip comes after drawing, since judgetRechang reads the old value: type 1
                // there means the return direction is being shown.
                if (type == 1) {
                    type = 2;
                } else if (type == 2) {
                    type = 1;
                }

            }
        });

        // 使用公交picker获取数据
        timer.schedule(new TimerTask() {
            // Timer tasks run off the UI thread, and getBusDate shows a dialog whose reply updates
            // views, so the call is posted to the UI thread. The first run comes after 30 s, then
            // every 30 s.
            public void run() {
                runOnUiThread(new Runnable() { public void run() { getBusDate(); } });
            }
        }, 30 * 1000, 30 * 1000);

    }

    /**
     * Asks the web service for live vehicles by line name, cut after its first "路". For example,
     * "12路快线" becomes "12路"; names without it are sent whole. The reply comes to
     * OnHttpTaskComplete, and the loading dialog is closed there or in OnHttpFailure.
     */
    private void getBusDate() {
        if (mLineName.contains("路")) {
            String name = mLineName.substring(0, mLineName.indexOf("路") + 1);
            doRequest(BusPickerWS.getBus, BusPickerWS.getBusParams(name), BusPickerWS.getBus);
        } else {
            doRequest(BusPickerWS.getBus, BusPickerWS.getBusParams(mLineName), BusPickerWS.getBus);
        }
        DialogHelper.showLoading(context, "");
    }

    /**
     * Shows the other direction. Without a return id, it starts a by-name search for one and
     * meanwhile swaps the start and end station names of the outbound result, redrawing the header
     * and map. With an id but no loaded result, it searches that id. Once both results exist, it
     * redraws the one the current type selects.
     */
    private void judgetRechang() {
        //如果没有返程线路id的情况下
        if (TextUtils.isEmpty(mReLineId)) {
            noRePoiId();
            // The swap edits the stored result itself, so a second tap swaps the names back.
            String str = mBusLineResult.getBusLines().get(0).getOriginatingStation();
            mBusLineResult.getBusLines().get(0).setOriginatingStation(mBusLineResult.getBusLines().get(0).getTerminalStation());
            mBusLineResult.getBusLines().get(0).setTerminalStation(str);
            setView(mBusLineResult);
            setDate(mBusLineResult);
        } else {
            if (mReBusLineResult == null) {
                if (TextUtils.isEmpty(mReLineId)) {
                    noRePoiId();
                    String str = mBusLineResult.getBusLines().get(0).getOriginatingStation();
                    mBusLineResult.getBusLines().get(0).setOriginatingStation(mBusLineResult.getBusLines().get(0).getTerminalStation());
                    mBusLineResult.getBusLines().get(0).setTerminalStation(str);
                    setView(mBusLineResult);
                    setDate(mBusLineResult);
                } else {
                    // mBusLineResult is already set when this callback arrives, so the result
                    // lands in mReBusLineResult, and getBusDate then triggers the redraw.
                    searchLine(mReLineId);
                }
            } else {
                // type still holds the direction shown before the tap, so type 1 selects the
                // return result.
                if (type == 1) {
                    setUIContent(mReBusLineResult);
                    setDate(mReBusLineResult);
                } else {
                    setUIContent(mBusLineResult);
                    setDate(mBusLineResult);
                }
            }

        }

    }


    /**
     * Looks up one line by id in the city named by the SearchCity string resource, asking for page
     * 0 with up to 10 items. The result arrives asynchronously in onBusLineSearched.
     */
    private void searchLine(String lId) {
        busLineQuery = new BusLineQuery(lId, BusLineQuery.SearchType.BY_LINE_ID, getResources().getString(R.string.SearchCity));
        busLineQuery.setPageSize(10);
        busLineQuery.setPageNumber(0);
        BusLineSearch busLineSearch = new BusLineSearch(this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();

    }

    @Override
    public void OnHttpTaskComplete(String msg, String typename) {
        super.OnHttpTaskComplete(msg, typename);
        // Closes the dialog opened in getBusDate, whatever the outcome.
        DialogHelper.endLoading();
        JSONObject joResult = JSONObject.parseObject(msg);
        if (FastJsonUtils.getJsonStatu(joResult)) {
            if (typename.equals(BusPickerWS.getBus)) {
                // Each reply replaces the whole vehicle list rather than merging, so vehicles
                // absent from it vanish from the map and list.
                mBusMdls.clear();
                List<BusMDL> tmps = FastJsonUtils.parseDataArrayJSON(joResult, BusMDL.class);
                mBusMdls.addAll(tmps);
                // setUIContent must come before setDate: it fills busLineNames, pos and index_de,
                // which setDate reads for the end marker, vehicle markers and highlighted station.
                // If the return result has not loaded while type is 2, both calls get null and
                // return without drawing.
                if (type == 1) {
                    setUIContent(mBusLineResult);
                    setDate(mBusLineResult);
                } else {
                    setUIContent(mReBusLineResult);
                    setDate(mReBusLineResult);
                }
            }
        } else {
            showErrorToast(joResult);
        }

    }

    @Override
    public void OnHttpFailure(String msg) {
        // On a failed request, the dialog is closed and a generic busy message shown; the current
        // drawing is left as it is.
        DialogHelper.endLoading();
        showShortToast("系统繁忙，请稍后再试");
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
        // Stopping the timer here prevents further scheduled refreshes after the map is destroyed.
        stopTimer();
    }

    private void stopTimer() {
        // The null check makes repeated calls harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Searches by line name for up to 4 lines to find the return direction; onBusLineSearched
     * handles the reply in its non-id branch. Does nothing while no name is known.
     */
    private void noRePoiId() {
        if (mLineName == null) {
            return;
        }
        BusLineQuery query = new BusLineQuery(mLineName.toString(), BusLineQuery.SearchType.BY_LINE_NAME, getResources().getString(R.string.SearchCity));
        query.setPageSize(4);
        query.setPageNumber(0);
        BusLineSearch busLineSearch = new BusLineSearch(context, query);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();
    }

    String tmpLine;

    /**
     * Handles the map tool buttons and the header. The location button recentres at zoom 14 only
     * once the application holds a location.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_nearby:
                zoomUp();
                break;
            case R.id.iv_location:
                if (null != CurrApplication.mloction) {
                    animateMapStatus(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude(), 14);
                }
                break;
            case R.id.iv_re_nearby:
                zoomDown();
                break;
            case R.id.iv_refresh:
                getBusDate();
                break;
            case R.id.rl_top:
                scroll_down_layout.setToOpen();
                break;
        }
    }

    /**
     * Failed searches are dropped without notice. After an id search, vehicles are fetched so the
     * new result gets drawn. A name search keeps lines whose names start with mLineName and takes
     * the first whose full name differs from the one opened. For example, opening "K1(A-B)" with
     * results "K1(A-B)" and "K1(B-A)" picks "K1(B-A)", whose id is then searched.
     */
    @Override
    public void onBusLineSearched(BusLineResult result, int error) {
        if (error == AMapException.CODE_AMAP_SUCCESS) {
            if (result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
                if (mBusLineResult == null) { //去程
                    mBusLineResult = result;
                } else { //返程
                    mReBusLineResult = result;
                }
                getBusDate();
            } else {
                List<BusLineItem> mlineIds = new ArrayList<BusLineItem>();
                for (int i = 0; i < result.getBusLines().size(); i++) {
                    String currentLine = result.getBusLines().get(i).getBusLineName();
                    if (currentLine != null && currentLine.startsWith(mLineName)) {
                        mlineIds.add(result.getBusLines().get(i));
                    }
                }
                // If every candidate has the opened name, mReLineId stays unset, and the next
                // toggle tap searches by name again.
                if (mlineIds.size() > 0) {
                    for (int j = 0; j < mlineIds.size(); j++) {
                        if (!mlineIds.get(j).getBusLineName().equals(mOriginalLineName)) {
                            mReLineId = mlineIds.get(j).getBusLineId();
                            searchLine(mReLineId);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Redraws the map for one result: the route polyline with an arrow texture, one marker per
     * station, start and end markers, and a marker at each station listed in pos. setUIContent for
     * the same result must already have run.
     */
    private void setDate(BusLineResult mBusLineResult) {
        if (mBusLineResult == null) {
            return;
        }
        // aMap.clear removes every marker and the polyline, so the marker lists are emptied too,
        // keeping their indexes in line with the map.
        aMap.clear();
        latlngs.clear();
        latLonPoints.clear();
        busStationItems.clear();
        allMarkers.clear();
        allMarkermdls.clear();

        List<BusLineItem> mBuLines = mBusLineResult.getBusLines();
        // Only the first line item is drawn, so getBusLines must hold at least one entry.
        for (LatLonPoint latLonPoint : mBuLines.get(0).getDirectionsCoordinates()) {
            LatLng ll = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            latlngs.add(ll);
        }
        latLonPoints.addAll(mBusLineResult.getBusLines().get(0).getDirectionsCoordinates());
        busStationItems.addAll(mBusLineResult.getBusLines().get(0).getBusStations());

        List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
        customTextureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_arraw));
        List<Integer> textureIndexList = new ArrayList<Integer>();
        // Index 0 applies the single texture in customTextureList to the whole polyline.
        textureIndexList.add(0);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(40);
        polylineOptions.addAll(latlngs);
        polylineOptions.setCustomTextureList(customTextureList);
        polylineOptions.setCustomTextureIndex(textureIndexList);
        //绘制公交线路
        aMap.addPolyline(polylineOptions);

        //绘制所有站点
        for (int j = 0; j < busStationItems.size(); j++) {
            // A station matched from the statName extra gets the open popup and the camera;
            // otherwise station 0 does. The bound on index_de is the number of route coordinates.
            if (index_de > 0 && latlngs.size() > index_de) {
                if (j == index_de) { //标示地铁线的当前站
                    mClickMarker = addOverlay(busStationItems.get(j).getLatLonPoint().getLatitude(), busStationItems.get(j).getLatLonPoint().getLongitude(), R.mipmap.ic_advice_unchoice);
                    mClickMarker.showInfoWindow();
                    animateMapStatus(busStationItems.get(j).getLatLonPoint().getLatitude(), busStationItems.get(j).getLatLonPoint().getLongitude(), 14);
                } else {
                    addOverlay(busStationItems.get(j).getLatLonPoint().getLatitude(), busStationItems.get(j).getLatLonPoint().getLongitude(), R.mipmap.ic_advice_unchoice);
                }
            } else {
                if (j == 0) {
                    mClickMarker = addOverlay(busStationItems.get(j).getLatLonPoint().getLatitude(), busStationItems.get(j).getLatLonPoint().getLongitude(), R.mipmap.ic_advice_unchoice);
                    mClickMarker.showInfoWindow();
                    animateMapStatus(busStationItems.get(j).getLatLonPoint().getLatitude(), busStationItems.get(j).getLatLonPoint().getLongitude(), 14);
                } else {
                    addOverlay(busStationItems.get(j).getLatLonPoint().getLatitude(), busStationItems.get(j).getLatLonPoint().getLongitude(), R.mipmap.ic_advice_unchoice);
                }
            }
        }
        //绘制起点
        addOverlay(busStationItems.get(0).getLatLonPoint().getLatitude(), busStationItems.get(0).getLatLonPoint().getLongitude(), R.mipmap.ic_navi_start);
        // When names are loaded, the end marker takes the last name's index; for example, 20 names
        // give index 19. After these two markers, allMarkers holds the N stations followed by the
        // start marker at N and the end marker at N+1.
        int bizeSize = busLineNames.size() == 0 ? busStationItems.size() : busLineNames.size();
        //绘制终点
        addOverlay(busStationItems.get(bizeSize - 1).getLatLonPoint().getLatitude(), busStationItems.get(bizeSize - 1).getLatLonPoint().getLongitude(), R.mipmap.ic_navi_end);
        // Vehicle marker lists are rebuilt here in the same order as pos.
        allBusMarkermdls.clear();
        allBusMarkers.clear();
        //绘制有车辆的站点
        for (int i = 0; i < pos.size(); i++) {
            addBusMarker(busStationItems.get(pos.get(i)).getLatLonPoint().getLatitude(), busStationItems.get(pos.get(i)).getLatLonPoint().getLongitude(), R.mipmap.ic_bus_type, busStationItems.get(pos.get(i)).getBusStationName());
        }
    }

    /**
     * Works like addOverlay, but stores the station name as the model's title, fills the vehicle
     * lists, and raises the popup by space_5 instead of space_8.
     */
    private void addBusMarker(double lat, double lng, int drawable, String title) {
        LatLng latlng = new LatLng(lat, lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng);
        markerOption.title("");
        markerOption.setInfoWindowOffset(0, -(int) getResources().getDimension(R.dimen.space_5));

        markerOption.perspective(true);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(drawable));

        Marker marker = aMap.addMarker(markerOption);
        allBusMarkers.add(marker);
        MarkerMDL markerMDL = new MarkerMDL();
        markerMDL.setMarker(marker);
        markerMDL.setLatitude(lat);
        markerMDL.setLongitude(lng);
        markerMDL.setTitle(title);
        markerMDL.setVisible(marker.isVisible());
        markerMDL.setIcon(drawable);
        allBusMarkermdls.add(markerMDL);
    }

    /**
     * Fills busLineNames from the result's stations and keeps the vehicles from mBusMdls that
     * belong to this direction. It then finds the statName station, records which stations hold
     * vehicles and their plates, rebuilds the list adapter and opens the panel. The header is
     * refreshed first through setView.
     */
    private void setUIContent(BusLineResult mBusLineResult) {
        if (mBusLineResult == null) {
            return;
        }
        setView(mBusLineResult);
        mBusLineResult.getBusLines().get(0).getBusLineName();
        busLineNames.clear();
        for (int k = 0; k < mBusLineResult.getBusLines().get(0).getBusStations().size(); k++) {
            busLineNames.add(mBusLineResult.getBusLines().get(0).getBusStations().get(k).getBusStationName());
        }
        if (mdls == null) {
            mdls = new ArrayList<BusMDL>();
        } else {
            mdls.clear();
        }
        String first = null;
        // A vehicle belongs here when its start station equals the first station name, or when
        // their first two characters match. For example, first station "ABCD" keeps a vehicle
        // starting at "ABXY". Both names need at least two characters for the substring calls.
        if (mBusMdls != null && mBusMdls.size() > 0) {
            first = busLineNames.get(0);
            for (BusMDL mBusMDL : mBusMdls) {
                if (first.equals(mBusMDL.getStartStation())) {
                    mdls.add(mBusMDL);
                } else {
                    String tmp = first.substring(0, 2);
                    if (tmp.equals(mBusMDL.getStartStation().substring(0, 2))) {
                        mdls.add(mBusMDL);
                    }
                }
            }
        }

        // After initDate this is never null, at worst "". The loop does not stop at a match, so
        // the last station with that name wins; with no match, index_de keeps its earlier value.
        if (mStateName != null) { //标示地铁线的当前站
            for (int i = 0; i < busLineNames.size(); i++) {
                if (busLineNames.get(i).equals(mStateName)) {
                    index_de = i;
                }
            }
        }
        // For each station, the plates of all vehicles currently there are joined with "/". The
        // separator is left off only after the last vehicle in mdls, so a trailing "/" can remain
        // and is cut below. For example, plates A and B at station 3 and C at station 5 give
        // "A/B/" trimmed to "A/B", then "C"; pos becomes [3, 5] and busInfos ["A/B", "C"].
        pos.clear();
        busInfos.clear();
        for (int i = 0; i < busLineNames.size(); i++) {
            String tmpPlate = "";
            for (int j = 0; j < mdls.size(); j++) {
                if (mdls.get(j).getCurrentStation().equals(busLineNames.get(i))) {
                    if (pos.indexOf(i) == -1) {
                        pos.add(i);
                    }
                    if (j == mdls.size() - 1) {
                        tmpPlate += mdls.get(j).getNumberPlate();
                    } else {
                        tmpPlate += mdls.get(j).getNumberPlate() + "/";
                    }
                }
            }
            if (!TextUtils.isEmpty(tmpPlate)) {
                //装载 未尾/去掉
                if (tmpPlate.lastIndexOf("/") == tmpPlate.length() - 1) {
                    busInfos.add(tmpPlate.substring(0, tmpPlate.length() - 1));
                } else {
                    busInfos.add(tmpPlate);
                }
            }
        }

        // Replaces the shortened names that setView put in these labels with the full first and
        // last station names.
        if (null != busLineNames && busLineNames.size() > 0) {
            tv_start_state.setText(busLineNames.get(0));
            tv_end_state.setText(busLineNames.get(busLineNames.size() - 1));
        }
        // The first row is marked 始 with a blue dot, the last 终 with a red one, and the others
        // show position+1. Up to four plates appear on two lines, two per line, and a vehicle
        // count appears from two vehicles up. For example, five vehicles show four plates and
        // "5辆".
        adapter = new CommonAdapter<String>(context, R.layout.item_static_bus, busLineNames) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                if (position == 0) {
                    viewHolder.setVisible(R.id.v_red_print, true);
                    viewHolder.setVisible(R.id.v_green_print, false);
                    viewHolder.setVisible(R.id.v_top, false);
                    viewHolder.setBackgroundRes(R.id.v_red_print, R.drawable.blue_round_shape);
                    viewHolder.setText(R.id.tv_num, "始");
                } else if (position == busLineNames.size() - 1) {
                    viewHolder.setVisible(R.id.v_red_print, true);
                    viewHolder.setVisible(R.id.v_green_print, false);
                    viewHolder.setVisible(R.id.v_top, true);
                    viewHolder.setBackgroundRes(R.id.v_red_print, R.drawable.red_round_shape);
                    viewHolder.setText(R.id.tv_num, "终");
                } else {
                    viewHolder.setVisible(R.id.v_red_print, false);
                    viewHolder.setVisible(R.id.v_green_print, true);
                    viewHolder.setVisible(R.id.v_top, true);
                    viewHolder.setVisible(R.id.v_bottom, true);
                    viewHolder.setText(R.id.tv_num, "" + (position + 1));
                }
                viewHolder.setTextColorRes(R.id.tv_static_name, R.color.text_item_deep_default);
                viewHolder.setTextColorRes(R.id.tv_num, R.color.white);
                viewHolder.setText(R.id.tv_static_name, item);
                List<String> nums = new ArrayList<String>();
                for (int j = 0; j < mdls.size(); j++) {
                    if (item.equals(mdls.get(j).getCurrentStation())) {
                        nums.add(mdls.get(j).getNumberPlate());
                    }
                }
                if (nums.size() > 0) {
                    viewHolder.setVisible(R.id.ll_bus_static, true);
                    if (nums.size() >= 4) {
                        viewHolder.setVisible(R.id.tv_bus_num_1, true);
                        viewHolder.setVisible(R.id.tv_bus_num_2, true);
                        viewHolder.setText(R.id.tv_bus_num_1, nums.get(0) + "/" + nums.get(1));
                        viewHolder.setText(R.id.tv_bus_num_2, nums.get(2) + "/" + nums.get(3));
                    } else if (nums.size() == 3) {
                        viewHolder.setVisible(R.id.tv_bus_num_1, true);
                        viewHolder.setVisible(R.id.tv_bus_num_2, true);
                        viewHolder.setText(R.id.tv_bus_num_1, nums.get(0) + "/" + nums.get(1));
                        viewHolder.setText(R.id.tv_bus_num_2, nums.get(2));

                    } else if (nums.size() == 2) {
                        viewHolder.setVisible(R.id.tv_bus_num_1, true);
                        viewHolder.setVisible(R.id.tv_bus_num_2, true);
                        viewHolder.setText(R.id.tv_bus_num_1, nums.get(0));
                        viewHolder.setText(R.id.tv_bus_num_2, nums.get(1));
                    } else {
                        viewHolder.setVisible(R.id.tv_bus_num_1, true);
                        viewHolder.setVisible(R.id.tv_bus_num_2, false);
                        viewHolder.setText(R.id.tv_bus_num_1, nums.get(0));
                    }
                } else {
                    viewHolder.setVisible(R.id.ll_bus_static, false);
                }
                if (nums.size() > 1) {
                    viewHolder.setVisible(R.id.tv_bus_num, true);
                    viewHolder.setText(R.id.tv_bus_num, nums.size() + "辆");
                } else {
                    viewHolder.setVisible(R.id.tv_bus_num, false);
                }
            }
        };

        list_view.setAdapter(adapter);
        // Row positions equal station marker indexes, because setDate adds one marker per station
        // first, in station order. A tap centres the map at zoom 14, opens that station's popup
        // and sends the panel to its exit position.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                animateMapStatus(busStationItems.get(position).getLatLonPoint().getLatitude(), busStationItems.get(position).getLatLonPoint().getLongitude(), 14);
                allMarkers.get(position).showInfoWindow();
                scroll_down_layout.scrollToExit();
            }
        });
        // Position 0 is skipped, matching the rule setDate uses for index_de.
        if (index_de > 0) {
            list_view.smoothScrollToPosition(index_de);
        }
        scroll_down_layout.setVisibility(View.VISIBLE);
        scroll_down_layout.setToOpen();
    }

    /**
     * Fills the header from the first line item: name, total price, first and last departure times
     * as "HH : MM" or 暂无 when missing. Start and end names longer than six characters are cut to
     * six plus "...", so a nine-character name shows its first six. Null names become blank
     * spaces.
     */
    private void setView(BusLineResult mBusLineResults) {
        // firstBus holds the last-bus time and feeds the 末 label; lastBus holds the first-bus time
        // and feeds 首.
        Date firstBus = mBusLineResults.getBusLines().get(0).getLastBusTime();
        Date lastBus = mBusLineResults.getBusLines().get(0).getFirstBusTime();
        String lastBusContent = "暂无";
        String firstBusContent = "暂无";
        if (firstBus != null) {
            lastBusContent = getTimeContent(firstBus.getHours()) + " : " + getTimeContent(firstBus.getMinutes());
        }
        if (lastBus != null) {
            firstBusContent = getTimeContent(lastBus.getHours()) + " : " + getTimeContent(lastBus.getMinutes());
        }
        String startName = mBusLineResults.getBusLines().get(0).getOriginatingStation();
        String endName = mBusLineResults.getBusLines().get(0).getTerminalStation();
        if (startName != null) {
            if (startName.length() > 6) {
                startName = startName.substring(0, 6) + "...";
            }
        } else {
            startName = "   ";
        }
        if (endName != null) {
            if (endName.length() > 6) {
                endName = endName.substring(0, 6) + "...";
            }
        } else {
            endName = "    ";
        }
        tv_line_name.setText(mLineName);
        tv_line_money.setText("票价 " + mBusLineResults.getBusLines().get(0).getTotalPrice() + "元");
        tv_end_time.setText("末 " + lastBusContent);
        tv_start_time.setText("首 " + firstBusContent);
        // Logs the whole line item as JSON at error level each time the header is filled.
        LogUtil.e("公交信息", JSON.toJSONString(mBusLineResults.getBusLines().get(0)));
        tv_start_state.setText(startName);
        tv_end_state.setText(endName);
    }

    /**
     * Pads 0 to 9 with a leading zero; for example, 7 gives "07" and 45 stays "45", so 7:05 shows
     * as "07 : 05".
     */
    private String getTimeContent(int time) {
        String cxt = time + "";
        if (time >= 0 && time < 10) {
            cxt = "0" + cxt;
        }
        return cxt;
    }

    /**
     * Animates to a point, keeping the current zoom and setting tilt and bearing to 0.
     */
    private void animateMapStatus(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, aMap.getCameraPosition().zoom, 0, 0)), null);
    }

    /**
     * Jumps to a point at the given zoom without animation; the callers here pass 14.
     */
    private void animateMapStatus(double latitude, double longitude, float zoom) {
        LatLng ll = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom));
    }

    /**
     * Zooms out by 0.5 only while the result stays above the map's minimum, so 14 becomes 13.5;
     * near the limit a tap does nothing.
     */
    private void zoomDown() {
        if (aMap.getCameraPosition().zoom > aMap.getMinZoomLevel() + 0.5) {
            // The double is converted to float through its string form.
            float f = Convert2Float((aMap.getCameraPosition().zoom - 0.5) + "");
            aMap.animateCamera(CameraUpdateFactory.zoomTo(f));
        }
    }

    /**
     * Zooms in by 0.5 only while the result stays below the map's maximum, so 14 becomes 14.5.
     */
    private void zoomUp() {
        if (aMap.getCameraPosition().zoom < aMap.getMaxZoomLevel() - 0.5) {
            float f = Convert2Float((aMap.getCameraPosition().zoom + 0.5) + "");
            aMap.animateCamera(CameraUpdateFactory.zoomTo(f));
        }
    }

    /**
     * Parses a float from text and returns 0 when parsing throws.
     */
    public static float Convert2Float(String strFloat) {
        try {
            return Float.valueOf(strFloat);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Adds a station, start or end marker with an empty title and its popup raised by the space_8
     * dimension. The marker and its model go into allMarkers and allMarkermdls at the same index.
     * The returned marker lets setDate open its popup.
     */
    public Marker addOverlay(double lat, double lng, int drawableId) {
        LatLng latlng = new LatLng(lat, lng);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latlng);
        markerOption.title("");
        markerOption.setInfoWindowOffset(0, -(int) getResources().getDimension(R.dimen.space_8));

        markerOption.perspective(true);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromResource(drawableId));

        Marker marker = aMap.addMarker(markerOption);
        allMarkers.add(marker);
        MarkerMDL markerMDL = new MarkerMDL();
        markerMDL.setMarker(marker);
        markerMDL.setLatitude(lat);
        markerMDL.setLongitude(lng);
        markerMDL.setVisible(marker.isVisible());
        markerMDL.setIcon(drawableId);
        allMarkermdls.add(markerMDL);
        return marker;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The last inflated popup; getInfoWindow returns it, so when no branch inflates a new one, the
     * previous view is shown again.
     */
    View view;

    @Override
    public View getInfoWindow(Marker marker) {
        // Station markers get a layout with the station name. Any other marker is looked up among
        // the vehicle markers and gets the station name plus the plates waiting there.
        MarkerMDL markerMDL;
        TextView tv_s1, tv_s2;
        int poi = allMarkers.indexOf(marker);
        if (poi >= 0) {
            markerMDL = allMarkermdls.get(poi);
            if (markerMDL != null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_bus_state_info, null);
                tv_s1 = (TextView) view.findViewById(R.id.tv_bus_state_name);
                // Maps a marker index back to a station. Indexes below the station count are
                // stations, the next is the start marker and maps to station 0, and later ones map
                // to the last station. With 20 stations, 20 gives 0 and 21 gives 19.
                int stationIndex = poi < busStationItems.size() ? poi : (poi == busStationItems.size() ? 0 : busStationItems.size() - 1);
                tv_s1.setText(busStationItems.get(stationIndex).getBusStationName());
            }
        } else {
            poi = allBusMarkers.indexOf(marker);
            // The same index selects the title here and the plates in busInfos, since all three
            // lists follow pos.
            markerMDL = allBusMarkermdls.get(poi);

            if (markerMDL != null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_bus_state_info_2, null);
                tv_s1 = (TextView) view.findViewById(R.id.tv_bus_state_name_1);
                tv_s2 = (TextView) view.findViewById(R.id.tv_bus_state_name_2);
                tv_s1.setText(allBusMarkermdls.get(poi).getTitle());
                tv_s2.setText(busInfos.get(poi));
            }
        }
        return view;
    }

    /**
     * Opens the popup and returns false, which also leaves the map's default click handling in
     * place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onChildScroll(int top) {

        }

        @Override
        public void onScrollProgressChanged(float progress) {
            // The background's alpha falls as progress rises, while the refresh button's alpha
            // rises with it. For example, progress 0.4 gives 102, so the background is 153 and the
            // button 102. Values past 1 are clamped to 255, and at 0 the button is made fully
            // opaque instead of invisible.
            if (progress >= 0) {
                float precent = 255 * progress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                scroll_down_layout.getBackground().setAlpha(255 - (int) precent);
                iv_refresh.setAlpha((int) precent);
                if (precent == 0) {
                    iv_refresh.setAlpha(255);
                }
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            currentStatus.equals(ScrollLayout.Status.EXIT);
        }
    };

}
