/*
 * Pairs an image code with its URL string; both stay null until their setters run.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class FullImage {
	private String imageCode;
	private String imageUrl;

	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
