/*
 * Shows the signed-in member's orders in two tabs, flights and coach transport. Each tab is filled
 * by its own AsyncTask, which calls a web service, parses the XML reply with dom4j and sets a list
 * adapter. clickType holds the active tab (1 for flights, 2 for transport); initUI, tabClick and
 * onResume read it to choose which task to start, and each start first cancels the task of the
 * same kind held in getAirOrder or getTransOrder. Both tasks share one ProgressDialog, shown in
 * onPreExecute and dismissed in onPostExecute or onPause. Tapping a row opens a detail screen with
 * that row's data, and fromActivity decides where Back leads.
 */
package com.tordalix.ZHHX.Ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.bean.TransOrderBean;
import com.tordalix.ZHHX.bean.TransOrderDetailBean;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MyOrderList extends M1Activity {

	private ListView airListView;

	AirOrderAdapter airAdapter;
	ArrayList<TransOrderBean> transArrayList;
	TransportAdapter transAdapter;

	private Button flight;
	private Button transport;

	LinearLayout airLayout, transLayout;

	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

	// 跳转来源，为UPPayMainActivity时返回购票首页
	String fromActivity = "";
	/**
	 * Active tab: 1 means the flight list; initUI turns any other value into 2, the transport
	 * list.
	 */
	int clickType = 1;

	private ProgressDialog progDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_my_order_list);
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("我的订单");
		// Missing extras throw here and, like a missing key, fall back to "bottom", so later
		// equals() calls on fromActivity never see null.
		try {
			fromActivity = getIntent().getExtras().getString("fromActivity");
			if (fromActivity == null)
				fromActivity = "bottom";
		} catch (Exception e) {
			fromActivity = "bottom";
		}
		// Without extras the exception path keeps the flight tab as the default.
		try {
			clickType = getIntent().getExtras().getInt("");
		} catch (Exception e) {
			clickType = 1;
		}
		initUI();
	}

	private void initUI() {
		airLayout = (LinearLayout) findViewById(R.id.airLayout);
		transLayout = (LinearLayout) findViewById(R.id.transLayout);
		// The screen starts in the flight-tab look: the transport layout is hidden and the left
		// button gets the selected drawable.
		transLayout.setVisibility(View.GONE);

		flight = (Button) findViewById(R.id.flight);
		flight.setBackgroundResource(R.drawable.img_bus_left2);
		transport = (Button) findViewById(R.id.transport);
		transport.setBackgroundResource(R.drawable.img_bus_right1);

		airListView = (ListView) findViewById(R.id.airList);

		airListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions match airOrderList because GetAirOrder builds the adapter from
				// that same list; the HashMap travels as a Serializable under "datamap".
				Bundle bundle = new Bundle();
				bundle.putSerializable("datamap", airOrderList.get(position));
				Utils.startActivity(context, bundle, AirOrderListDetail.class);
			}
		});

		transListView = (ListView) findViewById(R.id.transList);
		transListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("status", transArrayList.get(position).getOrderStatus());

				Bundle bundle = new Bundle();
				// transArrayList is the list the TransportAdapter shows, so the row position
				// indexes it directly; the bean is passed under "data".
				bundle.putSerializable("data", transArrayList.get(position));
				Utils.startActivity(context, bundle,
						TicketsMyOrderListDetail.class);
			}
		});

		Log.e("clickType", clickType + "");
		// Only 1 selects flights; any other clickType switches the UI to transport and is set to
		// 2, so tabClick and onResume see a consistent value.
		if (clickType == 1) {
			getAirOrder = new GetAirOrder();
			// When isAndroid3() holds, the task runs on the application's shared executor;
			// otherwise plain execute() is used.
			if (sysApplication.isAndroid3()) {
				getAirOrder.executeOnExecutor(sysApplication
						.getLIMITED_TASK_EXECUTOR(), "");
			} else {
				getAirOrder.execute("");
			}
		} else {
			clickType = 2;
			airLayout.setVisibility(View.GONE);
			transLayout.setVisibility(View.VISIBLE);
			flight.setBackgroundResource(R.drawable.img_bus_left1);
			transport.setBackgroundResource(R.drawable.img_bus_right2);
			getTransOrder = new GetTransOrder();
			if (sysApplication.isAndroid3()) {
				getTransOrder.executeOnExecutor(sysApplication
						.getLIMITED_TASK_EXECUTOR(), "");
			} else {
				getTransOrder.execute("");
			}
		}
	}

	/**
	 * Handles both tab buttons, which the layout binds to this method. Pressing the tab that is
	 * already active does nothing. Switching tabs flips layout visibility and button drawables,
	 * cancels any older task of the target kind and starts a fresh fetch.
	 */
	public void tabClick(View v) {
		switch (v.getId()) {

		case R.id.flight:
			if (clickType != 1) {
				clickType = 1;
				airLayout.setVisibility(View.VISIBLE);
				transLayout.setVisibility(View.GONE);
				flight.setBackgroundResource(R.drawable.img_bus_left2);
				transport.setBackgroundResource(R.drawable.img_bus_right1);
				if (getAirOrder != null) {
					getAirOrder.cancel(true);
					getAirOrder = null;
				}
				getAirOrder = new GetAirOrder();
				if (sysApplication.isAndroid3()) {
					getAirOrder.executeOnExecutor(sysApplication
							.getLIMITED_TASK_EXECUTOR(), "");
				} else {
					getAirOrder.execute("");
				}
			}
			break;

		case R.id.transport:
			if (clickType != 2) {
				clickType = 2;
				airLayout.setVisibility(View.GONE);
				transLayout.setVisibility(View.VISIBLE);
				flight.setBackgroundResource(R.drawable.img_bus_left1);
				transport.setBackgroundResource(R.drawable.img_bus_right2);
				if (getTransOrder != null) {
					getTransOrder.cancel(true);
					getTransOrder = null;
				}
				getTransOrder = new GetTransOrder();
				if (sysApplication.isAndroid3()) {
					getTransOrder.executeOnExecutor(sysApplication
							.getLIMITED_TASK_EXECUTOR(), "");
				} else {
					getTransOrder.execute("");
				}
			}
			break;
		}
	}

	GetAirOrder getAirOrder;

	/**
	 * Filled by GetAirOrder.onPostExecute with one map per order and read by the flight row click
	 * handler.
	 */
	private ArrayList<HashMap<String, String>> airOrderList;

	private class GetAirOrder extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				String method = "GetOTA_FltOrderList";
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("MemberNo", sysApplication.getUserBean()
						.getMEMBER_NO());
				paramMap.put("Uid", "YOUR_FLIGHT_ORDER_UID");
				paramMap.put("OrderID", "");
				paramMap.put("OrderStatus", "0");
				paramMap.put("TopCount", "0");
				paramMap.put("OrderType", "");
				Log.e("paramMap", "" + paramMap);
				result = WebServiceUtil.webServiceRequestTemplateAir(context,
						method, paramMap, "order list");
			} catch (Exception e) {
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			dissmissProgressDialog();
			if (result.equals("error") || result.equals("anyType{}")) {
				ToastUtil.show(context, "与服务器连接异常，请稍后再试!");
			} else {
				// A new list is made for each reply, so orders from an earlier fetch are dropped.
				// If parsing fails part way, the orders added before the error are kept and shown.
				airOrderList = new ArrayList<HashMap<String, String>>();
				try {
					Document document = DocumentHelper.parseText(result);
					Element root = document.getRootElement();
					Element body = root.element("FlightOrderListResponse");
					// Orders are read only when the Header's ResultCode is "Success". Any other
					// code, or a missing Header (the NullPointerException is caught below), leaves
					// the list empty and leads to the "no orders" toast.
					if (root.element("Header").attributeValue("ResultCode")
							.equals("Success")) {
						Element orderlist = body.element("OrderList");
						for (Iterator it = orderlist.elementIterator(); it
								.hasNext();) {
							Element order = (Element) it.next();
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("FlightWay", order.elementText("FlightWay"));
							map.put("OrderID", order.elementText("OrderID"));
							map.put("OrderTime", order.elementText("OrderTime"));
							map.put("OrderDesc", order.elementText("OrderDesc"));
							map.put("OrderStatus",
									order.elementText("OrderStatus"));
							map.put("Amount", order.elementText("Amount"));
							Element flights = order.element("OrderFlights");
							// element() returns the first OrderListFlight, so for an order with
							// several flights the row data comes from the first one only.
							Element fight = flights.element("OrderListFlight");
							map.put("DCityName", fight.elementText("DCityName"));
							map.put("ACityName", fight.elementText("ACityName"));
							map.put("TakeOffTime",
									fight.elementText("TakeOffTime"));
							map.put("ArrivalTime",
									fight.elementText("ArrivalTime"));
							airOrderList.add(map);
						}
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				if (airOrderList.size() > 0) {
					airAdapter = new AirOrderAdapter(context, airOrderList);
					airListView.setAdapter(airAdapter);
				} else {
					ToastUtil.show(context, "暂时查询不到您的订单");
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}
	}

	private ListView transListView;
	GetTransOrder getTransOrder;

	class GetTransOrder extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// The request carries a single xmlDoc parameter, built by initXml.
			HashMap<String, String> map = new HashMap<String, String>();
			String xml = initXml();
			map.put("xmlDoc", xml);
			// Stays null when the call throws, which is why onPostExecute checks for null here
			// rather than for "error".
			String result = null;
			try {
				result = WebServiceUtil.webServiceRequestTemplateTest(context,
						"ZHCoachOrderFind", map, "订单查询");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dissmissProgressDialog();
			if (result == null || result.equals("anyType{}")) {
				ToastUtil.show(context, "与服务器连接异常，请稍后再试！");
			} else {

				transArrayList = new ArrayList<TransOrderBean>();

				try {
					// getRootElement returns null for unparseable text. root.element then throws,
					// the catch below swallows it, and the empty list produces the "not found"
					// toast.
					Element root = getRootElement(result);
					Element body2 = root.element("BODY");
					// Each ITEM under BODY is one order. Each DETAIL inside an ITEM is one ticket,
					// collected into that order's todbeanlist.
					Iterator body = body2.elementIterator("ITEM");
					while (body.hasNext()) {
						Element obj = (Element) body.next();
						TransOrderBean order = new TransOrderBean();
						order.setMemberNo(obj.elementText("MEMBER_NO"));
						order.setOrderNo(obj.elementText("ORDER_NO"));
						order.setOrderTransID(obj.elementText("ORDER_TRANSID"));
						order.setOrderTime(obj.elementText("ORDER_DATETIME"));
						order.setOrderAmount(obj.elementText("ORDER_AMOUNT"));
						order.setOrderStatus(obj.elementText("ORDER_STATUS"));
						order.setOrderUPPayTN(obj.elementText("ORDER_UNPAY_TN"));

						order.setBC(obj.elementText("ORDER_06"));
						order.setCarNum(obj.elementText("ORDER_21"));
						order.setCarType(obj.elementText("ORDER_23"));
						order.setCheckPort(obj.elementText("ORDER_30"));
						order.setWaitRoom(obj.elementText("ORDER_29"));
						order.setSaleTime(obj.elementText("ORDER_19"));
						order.setSale(obj.elementText("ORDER_03"));
						order.setDate(obj.elementText("ORDER_07"));
						order.setTime(obj.elementText("ORDER_08"));
						order.setStartStationCode(obj.elementText("ORDER_01"));
						order.setStartStationName(obj.elementText("ORDER_02"));
						order.setTakeStationName(obj.elementText("ORDER_04"));
						order.setEndStationName(obj.elementText("ORDER_05"));
						order.setPrice(obj.elementText("ORDER_10"));
						order.setPersonName(obj.elementText("ORDER_16"));
						order.setPersonPhone(obj.elementText("ORDER_15"));
						order.setPersonCardType(obj.elementText("ORDER_17"));
						order.setPersonCard(obj.elementText("ORDER_18"));

						ArrayList<TransOrderDetailBean> todbeanlist = new ArrayList<TransOrderDetailBean>();

						Iterator bodyDetail = obj.elementIterator("DETAIL");
						while (bodyDetail.hasNext()) {
							Element objDetail = (Element) bodyDetail.next();
							TransOrderDetailBean bean = new TransOrderDetailBean();
							bean.setTicketType(objDetail
									.elementText("TICKET_TYPE"));
							bean.setSeatNo(objDetail.elementText("SEAT"));
							bean.setBarCode(objDetail.elementText("BARCODE"));
							bean.setRemark(objDetail
									.elementText("PRINT_REMARK"));
							todbeanlist.add(bean);
						}
						order.setTodbeanlist(todbeanlist);

						transArrayList.add(order);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (transArrayList.size() > 0) {
					transAdapter = new TransportAdapter(context, transArrayList);
					transListView.setAdapter(transAdapter);
				} else {
					ToastUtil.show(context, "未查询到您的订单！");
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Adapter for the transport list. Each row's TextViews are found once, kept in a MyWrapper and
	 * stored as the row view's tag, so recycled rows skip findViewById.
	 */
	class TransportAdapter extends BaseAdapter {

		private Context context;
		ArrayList<TransOrderBean> mList;
		long time;

		public TransportAdapter(Context c, ArrayList<TransOrderBean> list) {
			context = c;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; code that needs the order reads
			// transArrayList directly, as the click listener does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyWrapper wrapper = null;
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.ticket_my_order_list_item, parent, false);

				wrapper = new MyWrapper();

				wrapper.textJourney = (TextView) convertView
						.findViewById(R.id.text_journey);
				wrapper.textPrice = (TextView) convertView
						.findViewById(R.id.text_price);
				wrapper.textOrderNo = (TextView) convertView
						.findViewById(R.id.text_orderNo);
				wrapper.textOrderTime = (TextView) convertView
						.findViewById(R.id.text_orderTime);
				wrapper.textStatus = (TextView) convertView
						.findViewById(R.id.text_status);

				convertView.setTag(wrapper);

			} else {
				wrapper = (MyWrapper) convertView.getTag();
			}

			if (mList.size() > 0) {

				wrapper.textJourney
						.setText(mList.get(position).getTakeStationName()
								+ "  --  "
								+ mList.get(position).getEndStationName());
				// A null amount shows "0". Otherwise the amount is rounded half-up to two decimals
				// and printed through a double. For example, "12.345" shows 12.35, while "12.50"
				// shows 12.5 because the trailing zero is lost.
				String amount = mList.get(position).getOrderAmount();
				if(amount!=null){
					double price = new BigDecimal(amount).setScale(2,
							BigDecimal.ROUND_HALF_UP).doubleValue();
					wrapper.textPrice.setText(price + "");
				}else{
					wrapper.textPrice.setText("0");
				}
				wrapper.textOrderNo.setText(mList.get(position).getOrderNo());
				wrapper.textOrderTime.setText(mList.get(position)
						.getOrderTime());
				// Maps the one-character status code to its label; codes other than 0–9, A and B
				// show the literal text "null".
				String statusCode = mList.get(position).getOrderStatus();
				if (statusCode.equals("0")) {
					wrapper.textStatus.setText("初始状态");
				} else if (statusCode.equals("1")) {
					wrapper.textStatus.setText("锁票");
				} else if (statusCode.equals("2")) {
					wrapper.textStatus.setText("取消锁票");
				} else if (statusCode.equals("3")) {
					wrapper.textStatus.setText("提交");
				} else if (statusCode.equals("4")) {
					wrapper.textStatus.setText("成功");
				} else if (statusCode.equals("5")) {
					wrapper.textStatus.setText("退票/废票");
				} else if (statusCode.equals("6")) {
					wrapper.textStatus.setText("订票");
				} else if (statusCode.equals("7")) {
					wrapper.textStatus.setText("退订票");
				} else if (statusCode.equals("8")) {
					wrapper.textStatus.setText("支付成功");
				} else if (statusCode.equals("9")) {
					wrapper.textStatus.setText("支付失败");
				} else if (statusCode.equals("A")) {
					wrapper.textStatus.setText("出票失败");
				} else if (statusCode.equals("B")) {
					wrapper.textStatus.setText("出票超时");
				} else {
					wrapper.textStatus.setText("null");
				}
			}
			return convertView;
		}

		/**
		 * Holder for one row's views, stored in the row's tag.
		 */
		public class MyWrapper {
			TextView textJourney = null;
			TextView textPrice = null;
			TextView textOrderNo = null;
			TextView textOrderTime = null;
			TextView textStatus = null;
		}
	}

	/**
	 * Builds the OLTP request: the shared header from Utils.getHeadXml, then a BODY whose only
	 * filled field is the member number. Order number, transaction id, status and the date range
	 * are sent empty.
	 */
	private String initXml() {
		String xml = "<OLTP>";
		xml += Utils.getHeadXml(context, sysApplication);
		xml += "<BODY>";
		xml += "<ORDER_NO></ORDER_NO>";// 订单号
		xml += ("<MEMBER_NO>" + sysApplication.getUserBean().getMEMBER_NO() + "</MEMBER_NO>");// 用户id
		xml += "<ORDER_TRANSID></ORDER_TRANSID>";// 交易号
		xml += "<ORDER_STATUS></ORDER_STATUS>";// 订单状态
		xml += "<ORDER_DATETIME_S></ORDER_DATETIME_S>";// 订单查询开始时间
		xml += "<ORDER_DATETIME_E></ORDER_DATETIME_E>";// 订单查询结束时间
		xml += "</BODY>";
		xml += "</OLTP>";
		return xml;
	}

	/**
	 * Returns null instead of throwing when the text is not well-formed XML, so callers must cope
	 * with a null root.
	 */
	public static Element getRootElement(String xmltext) throws Exception {
		Element root = null;
		try {
			Document document = DocumentHelper.parseText(xmltext);
			root = document.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * One dialog instance is reused by both tasks. It is cancelable, so the user can dismiss it
	 * while the request keeps running.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * onResume also runs right after onCreate. The task that initUI just started is therefore
	 * cancelled here and replaced, and the active tab is fetched again on every return to this
	 * screen.
	 */
	@Override
	protected void onResume() {
		if (clickType == 1) {
			if (getAirOrder != null) {
				getAirOrder.cancel(true);
				getAirOrder = null;
			}
			getAirOrder = new GetAirOrder();
			if (sysApplication.isAndroid3()) {
				getAirOrder.executeOnExecutor(sysApplication
						.getLIMITED_TASK_EXECUTOR(), "");
			} else {
				getAirOrder.execute("");
			}
		} else {
			if (getTransOrder != null) {
				getTransOrder.cancel(true);
				getTransOrder = null;
			}
			getTransOrder = new GetTransOrder();
			if (sysApplication.isAndroid3()) {
				getTransOrder.executeOnExecutor(sysApplication
						.getLIMITED_TASK_EXECUTOR(), "");
			} else {
				getTransOrder.execute("");
			}
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		// Both tasks are cancelled with interruption. A cancelled AsyncTask does not reach
		// onPostExecute, so the dialog is dismissed here instead.
		if (getAirOrder != null) {
			getAirOrder.cancel(true);
			getAirOrder = null;
		}
		if (getTransOrder != null) {
			getTransOrder.cancel(true);
			getTransOrder = null;
		}
		dissmissProgressDialog();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the screen was opened from UPPayMainActivity, Back first runs back(null), then the
		// default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& fromActivity.equals("UPPayMainActivity")) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean back(View v) {
		// Coming from payment, back() starts the ticket home screen and pops ScreenManager's
		// activity stack before the superclass back handling.
		if (fromActivity.equals("UPPayMainActivity")) {
			Utils.startActivity(context, TicketBusinessMain.class);
			ScreenManager.getScreenManager().popAllActivity();
		}
		return super.back(v);
	}
}
