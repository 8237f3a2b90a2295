/*
 * Holds one bus stop as all-String fields, including its coordinates. equals and hashCode use only
 * the ID and Name, so stops that differ only in status, coordinates, city or ZCode count as the
 * same in sets and maps.
 */
package com.tordalix.ZHHX.Bus;

import java.io.Serializable;

/** A bus stop as the bus services send it; equal stops have the same ID and name. */
public class BusStationsBean implements Serializable {
	private String ID;
	private String Name;
	private String Status;
	/**
	 * Latitude and longitude are kept as text; callers must parse them before using them on a map.
	 */
	private String LATY;
	private String LNGX;
	private String CityID;
	private String ZCode;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getLATY() {
		return LATY;
	}

	public void setLATY(String LATY) {
		this.LATY = LATY;
	}

	public String getLNGX() {
		return LNGX;
	}

	public void setLNGX(String LNGX) {
		this.LNGX = LNGX;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String CityID) {
		this.CityID = CityID;
	}

	public String getZCode() {
		return ZCode;
	}

	public void setZCode(String ZCode) {
		this.ZCode = ZCode;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BusStationsBean)) {
			return false;
		}
		BusStationsBean b = (BusStationsBean) o;
		// String.valueOf turns a null field into "null", so the comparison cannot throw: two stops
		// that both have a null ID and the same name are equal.
		return String.valueOf(ID).equals(String.valueOf(b.ID)) && String.valueOf(Name).equals(String.valueOf(b.Name));
	}

	@Override
	public int hashCode() {
		// Uses the same two fields, also passed through String.valueOf, so stops that are equal
		// always hash alike.
		return String.valueOf(ID).hashCode() * 31 + String.valueOf(Name).hashCode();
	}
}
