/*
 * Holds one notice: time, content, mobile, number, topic and type as strings and an int notice id,
 * each stored unchanged by its setter.
 */
package com.talvirio.android.yuexingzhe2.model;

/** Filled by UtilSoapObjectToModel. */
public class ModelNotice {
	private String noticeTime;
	private String noticeContent;
	private String noticeMobile;
	private String noticeNum;
	private String noticeTopic;
	private String noticeType;
	/**
	 * The only numeric field; it is 0 until setNoticeId runs, the same as a notice whose id really
	 * is 0.
	 */
	private int noticeId;

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public void setNoticeMobile(String noticeMobile) {
		this.noticeMobile = noticeMobile;
	}

	public void setNoticeNum(String noticeNum) {
		this.noticeNum = noticeNum;
	}

	public void setNoticeTopic(String noticeTopic) {
		this.noticeTopic = noticeTopic;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}
}
