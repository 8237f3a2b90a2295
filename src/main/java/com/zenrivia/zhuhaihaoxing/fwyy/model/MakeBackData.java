/*
 * Plain holder for the server reply after submitting a reservation and for a reservation status
 * lookup. It offers an empty constructor plus setters for filling it field by field, and a full
 * constructor.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.model;

import java.util.List;

/**
 * 提交预约业务的返回的json实体类 以及查询业务预约状态 实体类
 */
public class MakeBackData {

	private String id;// 返回的业务id
	/**
	 * Kept as a String here, unlike the int status code in OrderResult.
	 */
	private String procesStatus;// 业务预约的状态
	private List<OrderDate> reserveDate;// 业务预约的时间

	public MakeBackData() {
	}

	public MakeBackData(String id, String procesStatus, List<OrderDate> reserveDate) {
		this.id = id;
		this.procesStatus = procesStatus;
		this.reserveDate = reserveDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcesStatus() {
		return procesStatus;
	}

	public void setProcesStatus(String procesStatus) {
		this.procesStatus = procesStatus;
	}

	public List<OrderDate> getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(List<OrderDate> reserveDate) {
		this.reserveDate = reserveDate;
	}

	@Override
	public String toString() {
		// The reserveDate list is printed through its own toString, or as "null" when unset.
		return "MakeBackData [id=" + id + ", procesStatus=" + procesStatus + ", reserveDate=" + reserveDate + "]";
	}

}
