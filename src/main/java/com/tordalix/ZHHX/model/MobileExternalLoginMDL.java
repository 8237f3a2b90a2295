package com.tordalix.ZHHX.model;

/**
 * 包车平台的用户 (fastjson, data of FunctionClass/mobileExternalLogin).
 */
public class MobileExternalLoginMDL {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
