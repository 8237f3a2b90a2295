/*
 * Runs a bus route query with the AMap route search service between two points handed in through
 * setStartAndEnd, and shows the returned plans in a list. The query is sent when the view is
 * created; a loading dialog opens when it is sent and closes in onBusRouteSearched, whatever the
 * outcome.
 */
package com.tordalix.ZHHX.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.BusSearchAdapter;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.widget.dialog.DialogHelper;

public class BusRouteFragment  extends BaseFragment implements RouteSearch.OnRouteSearchListener {
    View view;
    ListView lv_item_bus;
    /**
     * Created in initView with this fragment as listener, so results arrive in onBusRouteSearched.
     */
    RouteSearch routeSearch;

    PoiInfoMDL mPoiInfoMdl1,mPoiInfoMdl2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_bus_route,container,false);
        initView();
        // setStartAndEnd must be called before the view is created. Otherwise no search is
        // run.
        if(mPoiInfoMdl1!=null&&mPoiInfoMdl2!=null){
            searchPlan();
        }
        return view;
    }
    private void initView(){
        lv_item_bus = (ListView) view.findViewById(R.id.lv_item_bus);
        routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Passed as the city of every bus query this fragment sends.
     */
    String mCurrentCityName="珠海";
    private void searchPlan(){
        LatLonPoint mLatLonPoint1=new LatLonPoint(mPoiInfoMdl1.getLatitude(),mPoiInfoMdl1.getLongitude());
        LatLonPoint mLatLonPoint2=new LatLonPoint(mPoiInfoMdl2.getLatitude(),mPoiInfoMdl2.getLongitude());
        RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(mLatLonPoint1,mLatLonPoint2);
        // Mode 0 and night flag 0 are passed to the query unchanged.
        RouteSearch.BusRouteQuery busRouteQuery=new RouteSearch.BusRouteQuery(fromAndTo,0,mCurrentCityName,0);
        routeSearch.calculateBusRouteAsyn(busRouteQuery);
        // The call is asynchronous; the dialog is closed first thing in onBusRouteSearched.
        DialogHelper.showLoading(getContext(),"");
    }

    public void setStartAndEnd(PoiInfoMDL mPoiInfoMdl1,PoiInfoMDL mPoiInfoMdl2){
        this.mPoiInfoMdl1=mPoiInfoMdl1;
        this.mPoiInfoMdl2=mPoiInfoMdl2;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
        DialogHelper.endLoading();
        // Three failure cases each get their own toast: a non-success code, a null result or path
        // list, and an empty path list; only a non-empty path list builds the adapter.
        if(rCode==AMapException.CODE_AMAP_SUCCESS){
            if(busRouteResult!=null&&busRouteResult.getPaths()!=null){
                if(busRouteResult.getPaths().size()>0){
                    BusSearchAdapter busSearchAdapter=new BusSearchAdapter(getContext(),busRouteResult);
                    lv_item_bus.setAdapter(busSearchAdapter);
                }else {
                    showShortToast("对不起，没有索引到相关数据！");
                }
            }else {
                showShortToast("对不起，没有搜索到相关数据！");
            }
        }else {
            showShortToast("对不起，搜索出现问题，请稍后再试！");
        }
    }

    /**
     * Left empty because this fragment only sends bus queries.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
