/*
 * Shows up to three driving routes between two points on an AMap map and lets the user pick one or
 * open its details. The caller stores the endpoints with setStartAndEnd, then onCreateView builds
 * the views and initData sends one asynchronous drive query. The answer comes back in
 * onDriveRouteSearched, which keeps the first three paths, fills the route rows and selects the
 * first. A row click runs setBtnContent, which highlights that row, redraws the chosen path as an
 * overlay and fits the camera to it; the detail link passes the selected path to
 * CarRouteDetailActivity.
 */
package com.tordalix.ZHHX.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.CarRouteDetailActivity;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.route.DrivingRouteOverlay;
import com.uroad.lib.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search listener for the RouteSearch built in initView; only the driving callback
 * does any work.
 */
public class CarRouteFragment extends BaseFragment implements
        RouteSearch.OnRouteSearchListener,View.OnClickListener {

    private static CarRouteFragment fragment;
    PoiInfoMDL startPoi,endPoi;

    /**
     * Lazily creates one shared instance and returns it on every later call, so all callers
     * configure the same fragment; the lock is taken on the MapFragment class.
     */
    public static CarRouteFragment newInstance() {
        if (fragment == null) {
            synchronized (MapFragment.class) {
                if (fragment == null) {
                    fragment = new CarRouteFragment();
                }
            }
        }
        return fragment;
    }

    View view;
    MapView mp_route;
    TextView tv_describe_route;  //路线详情
    LinearLayout  ll_item_1,ll_item_2,ll_item_3;
    TextView tv_route_time_1,tv_route_time_2,tv_route_time_3;
    TextView tv_route_distance_1,tv_route_distance_2,tv_route_distance_3;
    TextView tv_scheme_1,tv_scheme_2,tv_scheme_3;
    /**
     * Dividers shown together with rows 2 and 3.
     */
    View v_no_1,v_no_2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_route, container, false);
        // setStartAndEnd() must be called before this view is created, since initData() leads to
        // searchPlan(), which runs no search without startPoi and endPoi.
        initView();
        initData();
        mp_route.onCreate(savedInstanceState);
        return view; // We must return the loaded Layout
    }

    private void initView(){
        mp_route= (MapView) view.findViewById(R.id.mp_route);
        tv_describe_route= (TextView) view.findViewById(R.id.tv_describe_route);

        tv_route_time_1=(TextView) view.findViewById(R.id.tv_route_time_1);
        tv_route_time_2=(TextView) view.findViewById(R.id.tv_route_time_2);
        tv_route_time_3=(TextView) view.findViewById(R.id.tv_route_time_3);
        tv_route_distance_1=(TextView) view.findViewById(R.id.tv_route_distance_1);
        tv_route_distance_2=(TextView) view.findViewById(R.id.tv_route_distance_2);
        tv_route_distance_3=(TextView) view.findViewById(R.id.tv_route_distance_3);

        tv_scheme_1=(TextView) view.findViewById(R.id.tv_scheme_1);
        tv_scheme_2=(TextView) view.findViewById(R.id.tv_scheme_2);
        tv_scheme_3=(TextView) view.findViewById(R.id.tv_scheme_3);

        ll_item_1= (LinearLayout) view.findViewById(R.id.ll_item_1);
        ll_item_2= (LinearLayout) view.findViewById(R.id.ll_item_2);
        ll_item_3= (LinearLayout) view.findViewById(R.id.ll_item_3);
        v_no_1=view.findViewById(R.id.v_no_1);
        v_no_2=view.findViewById(R.id.v_no_2);

        // Every row stays hidden until a result arrives, so no row click can reach setBtnContent
        // before mDriveRouteResult is set.
        ll_item_1.setVisibility(View.GONE);
        ll_item_2.setVisibility(View.GONE);
        ll_item_3.setVisibility(View.GONE);
        tv_scheme_1.setVisibility(View.GONE);
        tv_scheme_2.setVisibility(View.GONE);
        tv_scheme_3.setVisibility(View.GONE);
        v_no_1.setVisibility(View.GONE);
        v_no_2.setVisibility(View.GONE);

        ll_item_1.setOnClickListener(this);
        ll_item_2.setOnClickListener(this);
        ll_item_3.setOnClickListener(this);
        tv_describe_route.setOnClickListener(this);

        // Results of calculateDriveRouteAsyn come back to onDriveRouteSearched through this
        // listener.
        routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
        drivePaths=new ArrayList<>();
    }
    AMap aMap;
    private void initData(){
        aMap = mp_route.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);//右下角的放大缩小图标隐藏
        aMap.getUiSettings().setMyLocationButtonEnabled(false); //右下角定位功能隐藏
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        searchPlan();
    }

    RouteSearch routeSearch;
    LatLonPoint start,end;
    /**
     * Builds the query from the stored POIs and starts it; nothing is shown until the callback
     * fires.
     */
    private void searchPlan(){
        if (startPoi == null || endPoi == null) {
            return;
        }
        start=new LatLonPoint(startPoi.getLatitude(),startPoi.getLongitude());
        end=new LatLonPoint(endPoi.getLatitude(),endPoi.getLongitude());
        // Removes everything drawn earlier so the new result starts on an empty map.
        aMap.clear();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途径点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * MapView needs the host's lifecycle calls forwarded to it to manage its map.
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
     * Only stores the endpoints; the search runs from initData during onCreateView, so a call
     * after the view exists does not start a new search.
     */
    public void setStartAndEnd(PoiInfoMDL startPoi,PoiInfoMDL endPoi){
        this.startPoi=startPoi;
        this.endPoi=endPoi;
    }

    /**
     * Holds at most the first three paths in result order; index i belongs to row i+1.
     */
    List<DrivePath> drivePaths;
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Any code other than success, and any exception while showing the result, ends in the
        // same failure toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                if (result.getPaths() != null) {
                    drivePaths.clear();
                    // Extra paths beyond the third are dropped because the layout has three rows.
                    if (result.getPaths().size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            drivePaths.add(result.getPaths().get(i));
                        }
                    } else {
                        for (int i = 0; i < result.getPaths().size(); i++) {
                            drivePaths.add(result.getPaths().get(i));
                        }
                    }
                    // An empty path list makes setShowView fail at get(0), which lands in the
                    // catch below and shows the toast.
                    setShowView();
                    // Must be assigned before setBtnContent(1), which reads paths from
                    // mDriveRouteResult.
                    mDriveRouteResult = result;
                    setBtnContent(1);
                    setSreen(drivePeth);
                }
            } catch (Exception e) {
                showShortToast("查询失败，请稍后再试！");
            }
        } else {
            showShortToast("查询失败，请稍后再试！");
        }
    }

    /**
     * Fits the camera to the given path by putting every polyline point of every step into one
     * bounds box; a null path leaves the camera where it is.
     */
    private void setSreen(DrivePath drivePeth){
        if(drivePeth!=null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < drivePeth.getSteps().size(); i++) {
                for (int j = 0; j < drivePeth.getSteps().get(i).getPolyline().size(); j++) {
                    builder.include(new LatLng(drivePeth.getSteps().get(i).getPolyline().get(j).getLatitude(),
                            drivePeth.getSteps().get(i).getPolyline().get(j).getLongitude()));
                }
            }
            final LatLngBounds bounds = builder.build();//根据绘制的数据，创建地图边界
            // 30 is the padding around the bounds when the camera is fitted.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));//地图缩放显示合适位置
        }
    }
    /**
     * Shows one row per kept path: row 1 always, row 2 when at least two, row 3 (with both
     * dividers) when three. Rows are only ever shown here, never hidden again.
     */
    private void setShowView(){
        if(drivePaths.size()==3){
            tv_scheme_3.setVisibility(View.VISIBLE);
            ll_item_3.setVisibility(View.VISIBLE);
            v_no_2.setVisibility(View.VISIBLE);
            tv_route_time_3.setText(strToTime(drivePaths.get(2).getDuration()));
            // Metres are divided by 1000 and rounded up; Math.ceil returns a double, so 12345 m
            // reads "13.0公里".
            tv_route_distance_3.setText(Math.ceil(drivePaths.get(2).getDistance() / 1000.0F) + "公里");
        }
        if(drivePaths.size()>1){
            tv_scheme_2.setVisibility(View.VISIBLE);
            ll_item_2.setVisibility(View.VISIBLE);
            v_no_1.setVisibility(View.VISIBLE);
            tv_route_distance_2.setText(Math.ceil(drivePaths.get(1).getDistance() / 1000.0F) + "公里");
            tv_route_time_2.setText(strToTime(drivePaths.get(1).getDuration()));
        }
        tv_scheme_1.setVisibility(View.VISIBLE);
        ll_item_1.setVisibility(View.VISIBLE);
        tv_route_distance_1.setText(Math.ceil(drivePaths.get(0).getDistance() / 1000.0F) + "公里");
        tv_route_time_1.setText(strToTime(drivePaths.get(0).getDuration()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_item_1:
                setBtnContent(1);
                setSreen(drivePeth);
                break;
            case R.id.ll_item_2:
                setBtnContent(2);
                setSreen(drivePeth);
                break;
            case R.id.ll_item_3:
                setBtnContent(3);
                setSreen(drivePeth);
                break;
            // Opens the detail screen only once a path is selected, passing the path itself plus
            // the same distance and time text the row shows.
            case R.id.tv_describe_route:
                if (drivePeth != null) {
                    // drivePeth is one of the objects copied into drivePaths, so its index here
                    // matches the selected row.
                    int indexSreen=drivePaths.indexOf(drivePeth);
                    Intent intent = new Intent(getContext(), CarRouteDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("distance", Math.ceil(drivePaths.get(indexSreen).getDistance() / 1000.0F) + "公里");
                    bundle.putString("time", strToTime(drivePaths.get(indexSreen).getDuration()));
                    intent.putExtra("drivePath", drivePeth);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Resets all three rows to the unselected look, then highlights row type (1 to 3) and makes
     * its path the selected one.
     */
    private void setBtnContent(int type){
        ll_item_1.setBackground(getResources().getDrawable(R.drawable.img_round_retance_shape));
        ll_item_2.setBackground(getResources().getDrawable(R.drawable.img_round_retance_shape));
        ll_item_3.setBackground(getResources().getDrawable(R.drawable.img_round_retance_shape));

        tv_route_time_1.setTextColor(getResources().getColor(R.color.text_deep_default));
        tv_route_time_2.setTextColor(getResources().getColor(R.color.text_deep_default));
        tv_route_time_3.setTextColor(getResources().getColor(R.color.text_deep_default));
        tv_route_distance_1.setTextColor(getResources().getColor(R.color.text_default));
        tv_route_distance_2.setTextColor(getResources().getColor(R.color.text_default));
        tv_route_distance_3.setTextColor(getResources().getColor(R.color.text_default));
        tv_scheme_1.setTextColor(getResources().getColor(R.color.text_default));
        tv_scheme_2.setTextColor(getResources().getColor(R.color.text_default));
        tv_scheme_3.setTextColor(getResources().getColor(R.color.text_default));

        switch (type){
            case 1:
                tv_scheme_1.setTextColor(getResources().getColor(R.color.white));
                tv_route_time_1.setTextColor(getResources().getColor(R.color.white));
                tv_route_distance_1.setTextColor(getResources().getColor(R.color.white));
                ll_item_1.setBackground(getResources().getDrawable(R.drawable.btn_round_retance_blue_shape));
                break;
            case 2:
                tv_scheme_2.setTextColor(getResources().getColor(R.color.white));
                tv_route_time_2.setTextColor(getResources().getColor(R.color.white));
                tv_route_distance_2.setTextColor(getResources().getColor(R.color.white));
                ll_item_2.setBackground(getResources().getDrawable(R.drawable.btn_round_retance_blue_shape));
                break;
            case 3:
                tv_scheme_3.setTextColor(getResources().getColor(R.color.white));
                tv_route_time_3.setTextColor(getResources().getColor(R.color.white));
                tv_route_distance_3.setTextColor(getResources().getColor(R.color.white));
                ll_item_3.setBackground(getResources().getDrawable(R.drawable.btn_round_retance_blue_shape));
                break;
        }
        // The first three entries of getPaths() are the ones copied into drivePaths, so type-1
        // picks the path shown in row type.
        drivePeth=mDriveRouteResult.getPaths().get(type-1);
        // Removes the previous overlay first so only the selected route is drawn.
        if (mDrivingRouteOverlay != null) {
            mDrivingRouteOverlay.removeFromMap();
        }
        mDrivingRouteOverlay = new DrivingRouteOverlay(getContext(), aMap, drivePeth, mDriveRouteResult.getStartPos(),
                mDriveRouteResult.getTargetPos(), null);
        mDrivingRouteOverlay.addToMap();
        setSreen(drivePeth);

    }

    /**
     * The last successful drive result; setBtnContent reads paths and endpoints from it.
     */
    DriveRouteResult mDriveRouteResult;
    /**
     * The overlay currently drawn for drivePeth, or null before the first selection.
     */
    DrivingRouteOverlay mDrivingRouteOverlay;
    /**
     * The path of the highlighted row; null until the first result is shown.
     */
    DrivePath drivePeth;

    /**
     * Bus, ride and walk searches are never started here, so these callbacks do nothing.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }
    /**
     * Turns seconds into hours and minutes, dropping leftover seconds; a part that is zero is left
     * out. For example, 3725 gives hour 1, remainder 125, minute 2, so "1小时2分钟"; 3600 gives "1小时",
     * and anything under 60 gives an empty string.
     */
    public static String strToTime(long duration){
        String durStr="";
        int hour=(int)(duration/3600);
        int qi=(int)(duration-hour*3600);
        int minute=qi/60;
        if(hour>0) durStr=hour+"小时";
        if(minute>0) durStr+=minute+"分钟";
        return durStr;
    }

}
