/*
 * A road event with three text fields. The SOAP converter fills absent properties with empty
 * strings, and modelEventInfo extends this class with a road code and an event type.
 */
package com.talvirio.android.hightway.model;

/** A road event: when, what, and the full message. */
public class ModelRoadEventInfo {
	private String happenTime;
	private String eventTitle;
	private String messageContent;

	public String getHappenTime() {
		return happenTime;
	}

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
}
