/*
 * Describes one 4S record: names, car series, tel and brand name as strings, customer id, id and
 * status as ints, and brand id as a string.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class Model4SInfo {
	/**
	 * Java identifiers cannot start with a digit, hence the leading underscore here and in
	 * set_4sName.
	 */
	private String _4sName;
	private String _4sShortName;
	private String carSeries;
	private int customerId;
	private int id;
	private int status;
	private String tel;
	private String brandName;
	private String brandId;

	public void set_4sName(String _4sName) {
		this._4sName = _4sName;
	}

	public void set_4sShortName(String _4sShortName) {
		this._4sShortName = _4sShortName;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
}
