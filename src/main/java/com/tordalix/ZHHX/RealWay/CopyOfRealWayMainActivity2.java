/*
 * Shows a traffic map: it splits a latitude/longitude range into a grid of tiles, fetches the road
 * sections in each tile from the QueryNearbyRoads web service on a background task, and draws
 * every section as a polyline coloured by speed. onMapLoaded builds the tile grid first and only
 * then registers the camera listener, so onCameraChangeFinish always finds tiles to fetch or draw;
 * section shapes reach the map through imgMapHandler on the UI thread. A long press runs a second
 * radius query around the pressed point and lists the distinct road names in listView, and the
 * video button toggles markers built from the local traffic video table, whose info window
 * reverse-geocodes the camera position. The activity also seeds a default route on first launch
 * and sends a usage record for each menu button.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.bean.RoadSectionBean;
import com.tordalix.ZHHX.RealWay.db.MyRoadDs;
import com.tordalix.ZHHX.RealWay.db.TrafficVideoDS;
import com.tordalix.ZHHX.RealWay.menu2.RealWay_menu2_video;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路况好行主页
 */
public class CopyOfRealWayMainActivity2 extends M2Activity implements
        AMap.OnMapLoadedListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Reverse-geocoding client; it is recreated on every init() call and its results arrive in
     * onRegeocodeSearched, which writes into addr.
     */
    private GeocodeSearch geocoderSearch;
    RelativeLayout mainLayout;
    /**
     * Rows from the local video table, filled once by getList(); a video marker's title is the
     * index of its row here.
     */
    List<HashMap<String, String>> dataList;
    LinearLayout layout1, layout2, layoutLoading;
    RelativeLayout mapRelative;
    ListView listView;
    RoadAdapter adapter;
    /**
     * Measured size of mapRelative, captured once by the pre-draw listener in initUI().
     */
    private int MAP_WIDTH, MAP_HEIGHT;
    boolean mapIsMove = false;
    /**
     * Becomes true after the first GetNearRoadAsync finishes; from then on onCameraChangeFinish
     * never starts another fetch task.
     */
    boolean isLoadData = false;
    GetNearRoadAsync getNearRoadAsync;
    /**
     * Tile edge length in degrees; set to 0.2 in onMapLoaded before initTile() uses it as the grid
     * step.
     */
    double flag = 0;
    float zoom = 0;
    /**
     * Grid tiles keyed by the strings "0", "1", "2", …; both iterating loops rebuild keys as i +
     * "", so the keys must stay contiguous from 0.
     */
    private HashMap<String, TileBean1> tileMap = new HashMap<String, TileBean1>();
    private LatLng userLatLng;
    List<Marker> realList = new ArrayList<Marker>();
    /**
     * Lets only the first point of the first drawn section pass through Utils.getRealGpsData with
     * true; after that it stays false for the life of the activity.
     */
    boolean move = true;
    /**
     * Created with the activity on the UI thread, so handleMessage runs there and may add
     * polylines; onCameraChangeFinish sends one message per road section with its "wkt" and
     * "Speed".
     */
    private Handler imgMapHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String WKT = b.getString("wkt");
            // A missing or unparsable speed leaves 0, which falls into the slowest colour band.
            float Speed = 0;
            try {
                Speed = Float.parseFloat(b.getString("Speed"));
            } catch (Exception e) {

            }
            // Sections without shape text (getReal stores "" when WKT is absent) are skipped and
            // draw nothing.
            if (WKT != null && !WKT.trim().equals("")) {
                // 2.构建数据
                String[] strWkts = WKT.substring(WKT.indexOf("((") + 2,
                        WKT.indexOf("))")).split(", ");

                ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
                for (int k = 0; k < strWkts.length; k++) {
                    String[] temps = strWkts[k].split(" ");
                    LatLng latLng = Utils.ToWGS84(Double.parseDouble(temps[0]),
                            Double.parseDouble(temps[1]));
                    // Each point is converted to the map's coordinate system and rebuilt from E6
                    // integers, so it keeps six decimal places.
                    GeoPoint geoPoint = CoordinateConvert.fromGpsToAMap(
                            latLng.latitude, latLng.longitude);
                    if (move) {
                        Utils.getRealGpsData(context, latLng.latitude,
                                latLng.longitude, true);
                        move = false;
                    }
                    LatLng latLng1 = new LatLng(geoPoint.getLatitudeE6() / 1E6,
                            geoPoint.getLongitudeE6() / 1E6);
                    lineShapes.add(latLng1);
                }
                // Speed bands with 0x99 alpha: below 10 red, 10 up to but not including 30 amber,
                // 30 and above green; e.g. Speed "25" selects #99FFCC00.
                int color = 0;
                if (Speed < 10) {
                    color = Color.parseColor("#99FF0033");
                } else if (Speed >= 10 && Speed < 30) {
                    color = Color.parseColor("#99FFCC00");
                } else if (Speed >= 30) {
                    color = Color.parseColor("#99009933");
                }
                aMap.addPolyline(new PolylineOptions().addAll(lineShapes)
                        .color(color).width(20.9f));
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Video marker icon; loaded in onMapLoaded when still null and reloaded each time
     * addMarkersToMap runs.
     */
    BitmapDescriptor bitMark;
    /**
     * Positions of the video markers, parallel to dataList, so a marker title indexes both arrays.
     */
    LatLng[] latLngs;
    // 有道路名称
    private List<HashMap<String, String>> roadList;
    /**
     * Roads found around a long-pressed point; replaced by each GetRoad result and backing
     * RoadAdapter.
     */
    List<HashMap<String, String>> myRoadList = new ArrayList<HashMap<String, String>>();
    BitmapDescriptor mkB, mkP;
    /**
     * The long-pressed point; written in onMapLongClick before GetRoad starts and read by its
     * background and post-execute steps.
     */
    LatLng mkLatLng;
    /**
     * The single marker placed at the long-pressed point; canelMk removes it before a new press or
     * on a map tap.
     */
    Marker mk;
    /**
     * Video markers currently on the map; an empty list is what menuClick treats as the video
     * layer being off.
     */
    List<Marker> markerList = new ArrayList<Marker>();
    SimpleDateFormat sdfDate;
    /**
     * Points to the info window's address view so the asynchronous reverse-geocode result can be
     * written into it later.
     */
    TextView addr = null;
    boolean isReal = true;
    boolean isVideo = true;
    /**
     * Sent as "choise" when opening the route screen from the menu.
     */
    Integer realWayChoise = 0;
    HashMap<String, String> roadMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realway_main_1);
        sdfDate = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss.SSS");
        printEventTime("开始进入路况首页");
        ((TextView) findViewById(R.id.text_title)).setText("路况好行");
        sourceMove = true;
        ((ImageView) findViewById(R.id.btn_title_favorite))
                .setVisibility(View.GONE);
        roadList = new ArrayList<HashMap<String, String>>();
        // The map view must receive onCreate before initUI(), because init() reads its map.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        printEventTime("加载UI之前");
        initUI();
        printEventTime("加载UI之后");
        printEventTime("加载路况之前");
        // Runs after the UI is built; it only touches preferences and the route database.
        initRealway();
        printEventTime("路况之后");
    }

    public void printEventTime(String msg) {
    }

    /**
     * 初始化页面UI
     */
    private void initUI() {
        printEventTime("加载地图前");
        init();
        printEventTime("加载地图后");
        // Tapping this row toggles the road list and swaps the arrow drawable on its first child,
        // which must be a TextView.
        layout2 = (LinearLayout) findViewById(R.id.layout_2);
        layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    ((TextView) layout2.getChildAt(0))
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.img_air_start, 0, 0, 0);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    ((TextView) layout2.getChildAt(0))
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.img_air_end, 0, 0, 0);
                }
            }
        });
        // Container for the long-press results; hidden at start and shown by GetRoad when at least
        // one road is found.
        layout1 = (LinearLayout) findViewById(R.id.layout_1);
        layout1.setVisibility(View.GONE);
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout1.setVisibility(View.GONE);
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
        mapRelative = (RelativeLayout) findViewById(R.id.mapRelative);
        ViewTreeObserver vto = mapRelative.getViewTreeObserver();
        // Takes the measured size once before the first draw, then removes itself so later layouts
        // don't overwrite MAP_WIDTH and MAP_HEIGHT.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取宽度
                MAP_WIDTH = mapRelative.getMeasuredWidth();
                MAP_HEIGHT = mapRelative.getMeasuredHeight();
                mapRelative.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        // Opens the road detail screen for the tapped road, passing its Title and an empty code.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("title",
                        roadList.get(position).get("Title"));
                bundle.putString("code", "");
                Utils.startActivity(context, bundle, RealWayDetail1.class);
            }
        });
    }

    @Override
    protected void initAmap() {
        super.initAmap();
        // Replaces the base camera with a fixed centre at zoom 13.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                22.258744, 113.548651), 13));
    }

    private void init() {
        // The map is set up and the video rows loaded only the first time; later calls just
        // recreate the geocoder.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            getList();
        }
        geocoderSearch = new GeocodeSearch(this); // 绑定事件
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Passes the activity as the location source while keeping the location layer off.
        aMap.setLocationSource(this);// 设置定位监听,有定位的数据就会导致在map中有个标记的显示
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMapLoadedListener(this);// 监听
        aMap.setOnMapLongClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // One adapter serves every marker; it returns a view only for video markers.
        aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

        // 获取UiSettings,控制地图
        UiSettings mUiSettings = aMap.getUiSettings();
        // 控制地图的部分功能
        mUiSettings.setZoomControlsEnabled(true); // 设置默认缩放按钮是否显示
        mUiSettings.setZoomGesturesEnabled(true); // 设置地图是否能缩放
        mUiSettings.setRotateGesturesEnabled(false);// 设置地图是否可以旋转
        mUiSettings.setTiltGesturesEnabled(false);// 设置地图是否可以倾斜
        mUiSettings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        // The map's own traffic layer stays off; traffic is drawn from the web service polylines
        // instead.
        aMap.setTrafficEnabled(false);// 不显示实时交通图层
    }

    private void canelAsy() {
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Any camera movement marks the map as moving; nothing here clears it.
        mapIsMove = true;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Part one: start the tile fetch. tileMap is empty only before initTile runs, so this
        // waits for the grid.
        if (tileMap.size() > 0) {
            if (!isLoadData && (getNearRoadAsync == null
                    || getNearRoadAsync.getStatus() == AsyncTask.Status.FINISHED)) {
                // Only one fetch task runs at a time. A new one starts only after the previous one
                // has finished. A tile it had already marked as loaded is not requested again.
                if (getNearRoadAsync != null) {
                    getNearRoadAsync.cancel(true);
                    getNearRoadAsync = null;
                }
                getNearRoadAsync = new GetNearRoadAsync();
                if (sysApplication.isAndroid3()) {
                    getNearRoadAsync
                            .executeOnExecutor(
                                    sysApplication.getLIMITED_TASK_EXECUTOR());
                } else {
                    getNearRoadAsync.execute("");
                }
            }
        }

        // Part two: draw. Polylines are only sent at zoom 12 or closer, which the starting zoom of
        // 13 meets.
        zoom = aMap.getCameraPosition().zoom;
        if (zoom >= 12) {
            // The test uses these fixed bounds, not the visible area: a tile is drawn when either
            // of its two corners lies inside, e.g. corner (22.2, 113.5) is inside since 22.175677
            // ≤ 22.2 ≤ 22.318908 and 113.498895 ≤ 113.5 ≤ 113.597324.
            LatLng southwestLatLng = new LatLng(22.175677, 113.498895);
            LatLng northeastLatLng = new LatLng(22.318908, 113.597324);
            LatLngBounds latLngBounds = new LatLngBounds(southwestLatLng,
                    northeastLatLng);
            for (int i = 0; i < tileMap.size(); i++) {
                TileBean1 bean = tileMap.get(i + "");
                LatLng latLng1 = new LatLng(Double.parseDouble(bean.getLat1()),
                        Double.parseDouble(bean.getLng1()));
                LatLng latLng2 = new LatLng(Double.parseDouble(bean.getLat2()),
                        Double.parseDouble(bean.getLng2()));
                boolean isContain3 = latLngBounds.contains(latLng1);
                boolean isContain4 = latLngBounds.contains(latLng2);
                if (isContain3 || isContain4) {
                    List<List<RoadSectionBean>> listsRoadSectionBean = bean
                            .getList();
                    for (int j = 0; j < listsRoadSectionBean.size(); j++) {
                        List<RoadSectionBean> listRoadSectionBean = listsRoadSectionBean
                                .get(j);
                        for (int k = 0; k < listRoadSectionBean.size(); k++) {
                            // The per-section loaded flag makes each section draw once, even
                            // though this method runs on every camera stop and again after the
                            // fetch task ends.
                            if (listRoadSectionBean.get(k).isLoadLine() == false) {
                                listRoadSectionBean.get(k).setLoadLine(true);
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("Speed", listRoadSectionBean.get(k)
                                        .getSpeed());
                                b.putString("wkt", listRoadSectionBean.get(k)
                                        .getWKT());
                                msg.setData(b);
                                imgMapHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Loads the video icon only if addMarkersToMap has not already set it.
        if (bitMark == null) {
            bitMark = BitmapDescriptorFactory
                    .fromResource(R.drawable.video_point);
        }
        zoom = aMap.getCameraPosition().zoom;
        // Sets the tile size before initTile uses it as the step.
        flag = 0.2;
        initTile();
        // Runs the first fetch and draw pass before the listener is added, so camera moves can
        // never reach an empty grid.
        onCameraChangeFinish(null);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Builds the grid row by row from Utils.minLatLng to Utils.maxLatLng in steps of flag and
     * numbers tiles from 0 in that order.
     */
    private void initTile() {
        inVisibleMarkers();
        mapIsMove = true;
        int i = 0;
        if (tileMap == null) {
            tileMap = new HashMap<String, TileBean1>();
        }
        // The last row and column are clipped to the maximum; e.g. a 0.5-degree latitude span with
        // step 0.2 gives rows of 0.2, 0.2 and 0.1 degrees.
        for (double lat1 = Utils.minLatLng.latitude; lat1 < Utils.maxLatLng.latitude; lat1 = lat1
                + flag) {
            double lat2 = 0;
            if (lat1 + flag <= Utils.maxLatLng.latitude) {
                lat2 = lat1 + flag;
            } else {
                lat2 = Utils.maxLatLng.latitude;
            }
            for (double lng1 = Utils.minLatLng.longitude; lng1 < Utils.maxLatLng.longitude; lng1 = lng1
                    + flag) {
                double lng2 = 0;
                if (lng1 + flag < Utils.maxLatLng.longitude) {
                    lng2 = lng1 + flag;
                } else {
                    lng2 = Utils.maxLatLng.longitude;
                }
                TileBean1 bean = new TileBean1();
                bean.setLat1(lat1 + "");
                bean.setLng1(lng1 + "");
                bean.setLat2(lat2 + "");
                bean.setLng2(lng2 + "");
                // The centre is the midpoint of the possibly clipped tile, stored as text like the
                // corners.
                bean.setcLat(((lat2 - lat1) / 2 + lat1) + "");
                bean.setcLng(((lng2 - lng1) / 2 + lng1) + "");
                // Keys restart at "0" on every call and overwrite earlier tiles; the map is not
                // cleared first.
                tileMap.put((i++) + "", bean);
            }
        }
        mapIsMove = false;
    }

    /**
     * Queries the roads inside one tile's rectangle and stores them in that tile as one list of
     * sections per road; it runs on the fetch task's thread.
     */
    private void getReal(double lat1, double lng1, double lat2, double lng2,
            TileBean1 tileBean1) {
        LatLng latLng1 = new LatLng(lat1, lng1);
        LatLng latLng2 = new LatLng(lat2, lng2);
        // === 1.获取GPS坐标系并构建数据
        double[] d = Utils.getRealGpsData(context, latLng1.latitude,
                latLng1.longitude, false);
        LatLng latLng1R = new LatLng(d[0], d[1]);
        double[] d1 = Utils.getRealGpsData(context, latLng2.latitude,
                latLng2.longitude, false);
        LatLng latLng2R = new LatLng(d1[0], d1[1]);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Rectangle mode: the LX/LY and RX/RY corners carry the query, centre X/Y is zero, Radius
        // is empty and only primary roads are asked for.
        paramMap.put("LX", latLng1R.longitude + "");
        paramMap.put("LY", latLng1R.latitude + "");
        paramMap.put("RX", latLng2R.longitude + "");
        paramMap.put("RY", latLng2R.latitude + "");
        try {
            paramMap.put("method", "QueryNearbyRoads");
            paramMap.put("X", "0");
            paramMap.put("Y", "0");
            paramMap.put("Radius", "");
            paramMap.put("RoadLevel", "primary");
            try {
                String result = WebServiceUtil
                        .webServiceRequestTemplate(context,
                                paramMap.get("method"), paramMap, "周边路况");
                System.out.println(result);
                // The reply is expected as {"QueryNearbyRoadsResp": {"Road": [ … ]}}; any failure
                // up to reading Road is caught below and the tile keeps no sections.
                JSONObject jsonResultObject = new JSONObject(result);
                // 1】获取根节点
                List<List<RoadSectionBean>> nearRoadList = new ArrayList<List<RoadSectionBean>>();
                JSONObject queryDistrictRoadsResp = jsonResultObject
                        .getJSONObject(paramMap.get("method") + "Resp");
                // 2】获取根节点的子节点数组【通过json对象获取对应的数组】
                JSONArray jsonArray = queryDistrictRoadsResp
                        .getJSONArray("Road");
                // 3】【遍历】数组中的每个对象
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 4】对对象中的属性进行拿--放入Map中
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    // 获取到数组中的所对应的对象
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when any of these four keys is missing, which ends parsing
                    // of this tile at the catch below.
                    String id = jsonObject.getString("ID");
                    String title = jsonObject.getString("Title");
                    String Alias = jsonObject.getString("Alias");
                    String Direction = jsonObject.getString("Direction");
                    dataMap.put("ID", id);
                    dataMap.put("Title", title);
                    dataMap.put("Alias", Alias);
                    dataMap.put("Direction", Direction);
                    // 5】由于某个对象中的子节点与其他对象的子节点不具有共性，放到单独的对象处理，同时放到一个Map或其他数据结构
                    // 获取到section
                    List<RoadSectionBean> list = new ArrayList<RoadSectionBean>();
                    // Section may be an array of objects or a single object; the array form is
                    // tried first and the catch handles the object form.
                    try {
                        JSONArray sectionJSONArray = jsonObject
                                .getJSONArray("Section");
                        for (int j = 0; j < sectionJSONArray.length(); j++) {
                            JSONObject sectionJSONObject = sectionJSONArray
                                    .getJSONObject(j);
                            RoadSectionBean bean = new RoadSectionBean();
                            bean.setID(sectionJSONObject.getString("ID"));
                            // A section without Speed gets "0", which the handler draws in the
                            // slowest colour.
                            boolean isSetNull = false;
                            try {
                                bean.setSpeed(sectionJSONObject
                                        .getString("Speed"));
                            } catch (Exception e) {
                                isSetNull = true;
                            }
                            if (isSetNull) {
                                bean.setSpeed("0");
                            }
                            try {
                                // A missing WKT becomes "", which the handler skips when drawing.
                                bean.setWKT(sectionJSONObject.getString("WKT"));
                            } catch (Exception e) {
                                bean.setWKT("");
                            }
                            list.add(bean);
                        }
                    } catch (Exception e) {
                        // 当出现没有数组中数组的情况，使用对象承载
                        JSONObject sectionJSONObject = jsonObject
                                .getJSONObject("Section");
                        RoadSectionBean bean = new RoadSectionBean();
                        bean.setID(sectionJSONObject.getString("ID"));
                        try {
                            bean.setSpeed(sectionJSONObject.getString("Speed"));
                        } catch (Exception e1) {
                            bean.setSpeed("0");
                        }
                        try {
                            bean.setWKT(sectionJSONObject.getString("WKT"));
                        } catch (Exception e1) {
                            bean.setWKT("");
                        }
                        list.add(bean);
                    }
                    nearRoadList.add(list);
                }
                // Only a complete parse reaches this line, so a tile either gets all of its roads
                // or none.
                tileBean1.setList(nearRoadList);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inVisibleMarkers() {
    }

    /**
     * Removes the long-press marker and its info window; the field keeps the removed marker.
     */
    private void canelMk() {
        if (mk != null) {
            mk.hideInfoWindow();
            mk.remove();
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Clears the previous press first so only one press marker is shown.
        canelMk();
        mkLatLng = latLng;
        // Runs the lookup on the application's limited executor when sysApplication.isAndroid3()
        // is true, otherwise with the default execute.
        if (sysApplication.isAndroid3()) {
            new GetRoad().executeOnExecutor(
                    sysApplication.getLIMITED_TASK_EXECUTOR(), "");
        } else {
            new GetRoad().execute("");
        }
    }

    @Override
    public void onMapClick(LatLng arg0) {
        canelMk();
        for (Marker marker : markerList) {
            marker.hideInfoWindow();
        }
    }

    /**
     * Adds one marker per video row at (northPoint as latitude, eastPoint as longitude) and stores
     * its index as the title.
     */
    private void addMarkersToMap() {
        latLngs = new LatLng[dataList.size()];
        bitMark = BitmapDescriptorFactory
                .fromResource(R.drawable.video_point);
        for (int i = 0; i < dataList.size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(dataList.get(i).get(
                    "northPoint")), Double.parseDouble(dataList.get(i).get(
                    "eastPoint")));
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .title(i + "").icon(bitMark));
            markerList.add(marker);
            latLngs[i] = latLng;
        }
    }

    /**
     * Removes the markers and empties the list, which menuClick then reads as the video layer
     * being off.
     */
    private void cancelMarkersFromMap() {
        for (Marker mk : markerList) {
            mk.remove();
        }
        markerList.clear();
    }

    /**
     * Copies each video row's seven columns into a map; an empty table leaves dataList empty.
     */
    private void getList() {
        dataList = new ArrayList<HashMap<String, String>>();
        TrafficVideoDS ds = new TrafficVideoDS(context);
        Cursor cursor = ds.queryVideo();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                map.put("northPoint",
                        cursor.getString(cursor.getColumnIndex("northPoint")));
                map.put("eastPoint",
                        cursor.getString(cursor.getColumnIndex("eastPoint")));
                map.put("districtId",
                        cursor.getString(cursor.getColumnIndex("districtId")));
                map.put("hdvideoUrl",
                        cursor.getString(cursor.getColumnIndex("hdvideoUrl")));
                map.put("videroadName",
                        cursor.getString(cursor.getColumnIndex("videroadName")));
                map.put("iphonevideoUrl", cursor.getString(cursor
                        .getColumnIndex("iphonevideoUrl")));
                dataList.add(map);
                cursor.moveToNext();
            }
        }
        // The cursor is closed through the data source in both the empty and the filled case.
        ds.close(cursor);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps to the map's default handling.
        return false;
    }

    public void menuClick(View v) {
        // Each case first sends a usage record; a failure there, such as having no user bean, is
        // caught so the button action still runs.
        switch (v.getId()) {
        case R.id.imgJian:
            // 【统计】
            try {
                new WebCallBackUtil(context, "路况好行_简图", sysApplication
                        .getUserBean().getMEMBER_NO());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 【统计】
            Utils.startActivity(context, RealWayJianTu.class);
            break;
        case R.id.imgMyLine:
            // 【统计】
            try {
                new WebCallBackUtil(context, "路况好行_路线", sysApplication
                        .getUserBean().getMEMBER_NO());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 【统计】
            Bundle bundle = new Bundle();
            bundle.putInt("choise", realWayChoise);
            Utils.startActivity(context, bundle, RealWayMainActivity.class);
            break;
        case R.id.imgWay:
            // 【统计】
            try {
                new WebCallBackUtil(context, "路况好行_路况", sysApplication
                        .getUserBean().getMEMBER_NO());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 【统计】
            if (mapRelative.getVisibility() == View.VISIBLE) {
                inVisibleMarkers();
                isReal = false;
                canelAsy();
                mapRelative.setVisibility(View.GONE);
                ((ImageView) v).setImageResource(R.drawable.img_bus_way_off);
            } else {
                isReal = true;
                onCameraChangeFinish(null);
                ((ImageView) v).setImageResource(R.drawable.img_bus_way_on);
                mapRelative.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.imgVideo:
            // 【统计】
            try {
                new WebCallBackUtil(context, "路况好行_视频", sysApplication
                        .getUserBean().getMEMBER_NO());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 【统计】
            if (markerList.size() == 0) {
                addMarkersToMap();
                isVideo = true;
                ((ImageView) v).setImageResource(R.drawable.img_bus_video_on);
            } else {
                cancelMarkersFromMap();
                isVideo = false;
                ((ImageView) v).setImageResource(R.drawable.img_bus_video_off);
            }
            break;
        case R.id.imgCallback:
            // 【统计】
            try {
                new WebCallBackUtil(context, "路况好行_路况回报", sysApplication
                        .getUserBean().getMEMBER_NO());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 【统计】
            Toast.makeText(context, getString(R.string.app_setting),
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Video markers are removed and the list cleared before super.onDestroy.
        mapIsMove = true;
        cancelMarkersFromMap();
        if (markerList.size() > 0) {
            for (Marker mk : markerList) {
                mk.destroy();
            }
        }
        inVisibleMarkers();
        if (mk != null) {
            mk.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the info window for video markers: it shows the video's road name and starts a
     * reverse-geocode lookup, then opens the video screen when the window is clicked.
     */
    class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
        private View mWindow;
        String addressName;
        TextView textAddress;

        CustomInfoWindowAdapter() {
            // Inflated once and reused for every marker, so render overwrites its text and click
            // handler each time.
            mWindow = getLayoutInflater().inflate(
                    R.layout.realway_menu2_map_item1, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // The long-press marker and any other non-video marker get null.
            if (!markerList.contains(marker)) {
                return null;
            }
            render(marker, mWindow);
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }

        private void render(Marker marker, View view) {
            // The title is the index string set in addMarkersToMap; it selects both the dataList
            // row and the latLngs entry.
            String title = marker.getTitle();
            TextView textName = ((TextView) view.findViewById(R.id.txt1));
            textAddress = ((TextView) view.findViewById(R.id.txt2));
            addr = textAddress;
            textName.setText(dataList.get(Integer.parseInt(title))
                    .get("videroadName"));
            // Asks for the address within 200 metres of the video position; the answer arrives
            // later in onRegeocodeSearched and fills addr.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
                    latLngs[Integer.parseInt(title)].latitude,
                    latLngs[Integer.parseInt(title)].longitude), 200,
                    GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
            // The tag keeps the index so the click handler opens the row of the marker that was
            // rendered last.
            view.setTag(title);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int positon = Integer.parseInt(v.getTag().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key", dataList.get(positon));
                    Utils.startActivity(context, bundle,
                            RealWay_menu2_video.class);
                }
            });
        }
    }

    /**
     * Fetches every tile not yet marked as loaded, one after another, on a background thread.
     */
    public class GetNearRoadAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < tileMap.size(); i++) {
                TileBean1 bean = tileMap.get(i + "");
                // The tile is marked before its request, so a failed request is not retried later.
                if (bean.isLoadData() == false) {
                    bean.setLoadData(true);
                    printEventTime("第" + i + "张路况图开始进入");
                    getReal(Double.parseDouble(bean.getLat1()),
                            Double.parseDouble(bean.getLng1()),
                            Double.parseDouble(bean.getLat2()),
                            Double.parseDouble(bean.getLng2()), bean);
                    printEventTime("第" + i + "张路况图结束UI流程");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On the UI thread: blocks further fetch tasks, then redraws so sections fetched while
            // the camera was still are drawn.
            isLoadData = true;
            onCameraChangeFinish(null);
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        // mkB is the icon GetRoad gives the long-press marker; both icons are reloaded on every
        // resume.
        mkB = BitmapDescriptorFactory.fromResource(R.drawable.port_icon_line);
        mkP = BitmapDescriptorFactory.fromResource(R.drawable.user_point);
        super.onResume();
    }

    /**
     * List adapter over roadList showing each road's Title, with a Wrapper kept in the row tag so
     * recycled rows skip findViewById.
     */
    private class RoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roadList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the road map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            Wrapper wrapper;
            if (null == contentView) {
                contentView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.road_marker_item, parent, false);
                wrapper = new Wrapper();
                wrapper.textView = (TextView) contentView
                        .findViewById(R.id.textView);
                contentView.setTag(wrapper);
            } else {
                wrapper = (Wrapper) contentView.getTag();
            }
            wrapper.textView
                    .setText(roadList.get(position).get("Title"));
            return contentView;
        }
    }

    private class Wrapper {
        TextView textView;
    }

    /**
     * Queries roads within 300 metres of mkLatLng and keeps one entry per distinct Title, then
     * marks the point and fills the road list.
     */
    private class GetRoad extends AsyncTask<String, String, String> {
        private List<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            // Shows the loading overlay before the query; onPostExecute hides it.
            layoutLoading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // === 1.获取GPS坐标系并构建数据
            double[] dble = Utils.getRealGpsData(context, mkLatLng.latitude,
                    mkLatLng.longitude, false);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "QueryNearbyRoads"); // 方法名
            // Radius mode: X is the converted longitude (index 1), Y the latitude (index 0), and
            // the rectangle corners are zero.
            paramMap.put("X", dble[1] + "");
            paramMap.put("Y", dble[0] + "");
            paramMap.put("Radius", "300");
            paramMap.put("LX", "0");
            paramMap.put("LY", "0");
            paramMap.put("RX", "0");
            paramMap.put("RY", "0");
            paramMap.put("RoadLevel", "");
            try {
                String result = WebServiceUtil
                        .webServiceRequestTemplate(context,
                                paramMap.get("method"), paramMap, "周边路况");
                JSONObject jsonResultObject = new JSONObject(result);
                // 1】获取根节点
                JSONObject queryDistrictRoadsResp = jsonResultObject
                        .getJSONObject(paramMap.get("method") + "Resp");
                // 2】获取根节点的子节点数组【通过json对象获取对应的数组】
                JSONArray jsonArray = queryDistrictRoadsResp
                        .getJSONArray("Road");
                // 3】【遍历】数组中的每个对象
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 4】对对象中的属性进行拿--放入Map中
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    // 获取到数组中的所对应的对象
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("ID");
                    String title = jsonObject.getString("Title");
                    String Alias = jsonObject.getString("Alias");
                    String Direction = jsonObject.getString("Direction");
                    dataMap.put("ID", id);
                    dataMap.put("Title", title);
                    dataMap.put("Alias", Alias);
                    dataMap.put("Direction", Direction);
                    // Keeps only the first road with a given Title; e.g. titles A, B, A give found
                    // = [A, B].
                    if (i > 0) {
                        boolean isSame = false;
                        for (HashMap<String, String> map : found) {
                            if (dataMap.get("Title").equals(
                                    map.get("Title"))) {
                                isSame = true;
                            }
                        }
                        if (!isSame) {
                            found.add(dataMap);
                        }
                    } else {
                        found.add(dataMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute does not look at this value, so after a failure it shows whatever
                // roads were parsed before the error, or the no-data toast if none were.
                return "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            layoutLoading.setVisibility(View.GONE);
            // The press marker is added only after the query, anchored at its bottom centre.
            mk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                    .icon(mkB).position(mkLatLng).title("点击选择"));
            // Replaces the list contents rather than the list, so the adapter keeps pointing at
            // roadList.
            roadList.clear();
            roadList.addAll(found);
            if (adapter == null) {
                adapter = new RoadAdapter();
            }
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // An empty result shows a toast instead of the result panel.
            if (roadList.size() > 0) {
                layout1.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.show(context, "暂无数据，请重新选定");
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Sets the list height to the first three rows plus one divider between every pair of rows;
     * e.g. five rows of 40 px with 2 px dividers give 120 + 4 × 2 = 128 px.
     */
    public static void setListViewHeight1(ListView listView) {
        // The adapter must be a RoadAdapter; with no adapter set, nothing changes.
        RoadAdapter listAdapter = (RoadAdapter) listView
                .getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            if (i < 3) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        super.onLocationChanged(aLocation);
        // A null location leaves the last known user position.
        if (aLocation != null) {
            userLatLng = new LatLng(aLocation.getLatitude(),
                    aLocation.getLongitude());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Writes into whichever address view render last stored in addr.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode CODE_AMAP_SUCCESS with a non-null formatted address updates the text. Any other result leaves
        // the previous address showing.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress()
                        .getFormatAddress();
                addr.setText(addressName);
            }
        }
    }

    // 初始化系统上次是否保存路线的标识，默认为第一次，初始化我的路线
    private void initRealway() {
        // A missing "hasFirst" value (-1) means first launch; after this check it is set to 1, so
        // the check never runs again.
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "ZHHX", MODE_PRIVATE);
        int hasFirst = sharedPreferences.getInt("hasFirst", -1);
        MyRoadDs ds = new MyRoadDs(context);
        if (hasFirst == -1) {// 第一次进入时，去查询有无数据
            // 查询数据库有无数据
            Cursor cursor = ds.queryMyRoad();
            // The default route is inserted only if the table is empty; the flag is set either
            // way.
            if (cursor.getCount() == 0) {// 判断是否有数据，如果没有数据就插入数据库数据，如果有数据则不做任何操作
                ds.insertMyRoad("我的路线",
                        "香洲区吉大街道办海大社区", "22.250479", "113.575901",
                        "珠海市香洲区全球通大厦", "22.236586", "113.583886",
                        "2");
            }
            cursor.close();
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.putInt("hasFirst", 1);
            // commit writes the flag synchronously before the data source is closed.
            mEditor.commit();
        }
        ds.close();

    }
}
