/*
 * A named group of bookable businesses; typeList holds the BespokeIndustry entries under that name
 * and stays null until set.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.model;

import java.util.List;

/**
 * 预约业务类别 (a tab of businesses)
 */
public class BespoleType {

	private String name;
	private List<BespokeIndustry> typeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BespokeIndustry> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<BespokeIndustry> typeList) {
		this.typeList = typeList;
	}
}
