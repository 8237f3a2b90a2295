/*
 * Holds the paging numbers of one list response (current, first, last, next and previous page,
 * page size and record count) as plain ints. Any field the converter leaves unset reads 0.
 */
package com.talvirio.android.yuexingzhe2.util;

/** Filled by UtilSoapObjectToModel. */
public class PageInfo {
	private int currentPage;
	private int firstPage;
	private int lastPage;
	private int nextPage;
	/**
	 * The page size is stored without any check, so a 0 or a negative value is kept as given.
	 */
	private int pagesize;
	private int prePage;
	private int recordCount;

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
