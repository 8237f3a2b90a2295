package com.tordalix.ZHHX.model;

import java.util.List;

public class PoiResultMDL {
	private List<PoiInfoMDL> allPoi;

	/** The POIs a keyword search found. */

	public List<PoiInfoMDL> getAllPoi() {
		return allPoi;
	}

	public void setAllPoi(List<PoiInfoMDL> allPoi) {
		this.allPoi = allPoi;
	}

}
