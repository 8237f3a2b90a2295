/*
 * Holds one company place: address, city, country, province, content, images, tag, phone and name
 * as strings, coordinates as strings, and ids, dateline, offset, level and recommand as ints. All
 * eighteen fields are written through setters that store their arguments unchanged.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelCompanyInfo {
	private String address;
	private String city;
	private int comid;
	private String content;
	private String country;
	/**
	 * An int, so values above 2147483647 cannot be held.
	 */
	private int dateline;
	private String guidepic;
	private String image;
	/**
	 * Its setter is setID, with a capital ID, not setId.
	 */
	private int iD;
	private int isoffset;
	/**
	 * lat and lng are strings, unlike the double coordinates in MerchantPreferentialInfo, so any
	 * math on them needs Double.parseDouble first.
	 */
	private String lat;
	private int level;
	private String lng;
	private String name;
	private String province;
	private int recommand;
	private String tag;
	private String telephone;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComid(int comid) {
		this.comid = comid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public void setGuidepic(String guidepic) {
		this.guidepic = guidepic;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setID(int iD) {
		this.iD = iD;
	}

	public void setIsoffset(int isoffset) {
		this.isoffset = isoffset;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRecommand(int recommand) {
		this.recommand = recommand;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
