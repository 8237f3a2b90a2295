/*
 * Describes one node of a tree of entries: each keeps its own id and its parent's id, the brands
 * it carries, and optionally a list of child nodes of this same type. The data can therefore nest
 * to any depth.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class modelCar4sInfo {
	private int id;
	private int parentId;
	private String car4sName;
	private String car4ShortName;
	private String telephone;
	private int status;
	private List<modelBrandInfo> brandInfos;
	/**
	 * An int flag that is set separately from car4SInfoChilds; this class does not derive one from
	 * the other.
	 */
	private int hasChild;
	/**
	 * Child nodes of the same type, so the structure can nest to any depth.
	 */
	private List<modelCar4sInfo> car4SInfoChilds;

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setCar4sName(String car4sName) {
		this.car4sName = car4sName;
	}

	public void setCar4ShortName(String car4ShortName) {
		this.car4ShortName = car4ShortName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBrandInfos(List<modelBrandInfo> brandInfos) {
		this.brandInfos = brandInfos;
	}

	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}

	public void setCar4SInfoChilds(List<modelCar4sInfo> car4SInfoChilds) {
		this.car4SInfoChilds = car4SInfoChilds;
	}
}
