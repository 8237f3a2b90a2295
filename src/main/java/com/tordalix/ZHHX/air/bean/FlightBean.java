/*
 * Holds one flight's fields as text and is Serializable, so it can travel in intent extras.
 * setElement copies sixteen child texts from a dom4j element. DepartAirport and ArriveAirport are
 * not among them; they come only from their setters and stay null until set. Every value is a
 * string, including the price and the times.
 */
package com.tordalix.ZHHX.air.bean;

import java.io.Serializable;

import org.dom4j.Element;

/**
 * One flight of a flight search reply (an element of FlightsList, its fields as child elements).
 * Times read yyyy-MM-ddTHH:mm:ss; the airports' names are set from the search.
 */
public class FlightBean implements Serializable {
	private String DPortCode;
	private String APortCode;
	/**
	 * Set from the search's airport name, not from the reply element.
	 */
	private String DepartAirport;
	private String ArriveAirport;
	private String FClass;
	private String Flight;
	private String AirlineCode;
	private String CraftType;
	private String DPortBuildingID;
	private String APortBuildingID;
	/**
	 * Sent back unchanged inside the order's Flights parameter.
	 */
	private String TakeOffTime;
	private String ArriveTime;
	private String PunctualityRate;
	/**
	 * The order form parses this with Integer.parseInt, so it must be integer text.
	 */
	private String Price;
	private String Quantity;
	private String Rate;
	private String IsRebate;
	private String RebateAmount;

	/** Reads the fields from the flight element's children of the same names. */
	public void setElement(Element flight) {
		// dom4j elementText gives null for a missing child, so an absent field stays null.
		DPortCode = flight.elementText("DPortCode");
		APortCode = flight.elementText("APortCode");
		FClass = flight.elementText("FClass");
		Flight = flight.elementText("Flight");
		AirlineCode = flight.elementText("AirlineCode");
		CraftType = flight.elementText("CraftType");
		DPortBuildingID = flight.elementText("DPortBuildingID");
		APortBuildingID = flight.elementText("APortBuildingID");
		TakeOffTime = flight.elementText("TakeOffTime");
		ArriveTime = flight.elementText("ArriveTime");
		PunctualityRate = flight.elementText("PunctualityRate");
		Price = flight.elementText("Price");
		Quantity = flight.elementText("Quantity");
		Rate = flight.elementText("Rate");
		IsRebate = flight.elementText("IsRebate");
		RebateAmount = flight.elementText("RebateAmount");
	}

	public String getDPortCode() {
		return DPortCode;
	}

	public String getAPortCode() {
		return APortCode;
	}

	public String getDepartAirport() {
		return DepartAirport;
	}

	public void setDepartAirport(String DepartAirport) {
		this.DepartAirport = DepartAirport;
	}

	public String getArriveAirport() {
		return ArriveAirport;
	}

	public void setArriveAirport(String ArriveAirport) {
		this.ArriveAirport = ArriveAirport;
	}

	public String getFClass() {
		return FClass;
	}

	public String getFlight() {
		return Flight;
	}

	public String getAirlineCode() {
		return AirlineCode;
	}

	public String getCraftType() {
		return CraftType;
	}

	public String getDPortBuildingID() {
		return DPortBuildingID;
	}

	public String getAPortBuildingID() {
		return APortBuildingID;
	}

	public String getTakeOffTime() {
		return TakeOffTime;
	}

	public String getArriveTime() {
		return ArriveTime;
	}

	public String getPunctualityRate() {
		return PunctualityRate;
	}

	public String getPrice() {
		return Price;
	}

	public String getQuantity() {
		return Quantity;
	}

	public String getRate() {
		return Rate;
	}

	public String getIsRebate() {
		return IsRebate;
	}

	public String getRebateAmount() {
		return RebateAmount;
	}
}
