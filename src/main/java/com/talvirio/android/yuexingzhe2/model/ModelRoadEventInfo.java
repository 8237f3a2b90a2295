/*
 * Holds one road event as three strings: when it happened, its title and its message text, each
 * stored as given.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelRoadEventInfo {
	private String happenTime;
	private String eventTitle;
	private String messageContent;

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
}
