/*
 * Shows the guide screen: one selected category label (textName) and three others that swap places
 * with it when tapped. The tags on the labels hold indexes into names and namesa, and nameChoise
 * follows textName's tag. Each selection runs initContent, which cancels any running GetData and
 * starts a new one. GetData shows dialog 0, posts an XML request built from the selection to the
 * web service, and parses the DETAIL records into maps. It caches them in dataMap under the
 * selection key and gives the cached list to Menu6Adapter.
 */
package com.tordalix.ZHHX.PortNavigation.menu6;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortMenu6 extends M1Activity{
	Menu6Adapter adapter;
	List<HashMap<String,String>> dataList ;
	
	ListView listView;
	TextView textName,textName1,textName1a,textName2,textName2a,textName3,textName3a,textNamea,textTitle;
	
	String title = "边检办事指南";
	/**
	 * names and namesa are parallel arrays of four entries, indexed by the integer tags on the
	 * labels.
	 */
	String[] names = {"旅客自助查验系统","车辆一站式查验系统","旅客出入境记录查询","自助通道使用方法"};
	String[] namesa = {"办事指南","办事指南","办事指南","网上助理"};
	
	/**
	 * Index of the category in textName; kept equal to textName's tag.
	 */
	int nameChoise = 0;
	
	private GetData getData;
	/**
	 * Cache of parsed records keyed by textName's tag plus one, so a failed reload can still show
	 * a category that loaded before.
	 */
	private HashMap<String,ArrayList<HashMap<String,String>>> dataMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_menu6);

		init();
	}
	
	private void init(){ //初始化方法
		
		dataMap = new HashMap<String, ArrayList<HashMap<String,String>>>();
		
		initTitle();
		initItem();
		initContent();
	}
	
	private void initTitle(){
		
        textTitle = (TextView) findViewById(R.id.text_title);
		
		textTitle.setText(title);
		
		ImageView btnList = (ImageView) this.findViewById(R.id.btn_title_list);
		btnList.setVisibility(View.GONE);
	}
	
	private void initItem() { // 绑定数据
		
		listView = (ListView) findViewById(R.id.listView);
		
		textName = (TextView) findViewById(R.id.text_name);
		textName1 = (TextView) findViewById(R.id.text_name1);
		textName2 = (TextView) findViewById(R.id.text_name2);
		textName3 = (TextView) findViewById(R.id.text_name3);
		
		textNamea = (TextView) findViewById(R.id.text_namea);
		textName1a = (TextView) findViewById(R.id.text_name1a);
		textName2a = (TextView) findViewById(R.id.text_name2a);
		textName3a = (TextView) findViewById(R.id.text_name3a);
		
		// Runs only from init in onCreate, while nameChoise is still 0, so the indexes 0 to 3 stay
		// inside the four-entry arrays.
		textName.setText(names[nameChoise]);
		textName.setTag(nameChoise);
		textName1.setText(names[nameChoise+1]);
		textName1.setTag(nameChoise+1);
		textName2.setText(names[nameChoise+2]);
		textName2.setTag(nameChoise+2);
		textName3.setText(names[nameChoise+3]);
		textName3.setTag(nameChoise+3);
		
		textNamea.setText(namesa[nameChoise]);
		textNamea.setTag(nameChoise);
		textName1a.setText(namesa[nameChoise+1]);
		textName2a.setText(namesa[nameChoise+2]);
		textName3a.setText(namesa[nameChoise+3]);
	}
	
	
	private void initContent() {
		// A fresh empty list and adapter blank the list while the new request loads.
		dataList = new ArrayList<HashMap<String,String>>();
		adapter = new Menu6Adapter(context, dataList);
		listView.setAdapter(adapter);
		
		// A cancelled AsyncTask skips onPostExecute, so an earlier request cannot overwrite the
		// list after the selection has changed.
		if(getData != null)
			getData.cancel(true);
		
		getData = new GetData();
		getData.execute("");
	}
	
	public void choiseClick(View v){
		switch (v.getId()) {
		case R.id.layout_1:
			// Swaps the tapped label with the selected one, e.g. textName tag 0 and textName1 tag
			// 1: textName becomes names[1] with tag 1, textName1 becomes names[0] with tag 0, and
			// nameChoise becomes 1.
			textName.setText(names[(Integer) textName1.getTag()]);
			textName.setTag(textName1.getTag());
			textNamea.setText(namesa[(Integer) textName1.getTag()]);
			
			textName1.setText(names[nameChoise]);
			textName1.setTag(nameChoise);
			textName1a.setText(namesa[nameChoise]);
			
			// nameChoise must be read after the old value has been written into the tapped label,
			// which is why it is updated last.
			nameChoise = (Integer) textName.getTag();
			initContent();
			break;
		
		case R.id.layout_2:
			textName.setText(names[(Integer) textName2.getTag()]);
			textName.setTag(textName2.getTag());
			textNamea.setText(namesa[(Integer) textName2.getTag()]);
			
			textName2.setText(names[nameChoise]);
			textName2.setTag(nameChoise);
			textName2a.setText(namesa[nameChoise]);
			
			nameChoise = (Integer) textName.getTag();
			initContent();
			break;
		case R.id.layout_3:
			textName.setText(names[(Integer) textName3.getTag()]);
			textName.setTag(textName3.getTag());
			textNamea.setText(namesa[(Integer) textName3.getTag()]);
			
			textName3.setText(names[nameChoise]);
			textName3.setTag(nameChoise);
			textName3a.setText(namesa[nameChoise]);
			
			nameChoise = (Integer) textName.getTag();
			initContent();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case 0:
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage("正在加载请稍后。。。");
			dialog.setIndeterminate(true);
			// Touching outside the dialog does not close it; only the key listener below cancels
			// it.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back cancels both the load and the dialog; returning true consumes every
					// key, so other keys do nothing while it shows.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						//当用户按下back返回键响应的事件内容
						Utils.canelAsy(getData);
						dialog.cancel();
					}
					return true;
				}});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					// A dialog cancelled any other way still stops the request.
					if(getData != null){
						getData.cancel(true);
					}
				}});
			return dialog;
		}
		return super.onCreateDialog(id);
	}
	private String getXmlDoc(){
		String xmlDoc = "";
		
		// The fourth entry of names is sent as TYPE_ID 5; the others send their index plus one, so
		// TYPE_ID 1 to 3.
		if(textName.getText().equals("自助通道使用方法")){
			xmlDoc +="<OLTP><HEAD><TYPE_ID>"+"5"+"</TYPE_ID></HEAD><BODY></BODY></OLTP>";
		}else{
			xmlDoc +="<OLTP><HEAD><TYPE_ID>"+("" + (((Integer) textName.getTag()) + 1))+"</TYPE_ID></HEAD><BODY></BODY></OLTP>";
		}
		
		return xmlDoc;
	}
	
	private class GetData extends AsyncTask<String , String, String>{
		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String method = "ExitEntryGuideFind";
			HashMap<String,String> paramMap = new HashMap<String,String>();
			paramMap.put("xmlDoc", getXmlDoc());
			Log.i("paramXml",  paramMap.get("xmlDoc"));
			
			String result = "";
			
			try {
				// Any exception is turned into the sentinel "error" that onPostExecute checks for.
				result = WebServiceUtil.webServiceRequestTemplate(context, method, paramMap,"旅客常见问题");
				
				Log.i(method, result);
			} catch (Exception e) {
				e.printStackTrace();
				result = "error";
			} 
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("error")){
				Toast.makeText(context, "加载错误，请稍后再试。。", Toast.LENGTH_SHORT).show();
			}else{
				XMLParser parser = new XMLParser(result);
				String status = parser.getString("STATUS");
				
				// STATUS "0" is treated as success; any other status shows the server's REMESSAGE
				// instead.
				if("0".equals(status)){
					ArrayList<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();
					int count = parser.getRecordsCount("DETAIL");
					for(int i = 0; i < count; i++){
						HashMap<String,String> map = new HashMap<String,String>();
						
						map.put("TYPE_ID", parser.getString("TYPE_ID", i));
						map.put("TYPE_NAME", parser.getString("TYPE_NAME", i));
						map.put("GUIDE_CONTENT", parser.getString("GUIDE_CONTENT", i));
						map.put("GUIDE_DETAIL1", parser.getString("GUIDE_DETAIL1", i));
						map.put("GUIDE_DETAIL2", parser.getString("GUIDE_DETAIL2", i));
						map.put("GUIDE_DETAIL3", parser.getString("GUIDE_DETAIL3", i));
						map.put("GUIDE_DETAIL4", parser.getString("GUIDE_DETAIL4", i));
						map.put("GUIDE_DETAIL5", parser.getString("GUIDE_DETAIL5", i));
						map.put("GUIDE_DETAIL6", parser.getString("GUIDE_DETAIL6", i));
						map.put("GUIDE_DETAIL7", parser.getString("GUIDE_DETAIL7", i));
						map.put("GUIDE_DETAIL8", parser.getString("GUIDE_DETAIL8", i));
						
						dataList.add(map);
					}
					
					// Replaces any earlier list for this key; the key is tag plus one, so the
					// fourth label's records go under "4" even though they were requested with
					// TYPE_ID 5.
					dataMap.put((((Integer) textName.getTag()) + 1)+"", dataList);
				}else{
					Toast.makeText(context, parser.getString("REMESSAGE"), Toast.LENGTH_SHORT).show();
				}
			}
			removeDialog(0);
			
			// Reads from the cache whether or not this request succeeded, so a failure keeps a
			// list loaded earlier, and an empty or missing list leaves the blank adapter from
			// initContent.
			ArrayList<HashMap<String,String>> dataList = dataMap.get((((Integer) textName.getTag()) + 1)+"");
			if(dataList != null && dataList.size() > 0){
				if(adapter != null){
					adapter.setDataList(dataList);
					// Setting the adapter again makes the ListView reload the list swapped in by
					// setDataList.
					listView.setAdapter(adapter);
				}else{
					adapter = new Menu6Adapter(context, dataList);
					listView.setAdapter(adapter);
				}
			}
			
			super.onPostExecute(result);
		}
	}
	
}
