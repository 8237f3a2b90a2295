/*
 * A brand with an int id, a name and a list of CarSeries. The list stays null, not empty, until
 * setCarSeries runs.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class BrandInfo {
	private String brandName;
	private List<CarSeries> carSeries;
	private int id;

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCarSeries(List<CarSeries> carSeries) {
		this.carSeries = carSeries;
	}

	public void setId(int id) {
		this.id = id;
	}
}
