/*
 * Plans routes between a start and an end point passed in the intent, in four modes chosen by
 * showFragment: 1 bus, 2 drive, 3 walk, 4 ride. Switching mode starts an asynchronous AMap route
 * search. Its callback keeps up to three paths, fills the option buttons through setShowView, and
 * calls setBtnContent(1). That call highlights the first option and runs choiceMap, which redraws
 * the map overlay, fits the camera and loads the step list into the bottom sheet. Drive mode also
 * fetches nearby parking for the destination; those entries become map markers that choiceMap
 * re-adds after each redraw. Cached results and onClickButton let later taps reuse a search and
 * pass the chosen path's strategy on to NaviActivity.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.BusSearchAdapter;
import com.tordalix.ZHHX.adapter.NewRouteDetailAdapter;
import com.tordalix.ZHHX.adapter.RideRouteDetailAdapter;
import com.tordalix.ZHHX.adapter.TravelRouteDetailAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.HistoryBean;
import com.tordalix.ZHHX.model.MarkerMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.model.SuggestNearParkingMDL;
import com.tordalix.ZHHX.route.DrivingRouteOverlay;
import com.tordalix.ZHHX.route.RideRouteOverlay;
import com.tordalix.ZHHX.route.WalkRouteOverlay;
import com.tordalix.ZHHX.webService.NearPoiWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for every bound view and its own route-search listener;
 * both are registered in initView and initData, so each tap and each search result lands in this
 * class.
 */
public class RouteResultActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Serves as the context for adapters, the loading dialog, RouteSearch and inflated info
     * windows.
     */
    Context context = this;
    TextView tv_bus;
    TextView tv_car;
    TextView tv_travel;
    TextView tv_bic;
    /**
     * v_no_1 to v_no_4 are the underline indicators of the four mode tabs, toggled in
     * changTvColor; v_no_5 and v_no_6 are shown by setShowView only when a second or third option
     * exists.
     */
    View v_no_1;
    View v_no_2;
    View v_no_3;
    View v_no_4;
    View v_no_5;
    View v_no_6;
    /**
     * Up to three option buttons, one per kept path; tapping one selects that path index (1-based)
     * for choiceMap.
     */
    LinearLayout ll_item_1;
    LinearLayout ll_item_2;
    LinearLayout ll_item_3;
    TextView tv_route_time_1;
    TextView tv_route_time_2;
    TextView tv_route_time_3;
    TextView tv_route_distance_1;
    TextView tv_route_distance_2;
    TextView tv_route_distance_3;
    TextView tv_describe_route;
    TextView tv_describe_route_1;
    /**
     * rl_lv holds the bus result list and rl_view the drive/walk/ride panel; changOperte shows
     * exactly one of them for the chosen mode.
     */
    RelativeLayout rl_lv;
    RelativeLayout rl_view;
    RelativeLayout rl_no_date;
    ListView lv_item_bus;
    MapView mp_route;
    RouteSearch routeSearch;
    AMap aMap;
    /**
     * A non-null result means that mode has already been searched, so changOperte redraws from it
     * instead of searching again; each callback stores it only after finding at least one path.
     */
    DriveRouteResult mDriveRouteResult;
    WalkRouteResult mWalkRouteResult;
    RideRouteResult mRideRouteResult;
    BusRouteResult mBusRouteResult;

    /**
     * Bottom sheet whose list_view shows the steps of the selected path, or an empty list in the
     * error state.
     */
    ScrollLayout scroll_down_layout;
    ContentListView list_view;
    RelativeLayout rl_only_text;
    LinearLayout ll_button_list;
    TextView tv_only_one_text;
    RelativeLayout rl_content;
    ImageView iv_top_type;
    ImageView iv_location;
    ImageView iv_add_nearby;
    ImageView iv_re_nearby;
    /***
     * 起始点
     **/
    PoiInfoMDL poi_1;
    /***
     * 终点
     **/
    PoiInfoMDL poi_2;
    /**
     * Mode requested by the caller through the "Scheme" extra; 0 means none was given and the bus
     * default in showFragment stays.
     */
    int defaultCount = 0;
    /**
     * Zero-based index of the path currently drawn, set in choiceMap and read when starting drive
     * navigation to pick that path's strategy.
     */
    int onClickButton = 0;
    /*** 当前城市 **/
    String mCurrentCityName = "珠海";
    /*** 选择切换的方案 添加参数后初始化坐标时会用到 1 公交2驾车3步行4骑行 **/
    int showFragment = 1;
    /**
     * Hold at most the first three paths of the latest result for each mode; their sizes decide
     * how many option buttons appear and whether navigation can start.
     */
    List<DrivePath> drivePaths;
    List<WalkPath> walkPaths;
    List<RidePath> ridePaths;
    /**
     * Index 0 is a header entry named "附近停车场：" and real parking lots start at index 1, so parking
     * entry k matches marker k-1 in allMarkers and allMarkermdls. An empty list means parking has
     * not been fetched or came back empty.
     */
    List<SuggestNearParkingMDL> suggestNearParkingMdls;
    /**
     * Reassigned with a freshly inflated layout each time a parking info window is requested.
     */
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData reads mp_route and the other views
        // that initView binds.
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_route_result);
        setTitle("线路规划");
        initView();
        initData();
        // Forwards the saved state to the MapView; the lifecycle overrides below forward the rest
        // of the lifecycle to it.
        mp_route.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, registers this activity for clicks, and hides all tab indicators and
     * option buttons until a mode is chosen and a search returns.
     */
    private void initView() {
        tv_bus = findViewById(R.id.tv_bus);
        tv_car = findViewById(R.id.tv_car);
        tv_travel = findViewById(R.id.tv_travel);
        tv_bic = findViewById(R.id.tv_bic);
        v_no_1 = findViewById(R.id.v_no_1);
        v_no_2 = findViewById(R.id.v_no_2);
        v_no_3 = findViewById(R.id.v_no_3);
        v_no_4 = findViewById(R.id.v_no_4);
        v_no_5 = findViewById(R.id.v_no_5);
        v_no_6 = findViewById(R.id.v_no_6);
        ll_item_1 = findViewById(R.id.ll_item_1);
        ll_item_2 = findViewById(R.id.ll_item_2);
        ll_item_3 = findViewById(R.id.ll_item_3);
        tv_route_time_1 = findViewById(R.id.tv_route_time_1);
        tv_route_time_2 = findViewById(R.id.tv_route_time_2);
        tv_route_time_3 = findViewById(R.id.tv_route_time_3);
        tv_route_distance_1 = findViewById(R.id.tv_route_distance_1);
        tv_route_distance_2 = findViewById(R.id.tv_route_distance_2);
        tv_route_distance_3 = findViewById(R.id.tv_route_distance_3);
        tv_describe_route = findViewById(R.id.tv_describe_route);
        tv_describe_route_1 = findViewById(R.id.tv_describe_route_1);
        rl_lv = findViewById(R.id.rl_lv);
        rl_view = findViewById(R.id.rl_view);
        rl_no_date = findViewById(R.id.rl_no_date);
        lv_item_bus = findViewById(R.id.lv_item_bus);

        mp_route = findViewById(R.id.mp_route);

        scroll_down_layout = findViewById(R.id.scroll_down_layout);
        list_view = findViewById(R.id.list_view);
        rl_only_text = findViewById(R.id.rl_only_text);
        ll_button_list = findViewById(R.id.ll_button_list);
        tv_only_one_text = findViewById(R.id.tv_only_one_text);
        rl_content = findViewById(R.id.rl_content);
        iv_top_type = findViewById(R.id.iv_top_type);
        iv_location = findViewById(R.id.iv_location);
        iv_add_nearby = findViewById(R.id.iv_add_nearby);
        iv_re_nearby = findViewById(R.id.iv_re_nearby);

        tv_bic.setOnClickListener(this);
        tv_travel.setOnClickListener(this);
        tv_car.setOnClickListener(this);
        tv_bus.setOnClickListener(this);
        ll_item_1.setOnClickListener(this);
        ll_item_2.setOnClickListener(this);
        ll_item_3.setOnClickListener(this);

        tv_describe_route_1.setOnClickListener(this);
        tv_describe_route.setOnClickListener(this);
        iv_top_type.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_add_nearby.setOnClickListener(this);
        iv_re_nearby.setOnClickListener(this);
        tv_only_one_text.setOnClickListener(this);

        // Everything starts hidden; changTvColor shows the active tab's indicator and setShowView
        // shows the option buttons once paths exist.
        v_no_1.setVisibility(View.GONE);
        v_no_2.setVisibility(View.GONE);
        v_no_3.setVisibility(View.GONE);
        v_no_4.setVisibility(View.GONE);
        v_no_5.setVisibility(View.GONE);
        v_no_6.setVisibility(View.GONE);
        ll_item_1.setVisibility(View.GONE);
        ll_item_2.setVisibility(View.GONE);
        ll_item_3.setVisibility(View.GONE);
        scroll_down_layout.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // getExtras() must not be null here, so the caller has to put at least one extra; a
        // missing "Scheme" key reads as 0 from the Bundle.
        defaultCount = getIntent().getExtras().getInt("Scheme");
        // Both points are needed by every search and by every navigation bundle; the keys must
        // match what the calling screen writes.
        poi_1 = (PoiInfoMDL) getIntent().getSerializableExtra("startePoi");
        poi_2 = (PoiInfoMDL) getIntent().getSerializableExtra("endPoi");
        drivePaths = new ArrayList<>();
        walkPaths = new ArrayList<>();
        ridePaths = new ArrayList<>();
        suggestNearParkingMdls = new ArrayList<>();
        // The listener is attached before changOperte below starts the first search, so the first
        // callback reaches this activity.
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
        // Reuses an existing map instance if one is already held, otherwise takes it from the
        // MapView.
        if (aMap == null) {
            aMap = mp_route.getMap();
        }
        //地图操作
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // Example: an extra of 3 makes walking the starting mode; 0 keeps bus.
        if (defaultCount != 0) {
            showFragment = defaultCount;
        }
        // Order: highlight the tab, set the navigation button text, start the search for the mode,
        // then put the bottom sheet into its loading state. The search returns through its
        // callback, which replaces the loading text with the found options or the no-plan message.
        changTvColor(showFragment);
        setNaviImg(showFragment);
        changOperte(showFragment);
        setScalayout();
    }

    /**
     * 设置导航按钮的文字和图标
     *
     * @param index
     */
    private void setNaviImg(int index) {
        // Sets both navigation buttons at start-up only; tab taps in onClick set the same two
        // buttons themselves. For walking this writes "开始导航", while tapping the walk tab writes
        // "跟我走".
        switch (index) {
            case 1:
                //不用设置 默认显示
                break;
            case 2:
                tv_describe_route.setText("开始导航");
                setTextDrawable(getResources().getDrawable(R.mipmap.ic_navi_text), tv_describe_route);
                tv_describe_route_1.setText("开始导航");
                setTextDrawable(getResources().getDrawable(R.mipmap.ic_navi_text), tv_describe_route_1);
                break;
            case 3:
                tv_describe_route.setText("开始导航");
                setTextDrawable(getResources().getDrawable(R.mipmap.ic_walk_route), tv_describe_route);
                tv_describe_route_1.setText("开始导航");
                setTextDrawable(getResources().getDrawable(R.mipmap.ic_walk_route), tv_describe_route_1);
                break;
            case 4:
                tv_describe_route.setText("开始导航");
                setTextDrawable(getResources().getDrawable(R.mipmap.ic_ride_route), tv_describe_route);
                tv_describe_route_1.setText("开始导航");
                setTextDrawable(getResources().getDrawable(R.mipmap.ic_ride_route), tv_describe_route_1);
                break;
        }
    }

    /**
     * 初始化下拉控件
     */
    private void setScalayout() {
        // The single-text row shows the loading message while the option button row stays hidden
        // until setShowView decides how many options exist.
        rl_only_text.setVisibility(View.VISIBLE);
        ll_button_list.setVisibility(View.GONE);
        tv_only_one_text.setText("正在加载中···");
        // The sheet can travel from 0 to 220dp, and its exit position is also 220dp, so the exit
        // state is the fully pulled-down position.
        scroll_down_layout.setMinOffset(0); //最小距离
        scroll_down_layout.setMaxOffset(SystemUtil.dip2px(this, 220)); //最大距离
        scroll_down_layout.setExitOffset(SystemUtil.dip2px(this, 220));
        scroll_down_layout.setIsSupportExit(true);    //是否支持下拉关闭
        scroll_down_layout.setAllowHorizontalScroll(true); //是否允许横向移动
        scroll_down_layout.setOnScrollChangedListener(mOnScrollChangedListener);

        // Starts pulled down with a transparent background; mOnScrollChangedListener raises the
        // opacity as the sheet moves up.
        scroll_down_layout.setToExit();
        scroll_down_layout.getBackground().setAlpha(0); //0~255透明度值
    }

    /**
     * 初始化四种方案数据
     *
     * @param index
     */
    private void changOperte(int index) {
        // For each mode it shows the right panel and then either starts a search (no cached
        // result) or redraws from the cached result. Index values outside 1 to 4 do nothing.
        switch (index) {
            case 1:
                if (rl_lv.getVisibility() == View.GONE) {
                    rl_lv.setVisibility(View.VISIBLE);
                }
                if (rl_view.getVisibility() == View.VISIBLE) {
                    rl_view.setVisibility(View.GONE);
                }
                // Bus results are shown once in lv_item_bus; returning to the bus tab with a
                // cached result only re-shows that list and starts no search.
                if (mBusRouteResult == null) {
                    LatLonPoint mStartPoint = new LatLonPoint(poi_1.getLatitude(), poi_1.getLongitude());
                    LatLonPoint mEndPoint = new LatLonPoint(poi_2.getLatitude(), poi_2.getLongitude());
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            mStartPoint, mEndPoint);
                    // 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
                    RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, mCurrentCityName, 0);
                    routeSearch.calculateBusRouteAsyn(query);
                    // Closed by DialogHelper.endLoading in onBusRouteSearched, whatever the
                    // outcome.
                    DialogHelper.showLoading(context, "");
                }
                break;
            case 2:
                if (rl_lv.getVisibility() == View.VISIBLE) {
                    rl_lv.setVisibility(View.GONE);
                }
                if (rl_view.getVisibility() == View.GONE) {
                    rl_view.setVisibility(View.VISIBLE);
                }
                // Parking is fetched around the destination, not the start. Because
                // OnHttpTaskComplete clears the list when only the header was added, an empty
                // parking answer leaves the list empty and the next visit to the drive tab asks
                // again.
                if (suggestNearParkingMdls.size() == 0) {
                    DialogHelper.showLoading(context, "");
                    doRequest(NearPoiWS.getSuggestNearParking, NearPoiWS.getSuggestNearParkingParams(poi_2.getLatitude() + "", poi_2.getLongitude() + ""), NearPoiWS.getSuggestNearParking);
                }
                if (mDriveRouteResult == null) {
                    LatLonPoint mStartPoint = new LatLonPoint(poi_1.getLatitude(), poi_1.getLongitude());
                    LatLonPoint mEndPoint = new LatLonPoint(poi_2.getLatitude(), poi_2.getLongitude());
                    // Removes the previous mode's drawing before the new drive search; the
                    // callback clears the map again before drawing the chosen route.
                    aMap.clear();
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            mStartPoint, mEndPoint);
                    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5, null,
                            null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    routeSearch.calculateDriveRouteAsyn(query);
                    DialogHelper.showLoading(context, "");
                } else {
                    // Redraw from cache: setBtnContent(1) selects and draws the first path,
                    // setShowView refills the option labels, and the step list is set to the first
                    // path. The cached result is stored only when it has at least one path, so
                    // index 0 exists.
                    setBtnContent(1);
                    setShowView(drivePaths.size());
                    setCarDetailList(mDriveRouteResult.getPaths().get(0));
                }
                break;
            case 3:
                if (rl_lv.getVisibility() == View.VISIBLE) {
                    rl_lv.setVisibility(View.GONE);
                }
                if (rl_view.getVisibility() == View.GONE) {
                    rl_view.setVisibility(View.VISIBLE);
                }
                // Same flow as driving but without a parking request; walk mode never adds parking
                // markers.
                if (mWalkRouteResult == null) {
                    LatLonPoint mStartPoint = new LatLonPoint(poi_1.getLatitude(), poi_1.getLongitude());
                    LatLonPoint mEndPoint = new LatLonPoint(poi_2.getLatitude(), poi_2.getLongitude());
                    aMap.clear();
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            mStartPoint, mEndPoint);
                    RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0); // 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
                    routeSearch.calculateWalkRouteAsyn(query);
                    DialogHelper.showLoading(context, "");
                } else {
                    setBtnContent(1);
                    setShowView(walkPaths.size());
                    setWalkDetailList(mWalkRouteResult.getPaths().get(0));
                }
                break;
            case 4:
                if (rl_lv.getVisibility() == View.VISIBLE) {
                    rl_lv.setVisibility(View.GONE);
                }
                if (rl_view.getVisibility() == View.GONE) {
                    rl_view.setVisibility(View.VISIBLE);
                }
                // Same flow as walking for riding.
                if (mRideRouteResult == null) {
                    LatLonPoint mStartPoint = new LatLonPoint(poi_1.getLatitude(), poi_1.getLongitude());
                    LatLonPoint mEndPoint = new LatLonPoint(poi_2.getLatitude(), poi_2.getLongitude());
                    aMap.clear();
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            mStartPoint, mEndPoint);
                    RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0); // 第一个参数表示路径规划的起点和终点，第二个参数表示骑行模式
                    routeSearch.calculateRideRouteAsyn(query);
                    DialogHelper.showLoading(context, "");
                } else {
                    setBtnContent(1);
                    setShowView(ridePaths.size());
                    setRideDetailList(mRideRouteResult.getPaths().get(0));
                }
                break;
        }
    }

    @Override
    public void OnHttpTaskComplete(String data, String serviceCode) {
        // Each response closes the loading dialog before parsing, whether or not its status is
        // good.
        super.OnHttpTaskComplete(data, serviceCode);
        DialogHelper.endLoading();
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            // Only the parking service code is handled here; other successful responses are
            // ignored.
            if (serviceCode.equals(NearPoiWS.getSuggestNearParking)) {
                // The header entry goes first so that parking lots occupy indices 1 onward, the
                // layout that NewRouteDetailAdapter and the marker lookups rely on.
                SuggestNearParkingMDL suggestNearParkingMDL = new SuggestNearParkingMDL();
                suggestNearParkingMDL.setName("附近停车场：");
                suggestNearParkingMdls.add(suggestNearParkingMDL);
                suggestNearParkingMdls.addAll(FastJsonUtils.parseDataArrayJSON(jsonObject, SuggestNearParkingMDL.class));
                // A size of 1 means only the header is present, i.e. no parking came back;
                // clearing it lets changOperte refetch later, and no markers or map listeners are
                // set.
                if (suggestNearParkingMdls.size() == 1) {
                    suggestNearParkingMdls.clear();
                    return;
                }
                // Starts at 1 to skip the header. getX is passed as longitude and getY as
                // latitude, so entry i becomes marker i-1.
                for (int i = 1; i < suggestNearParkingMdls.size(); i++) {
                    addMarker(suggestNearParkingMdls.get(i).getX(), suggestNearParkingMdls.get(i).getY());
                }
                // Builds a custom info window for parking markers; any other marker (location < 0)
                // gets null, leaving the map's default window.
                aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // The marker's position in allMarkers plus one gives its parking entry,
                        // because of the header at index 0; e.g. marker 0 shows entry 1.
                        int location = allMarkers.indexOf(marker);
                        if (location >= 0) {
                            view = LayoutInflater.from(context).inflate(R.layout.view_detail_mes_park, null);
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            TextView tv_totle = view.findViewById(R.id.tv_totle);
                            TextView tv_can_useful = view.findViewById(R.id.tv_can_useful);
                            SuggestNearParkingMDL sugMdl = suggestNearParkingMdls.get(location + 1);
                            tv_title.setText(sugMdl.getName());
                            // The variable totle holds the available count and available holds the
                            // capacity; each falls back to "0" when the server omits it, and the
                            // text labels match the real values.
                            String totle = sugMdl.getAvailable();
                            if (null == totle) {
                                totle = "0";
                            }
                            String available = sugMdl.getCapacity();
                            if (null == available) {
                                available = "0";
                            }
                            tv_totle.setText("共有车位：" + available);
                            tv_can_useful.setText("可用车位：" + totle);
                            return view;
                        } else {
                            return null;
                        }
                    }
                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
                // Tapping a parking marker opens its info window; returning false leaves the map's
                // default click handling in place.
                aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        int location = allMarkers.indexOf(marker);
                        if (location >= 0){
                            allMarkers.get(location).showInfoWindow();
                        }
                        return false;
                    }
                });
            }
        } else {
            showErrorToast(jsonObject);
        }
    }

    /**
     * Parallel lists filled in the same order by addMarker: position k in each belongs to parking
     * entry k+1. setMarker rebuilds both after the map is cleared.
     */
    List<Marker> allMarkers = new ArrayList<>();
    List<MarkerMDL> allMarkermdls = new ArrayList<>();

    /**
     * Takes longitude first and latitude second, but LatLng wants latitude first, hence the
     * swapped order in the constructor call. A null or non-numeric string makes Double.parseDouble
     * throw.
     */
    private MarkerMDL addMarker(String longitude, String latitude) {
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        // Empty title and snippet are enough, because the custom InfoWindowAdapter builds all the
        // text from the parking entry.
        markerOptions.title("").snippet("");
        markerOptions.perspective(true);
        markerOptions.draggable(true);
        markerOptions.setInfoWindowOffset(0, -10);
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_park_indication_point_usually));
        // The map returns the Marker object that allMarkers.indexOf later matches against in the
        // info window and click callbacks.
        Marker marker = aMap.addMarker(markerOptions);
        allMarkers.add(marker);
        MarkerMDL markerMDL = new MarkerMDL();
        markerMDL.setMarker(marker);
        markerMDL.setLatitude(Double.parseDouble(latitude));
        markerMDL.setLongitude(Double.parseDouble(longitude));
        // The model keeps the marker together with its coordinates, visibility and icon, so clicks
        // from the step list can reach the marker by index.
        markerMDL.setVisible(marker.isVisible());
        markerMDL.setIcon(R.mipmap.ic_park_indication_point_usually);
        allMarkermdls.add(markerMDL);
        return markerMDL;
    }

    private void setRideDetailList(RidePath ridepath) {
        // Replaces the bottom-sheet list with the ride steps of the given path.
        RideRouteDetailAdapter mAdapter = new RideRouteDetailAdapter(context, ridepath.getSteps());
        list_view.setAdapter(mAdapter);
    }

    /**
     * 初始化步行数据
     */
    private void setWalkDetailList(WalkPath walkPath) {
        // Replaces the bottom-sheet list with the walk steps of the given path.
        TravelRouteDetailAdapter mAdapter = new TravelRouteDetailAdapter(context, walkPath.getSteps());
        list_view.setAdapter(mAdapter);
    }

    private void setCarDetailList(DrivePath drivePath) {
        // The drive adapter also gets the parking list, header entry included, so it can show
        // parking rows next to the steps.
        NewRouteDetailAdapter mAdapter = new NewRouteDetailAdapter(context, drivePath.getSteps(), suggestNearParkingMdls);
        list_view.setAdapter(mAdapter);
        mAdapter.setOnAdapterListening(new NewRouteDetailAdapter.OnClickListening() {
            @Override
            public void clickListening(int parkType) {
                // parkType indexes suggestNearParkingMdls, so its marker sits one place lower in
                // allMarkermdls; e.g. parkType 2 centres the map on entry 2 at zoom 15 and opens
                // the info window of marker 1. The sheet is pulled down first so the map is
                // visible.
                if (parkType >= 0) {
                    scroll_down_layout.setToExit();
                    animateMapStatus(Double.parseDouble(suggestNearParkingMdls.get(parkType).getY()), Double.parseDouble(suggestNearParkingMdls.get(parkType).getX()), 15);
                    allMarkermdls.get(parkType-1).showInfoWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Mode tabs react only when the tapped mode differs from the current one, so tapping the
        // active tab neither searches nor redraws.
        switch (v.getId()) {
            case R.id.tv_bus:
                if (showFragment != 1) {
                    showFragment = 1;
                    changTvColor(showFragment);
                    changOperte(showFragment);
                }
                break;
            case R.id.tv_car:
                // Example: on the bus tab, tapping the car tab sets showFragment to 2, highlights
                // it, starts or reuses the drive search and relabels both navigation buttons.
                if (showFragment != 2) {
                    showFragment = 2;
                    changTvColor(showFragment);
                    changOperte(showFragment);
                    tv_describe_route.setText("开始导航");
                    setTextDrawable(getResources().getDrawable(R.mipmap.ic_navi_text), tv_describe_route);
                    tv_describe_route_1.setText("开始导航");
                    setTextDrawable(getResources().getDrawable(R.mipmap.ic_navi_text), tv_describe_route_1);
                }
                break;
            case R.id.tv_travel:
                if (showFragment != 3) {
                    showFragment = 3;
                    changTvColor(showFragment);
                    changOperte(showFragment);
                    tv_describe_route.setText("跟我走");
                    setTextDrawable(getResources().getDrawable(R.mipmap.ic_walk_route), tv_describe_route);
                    tv_describe_route_1.setText("跟我走");
                    setTextDrawable(getResources().getDrawable(R.mipmap.ic_walk_route), tv_describe_route_1);
                }
                break;
            case R.id.tv_bic:
                if (showFragment != 4) {
                    showFragment = 4;
                    changTvColor(showFragment);
                    changOperte(showFragment);
                    tv_describe_route.setText("开始导航");
                    setTextDrawable(getResources().getDrawable(R.mipmap.ic_ride_route), tv_describe_route);
                    tv_describe_route_1.setText("开始导航");
                    setTextDrawable(getResources().getDrawable(R.mipmap.ic_ride_route), tv_describe_route_1);
                }
                break;
            // Starts NaviActivity for the current mode when paths exist, otherwise shows a no-data
            // toast; bus mode does nothing. The "type" extra uses its own numbering: 1 drive, 2
            // walk, 3 ride, not the showFragment values 2, 3, 4.
            case R.id.tv_describe_route:
                switch (showFragment) {
                    case 1:
                        break;
                    case 2:
                        if (drivePaths != null && drivePaths.size() > 0) {
                            // The strategy text of the selected path is mapped to the "stratgy"
                            // value: "时间最短" gives 4, "距离最短" gives 2, "费用最低" gives 1, and any other
                            // text leaves 0.
                            int state = 0;
                            if (drivePaths != null && drivePaths.size() > 0) {
                                if (drivePaths.get(onClickButton).getStrategy().equals("时间最短")) {
                                    state = 4;
                                } else if (drivePaths.get(onClickButton).getStrategy().equals("距离最短")) {
                                    state = 2;
                                } else if (drivePaths.get(onClickButton).getStrategy().equals("费用最低")) {
                                    state = 1;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putDouble("strLat", poi_1.getLatitude());
                                bundle.putDouble("strLon", poi_1.getLongitude());
                                bundle.putDouble("endLat", poi_2.getLatitude());
                                bundle.putDouble("endLon", poi_2.getLongitude());
                                bundle.putInt("type", 1);
                                bundle.putInt("stratgy", state);
                                openActivity(NaviActivity.class, bundle);
                            }
                        } else {
                            showShortToast("暂无数据···");
                        }
                        break;
                    case 3:
                        if (walkPaths != null && walkPaths.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("strLat", poi_1.getLatitude());
                            bundle.putDouble("strLon", poi_1.getLongitude());
                            bundle.putDouble("endLat", poi_2.getLatitude());
                            bundle.putDouble("endLon", poi_2.getLongitude());
                            bundle.putInt("type", 2);
                            openActivity(NaviActivity.class, bundle);
                        } else {
                            showShortToast("暂无数据···");
                        }
                        break;
                    case 4:
                        if (ridePaths != null && ridePaths.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("strLat", poi_1.getLatitude());
                            bundle.putDouble("strLon", poi_1.getLongitude());
                            bundle.putDouble("endLat", poi_2.getLatitude());
                            bundle.putDouble("endLon", poi_2.getLongitude());
                            bundle.putInt("type", 3);
                            openActivity(NaviActivity.class, bundle);
                        } else {
                            showShortToast("暂无数据···");
                        }
                        break;
                }

                break;
            // Same navigation start as tv_describe_route, except that driving always passes a
            // "stratgy" of 0 instead of reading the selected path's strategy.
            case R.id.tv_describe_route_1:
                switch (showFragment) {
                    case 1:
                        break;
                    case 2:
                        if (drivePaths != null && drivePaths.size() > 0) {
                            int state = 0;
                            if (drivePaths != null && drivePaths.size() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putDouble("strLat", poi_1.getLatitude());
                                bundle.putDouble("strLon", poi_1.getLongitude());
                                bundle.putDouble("endLat", poi_2.getLatitude());
                                bundle.putDouble("endLon", poi_2.getLongitude());
                                bundle.putInt("type", 1);
                                bundle.putInt("stratgy", state);
                                openActivity(NaviActivity.class, bundle);
                            }
                        } else {
                            showShortToast("暂无数据···");
                        }
                        break;
                    case 3:
                        if (walkPaths != null && walkPaths.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("strLat", poi_1.getLatitude());
                            bundle.putDouble("strLon", poi_1.getLongitude());
                            bundle.putDouble("endLat", poi_2.getLatitude());
                            bundle.putDouble("endLon", poi_2.getLongitude());
                            bundle.putInt("type", 2);
                            openActivity(NaviActivity.class, bundle);
                        } else {
                            showShortToast("暂无数据···");
                        }
                        break;
                    case 4:
                        if (ridePaths != null && ridePaths.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("strLat", poi_1.getLatitude());
                            bundle.putDouble("strLon", poi_1.getLongitude());
                            bundle.putDouble("endLat", poi_2.getLatitude());
                            bundle.putDouble("endLon", poi_2.getLongitude());
                            bundle.putInt("type", 3);
                            openActivity(NaviActivity.class, bundle);
                        } else {
                            showShortToast("暂无数据···");
                        }
                        break;
                }
                break;
            // Selects option 1; setBtnContent restyles the buttons and also calls choiceMap with
            // the same index, so the route is drawn by both calls.
            case R.id.ll_item_1:
                choiceMap(1);
                setBtnContent(1);
                break;
            case R.id.ll_item_2:
                choiceMap(2);
                setBtnContent(2);
                break;
            case R.id.ll_item_3:
                choiceMap(3);
                setBtnContent(3);
                break;
            // No action for this icon; only mOnScrollChangedListener changes its image.
            case R.id.iv_top_type:
                break;
            case R.id.iv_location:
                // The shared current location can be null before a position is known, in which
                // case the tap is ignored; otherwise the map jumps there at zoom 14.
                if (CurrApplication.mloction != null) {
                    animateMapStatus(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude(), 14);
                }
                break;
            case R.id.iv_add_nearby:
                zoomUp();
                break;
            case R.id.iv_re_nearby:
                zoomDown();
                break;
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
     * minimum size first; the text keeps only this left icon and loses any others.
     */
    private void setTextDrawable(Drawable leftDrawable, TextView textView) {
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable
                .getMinimumHeight());
        textView.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * Animates to the point while keeping the current zoom and resetting tilt and bearing to 0;
     * used for the empty-result view.
     */
    private void animateMapStatus(double latitude, double longitude) {
        LatLng location = new LatLng(latitude, longitude);
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                location, aMap.getCameraPosition().zoom, 0, 0)), null);
    }

    /**
     * Jumps without animation to the point at the given zoom level.
     */
    private void animateMapStatus(double latitude, double longitude, float level) {
        LatLng location = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, level));
    }

    /**
     * Steps out by 0.5 only when that stays above the map's minimum zoom plus 0.5; e.g. with a
     * minimum of 3, zoom 3.4 is left alone and zoom 14.0 becomes 13.5.
     */
    private void zoomDown() {
        if (aMap.getCameraPosition().zoom > (aMap.getMinZoomLevel() + 0.5)) {
            // The double result is turned into a float through its string form; a parse failure
            // would give 0f from Convert2Float.
            float zoom = Convert2Float((aMap.getCameraPosition().zoom - 0.5 + ""));
            aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /**
     * Mirror of zoomDown: steps in by 0.5 only while the zoom is below the maximum minus 0.5.
     */
    private void zoomUp() {
        if (aMap.getCameraPosition().zoom < (aMap.getMaxZoomLevel() - 0.5)) {
            float zoom = Convert2Float((aMap.getCameraPosition().zoom + 0.5 + ""));
            aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    //判断是否是标准float类型 并转换为float类型
    public static float Convert2Float(String val) {
        // Any exception, including a malformed or null string, is swallowed and 0f is returned.
        try {
            return Float.valueOf(val).floatValue();
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 改变四个顶部字体颜色
     *
     * @param i
     */
    private void changTvColor(int i) {
        // Resets all four tabs to blue text with no indicator, then marks only the chosen one; a
        // value outside 1 to 4 leaves every tab unmarked.
        tv_bus.setTextColor(getResources().getColor(R.color.text_choice_blue));
        tv_car.setTextColor(getResources().getColor(R.color.text_choice_blue));
        tv_bic.setTextColor(getResources().getColor(R.color.text_choice_blue));
        tv_travel.setTextColor(getResources().getColor(R.color.text_choice_blue));
        v_no_1.setVisibility(View.GONE);
        v_no_2.setVisibility(View.GONE);
        v_no_3.setVisibility(View.GONE);
        v_no_4.setVisibility(View.GONE);
        switch (i) {
            case 1:
                tv_bus.setTextColor(getResources().getColor(R.color.white));
                v_no_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_car.setTextColor(getResources().getColor(R.color.white));
                v_no_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_travel.setTextColor(getResources().getColor(R.color.white));
                v_no_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_bic.setTextColor(getResources().getColor(R.color.white));
                v_no_4.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to receive the activity's resume, pause, save and destroy calls to
        // manage its own rendering and state.
        mp_route.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mp_route.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mp_route.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mp_route.onDestroy();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // The dialog is closed first so it never stays up, even on errors. A failed or empty bus
        // search leaves mBusRouteResult null, so the next visit to the bus tab searches again.
        DialogHelper.endLoading();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // 显示公交路线
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Cached only when at least one path exists, which is what lets changOperte
                    // skip later searches.
                    mBusRouteResult = result;
                    rl_no_date.setVisibility(View.GONE);
                    lv_item_bus.setVisibility(View.VISIBLE);
                    final BusSearchAdapter busSearchAdapter = new BusSearchAdapter(context, mBusRouteResult);
                    lv_item_bus.setAdapter(busSearchAdapter);
                    // A list position is also a path index into the result, since BusSearchAdapter
                    // is built from that same result.
                    lv_item_bus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // TextActivity receives the tapped path, the whole result and the
                            // position as extras.
                            Intent intent = new Intent(context.getApplicationContext(), TextActivity.class);
                            intent.putExtra("bus_path", mBusRouteResult.getPaths().get(position));
                            intent.putExtra("bus_result", mBusRouteResult);
                            Bundle Bundle=new Bundle();
                            Bundle.putInt("position",position);
                            intent.putExtras(Bundle);
                            intent.addFlags(Intent
                                    .FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // An empty path list shows the no-data panel in place of the bus list.
                    rl_no_date.setVisibility(View.VISIBLE);
                    lv_item_bus.setVisibility(View.GONE);
                    showShortToast("对不起，没有索引到相关数据！");
                }
            } else {
                showShortToast("对不起，没有搜索到相关数据！");
            }
        } else {
            showShortToast("对不起，搜索出现问题，请稍后再试！");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The map is cleared before the error code is checked, so a failed search leaves the map
        // empty apart from the error view.
        DialogHelper.endLoading();
        aMap.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                if (result != null) {
                    if (result.getPaths() != null) {
                        // Cleared before the size check so an empty result does not leave old
                        // paths behind; the early return then leaves mDriveRouteResult unchanged.
                        drivePaths.clear();
                        if (result.getPaths().size() == 0) {
                            setAbnormalView();
                            return;
                        }
                        // At most three paths are kept, one per option button; e.g. 5 returned
                        // paths keep indices 0 to 2, and 2 returned paths keep both.
                        if (result.getPaths().size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                drivePaths.add(result.getPaths().get(i));
                            }
                        } else {
                            for (int i = 0; i < result.getPaths().size(); i++) {
                                drivePaths.add(result.getPaths().get(i));
                            }
                        }
                        setShowView(drivePaths.size());
                        // Must be stored before setBtnContent, because choiceMap reads the paths,
                        // start and target from this field.
                        mDriveRouteResult = result;
                        // choiceMap clears the whole map before drawing the route and puts the
                        // parking markers back on top afterwards.
                        setBtnContent(1);
                    }
                } else {
                    setAbnormalView();
                }
            } catch (Exception e) {
                showShortToast("查询失败，请稍后再试！");
                setAbnormalView();
            }
        } else {
            showShortToast("查询失败，请稍后再试！");
            setAbnormalView();
        }
    }

    /**
     * Same handling as onDriveRouteSearched for walking, but choiceMap draws no parking markers in
     * this mode.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        DialogHelper.endLoading();
        aMap.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                if (result != null) {
                    if (result.getPaths() != null) {
                        walkPaths.clear();
                        if (result.getPaths().size() == 0) {
                            setAbnormalView();
                            return;
                        }

                        if (result.getPaths().size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                walkPaths.add(result.getPaths().get(i));
                            }
                        } else {
                            for (int i = 0; i < result.getPaths().size(); i++) {
                                walkPaths.add(result.getPaths().get(i));
                            }
                        }
                        setShowView(walkPaths.size());
                        mWalkRouteResult = result;
                        setBtnContent(1);
                    }
                } else {
                    setAbnormalView();
                }
            } catch (Exception e) {
                showShortToast("查询失败，请稍后再试！");
                setAbnormalView();
            }
        } else {
            showShortToast("查询失败，请稍后再试！");
            setAbnormalView();
        }
    }

    /**
     * Same handling as onDriveRouteSearched for riding, also without parking markers.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        DialogHelper.endLoading();
        aMap.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                if (result != null) {
                    if (result.getPaths() != null) {
                        ridePaths.clear();
                        if (result.getPaths().size() == 0) {
                            setAbnormalView();
                            return;
                        }

                        if (result.getPaths().size() >= 3) {
                            for (int i = 0; i < 3; i++) {
                                ridePaths.add(result.getPaths().get(i));
                            }
                        } else {
                            for (int i = 0; i < result.getPaths().size(); i++) {
                                ridePaths.add(result.getPaths().get(i));
                            }
                        }
                        setShowView(ridePaths.size());
                        mRideRouteResult = result;
                        setBtnContent(1);
                    }
                } else {
                    setAbnormalView();
                }
            } catch (Exception e) {
                showShortToast("查询失败，请稍后再试！");
                setAbnormalView();
            }
        } else {
            showShortToast("查询失败，请稍后再试！");
            setAbnormalView();
        }
    }

    /**
     * 设置当前的Marker
     */
    private void setMarker() {
        // Runs right after aMap.clear in choiceMap, so the old Marker objects are already gone
        // from the map. Both lists are emptied and rebuilt from parking index 1, keeping the k to
        // k+1 mapping; with only a header or no parking, nothing changes.
        if (suggestNearParkingMdls.size() > 1) {
            allMarkers.clear();
            allMarkermdls.clear();
            for (int i = 1; i < suggestNearParkingMdls.size(); i++) {
                addMarker(suggestNearParkingMdls.get(i).getX(), suggestNearParkingMdls.get(i).getY());
            }
        }
    }

    /**
     * 设置 error界面
     */
    private void setAbnormalView() {
        // Error state: hide the option buttons, show "没有合适的方案", pull the sheet down, empty the
        // step list and move the map to the user's location.
        ll_button_list.setVisibility(View.GONE);
        rl_only_text.setVisibility(View.VISIBLE);
        tv_only_one_text.setText("没有合适的方案");
        scroll_down_layout.scrollToExit();
        setContentListIsNull();
        setNullDateMap();

    }

    /**
     * 设置空白页地图
     */
    private void setNullDateMap() {
        // Without a known location the map stays where it is; any exception while moving the
        // camera is swallowed.
        try {
            if (CurrApplication.mloction != null) {
                animateMapStatus(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude());
            }
        } catch (Exception e) {
        }
    }

    private void setContentListIsNull() {
        // An adapter over an empty list with an empty convert, used only to blank the step list.
        List<HistoryBean> historyBeans = new ArrayList<>();
        CommonAdapter mAdapter = new CommonAdapter<HistoryBean>(context, R.layout.item_change_line_history, historyBeans) {
            @Override
            protected void convert(ViewHolder holder, HistoryBean json, int id) {

            }

        };
        list_view.setAdapter(mAdapter);
    }

    /**
     * count is the number of kept paths. Everything is hidden first, then the blocks below add up:
     * 3 shows all three buttons, 2 shows the first two, 1 shows the single-text row, and 0 leaves
     * all hidden. In bus mode only visibility changes.
     */
    private void setShowView(int count) {
        ll_item_1.setClickable(true);
        ll_item_1.setVisibility(View.GONE);
        ll_item_2.setVisibility(View.GONE);
        ll_item_3.setVisibility(View.GONE);
        v_no_5.setVisibility(View.GONE);
        v_no_6.setVisibility(View.GONE);
        if (count == 3) {
            ll_item_3.setVisibility(View.VISIBLE);
            v_no_6.setVisibility(View.VISIBLE);
            ll_button_list.setVisibility(View.VISIBLE);
            rl_only_text.setVisibility(View.GONE);
            switch (showFragment) {
                case 1:
                    break;
                case 2:
                    tv_route_time_3.setText(strToTime(drivePaths.get(2).getDuration()));
                    // Distance is metres divided by 1000 and rounded up, and the double prints
                    // with a decimal; e.g. 2345 m gives 2.345, ceiled to 3.0, shown as "3.0公里".
                    tv_route_distance_3.setText(Math.ceil(drivePaths.get(2).getDistance() / 1000f) + "公里");

                    break;
                case 3:
                    tv_route_time_3.setText(strToTime(walkPaths.get(2).getDuration()));
                    tv_route_distance_3.setText(Math.ceil(walkPaths.get(2).getDistance() / 1000f) + "公里");

                    break;
                case 4:
                    tv_route_time_3.setText(strToTime(ridePaths.get(2).getDuration()));
                    tv_route_distance_3.setText(Math.ceil(ridePaths.get(2).getDistance() / 1000f) + "公里");

                    break;
            }
        }
        // Also runs when count is 3, so the first two buttons are filled in that case too.
        if (count > 1) {
            ll_item_1.setVisibility(View.VISIBLE);
            ll_item_2.setVisibility(View.VISIBLE);
            v_no_5.setVisibility(View.VISIBLE);
            ll_button_list.setVisibility(View.VISIBLE);
            rl_only_text.setVisibility(View.GONE);
            tv_route_distance_1.setVisibility(View.VISIBLE);
            switch (showFragment) {
                case 1:
                    break;
                case 2:
                    tv_route_time_2.setText(strToTime(drivePaths.get(1).getDuration()));
                    tv_route_distance_2.setText(Math.ceil(drivePaths.get(1).getDistance() / 1000f) + "公里");
                    tv_route_time_1.setText(strToTime(drivePaths.get(0).getDuration()));
                    tv_route_distance_1.setText(Math.ceil(drivePaths.get(0).getDistance() / 1000f) + "公里");

                    break;
                case 3:
                    tv_route_time_2.setText(strToTime(walkPaths.get(1).getDuration()));
                    tv_route_distance_2.setText(Math.ceil(walkPaths.get(1).getDistance() / 1000f) + "公里");
                    tv_route_time_1.setText(strToTime(walkPaths.get(0).getDuration()));
                    tv_route_distance_1.setText(Math.ceil(walkPaths.get(0).getDistance() / 1000f) + "公里");
                    break;
                case 4:
                    tv_route_time_2.setText(strToTime(ridePaths.get(1).getDuration()));
                    tv_route_distance_2.setText(Math.ceil(ridePaths.get(1).getDistance() / 1000f) + "公里");
                    tv_route_time_1.setText(strToTime(ridePaths.get(0).getDuration()));
                    tv_route_distance_1.setText(Math.ceil(ridePaths.get(0).getDistance() / 1000f) + "公里");
                    break;
            }
        }
        if (count == 1) {
            ll_button_list.setVisibility(View.GONE);
            rl_only_text.setVisibility(View.VISIBLE);
            tv_only_one_text.setVisibility(View.VISIBLE);
            switch (showFragment) {
                case 1:
                    break;
                case 2:
                    // Duration and distance share one line separated by spaces; e.g. 1500 s and
                    // 4200 m give "25分钟       5.0公里".
                    tv_only_one_text.setText(strToTime(drivePaths.get(0).getDuration()) + "       " + Math.ceil(drivePaths.get(0).getDistance() / 1000f) + "公里");
                    break;
                case 3:
                    tv_only_one_text.setText(strToTime(walkPaths.get(0).getDuration()) + "       " + Math.ceil(walkPaths.get(0).getDistance() / 1000f) + "公里");
                    break;
                case 4:
                    tv_only_one_text.setText(strToTime(ridePaths.get(0).getDuration()) + "       " + Math.ceil(ridePaths.get(0).getDistance() / 1000f) + "公里");
                    break;
            }
        }
    }


    /**
     * stateType 1 gives a 400dp exit offset and 300dp content height, any other value 250dp and
     * 150dp. The cast needs rl_content's parent to be a LinearLayout, otherwise it throws
     * ClassCastException.
     */
    private void setScollayout(int stateType) {
        if (stateType != 1) {
            scroll_down_layout.setExitOffset(SystemUtil.dip2px(this, 250));
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
            mLayoutParams.height = SystemUtil.dip2px(this, 150);
            rl_content.setLayoutParams(mLayoutParams);
        } else {
            scroll_down_layout.setExitOffset(SystemUtil.dip2px(this, 400));
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
            mLayoutParams.height = SystemUtil.dip2px(this, 300);
            rl_content.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Resets all three option buttons to the plain style, highlights the one at type (1 to 3),
     * then draws that path through choiceMap; other values only reset the styles before choiceMap
     * runs.
     */
    private void setBtnContent(int type) {
        ll_item_1.setBackground(getResources().getDrawable(R.drawable.img_round_retance_shape));
        ll_item_2.setBackground(getResources().getDrawable(R.drawable.img_round_retance_shape));
        ll_item_3.setBackground(getResources().getDrawable(R.drawable.img_round_retance_shape));
        tv_route_time_1.setTextColor(getResources().getColor(R.color.text_deep_default));
        tv_route_time_2.setTextColor(getResources().getColor(R.color.text_deep_default));
        tv_route_time_3.setTextColor(getResources().getColor(R.color.text_deep_default));
        tv_route_distance_1.setTextColor(getResources().getColor(R.color.text_default));
        tv_route_distance_2.setTextColor(getResources().getColor(R.color.text_default));
        tv_route_distance_3.setTextColor(getResources().getColor(R.color.text_default));
        switch (type) {
            case 1:
                tv_route_time_1.setTextColor(getResources().getColor(R.color.white));
                tv_route_distance_1.setTextColor(getResources().getColor(R.color.white));
                ll_item_1.setBackground(getResources().getDrawable(R.drawable.btn_round_retance_blue_shape));
                break;
            case 2:
                tv_route_time_2.setTextColor(getResources().getColor(R.color.white));
                tv_route_distance_2.setTextColor(getResources().getColor(R.color.white));
                ll_item_2.setBackground(getResources().getDrawable(R.drawable.btn_round_retance_blue_shape));
                break;
            case 3:
                tv_route_time_3.setTextColor(getResources().getColor(R.color.white));
                tv_route_distance_3.setTextColor(getResources().getColor(R.color.white));
                ll_item_3.setBackground(getResources().getDrawable(R.drawable.btn_round_retance_blue_shape));
                break;
        }
        choiceMap(type);
    }

    private void choiceMap(int type) {
        // Bus mode has no map overlay, so it does nothing; the other modes need their cached
        // result to be non-null, which holds because this is only reached after a successful
        // search.
        switch (showFragment) {
            case 1:
                break;
            case 2:
                // clear removes everything on the map, parking markers included, before the
                // selected route is drawn; setMarker puts the parking markers back.
                aMap.clear();
                // type is 1-based and indexes the full result list; the kept copy in the field
                // holds the first three of the same list, so the option buttons and these indices
                // match.
                List<DrivePath> drivePaths = mDriveRouteResult.getPaths();
                DrivePath drivePath = drivePaths.get(type - 1);
                // Remembered so that starting navigation can read the strategy of the path now
                // shown.
                onClickButton = type - 1;
                DrivingRouteOverlay mDriveOver = new DrivingRouteOverlay(context,
                        aMap, drivePath, mDriveRouteResult.getStartPos(),
                        mDriveRouteResult.getTargetPos(), null);
                // removeFromMap and then addToMap on the fresh overlay leaves exactly one drawing
                // of this path.
                mDriveOver.removeFromMap();
                mDriveOver.addToMap();
                // The camera is fitted to the route before the step list and the parking markers
                // are set.
                setSreen(drivePath);
                setCarDetailList(drivePath);
                setMarker();
                break;
            case 3:
                aMap.clear();
                List<WalkPath> walkPaths = mWalkRouteResult.getPaths();
                WalkPath walkPath = walkPaths.get(type - 1);
                onClickButton = type - 1;
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(context,
                        aMap, walkPath, mWalkRouteResult.getStartPos(),
                        mWalkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                setSreen(walkPath);
                setWalkDetailList(walkPath);
                break;
            case 4:
                aMap.clear();
                List<RidePath> ridePaths = mRideRouteResult.getPaths();
                RidePath ridePath = ridePaths.get(type - 1);
                onClickButton = type - 1;
                RideRouteOverlay rideOver = new RideRouteOverlay(context, aMap,
                        ridePath, mRideRouteResult.getStartPos(),
                        mRideRouteResult.getTargetPos());
                rideOver.removeFromMap();
                rideOver.addToMap();
                setSreen(ridePath);
                setRideDetailList(ridePath);
                break;
        }
    }

    /**
     * Builds bounds over every polyline point of every step and moves the camera, without
     * animation, so the whole route fits with 30 pixels of padding.
     */
    private void setSreen(DrivePath drivePath) {
        if (drivePath != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < drivePath.getSteps().size(); i++) {
                DriveStep step = drivePath.getSteps().get(i);
                for (int j = 0; j < step.getPolyline().size(); j++) {
                    builder.include(new LatLng(step.getPolyline().get(j).getLatitude(), step.getPolyline().get(j).getLongitude()));
                }
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
        }
    }

    /**
     * Same fitting as the drive overload, over walk steps.
     */
    private void setSreen(WalkPath walkPath) {
        if (walkPath != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < walkPath.getSteps().size(); i++) {
                WalkStep step = walkPath.getSteps().get(i);
                for (int j = 0; j < step.getPolyline().size(); j++) {
                    builder.include(new LatLng(step.getPolyline().get(j).getLatitude(), step.getPolyline().get(j).getLongitude()));
                }
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
        }
    }

    /**
     * Same fitting as the drive overload, over ride steps.
     */
    private void setSreen(RidePath ridePath) {
        if (ridePath != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < ridePath.getSteps().size(); i++) {
                RideStep step = ridePath.getSteps().get(i);
                for (int j = 0; j < step.getPolyline().size(); j++) {
                    builder.include(new LatLng(step.getPolyline().get(j).getLatitude(), step.getPolyline().get(j).getLongitude()));
                }
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
        }
    }

    /**
     * Called with path durations in seconds. Example: 5400 gives hour 1 and minute (5400 - 3600) /
     * 60 = 30, so "1小时30分钟"; 7200 gives "2小时", and anything under 60 gives an empty string.
     */
    public static String strToTime(long distance) {
        int hour = (int) (distance / 3600);
        int minute = (int) (distance - hour * 3600) / 60;
        String message = "";
        if (hour > 0) {
            message += hour + "小时";
        }
        if (minute > 0) {
            message += minute + "分钟";
        }
        return message;
    }

    /**
     * Makes the sheet background more opaque as it rises. Example: progress 0.4 gives 255 × 0.4 =
     * 102 and alpha 255 - 102 = 153. Above 255 (progress over 1) the value is capped, alpha
     * becomes 0 and the down icon shows; otherwise the up icon shows. Negative progress is
     * ignored.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                    iv_top_type.setImageResource(R.mipmap.ic_blue_goto_down);
                } else {
                    iv_top_type.setImageResource(R.mipmap.ic_blue_goto_up);
                }
                scroll_down_layout.getBackground().setAlpha(255 - (int) precent);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // Reaching the exit state runs no extra action.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
            }
        }

        @Override
        public void onChildScroll(int top) {

        }
    };
}
