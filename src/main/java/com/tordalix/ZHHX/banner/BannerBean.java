package com.tordalix.ZHHX.banner;

/**
 * 广告: one banner picture, its link and how long it shows.
 */
public class BannerBean {
	private String timeLength;
	private String href;
	private String fileName;

	public String getTimeLength() {
		return timeLength;
	}

	public String getHref() {
		return href;
	}

	public String getFileName() {
		return fileName;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
