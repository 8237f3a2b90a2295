/*
 * Read-only article with an id, title, entry date and body text; nothing in the class sets these
 * fields.
 */
package com.zenrivia.zhuhaihaoxing.bszn.model;

/**
 * 文章 (from the server's JSON)
 */
public class Article {

	private Integer id;
	private String contentTitle;
	private String inputDate;
	private String contentData;

	public Integer getId() {
		return id;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getInputDate() {
		return inputDate;
	}

	public String getContentData() {
		return contentData;
	}
}
