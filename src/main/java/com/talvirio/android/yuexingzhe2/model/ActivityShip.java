/*
 * A serializable record of two ints and twelve strings, each set on its own. An unset int reads 0
 * and an unset string reads null.
 */
package com.talvirio.android.yuexingzhe2.model;

import java.io.Serializable;

/** A merchant (shxx): name, address, phone, intro and picture file name. */
public class ActivityShip implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream identity stable. Otherwise Java would compute it
	 * from the class shape, and a change such as adding a method could make older serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * shid and szcsdm are ints, so before they are set they read 0, which cannot be told apart
	 * from a real 0.
	 */
	private int shid;
	private String shmc;
	private String shdz;
	private int szcsdm;
	private String shxt;
	private String shtp;
	private String jd;
	private String wd;
	private String shlxdm;
	private String shlxmc;
	private String lxr;
	private String lxdh;
	private String shjj;
	private String range;

	public int getShid() {
		return shid;
	}

	public void setShid(int shid) {
		this.shid = shid;
	}

	public String getShmc() {
		return shmc;
	}

	public void setShmc(String shmc) {
		this.shmc = shmc;
	}

	public String getShdz() {
		return shdz;
	}

	public void setShdz(String shdz) {
		this.shdz = shdz;
	}

	public void setSzcsdm(int szcsdm) {
		this.szcsdm = szcsdm;
	}

	public void setShxt(String shxt) {
		this.shxt = shxt;
	}

	public String getShtp() {
		return shtp;
	}

	public void setShtp(String shtp) {
		this.shtp = shtp;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public void setShlxdm(String shlxdm) {
		this.shlxdm = shlxdm;
	}

	public void setShlxmc(String shlxmc) {
		this.shlxmc = shlxmc;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public String getShjj() {
		return shjj;
	}

	public void setShjj(String shjj) {
		this.shjj = shjj;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
