/*
 * Draws a driving path: addToMap draws each step's line and marker through addStep, adds a marker
 * for each waypoint, then adds the start and end markers. Every marker and line is tracked by the
 * base class for removeFromMap.
 */
package com.tordalix.ZHHX.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.List;

/** A driving path on the map, with its way points. */
public class DrivingRouteOverlay extends RouteOverlay {
	private final DrivePath drivePath;
	/**
	 * May be null; in that case no waypoint markers are drawn.
	 */
	private final List<LatLonPoint> throughPointList;

	public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
			LatLonPoint end, List<LatLonPoint> throughPointList) {
		super(context);
		mAMap = amap;
		this.drivePath = path;
		this.startPoint = AMapUtil.convertToLatLng(start);
		this.endPoint = AMapUtil.convertToLatLng(end);
		this.throughPointList = throughPointList;
	}

	public void addToMap() {
		for (DriveStep step : drivePath.getSteps()) {
			addStep(step.getPolyline(), step.getAction(), step.getInstruction(), getDriveColor(), getDriveBitmapDescriptor());
		}
		if (throughPointList != null) {
			for (LatLonPoint p : throughPointList) {
				// Waypoint markers set neither icon nor visibility, so they use the map's default
				// marker and are not hidden by nodeIconVisible.
				addStationMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(p)).title("途经点"));
			}
		}
		addStartAndEndMarker();
	}
}
