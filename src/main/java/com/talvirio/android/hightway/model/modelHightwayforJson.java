/*
 * A highway parsed from stored JSON, with setters for the list state that is added afterwards:
 * event counts, distance and whether the user is on it.
 */
package com.talvirio.android.hightway.model;

import java.util.Map;

/** A highway of the update data (Gson), with its events, distance and whether the user is on it. */
public class modelHightwayforJson {
	private int roadCode;
	private String roadName;
	private String startEnd;
	private String eventType;
	/**
	 * Maps an event type name to its count. It may be null, and the adapter then shows no counts.
	 */
	private Map<String, Integer> eventCount;
	/**
	 * -1 means unknown. Gson builds the object through the default constructor, so -1 is kept when
	 * the JSON has no distance, and the adapter shows no label for any negative value.
	 */
	private double distance = -1;
	private boolean location;

	public int getRoadCode() {
		return roadCode;
	}

	public String getRoadName() {
		return roadName;
	}

	public String getStartEnd() {
		return startEnd;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Map<String, Integer> getEventCount() {
		return eventCount;
	}

	public void setEventCount(Map<String, Integer> eventCount) {
		this.eventCount = eventCount;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isLocation() {
		return location;
	}

	public void setLocation(boolean location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return roadCode + " " + roadName;
	}
}
