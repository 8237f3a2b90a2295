/*
 * Groups a brand's name and id with its list of car series. The list is kept as the same reference
 * the caller passes in.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.util.List;

/** Filled by UtilSoapObjectToModel. */
public class modelBrandInfo {
	private String brandName;
	private int id;
	/**
	 * Stays null until setCarSeries is called.
	 */
	private List<CarSeries> carSeries;

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCarSeries(List<CarSeries> carSeries) {
		this.carSeries = carSeries;
	}
}
