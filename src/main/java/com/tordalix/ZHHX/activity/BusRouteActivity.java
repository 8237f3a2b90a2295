/*
 * Plans bus routes between two places passed in as the "startePoi" and "endPoi" extras and lists
 * the plans. initView registers this activity as the RouteSearch listener, then initDate starts an
 * asynchronous bus query in the city named by a string resource and shows a loading dialog.
 * onBusRouteSearched closes the dialog, fills the list from the result, and a tap opens
 * NewBusRouteListActivity with the chosen path, the whole result and its position. The drive, walk
 * and ride callbacks are required by the listener interface and do nothing.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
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
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.uroad.lib.widget.dialog.DialogHelper;

public class BusRouteActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener {
	Context context = this;
	RouteSearch routeSearch;
	String mCurrentCityName;
	ListView lv_item_bus;
	PoiInfoMDL poi_1;
	PoiInfoMDL poi_2;
	BusRouteResult mBusRouteResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bus_route);
		setTitle("公交规划");
		initView();
		initDate();
	}

	private void initView() {
		lv_item_bus = (ListView) findViewById(R.id.lv_item_bus);
		// Both extras must be present; initDate reads their coordinates without a null check.
		poi_1 = (PoiInfoMDL) getIntent().getSerializableExtra("startePoi");
		poi_2 = (PoiInfoMDL) getIntent().getSerializableExtra("endPoi");
		mCurrentCityName = context.getResources().getString(
				R.string.SearchCity);
		routeSearch = new RouteSearch(this);
		// The listener has to be set here before initDate starts the query, or the result would
		// have no receiver.
		routeSearch.setRouteSearchListener(this);
	}

	private void initDate() {
		LatLonPoint from = new LatLonPoint(poi_1.getLatitude(),poi_1.getLongitude());
		LatLonPoint to = new LatLonPoint(poi_2.getLatitude(),poi_2.getLongitude());
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from,to);
		RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, mCurrentCityName, 0);
		// The search runs in the background; the loading dialog stays until onBusRouteSearched.
		routeSearch.calculateBusRouteAsyn(query);
		DialogHelper.showLoading(context, "");
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// The dialog is closed before any checks, so it ends on success and on each failure
		// branch.
		DialogHelper.endLoading();
		// Three separate toasts tell apart a failed request, a missing result or path list, and an
		// empty path list.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mBusRouteResult = result;
					BusSearchAdapter adapter = new BusSearchAdapter(context, mBusRouteResult);
					lv_item_bus.setAdapter(adapter);
					lv_item_bus
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									Intent intent = new Intent(
											context.getApplicationContext(),
											NewBusRouteListActivity.class);
									// The tapped position indexes getPaths directly. The path is
									// sent as a Parcelable, along with the full result and the
									// position, for the next screen.
									intent.putExtra("bus_path", (Parcelable) mBusRouteResult
											.getPaths().get(position));
									intent.putExtra("bus_result", mBusRouteResult);
									Bundle bundle=new Bundle();
									bundle.putInt("position", position);
									intent.putExtras(bundle);
									// The activity is started from the application context, which
									// is not an Activity, so Android requires the new task flag.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							});
				} else {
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
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}
}
