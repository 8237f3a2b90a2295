package com.tordalix.ZHHX.banner;

/** A banner picture file: its name (as BannerBean.getFileName names it) and where to fetch it. */
public class BannerMediaBean {
	private String mediaFilename;
	private String mediaUrl;

	public String getMediaFilename() {
		return mediaFilename;
	}

	public void setMediaFilename(String mediaFilename) {
		this.mediaFilename = mediaFilename;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
