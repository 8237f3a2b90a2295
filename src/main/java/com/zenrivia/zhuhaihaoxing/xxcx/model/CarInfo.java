/*
 * Plain data holder for one vehicle record: every value is kept exactly as set, with no parsing,
 * validation or defaults, so the date fields stay strings in whatever format the caller supplied.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.model;

/**
 * 机动车信息（车辆基本信息、车辆检验有效期、车辆保废强制）
 * 车辆基本信息：
 * HPZL 号牌种类
 * HPHM  号牌号码
 * FDJH  发动机号 
 * CCPP1 车辆品牌 
 * 车辆检验有效期：
 * YXQZ  有效期止
 * 车辆保废强制：
 * QZBFQZ 强制保废期止
 * ZT  状态
 * SJZ  剩余天数 
 */
public class CarInfo {
	
	/**
	 * Field names are upper case and match the getter and setter suffixes exactly.
	 */
	private String HPZL;
	
	private String HPHM;
	
	private String FDJH;
	
	private String CCPP1;
	
	private String YXQZ;
	
	private String QZBFQZ;
	
	private String ZT;
	
	/**
	 * Boxed, so it is null until set; unboxing an unset value into an int throws
	 * NullPointerException.
	 */
	private Integer SJZ;

	public String getHPZL() {
		return HPZL;
	}

	public void setHPZL(String hPZL) {
		HPZL = hPZL;
	}

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}

	public String getFDJH() {
		return FDJH;
	}

	public void setFDJH(String fDJH) {
		FDJH = fDJH;
	}

	public String getCCPP1() {
		return CCPP1;
	}

	public void setCCPP1(String cCPP1) {
		CCPP1 = cCPP1;
	}

	public String getYXQZ() {
		return YXQZ;
	}

	public void setYXQZ(String yXQZ) {
		YXQZ = yXQZ;
	}

	public String getQZBFQZ() {
		return QZBFQZ;
	}

	public void setQZBFQZ(String qZBFQZ) {
		QZBFQZ = qZBFQZ;
	}

	public String getZT() {
		return ZT;
	}

	public void setZT(String zT) {
		ZT = zT;
	}

	public Integer getSJZ() {
		return SJZ;
	}

	public void setSJZ(Integer sJZ) {
		SJZ = sJZ;
	}

    
}
