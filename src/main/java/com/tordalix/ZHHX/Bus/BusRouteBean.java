/*
 * Holds one bus line as all-String fields with plain getters and setters. Because it implements
 * Serializable, it can be passed whole in an Intent extra or a Bundle.
 */
package com.tordalix.ZHHX.Bus;

import java.io.Serializable;

/** A bus line as the bus services send it. */
public class BusRouteBean implements Serializable {
	/**
	 * Every field is a String, including the id, so numeric comparisons need parsing first.
	 */
	private String ID;
	private String CityID;
	private String Name;
	private String Type;
	/**
	 * The price is kept as text, with no currency or number handling here.
	 */
	private String Price;
	private String Start;
	private String End;
	private String Company;
	/**
	 * Operating hours are kept as the raw text supplied.
	 */
	private String OperationTime;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String CityID) {
		this.CityID = CityID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getStart() {
		return Start;
	}

	public void setStart(String Start) {
		this.Start = Start;
	}

	public String getEnd() {
		return End;
	}

	public void setEnd(String End) {
		this.End = End;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String Company) {
		this.Company = Company;
	}

	public String getOperationTime() {
		return OperationTime;
	}

	public void setOperationTime(String OperationTime) {
		this.OperationTime = OperationTime;
	}
}
