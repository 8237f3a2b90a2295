/*
 * Holds the per-ticket part of an order, kept in TransOrderBean's detail list. It has four text
 * fields, and each one defaults to an empty string.
 */
package com.tordalix.ZHHX.bean;

import java.io.Serializable;

public class TransOrderDetailBean implements Serializable{

	/**
	 * Fixed at 1 like the parent bean, so both classes in one serialized order keep stable
	 * identifiers.
	 */
	private static final long serialVersionUID = 1L;
	
	private String TicketType = "";//票证类别：
	private String SeatNo = "";//座位号
	private String BarCode = "";//电子条形码
	private String Remark = "";//备注
	
	
	public String getTicketType() {
		return TicketType;
	}
	public void setTicketType(String ticketType) {
		TicketType = ticketType;
	}
	public String getSeatNo() {
		return SeatNo;
	}
	public void setSeatNo(String seatNo) {
		SeatNo = seatNo;
	}
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
