/*
 * Holds one news or notice item as four strings behind getters and setters, with no validation;
 * any field that is never set stays null.
 */
package com.tordalix.ZHHX.model;

/**
 * 一条边检新闻或交警公告, filled from Bjnews/getBjnewsList and the ZHJJPolice lists.
 */
public class NewsMDL {

	private String title;
	private String name;
	/**
	 * Kept as the text received; nothing here checks that it is a well-formed address.
	 */
	private String url;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
