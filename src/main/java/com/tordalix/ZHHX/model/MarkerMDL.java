package com.tordalix.ZHHX.model;

import com.amap.api.maps.model.Marker;

public class MarkerMDL {
	private Marker marker;
	private double latitude;
	private double longitude;
	private boolean visible;
	private int icon;
	private String title;

	/** A marker on the map with the values it was made from. */
	public void showInfoWindow() {
		marker.showInfoWindow();
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getIcon() {
		return icon;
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
