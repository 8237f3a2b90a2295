/*
 * Keeps process-wide station data for the transport screens: a coach terminal list fetched from a
 * web service and a fixed list of stations. onCreate stores the context and application, then
 * starts a background task. That task builds the request XML, calls the "CoachTerminalList"
 * service, parses each DETAIL record into dataList and rebuilds cityNames from it. The results
 * live in static fields read through static getters, and nothing signals when the fetch ends, so
 * callers see no records until the task has run. The fixed list is built lazily on the first
 * getAreaList call.
 */
package com.tordalix.ZHHX.Transport;

import android.content.Context;
import android.os.AsyncTask;

import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Passenger_GetStation_Action  {
	/**
	 * Stays a one-element array until a fetch returns at least one record.
	 */
	private static String[] cityNames={""};
	private static final HashMap<String, Object> cityCodes=new HashMap<String, Object>();
	/**
	 * Shared by all callers and only appended to, so records from each fetch are added to those
	 * already there.
	 */
	private static final List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private static Passenger_GetStation_Action instance = null;
	private Context context = null;
	protected SysApplication sysApplication;
	private MyAsyc myAsyc;
	private static List<HashMap<String, String>> stationList = new ArrayList<HashMap<String, String>>();
	
	private Passenger_GetStation_Action() {
		
	}

	/**
	 * The whole method is synchronized, so the first call creates the single instance and later
	 * calls return that same one.
	 */
	public static synchronized Passenger_GetStation_Action getInstance() {
		if (instance == null) {
			synchronized (Passenger_GetStation_Action.class) {
				instance = new Passenger_GetStation_Action();
			}
		}
		return instance;
	}

	public static List<HashMap<String, String>> getDatalist() {
		return dataList;
	}

	public static String[] getCityNames() {
		return cityNames;
	}

	public HashMap<String, Object> getCityCodes() {
		return cityCodes;
	}
	
	public Object getCityCodes(String key) {
		return cityCodes.get(key);
	}

	/**
	 * Context and application must be set before the task starts, because initXml reads both to
	 * build the request header.
	 */
	public void onCreate(Context ct, SysApplication sysApp) {
		this.context = ct;
		this.sysApplication = sysApp;
		myAsyc=new MyAsyc();
		myAsyc.execute("");
	}

	public class MyAsyc extends AsyncTask<String, String, String> {
		HashMap<String, String> map;

		@Override
		protected String doInBackground(String... params) {
			map = new HashMap<String, String>();
			map.put("xmlDoc", initXml());
			// Request and parsing both run on the background thread; nothing is handed to
			// onPostExecute.
			getData(map, "CoachTerminalList", "");
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		
		public void getData(HashMap<String, String> map,String method,String listTag) {
			try {
				int i = 0;
				String strResult= WebServiceUtil.webServiceRequestTemplate(context, method, map);
				// A parse failure makes getRootElement return null, and a missing BODY element
				// also yields null; either way the next call throws, and the catch below keeps
				// whatever was already in dataList.
				Element elementBody = getRootElement(strResult).element("BODY");
				Iterator<?> it = elementBody.elementIterator("DETAIL");
				while (it.hasNext()) {
					Element elementRecord = (Element) it.next();
					// Each DETAIL becomes one map; COACHT_Y is stored as latitude and COACHT_X as
					// longitude.
					HashMap<String, String> tempmap = new HashMap<String, String>();
					tempmap.put("Id",elementRecord.elementText("COACHT_ID"));
					tempmap.put("No",elementRecord.elementText("COACHT_NO"));
					tempmap.put("Name",elementRecord.elementText("COACHT_NAME"));
					tempmap.put("Addr",elementRecord.elementText("COACHT_ADDR"));
					tempmap.put("Tel",elementRecord.elementText("COACHT_TEL1"));
					tempmap.put("Latitude",elementRecord.elementText("COACHT_Y"));//纬度
					tempmap.put("Longitude",elementRecord.elementText("COACHT_X"));//经度
					dataList.add(tempmap);
					i++;
				}
				if (dataList.size() > 0) {
					// Rebuilt from all of dataList, so the name at index i always matches record
					// i.
					cityNames = new String[dataList.size()];
					for (i = 0; i < dataList.size(); i++) {
						cityNames[i] = dataList.get(i).get("Name");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String initXml() {
		String result = "<OLTP>" + Utils.getHeadXml(context, sysApplication);
		
		// //////体
		result += "<BODY>";
		result += "<PROVINCE_ID>19</PROVINCE_ID>";
		result += "<COUNTY_ID>1</COUNTY_ID>";
		result += "</BODY></OLTP>";
		return result;
	}

	/**
	 * Parse errors are caught here, so callers get null instead of an exception.
	 */
	public static Element getRootElement(String xmlDoc) throws Exception {
		Element rootElement = null;
		try {
			Document doc = DocumentHelper.parseText(xmlDoc);
			rootElement = doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootElement;
	}
	
	public static List<HashMap<String,String>> getAreaList(){
		// Fills the list on first use; later calls return the same list.
		if(stationList.size()<=0){
			getAddArea();
		}
		return stationList;
	}
	
	public static List<HashMap<String,String>> getAddArea(){
		// Each row holds a code, a name and a type, stored under "code", "name" and "type"; the
		// first three rows have type "0" and the other seven have "1".
		String[][] strs = new String[][]{
				{"C1K002","拱北客运站","0"},
				{"C1K017","口岸客运站","0"},
				{"C1K018","吉大客运站","0"},
				{"ZKGPKD","珠科干配客点","1"},
				{"BLGPKD","北理工配客点","1"},
				{"BSDPKD","北师大配客点","1"},
				{"ZJDPKD","珠暨大配客点","1"},
				{"ZWYPKD","中五院配客点","1"},
				{"ZZDPKD","珠中大配客点","1"},
				{"ZJLPKD","珠吉林配客点","1"}};
		for(int i=0;i<strs.length;i++){
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("code",strs[i][0]);
			map.put("name",strs[i][1]);
			map.put("type",strs[i][2]);
			stationList.add(map);	
		}
		return stationList;
	}
	
}
