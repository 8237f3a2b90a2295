package com.talvirio.android.hightway.model;

/** Paging of a list reply. */
public class PageInfo {
	public int currentPage;
	public int recordCount;
}
