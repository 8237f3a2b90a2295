/*
 * Draws a riding path, one line and step marker per step through addStep, followed by the start
 * and end markers.
 */
package com.tordalix.ZHHX.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.tordalix.ZHHX.utils.AMapUtil;

/** A riding path on the map between its start and end markers. */
public class RideRouteOverlay extends RouteOverlay {
	private final RidePath ridePath;

	public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		mAMap = amap;
		this.ridePath = path;
		this.startPoint = AMapUtil.convertToLatLng(start);
		this.endPoint = AMapUtil.convertToLatLng(end);
	}

	public void addToMap() {
		for (RideStep step : ridePath.getSteps()) {
			addStep(step.getPolyline(), step.getAction(), step.getInstruction(), getRideColor(), getRideBitmapDescriptor());
		}
		// The end markers come after the steps, so they are added on top of the step markers.
		addStartAndEndMarker();
	}
}
