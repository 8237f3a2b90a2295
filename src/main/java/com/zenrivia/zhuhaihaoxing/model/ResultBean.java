package com.zenrivia.zhuhaihaoxing.model;

/**
 * Reply envelope of the content server; objBean is the payload as parsed JSON.
 */
public class ResultBean {

	private boolean success;
	private String message;
	private Object objBean;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public Object getObjBean() {
		return objBean;
	}
}
