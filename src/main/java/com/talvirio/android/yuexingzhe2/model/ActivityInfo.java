/*
 * A serializable record filled field by field through setters. It holds one int and eleven
 * strings, and each string stays null until its setter runs.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.io.Serializable;

/** A promotion (hdxx): name, content, start and end time, status code (1 running). */
public class ActivityInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the class's stream identity stable. Otherwise Java would
	 * compute it from the class shape, and adding a method alone could break reading older
	 * serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * hdid is the only numeric field, so it reads 0 rather than null before it is set.
	 */
	private int hdid;
	private String hdjssj;
	private String hdkssj;
	private String hdlqs;
	private String hdlxdm;
	private String hdlxmc;
	private String hdmc;
	private String hdrn;
	private String hdzs;
	private String sj;
	private String tyyhlqs;
	private String hdztdm;

	public int getHdid() {
		return hdid;
	}

	public void setHdid(int hdid) {
		this.hdid = hdid;
	}

	public String getHdjssj() {
		return hdjssj;
	}

	public void setHdjssj(String hdjssj) {
		this.hdjssj = hdjssj;
	}

	public String getHdkssj() {
		return hdkssj;
	}

	public void setHdkssj(String hdkssj) {
		this.hdkssj = hdkssj;
	}

	public void setHdlqs(String hdlqs) {
		this.hdlqs = hdlqs;
	}

	public void setHdlxdm(String hdlxdm) {
		this.hdlxdm = hdlxdm;
	}

	public void setHdlxmc(String hdlxmc) {
		this.hdlxmc = hdlxmc;
	}

	public String getHdmc() {
		return hdmc;
	}

	public void setHdmc(String hdmc) {
		this.hdmc = hdmc;
	}

	public String getHdrn() {
		return hdrn;
	}

	public void setHdrn(String hdrn) {
		this.hdrn = hdrn;
	}

	public void setHdzs(String hdzs) {
		this.hdzs = hdzs;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public void setTyyhlqs(String tyyhlqs) {
		this.tyyhlqs = tyyhlqs;
	}

	public String getHdztdm() {
		return hdztdm;
	}

	public void setHdztdm(String hdztdm) {
		this.hdztdm = hdztdm;
	}
}
