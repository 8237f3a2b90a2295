/*
 * Read-only fine ticket whose fields are all strings, so the amount and time are kept as text and
 * nothing here checks or converts them.
 */
package com.zenrivia.zhuhaihaoxing.zxjf.model;

/**
 * 罚单 (a fine ticket)
 */
public class TicketContent {

	private String ticketNum;// 缴费单号
	private String cardNum;// 身份证号
	private String name;// 姓名
	private String carNum;// 违章车辆
	private String ticketMon;// 罚单金额
	private String time;// 罚单时间
	private String cause;// 罚款原因

	public String getTicketNum() {
		return ticketNum;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getName() {
		return name;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getTicketMon() {
		return ticketMon;
	}

	public String getTime() {
		return time;
	}

	public String getCause() {
		return cause;
	}
}
