/*
 * Holds one departure of a trip step: a daily time, a line name and a description, all plain
 * strings.
 */
package com.tordalix.ZHHX.model;

/**
 * 一步的一个班次 (fastjson, data of TripLine/steplinedetail); dailytime "HH:mm:ss".
 */
public class StepLineDetailMDL {

	/**
	 * A zero-padded "HH:mm:ss" string sorts correctly as text, e.g. "08:05:00" compares before
	 * "17:30:00", so departures can be ordered without parsing.
	 */
	private String dailytime;
	private String steplinename;
	private String desc;

	public String getDailytime() {
		return dailytime;
	}

	public void setDailytime(String dailytime) {
		this.dailytime = dailytime;
	}

	public String getSteplinename() {
		return steplinename;
	}

	public void setSteplinename(String steplinename) {
		this.steplinename = steplinename;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
