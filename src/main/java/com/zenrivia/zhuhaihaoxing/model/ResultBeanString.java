package com.zenrivia.zhuhaihaoxing.model;

/**
 * Reply envelope of the content server; objBean is the payload as a JSON string.
 */
public class ResultBeanString {

	private boolean success;
	private String message;
	private String objBean;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getObjBean() {
		return objBean;
	}
}
