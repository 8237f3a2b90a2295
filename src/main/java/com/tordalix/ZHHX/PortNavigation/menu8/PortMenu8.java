/*
 * Shows the policy and law entries belonging to one type. onCreate reads the type_id from the
 * launching intent and the XML reply text stored by sysApplication, then init starts InitList.
 * InitList's background step parses the reply and keeps only BODY children whose TYPE_ID matches.
 * It turns each match into a string map, with fields POLICYLAW_DETAIL1 to POLICYLAW_DETAIL30
 * joined into one value by getElementTextPOLICYLAW_DETAIL. Back on the UI thread the maps go to
 * Menu8Adapter, which renders them with section headings.
 */
package com.tordalix.ZHHX.PortNavigation.menu8;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 执法
 * 
 */
public class PortMenu8 extends M1Activity {
	 
	TextView textTitle;
	ListView listView;
	Menu8Adapter adapter;
	List<HashMap<String, String>> dataList;
	/**
	 * type_id and data start empty; title is the fixed heading that initTitle shows.
	 */
	String type_id="",data="",title = "边检政策法规";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_menu8);
		
		try{
			
			// getExtras() returns null when the intent has no extras, which lands in the catch.
			// type_id then falls back to "1", and data keeps its initial value because its
			// assignment is skipped.
			type_id = getIntent().getExtras().getString("type_id");
			data = sysApplication.getPortMenu8Data();
		}catch (Exception e) {
			type_id = "1";
		}
		
		init();
	}

	private void init() {
		listView = (ListView)findViewById(R.id.listView);
		// The list is created before InitList starts because the background step appends to it.
		dataList = new ArrayList<HashMap<String,String>>();
		initTitle();
		new InitList().execute("");
	}
	
	 /**
	  * 初始化title
	  */
	 	private void initTitle() {
	 		
		 textTitle = (TextView) findViewById(R.id.text_title);
		 
		 textTitle.setText(title);
		 ImageView 	btnTitleList = (ImageView) findViewById(R.id.btn_title_list);
		 // The title-bar list button is hidden on this screen.
		 btnTitleList.setVisibility(View.GONE);
	 	}
	
	 /**
	  * 获取POLICYLAW_DETAIL内容
	  * @return
	  */
	 public String getElementTextPOLICYLAW_DETAIL(Element element){
		 String POLICYLAW_DETAIL = "";
		 try{
			 String detail = "";
			 // Each present field is prefixed with a newline, so a non-empty result begins with
			 // one. With DETAIL1 "a", DETAIL2 "", DETAIL3 "b" and the rest empty, the result is
			 // "\na\nb". Empty fields are skipped rather than leaving blank lines.
			 detail += element.elementText("POLICYLAW_DETAIL1").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL1");
			 detail += element.elementText("POLICYLAW_DETAIL2").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL2");
			 detail += element.elementText("POLICYLAW_DETAIL3").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL3");
			 detail += element.elementText("POLICYLAW_DETAIL4").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL4");
			 detail += element.elementText("POLICYLAW_DETAIL5").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL5");
			 detail += element.elementText("POLICYLAW_DETAIL6").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL6");
			 detail += element.elementText("POLICYLAW_DETAIL7").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL7");
			 detail += element.elementText("POLICYLAW_DETAIL8").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL8");
			 detail += element.elementText("POLICYLAW_DETAIL9").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL9");
			 detail += element.elementText("POLICYLAW_DETAIL10").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL10");
			 detail += element.elementText("POLICYLAW_DETAIL11").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL11");
			 detail += element.elementText("POLICYLAW_DETAIL12").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL12");
			 detail += element.elementText("POLICYLAW_DETAIL13").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL13");
			 detail += element.elementText("POLICYLAW_DETAIL14").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL14");
			 detail += element.elementText("POLICYLAW_DETAIL15").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL15");
			 detail += element.elementText("POLICYLAW_DETAIL16").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL16");
			 detail += element.elementText("POLICYLAW_DETAIL17").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL17");
			 detail += element.elementText("POLICYLAW_DETAIL18").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL18");
			 detail += element.elementText("POLICYLAW_DETAIL19").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL19");
			 detail += element.elementText("POLICYLAW_DETAIL20").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL20");
			 detail += element.elementText("POLICYLAW_DETAIL21").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL21");
			 detail += element.elementText("POLICYLAW_DETAIL22").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL22");
			 detail += element.elementText("POLICYLAW_DETAIL23").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL23");
			 detail += element.elementText("POLICYLAW_DETAIL24").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL24");
			 detail += element.elementText("POLICYLAW_DETAIL25").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL25");
			 detail += element.elementText("POLICYLAW_DETAIL26").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL26");
			 detail += element.elementText("POLICYLAW_DETAIL27").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL27");
			 detail += element.elementText("POLICYLAW_DETAIL28").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL28");
			 detail += element.elementText("POLICYLAW_DETAIL29").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL29");
			 detail += element.elementText("POLICYLAW_DETAIL30").equals("") ? "" : "\n"+element.elementText("POLICYLAW_DETAIL30");
			 // 任一字段缺失时返回空字符串
			 POLICYLAW_DETAIL = detail;
		 }catch (Exception e) {
		}
		 return POLICYLAW_DETAIL;
	 } 
	
	 
	 
	/**
	 * Parses the stored reply off the UI thread, fills dataList, then installs the adapter. Result
	 * "0" means the XML parsed; "1" means it failed to parse.
	 */
	class InitList extends AsyncTask<String, String, String>{
		
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected String doInBackground(String... par) {
			String result="0";
			Document document;
			try {
				// data holds the whole reply text. Its root must contain HEAD/STATUS and, on
				// success, BODY with one child element per entry.
				document = DocumentHelper.parseText(data);
				Element elementDoc = document.getRootElement();
				String status = elementDoc.element("HEAD").elementText("STATUS");
				// Only STATUS "0" counts as success. Any other value shows a toast and still
				// returns "0", leaving dataList empty so no adapter is set.
				if("0".equals(status)){
					
					Element elementBody = elementDoc.element("BODY");
					for(Iterator iterator = elementBody.elementIterator(); iterator.hasNext();){
						Element element = (Element) iterator.next();
						
						// type_id is the receiver of equals, so an entry whose TYPE_ID is absent
						// simply fails the match.
						if(type_id.equals(element.elementText("TYPE_ID"))){
						
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("TYPE_NAME", element.elementText("TYPE_NAME"));
							map.put("POLICYLAW_ID", element.elementText("POLICYLAW_ID"));
							map.put("POLICYLAW_NO", element.elementText("POLICYLAW_NO"));
							map.put("POLICYLAW_SECTION", element.elementText("POLICYLAW_SECTION"));
							map.put("POLICYLAW_CONTENT", element.elementText("POLICYLAW_CONTENT"));
							
							// The detail fields are merged here so the adapter reads a single
							// POLICYLAW_DETAIL value.
							map.put("POLICYLAW_DETAIL", getElementTextPOLICYLAW_DETAIL(element));
							
							dataList.add(map);
							
						}
					}
					
				}else{
					// Toasts must be shown on the UI thread, so the message is posted from the
					// background step.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "未查询到相关信息", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (DocumentException e) {
				e.printStackTrace();
				result = "1";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("0")){
				
				Log.e("dataList", dataList.size()+"");
				// The adapter is created only when at least one entry matched; otherwise the list
				// gets no adapter.
				if(dataList != null && dataList.size()>0){
					
					adapter = new Menu8Adapter(context, dataList);
					listView.setAdapter(adapter);
				}
				
			}else{
				ToastUtil.show(context, "数据异常！");
			}
		}
	}

}
