package com.tordalix.ZHHX.RealWay;

import com.amap.api.maps.model.Marker;

/**
 * One tile of the road-condition image grid: its corners (lower left 1, upper right 2), its centre,
 * the marker that shows its image, whether it is in view ("1") and whether it was the last one
 * requested.
 */
public class TileBean {
	private String Lat1, Lng1, Lat2, Lng2, cLat, cLng;
	private Marker marker;
	private String status = "0";
	private boolean last;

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
	public Marker getMarker() { return marker; }
	public void setMarker(Marker marker) { this.marker = marker; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public boolean isLast() { return last; }
	public void setLast(boolean last) { this.last = last; }
}
