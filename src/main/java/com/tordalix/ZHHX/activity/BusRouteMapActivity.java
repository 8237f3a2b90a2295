/*
 * Draws one bus plan on an AMap map. The path and the full route result arrive as the "bus_path"
 * and "bus_result" extras. initView gets the map and reads them, then initDate clears the map,
 * adds a BusRouteOverlay from the result's start to its target and centres the camera on the
 * start. The activity's lifecycle calls are forwarded to the MapView so it can run, pause, save
 * state and release itself.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.route.BusRouteOverlay;
import com.tordalix.ZHHX.route.SchemeBusStep;

import java.util.ArrayList;
import java.util.List;

public class BusRouteMapActivity extends BaseActivity {
	Context context = this;
	MapView mp_route;
	AMap aMap;
	BusPath mBusPath;
	BusRouteResult mBusRouteResult;
	List<BusStep> mBusSteps;
	View view;
	List<WalkStep> walkSteps;
	List<BusStep> busSteps;
	private List<SchemeBusStep> mBusStepList;
	BusRouteOverlay mBusrouteOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bus_route_map);
		setTitle("规划详情");
		// The MapView lifecycle is forwarded here and in onResume, onPause, onSaveInstanceState
		// and onDestroy. This call runs before the map is fetched and drawn on.
		mp_route = (MapView) findViewById(R.id.mp_route);
		mp_route.onCreate(savedInstanceState);
		initView();
		initDate();
	}

	private void initView() {
		mp_route = (MapView) findViewById(R.id.mp_route);
		// getMap is called only once, so a second initView call keeps the same map object.
		if (aMap == null) {
			aMap = mp_route.getMap();
		}
		mBusSteps = new ArrayList<BusStep>();
		mBusPath = getIntent().getParcelableExtra("bus_path");
		mBusRouteResult = getIntent().getParcelableExtra("bus_result");
		// The path extra must be present; its steps are copied into a separate list.
		mBusSteps.addAll(mBusPath.getSteps());
		mBusStepList = new ArrayList<SchemeBusStep>();
		walkSteps = new ArrayList<WalkStep>();
		busSteps = new ArrayList<BusStep>();
	}

	private void initDate() {
		// Clearing first leaves only this route's overlay on the map.
		aMap.clear();
		mBusrouteOverlay = new BusRouteOverlay(this, aMap, mBusPath,
				mBusRouteResult.getStartPos(), mBusRouteResult.getTargetPos());
		mBusrouteOverlay.addToMap();
		// The camera is centred on the result's start point at zoom level 14, not fitted to the
		// whole route.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(mBusRouteResult.getStartPos().getLatitude(),
						mBusRouteResult.getStartPos().getLongitude()), 14));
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
		// The map's saved state goes into the same bundle that onCreate passes back to the
		// MapView.
		mp_route.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the activity's own teardown and lets the MapView release its resources.
		mp_route.onDestroy();
	}
}
