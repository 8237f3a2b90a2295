/*
 * Runs a flight search through a web service and lists the results so the user can pick outbound
 * and, for a round trip, return flights. GetAirList sends paramMap in the background, then on the
 * UI thread parses the XML reply with dom4j into FlightBean lists, keeping only beans whose class
 * equals clsMap's "value". getList reduces these to one entry per flight value for display.
 * Clicking moves through a one- or two-step pick and passes the full lists and chosen flight
 * values to AirDetailFlightActivity. Back handling undoes the first pick of a round trip, and
 * onDestroy cancels the running task.
 */
package com.tordalix.ZHHX.air;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.air.bean.FlightBean;
import com.tordalix.ZHHX.air.db.AirportDb;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AirListActivity extends M1Activity {

	LinearLayout layoutLoading;
	TextView textStart;
	TextView textEnd;
	TextView textAirCount;
	TextView textDate;
	ListView listView;

	AirListAdapter adapter;
	/**
	 * startList and endList hold every class-matching bean from the reply and are created anew in
	 * doInBackground; startList1 and endList1 are the one-per-flight display lists that getList
	 * builds from them.
	 */
	List<FlightBean> startList;
	List<FlightBean> startList1=new ArrayList<FlightBean>();
	List<FlightBean> endList1=new ArrayList<FlightBean>();
	List<FlightBean> endList;
	FlightBean startBean;
	FlightBean endBean;

	/**
	 * paramMap is sent as the request and also supplies SearchType, DepartDate and GetBackDate for
	 * the screen; clsMap's "value" is the class every kept bean's getFClass must equal.
	 */
	HashMap<String, String> clsMap;
	HashMap<String, String> paramMap;
	HashMap<String, String> startMsg;
	HashMap<String, String> endMsg;
	private GetAirList getAirList;
	String title="查询结果";
	String startAddr="";
	String endAddr="";

	HashMap<String, List<FlightBean>>dataMap=new HashMap<String, List<FlightBean>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_list);
		TextView txtTitle=(TextView) findViewById(R.id.text_title);
		txtTitle.setText(title);
		((ImageView) findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);
		paramMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"paramMap");
		clsMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"clsMap");
		startAddr=getIntent().getStringExtra("startAddr");
		endAddr=getIntent().getStringExtra("endAddr");
		
		initUi();
		getAirList = new GetAirList();
		// On devices where isAndroid3 holds, the task runs on the application's limited executor;
		// otherwise execute picks the default.
		if (sysApplication.isAndroid3()) {
			getAirList.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getAirList.execute("");
		}
				
	}

	private void initUi() {
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		textStart = (TextView) findViewById(R.id.text_start);
		textEnd = (TextView) findViewById(R.id.text_end);
		textAirCount = (TextView) findViewById(R.id.air_count);
		textDate = (TextView) findViewById(R.id.text_date);
		listView = (ListView) findViewById(R.id.listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							try {
								// Runs on every click with the user's member number; any exception
								// is only printed, so the pick continues.
								new WebCallBackUtil(context, "飞航票务_实时到站查询", sysApplication.getUserBean().getMEMBER_NO());
							} catch (Exception e) {
								e.printStackTrace();
							}
						// In a round trip, a null startBean means this click picks the outbound
						// flight from startList1; once it is set, the click picks from endList1
						// and opens the detail screen.
						if (paramMap.get("SearchType").equals("D")
								) {// 往返程
							if (startBean==null) {
								startBean=startList1.get(arg2);
								adapter.setFlightList(endList1);
								adapter.notifyDataSetChanged();
								// Start and end texts swap because the return flight runs from the
								// end address back to the start, and the date switches to
								// GetBackDate.
								textStart.setText(endAddr);
								textEnd.setText(startAddr);
								textAirCount.setText(endList1.size()+"");
								textDate.setText(paramMap.get("GetBackDate"));
								ToastUtil.show(context, "请您选择返程航班");
							}else{
								endBean=endList1.get(arg2);
								// The full lists are sent, not the display lists, so the detail
								// screen can show every bean sharing the chosen flight value
								// rather than only the one getList kept.
								dataMap.put("startList", startList);
								dataMap.put("endList", endList);
								Bundle map=new Bundle();
								map.putSerializable("FlightData", dataMap);
								map.putString("searchType", paramMap.get("SearchType"));
								map.putString("Start", startBean.getFlight());
								map.putString("End", endBean.getFlight());
								Utils.startActivity(context, map, AirDetailFlightActivity.class);
							}
						} else {// 单程
							startBean=startList1.get(arg2);
							Bundle map=new Bundle();
							dataMap.put("startList", startList);
							map.putSerializable("FlightData", dataMap);
							map.putString("searchType", paramMap.get("SearchType"));
							map.putString("Start", startBean.getFlight());
							Utils.startActivity(context, map, AirDetailFlightActivity.class);
							
						}
					}
				});

		textStart.setText(startAddr);
		textEnd.setText(endAddr);
		textDate.setText(paramMap.get("DepartDate"));
	}

	/**
	 * Builds the display lists with one entry per flight number, keeping the first bean seen for
	 * each number. A number is tested by search in a string of all kept numbers, each closed by
	 * commas. For example, after "AB1" and "CD2" that string is ",AB1,CD2,".
	 */
	private void getList(){
		String strBySearchType=",";
		String strByFlightName=",";
		if (startList.size()>0) {
			for (int i = 0; i < startList.size(); i++) {
				if (strByFlightName.indexOf(","+startList.get(i).getFlight()+",")==-1) {
					startList1.add(startList.get(i));
					strByFlightName+=startList.get(i).getFlight()+",";
				}
			}
		}
		if (endList.size()>0) {
			for (int i = 0; i < endList.size(); i++) {
				if (strBySearchType.indexOf(","+endList.get(i).getFlight()+",")==-1) {
					endList1.add(endList.get(i));
					strBySearchType+=endList.get(i).getFlight()+",";
				}
			}
		}
		
	}
	
	private class GetAirList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result="";
			startList = new ArrayList<FlightBean>();
			endList = new ArrayList<FlightBean>();
			String methodName = "GetOTA_FlightSearch";
			try {
				result = WebServiceUtil.webServiceRequestTemplateAir(context,
						methodName, paramMap, "机票查询");
			} catch (Exception e) {
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			layoutLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			// A reply of "error" or "anyType{}" skips parsing; getList still runs on the empty
			// lists, so the empty-result toast and pop below follow.
			if (!result.equals("error") && !result.equals("anyType{}")) {
				try {
					Document doc = DocumentHelper.parseText(result);
					Element root = doc.getRootElement();
					Element header = root.element("Header");
					String resultCode = header
							.attributeValue("ResultCode");

					// Any other ResultCode leaves both lists empty and ends in the same toast and
					// pop.
					if (resultCode.equals("Success")) {// 成功
						AirportDb airportDb = new AirportDb(context);
						try {
						Element flightSearchResponse = root
								.element("FlightSearchResponse");
						Element flightRoutes = flightSearchResponse
								.element("FlightRoutes");
						Iterator<Element> flightRoutesIt = flightRoutes
								.elementIterator();
						while (flightRoutesIt.hasNext()) {
							Element flightRoute = flightRoutesIt
									.next();

							// For a round trip, each route that has a following sibling fills
							// startList and the last route fills endList; with two routes, the
							// first is outbound and the second is return.
							if (paramMap.get("SearchType").equals("D")
									) {
								if (flightRoutesIt.hasNext()) {
									startMsg = new HashMap<String, String>();
									startMsg.put("RecordCount",
											flightRoute
													.elementText("RecordCount"));
									startMsg.put("OrderBy", flightRoute
											.elementText("OrderBy"));
									startMsg.put("Direction", flightRoute
											.elementText("Direction"));
									
									Element flightsList = flightRoute.element("FlightsList");
									Iterator<Element> flightsIt = flightsList.elementIterator();
									while (flightsIt.hasNext()) {
										Element flight = flightsIt.next();
										FlightBean bean=new FlightBean();
										bean.setElement(flight);
										bean.setDepartAirport(airportDb.queryByid(bean.getDPortCode()).get("AirPortName"));
										bean.setArriveAirport(airportDb.queryByid(bean.getAPortCode()).get("AirPortName"));
										// Beans of any other class are dropped, so RecordCount
										// from the reply can be larger than the number of beans
										// kept.
										if (bean.getFClass().equals(clsMap.get("value"))){
											startList.add(bean);
										}
									
									}
								} else {
									textAirCount.setText(flightRoute
											.elementText("RecordCount"));
									endMsg = new HashMap<String, String>();
									endMsg.put("RecordCount",
											flightRoute
													.elementText("RecordCount"));
									endMsg.put("OrderBy", flightRoute
											.elementText("OrderBy"));
									endMsg.put("Direction", flightRoute
											.elementText("Direction"));
									Element flightsList = flightRoute.element("FlightsList");
									Iterator<Element> flightsIt = flightsList.elementIterator();
									while (flightsIt.hasNext()) {
										Element flight = flightsIt.next();
										FlightBean bean=new FlightBean();
										bean.setElement(flight);
										bean.setDepartAirport(airportDb.queryByid(bean.getDPortCode()).get("AirPortName"));
										bean.setArriveAirport(airportDb.queryByid(bean.getAPortCode()).get("AirPortName"));
										if (bean.getFClass().equals(clsMap.get("value"))){
											endList.add(bean);
										}
									}
									
								}
							} else {
								textAirCount.setText(flightRoute
										.elementText("RecordCount"));
								startMsg = new HashMap<String, String>();
								startMsg.put("RecordCount", flightRoute
										.elementText("RecordCount"));
								startMsg.put("OrderBy", flightRoute
										.elementText("OrderBy"));
								startMsg.put("Direction", flightRoute
										.elementText("Direction"));
								Element flightsList = flightRoute.element("FlightsList");
								Iterator<Element> flightsIt = flightsList.elementIterator();
								while (flightsIt.hasNext()) {
									Element flight = flightsIt.next();
									FlightBean bean=new FlightBean();
									bean.setElement(flight);
									bean.setDepartAirport(airportDb.queryByid(bean.getDPortCode()).get("AirPortName"));
									bean.setArriveAirport(airportDb.queryByid(bean.getAPortCode()).get("AirPortName"));
									if (bean.getFClass().equals(clsMap.get("value"))){
										startList.add(bean);
									}
								}
								
							}
						}
						} finally {
							// The finally block closes the airport database even when a missing
							// element throws during parsing.
							airportDb.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// getList runs before the adapter is bound, because the list shows startList1 and the
			// count is taken from its size.
			getList();
			layoutLoading.setVisibility(View.GONE);
			// The adapter is created on the first result; later results only replace its list.
			if (adapter == null) {
				adapter = new AirListAdapter(context, startList1);
				listView.setAdapter(adapter);
			} else {
				adapter.setFlightList(startList1);
			}
			textAirCount.setText(startList1.size()+"");
			adapter.notifyDataSetChanged();

			// With nothing to show, the screen is removed from the screen manager's stack after
			// the toast.
			if (startList1.size()==0) {
				ToastUtil.show(context, "查无数据，请重新选定查询条件");
				ScreenManager.getScreenManager().popActivity();
			}
			super.onPostExecute(result);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// During the return pick, the back key restores the outbound list, addresses, count and
		// departure date instead of leaving the screen, and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && startBean!=null&&endList1.size()>0) {
			startBean=null;
			adapter.setFlightList(startList1);
			adapter.notifyDataSetChanged();
			textStart.setText(startAddr);
			textEnd.setText(endAddr);
			textAirCount.setText(startList1.size()+"");
			textDate.setText(paramMap.get("DepartDate"));
		}else {
			isExit=super.onKeyDown(keyCode, event);
		}
		return isExit;
	}
	/**
	 * Same undo rule as the back key, for the title bar's back action.
	 */
	public boolean back(View view) {
		boolean isExito=false;
		if (startBean!=null&&endList1.size()>0) {
			startBean=null;
			adapter.setFlightList(startList1);
			adapter.notifyDataSetChanged();
			textStart.setText(startAddr);
			textEnd.setText(endAddr);
			textAirCount.setText(startList1.size()+"");
			textDate.setText(paramMap.get("DepartDate"));
		}else{
			isExito=super.back(view);
		}
		return isExito;
	}
	@Override
	protected void onDestroy() {
		if (getAirList != null) {
			// Cancelling with interruption means onPostExecute will not run for this task after
			// the screen is gone.
			getAirList.cancel(true);
		}
		super.onDestroy();
	}
}
