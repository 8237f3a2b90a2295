/*
 * Carries one order as flat text fields plus a list of TransOrderDetailBean entries for its
 * per-ticket detail. Every scalar field starts as an empty string, so a new bean returns "" from
 * its getters, while the detail list stays null until setTodbeanlist is called. Both classes
 * implement Serializable, so an order and its detail list can travel together through Java
 * serialization. No method computes or checks anything, and each value is stored and returned
 * unchanged.
 */
package com.tordalix.ZHHX.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TransOrderBean implements Serializable{
	
	/**
	 * Fixed at 1, so data written before a compatible class change, such as an added field, can
	 * still be read; changing a field's type still breaks reading older data.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The empty-string defaults let callers test with isEmpty() without a null check, but only
	 * while no setter has been passed null.
	 */
	private String MemberNo="";//会员编号
	private String OrderNo="";//订单号
	private String OrderTime="";//订单时间
	/**
	 * Amount, price, count and distance are all held as text, and the bean neither parses nor
	 * formats them, so any arithmetic needs a conversion first.
	 */
	private String OrderAmount="";//订单金额
	private String OrderUPPayTN="";//银联交易号
	private String OrderTransID="";//渠道返回的交易号
	/**
	 * The status is free text and no setter limits it to the four listed states, so a comparison
	 * must match the exact stored string.
	 */
	private String OrderStatus="";//订单状态：待支付/待出票/待使用/已使用
	private String SaleTime="";//售票时间
	private String Sale="";//售票员工号
	private String BC="";//底部条码
	private String Date="";//乘车日期
	private String Time="";//开车时间
	private String StartStationCode="";//开车站点编码
	private String StartStationName="";//开车站点名称
	private String TakeStationName="";//接车站点名称
	private String EndStationName="";//下车站点名称
	private String SeatType="";//座位类别
	private String Price="";//票价
	/**
	 * Nothing here ties Count to the size of todbeanlist; for example, Count "3" with a two-entry
	 * list is accepted as it is.
	 */
	private String Count="";//乘车人数
	private String CarType="";//班线类别：固定班线/随客流班线
	private String CarNum="";//车牌号
	private String PersonName="";//乘车人姓名
	private String PersonPhone="";//乘车人手机号
	private String PersonCardType="";//证件类型
	private String PersonCard="";//证件号码
	private String Distance="";//计划里程
	private String MidStation="";//过站点
	private String CheckPort="";//检票口
	private String WaitRoom="";//候车室
	
	
	
	
	/**
	 * Starts as null, unlike the String fields, so it must be null-checked before iterating. Its
	 * element type is Serializable, which lets the whole order serialize with it.
	 */
	private ArrayList<TransOrderDetailBean> todbeanlist;


	
	/**
	 * Every setter accepts null, which replaces the empty-string default and is then returned as
	 * null by the matching getter.
	 */
	public String getTakeStationName() {
		return TakeStationName;
	}
	public void setTakeStationName(String takeStationName) {
		TakeStationName = takeStationName;
	}
	public String getStartStationCode() {
		return StartStationCode;
	}
	public void setStartStationCode(String startStationCode) {
		StartStationCode = startStationCode;
	}
	public String getSale() {
		return Sale;
	}
	public void setSale(String sale) {
		Sale = sale;
	}
	public String getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(String memberNo) {
		MemberNo = memberNo;
	}
	public String getSaleTime() {
		return SaleTime;
	}
	public void setSaleTime(String saleTime) {
		SaleTime = saleTime;
	}
	public String getWaitRoom() {
		return WaitRoom;
	}
	public void setWaitRoom(String waitRoom) {
		WaitRoom = waitRoom;
	}
	public String getCarNum() {
		return CarNum;
	}
	public void setCarNum(String carNum) {
		CarNum = carNum;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getOrderAmount() {
		return OrderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount;
	}
	public String getOrderUPPayTN() {
		return OrderUPPayTN;
	}
	public void setOrderUPPayTN(String orderUPPayTN) {
		OrderUPPayTN = orderUPPayTN;
	}
	public String getOrderTransID() {
		return OrderTransID;
	}
	public void setOrderTransID(String orderTransID) {
		OrderTransID = orderTransID;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getBC() {
		return BC;
	}
	/**
	 * The parameter differs from the field only in its first letter, so the bare name on the left
	 * side still means the field.
	 */
	public void setBC(String bC) {
		BC = bC;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getStartStationName() {
		return StartStationName;
	}
	public void setStartStationName(String startStationName) {
		StartStationName = startStationName;
	}
	public String getEndStationName() {
		return EndStationName;
	}
	public void setEndStationName(String endStationName) {
		EndStationName = endStationName;
	}
	public String getSeatType() {
		return SeatType;
	}
	public void setSeatType(String seatType) {
		SeatType = seatType;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getCarType() {
		return CarType;
	}
	public void setCarType(String carType) {
		CarType = carType;
	}
	public String getPersonName() {
		return PersonName;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public String getPersonPhone() {
		return PersonPhone;
	}
	public void setPersonPhone(String personPhone) {
		PersonPhone = personPhone;
	}
	public String getPersonCardType() {
		return PersonCardType;
	}
	public void setPersonCardType(String personCardType) {
		PersonCardType = personCardType;
	}
	public String getPersonCard() {
		return PersonCard;
	}
	public void setPersonCard(String personCard) {
		PersonCard = personCard;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getMidStation() {
		return MidStation;
	}
	public void setMidStation(String midStation) {
		MidStation = midStation;
	}
	public String getCheckPort() {
		return CheckPort;
	}
	public void setCheckPort(String checkPort) {
		CheckPort = checkPort;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by this
	 * bean.
	 */
	public ArrayList<TransOrderDetailBean> getTodbeanlist() {
		return todbeanlist;
	}
	/**
	 * Keeps the caller's list reference without copying, so later edits to that list show up here.
	 * Passing null puts the bean back in its unset state.
	 */
	public void setTodbeanlist(ArrayList<TransOrderDetailBean> todbeanlist) {
		this.todbeanlist = todbeanlist;
	}
	/**
	 * Static accessor for the constant above. It reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
