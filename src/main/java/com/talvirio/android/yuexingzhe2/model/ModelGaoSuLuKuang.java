/*
 * Holds one road status record: start and end city and node names, event type, road code,
 * description, name, number and picture as strings, plus int fields hasSA, roStatus and isTop and
 * a long id.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelGaoSuLuKuang {
	private String endCity;
	private String endNodeName;
	private String eventType;
	private int hasSA;
	/**
	 * A long, so ids past the int limit, such as 3000000000, still fit.
	 */
	private long id;
	private int roStatus;
	private String roadCode;
	private String roadDesc;
	private String roadName;
	private String roadNumber;
	private String roadPic;
	private String startCity;
	private String startNodeName;
	/**
	 * Reads 0 when never set.
	 */
	private int isTop;

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public void setEndNodeName(String endNodeName) {
		this.endNodeName = endNodeName;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setHasSA(int hasSA) {
		this.hasSA = hasSA;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRoStatus(int roStatus) {
		this.roStatus = roStatus;
	}

	/**
	 * The only getter in this class; it returns null if setRoadCode was never called.
	 */
	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public void setRoadDesc(String roadDesc) {
		this.roadDesc = roadDesc;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public void setRoadNumber(String roadNumber) {
		this.roadNumber = roadNumber;
	}

	public void setRoadPic(String roadPic) {
		this.roadPic = roadPic;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public void setStartNodeName(String startNodeName) {
		this.startNodeName = startNodeName;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
}
