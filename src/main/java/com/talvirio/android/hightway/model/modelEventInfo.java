package com.talvirio.android.hightway.model;

/** An event on a highway, by road code and event type. */
public class modelEventInfo extends ModelRoadEventInfo {
	private String roadCode;
	private String eventType;

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
}
