/*
 * Holds one snapshot as four strings: camera, city code, road and image URL, each stored exactly
 * as passed.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class SnapshotInfo {
	private String camera;
	private String cityCode;
	private String road;
	private String url;

	public void setCamera(String camera) {
		this.camera = camera;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
