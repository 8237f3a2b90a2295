/*
 * Holds one car series as an int id plus a name, each stored by its own setter exactly as given.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class CarSeries {
	private int carSeriesId;
	private String carSeriesName;

	public void setCarSeriesId(int carSeriesId) {
		this.carSeriesId = carSeriesId;
	}

	public void setCarSeriesName(String carSeriesName) {
		this.carSeriesName = carSeriesName;
	}
}
