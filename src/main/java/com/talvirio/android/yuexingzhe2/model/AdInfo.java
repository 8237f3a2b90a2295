/*
 * An entry with three text fields and an int adType. Until set, adType reads 0, the same as a real
 * type 0.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class AdInfo {
	private String adContent;
	private int adType;
	private String imgUrl;
	private String title;

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
