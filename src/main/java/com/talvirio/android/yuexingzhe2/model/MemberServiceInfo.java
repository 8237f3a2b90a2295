/*
 * Holds one member service entry: who added and checked it, its creation, check and update times,
 * order number, area, content, modus, phone and title, and a type given both as an int id and a
 * name. Times are plain strings, not parsed dates.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class MemberServiceInfo {
	private String addUser;
	private String checkTime;
	private String checkUser;
	private String createTime;
	private String orderNum;
	private String serviceArea;
	private String serviceContent;
	private String serviceModus;
	/**
	 * An int status, so it reads 0 when the reply never sets it.
	 */
	private int serviceStatus;
	private String serviceTel;
	private String serviceTitle;
	/**
	 * The id and serviceTypeName are set separately; nothing here keeps them consistent with each
	 * other.
	 */
	private int serviceTypeId;
	private String serviceTypeName;
	/**
	 * A string, so sorting by it orders text, not time, unless the format happens to sort that
	 * way.
	 */
	private String updateTime;

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public void setServiceModus(String serviceModus) {
		this.serviceModus = serviceModus;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public void setServiceTitle(String serviceTitle) {
		this.serviceTitle = serviceTitle;
	}

	public void setServiceTypeId(int serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
