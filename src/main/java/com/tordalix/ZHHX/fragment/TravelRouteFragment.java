/*
 * Plans walking routes between two chosen places on an AMap map, lists up to three options with
 * their time and distance, and draws the selected one. setStartAndEnd must run before the view is
 * created, because onCreateView builds the views, takes the map and starts the asynchronous walk
 * search straight away. The search answer arrives in onWalkRouteSearched, which fills the option
 * rows and then selects the first option through setBtnContent. Selecting an option replaces the
 * route overlay and fits the camera to that path. The describe label opens a detail screen for
 * whichever path is selected.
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
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.TravelRouteDetailActivity;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.route.WalkRouteOverlay;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @类 名：TravelRouteFragment
 * @功能描述：旅程规划
 */

public class TravelRouteFragment extends BaseFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener {


    /**
     * Shared by every call to newInstance, so start and end points set on it survive between uses
     * of the fragment.
     */
    private static TravelRouteFragment fragment;
    View view;

    MapView mp_route;
    TextView tv_describe_route, tv_route_time_1, tv_route_time_2, tv_route_time_3,
            tv_route_distance_1, tv_route_distance_2, tv_route_distance_3, tv_scheme_1, tv_scheme_2, tv_scheme_3;
    LinearLayout ll_item_1, ll_item_2, ll_item_3;
    View v_no_1, v_no_2;

    AMap aMap;
    LatLonPoint start, end;

    RouteSearch routeSearch;
    /**
     * Path currently selected and drawn; null until the first search result arrives.
     */
    WalkPath walkPath;
    /**
     * Full search result; setBtnContent indexes its path list and reads its start and target
     * positions.
     */
    WalkRouteResult mWalkRouteResult;
    /**
     * Overlay of the selected path; kept so it can be removed before the next one is drawn.
     */
    WalkRouteOverlay mWalkRouteOverlay;

    /**
     * The first three paths of the result, in result order, backing the option rows.
     */
    List<WalkPath> walkPaths;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test keeps two racing callers from each creating one.
     */
    public static TravelRouteFragment newInstance() {
        if (fragment == null) {
            synchronized (MapFragment.class) {
                if (fragment == null)
                    fragment = new TravelRouteFragment();
            }
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater LayoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and the search is started before MapView.onCreate receives the saved
        // state.
        view = LayoutInflater.inflate(R.layout.fragment_travel_route, container, false);

        initView();
        initData();

        mp_route.onCreate(savedInstanceState);

        return view;
    }

    private void initView() {
        mp_route = (MapView) view.findViewById(R.id.mp_route);
        tv_describe_route = (TextView) view.findViewById(R.id.tv_describe_route);

        tv_route_time_1 = (TextView) view.findViewById(R.id.tv_route_time_1);
        tv_route_time_2 = (TextView) view.findViewById(R.id.tv_route_time_2);
        tv_route_time_3 = (TextView) view.findViewById(R.id.tv_route_time_3);
        tv_route_distance_1 = (TextView) view.findViewById(R.id.tv_route_distance_1);
        tv_route_distance_2 = (TextView) view.findViewById(R.id.tv_route_distance_2);
        tv_route_distance_3 = (TextView) view.findViewById(R.id.tv_route_distance_3);
        tv_scheme_1 = (TextView) view.findViewById(R.id.tv_scheme_1);
        tv_scheme_2 = (TextView) view.findViewById(R.id.tv_scheme_2);
        tv_scheme_3 = (TextView) view.findViewById(R.id.tv_scheme_3);
        ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
        ll_item_2 = (LinearLayout) view.findViewById(R.id.ll_item_2);
        ll_item_3 = (LinearLayout) view.findViewById(R.id.ll_item_3);
        v_no_1 = view.findViewById(R.id.v_no_1);
        v_no_2 = view.findViewById(R.id.v_no_2);

        // All rows, labels and dividers start hidden; setShowView reveals only as many as there
        // are paths.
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

        routeSearch = new RouteSearch(getContext());
        // Results come back to this fragment's onXxxRouteSearched callbacks, and only the walk one
        // does any work.
        routeSearch.setRouteSearchListener(this);

        walkPaths = new ArrayList<>();
    }

    private void initData() {
        // The map is fetched from the MapView; UI settings below switch off zoom buttons, the
        // location button and tilt gestures.
        if (aMap != mp_route.getMap()) {
            aMap = mp_route.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        searchPlan();
    }

    PoiInfoMDL startPoi, endPoi;

    private void searchPlan() {
        // startPoi and endPoi are only assigned by setStartAndEnd, so that call must come before
        // the view is created; otherwise no search is run.
        if (startPoi == null || endPoi == null) {
            return;
        }
        // Points are rebuilt from the stored places on each search.
        start = new LatLonPoint(startPoi.getLatitude(), startPoi.getLongitude());
        end = new LatLonPoint(endPoi.getLatitude(), endPoi.getLongitude());
        // Clearing the map also removes any drawn route, so the overlay reference is dropped to
        // keep setBtnContent from removing it a second time.
        aMap.clear();
        mWalkRouteOverlay = null;
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        // The answer arrives later in onWalkRouteSearched, which closes the loading dialog opened
        // next.
        routeSearch.calculateWalkRouteAsyn(query);
        DialogHelper.showLoading(getContext(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded from its host so that it can resume,
        // pause, save state and release its resources.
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
     * Only stores the places; the search runs when the view is next created.
     */
    public void setStartAndEnd(PoiInfoMDL startPoi, PoiInfoMDL endPoi) {
        this.startPoi = startPoi;
        this.endPoi = endPoi;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {
        DialogHelper.endLoading();
        // Any code other than success, and any exception while handling the result, shows the same
        // failure toast.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            try {
                if (result.getPaths() != null) {
                    // Cleared first so results from an earlier search don't pile up.
                    walkPaths.clear();
                    // at most three route options are shown
                    if (result.getPaths().size() >= 3) {
                        for (int x = 0; x < 3; x++) {
                            walkPaths.add(result.getPaths().get(x));
                        }
                    } else {
                        for (int x = 0; x < result.getPaths().size(); x++) {
                            walkPaths.add(result.getPaths().get(x));
                        }
                    }

                    // An empty path list makes setShowView throw on get(0), which the catch below
                    // turns into the failure toast.
                    setShowView();

                    // Must be assigned before setBtnContent, which reads paths and positions from
                    // it.
                    mWalkRouteResult = result;
                    // Selects the first option, which also sets walkPath, draws it and fits the
                    // camera, so the setSreen call after it works on the path just chosen.
                    setBtnContent(1);
                    setSreen(walkPath);
                }

            } catch (Exception e) {
                showShortToast("查询失败，请稍后再试！");
            }
        } else {
            showShortToast("查询失败，请稍后再试！");
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    // fits the camera to all points of the given path
    private void setSreen(WalkPath walkPath) {
        if (walkPath != null) {
            // Every polyline point of every step goes into the bounds; the camera is then moved to
            // show them with 30 pixels of padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < walkPath.getSteps().size(); i++) {
                for (int k = 0; k < walkPath.getSteps().get(i).getPolyline().size(); k++)
                    builder.include(new LatLng(walkPath.getSteps().get(i).getPolyline().get(k).getLatitude(),
                            walkPath.getSteps().get(i).getPolyline().get(k).getLongitude()));
            }

            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
        }
    }


    private void setShowView() {
        // Three paths show all three rows and both dividers, two paths show rows one and two with
        // the first divider, one path shows row one only.
        if (walkPaths.size() == 3) {
            tv_scheme_3.setVisibility(View.VISIBLE);
            ll_item_3.setVisibility(View.VISIBLE);
            v_no_2.setVisibility(View.VISIBLE);

            tv_route_time_3.setText(strToTime(walkPaths.get(2).getDuration()));
            // Distance is metres divided by 1000 and rounded up, leaving a double: 1500 m gives
            // 1.5, then 2.0, shown as "2.0公里".
            tv_route_distance_3.setText(Math.ceil(walkPaths.get(2).getDistance() / 1000.0f) + "公里");
        }

        if (walkPaths.size() > 1) {
            tv_scheme_2.setVisibility(View.VISIBLE);
            ll_item_2.setVisibility(View.VISIBLE);
            v_no_1.setVisibility(View.VISIBLE);

            tv_route_distance_2.setText(Math.ceil(walkPaths.get(1).getDistance() / 1000.0f) + "公里");
            tv_route_time_2.setText(strToTime(walkPaths.get(1).getDuration()));
        }

        tv_scheme_1.setVisibility(View.VISIBLE);
        ll_item_1.setVisibility(View.VISIBLE);

        tv_route_distance_1.setText(Math.ceil(walkPaths.get(0).getDistance() / 1000.0f) + "公里");
        tv_route_time_1.setText(strToTime(walkPaths.get(0).getDuration()));
    }


    @Override
    public void onClick(View view) {
        // Each row selects its path through setBtnContent, which already fits the camera; the
        // extra setSreen call repeats that on the same path.
        switch (view.getId()) {
            case R.id.ll_item_1:
                setBtnContent(1);
                setSreen(walkPath);
                break;

            case R.id.ll_item_2:
                setBtnContent(2);
                setSreen(walkPath);
                break;

            case R.id.ll_item_3:
                setBtnContent(3);
                setSreen(walkPath);
                break;

            case R.id.tv_describe_route:
                // Nothing happens before a result has selected a path.
                if (walkPath != null) {
                    // walkPath comes from the result's path list, whose first three entries are
                    // the same objects held in walkPaths, so indexOf finds its row.
                    int index = walkPaths.indexOf(walkPath);
                    Intent intent = new Intent(getContext(), TravelRouteDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("distance", Math.ceil(walkPaths.get(index).getDistance() / 1000.0f) + "公里");
                    bundle.putString("time", strToTime(walkPaths.get(index).getDuration()));
                    // The selected path goes as an intent extra, while the distance and time text,
                    // formatted as on the row, go in the bundle.
                    intent.putExtra("walkPath", walkPath);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }

    }

    private void setBtnContent(int type) {
        // Every row is reset to the unselected look before the chosen one gets white text and the
        // blue background.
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

        switch (type) {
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

        // type runs from 1 to 3 and maps to result index 0 to 2, matching the row order built by
        // onWalkRouteSearched.
        walkPath = mWalkRouteResult.getPaths().get(type - 1);
        // The old overlay is removed before the new one is added, so only one route is ever drawn.
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        mWalkRouteOverlay = new WalkRouteOverlay(getContext(), aMap, walkPath,
                mWalkRouteResult.getStartPos(),
                mWalkRouteResult.getTargetPos());
        mWalkRouteOverlay.addToMap();
        setSreen(walkPath);
    }

    //将秒换算成时间
    public static String strToTime(long second) {
        String time = "";
        // Whole hours first, then whole minutes of the rest, with leftover seconds dropped: 3725
        // gives h 1 and m 2, so "1小时2分钟"; 3600 gives "1小时"; under 60 gives an empty string.
        int h = (int) (second / 3600);

        int m = (int) (second - h * 3600) / 60;

        if (h > 0)
            time += h + "小时";
        if (m > 0)
            time += m + "分钟";

        return time;
    }

}
