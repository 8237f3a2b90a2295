/*
 * Holds one camera picture: camera id, name, picture URL and picture time, all as strings stored
 * unchanged.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelCamereImage {
	private String cctvId;
	private String name;
	private String pictureUrl;
	/**
	 * A string time, not parsed here.
	 */
	private String pictureTime;

	public void setCctvId(String cctvId) {
		this.cctvId = cctvId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPictureTime(String pictureTime) {
		this.pictureTime = pictureTime;
	}
}
