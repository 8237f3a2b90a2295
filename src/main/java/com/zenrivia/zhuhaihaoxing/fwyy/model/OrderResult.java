/*
 * Plain holder for the reply to cancelling a reservation, which pairs the reservation id with an
 * integer status code.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.model;

/**
 * 取消业务预约返回的json实体类
 */
public class OrderResult {

	private String id;// 业务id
	private int procesStatus;// 业务预约结果状态码

	public OrderResult() {
	}

	public OrderResult(String id, int procesStatus) {
		this.id = id;
		this.procesStatus = procesStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getProcesStatus() {
		return procesStatus;
	}

	public void setProcesStatus(int procesStatus) {
		this.procesStatus = procesStatus;
	}
}
