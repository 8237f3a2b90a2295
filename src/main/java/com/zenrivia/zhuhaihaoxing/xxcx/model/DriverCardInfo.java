/*
 * Plain data holder for one driver's licence record, with one getter and one setter per field and
 * no checks, conversions or defaults; every value except SJZ is an unparsed string.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.model;

/**
 * 驾驶证信息
 * XM  姓名
 * SFZMHM 身份证号码
 * DABH  档案编号
 * CCLZRQ 初次领证日期
 * JZQX 驾照期限
 * SYRQ 实习日期
 * SYYXQZ 实习有效期止
 * YXQZ  有效期止
 * QFRQ 签发日期
 * LJJF  累计记分
 * SJZ  剩余天数 
 */
public class DriverCardInfo {
	
	private String XM;
	
	private String SFZMHM;
	
	private String DABH;
	
	private String CCLZRQ;
	
	private String JZQX;
	
	private String SYRQ;
	
	private String SYYXQZ;
	
	/**
	 * Separate from SYYXQZ; each date has its own field and setter, and nothing here keeps them
	 * consistent with each other.
	 */
	private String YXQZ;
	
	private String QFRQ;
	
	/**
	 * Kept as a string, so any arithmetic or comparison needs the caller to parse it first, and a
	 * non-numeric value would only fail at that point.
	 */
	private String LJJF;
	
	private String ZT;
	
	/**
	 * Boxed Integer, so it reads as null until setSJZ is called; unboxing that null throws
	 * NullPointerException.
	 */
	private Integer SJZ;
	
	private String ZJCX;

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	public String getSFZMHM() {
		return SFZMHM;
	}

	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}

	public String getDABH() {
		return DABH;
	}

	public void setDABH(String dABH) {
		DABH = dABH;
	}

	public String getLJJF() {
		return LJJF;
	}

	public void setLJJF(String lJJF) {
		LJJF = lJJF;
	}

	public String getCCLZRQ() {
		return CCLZRQ;
	}

	public void setCCLZRQ(String cCLZRQ) {
		CCLZRQ = cCLZRQ;
	}

	public String getJZQX() {
		return JZQX;
	}

	public void setJZQX(String jZQX) {
		JZQX = jZQX;
	}

	public String getSYRQ() {
		return SYRQ;
	}

	public void setSYRQ(String sYRQ) {
		SYRQ = sYRQ;
	}

	public String getYXQZ() {
		return YXQZ;
	}

	public void setYXQZ(String yXQZ) {
		YXQZ = yXQZ;
	}

	public String getZT() {
		return ZT;
	}

	public void setZT(String zT) {
		ZT = zT;
	}

	public String getZJCX() {
		return ZJCX;
	}

	public void setZJCX(String zJCX) {
		ZJCX = zJCX;
	}

	public String getQFRQ() {
		return QFRQ;
	}

	public void setQFRQ(String qFRQ) {
		QFRQ = qFRQ;
	}

	public String getSYYXQZ() {
		return SYYXQZ;
	}

	public void setSYYXQZ(String sYYXQZ) {
		SYYXQZ = sYYXQZ;
	}

	public Integer getSJZ() {
		return SJZ;
	}

	public void setSJZ(Integer sJZ) {
		SJZ = sJZ;
	}

	
}
