package com.tordalix.ZHHX.model;

/**
 * 一条新闻资讯, filled from the data array of Mainimg/Mainimgdata.
 */
public class MainimgdataMDL {

	private String name;
	private String created;
	private String picurl;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The same news item, as the list of SecondAdapter holds it. */
	public static class DataBean extends MainimgdataMDL {
	}
}
