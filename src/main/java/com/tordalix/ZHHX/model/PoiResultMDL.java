package com.tordalix.ZHHX.model;

import java.util.List;

/** The POIs a keyword search found. */
public class PoiResultMDL {
	private List<PoiInfoMDL> allPoi;

	public List<PoiInfoMDL> getAllPoi() {
		return allPoi;
	}

	public void setAllPoi(List<PoiInfoMDL> allPoi) {
		this.allPoi = allPoi;
	}

}
