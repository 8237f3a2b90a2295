/*
 * Describes one camera record on a road between a start node and an end node, holding both a code
 * and an id for each end. The fields are plain values filled through setters.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class modelHightWayCamera {
	/**
	 * Held as one String even though the name is plural; this class does no splitting.
	 */
	private String deviceIds;
	/**
	 * A plain int flag whose values are decided by the sender; 0 when unset.
	 */
	private int diectionFlag;
	private String endNodeCode;
	private String roadCode;
	private String startNodeCode;
	private String startNodeId;
	private String endNodeId;

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	public void setDiectionFlag(int diectionFlag) {
		this.diectionFlag = diectionFlag;
	}

	public void setEndNodeCode(String endNodeCode) {
		this.endNodeCode = endNodeCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public void setStartNodeCode(String startNodeCode) {
		this.startNodeCode = startNodeCode;
	}

	public void setStartNodeId(String startNodeId) {
		this.startNodeId = startNodeId;
	}

	public void setEndNodeId(String endNodeId) {
		this.endNodeId = endNodeId;
	}
}
