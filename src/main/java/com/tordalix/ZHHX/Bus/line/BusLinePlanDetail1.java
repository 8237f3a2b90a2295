/*
 * Draws one bus path from the shared route result on an AMap map. onCreate reads the "position"
 * extra sent by BusLinePlanDetail and picks that BusPath from the result's paths. onResume draws
 * the path with BusRouteOverlay between the result's start and target and centres the camera on
 * the start. aMap, mapView and sysApplication are inherited from M2Activity.
 */
package com.tordalix.ZHHX.Bus.line;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;

public class BusLinePlanDetail1  extends M2Activity implements AMap.OnMarkerClickListener,
AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter{
	private BusRouteOverlay routeOverlay;
	private BusPath route;
	private LinearLayout routeNav;
	private ImageButton routePre;
	private ImageButton routeNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.bus_lineplan_detail_map);
		TextView title = (TextView) this.findViewById(R.id.text_title);
		title.setText("路线规划");
		ImageView btn_title_favorite = (ImageView) this
				.findViewById(R.id.btn_title_favorite);
		btn_title_favorite.setVisibility(View.INVISIBLE);

		islocation = false;
		initMap = false;
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		setUpMapIfNeeded();
		
		int position=getIntent().getIntExtra("position", 0);
		// The index points into the same getPaths() list that the plan list was built from.
		route=((BusRouteResult) sysApplication.getRouteList()).getPaths().get(position);
		

		routeNav = (LinearLayout) this
				.findViewById(R.id.LinearLayoutLayout_index_bottom);
		routePre = (ImageButton) this.findViewById(R.id.pre_index);
		routeNext = (ImageButton) this.findViewById(R.id.next_index);
		// Once aMap is set, this second call does nothing because of the null check.
		setUpMapIfNeeded();
	}
	/**
	 * The map is fetched once. Settings and listeners are attached only when getMap returns a map.
	 */
	private void setUpMapIfNeeded() {
		if (aMap == null) {
			aMap = mapView.getMap();
			if (aMap != null) {
				setUpMap();
				aMap.setOnMarkerClickListener(this);
				aMap.setInfoWindowAdapter(this);
				
			}
		}
	}
	private void setUpMap() {
		aMap.getUiSettings().setZoomControlsEnabled(true);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (route != null) {
			// onResume can run several times, so any earlier overlay is removed first to avoid
			// drawing the route twice.
			if (routeOverlay != null) routeOverlay.removeFromMap();
			routeOverlay = new BusRouteOverlay(this, this.aMap,
					route,sysApplication.getRouteList().getStartPos(),
					sysApplication.getRouteList().getTargetPos());
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
			// Zoom level 12 is centred on the route's start point.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(sysApplication.getRouteList().getStartPos().getLatitude(),sysApplication.getRouteList().getStartPos().getLongitude()), 12));
			// Step navigation is hidden because the whole route is shown at once.
			routeNav.setVisibility(View.GONE);
			routePre.setVisibility(View.GONE);
			routePre.setBackgroundResource(R.drawable.prev_disable);
			routeNext.setBackgroundResource(R.drawable.btn_route_next);
		}
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false leaves the map's default marker handling in place after the info window
		// is shown.
		return false;
	}
}
