/*
 * Plain bean for a single slot. A new OrderTime has count 0 until setCount is called, which is not
 * the -1 that marks a slot as uncounted.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.model;

/**
 * 预约时间段: start, end, slot key and places left (-1: not counted)
 */
public class OrderTime {

	private int count;
	private String time_s;
	private String time_e;
	private String key;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTime_s() {
		return time_s;
	}

	public void setTime_s(String time_s) {
		this.time_s = time_s;
	}

	public String getTime_e() {
		return time_e;
	}

	public void setTime_e(String time_e) {
		this.time_e = time_e;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
