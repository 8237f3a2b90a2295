/*
 * A plain holder of three strings, each null until its setter is called: the station the bus
 * started from, the station it is at now, and its number plate.
 */
package com.tordalix.ZHHX.model;

/**
 * 实时公交: one bus running on a line, from the data of BusPicker/bus.
 */
public class BusMDL {

	private String startStation;
	private String currentStation;
	private String numberPlate;

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getCurrentStation() {
		return currentStation;
	}

	public void setCurrentStation(String currentStation) {
		this.currentStation = currentStation;
	}

	public String getNumberPlate() {
		return numberPlate;
	}

	public void setNumberPlate(String numberPlate) {
		this.numberPlate = numberPlate;
	}
}
