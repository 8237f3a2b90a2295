/*
 * A record with five text fields. Latitude and longitude are strings, so any reader parses them to
 * numbers itself and has to handle empty or malformed text.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class CameraInfo {
	private String imagepathfull;
	private String latitude;
	private String longitude;
	private String poiname;
	private String roadname;

	public void setImagepathfull(String imagepathfull) {
		this.imagepathfull = imagepathfull;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}
}
