/*
 * Shows the details of one ticket order, passed in the launching intent under the key "data" as a
 * TransOrderBean. onCreate sets the layout and the title, then calls initUI. initUI fills each
 * TextView from that bean: it reformats compact date, time and sale-time strings using fixed
 * substring offsets, maps the status code to a label, and rounds the amount to two decimals. It
 * then inflates one row per passenger detail entry, showing the seat number and barcode. initUI
 * must run after setContentView, because every findViewById call looks in that layout.
 */
package com.tordalix.ZHHX.Ticket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.bean.TransOrderBean;
import com.tordalix.ZHHX.bean.TransOrderDetailBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TicketsMyOrderListDetail extends M1Activity {

	private TextView text_time, text_bc, text_start, text_end, text_orderNo,
			text_orderStatus, text_amount, text_seatType, text_price,
			text_carNum, text_carType, text_check, text_room, text_sale,
			text_saleTime, text_name, text_phone, text_cardNum;
	private LinearLayout layout;
	TransOrderBean bean;
	String formatDate = "";
	ArrayList<TransOrderDetailBean> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.my_order_list_detail);
		try {
			// Any exception from reading or casting the extra is caught and ignored, so bean keeps
			// whatever value it had before this line.
			bean = (TransOrderBean) getIntent().getSerializableExtra("data");
		} catch (Exception e) {
		}
		// textViewTitle is not declared in this class, so it comes from M1Activity.
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("订单详情");
		initUI();
	}

	private void initUI() {


		// The size of the passenger detail list decides two things below: whether the sale time is
		// formatted, and whether passenger rows are built.
		int count = bean.getTodbeanlist().size();

		text_time = (TextView) findViewById(R.id.text_time);// 班次日期、时间
		if (bean.getDate() != null && bean.getTime() != null && !bean.getDate().equals("")  && ! bean.getTime().equals("")) {

			// Date must be at least eight characters in yyyyMMdd form and time at least four in
			// HHmm form, giving "yyyy-MM-dd HH:mm"; shorter non-empty strings make substring
			// throw.
			formatDate = bean.getDate().substring(0, 4) + "-";
			formatDate += bean.getDate().substring(4, 6) + "-";
			formatDate += bean.getDate().substring(6, 8);

			formatDate += " " + bean.getTime().substring(0, 2) + ":"
					+ bean.getTime().substring(2, 4);

			text_time.setText(formatDate);
		}
		text_bc = (TextView) findViewById(R.id.text_bc);
		text_bc.setText(bean.getBC() + " 班次");

		text_start = (TextView) findViewById(R.id.text_start);
		text_start.setText(bean.getTakeStationName());

		text_end = (TextView) findViewById(R.id.text_end);
		text_end.setText(bean.getEndStationName());

		text_orderNo = (TextView) findViewById(R.id.text_orderNo);
		text_orderNo.setText(bean.getOrderNo());// 订单号

		text_orderStatus = (TextView) findViewById(R.id.Status);

		String statusCode = bean.getOrderStatus();
		Log.e("statusCode", statusCode);
		// Codes are compared as strings: "0" to "9", "A" and "B" each get a label, and any other
		// value shows the literal text "null".
		if (statusCode.equals("0")) {
			text_orderStatus.setText("初始状态");
		} else if (statusCode.equals("1")) {
			text_orderStatus.setText("锁票");
		} else if (statusCode.equals("2")) {
			text_orderStatus.setText("取消锁票");
		} else if (statusCode.equals("3")) {
			text_orderStatus.setText("提交");
		} else if (statusCode.equals("4")) {
			text_orderStatus.setText("成功");
		} else if (statusCode.equals("5")) {
			text_orderStatus.setText("退票/废票");
		} else if (statusCode.equals("6")) {
			text_orderStatus.setText("订票");
		} else if (statusCode.equals("7")) {
			text_orderStatus.setText("退订票");
		} else if (statusCode.equals("8")) {
			text_orderStatus.setText("支付成功");
		}  else if (statusCode.equals("9")) {
			text_orderStatus.setText("支付失败");
		} else if (statusCode.equals("A")) {
			text_orderStatus.setText("出票失败");
		} else if (statusCode.equals("B")) {
			text_orderStatus.setText("出票超时");
		} else {
			text_orderStatus.setText("null");
		}

		text_amount = (TextView) findViewById(R.id.Amount);

		String amount = bean.getOrderAmount();
		if (amount != null) {
			// The amount is rounded half-up to two places, then converted to a double, so "12.345"
			// shows "12.35元" but "12.50" shows "12.5元" because the double drops trailing zeros; a
			// null amount shows "0" with no unit.
			BigDecimal b1 = new BigDecimal(amount);
			double now_lon = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();// 保留2为小数

			text_amount.setText(now_lon + "元");
		} else {
			text_amount.setText("0");
		}

		text_seatType = (TextView) findViewById(R.id.text_seatType);
		// The seat type label is fixed text, not read from the bean.
		text_seatType.setText("座位");

		text_price = (TextView) findViewById(R.id.text_price);
		text_price.setText(bean.getPrice() + "元");

		text_carNum = (TextView) findViewById(R.id.text_carNum);
		text_carNum.setText(bean.getCarNum());

		text_carType = (TextView) findViewById(R.id.text_carType);
		text_carType.setText(bean.getCarType());

		text_check = (TextView) findViewById(R.id.text_check);
		text_check.setText(bean.getCheckPort());

		text_room = (TextView) findViewById(R.id.text_room);
		text_room.setText(bean.getWaitRoom());

		text_saleTime = (TextView) findViewById(R.id.text_saleTime);
		// Sale time is formatted only when passenger entries exist and must hold at least fourteen
		// characters, yyyyMMddHHmmss, rendered as "yyyy-MM-dd HH:mm:ss"; with no entries an unpaid
		// notice is shown instead.
		if (count > 0) {
			String saleTime = bean.getSaleTime().substring(0, 4) + "-";
			saleTime += bean.getSaleTime().substring(4, 6) + "-";
			saleTime += bean.getSaleTime().substring(6, 8) + " ";
			saleTime += bean.getSaleTime().substring(8, 10) + ":";
			saleTime += bean.getSaleTime().substring(10, 12) + ":";
			saleTime += bean.getSaleTime().substring(12, 14);

			text_saleTime.setText(saleTime);
		} else {
			text_saleTime.setText("未支付，无售票时间！");
		}

		text_sale = (TextView) findViewById(R.id.text_sale);
		text_sale.setText(bean.getSale());

		text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText(bean.getPersonName());

		text_phone = (TextView) findViewById(R.id.text_phone);
		text_phone.setText(bean.getPersonPhone());

		text_cardNum = (TextView) findViewById(R.id.text_cardNum);
		text_cardNum.setText(bean.getPersonCard());

		arrayList = bean.getTodbeanlist();
		if (count > 0) {
			layout = (LinearLayout) findViewById(R.id.layout);
			// Clearing the container first leaves only the passenger rows added below.
			layout.removeAllViews();

			for (int i = 0; i < arrayList.size(); i++) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent means the layout parameters on the row's root
				// element are not applied when it is added.
				View view = inflater.inflate(R.layout.passenger_affirm_item,
						null);

				TextView seatNo = (TextView) view
						.findViewById(R.id.tv_seatcode);
				seatNo.setText(arrayList.get(i).getSeatNo());

				TextView ticketNo = (TextView) view
						.findViewById(R.id.tv_ticketcode);
				ticketNo.setText(arrayList.get(i).getBarCode());

				layout.addView(view);

			}
		}

	}

}
