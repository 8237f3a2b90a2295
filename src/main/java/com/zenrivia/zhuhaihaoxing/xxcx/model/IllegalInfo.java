/*
 * Plain data holder for one traffic violation row, read by IllegalInfoListItemView to fill a list
 * item; fields are set and returned unchanged.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.model;

/**
 * 交通违法信息
 * HP 号牌号码
 * HPZL 号牌种类
 * WFSJ 违法时间
 * WFDZ 违法地点
 * WFXW 违法行为
 * WFJE 违法金额
 * WFKF 违法扣分
 * SJZ  剩余天数 
 */
public class IllegalInfo {
	
	private String HP;
	
	private String HPZL;
	
	private String WFSJ;
	
	private String WFDZ;
	
	private String WFXW;
	
	/**
	 * Amount and points stay strings; IllegalInfoListItemView shows "0" in place of a null WFJE or
	 * WFKF.
	 */
	private String WFJE;
	
	private String WFKF;
	
	/**
	 * Boxed, so null until set; IllegalInfoListItemView does not read it.
	 */
	private Integer SJZ;

	public String getHP() {
		return HP;
	}

	public void setHP(String hP) {
		HP = hP;
	}

	public String getHPZL() {
		return HPZL;
	}

	public void setHPZL(String hPZL) {
		HPZL = hPZL;
	}

	public String getWFSJ() {
		return WFSJ;
	}

	public void setWFSJ(String wFSJ) {
		WFSJ = wFSJ;
	}

	public String getWFDZ() {
		return WFDZ;
	}

	public void setWFDZ(String wFDZ) {
		WFDZ = wFDZ;
	}

	public String getWFXW() {
		return WFXW;
	}

	public void setWFXW(String wFXW) {
		WFXW = wFXW;
	}

	public String getWFJE() {
		return WFJE;
	}

	public void setWFJE(String wFJE) {
		WFJE = wFJE;
	}

	public String getWFKF() {
		return WFKF;
	}

	public void setWFKF(String wFKF) {
		WFKF = wFKF;
	}

	public Integer getSJZ() {
		return SJZ;
	}

	public void setSJZ(Integer sJZ) {
		SJZ = sJZ;
	}

}
