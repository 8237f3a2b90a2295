package com.tordalix.ZHHX.RealWay;

import java.util.List;

import com.tordalix.ZHHX.RealWay.bean.RoadSectionBean;

/**
 * One tile of the road-speed grid: its corners (lower left 1, upper right 2), its centre, and the
 * road sections loaded for it (one list per road).
 */
public class TileBean1 {
	private String Lat1, Lng1, Lat2, Lng2, cLat, cLng;
	private List<List<RoadSectionBean>> list;
	private boolean loadData;

	public String getLat1() { return Lat1; }
	public void setLat1(String lat1) { Lat1 = lat1; }
	public String getLng1() { return Lng1; }
	public void setLng1(String lng1) { Lng1 = lng1; }
	public String getLat2() { return Lat2; }
	public void setLat2(String lat2) { Lat2 = lat2; }
	public String getLng2() { return Lng2; }
	public void setLng2(String lng2) { Lng2 = lng2; }
	public String getcLat() { return cLat; }
	public void setcLat(String cLat) { this.cLat = cLat; }
	public String getcLng() { return cLng; }
	public void setcLng(String cLng) { this.cLng = cLng; }
	public List<List<RoadSectionBean>> getList() { return list; }
	public void setList(List<List<RoadSectionBean>> list) { this.list = list; }
	public boolean isLoadData() { return loadData; }
	public void setLoadData(boolean loadData) { this.loadData = loadData; }
}
