/*
 * Serializable holder for one road section, keeping ID, speed, WKT, length and TSV as text plus an
 * isLoadLine flag that starts false. Nothing is parsed here; the list screen parses getSpeed with
 * Float.parseFloat and skips values that fail.
 */
package com.tordalix.ZHHX.RealWay.bean;

import java.io.Serializable;

public class RoadSectionBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ID;
	private String Speed;
	private String WKT;
	private String Length;
	private String TSV;
	
	private boolean isLoadLine = false;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSpeed() {
		return Speed;
	}
	public void setSpeed(String speed) {
		Speed = speed;
	}
	public String getWKT() {
		return WKT;
	}
	public void setWKT(String wKT) {
		WKT = wKT;
	}
	public boolean isLoadLine() {
		return isLoadLine;
	}
	public void setLoadLine(boolean isLoadLine) {
		this.isLoadLine = isLoadLine;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		Length = length;
	}
	public String getTSV() {
		return TSV;
	}
	public void setTSV(String tSV) {
		TSV = tSV;
	}
	
}
