/*
 * Holds thirty string properties under upper-case names, each with a plain getter and setter and
 * no other logic. Unlike the two order beans, every field starts as null. The class does not
 * implement Serializable, so Java object serialization rejects it on its own or as a field of a
 * serialized object. Values pass through unchanged: nothing here trims, checks formats or fills in
 * defaults.
 */
package com.tordalix.ZHHX.bean;

public class UserBean {
	
	/**
	 * All fields default to null, so a getter called before its setter returns null. Code that
	 * expects the order beans' empty-string behaviour needs its own null checks here.
	 */
	private String MEMBER_NO;
	private String SYSTEM_ID;
	private String MEMBER_NAME;
	private String MEMBER_NICKNAME;
	private String MEMBER_PSW;
	private String MEMBER_MOBILE;
	private String MEMBER_TEL;
	private String MEMBER_LICNO;
	private String MEMBER_EMAIL;
	private String MEMBER_SEX;
	private String MEMBER_BIRTHDAY;
	private String MEMBER_NID;
	private String MEMBER_EDU;
	private String MEMBER_IMG;
	private String MEMBER_X;
	private String MEMBER_Y;
	private String MEMBER_ADDR;
	private String MEMBER_CONTACT_NAME;
	private String MEMBER_CONTACT_TEL;
	private String MEMBER_REGDATE;
	private String MEMBER_LASTDATE;
	private String LEVEL_ID;
	private String TYPE_ID;
	private String MEMBER_REMARK;
	private String MEMBER_CONTEL;
	private String MEMBER_ZIPCODE;
	private String MEMBER_OWNERS;
	private String OWNER_LICNO;
	private String OWNER_ENGINE;
	private String OWNER_FRAMENO;
	/**
	 * Accessor names keep the field names exactly. getMEMBER_NO maps to the property name
	 * MEMBER_NO, because java.beans decapitalization leaves a name unchanged when its first two
	 * letters are upper case.
	 */
	public String getMEMBER_NO() {
		return MEMBER_NO;
	}
	/**
	 * The parameter lower-cases only its first letter, so the bare name still refers to the field.
	 * There is no this. qualifier, so renaming the parameter to match the field would turn the
	 * line into a self-assignment.
	 */
	public void setMEMBER_NO(String mEMBER_NO) {
		MEMBER_NO = mEMBER_NO;
	}
	public String getSYSTEM_ID() {
		return SYSTEM_ID;
	}
	public void setSYSTEM_ID(String sYSTEM_ID) {
		SYSTEM_ID = sYSTEM_ID;
	}
	public String getMEMBER_NAME() {
		return MEMBER_NAME;
	}
	public void setMEMBER_NAME(String mEMBER_NAME) {
		MEMBER_NAME = mEMBER_NAME;
	}
	public String getMEMBER_NICKNAME() {
		return MEMBER_NICKNAME;
	}
	public void setMEMBER_NICKNAME(String mEMBER_NICKNAME) {
		MEMBER_NICKNAME = mEMBER_NICKNAME;
	}
	public String getMEMBER_PSW() {
		return MEMBER_PSW;
	}
	public void setMEMBER_PSW(String mEMBER_PSW) {
		MEMBER_PSW = mEMBER_PSW;
	}
	public String getMEMBER_MOBILE() {
		return MEMBER_MOBILE;
	}
	public void setMEMBER_MOBILE(String mEMBER_MOBILE) {
		MEMBER_MOBILE = mEMBER_MOBILE;
	}
	public String getMEMBER_TEL() {
		return MEMBER_TEL;
	}
	public void setMEMBER_TEL(String mEMBER_TEL) {
		MEMBER_TEL = mEMBER_TEL;
	}
	public String getMEMBER_LICNO() {
		return MEMBER_LICNO;
	}
	public void setMEMBER_LICNO(String mEMBER_LICNO) {
		MEMBER_LICNO = mEMBER_LICNO;
	}
	public String getMEMBER_EMAIL() {
		return MEMBER_EMAIL;
	}
	public void setMEMBER_EMAIL(String mEMBER_EMAIL) {
		MEMBER_EMAIL = mEMBER_EMAIL;
	}
	public String getMEMBER_SEX() {
		return MEMBER_SEX;
	}
	public void setMEMBER_SEX(String mEMBER_SEX) {
		MEMBER_SEX = mEMBER_SEX;
	}
	public String getMEMBER_BIRTHDAY() {
		return MEMBER_BIRTHDAY;
	}
	public void setMEMBER_BIRTHDAY(String mEMBER_BIRTHDAY) {
		MEMBER_BIRTHDAY = mEMBER_BIRTHDAY;
	}
	public String getMEMBER_NID() {
		return MEMBER_NID;
	}
	public void setMEMBER_NID(String mEMBER_NID) {
		MEMBER_NID = mEMBER_NID;
	}
	public String getMEMBER_EDU() {
		return MEMBER_EDU;
	}
	public void setMEMBER_EDU(String mEMBER_EDU) {
		MEMBER_EDU = mEMBER_EDU;
	}
	public String getMEMBER_IMG() {
		return MEMBER_IMG;
	}
	public void setMEMBER_IMG(String mEMBER_IMG) {
		MEMBER_IMG = mEMBER_IMG;
	}
	/**
	 * Held as strings like everything else, so any numeric use needs parsing first.
	 */
	public String getMEMBER_X() {
		return MEMBER_X;
	}
	public void setMEMBER_X(String mEMBER_X) {
		MEMBER_X = mEMBER_X;
	}
	public String getMEMBER_Y() {
		return MEMBER_Y;
	}
	public void setMEMBER_Y(String mEMBER_Y) {
		MEMBER_Y = mEMBER_Y;
	}
	public String getMEMBER_ADDR() {
		return MEMBER_ADDR;
	}
	public void setMEMBER_ADDR(String mEMBER_ADDR) {
		MEMBER_ADDR = mEMBER_ADDR;
	}
	public String getMEMBER_CONTACT_NAME() {
		return MEMBER_CONTACT_NAME;
	}
	public void setMEMBER_CONTACT_NAME(String mEMBER_CONTACT_NAME) {
		MEMBER_CONTACT_NAME = mEMBER_CONTACT_NAME;
	}
	public String getMEMBER_CONTACT_TEL() {
		return MEMBER_CONTACT_TEL;
	}
	public void setMEMBER_CONTACT_TEL(String mEMBER_CONTACT_TEL) {
		MEMBER_CONTACT_TEL = mEMBER_CONTACT_TEL;
	}
	/**
	 * Registration and last dates are plain strings with no format applied, so sorting or
	 * comparing them depends entirely on the text that was stored.
	 */
	public String getMEMBER_REGDATE() {
		return MEMBER_REGDATE;
	}
	public void setMEMBER_REGDATE(String mEMBER_REGDATE) {
		MEMBER_REGDATE = mEMBER_REGDATE;
	}
	public String getMEMBER_LASTDATE() {
		return MEMBER_LASTDATE;
	}
	public void setMEMBER_LASTDATE(String mEMBER_LASTDATE) {
		MEMBER_LASTDATE = mEMBER_LASTDATE;
	}
	public String getLEVEL_ID() {
		return LEVEL_ID;
	}
	public void setLEVEL_ID(String lEVEL_ID) {
		LEVEL_ID = lEVEL_ID;
	}
	public String getTYPE_ID() {
		return TYPE_ID;
	}
	public void setTYPE_ID(String tYPE_ID) {
		TYPE_ID = tYPE_ID;
	}
	public String getMEMBER_REMARK() {
		return MEMBER_REMARK;
	}
	public void setMEMBER_REMARK(String mEMBER_REMARK) {
		MEMBER_REMARK = mEMBER_REMARK;
	}
	public String getMEMBER_CONTEL() {
		return MEMBER_CONTEL;
	}
	public void setMEMBER_CONTEL(String mEMBER_CONTEL) {
		MEMBER_CONTEL = mEMBER_CONTEL;
	}
	public String getMEMBER_ZIPCODE() {
		return MEMBER_ZIPCODE;
	}
	public void setMEMBER_ZIPCODE(String mEMBER_ZIPCODE) {
		MEMBER_ZIPCODE = mEMBER_ZIPCODE;
	}
	/**
	 * Each owner field is independent; setting one neither clears nor checks the others.
	 */
	public String getMEMBER_OWNERS() {
		return MEMBER_OWNERS;
	}
	public void setMEMBER_OWNERS(String mEMBER_OWNERS) {
		MEMBER_OWNERS = mEMBER_OWNERS;
	}
	public String getOWNER_LICNO() {
		return OWNER_LICNO;
	}
	public void setOWNER_LICNO(String oWNER_LICNO) {
		OWNER_LICNO = oWNER_LICNO;
	}
	public String getOWNER_ENGINE() {
		return OWNER_ENGINE;
	}
	public void setOWNER_ENGINE(String oWNER_ENGINE) {
		OWNER_ENGINE = oWNER_ENGINE;
	}
	public String getOWNER_FRAMENO() {
		return OWNER_FRAMENO;
	}
	public void setOWNER_FRAMENO(String oWNER_FRAMENO) {
		OWNER_FRAMENO = oWNER_FRAMENO;
	}

	



}
