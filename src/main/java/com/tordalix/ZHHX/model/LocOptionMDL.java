package com.tordalix.ZHHX.model;

/**
 * 定位参数: how often and how far apart fixes are taken.
 */
public class LocOptionMDL {

	private long interval = 2000;
	private float distance = 10;

	public long getInterval() {
		return interval;
	}

	public float getDistance() {
		return distance;
	}
}
