/*
 * A screen with no layout that fetches one order and hands it on. onCreate starts a background
 * request for the order list filtered by orderId. It then picks the matching element, flattens its
 * order fields and first-flight fields into a map, and opens AirOrderListDetail. It finishes
 * itself in every outcome.
 */
package com.tordalix.ZHHX.air;

import android.os.AsyncTask;
import android.os.Bundle;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.Ticket.AirOrderListDetail;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.HashMap;

/**
 * Opens the flight order of extra orderId: looks its list row up (GetOTA_FltOrderList with that
 * OrderID) and shows it in AirOrderListDetail, which takes the row as datamap.
 */
public class OrderDetailActivity extends M1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String orderId = getIntent().getStringExtra("orderId");
		new AsyncTask<String, String, HashMap<String, String>>() {
			// Tells an exception apart from an order that was not found, since both return null.
			private boolean failed;

			@Override
			protected HashMap<String, String> doInBackground(String... args) {
				HashMap<String, String> params = new HashMap<String, String>();
				// With no logged-in user, MemberNo is sent empty.
				params.put("MemberNo", sysApplication.getUserBean() == null ? "" : sysApplication.getUserBean().getMEMBER_NO());
				params.put("Uid", "");
				params.put("OrderID", orderId);
				params.put("OrderStatus", "0");
				params.put("TopCount", "0");
				params.put("OrderType", "");
				try {
					Element root = DocumentHelper.parseText(WebServiceUtil.webServiceRequestTemplateAir(context,
							"GetOTA_FltOrderList", params, "order_detail")).getRootElement();
					for (Object o : root.element("FlightOrderListResponse").element("OrderList").elements()) {
						Element order = (Element) o;
						// Matches the id again in the reply, so other orders in the list are
						// skipped; an order without an OrderID child throws and is counted as a
						// failure.
						if (order.elementText("OrderID").equals(orderId)) {
							HashMap<String, String> map = new HashMap<String, String>();
							for (String k : new String[] { "FlightWay", "OrderID", "OrderTime", "OrderDesc", "OrderStatus", "Amount" }) {
								map.put(k, order.elementText(k));
							}
							// element returns the first match, so only the first flight's cities
							// and times are read.
							Element flight = order.element("OrderFlights").element("OrderListFlight");
							for (String k : new String[] { "DCityName", "ACityName", "TakeOffTime", "ArrivalTime" }) {
								map.put(k, flight.elementText(k));
							}
							return map;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				return null;
			}

			@Override
			protected void onPostExecute(HashMap<String, String> map) {
				if (failed) {
					ToastUtil.show(context, "获取订单失败，请稍后重试！");
				} else if (map == null) {
					ToastUtil.show(context, "没有此订单或此订单已作废！");
				} else {
					Bundle b = new Bundle();
					b.putSerializable("datamap", map);
					Utils.startActivity(context, b, AirOrderListDetail.class);
				}
				// finish runs after either the toast or the new screen, so this screen never stays
				// open.
				finish();
			}
		}.execute(orderId);
	}
}
