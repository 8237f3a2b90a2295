package com.tordalix.ZHHX.model;

/**
 * 一条路况广播, shown in the home screen's ticker; filled from EventTraffic/getBroadCastEvent.
 */
public class BroadCastEventMDL {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
