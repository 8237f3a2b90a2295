/*
 * Draws one walking path onto an AMap. The constructor keeps the path and turns the start and end
 * LatLonPoints into map LatLngs. addToMap then lays down each step's polyline with its action and
 * instruction, in the walk colour and icon, and adds the two end markers last.
 */
package com.tordalix.ZHHX.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.tordalix.ZHHX.utils.AMapUtil;

/** A walking path on the map between its start and end markers. */
public class WalkRouteOverlay extends RouteOverlay {
	private final WalkPath walkPath;

	public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		mAMap = amap;
		this.walkPath = path;
		this.startPoint = AMapUtil.convertToLatLng(start);
		this.endPoint = AMapUtil.convertToLatLng(end);
	}

	public void addToMap() {
		for (WalkStep step : walkPath.getSteps()) {
			addStep(step.getPolyline(), step.getAction(), step.getInstruction(), getWalkColor(), getWalkBitmapDescriptor());
		}
		addStartAndEndMarker();
	}
}
