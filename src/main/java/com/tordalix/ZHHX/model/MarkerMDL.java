/*
 * Pairs a map Marker with the position, visibility, icon resource and title it was built with. The
 * setters only store values and never change the marker itself. showInfoWindow needs setMarker to
 * have been called first.
 */
package com.tordalix.ZHHX.model;

import com.amap.api.maps.model.Marker;

/** A marker on the map with the values it was made from. */
public class MarkerMDL {
	private Marker marker;
	private double latitude;
	private double longitude;
	private boolean visible;
	private int icon;
	private String title;

	public void showInfoWindow() {
		marker.showInfoWindow();
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
