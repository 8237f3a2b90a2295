package com.tordalix.ZHHX.model;

/**
 * 最新版本信息 from System/getAndroidLastestVerson: the current version, the lowest version that
 * must update (qzVer), the change notes and the download address.
 */
public class LastestVersonMDL {

	private String currentVer;
	private String qzVer;
	private String remark;
	private String url;

	public String getCurrentVer() {
		return currentVer;
	}

	public void setCurrentVer(String currentVer) {
		this.currentVer = currentVer;
	}

	public String getQzVer() {
		return qzVer;
	}

	public void setQzVer(String qzVer) {
		this.qzVer = qzVer;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
