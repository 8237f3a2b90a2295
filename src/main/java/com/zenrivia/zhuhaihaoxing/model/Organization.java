package com.zenrivia.zhuhaihaoxing.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 组织机构: a row of the local organization table (pid 0: a type; else the type's id).
 */
@Table(name = "organization")
public class Organization {

	private Integer id;
	private int pid;
	private String name;
	private String serverString;
	private String phone;
	private String addr;
	private double lat;
	private double lng;

	public Integer getId() {
		return id;
	}

	public int getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getServerString() {
		return serverString;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
