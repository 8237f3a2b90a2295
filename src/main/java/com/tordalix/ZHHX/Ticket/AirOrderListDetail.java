/*
 * Shows the details of one air-ticket order. onCreate reads the order summary map passed in the
 * intent extras under "datamap" and starts GetOrderDetail. That task shows a spinner and calls the
 * order-detail web service in the background with the order ID from that map. Back on the UI
 * thread, it parses the XML reply into orderMap, flightList, personList and payPersonList. If at
 * least one flight was parsed, initUI fills the screen from the summary map and the first flight
 * and adds one row per passenger; otherwise a toast is shown and ScreenManager pops the activity.
 */
package com.tordalix.ZHHX.Ticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AirOrderListDetail extends M1Activity{
	/**
	 * Order summary from the intent. initUI reads the status, ID, order time and the take-off and
	 * arrival times from it, and the request takes its OrderID.
	 */
	HashMap<String,String> map = null;
	private LinearLayout layout;
	private LinearLayout layout_person ;
	private TextView airOrder_tgq;
	private TextView airOrder_status;
	private TextView airOrder_num;
	private TextView airOrder_OrderDate;
	private TextView airOrder_payType;
	private TextView airOrder_airLine;
	private TextView airOrder_flightNo;
	private TextView airOrder_className;
	private TextView airOrder_time;
	private TextView airOrder_startPort;
	private TextView airOrder_startTime;
	private TextView airOrder_endPort;
	private TextView airOrder_endTime;
	private TextView airOrder_price;
	private TextView airOrder_fee;
	/**
	 * A value of 1 means the next tap on airOrder_tgq shows layout_detail; 0 means the next tap
	 * hides it. Each tap flips the value.
	 */
	int clickCount = 1;
	private ProgressDialog progDialog = null;// 进度条
	GetOrderDetail getOrderDetail;
	/**
	 * Basic order fields from the reply's BasicOrderInfo element, one entry per tag.
	 */
	HashMap<String,String> orderMap;
	/**
	 * One map per Flights child of the reply; initUI reads only index 0.
	 */
	List<HashMap<String,String>> flightList = new ArrayList<HashMap<String,String>>();
	List<HashMap<String,String>> personList = new ArrayList<HashMap<String,String>>();
	/**
	 * One map per Deliver child; initUI pairs these with passengers by index for the phone column.
	 */
	List<HashMap<String,String>> payPersonList = new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_order_list_detail);
		
		try{
			Bundle bundle = getIntent().getExtras();
			// If the extras are missing or the cast fails, the exception is swallowed and map
			// stays null.
			map = (HashMap<String,String>)bundle.getSerializable("datamap");
		}catch(Exception e){
			
		}
		
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("订单详情");
		
		getOrderDetail = new GetOrderDetail();
		// doInBackground does not read this argument; the order ID comes from map.
		getOrderDetail.execute("");
	}

	
	private void initUI(){
		airOrder_status = (TextView) findViewById(R.id.airOrder_status);
		// Uses the same code-to-label mapping as AirOrderAdapter, except that an unknown code
		// leaves the view's text as it is instead of clearing it.
		if("w".equals(map.get("OrderStatus"))){
			airOrder_status.setText("未处理");
		}else if("P".equals(map.get("OrderStatus"))){
			airOrder_status.setText("处理中");
		}else if("S".equals(map.get("OrderStatus"))){
			airOrder_status.setText("已成交");
		}else if("C".equals(map.get("OrderStatus"))){
			airOrder_status.setText("已取消");
		}else if("R".equals(map.get("OrderStatus"))){
			airOrder_status.setText("全部退票");
		}else if("T".equals(map.get("OrderStatus"))){
			airOrder_status.setText("部分退票");
		}else if("U".equals(map.get("OrderStatus"))){
			airOrder_status.setText("未提交");
		}
		airOrder_num = (TextView) findViewById(R.id.airOrder_num);
		airOrder_num.setText(map.get("OrderID"));
		airOrder_OrderDate = (TextView) findViewById(R.id.airOrder_OrderDate);
		airOrder_OrderDate.setText(map.get("OrderTime"));
		airOrder_payType = (TextView) findViewById(R.id.airOrder_payType);
		airOrder_payType.setText("信用卡支付");
		airOrder_airLine = (TextView) findViewById(R.id.airOrder_airLine);
		// Only the first parsed flight is shown, however many the reply holds.
		airOrder_airLine.setText(flightList.get(0).get("AirLineName"));
		airOrder_flightNo = (TextView) findViewById(R.id.airOrder_flightNo);
		airOrder_flightNo.setText(flightList.get(0).get("Flight"));
		airOrder_className = (TextView) findViewById(R.id.airOrder_className);
		airOrder_className.setText(flightList.get(0).get("ClassName"));
		airOrder_time = (TextView) findViewById(R.id.airOrder_time);
		// substring(0, 10) takes the date part and substring(11, 19) the clock time of a value
		// laid out as yyyy-MM-dd HH:mm:ss; a shorter value throws StringIndexOutOfBoundsException.
		airOrder_time.setText(map.get("TakeOffTime").substring(0, 10));
		airOrder_startPort = (TextView) findViewById(R.id.airOrder_startPort);
		airOrder_startPort.setText(flightList.get(0).get("DPortName")+"机场(起飞)");
		airOrder_endPort = (TextView) findViewById(R.id.airOrder_endPort);
		airOrder_endPort.setText(flightList.get(0).get("APortName")+"机场(降落)");
		airOrder_startTime = (TextView) findViewById(R.id.airOrder_startTime);
		airOrder_startTime.setText(map.get("TakeOffTime").substring(11, 19));
		airOrder_endTime = (TextView) findViewById(R.id.airOrder_endTime);
		airOrder_endTime.setText(map.get("ArrivalTime").substring(11, 19));
		airOrder_price = (TextView) findViewById(R.id.airOrder_price);
		airOrder_price.setText(flightList.get(0).get("Price")+"元");
		airOrder_fee = (TextView) findViewById(R.id.airOrder_fee);
		// Tax and oil fee share one view, shown as tax, then 元/, then oil fee, then 元.
		airOrder_fee.setText(flightList.get(0).get("Tax")+"元/"+flightList.get(0).get("OilFee")+"元");
		
		layout = (LinearLayout) findViewById(R.id.layout_detail);
		airOrder_tgq = (TextView) findViewById(R.id.airOrder_tgq);
		airOrder_tgq.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(clickCount == 1){
					clickCount = 0;
					layout.setVisibility(View.VISIBLE);
				}else{
					clickCount = 1;
					layout.setVisibility(View.GONE);
				}
			}
		});
		
		layout_person = (LinearLayout) findViewById(R.id.layout_person);
		// Cleared first so rows are not duplicated if initUI runs again.
		layout_person.removeAllViews();
		if(personList.size() > 0){
			for(int i = 0; i < personList.size(); i++){
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View personView = vi.inflate(R.layout.air_order_list_detail_item, null);
				TextView airOrder_name = (TextView) personView.findViewById(R.id.airOrder_name);
				airOrder_name.setText(personList.get(i).get("PassengerName"));
				TextView airOrder_card = (TextView) personView.findViewById(R.id.airOrder_card);
				// Shows the card type name and the card number joined by a comma.
				airOrder_card.setText(personList.get(i).get("CardTypeName")+","+personList.get(i).get("CardTypeNumber"));
				TextView airOrder_phone = (TextView) personView.findViewById(R.id.airOrder_phone);
				// payPersonList is indexed by passenger position; a passenger without a matching
				// entry gets no phone text.
				if(i < payPersonList.size()){
					airOrder_phone.setText(payPersonList.get(i).get("ContactMobile"));
				}
				layout_person.addView(personView);
			}
		}
	}
	
	private void showProgressDialog() {
		// The same dialog is reused across calls, and its settings are applied again each time.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// Being cancelable lets back dismiss the spinner, but that does not stop the running task.
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created.
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	
	/**
	 * Runs the detail request off the UI thread and parses the reply on it. onPostExecute always
	 * ends by either filling the screen or leaving it, and then dismisses the spinner.
	 */
	class GetOrderDetail extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
            showProgressDialog();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... args) {
			String method = "GetOTA_FltViewOrder";
			// This local map shadows the activity field, so the outer one is reached as
			// AirOrderListDetail.this.map.
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("UserID", "YOUR_OTA_USER_ID");
			map.put("OrderID", AirOrderListDetail.this.map.get("OrderID"));
			String result = "";
			try{
				// Any exception from the request becomes the string "error", which onPostExecute
				// checks for.
				result = WebServiceUtil.webServiceRequestTemplateAir(context, method, map, "order_detail");
			}catch(Exception e){
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// "error" and "anyType{}" are both treated as no usable reply and lead to the
			// connection-failure toast; flightList then stays empty, so the activity is popped
			// below.
			if(!result.equals("error") && !result.equals("anyType{}")){
				try{
					Document document = null;
					Element flightViewOrderResponse =null;
					Element flightViewOrderResponse_result = null ;
					Element ordersInfo = null ;
					Element viewOrderInfo = null ;
					Element  basicOrderInfo= null;  
					Element  flights= null;  
					Element  passengers= null;  
					Element  deliver= null;  
					
					document = DocumentHelper.parseText(result);
					Element root = document.getRootElement(); 
					
					// Parsing goes on only when Header has ResultCode "Success". A missing element
					// throws and is caught below, and whatever has been added to the lists up to
					// that point is kept.
					if(root.element("Header").attributeValue("ResultCode").equals("Success")){
						flightViewOrderResponse = root.element("FlightViewOrderResponse");
						// Result must have the text "true". Otherwise a no-such-order toast is
						// shown, and because flightList stays empty, a second toast follows below
						// before the activity is popped.
						if("true".equals(flightViewOrderResponse.elementText("Result"))){
							ordersInfo = flightViewOrderResponse.element("OrdersInfo");
							viewOrderInfo = ordersInfo.element("ViewOrderInfo");
							basicOrderInfo = viewOrderInfo.element("BasicOrderInfo");
							orderMap = new HashMap<String, String>();
							orderMap.put("OrderDate", basicOrderInfo.elementText("OrderDate"));
							orderMap.put("OrderID", basicOrderInfo.elementText("OrderID"));
							orderMap.put("OrderDesc", basicOrderInfo.elementText("OrderDesc"));
							orderMap.put("OrderStatus", basicOrderInfo.elementText("OrderStatus"));
							orderMap.put("Amount", basicOrderInfo.elementText("Amount"));
							orderMap.put("Emoney", basicOrderInfo.elementText("Emoney"));
							orderMap.put("ActualAmount", basicOrderInfo.elementText("ActualAmount"));
							orderMap.put("CCardPayFee", basicOrderInfo.elementText("CCardPayFee"));
							orderMap.put("ServerFee", basicOrderInfo.elementText("ServerFee"));
							orderMap.put("SendTicketFee", basicOrderInfo.elementText("SendTicketFee"));
							orderMap.put("FlightWay", basicOrderInfo.elementText("FlightWay"));
							orderMap.put("SendTicketCity", basicOrderInfo.elementText("SendTicketCity"));
							orderMap.put("GetTicketWay", basicOrderInfo.elementText("GetTicketWay"));
							orderMap.put("EAccountAmount", basicOrderInfo.elementText("EAccountAmount"));
							orderMap.put("Persons", basicOrderInfo.elementText("Persons"));
							orderMap.put("InsuranceFee", basicOrderInfo.elementText("InsuranceFee"));
							orderMap.put("IsEnglish", basicOrderInfo.elementText("IsEnglish"));
							orderMap.put("FlightOrderClass", basicOrderInfo.elementText("FlightOrderClass"));
							
							// The loop reuses flightViewOrderResponse as its cursor, and its local
							// orderMap shadows the field, so each Flights child gets a fresh map.
							flights = ordersInfo.element("ViewOrderInfo").element("Flights");
							for (Iterator iter = flights.elementIterator(); iter.hasNext();) {
								flightViewOrderResponse = (Element) iter.next();
								HashMap<String,String> orderMap = new HashMap<String, String>();
								orderMap.put("Flight", flightViewOrderResponse.elementText("Flight"));
								
								orderMap.put("AirlineCode", flightViewOrderResponse.elementText("AirlineCode"));
								orderMap.put("AirLineName", flightViewOrderResponse.elementText("AirLineName"));
								orderMap.put("DCityID", flightViewOrderResponse.elementText("DCityID"));
								orderMap.put("DCityCode", flightViewOrderResponse.elementText("DCityCode"));
								orderMap.put("DCityName", flightViewOrderResponse.elementText("DCityName"));
								orderMap.put("ACityID", flightViewOrderResponse.elementText("ACityID"));
								orderMap.put("ACityCode", flightViewOrderResponse.elementText("ACityCode"));
								orderMap.put("ACityName", flightViewOrderResponse.elementText("ACityName"));
								orderMap.put("DPortCode", flightViewOrderResponse.elementText("DPortCode"));
								orderMap.put("DPortName", flightViewOrderResponse.elementText("DPortName"));
								orderMap.put("APortCode", flightViewOrderResponse.elementText("APortCode"));
								orderMap.put("APortName", flightViewOrderResponse.elementText("APortName"));
								orderMap.put("TakeOffTime", flightViewOrderResponse.elementText("TakeOffTime"));
								orderMap.put("ArrivalTime", flightViewOrderResponse.elementText("ArrivalTime"));
								orderMap.put("Class", flightViewOrderResponse.elementText("Class"));
								orderMap.put("ClassName", flightViewOrderResponse.elementText("ClassName"));
								orderMap.put("AgeType", flightViewOrderResponse.elementText("AgeType"));
								
								orderMap.put("NonRer", flightViewOrderResponse.elementText("NonRer"));
								orderMap.put("RerNotes", flightViewOrderResponse.elementText("RerNotes"));
								orderMap.put("NonRef", flightViewOrderResponse.elementText("NonRef"));
								orderMap.put("RefNotes", flightViewOrderResponse.elementText("RefNotes"));
								orderMap.put("NonEnd", flightViewOrderResponse.elementText("NonEnd"));
								orderMap.put("EndNotes", flightViewOrderResponse.elementText("EndNotes"));
								orderMap.put("Remark", flightViewOrderResponse.elementText("Remark"));
								
								orderMap.put("Price", flightViewOrderResponse.elementText("Price"));
								orderMap.put("PriceRate", flightViewOrderResponse.elementText("PriceRate"));
								orderMap.put("Tax", flightViewOrderResponse.elementText("Tax"));
								orderMap.put("OilFee", flightViewOrderResponse.elementText("OilFee"));
								orderMap.put("Amount", flightViewOrderResponse.elementText("Amount"));
								orderMap.put("StandardPrice", flightViewOrderResponse.elementText("StandardPrice"));
								orderMap.put("TicketTypeName", flightViewOrderResponse.elementText("TicketTypeName"));
								orderMap.put("Sequence", flightViewOrderResponse.elementText("Sequence"));
								// Airport short names are added only when
								// HasAirportBuildingInformation is "true"; if that tag is absent,
								// equals is called on null and the remaining parse stops in the
								// catch.
								if(flightViewOrderResponse.elementText("HasAirportBuildingInformation").equals("true")){
									Element departAirport = flightViewOrderResponse.element("DepartAirport");
									Element arriveAirport = flightViewOrderResponse.element("ArriveAirport");
									orderMap.put("DepartAirportName", departAirport.elementText("Shortname"));
									orderMap.put("ArriveAirportName", arriveAirport.elementText("Shortname"));
								}
								orderMap.put("IsSurface", flightViewOrderResponse.elementText("IsSurface"));
								orderMap.put("CheckInTime", flightViewOrderResponse.elementText("CheckInTime"));
								flightList.add(orderMap);
							}
							
							passengers = ordersInfo.element("ViewOrderInfo").element("Passengers");
							for (Iterator iter = passengers.elementIterator(); iter.hasNext();) {
								flightViewOrderResponse = (Element) iter.next();
								HashMap<String,String> orderMap = new HashMap<String, String>();
								orderMap.put("PassengerName", flightViewOrderResponse.elementText("PassengerName"));
								orderMap.put("Birthday", flightViewOrderResponse.elementText("Birthday"));
								orderMap.put("Gender", flightViewOrderResponse.elementText("Gender"));
								orderMap.put("NationalityCode", flightViewOrderResponse.elementText("NationalityCode"));
								orderMap.put("NationalityName", flightViewOrderResponse.elementText("NationalityName"));
								orderMap.put("CardTypeName", flightViewOrderResponse.elementText("CardTypeName"));
								orderMap.put("CardTypeNumber", flightViewOrderResponse.elementText("CardTypeNumber"));
								orderMap.put("CardTypeName", flightViewOrderResponse.elementText("CardTypeName"));
								personList.add(orderMap);
							}
							
							deliver = ordersInfo.element("ViewOrderInfo").element("Deliver");
							// Each Deliver child becomes one contact entry, matched to a passenger
							// by position in initUI.
							for (Iterator iter = deliver.elementIterator(); iter.hasNext();) {
								flightViewOrderResponse = (Element) iter.next();
								HashMap<String,String> orderMap = new HashMap<String, String>();
								orderMap.put("DeliverTypeName", flightViewOrderResponse.elementText("DeliverTypeName"));
								orderMap.put("PrepayTypeName", flightViewOrderResponse.elementText("PrepayTypeName"));
								orderMap.put("ContactName", flightViewOrderResponse.elementText("ContactName"));
								orderMap.put("ContactMobile", flightViewOrderResponse.elementText("ContactMobile"));
								payPersonList.add(orderMap);
							}
						}else{
							ToastUtil.show(context, "没有此订单");
						}
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				ToastUtil.show(context, "查询失败，与服务器连接异常，请稍后再试！");
			}
			// Every branch above reaches this point, including parse failures, so the outcome
			// depends only on whether any flight was parsed: with flights the screen is filled,
			// with none the activity leaves through ScreenManager.
			if(flightList.size() > 0){
				initUI();
			}else{
				ToastUtil.show(context, "没有此订单或此订单已作废！");
				ScreenManager.getScreenManager().popActivity();
			}
			// The spinner is dismissed last, after initUI has run or the activity has been popped.
			dissmissProgressDialog();
			super.onPostExecute(result);
		}
		
	}
}
