package com.tordalix.ZHHX.model;

/**
 * One line of VerticalScrollTextView: a front part and a back part.
 */
public class VerticalScrollTVMDL {

	private String frontString;
	private String backString;

	public String getFrontString() {
		return frontString;
	}

	public void setFrontString(String frontString) {
		this.frontString = frontString;
	}

	public String getBackString() {
		return backString;
	}

	public void setBackString(String backString) {
		this.backString = backString;
	}
}
