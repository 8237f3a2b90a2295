/*
 * One bookable date: key is the text shown in the date list, and list holds that date's OrderTime
 * slots.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.model;

import java.util.List;

/**
 * 可预约日期 with its time slots
 */
public class OrderDate {

	private String key;// 日期
	private List<OrderTime> list;// 时间段

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<OrderTime> getList() {
		return list;
	}

	public void setList(List<OrderTime> list) {
		this.list = list;
	}
}
