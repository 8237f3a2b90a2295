/*
 * Shows a confirmation screen for a bus ticket, built from a serializable map passed in the intent
 * extra "datamap". onCreate reads that map, then initData parses its "xml" value into one map per
 * "row" element under "data", and initUI fills the header fields from the outer map and appends
 * one inflated line per parsed row with its seat and ticket numbers. Confirm and back both call
 * ScreenManager.popAllActivity; back first starts Passenger_Menu1_1Activity.
 */
package com.tordalix.ZHHX.Transport;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Passenger_Affirm_Activity extends M1Activity{
	private TextView text_start,text_end,text_bc,text_time,text_price,text_type,text_seattype,text_check,text_room;
	private TextView name,count,IDCard,phoneNum;
	private LinearLayout listlayout;
	String formatDate="";
	HashMap<String, String> map = new HashMap<String, String>();
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_affirm);
		try {
			// If reading the extra throws, the exception is swallowed and the empty map from the
			// field initializer stays in place, so later lookups return null.
			map = (HashMap<String, String>) getIntent().getExtras().getSerializable("datamap");
		} catch (Exception e) {
		}
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("确认信息");
		initData();
	}
	
	private void initData()
	{
		try {
			// getRootElement returns null for unparsable XML, so the next call throws; the catch
			// then leaves dataList empty, and initUI still runs because it sits outside the try.
			Element rootElement = getRootElement(map.get("xml"));
			Element element = rootElement.element("data");
			for (Iterator j = element.elementIterator("row"); j.hasNext();) {
				Element elementRow = (Element) j.next();
				HashMap<String, String> tempmap = new HashMap<String, String>();
				tempmap.put("TM",  elementRow.attributeValue("条码"));
				tempmap.put("ticketNo",  elementRow.attributeValue("票号"));
				tempmap.put("waitRoom",  elementRow.attributeValue("候车厅"));
				tempmap.put("checkPort",  elementRow.attributeValue("检票口"));
				tempmap.put("saleTime",  elementRow.attributeValue("售票时间"));
				tempmap.put("getStation",  elementRow.attributeValue("乘车站"));
				tempmap.put("seatNo",  elementRow.attributeValue("座位"));
				dataList.add(tempmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initUI();
	}
	
	private void initUI()
	{
		text_start = (TextView) findViewById(R.id.text_start);
		text_start.setText(map.get("start"));
		
		text_end = (TextView) findViewById(R.id.text_end);
		text_end.setText(map.get("end"));
		
		text_bc = (TextView) findViewById(R.id.text_bc);
		text_bc.setText(map.get("ID"));
		
		text_time = (TextView) findViewById(R.id.text_time);
		// "time" must hold at least twelve characters laid out as YYYYMMDDhhmm, which become
		// "YYYY-MM-DD  hh:mm"; a shorter or missing value throws here, and nothing in this method
		// catches it.
		formatDate = map.get("time").substring(0, 4)+"-"+map.get("time").substring(4, 6)+"-"+map.get("time").substring(6, 8);
		formatDate = formatDate+"  "+map.get("time").substring(8, 10)+":"+ map.get("time").substring(10, 12);
		text_time.setText(formatDate);
		
		text_price = (TextView) findViewById(R.id.text_price);
		text_price.setText(map.get("price")+"元");
		
		text_type = (TextView) findViewById(R.id.text_type);
		text_type.setText(map.get("carType")+" "+map.get("carRank"));
		
		text_seattype = (TextView) findViewById(R.id.text_seattype);
		text_seattype.setText("座位");
		
		text_check = (TextView) findViewById(R.id.text_check);
		// Check port and waiting room come from the first row only, and stay blank when there is
		// no row.
		if (!dataList.isEmpty()) {
			text_check.setText(dataList.get(0).get("checkPort"));
		}
		
		text_room = (TextView) findViewById(R.id.text_room);
		if (!dataList.isEmpty()) {
			text_room.setText(dataList.get(0).get("waitRoom"));
		}
		
		name = (TextView) findViewById(R.id.name);
		name.setText(map.get("name"));
		
		count = (TextView) findViewById(R.id.count);
		count.setText(map.get("ticketCount"));
		
		IDCard = (TextView) findViewById(R.id.IDCard);
		IDCard.setText(map.get("identityCard"));
		
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		phoneNum.setText(map.get("phone"));
		
		listlayout = (LinearLayout) findViewById(R.id.listlayout);
		// Clearing first keeps rows from being appended twice if initUI runs again.
		listlayout.removeAllViews();
		for(int i=0;i<dataList.size();i++)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One line is inflated without a parent for each entry in dataList, in parse order,
			// and is then appended to the container.
			View line = inflater.inflate(R.layout.passenger_affirm_item, null);
			
			TextView seatNo = (TextView)line.findViewById(R.id.tv_seatcode);
			seatNo.setText(dataList.get(i).get("seatNo"));
			
			TextView ticketNo = (TextView)line.findViewById(R.id.tv_ticketcode);
			ticketNo.setText(dataList.get(i).get("ticketNo"));
		
			listlayout.addView(line);
		}
	}
	
	public void confirmClick(View v)
	{
		// After ScreenManager.popAllActivity, System.gc only requests a collection, and the VM may
		// ignore the request.
		ScreenManager.getScreenManager().popAllActivity();
		System.gc();
	}
	
	@Override
	public boolean back(View view) {
		// The menu screen is started before the stack is popped, so it is launched before the
		// current screens are cleared.
		Utils.startActivity(context, Passenger_Menu1_1Activity.class);
		ScreenManager.getScreenManager().popAllActivity();
		return super.back(view);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After back(null) runs, the key event is still passed to super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
     * 解析XML返回根节点Element
     */
    public static  Element getRootElement(String xmlContent) throws Exception {
            // Any parse exception is printed and turned into a null return instead of being
            // thrown, so callers must check for null.
            Element rootElement;
            try {
                Document doc = DocumentHelper.parseText(xmlContent);
                rootElement = doc.getRootElement();
            } catch (Exception e) {
                e.printStackTrace();
                rootElement = null;
            }
            return rootElement;
    }
}
