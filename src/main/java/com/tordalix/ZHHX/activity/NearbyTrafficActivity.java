/*
 * Shows a map of nearby places in one of five categories (bike stations, bus stops, parking, fuel,
 * repair) around a search centre, both as markers and in a sliding bottom list. Bus stops come
 * from an asynchronous map POI search; the other four come from web-service requests whose JSON
 * answers arrive in OnHttpTaskComplete. Both paths refill nearPoiMDLs and call refreshMarker,
 * which redraws every marker so marker order matches list order. Marker and list clicks then fill
 * a shared detail panel and record the destination for route planning. A keyword box runs city POI
 * searches shown in a popup, and moving the map more than 0.5 km from the last search centre
 * offers a re-search button.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.NaviSearchAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.LatLngMDL;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.MarkerMDL;
import com.tordalix.ZHHX.model.NearPoiMDL;
import com.tordalix.ZHHX.model.PoiCitySearchOptionMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.model.PoiResultMDL;
import com.tordalix.ZHHX.utils.DisplayUtils;
import com.tordalix.ZHHX.utils.LocationHelper;
import com.tordalix.ZHHX.utils.MyPoiSearchHelper;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.webService.FunctionClassWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.data.NumberUtil;
import com.uroad.lib.util.string.StringUtils;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.content.ContentListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class NearbyTrafficActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener
   ,PoiSearch.OnPoiSearchListener, AMap.OnPOIClickListener, GeocodeSearch.OnGeocodeSearchListener {
    MapView mp_route;
    AMap aMap;
    ImageView iv_ride_nearby;
//地图上覆盖物marker
    Marker ChoiceMarker;

    ImageView iv_bus_nearby;
    ImageView iv_park_nearby;
    //红绿灯
    ImageView iv_traffic_light;
    ImageView ic_gas_nearby;
    ImageView ic_service_nearby;
    //定位图标
    ImageView iv_location_nearby;
    //加号/放大
    ImageView iv_add_nearby;
    //减号/缩小
    ImageView iv_re_nearby;
//返回按钮
    ImageView iv_back;
    ImageView iv_goto_there;
    //被点击查看的点
     PoiInfoMDL mClickPoiInfoMdl ;
    //路况开关按钮
    LinearLayout ll_location_nearby;
    Context context;
    //详细信息中的自行车布局
    LinearLayout ll_cyc;
    TextView tv_price;
    TextView tv_contact;
    //详细信息中的自行车数量
    TextView tv_innum_cyc;
    TextView tv_num_cyc;
    //悬浮框
    TextView tv_search_in_zoom;
    //上方布局
    RelativeLayout rl_top;
    //搜索框
    EditText et_search_address;
    //选择点弹出框
    RelativeLayout rl_content_point;
    //列表底部弹出框 需要显示隐藏
    RelativeLayout rl_view_bottom;
     /**
      * MarkerMDL records for the category markers now on the map, appended by addOverlay and
      * cleared together with the map by setMarker.
      */
     List<MarkerMDL> allMarkermdls;
     /**
      * The same records as returned to setMarker while it draws the current list.
      */
     List<MarkerMDL> allVisionMdl;
     /**
      * Category markers in nearPoiMDLs order, so a marker's index here is its data index, which
      * onMarkerClick relies on; the location and choice markers are never added.
      */
     List<Marker> allMarkers;
    /**
     * Whether the map traffic layer is shown; starts on and is flipped by the traffic button.
     */
    Boolean isTrafficLightStatus = true;
    /**
     * Point last picked on the base map or from the search popup; setMarker redraws the red marker
     * here after every map clear.
     */
    LatLngMDL choiceLatLng;
    Marker locationmarker;
    /**
     * Centre of the latest category search. Category and re-search buttons set it to the map
     * centre, location results and popup picks set it directly, and dispatchTouchEvent measures
     * map movement from it.
     */
    LatLngMDL mLatLng;
    LocationMDL mLocationMdl;
    ContentListView list_view;
    /**
     * Selected category: 1 bike, 2 bus, 3 parking, 4 fuel, 5 repair. It picks the request, the
     * detail fields shown, the button highlight and the route scheme.
     */
    int  ClickStatus = 1;
    /**
     * Icons for an ordinary and a selected marker of the current category; both are swapped
     * whenever the category changes.
     */
    private int markInt = R.mipmap.ic_ride_indication_point_usually;
    private int choicedMarkInt = R.mipmap.ic_ride_indication_point_choiced;
    /**
     * Current category results, with X holding longitude and Y latitude. List rows, marker indices
     * and choiceIndex all refer to this list.
     */
    List<NearPoiMDL> nearPoiMDLs;
    /**
     * Entry to highlight on the next setMarker; read only while isChoice is true, and setMarker
     * resets isChoice after drawing.
     */
    int choiceIndex;
    Boolean isChoice =false;
    CommonAdapter adapter_1;
    //网址类型
    String httpType;
    //搜索/列表
    ScrollLayout mScrollLayout;

    TextView tv_community_name;
    TextView tv_community_address;
    TextView tv_community_phone;
    //选择控件
    LinearLayout ll_content;
    //搜索框的弹出
    PopupWindow mPopupWindow;
    ListView pop_list ;
    View view;
    NaviSearchAdapter adapter;
    List<PoiInfoMDL> mPoiInfoMDLs;
    // 地图中心偏离搜索点超过0.5公里
    Boolean isDisSurpass = false;

    /**
     * Text of the latest non-empty search box edit; used as the search keyword and passed to the
     * popup adapter.
     */
    String mKeyWord;
    int mPageSize = 20;

    /**
     * Views and shared lists are built before initData, because initData uses the map view, the
     * coordinate holders and the list adapter that initView creates; the saved state then goes to
     * the map view and the keyboard is closed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_nearby_traffic);
        initView();
        initData();
        mp_route.onCreate(savedInstanceState);
        SystemUtil.closeSoftKeyboard(context, et_search_address);
    }

    //根据关键字搜索相关poi
    private void sreachByWord(String KEYWORD) {
        // Builds a city-scoped keyword query with up to mPageSize (20) items per page. The keyword
        // is read from mKeyWord, which onTextChanged sets to the same text just before calling,
        // not from the parameter. Results come back through the shared helper to the listener
        // field at the end of the class, registered right after the search is issued.
        PoiCitySearchOptionMDL poiCitySearchOptionMDL = new PoiCitySearchOptionMDL();
        poiCitySearchOptionMDL.setCity("珠海");
        poiCitySearchOptionMDL.setKeyword(mKeyWord);
            //每一次请求条目数
        poiCitySearchOptionMDL.setPageCapacity(mPageSize);
        MyPoiSearchHelper.getInstance(context).searchPoi(poiCitySearchOptionMDL);
        MyPoiSearchHelper.getInstance(context).setPoiSearchResultListener(listener);
    }
    /**
     * Set true when the search box is emptied and false when it holds text; onGetPoiResult checks
     * it so results arriving after the box is cleared do not open the popup.
     */
    Boolean isSearchWordNull;
    //地图选择点击
    public void onPOIClick(Poi poi) {
        // Handles a tap on a base-map POI. Only one choice marker is kept, so the previous one is
        // destroyed before the tapped coordinate is stored in choiceLatLng and drawn as the red
        // point.
        if (ChoiceMarker!=null) {
            ChoiceMarker.destroy();
        }
         choiceLatLng.setLatitude(poi.getCoordinate().latitude);
         choiceLatLng.setLongitude(poi.getCoordinate().longitude);

        setClickMarker(choiceLatLng.getLatitude(),choiceLatLng.getLongitude(),R.mipmap.ic_red_point);
        tv_community_name.setText(poi.getName());
        tv_community_name.setVisibility(View.VISIBLE);
        // The address stays invisible until onRegeocodeSearched fills it; the phone and bike rows
        // are hidden because a base-map POI carries neither.
        tv_community_address.setVisibility(View.INVISIBLE);
        tv_community_phone.setVisibility(View.GONE);
        ll_cyc.setVisibility(View.GONE);
        // The category list is hidden so the detail panel takes its place.
        mScrollLayout.setVisibility(View.GONE);



        // Slides the detail panel in only when it was hidden: type 1 is relative to self, so Y
        // goes from 1f to 0 and the panel rises from one full height below its spot over 300 ms.
        if (rl_view_bottom.getVisibility() == View.GONE) {
            TranslateAnimation mShowAction = new TranslateAnimation(1, 0, 1, 0, 1, 1f, 1, 0);
            mShowAction.setDuration(300);
             rl_view_bottom.setVisibility(View.VISIBLE);
             rl_view_bottom.setAnimation(mShowAction);
        }

        // 200 is the reverse-geocode search radius in metres. GeocodeSearch.AMAP is the coordinate
        // type given for the point.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(choiceLatLng.getLatitude(), choiceLatLng.getLongitude()), 200, GeocodeSearch.AMAP);

        // The reverse-geocode answer arrives asynchronously in onRegeocodeSearched on this
        // activity.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        geocoderSearch.getFromLocationAsyn(query);

        // Records the tapped POI as the route destination read by the go-there button.
        mClickPoiInfoMdl .setLatitude(poi.getCoordinate().latitude);
        mClickPoiInfoMdl .setLongitude(poi.getCoordinate().longitude);
        mClickPoiInfoMdl .setName(poi.getName());
    }
    /**
     * Fills and reveals the address row only on success; on any other code the row stays invisible
     * as onPOIClick left it.
     */
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {//逆地理解析结果
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tv_community_address.setText(result.getRegeocodeAddress().getFormatAddress());
            tv_community_address.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only reverse lookups are issued in this activity, so forward results need no handling.
     */
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
    /**
     * One-shot flag: a popup item click sets it before writing the chosen name into the search
     * box, and onTextChanged clears it and skips that one change, so the written text starts no
     * new keyword search.
     */
    Boolean isNeedHindPopu = false;
    /**
     * Looks up views, wires click listeners and creates the lists and holders the rest of the
     * activity shares; the detail panel, list and bike rows start hidden until a search or tap
     * fills them.
     */
    private void initView() {
        mp_route = (MapView) findViewById(R.id.mp_route);
        tv_search_in_zoom = (TextView) findViewById(R.id.tv_search_in_zoom);
        iv_ride_nearby = (ImageView) findViewById(R.id.iv_ride_nearby);
        iv_bus_nearby = (ImageView) findViewById(R.id.iv_bus_nearby);
        iv_park_nearby = (ImageView) findViewById(R.id.iv_park_nearby);
        ic_gas_nearby = (ImageView) findViewById(R.id.ic_gas_nearby);
        ic_service_nearby = (ImageView) findViewById(R.id.ic_service_nearby);
        iv_traffic_light = (ImageView) findViewById(R.id.iv_traffic_light);

        iv_location_nearby = (ImageView) findViewById(R.id.iv_location_nearby);
        iv_add_nearby = (ImageView) findViewById(R.id.iv_add_nearby);
        iv_re_nearby = (ImageView) findViewById(R.id.iv_re_nearby);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_goto_there = (ImageView) findViewById(R.id.iv_goto_there);
        ll_location_nearby = (LinearLayout) findViewById(R.id.ll_location_nearby);
        ll_cyc = (LinearLayout) findViewById(R.id.ll_cyc);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_content_point= (RelativeLayout) findViewById(R.id.rl_content_point);
        rl_view_bottom = (RelativeLayout) findViewById(R.id.rl_view_bottom);
        et_search_address= (EditText) findViewById(R.id.et_search_address);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        list_view = (ContentListView) findViewById(R.id.list_view);
        //底部信息
        tv_community_phone = (TextView) findViewById(R.id.tv_community_phone);
        tv_community_address = (TextView) findViewById(R.id.tv_community_address);
        tv_community_name = (TextView) findViewById(R.id.tv_community_name);
        tv_innum_cyc = (TextView) findViewById(R.id.tv_innum_cyc);
        tv_num_cyc = (TextView) findViewById(R.id.tv_num_cyc);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_contact = (TextView) findViewById(R.id.tv_contact);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        rl_view_bottom.setVisibility(View.GONE);
        mScrollLayout.setVisibility(View.GONE);
        ll_cyc.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        ll_location_nearby.setOnClickListener(this);
        iv_ride_nearby.setOnClickListener(this);
        iv_bus_nearby.setOnClickListener(this);
        iv_park_nearby.setOnClickListener(this);
        ic_gas_nearby.setOnClickListener(this);
        ic_service_nearby.setOnClickListener(this);
        iv_location_nearby.setOnClickListener(this);
        iv_add_nearby.setOnClickListener(this);
        iv_goto_there.setOnClickListener(this);
        iv_re_nearby.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        rl_content_point.setOnClickListener(this);
        tv_search_in_zoom.setOnClickListener(this);
        // context is assigned here, after the lookups, and is used by the adapters created below
        // and by later searches, dialogs and intents.
        context = this;
        mPoiInfoMDLs = new ArrayList<PoiInfoMDL>();
        nearPoiMDLs = new ArrayList<NearPoiMDL>();

        allMarkermdls= new ArrayList<MarkerMDL>();
        allVisionMdl= new ArrayList<MarkerMDL>();
        allMarkers= new ArrayList<Marker>();
        mLatLng = new LatLngMDL();
        choiceLatLng = new LatLngMDL();
        mClickPoiInfoMdl = new PoiInfoMDL();
        // Both adapters wrap mPoiInfoMDLs and nearPoiMDLs directly, so those lists are cleared and
        // refilled in place and never reassigned; notifyDataSetChanged then redraws them.
        adapter =new NaviSearchAdapter( context,mPoiInfoMDLs );

        adapter_1 = new CommonAdapter<NearPoiMDL>(context, R.layout.item_nearby_traffic, nearPoiMDLs) {
            @Override
            protected void convert(ViewHolder viewHolder, NearPoiMDL item, int position) {
                viewHolder.setText(R.id.tv_traffic_community,item.getName());
                viewHolder.setText(R.id.tv_traffic_address,item.getAddress());

            }
        };


        list_view .setAdapter(adapter_1);
        // A row click highlights that row's marker, jumps the camera to it at zoom 18, fills the
        // detail panel by category, records it as destination and swaps the list for the detail
        // panel. Row index i is the nearPoiMDLs index because the adapter is built on that list.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // isChoice and choiceIndex must be set before refreshMarker, whose setMarker draws
                // entry i with the selected icon and then resets isChoice.
                isChoice = true;
                choiceIndex = i;
                refreshMarker();
                animateMapStatus(nearPoiMDLs.get(i).getY(),nearPoiMDLs.get(i).getX(),18);

                tv_community_address.setText(nearPoiMDLs.get(i).getAddress());
                tv_community_name.setText(nearPoiMDLs.get(i).getName());
                // Price and contact rows are hidden first; only the parking case can show them
                // again.
                tv_contact.setVisibility(View.GONE);
                tv_price.setVisibility(View.GONE);
                switch (ClickStatus){
                    case 1:
                        //自行车
                        ll_cyc.setVisibility(View.VISIBLE);
                        tv_community_phone.setVisibility(View.GONE);
                        tv_innum_cyc.setText("可用："+nearPoiMDLs.get(i).getAvailable());
                        tv_num_cyc.setText("共有："+nearPoiMDLs.get(i).getCapacity());

                        break;
                    case 2:
                        //公交
                        ll_cyc.setVisibility(View.GONE);
                        tv_community_phone.setVisibility(View.GONE);

                        break;
                    case 3:
                        //停车
                        if (nearPoiMDLs.get(i).getCapacity()>0) {
                            ll_cyc.setVisibility(View.VISIBLE);
                            tv_innum_cyc.setText("可用："+nearPoiMDLs.get(i).getAvailable());
                            tv_num_cyc.setText("共有："+nearPoiMDLs.get(i).getCapacity());
                        }else {
                            ll_cyc.setVisibility(View.GONE);
                        }


                        if (TextUtils.isEmpty(nearPoiMDLs.get(i).getTelephone())){
                            tv_community_phone.setVisibility(View.GONE);
                        }else {
                            tv_community_phone.setVisibility(View.VISIBLE);
                            tv_community_phone.setText(""+nearPoiMDLs.get(i).getTelephone());
                        }
                    if (TextUtils.isEmpty(nearPoiMDLs.get(i).getPrice())){
                            tv_price.setVisibility(View.GONE);
                        }else {
                            tv_price.setVisibility(View.VISIBLE);
                            tv_price.setText("租凭价格："+nearPoiMDLs.get(i).getPrice());
                        }
                    if (TextUtils.isEmpty(nearPoiMDLs.get(i).getContact())){
                            tv_contact.setVisibility(View.GONE);
                        }else {
                            tv_contact.setVisibility(View.VISIBLE);
                            tv_contact.setText("联系人："+nearPoiMDLs.get(i).getContact());
                        }
                        break;
                    case 4:
                        //加油
                        ll_cyc.setVisibility(View.GONE);
                        tv_community_phone.setVisibility(View.VISIBLE);
                        tv_community_phone.setText(nearPoiMDLs.get(i).getTelephone());
                        break;
                    case 5:
                        //维修
                        ll_cyc.setVisibility(View.GONE);
                        tv_community_phone.setVisibility(View.VISIBLE);
                        tv_community_phone.setText(nearPoiMDLs.get(i).getTelephone());
                        break;
                }
                setClickPoint(i);
                // The list is collapsed to its exit offset before PassIntoDetailMes slides it out
                // and the detail panel in.
                mScrollLayout.setToExit();



                PassIntoDetailMes();

            }
        });

    }
    /**
     * Copies entry i of nearPoiMDLs into the route destination, mapping Y to latitude and X to
     * longitude; i must be a valid index of that list.
     */
    private void setClickPoint(int i) {
        mClickPoiInfoMdl .setLatitude(nearPoiMDLs.get(i).getY());
        mClickPoiInfoMdl .setLongitude(nearPoiMDLs.get(i).getX());
        mClickPoiInfoMdl .setName(nearPoiMDLs.get(i).getName());
    }

    /**
     * Configures the map controls, then picks the first search centre: the cached application
     * location when present, otherwise fixed fallback coordinates at zoom 16 while openLocation is
     * called, and afterLocation repeats the centre-and-search steps when data arrives. Finally
     * initSet applies the starting state and the keyword watcher is attached.
     */
    private void initData() {
        // 初始化地图控制器对象
        if (aMap == null) {
            aMap = mp_route.getMap();
        }

        // 地图比例缩放控件，默认为true
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // The built-in location button and tilt gestures are off; the screen supplies its own
        // locate, zoom and traffic buttons.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        if (CurrApplication.mloction != null) {
            mLocationMdl = CurrApplication.mloction;
            mLatLng.setLatitude(mLocationMdl.getLatitude());
            mLatLng.setLongitude(mLocationMdl.getLongitude());
            // The request must follow setting mLatLng, since getgeometryServer returns without
            // searching while either coordinate is zero.
            getgeometryServer();
            setLocation();

        } else {
            //默认聚焦位置
            LatLng configureLatlng = new LatLng(22.271150, 113.576983);
            CameraPosition configureCamerPosition = new CameraPosition(configureLatlng, 16, 0.0f, 0.0f);
            CameraUpdate configureCamerUpdate = CameraUpdateFactory.newCameraPosition(configureCamerPosition);
            aMap.animateCamera(configureCamerUpdate, null);
            openLocation(null);
        }
        initSet();
        et_search_address .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the popup has just written a chosen name, this one change is consumed
                // without searching.
                if (isNeedHindPopu){
                    isNeedHindPopu =false;
                }else {
                    // Non-empty text starts a keyword search; empty text marks the box as cleared
                    // so a late result will not show the popup.
                    if (!TextUtils.isEmpty(s.toString())){
                        mKeyWord = s.toString();
                        isSearchWordNull =false;
                        sreachByWord(s.toString());
                    }else {
                        isSearchWordNull =true;
                        SearchIsNUll();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }




    private void SearchIsNUll() {

    }

    /**
     * Applies the starting state: traffic layer on, bike category selected, re-search button
     * hidden. The list slides between offset 0 and 40% of the screen height, exits to 35 dp,
     * starts in the exit state, and its background starts fully transparent until
     * onScrollProgressChanged adjusts it.
     */
    private void initSet() {
        aMap.setTrafficEnabled(isTrafficLightStatus);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnPOIClickListener(this);
        iv_traffic_light.setSelected(isTrafficLightStatus);
        iv_ride_nearby.setSelected(true);
        tv_search_in_zoom.setVisibility(View.GONE);
        mScrollLayout.setMinOffset(0);
        mScrollLayout.setMaxOffset((int) (SystemUtil.getScreenHeight(this) * 0.4));
        mScrollLayout.setExitOffset(SystemUtil.dip2px(this, 35));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToExit();
        mScrollLayout.getBackground().setAlpha(0);


    }
    /**
     * onResume through onDestroy forward the matching lifecycle call to the map view.
     */
    @Override
    public void onResume() {
        super.onResume();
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        mp_route.onDestroy();
    }

    /**
     * Handles a tap on a category marker. setMarker fills allMarkers in nearPoiMDLs order, so the
     * marker's position in allMarkers is its data index; the location icon and red choice marker
     * are absent and give -1. Returning false leaves the click unconsumed for the map's own
     * handling.
     */
    public boolean onMarkerClick(Marker marker) {
        if (nearPoiMDLs==null || nearPoiMDLs.size() ==0){
            return false;
        }
        int index = allMarkers.indexOf(marker);
        // 定位图标和选点图标不在列表中
        if (index < 0) {
            return false;
        }
        tv_community_name.setText(nearPoiMDLs.get(index).getName());
        tv_community_address.setText(nearPoiMDLs.get(index).getAddress());
        // Price and contact start hidden so values from a previously shown parking entry do not
        // linger.
        tv_price.setVisibility(View.GONE);
        tv_contact.setVisibility(View.GONE);
        switch (ClickStatus){
            case 1:
                //自行车
                tv_community_phone.setVisibility(View.GONE);
                ll_cyc.setVisibility(View.VISIBLE);
                tv_innum_cyc.setText("可用："+nearPoiMDLs.get(index).getAvailable());
                tv_num_cyc.setText("共有："+nearPoiMDLs.get(index).getCapacity());
                break;
            case 2:
                //公交
                ll_cyc.setVisibility(View.GONE);
                tv_community_phone.setVisibility(View.GONE);

                break;
            case 3:
                //停车
                if (nearPoiMDLs.get(index).getCapacity()>0) {
                    ll_cyc.setVisibility(View.VISIBLE);
                    tv_innum_cyc.setText("可用："+nearPoiMDLs.get(index).getAvailable());
                    tv_num_cyc.setText("共有："+nearPoiMDLs.get(index).getCapacity());
                }else {
                    ll_cyc.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(nearPoiMDLs.get(index).getTelephone())){
                    tv_community_phone.setVisibility(View.GONE);
                }else {
                    tv_community_phone.setVisibility(View.VISIBLE);
                    tv_community_phone.setText(nearPoiMDLs.get(index).getTelephone());
                }
                if (TextUtils.isEmpty(nearPoiMDLs.get(index).getPrice())){
                    tv_price.setVisibility(View.GONE);
                }else {
                    tv_price.setVisibility(View.VISIBLE);
                    tv_price.setText("租凭价格："+nearPoiMDLs.get(index).getPrice());
                }
                if (TextUtils.isEmpty(nearPoiMDLs.get(index).getContact())){
                    tv_contact.setVisibility(View.GONE);
                }else {
                    tv_contact.setVisibility(View.VISIBLE);
                    tv_contact.setText("联系人："+nearPoiMDLs.get(index).getContact());
                }
                break;
            case 4:
                //加油
                ll_cyc.setVisibility(View.GONE);
                tv_community_phone.setVisibility(View.VISIBLE);
                tv_community_phone.setText(nearPoiMDLs.get(index).getTelephone());
                break;
            case 5:
                //维修
                ll_cyc.setVisibility(View.GONE);
                tv_community_phone.setVisibility(View.VISIBLE);
                tv_community_phone.setText(nearPoiMDLs.get(index).getTelephone());
                break;
        }

        // While the list is showing it is animated away and the detail panel slid in; once the
        // list has already exited, it is hidden and the panel shown at once without animation.
        if (!mScrollLayout.getCurrentStatus().equals(ScrollLayout.Status.EXIT)) {
            PassIntoDetailMes();
            mScrollLayout.setToExit();
        } else {
            mScrollLayout.setVisibility(View.GONE);
            rl_view_bottom.setVisibility(View.VISIBLE);

        }


        // Records this entry as destination and marks it for highlighting; setMarker clears and
        // redraws every marker, so the tapped Marker object itself is removed and replaced.
        setClickPoint(index);
         choiceIndex = index;
         isChoice = true;
        setMarker();
        return false;
    }



    /**
     * Returns 0 for any text Float.valueOf rejects, including null. zoomUp and zoomDown use it to
     * turn a double zoom concatenated to a string into a float, e.g. 16.0 + 0.5 becomes "16.5" and
     * then 16.5f.
     */
    public static float Convert2Float(String text) {
        float result = 0;
        try {
            result = Float.valueOf(text);
        }
        catch (Exception ex) {
            result = 0;
        }

        return result;
    }

    /**
     * Dispatches every button on the screen. The five category buttons share one pattern: tapping
     * the category already selected does nothing unless the map has moved over 0.5 km from the
     * last search centre; otherwise category, button highlight and marker icons switch and a
     * search runs around the current map centre.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                 // Back steps from the detail panel to the list before leaving the screen, as
                 // onBackPressed does.
                 if(rl_view_bottom.getVisibility() == View.VISIBLE) {
                     quitDetailToListMes();
                }else {
                     finish();
                 }
                break;
            case R.id.ll_location_nearby:
                //红绿灯
                if (isTrafficLightStatus) {
                    isTrafficLightStatus = !isTrafficLightStatus;
                    iv_traffic_light.setSelected(isTrafficLightStatus);
                    aMap.setTrafficEnabled(isTrafficLightStatus);
                } else {
                    isTrafficLightStatus = !isTrafficLightStatus;
                    iv_traffic_light.setSelected(isTrafficLightStatus);
                    aMap.setTrafficEnabled(isTrafficLightStatus);
                }
                break;
                //导航去这里
            case R.id.iv_goto_there:
                // Scheme is 3 for bikes and bus stops and 2 for parking, fuel and repair; any
                // other ClickStatus keeps 3. It goes unchanged to RoutePlanningActivity under the
                // key "Scheme".
                int Scheme=3;

                switch (ClickStatus) {
                    case 1:
                        Scheme=3;

                        break;
                    case 2:
                        Scheme=3;

                        break;
                    case 3:
                        Scheme=2;

                        break;
                    case 4:
                        Scheme=2;

                        break;
                    case 5:
                        Scheme=2;

                        break;
                }


                    // Route planning starts only when an application location exists; it is sent
                    // as the start point, and mClickPoiInfoMdl, the last tapped marker, row or map
                    // POI, as the end point. Before any tap the end point is the PoiInfoMDL
                    // created in initView with no values set.
                    if (CurrApplication.mloction!=null) {
                        PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
                        poiInfoMDL.setLongitude(CurrApplication.mloction.getLongitude());
                        poiInfoMDL.setLatitude(CurrApplication.mloction.getLatitude());
                        poiInfoMDL.setName(CurrApplication.mloction.getAddrStr());
                        Intent intent = new Intent(context, RoutePlanningActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("Scheme",Scheme);
                        bundle.putString("type","1");

                        intent.putExtra("startePoi", poiInfoMDL);
                         intent.putExtra("endPoi", mClickPoiInfoMdl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                break;
            case R.id.iv_location_nearby:

                // Recentres on the last known location at zoom 16 without starting a new search.
                if (mLocationMdl!=null) {
                    animateMapStatus(mLocationMdl.getLatitude(),mLocationMdl.getLongitude(),16);
                }
                break;
            case R.id.iv_ride_nearby:
                // dispatchTouchEvent sets isDisSurpass when the map centre is over 0.5 km from
                // mLatLng, which lets the same button re-run the search after panning.
                if (ClickStatus == 1 && !isDisSurpass) {

                } else {
                    ClickStatus = 1;
                    ClickIdentification(ClickStatus);
                    isDisSurpass = false;
                    tv_search_in_zoom.setVisibility(View.GONE);
                    markInt = R.mipmap.ic_ride_indication_point_usually;
                    choicedMarkInt = R.mipmap.ic_ride_indication_point_choiced;
                    // The map centre becomes the new search centre; getgeometryServer reads both
                    // mLatLng and ClickStatus, so both are set first.
                    mLatLng = getCenterPoint();
                    getgeometryServer();
                    mScrollLayout.setToExit();

                }
                break;
            case R.id.iv_bus_nearby:
                if (ClickStatus == 2&& !isDisSurpass) {

                } else {
                    ClickStatus =2;
                    ClickIdentification(ClickStatus);
                    isDisSurpass = false;
                    tv_search_in_zoom.setVisibility(View.GONE);
                    markInt = R.mipmap.ic_bus_indication_point_usually;
                    choicedMarkInt = R.mipmap.ic_bus_indication_point_choiced;
                    mLatLng = getCenterPoint();
                    // Bus searches go straight to the POI search, and here the list is not
                    // collapsed as it is for the other categories.
                    searchBus();
                }
                break;
            case R.id.iv_park_nearby:

                if (ClickStatus == 3&& !isDisSurpass) {

                } else {
                    ClickStatus = 3;
                    ClickIdentification(ClickStatus);
                    isDisSurpass = false;
                    tv_search_in_zoom.setVisibility(View.GONE);
                    markInt = R.mipmap.ic_park_indication_point_usually;
                    choicedMarkInt = R.mipmap.ic_park_indication_point_choiced;
                    mLatLng = getCenterPoint();
                    getgeometryServer();
                    mScrollLayout.setToExit();
                }
                break;
            case R.id.ic_gas_nearby:
                if (ClickStatus == 4&& !isDisSurpass) {

                } else {
                    ClickStatus = 4;
                    ClickIdentification(ClickStatus);
                    isDisSurpass = false;
                    tv_search_in_zoom.setVisibility(View.GONE);
                    markInt = R.mipmap.ic_gas_indication_point_usually;
                    choicedMarkInt = R.mipmap.ic_gas_indication_point_choiced;
                    mLatLng = getCenterPoint();
                    getgeometryServer();
                    mScrollLayout.setToExit();
                }
                break;
            case R.id.ic_service_nearby:
                if (ClickStatus == 5&& !isDisSurpass) {

                } else {
                    ClickStatus = 5;
                    ClickIdentification(ClickStatus);
                    isDisSurpass = false;
                    tv_search_in_zoom.setVisibility(View.GONE);
                 markInt = R.mipmap.ic_service_indication_point_usually;
                choicedMarkInt = R.mipmap.ic_service_indication_point_choiced;
                    mLatLng = getCenterPoint();
                    getgeometryServer();
                    mScrollLayout.setToExit();
                }
                break;
            case R.id.iv_add_nearby:
               zoomUp();
                break;
            case R.id.iv_re_nearby:
                zoomDown();
                break;
            // Tapping the top bar pushes the list down to its exit position.
            case R.id.rl_top:
                mScrollLayout.scrollToExit();
                break;
            // Searches the current category around the map centre, then hides the button until the
            // map moves far enough again.
            case R.id.tv_search_in_zoom:
                 mLatLng = getCenterPoint();
                 if (ClickStatus == 2) {
                     searchBus();
                 } else {
                     getgeometryServer();
                 }
                 isDisSurpass = false;
                 tv_search_in_zoom.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears the selected state of all five category buttons, then selects the one matching
     * position 1 to 5; any other value leaves none selected.
     */
    private void ClickIdentification( int position) {
        iv_ride_nearby.setSelected(false);
        iv_bus_nearby.setSelected(false);
        iv_park_nearby.setSelected(false);
        ic_gas_nearby.setSelected(false);
        ic_service_nearby.setSelected(false);
        switch (position){
            case 1:
                iv_ride_nearby.setSelected(true);
                break;
            case 2:
                iv_bus_nearby.setSelected(true);
                break;
            case 3:
                iv_park_nearby.setSelected(true);
                break;
            case 4:
                ic_gas_nearby.setSelected(true);
                break;
            case 5:
                ic_service_nearby.setSelected(true);
                break;
        }

    }

    /**
     * Slides the detail panel down by its own height over 300 ms. Only when that ends is the panel
     * hidden and, if results exist, the list shown, opened and slid up, so the two never animate
     * together; with no results neither is visible.
     */
    private void quitDetailToListMes() {
        TranslateAnimation mShowAction = new TranslateAnimation(1, 0, 1, 0, 1, 0, 1, 1f);
        mShowAction.setDuration(300);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                rl_view_bottom.setVisibility(View.GONE);

                if (nearPoiMDLs!=null  && nearPoiMDLs.size() > 0) {
                    TranslateAnimation mShowAction = new TranslateAnimation(1, 0, 1, 0, 1, 1f, 1, 0);
                    mShowAction.setDuration(300);
                    mScrollLayout.setVisibility(View.VISIBLE);
                    mScrollLayout.scrollToOpen();
                    mScrollLayout.setAnimation(mShowAction);

                    }

            }
        });
        rl_view_bottom.startAnimation(mShowAction);



    }

    /**
     * Reverse of quitDetailToListMes: slides the list down and, when that ends, hides it and
     * slides the detail panel up from below, each step taking 300 ms.
     */
    private void PassIntoDetailMes() {
        TranslateAnimation mShowAction = new TranslateAnimation(1, 0, 1, 0, 1, 0, 1, 1f);
        mShowAction.setDuration(300);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                mScrollLayout.setVisibility(View.GONE);

                TranslateAnimation mShowAction = new TranslateAnimation(1, 0, 1, 0, 1, 1f, 1, 0);
                mShowAction.setDuration(300);

                rl_view_bottom.setVisibility(View.VISIBLE);
                rl_view_bottom.setAnimation(mShowAction);
            }
        });
        mScrollLayout.startAnimation(mShowAction);


    }

    /**
     * Starts the nearby request for ClickStatus around mLatLng, passing the radius as the string
     * "2000". It does nothing when mLatLng is null or either coordinate equals 0. httpType records
     * the request type so OnHttpTaskComplete can drop answers for a category the user has left.
     */
    private void getgeometryServer() {
        if (mLatLng == null){
            return;
        }else {
            if (mLatLng.getLongitude() == 0 || mLatLng.getLatitude() ==0){
                return;
            }
        }
        switch (ClickStatus){
            case 1:
                //自行车
                doRequest(FunctionClassWS.nearBike, FunctionClassWS.mapServerQueryParams("" + mLatLng.getLongitude(), "" + mLatLng.getLatitude(), "2000"), FunctionClassWS.nearBike);
                httpType= FunctionClassWS.nearBike;
                break;
            case 2:
                // Bus stops come from the POI search, which ends no loading dialog.
                searchBus();
                return;
            case 3:
                //停车
                doRequest(FunctionClassWS.nearParking, FunctionClassWS.mapServerQueryParams("" + mLatLng.getLongitude(), "" + mLatLng.getLatitude(), "2000"), FunctionClassWS.nearParking);
                httpType= FunctionClassWS.nearParking;
                break;
            case 4:
                //加油
                doRequest(FunctionClassWS.nearGasStation, FunctionClassWS.mapServerQueryParams("" + mLatLng.getLongitude(), "" + mLatLng.getLatitude(), "2000"), FunctionClassWS.nearGasStation);
                httpType= FunctionClassWS.nearGasStation;
                break;
            case 5:
                //维修
                doRequest(FunctionClassWS.nearAutoService, FunctionClassWS.mapServerQueryParams("" + mLatLng.getLongitude(), "" + mLatLng.getLatitude(), "2000"), FunctionClassWS.nearAutoService);
                httpType= FunctionClassWS.nearAutoService;
                break;
        }

        // This loading dialog is ended in the branches of OnHttpTaskComplete and in OnHttpFailure.
        DialogHelper.showLoading(context, "");
    }

    /**
     * Runs an asynchronous POI search of the bus type within a fixed city, limited to a 2000 m
     * circle around mLatLng and to the first page of at most 15 items; results go to
     * onPoiSearched. mLatLng must be non-null on entry.
     */
    private void searchBus() {
        PoiSearch.Query query = new PoiSearch.Query("", "公交", "珠海");
        query.setPageSize(15);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, query);
         LatLonPoint latLonPoint = new LatLonPoint(mLatLng.getLatitude(),mLatLng.getLongitude());

        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint,
                Integer.parseInt( "2000")));// 设置搜索区域为以该点为圆心，其周围2000米范围
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Handles web-service answers for the four non-bus categories. The status check runs first, so
     * an error answer of any type ends the dialog and shows the server's message. A successful
     * answer whose type differs from httpType is dropped. Each matching branch ends the dialog,
     * replaces nearPoiMDLs with the parsed data array and redraws, or shows a category-specific
     * toast when the array is null or empty.
     */
    @Override
    public void OnHttpTaskComplete(String response, String requestType) {
        super.OnHttpTaskComplete(response, requestType);
        JSONObject jsonObject = JSONObject.parseObject(response);

        if (FastJsonUtils.getJsonStatu(jsonObject)) {

            if (!requestType.equals(httpType)){
                return;
            }

            if (requestType.equals(FunctionClassWS.nearBike)) {
                DialogHelper.endLoading();
                JSONObject content = JSONObject.parseObject(response);
                nearPoiMDLs .clear();
                List<NearPoiMDL> tempContent = FastJsonUtils.parseDataArrayJSON(jsonObject, NearPoiMDL.class);
                if (tempContent==null || tempContent.size() == 0) {
                    ToastUtil.show(this, "附近暂时无自行车数据···");
                } else {
                    nearPoiMDLs.addAll(tempContent);
                    refreshMarker();
                }

            }
            else if (requestType.equals(FunctionClassWS.nearParking)) {
                DialogHelper.endLoading();
                JSONObject content = JSONObject.parseObject(response);
                nearPoiMDLs .clear();
                List<NearPoiMDL> tempContent = FastJsonUtils.parseDataArrayJSON(jsonObject, NearPoiMDL.class);
                if (tempContent==null || tempContent.size() == 0) {
                    ToastUtil.show(this, "附近暂时无停车场数据···");
                } else {
                    nearPoiMDLs.addAll(tempContent);
                    refreshMarker();
                }

            }
            else if (requestType.equals(FunctionClassWS.nearAutoService)) {
                DialogHelper.endLoading();
                JSONObject content = JSONObject.parseObject(response);
                nearPoiMDLs .clear();
                List<NearPoiMDL> tempContent = FastJsonUtils.parseDataArrayJSON(jsonObject, NearPoiMDL.class);
                if (tempContent==null || tempContent.size() == 0) {
                    ToastUtil.show(this, "附近暂时无维修点数据···");
                } else {
                    nearPoiMDLs.addAll(tempContent);
                    refreshMarker();
                }
            }
            else if (requestType.equals(FunctionClassWS.nearGasStation)) {
                DialogHelper.endLoading();
                JSONObject content = JSONObject.parseObject(response);
                nearPoiMDLs .clear();
                List<NearPoiMDL> tempContent = FastJsonUtils.parseDataArrayJSON(jsonObject, NearPoiMDL.class);
                if (tempContent==null || tempContent.size() == 0) {
                    ToastUtil.show(this, "附近暂时无加油站数据···");
                } else {
                    nearPoiMDLs.addAll(tempContent);
                    refreshMarker();
                }
            }

        } else {
            DialogHelper.endLoading();
            showShortToast(FastJsonUtils.getErrMsg(jsonObject));
        }
    }

    /**
     * On a failed request the loading dialog is ended and the list and markers keep their previous
     * contents.
     */
    @Override
    public void OnHttpFailure(String strMsg) {
        super.OnHttpFailure(strMsg);
        DialogHelper.endLoading();
    }

    /**
     * With data, the fix is stored application-wide and locally, becomes the search centre, starts
     * a search for the current category and draws the location icon; with or without data,
     * location is closed afterwards.
     */
    @Override
    public void afterLocation(LocationMDL data) {
        super.afterLocation(data);
        if (data != null) {
            CurrApplication.mloction = data;
            mLocationMdl = data;
            mLatLng.setLatitude(mLocationMdl.getLatitude());
            mLatLng.setLongitude(mLocationMdl.getLongitude());
            getgeometryServer();
            setLocation();
        }
        closeLocation();
    }

    /**
     * Tells the user location failed and closes location without starting a search.
     */
    @Override
    public void afterLocationFail() {
        super.afterLocationFail();
        showShortToast("定位失败···");
        closeLocation();
    }

    /**
     * Jumps the camera to mLocationMdl at zoom 16 and redraws the single location icon there;
     * mLocationMdl must be set first.
     */
    private void setLocation() {
        animateMapStatus(mLocationMdl.getLatitude(),mLocationMdl.getLongitude(),16);
        LatLngMDL locationLatlng = new LatLngMDL();
        locationLatlng.setLatitude(mLocationMdl.getLatitude());
        locationLatlng.setLongitude(mLocationMdl.getLongitude());
        addLocationIcon(locationLatlng);
    }

    /**
     * 更改地图的中心点(移动镜头)
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    private void animateMapStatus(double latitude, double longitude) {
        // Keeps the current zoom, with tilt and bearing 0, while animating the camera to the
        // point.
        LatLng   currentLatlng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition(currentLatlng,aMap.getCameraPosition().zoom, 0.0f, 0.0f);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate, null);
    }
    /**
     * Unlike the two-argument overload, this one moves the camera at once with moveCamera, without
     * animation, to the point at the given zoom, e.g. 16 for the location and 18 for a list row.
     */
    private void animateMapStatus(double latitude, double longitude, float mapZoom) {
        LatLng   currentLatlng = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatlng,mapZoom);
        aMap.moveCamera(cameraUpdate);
    }
    /**
     * Returns the camera target, the map's current centre, as a new LatLngMDL; category and
     * re-search buttons use it as the search centre.
     */
    public   LatLngMDL getCenterPoint() {
        CameraPosition cameraPosition = aMap.getCameraPosition();//获取中心点的信息
        LatLng   currentLatlng = cameraPosition.target;
        LatLngMDL currentLatlngMDL =new LatLngMDL(currentLatlng.latitude,currentLatlng.longitude);
        return currentLatlngMDL;
    }

    /**
     * 在手机当前位置添加定位图标
     */
    public void addLocationIcon(LatLngMDL locationLatlng) {
        // Only one location marker exists at a time: any previous one is removed before the new
        // one is added and stored.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(locationLatlng.getLatitude(), locationLatlng.getLongitude()));
        markerOption.title("").snippet("");
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        if (null != locationmarker) {
            locationmarker.remove();
            locationmarker =null;
        }
        Marker marker = aMap.addMarker(markerOption);
        locationmarker = marker;
    }
    /**
     * Rebuilds every overlay from nearPoiMDLs. aMap.clear removes all markers, including the
     * location icon and red choice marker, so both are added back at the end. Markers are created
     * in list order so allMarkers index i matches nearPoiMDLs index i. When isChoice is set, entry
     * choiceIndex gets the selected icon and isChoice is reset, so the highlight lasts until the
     * next redraw.
     */
    private void setMarker() {
        if (nearPoiMDLs.size()>0) {

            allMarkermdls.clear();
            allMarkers.clear();
            allVisionMdl.clear();
            aMap.clear();

        if (isChoice){
            if (choiceIndex>=0){
                for (int i = 0; i < nearPoiMDLs.size(); i++) {
                    if (i ==choiceIndex){

                        allVisionMdl.add(addOverlay(nearPoiMDLs.get(choiceIndex).getY(),nearPoiMDLs.get(choiceIndex).getX(),choicedMarkInt));
                    }else {
                        allVisionMdl.add(addOverlay(nearPoiMDLs.get(i).getY(),nearPoiMDLs.get(i).getX(),markInt));
                    }

                }
                isChoice = false;

            }
        }else {
            for (int i = 0; i < nearPoiMDLs.size(); i++) {
                allVisionMdl.add(addOverlay(nearPoiMDLs.get(i).getY(),nearPoiMDLs.get(i).getX(),markInt));
            }
        }

        } else if (nearPoiMDLs.size() == 0) {

            // An empty result still clears the map and the bookkeeping lists and tells the user
            // there is no data.
            allMarkermdls.clear();
            allMarkers.clear();
            allVisionMdl.clear();
            aMap.clear();
            ToastUtil.show(this, "暂无数据···");
        }

        if (mLocationMdl!=null) {
            addLocationIcon(new LatLngMDL(mLocationMdl.getLatitude(), mLocationMdl.getLongitude()));
        }
        // choiceLatLng is redrawn on every rebuild, so a point picked from the map or the search
        // popup survives category changes and list refreshes.
        setClickMarker(choiceLatLng.getLatitude(),choiceLatLng.getLongitude(),R.mipmap.ic_red_point);


    }

    /**
     * Adds the marker for a point picked on the map or from the search popup and keeps it in
     * ChoiceMarker so the next pick can destroy it first. It is not added to allMarkers, so
     * onMarkerClick ignores taps on it.
     */
    private void setClickMarker(double latitude, double longitude,int icon) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOption.perspective(true);//默认值为false
        markerOption.draggable(true);//默认值为false
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(
                        icon));
        Marker marker = aMap.addMarker(markerOption);
        ChoiceMarker = marker;
    }


    // 覆盖物列表
    public MarkerMDL addOverlay(double latitude, double longitude,int iconRe) {
        // Adds one category marker and records it twice: the Marker in allMarkers, read by
        // onMarkerClick, and a MarkerMDL with position, visibility and icon in allMarkermdls. The
        // same MarkerMDL is returned for setMarker to keep in allVisionMdl.
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOption.perspective(true);//默认值为false
        markerOption.draggable(true);//默认值为false
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(iconRe));

        Marker marker = aMap.addMarker(markerOption);
        allMarkers.add(marker);
        MarkerMDL mdl = new MarkerMDL();
        mdl.setMarker( marker);
        mdl.setLatitude(latitude);
        mdl.setLongitude(longitude);
        mdl.setVisible(marker.isVisible());
        mdl.setIcon(iconRe);
        allMarkermdls.add(mdl);
        return mdl;
    }

    /**
     * Fades the list background as it scrolls: alpha is 255 minus the progress scaled to 0..255,
     * e.g. progress 0.4 gives 102 and alpha 153, and progress 1 gives alpha 0. Negative progress
     * leaves the alpha unchanged.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {

        @Override
        public void onScrollProgressChanged(float currentProgress) {
            if (currentProgress >= 0) {
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                mScrollLayout.getBackground().setAlpha(255 - (int) precent);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
            }
        }

        @Override
        public void onChildScroll(int top) {
        }
    };
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Converts bus-stop POI results into nearPoiMDLs, with longitude as X, latitude as Y, snippet
     * as address and title as name, then redraws. On an error code, a null result or an empty page
     * only a toast is shown, and the previous list and markers stay.
     */
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                List<PoiItem> tempPoi = result.getPois();
                if (tempPoi != null && tempPoi.size() > 0) {
                    nearPoiMDLs.clear();
                    for (int i = 0; i < tempPoi.size(); i++) {
                        NearPoiMDL mdl = new NearPoiMDL();
                        mdl.setX(tempPoi.get(i).getLatLonPoint().getLongitude());
                        mdl.setY(tempPoi.get(i).getLatLonPoint().getLatitude());
                        mdl.setAddress(tempPoi.get(i).getSnippet());
                        mdl.setName(tempPoi.get(i).getTitle());
                        nearPoiMDLs.add(mdl);
                    }

                    refreshMarker();
                } else {
                    ToastUtil.show(this, "附近暂时无公交站点数据···");
                }
            } else {
                ToastUtil.show(this, "附近暂时无公交站点数据···");
            }
        } else {
            ToastUtil.show(this, "附近暂时无公交站点数据···");
        }

    }
    /**
     * Redraws after nearPoiMDLs changes: the adapter is notified, the list opened and the detail
     * panel hidden, and the list made visible only when there are entries; setMarker then rebuilds
     * the markers.
     */
    private void refreshMarker() {
        adapter_1.notifyDataSetChanged();
        mScrollLayout.setToOpen();
        rl_view_bottom.setVisibility(View.GONE);
        if (nearPoiMDLs.size() > 0) {
            mScrollLayout.setVisibility(View.VISIBLE);
        }
        setMarker();

    }

    /**
     * Steps out by 0.5 only while the zoom is more than 0.5 above the map's minimum, so a step
     * never goes below it; e.g. with a minimum of 3, zoom 3.4 stays and zoom 5 animates to 4.5.
     */
    private void zoomDown() {
        double zoom = aMap.getCameraPosition().zoom;
        if (zoom > aMap.getMinZoomLevel() + 0.5) {
            double currentZoom = aMap.getCameraPosition().zoom;
            float newzoom = Convert2Float(currentZoom - 0.5 + "");
            CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(newzoom);
            aMap.animateCamera(zoomUpdate);
        }
    }

    /**
     * Steps in by 0.5 only while the zoom is more than 0.5 below the map's maximum, so a step
     * never overshoots it; the new value is animated.
     */
    private void zoomUp() {
        double zoom = aMap.getCameraPosition().zoom;
        if (zoom < aMap.getMaxZoomLevel()-0.5) {
            double currentZoom = aMap.getCameraPosition().zoom;
            float newzoom = Convert2Float(currentZoom + 0.5 + "");
            CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(newzoom);
            aMap.animateCamera(zoomUpdate);
        }
    }
    /**
     * Shows keyword results under the search box. The popup and its list are created once and
     * reused; each call resets content, size (270 dp high, anchor width) and the item listener. It
     * is not focusable, so the search box keeps input focus while typing, and it closes on outside
     * touches.
     */
    private void showWindow(View parent) {
        if (mPopupWindow == null) {
            // 加载布局
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popuwindow_list, null);
            pop_list = (ListView) view.findViewById(R.id.lv_seacher);
            pop_list.setAdapter(adapter);
            // 初始化PopupWindow的宽高
            mPopupWindow = new PopupWindow(parent, parent.getWidth(), 500 );
         }
        // 点击外侧收起
        mPopupWindow.setContentView(view);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setHeight(SystemUtil.dip2px(context, 270));
        mPopupWindow.setWidth(parent.getWidth());

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 显示PopupWindow
        mPopupWindow.showAsDropDown(parent, 0, 0);
        // Picking a result sets isNeedHindPopu before writing the name, so the watcher skips that
        // change; the pick becomes both the search centre and the red choice point, and the
        // current category is searched around it.
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNeedHindPopu = true;

                et_search_address.setText(mPoiInfoMDLs.get(position).getName());
                animateMapStatus(mPoiInfoMDLs.get(position).getLatitude(),mPoiInfoMDLs.get(position).getLongitude(),16);
                mLatLng.setLongitude(mPoiInfoMDLs.get(position).getLongitude());
                mLatLng.setLatitude(mPoiInfoMDLs.get(position).getLatitude());
                choiceLatLng.setLongitude(mPoiInfoMDLs.get(position).getLongitude());
                choiceLatLng.setLatitude(mPoiInfoMDLs.get(position).getLatitude());
                if (ChoiceMarker != null) {
                    ChoiceMarker.destroy();
                }
                setClickMarker(mPoiInfoMDLs.get(position).getLatitude(),mPoiInfoMDLs.get(position).getLongitude(),R.mipmap.ic_red_point);
                getgeometryServer();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

    }
    /**
     * Back first reopens a list in the CLOSED state, then steps from the detail panel to the list,
     * and only otherwise finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mScrollLayout.getCurrentStatus().toString().equals("CLOSED")) {
            mScrollLayout.scrollToOpen();
        }else {
            if(rl_view_bottom.getVisibility() == View.VISIBLE) {
                quitDetailToListMes();
            }else {
                finish();
            }
        }
    }
    /**
     * Runs for every touch before views get it: the keyboard is hidden when touching outside the
     * search box, and on each finger-up the distance from mLatLng to the map centre is checked.
     * Over 0.5 km shows the re-search button and sets isDisSurpass; e.g. 730 m gives 0.73 and
     * shows it, while exactly 500 m gives 0.5 and hides it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        DisplayUtils.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition cameraPosition = aMap.getCameraPosition();//获取中心点的信息
            LatLng   currentLatlng = cameraPosition.target;
            double meters = LocationHelper.getDistance(mLatLng.getLongitude(), mLatLng.getLatitude(),  currentLatlng.longitude, currentLatlng.latitude);
            double km= NumberUtil.round(meters/1000L, 2);
            if (km>0.5){
                isDisSurpass = true;
                tv_search_in_zoom.setVisibility(View.VISIBLE);
            }else {
                tv_search_in_zoom.setVisibility(View.GONE);
                isDisSurpass = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * The search box is excluded so touching it does not hide the keyboard.
     */
    private List<View> getExcludeTouchHideInputViews() {
        List<View> excludeViews = new ArrayList<>();
        excludeViews.add(et_search_address);
        return excludeViews;
    }

    /**
     * Orders PoiInfoMDL items by their distance string parsed to a double, smallest first, e.g.
     * "0.35" before "1.2". It accepts only PoiInfoMDL elements.
     */
    private class PoiComparator implements Comparator {
        /**定义PoiComparator类用于对POI根据距离从小到大排序，最前面距离最小**/
        public int compare(Object stu1, Object stu2) {
            PoiInfoMDL p1=(PoiInfoMDL) stu1;            //声明PoiInfoMDL对象p1 p2,用于类型转换
            PoiInfoMDL p2=(PoiInfoMDL) stu2;
            double distance1 = StringUtils.Convert2Double(p1.getDistance());
            double distance2 =StringUtils.Convert2Double(p2.getDistance());
            if (distance1> distance2) {
                return 1;
            } else if (distance1< distance2) {
                return -1;
            } else {
                return 0;
            }

        }
    }
    /**
     * Receives keyword search results. With a known location, each POI's distance from it is
     * stored on the POI in km to 2 decimals and the results are sorted nearest first; without one
     * they keep the search order. The popup opens only while the search box still holds text.
     */
    MyPoiSearchHelper.PoiSearchResultListener listener =  new MyPoiSearchHelper.PoiSearchResultListener(){

        @Override
        public void onGetPoiResult(PoiResultMDL result, String keyWord) {

            if (result!=null && result.getAllPoi()!=null){

                mPoiInfoMDLs.clear();
                if (mLocationMdl!=null) {
                    for (PoiInfoMDL mdl : result.getAllPoi()) {
                        double tempDis = NumberUtil.round(LocationHelper.getDistance(mdl.getLongitude(), mdl.getLatitude(), mLocationMdl.getLongitude(), mLocationMdl.getLatitude()) / 1000L, 2);
                        mdl.setDistance(tempDis+"");
                    }
                    Object[] dataC = result.getAllPoi().toArray();
                    Arrays.sort(dataC, new PoiComparator());//调用sort方法进行排序

                    for (int index = 0; index < dataC.length; index++) {
                        mPoiInfoMDLs .add((PoiInfoMDL)dataC[index]);
                    }
                } else {
                    mPoiInfoMDLs.addAll(result.getAllPoi());
                }
                if (isSearchWordNull){

                }else {
                    adapter.setKeyWord(mKeyWord);
                    adapter.notifyDataSetChanged();
                    showWindow(et_search_address);
                }

                }

        }
        @Override
        public void onGetPoiFail(String failMsg) {

        }
    } ;

}
