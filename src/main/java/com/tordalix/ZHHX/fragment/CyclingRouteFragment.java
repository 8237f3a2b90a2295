/*
 * Shows cycling routes between two chosen points on an AMap map and lets the user switch among up
 * to three of them. The caller passes the start and end POIs through setStartAndEnd before the
 * view is built, and onCreateView then binds the views, sets up the map and starts an asynchronous
 * ride-route search. The search callback keeps the first three paths, fills one card per path,
 * selects the first one and draws it. Tapping a card redraws the overlay and refits the camera,
 * and the description link opens a detail screen for the selected path. Shared fields carry the
 * state between steps: mRideRouteResult holds the latest result, ridePath the selected path and
 * mRideRouteOverlay what is currently drawn.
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
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.CarRouteDetailActivity;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.route.RideRouteOverlay;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class CyclingRouteFragment extends BaseFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener{
    MapView mp_route;
    AMap aMap;
    /**
     * Single shared instance handed out by newInstance and cleared again in onDestroy.
     */
    private static CyclingRouteFragment fragment;
    RouteSearch routeSearch;
    LinearLayout ll_item_1,ll_item_2,ll_item_3;
    TextView tv_scheme_1,tv_scheme_2,tv_scheme_3;
    TextView tv_route_time_1,tv_route_time_2,tv_route_time_3;
    TextView tv_route_distance_1,tv_route_distance_2,tv_route_distance_3;
    TextView tv_describe_route;
    View v_no_1,v_no_2;
    LatLonPoint start;
    LatLonPoint end;
    PoiInfoMDL startPoi,endPoi;
    View view;
    /**
     * The first three paths of the last successful search, in result order; card n shows entry
     * n-1.
     */
    List<RidePath> ridePaths;
    /**
     * Currently selected path, null until the first successful search; the card clicks and the
     * detail link read it.
     */
    RidePath ridePath;
    RideRouteResult mRideRouteResult;
    /**
     * Overlay now on the map, kept so the next selection can remove it before drawing another.
     */
    RideRouteOverlay mRideRouteOverlay;

    /**
     * Lazily creates the shared instance with a double-checked lock on MapFragment.class, the same
     * lock onDestroy uses to reset it.
     */
    public static CyclingRouteFragment newInstance() {
        if (fragment == null) {
            synchronized (MapFragment.class) {
                if (fragment == null) {
                    fragment = new CyclingRouteFragment();
                }
            }
        }
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cycling_route, container, false);
        initView();
        initData();
        // The map view gets its lifecycle onCreate only after initView and initData have run, so
        // getMap and the search request come before it.
        mp_route.onCreate(savedInstanceState);
        return view;
    }

    private void initView(){
        mp_route= (MapView) view.findViewById(R.id.mp_route);
        aMap = null;
        tv_describe_route= (TextView) view.findViewById(R.id.tv_describe_route);
        tv_route_time_1= (TextView) view.findViewById(R.id.tv_route_time_1);
        tv_route_time_2= (TextView) view.findViewById(R.id.tv_route_time_2);
        tv_route_time_3= (TextView) view.findViewById(R.id.tv_route_time_3);
        tv_route_distance_1= (TextView) view.findViewById(R.id.tv_route_distance_1);
        tv_route_distance_2= (TextView) view.findViewById(R.id.tv_route_distance_2);
        tv_route_distance_3= (TextView) view.findViewById(R.id.tv_route_distance_3);
        tv_scheme_1= (TextView) view.findViewById(R.id.tv_scheme_1);
        tv_scheme_2= (TextView) view.findViewById(R.id.tv_scheme_2);
        tv_scheme_3= (TextView) view.findViewById(R.id.tv_scheme_3);
        ll_item_1= (LinearLayout) view.findViewById(R.id.ll_item_1);
        ll_item_2= (LinearLayout) view.findViewById(R.id.ll_item_2);
        ll_item_3= (LinearLayout) view.findViewById(R.id.ll_item_3);
        v_no_1=view.findViewById(R.id.v_no_1);
        v_no_2=view.findViewById(R.id.v_no_2);
        // Every route card, scheme label and separator starts hidden; setShowView reveals only as
        // many as the search returns.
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
        // The fragment is its own route listener, so search results come back through
        // onRideRouteSearched.
        routeSearch=new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
        ridePaths=new ArrayList<RidePath>();
    }
    private void initData(){
        if (aMap == null) {
            aMap = mp_route.getMap();
        }
        // Turns off the zoom buttons, the my-location button and tilt gestures before any route is
        // drawn.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        searchPlan();
    }

    private void searchPlan(){
        // Without both POIs no search is made and the cards stay hidden, so setStartAndEnd must be
        // called before the view is created.
        if (startPoi == null || endPoi == null) {
            return;
        }
        start = new LatLonPoint(startPoi.getLatitude(), startPoi.getLongitude());
        end = new LatLonPoint(endPoi.getLatitude(), endPoi.getLongitude());
        // Clears anything already drawn so an old route does not stay under the new one.
        aMap.clear();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // Ride query from start to end with mode value 0.
        final RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
        routeSearch.calculateRideRouteAsyn(query);
        // The loading dialog stays up until onRideRouteSearched calls endLoading, on success and
        // on failure alike.
        DialogHelper.showLoading(getContext(),"");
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
        // Resets the static instance only when it is this one, so a newer instance created
        // meanwhile is kept.
        synchronized (MapFragment.class) {
            if (fragment == this) {
                fragment = null;
            }
        }
    }

    /**
     * Stores the endpoints only; the search runs later, from initData, when the view is created.
     */
    public void setStartAndEnd(PoiInfoMDL startPoi,PoiInfoMDL endPoi) {
        this.startPoi = startPoi;
        this.endPoi = endPoi;
    }


    /**
     * Bus, drive and walk results are never requested here, so these callbacks do nothing.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // The loading dialog is closed first, before any result check that could throw.
        DialogHelper.endLoading();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                // For example, five returned paths keep indexes 0 to 2, and two paths keep both.
                if (result.getPaths() != null) {
                    ridePaths.clear();
                    // keep at most the first three routes
                    if (result.getPaths().size() >= 3){
                        for (int i = 0;i<3;i++){
                            ridePaths.add(result.getPaths().get(i));
                        }
                    }else {
                        for (int i = 0;i<result.getPaths().size();i++){
                            ridePaths.add(result.getPaths().get(i));
                        }
                    }
                    // With an empty path list, get(0) inside setShowView throws, and the catch
                    // below shows the failure toast.
                    setShowView();
                    // The result must be stored before setBtnContent, which reads its paths and
                    // endpoints.
                    mRideRouteResult=result;
                    // Selects the first card by default, which sets ridePath and draws that route.
                    setBtnContent(1);
                    setSreen(ridePath);
                }
            }catch (Exception e){
                showShortToast("查询失败，请稍后再试！");
            }
        } else {
            showShortToast("查询失败，请稍后再试！");
        }
    }
    /**
     * Fits the camera to every polyline point of every step of the path, with 30 pixels of
     * padding; a null path leaves the camera unchanged.
     */
    private void setSreen(RidePath ridePath){
        if (ridePath!= null){
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (int i = 0;i<ridePath.getSteps().size();i++){
                for (int j = 0;j<ridePath.getSteps().get(i).getPolyline().size();j++){
                    b.include(new LatLng(ridePath.getSteps().get(i).getPolyline().get(j).getLatitude(),ridePath.getSteps().get(i).getPolyline().get(j).getLongitude()));
                }
            }
            LatLngBounds bounds = b.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,30));
        }
    }
    /**
     * Cards fill from the top: three paths show cards 1 to 3 and both separators, two show cards 1
     * and 2 with one separator, and one shows card 1 only.
     */
    private void setShowView(){
        if (ridePaths.size() == 3){
            tv_scheme_3.setVisibility(View.VISIBLE);
            ll_item_3.setVisibility(View.VISIBLE);
            v_no_2.setVisibility(View.VISIBLE);
            tv_route_time_3.setText(strToTime(ridePaths.get(2).getDuration()));
            // Distance is divided by 1000 and rounded up, so 2350 gives 2.35, then 3.0, shown with
            // the kilometre suffix; duration goes through strToTime.
            tv_route_distance_3.setText(Math.ceil((ridePaths.get(2).getDistance()/1000))+"公里");
        }
        if (ridePaths.size()>1){
            tv_scheme_2.setVisibility(View.VISIBLE);
            ll_item_2.setVisibility(View.VISIBLE);
            v_no_1.setVisibility(View.VISIBLE);
            tv_route_distance_2.setText(Math.ceil((ridePaths.get(1).getDistance()/1000))+"公里");
            tv_route_time_2.setText(strToTime(ridePaths.get(1).getDuration()));
        }
        tv_scheme_1.setVisibility(View.VISIBLE);
        ll_item_1.setVisibility(View.VISIBLE);
        tv_route_distance_1.setText(Math.ceil((ridePaths.get(0).getDistance()/1000))+"公里");
        tv_route_time_1.setText(strToTime(ridePaths.get(0).getDuration()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_item_1:
                setBtnContent(1);
                setSreen(ridePath);
                break;
            case R.id.ll_item_2:
                setBtnContent(2);
                // setBtnContent already refits the camera, so this second setSreen call repeats
                // the same move.
                setSreen(ridePath);
                break;
            case R.id.ll_item_3:
                setBtnContent(3);
                setSreen(ridePath);
                break;
            case R.id.tv_describe_route:
                if (ridePath != null){
                    // Finds where the selected path sits in the kept list, so the detail screen
                    // gets the same distance and time text as its card.
                    int index = ridePaths.indexOf(ridePath);
                    Intent intent = new Intent(getContext(), CarRouteDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("distance",Math.ceil((ridePaths.get(index).getDistance()/1000))+"公里");
                    b.putString("time",strToTime(ridePaths.get(index).getDuration()));
                    // The path object goes under the key "drivePath", with the formatted distance
                    // and time as string extras.
                    intent.putExtra("drivePath",ridePath);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Resets all three cards to the unselected background and colours, then highlights card num;
     * num must be 1 to 3 and mRideRouteResult must be set.
     */
    private void setBtnContent(int num){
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

        switch (num){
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
        // Reads from the full result, not ridePaths; for num 1 to 3 both hold the same path, since
        // the first three were copied in order.
        ridePath = mRideRouteResult.getPaths()
                .get(num-1);
        // clear the previously drawn route before drawing the selected one
        if (mRideRouteOverlay != null) {
            mRideRouteOverlay.removeFromMap();
        }
        // The overlay takes its start and end markers from the result's start and target
        // positions, not from the POIs.
        mRideRouteOverlay = new RideRouteOverlay(getContext(), aMap,
                ridePath, mRideRouteResult.getStartPos(),
                mRideRouteResult.getTargetPos());
        // removeFromMap runs before addToMap on the new overlay, then the camera is fitted to the
        // chosen path.
        mRideRouteOverlay.removeFromMap();
        mRideRouteOverlay.addToMap();
        setSreen(ridePath);
    }
    /**
     * Formats seconds as hours and minutes, dropping leftover seconds: 5430 gives 1 hour and 30
     * minutes, 3600 gives only the hour part, and anything under 60 gives an empty string.
     */
    public static String strToTime(long time){
        String str = "";
        int hh = (int) (time/3600);
        // The cast binds before the division, so the leftover seconds are cut to an int and then
        // divided by 60, e.g. (5430 - 3600) / 60 = 30.
        int mm = (int) (time-hh*3600)/60;
        if (hh>0){
            str=str+hh+"小时";
        }
        // A zero part is left out, so 3600 seconds shows only the hour part.
        if (mm>0){
            str=str+mm+"分钟";
        }
        return str;
    }

}
