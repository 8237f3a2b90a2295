/*
 * Shows the port home screen: a scrolling notice line, menu buttons that open other screens, and a
 * hidden drop-down list of rows with name, walk and car values fetched from a web service. init
 * builds placeholder rows and the marquee, then starts GetData. The title button toggles the list
 * and fetches it again each time it is shown. dataList, adapter and listView are shared between
 * initTitle and GetData.onPostExecute, which runs on the UI thread and binds the adapter again.
 * back and finishClick close an open list before anything else.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_2Activity;
import com.tordalix.ZHHX.PortNavigation.menu2.PortNav_2_3_1Activity;
import com.tordalix.ZHHX.PortNavigation.menu4.PortNav_4Activity;
import com.tordalix.ZHHX.PortNavigation.menu5.InfoAdapter;
import com.tordalix.ZHHX.PortNavigation.menu5.PortMenu5New;
import com.tordalix.ZHHX.PortNavigation.menu6.PortMenu6;
import com.tordalix.ZHHX.PortNavigation.menu7.PortMenu7;
import com.tordalix.ZHHX.PortNavigation.menu8.PortMenu8Main;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**边检服务首页
 * @ClassName: PortMain 
 */
public class PortMain extends M1Activity {
	
	MarqueeTextView marqText;
	List<String> marqList;
	
	ListView listView;
	/**
	 * Rows bound to listView, each map holding the keys name, walk and car; it is replaced by a
	 * new empty list when a fetch yields no rows.
	 */
	private ArrayList<HashMap<String,String>> dataList =  new ArrayList<HashMap<String,String>>();
	InfoAdapter adapter;
	LinearLayout listLay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.port_main);
            this.init();
    }
 
    /**
     * initTitle must run first because it looks up listView and listLay, which GetData's
     * onPostExecute and the click handlers use.
     */
    private void init(){
    	this.initTitle();
    	this.initMarq();
    	
    	new GetData().execute("");
    }
    private void initTitle(){
    	// Eight placeholder rows (blank name, empty walk and car) keep the list filled until a
    	// fetch replaces them.
    	for(int i=0;i<8;i++){
    		HashMap<String,String> hash = new HashMap<String,String>();
    		hash.put("name", " ");
    		hash.put("walk", "");
    		hash.put("car", "");
    		dataList.add(hash);
    	}
    	listLay  = (LinearLayout)this.findViewById(R.id.listLay);
    	listView  = (ListView)this.findViewById(R.id.listView);
    	// initTitle runs once, so adapter is still null here and the else branch creates it.
    	if (dataList != null && dataList.size() > 0) {
			if (adapter != null) {
				adapter.setDataList(dataList);
				listView.setAdapter(adapter);
			} else {
				adapter = new InfoAdapter(this.context, dataList);
				listView.setAdapter(adapter);
			}
		} 
    	
    	TextView textTitle = (TextView)this.findViewById(R.id.text_title);
    	textTitle.setText("边检通关好行");
    			
    	ImageView buttonTitle = (ImageView)this.findViewById(R.id.btn_title_list);
    	buttonTitle.setImageResource(R.drawable.port_main_title);
    	buttonTitle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opening the list starts a new GetData, so its rows are loaded again each time;
				// closing it does not fetch.
				if(listLay.getVisibility()==View.GONE){
					listLay.setVisibility(View.VISIBLE);
					new GetData().execute("");
				}else{
					listLay.setVisibility(View.GONE);
				}
			}
    		
    	});
    	// A tap on listLay itself hides the list.
    	listLay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listLay.setVisibility(View.GONE);
			}
    	});
    }
    private void initMarq() {
        marqText = (MarqueeTextView) this.findViewById(R.id.marqText1);
        this.getMarq();
    }
    /**
     * No network call is made here: the marquee gets two fixed strings.
     */
    private void getMarq(){
    	String s1="拱北口岸通关稍慢，有可能延误行程的旅客，请说明情况可经迟到免排通道优先办理边检手续";
		String s2="拱北口岸通关稍慢，有可能延误行程的旅客，请说明情况可经迟到免排通道优先办理边检手续";
		marqList=new ArrayList<String>();
		marqList.add(s1);
		marqList.add(s2);
		marqText.setTextList(marqList);
    }

	/**
	 * Handler for the menu buttons, matched by view id. Each case except menu7 first constructs a
	 * WebCallBackUtil with a label and the member number, and prints any exception it throws, so
	 * the target screen still opens if that step fails.
	 */
	public void menuClick(View v) {
		switch (v.getId()) {

		case R.id.menu1://边检服务信息
			try {
				new WebCallBackUtil( context, "通关好行_边检服务信息", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortMenu5New.class);
			break;
		case R.id.menu2://口岸信息
			try {
				new WebCallBackUtil( context, "通关好行_口岸服务信息", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortNav_2_2Activity.class);
			break;
		case R.id.menu3://边检政策法规
			try {
				new WebCallBackUtil( context, "通关好行_边检政策法规", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortMenu8Main.class);
			
			break;
		case R.id.menu4://旅客通关常见问题解析
			try {
				new WebCallBackUtil( context, "通关好行_旅客常遇问题", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortMenu7.class);
			
			break;
		case R.id.menu5://边检办事指南
			try {
				new WebCallBackUtil( context, "通关好行_边检办事指南", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortMenu6.class);
			break;
		case R.id.menu6://过关视频
			try {
				new WebCallBackUtil( context, "通关好行_边检通关视频", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortDetailActivity.class);
			
			break;
		// Only this item checks login; without it the user gets a toast and the Login screen
		// instead.
		case R.id.menu7://需要登录
			if(sysApplication.isLogin()){
				com.tordalix.ZHHX.utils.Utils.startActivity(context,PortNav_4Activity.class);
			}else{
				Toast.makeText(context, "你未登入..请先入", Toast.LENGTH_SHORT).show();
				com.tordalix.ZHHX.utils.Utils.startActivity(context, Login.class);
			}
			break;
		case R.id.menu8:
			//口岸交通指南
			try {
				new WebCallBackUtil( context, "通关好行_口岸交通指南", sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			com.tordalix.ZHHX.utils.Utils.startActivity(context,PortNav_2_3_1Activity.class);
			break;

		default:
			break;

		}
	}
	/**
	 * While the list is open this only hides it and returns false; otherwise it returns whatever
	 * the superclass back returns.
	 */
	@Override
	public boolean back(View v) {
		boolean res  = false;
		if(listLay.getVisibility()==View.VISIBLE){
			listLay.setVisibility(View.GONE);
		}else{
			res = super.back(v);
		}
		return res;
	}
	public void finishClick(View v){
		if(listLay.getVisibility()==View.VISIBLE){
			listLay.setVisibility(View.GONE);
		}		
	}
	/**
	 * Fetches the list rows off the UI thread, then parses them and binds them to the adapter on
	 * the UI thread.
	 */
	private class GetData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Stays "error" if the request throws, and onPostExecute treats that as a failed load.
			String result = "error";
			String methodName = "getContent";
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("key", "珠海口岸");
			try {
				result = WebServiceUtil.webServiceRequestTemplate(context, methodName, properties, "");
			}catch(Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// On "error" the previous rows (the eight placeholders on the first load) are kept and
			// bound again below.
			if (result.equals("error")) {
				Toast.makeText(context,"加载错误，请稍后再试。。", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Rows are cleared before parsing, so a failure partway leaves only the rows
					// read before it. Input is a JSON array such as
					// [{'name':'A','walk':'5','car':'2'}], which yields one row with those three
					// strings.
					dataList.clear();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonRouteObject = jsonArray.getJSONObject(i);
						HashMap<String,String> hash = new HashMap<String,String>();
						hash.put("name", jsonRouteObject.getString("name"));
						hash.put("walk", jsonRouteObject.getString("walk"));
						hash.put("car", jsonRouteObject.getString("car"));
						
						dataList.add(hash);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(context, "加载错误，请稍后再试。。",Toast.LENGTH_SHORT).show();
				}
			}
			if(dataList!=null&&dataList.size()>0){
		    	if(adapter!=null){
		    		adapter.setDataList(dataList);
		    		listView.setAdapter(adapter);
		    	}else{
		    		adapter = new InfoAdapter(context, dataList);
		    		listView.setAdapter(adapter);
		    	}
		    }else{
		    	dataList = new ArrayList<HashMap<String,String>>();
		    	if(adapter!=null){
		    		adapter.setDataList(dataList);
		    		listView.setAdapter(adapter);
		    	}else{
		    		adapter = new InfoAdapter(context, dataList);
		    		listView.setAdapter(adapter);
		    	}
		    }
			
			// The list view is made visible whatever the outcome; listLay's visibility is left as
			// it was.
			listView.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


	}
}
