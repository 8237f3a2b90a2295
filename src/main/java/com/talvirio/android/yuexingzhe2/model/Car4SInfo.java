/*
 * A record that can nest: car4sInfoChilds holds further Car4SInfo objects and brandInfos holds
 * BrandInfo entries, so a tree is built by setting children on their parents.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class Car4SInfo {
	private List<BrandInfo> brandInfos;
	private String car4ShortName;
	private List<Car4SInfo> car4sInfoChilds;
	private String car4sName;
	private String carBrand;
	private String carSeries;
	/**
	 * hasChild, parentId and status are ints that read 0 until set. hasChild is stored apart from
	 * the child list, so it is not updated when setCar4sInfoChilds is called.
	 */
	private int hasChild;
	private int id;
	private int parentId;
	private int status;
	private String telephone;

	public void setBrandInfos(List<BrandInfo> brandInfos) {
		this.brandInfos = brandInfos;
	}

	public void setCar4ShortName(String car4ShortName) {
		this.car4ShortName = car4ShortName;
	}

	public void setCar4sInfoChilds(List<Car4SInfo> car4sInfoChilds) {
		this.car4sInfoChilds = car4sInfoChilds;
	}

	public void setCar4sName(String car4sName) {
		this.car4sName = car4sName;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
