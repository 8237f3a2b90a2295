/*
 * Lists the distinct policy and law types from the PolicyLawFindII web-service reply and opens
 * PortMenu8 for the tapped type. GetData fetches the reply and, when it yields rows, stores it in
 * sysApplication; later visits skip the request and let DoData re-parse the stored text. Both
 * tasks call initList from their background step, which appends one TYPE_ID/TYPE_NAME map per new
 * TYPE_ID to dataList. The onPostExecute of each task then installs MyAdapter over that list.
 * Progress dialog 0 covers the fetch and dialog 1 covers the re-parse.
 */
package com.tordalix.ZHHX.PortNavigation.menu8;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 执法
 * 
 */
public class PortMenu8Main extends M1Activity {
	private GetData getData;
	TextView textTitle;
	ListView listView;
	/**
	 * Filled by initList and read by both MyAdapter and the item click listener, so list positions
	 * match dataList indexes.
	 */
	ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
	//数据适配器
	MyAdapter adapter;
	String title = "边检政策法规";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port8_main);
		
		init();
	}

	private void init() {
		initTitle();
		//初始化控件
		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Bundle bundle = new Bundle();
				// Only the TYPE_ID is passed on; PortMenu8 re-reads the stored reply and filters
				// it by this id.
				bundle.putString("type_id", dataList.get(position).get("TYPE_ID"));
				Log.e("TYPE_ID", dataList.get(position).get("TYPE_ID"));
				Utils.startActivity(context, bundle, PortMenu8.class);
				
			}
		});
		// An empty stored reply means no reply with rows has been stored yet, so the web service
		// is called. Otherwise the stored text is parsed again without a request.
		if(sysApplication.getPortMenu8Data().equals("")){
			getData = new GetData();
			// When sysApplication.isAndroid3() is true, the task runs on the application's
			// LIMITED_TASK_EXECUTOR through executeOnExecutor; otherwise plain execute is used.
			if(sysApplication.isAndroid3()){
				getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),"");
			}else{
				getData.execute("");
			}
		}else{
			new DoData().execute("");
		}
	}
	
	/**
	 * 初始化title
	 */
	private void initTitle() {
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(title);
		ImageView 	btnTitleList = (ImageView) findViewById(R.id.btn_title_list);
		btnTitleList.setVisibility(View.GONE);
	}
	
	/**
	 * 解析数据
	 */
	@SuppressWarnings("rawtypes")
	private void initList(String data) {
		
		Document document;
		try {
			document = DocumentHelper.parseText(data);
		
			Element elementDoc = document.getRootElement();
			String status = elementDoc.element("HEAD").elementText("STATUS");
			if("0".equals(status)){
				
				Element elementBody = elementDoc.element("BODY");
					String TypeID = "";
					for(Iterator iterator = elementBody.elementIterator(); iterator.hasNext();){
						Element element = (Element) iterator.next();
						// TypeID collects each seen id wrapped in bars, and the bars stop one id
						// from matching inside another. After ids 1, 12 and 1 it holds "|1||12|":
						// "|12|" was not found in "|1|", and the second 1 is skipped because "|1|"
						// is present. Order of first appearance is kept.
						if(TypeID.indexOf("|"+element.elementText("TYPE_ID")+"|") == -1){
							TypeID += "|"+element.elementText("TYPE_ID")+"|";
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("TYPE_ID", element.elementText("TYPE_ID"));
							map.put("TYPE_NAME", element.elementText("TYPE_NAME"));
							dataList.add(map);
						}
					}
				
			}else{
				// A STATUS other than "0" adds no rows.
				ToastUtil.show(context, "加载失败！请稍后再试！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or structure failure, such as a missing HEAD, lands here; rows appended
			// before the failure stay in dataList.
			ToastUtil.show(context, "数据异常！");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog pd;
		switch (id) {
		// Dialog 0 belongs to GetData and dialog 1 to DoData. Both are non-cancelable, so the back
		// key is handled by the key listener instead.
		case 0:
			pd = new ProgressDialog(context);
			pd.setMessage("正在加载请稍后。。。");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back cancels the request task and the dialog, and cancel() also runs the
					// OnCancelListener below. Returning true consumes every key, so none reaches
					// the default dialog handling.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						com.tordalix.ZHHX.utils.Utils.canelAsy(getData);
						dialog.cancel();
					}
					return true;
				}
			});
			pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					if(getData!=null){
						getData.cancel(true);
					}	
				}
			});
			return pd;
		case 1:
			pd = new ProgressDialog(context);
			pd.setMessage("数据处理中，请稍后。。。");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						com.tordalix.ZHHX.utils.Utils.canelAsy(getData);
						dialog.cancel();
					}
					return true;
				}
			});
			pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					if(getData!=null){
						getData.cancel(true);
					}	
				}
			});
			return pd;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * 封装传递服务器XML信息
	 * 
	 * @return
	 */
	private String getXmlDoc() {
		String xml = "";
		// Every call sends this same fixed envelope with all HEAD and BODY fields empty.
		xml += "<OLTP><HEAD><UIDKEY></UIDKEY><TIMEUTC></TIMEUTC><SIGNATURE></SIGNATURE><FORMAT></FORMAT></HEAD><BODY><TYPE_ID></TYPE_ID><POLICYLAW_NO></POLICYLAW_NO></BODY></OLTP>";
		
		return xml;
	}

	/**
	 * Calls the web service and parses the reply in the background, so dataList is ready when
	 * onPostExecute runs. It returns the raw reply for storing, or "error" when the call throws.
	 */
	class GetData extends AsyncTask<String, String, String>{

		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);
		}
		
		@Override
		protected String doInBackground(String... par) {
			String methodName ="PolicyLawFindII";
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("xmlDoc", getXmlDoc());
			Log.i("paramXml", paramMap.get("xmlDoc"));
			String result = "";
			try{
				result = WebServiceUtil.webServiceRequestTemplate(context, methodName, paramMap);
				Log.e(methodName,result);
				
				// Parsing happens before returning so the rows exist before the UI step checks
				// dataList.size().
				initList(result);
				
				return result;
			}catch(Exception e){
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			removeDialog(0);
			
			// "error" and "anyType{}" count as failures. A reply is cached and reused on later
			// visits only when it gave rows, so one whose STATUS is not "0" is fetched again.
			if(!result.equals("error") && !result.equals("anyType{}")){
				if(dataList.size()>0){
					sysApplication.setPortMenu8Data(result);
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
				}
			}else{
				Toast.makeText(context, "加载失败，请稍后再试。。", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Re-parses the stored reply under dialog 1. initList handles its own parse exceptions, so the
	 * result is "0" whenever it returns.
	 */
	class DoData extends AsyncTask<String, String, String>{

		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}
		
		@Override
		protected String doInBackground(String... par) {
			String result = "1" ;
			try{
				initList(sysApplication.getPortMenu8Data());
				result = "0";
			}catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			removeDialog(1);
			
			if(result.equals("0")){
				if(dataList.size()>0){
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
				}
			}
		}
		
	}
	

	/**
	 * Shows each type's TYPE_NAME with the port_menu5_item layout, reusing row views through the
	 * Wrapper kept in the tag.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Wrapper wrapper;
			
			if(convertView == null){
				convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.port_menu5_item, parent, false);
				wrapper = new Wrapper();
				wrapper.text =(TextView) convertView.findViewById(R.id.text_name);
				convertView.setTag(wrapper);
			}else{
				wrapper = (Wrapper)convertView.getTag();
			}
				wrapper.text.setText(dataList.get(position).get("TYPE_NAME"));
			
			
			return convertView;
		}
		
	}
	 private class Wrapper {
			TextView text;
	}
}
