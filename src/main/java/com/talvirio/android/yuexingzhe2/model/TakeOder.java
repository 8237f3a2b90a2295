/*
 * Holds one claimed-coupon record of fifteen fields: two ints and thirteen strings. Unlike most
 * models here it pairs getters with setters for takeFhbz, activityId, takeHdjssj, takeHdkssj,
 * takeHdmc, takeOderCode, takeHdms, takeHdztdm and takeDdzt, so callers can read those back; the
 * order number, id, Fhxx, number, RemberTime and Sjje fields have setters only.
 */
package com.talvirio.android.yuexingzhe2.model;

/** A claimed coupon (ddxx): fhbz the claim result, yzm its code, ddzt 1 once used. */
public class TakeOder {
	private String takeOderNumber;
	private int takeOderId;
	private String takeFhbz;
	private String takeFhxx;
	private int activityId;
	private String takeHdjssj;
	private String takeHdkssj;
	private String takeHdmc;
	private String takeNumber;
	private String takeRemberTime;
	private String takeSjje;
	private String takeOderCode;
	private String takeHdms;
	private String takeHdztdm;
	/**
	 * Held as a String, so a used check compares text: "1".equals(getTakeDdzt()) is true only for
	 * exactly "1", and false for null or " 1".
	 */
	private String takeDdzt;

	public void setTakeOderNumber(String takeOderNumber) {
		this.takeOderNumber = takeOderNumber;
	}

	public void setTakeOderId(int takeOderId) {
		this.takeOderId = takeOderId;
	}

	/**
	 * Returns null if the reply never set it, so compare with a constant on the left.
	 */
	public String getTakeFhbz() {
		return takeFhbz;
	}

	public void setTakeFhbz(String takeFhbz) {
		this.takeFhbz = takeFhbz;
	}

	public void setTakeFhxx(String takeFhxx) {
		this.takeFhxx = takeFhxx;
	}

	/**
	 * Returns 0 when unset, the same as an activity whose id is 0.
	 */
	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getTakeHdjssj() {
		return takeHdjssj;
	}

	public void setTakeHdjssj(String takeHdjssj) {
		this.takeHdjssj = takeHdjssj;
	}

	public String getTakeHdkssj() {
		return takeHdkssj;
	}

	public void setTakeHdkssj(String takeHdkssj) {
		this.takeHdkssj = takeHdkssj;
	}

	public String getTakeHdmc() {
		return takeHdmc;
	}

	public void setTakeHdmc(String takeHdmc) {
		this.takeHdmc = takeHdmc;
	}

	public void setTakeNumber(String takeNumber) {
		this.takeNumber = takeNumber;
	}

	public void setTakeRemberTime(String takeRemberTime) {
		this.takeRemberTime = takeRemberTime;
	}

	public void setTakeSjje(String takeSjje) {
		this.takeSjje = takeSjje;
	}

	public String getTakeOderCode() {
		return takeOderCode;
	}

	public void setTakeOderCode(String takeOderCode) {
		this.takeOderCode = takeOderCode;
	}

	public String getTakeHdms() {
		return takeHdms;
	}

	public void setTakeHdms(String takeHdms) {
		this.takeHdms = takeHdms;
	}

	public String getTakeHdztdm() {
		return takeHdztdm;
	}

	public void setTakeHdztdm(String takeHdztdm) {
		this.takeHdztdm = takeHdztdm;
	}

	public String getTakeDdzt() {
		return takeDdzt;
	}

	public void setTakeDdzt(String takeDdzt) {
		this.takeDdzt = takeDdzt;
	}
}
