/*
 * Holds the map objects of one route and the shared drawing rules. Subclasses set mAMap and the
 * start and end points, then call addStep, addPolyLine and addStationMarker; these record every
 * marker and line they create, so removeFromMap can take all of them off the map. Colours, width
 * and icons come from overridable getters, letting a subclass restyle one kind of leg.
 */
package com.tordalix.ZHHX.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: the start and end markers, the station markers and the lines of a
 * route on the map, with the colours and icons of each kind of leg.
 */
public class RouteOverlay {
	/**
	 * Only markers and lines added through the helpers below land in these lists; anything added
	 * to the map directly is not removed by removeFromMap.
	 */
	protected List<Marker> stationMarkers = new ArrayList<Marker>();
	protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
	protected Marker startMarker;
	protected Marker endMarker;
	protected LatLng startPoint;
	protected LatLng endPoint;
	/**
	 * Subclass constructors assign this; every helper that adds to the map uses it without a null
	 * check.
	 */
	protected AMap mAMap;
	protected Context mContext;
	/**
	 * Controls the visibility of step and bus markers; it is read when a marker is created, so
	 * changing it later does not affect markers already drawn.
	 */
	protected boolean nodeIconVisible = true;

	public RouteOverlay(Context context) {
		mContext = context;
	}

	/** Takes the markers of the route off the map. */
	public void removeFromMap() {
		// Start and end markers are null until addStartAndEndMarker runs, hence the checks.
		if (startMarker != null) {
			startMarker.remove();
		}
		if (endMarker != null) {
			endMarker.remove();
		}
		for (Marker marker : stationMarkers) {
			marker.remove();
		}
		// The lists are cleared after removal, so a second call does not try to remove the same
		// objects again.
		stationMarkers.clear();
		for (Polyline line : allPolyLines) {
			line.remove();
		}
		allPolyLines.clear();
	}

	protected BitmapDescriptor getStartBitmapDescriptor() {
		// Each call creates a new descriptor from the resource; subclasses can override any of
		// these getters to change one icon.
		return BitmapDescriptorFactory.fromResource(R.mipmap.dir_start);
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.dir_end);
	}

	protected BitmapDescriptor getBusBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.ic_bus_indication_point_usually);
	}

	protected BitmapDescriptor getWalkBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.ic_walk_route);
	}

	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.dir3);
	}

	protected BitmapDescriptor getRideBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.ic_ride_route);
	}

	protected void addStartAndEndMarker() {
		// Each call replaces the stored references, so a marker from an earlier call would no
		// longer be reachable by removeFromMap.
		startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
				.icon(getStartBitmapDescriptor()).title("起点"));
		endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
				.icon(getEndBitmapDescriptor()).title("终点"));
	}

	protected void addStationMarker(MarkerOptions options) {
		// A null options object adds nothing.
		if (options == null) {
			return;
		}
		Marker marker = mAMap.addMarker(options);
		// A null result from the map is not recorded, so the list holds only real markers.
		if (marker != null) {
			stationMarkers.add(marker);
		}
	}

	protected void addPolyLine(PolylineOptions options) {
		if (options == null) {
			return;
		}
		Polyline polyline = mAMap.addPolyline(options);
		if (polyline != null) {
			// Recorded so removeFromMap can remove the line later.
			allPolyLines.add(polyline);
		}
	}

	/** Draws one step of a drive, walk or ride path, with a marker and its instruction where it starts. */
	protected void addStep(List<LatLonPoint> polyline, String action, String instruction, int color, BitmapDescriptor icon) {
		List<LatLng> line = AMapUtil.convertArrList(polyline);
		// A step with no points adds neither a marker nor a line.
		if (line.isEmpty()) {
			return;
		}
		// The marker sits on the first point of the step, shows the action as its title and the
		// instruction as its snippet, and the 0.5, 0.5 anchor centres the icon on that point.
		addStationMarker(new MarkerOptions().position(line.get(0)).title(action)
				.snippet(instruction).visible(nodeIconVisible).anchor(0.5f, 0.5f).icon(icon));
		addPolyLine(new PolylineOptions().addAll(line).color(color).width(getRouteWidth()));
	}

	protected float getRouteWidth() {
		// Line width shared by every kind of leg; a subclass can override it to draw thicker or
		// thinner routes.
		return 18f;
	}

	protected int getWalkColor() {
		return Color.parseColor("#6db74d");
	}

	protected int getBusColor() {
		// Bus and drive lines use the same colour, so the two kinds of leg look the same unless
		// one getter is overridden.
		return Color.parseColor("#537edc");
	}

	protected int getDriveColor() {
		return Color.parseColor("#537edc");
	}

	protected int getRideColor() {
		return Color.parseColor("#f5a623");
	}
}
