/*
 * Draws a bus plan on the map. addToMap walks the steps in order, drawing each walking segment
 * with its markers and each bus ride as a line with a marker at both ends. It also collects every
 * point, start and end included, in allLatLng for camera fitting. The base class tracks each
 * marker and line it adds, so removeFromMap clears them.
 */
package com.tordalix.ZHHX.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/** A bus plan on the map: its walks and bus rides, with a marker where each ride starts and ends. */
public class BusRouteOverlay extends RouteOverlay {
	private final BusPath busPath;
	/**
	 * Filled only by addToMap, so getAllLatLng returns an empty list until addToMap has run.
	 */
	private final List<LatLng> allLatLng = new ArrayList<LatLng>();

	public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		mAMap = amap;
		this.busPath = path;
		this.startPoint = AMapUtil.convertToLatLng(start);
		this.endPoint = AMapUtil.convertToLatLng(end);
	}

	public void addToMap() {
		// The start goes in first and the end last, so the collected points bound the whole plan
		// even when a step has no geometry.
		allLatLng.add(startPoint);
		for (BusStep step : busPath.getSteps()) {
			// A step may have no walk; its walking sub-steps are drawn through addStep, which
			// skips a segment with no points.
			if (step.getWalk() != null) {
				for (WalkStep walk : step.getWalk().getSteps()) {
					addStep(walk.getPolyline(), walk.getAction(), walk.getInstruction(), getWalkColor(), getWalkBitmapDescriptor());
					allLatLng.addAll(AMapUtil.convertArrList(walk.getPolyline()));
				}
			}
			// A walk-only step has no bus line, so the ride part is skipped.
			RouteBusLineItem line = step.getBusLine();
			if (line != null) {
				List<LatLng> points = AMapUtil.convertArrList(line.getPolyline());
				addPolyLine(new PolylineOptions().addAll(points).color(getBusColor()).width(getRouteWidth()));
				allLatLng.addAll(points);
				// An empty bus polyline has no first or last point, so the end-of-ride markers are
				// added only when there is at least one point.
				if (!points.isEmpty()) {
					addStationMarker(new MarkerOptions().position(points.get(0)).title(line.getBusLineName())
							.visible(nodeIconVisible).icon(getBusBitmapDescriptor()));
					addStationMarker(new MarkerOptions().position(points.get(points.size() - 1)).title(line.getBusLineName())
							.visible(nodeIconVisible).icon(getBusBitmapDescriptor()));
				}
			}
		}
		// The end point is added after every step has been drawn, keeping the list ordered from
		// start to end.
		allLatLng.add(endPoint);
		// The start and end markers are placed last, after all step markers and lines.
		addStartAndEndMarker();
	}

	/** Every point of the plan, to fit the camera to it. */
	public List<LatLng> getAllLatLng() {
		return allLatLng;
	}
}
