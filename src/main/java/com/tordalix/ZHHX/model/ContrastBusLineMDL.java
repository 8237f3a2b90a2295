package com.tordalix.ZHHX.model;

import com.amap.api.services.busline.BusLineItem;

/**
 * 线路对照: one line through a stop (id is the name up to "("), with the ids of its two directions.
 */
public class ContrastBusLineMDL {

	private String id;
	private String poiid;
	private String repoiid;
	private BusLineItem busLineItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public String getRepoiid() {
		return repoiid;
	}

	public void setRepoiid(String repoiid) {
		this.repoiid = repoiid;
	}

	public BusLineItem getBusLineItem() {
		return busLineItem;
	}

	public void setBusLineItem(BusLineItem busLineItem) {
		this.busLineItem = busLineItem;
	}
}
