/*
 * Lists transport points near a chosen border port, filtered by straight-line distance, and opens
 * a matching detail screen when a row is tapped. Three toggle buttons open one shared drop-down
 * list showing ports, transport types or distances; picking an entry stores its index and calls
 * getList, which loads rows by typePosition from local databases, a background web-service task or
 * a fixed ferry list. Every loader refills the shared dataList, which MyListAdapter reads
 * directly. init must build portList, typeList and distanceList before initSpinner, because
 * initSpinner reads them for the button labels and triggers the first load.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.PortNavigation.PortLineActivity;
import com.tordalix.ZHHX.Bus.select.BusMain;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortLongStationDB;
import com.tordalix.ZHHX.PortNavigation.db.PortMsgDB;
import com.tordalix.ZHHX.PortNavigation.db.PortTerminal;
import com.tordalix.ZHHX.PortNavigation.db.RailSiteDB;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortNav_2_3_1Activity extends M1Activity{
	
	/**
	 * dataList is the one row list for every transport type; loaders clear and refill it, and
	 * MyListAdapter and the item click handler index into it by position.
	 */
	private ListView listView;
	private List<HashMap<String, String>> dataList;
	private MyListAdapter adapter;
	//Spinner
	private LinearLayout lin_spinner1,lin_spinner2,lin_spinner3,linear_spinner;
	/**
	 * Backing lists for the three drop-downs; portList comes from the database, typeList is fixed,
	 * and distanceList comes from PortSpinnerAdapter.
	 */
	private List<HashMap<String, String>> portList,typeList,distanceList;
	private MySpinnerAdapter spinAdapter;
	private TextView text_spinner1,text_spinner2,text_spinner3;
	private ListView spinnerListView;
	
	/**
	 * typePosition follows the order built in getTypeList: 0 客运站, 1 城轨站, 2 公交站, 3 机场快线, 4 轮渡. The
	 * default disPosition of 4 needs distanceList to hold at least five entries, or initSpinner
	 * throws on its first lookup.
	 */
	private int typePosition=0,
				disPosition=4,
				portPosition=0;
	/**
	 * 0 means no drop-down is open; 1, 2 or 3 names the open one, so a second tap on the same
	 * button closes it.
	 */
	private Integer btnChoise=0;
	/**
	 * Holds the latest bus-stop task so that a new request can cancel it and the dialog's back key
	 * can stop it.
	 */
	private MyAsyc myAsyc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_3_1);
		init();
	}
	
	private void init(){
		((TextView)findViewById(R.id.text_title)).setText("交通指南");
		((ImageView)findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);
		dataList=new ArrayList<HashMap<String,String>>();
		getPortList();
		getTypeList();
		initDistance();
		//init listView
		listView=(ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int itemPosition, long arg3) {
				// Ferry rows go to PortShipActivity with only their fixed "type" and "name", and
				// they skip the highlight step below.
				if(typePosition==4){// 轮渡
					Bundle bundle2 = new Bundle();
	                bundle2.putString("type", dataList.get(itemPosition).get("type"));
	                bundle2.putString("name", dataList.get(itemPosition).get("name"));
	                Utils.startActivity(context, bundle2, PortShipActivity.class);
				}else{
					// The stored index is the row's "id" value parsed as an int, not its list
					// position; every loader except the ferry one puts a numeric "id" in its rows.
					adapter.setCurrentIndex(Integer.parseInt(dataList.get(itemPosition).get("id")));
					adapter.notifyDataSetChanged();
					
					if(typePosition==0){// 客运站
						Bundle bundle = new Bundle();
						bundle.putString("title","客运站");
						bundle.putSerializable("dataMap", (Serializable)dataList.get(itemPosition));
						// Passes the currently selected port's map, including any hard-coded
						// coordinates, so the detail screen knows the starting point.
						bundle.putSerializable("startMap", (Serializable)portList.get(portPosition));
						Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
					}else if(typePosition==3){// 机场快线
						Bundle bundle = new Bundle();
						bundle.putString("title","机场快线");
						bundle.putSerializable("dataMap", (Serializable)dataList.get(itemPosition));
						bundle.putSerializable("startMap", (Serializable)portList.get(portPosition));
						Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
					}else if(typePosition==1){// 城轨站
						Bundle bundle = new Bundle();
						bundle.putString("title","城轨站");
						bundle.putSerializable("dataMap", (Serializable)dataList.get(itemPosition));
						bundle.putSerializable("startMap", (Serializable)portList.get(portPosition));
						Utils.startActivity(context, bundle, PortNav_2_3_DetailActivity.class);
					}else if(typePosition==2){// 公交站
						Bundle b = new Bundle();
						// Bus-stop rows only pass their name, as "key", to the bus search screen.
						b.putString("key", dataList.get(itemPosition).get("name"));
						Utils.startActivity(context, b, BusMain.class);
					}else{
						Bundle bundle = new Bundle();
						bundle.putSerializable("dataMap", (Serializable)dataList.get(itemPosition));
						Utils.startActivity(context, bundle, PortLineActivity.class);
					}
				}
			}
		});
		
		initSpinner();
	} 
	
	/**
	 * Each case either opens the shared panel with a fresh MySpinnerAdapter tagged 1, 2 or 3 and
	 * flips that button's arrow up, or closes the panel if that button's list is already open.
	 * Gravity places the list under the left, middle or right button.
	 */
	public void menuClick(View v){
		switch (v.getId()) {
		case R.id.spinner_1:// 起点选择
			if(btnChoise!=1){
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_up, 0);
				
				spinAdapter=new MySpinnerAdapter(context, portList,1);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.LEFT);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise=1;
			}else{
				linear_spinner.setVisibility(View.GONE);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				btnChoise=0;
			}
			break;
		case R.id.spinner_2:// 类型选择
			if(btnChoise!=2){
				spinAdapter=new MySpinnerAdapter(context, typeList,2);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.CENTER_HORIZONTAL);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_up, 0);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise=2;
			}else{
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise=0;
			}
			break;
		case R.id.spinner_3:// 距离选择
			if(btnChoise!=3){
				spinAdapter=new MySpinnerAdapter(context, distanceList,3);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_up, 0);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.RIGHT);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise=3;
			}else{
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise=0;
			}
			break;
		}
	}
	
	private void initSpinner(){
		lin_spinner1=(LinearLayout)findViewById(R.id.spinner_1);
		lin_spinner2=(LinearLayout)findViewById(R.id.spinner_2);
		lin_spinner3=(LinearLayout)findViewById(R.id.spinner_3);
		
		text_spinner1=(TextView)findViewById(R.id.text_1);
		text_spinner2=(TextView)findViewById(R.id.text_2);
		text_spinner3=(TextView)findViewById(R.id.text_3);
		// Resets the selections before setting the labels, so the labels always match the indices
		// that the first getList call uses.
		portPosition=0;
		typePosition=0;
		disPosition=4;
		text_spinner1.setText(portList.get(portPosition).get("name"));
		text_spinner2.setText(typeList.get(typePosition).get("name"));
		text_spinner3.setText(distanceList.get(disPosition).get("name"));
		
		linear_spinner=(LinearLayout)findViewById(R.id.linear_spinner);
		// A tap on the panel outside the list closes it, restores all three button backgrounds and
		// arrows, and clears btnChoise.
		linear_spinner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lin_spinner1.setBackgroundResource(R.drawable.port_spinner_bg1_u);
				lin_spinner2.setBackgroundResource(R.drawable.port_spinner_bg2_u);
				lin_spinner3.setBackgroundResource(R.drawable.port_spinner_bg3_u);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise=0;
			}
		});
		
		spinnerListView=(ListView)findViewById(R.id.list_spinner);
		spinnerListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int itemPosition, long arg3) {
				// The adapter's type tag shows which list was open, so the tapped position is
				// stored in the matching index.
				if(spinAdapter.getType()==1){
					portPosition=itemPosition;
					text_spinner1.setText(portList.get(itemPosition).get("name"));
					text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.port_spinner_down, 0);
				}else if(spinAdapter.getType()==2){
					typePosition=itemPosition;
					text_spinner2.setText(typeList.get(itemPosition).get("name"));
					text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.port_spinner_down, 0);
				}else if(spinAdapter.getType()==3){
					disPosition=itemPosition;
					text_spinner3.setText(distanceList.get(itemPosition).get("name"));
					text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.port_spinner_down, 0);
				}
				linear_spinner.setVisibility(View.GONE);
				btnChoise=0;
				// Reloads after every pick, even when the same entry is chosen again.
				getList();
			}
		});
		// First load runs with the defaults: the first port, type 0 and distance index 4.
		getList();
	}
	
	/**
	 * Reads every port row into a map, adds coordinates for four port names, and drops the port
	 * whose ID is "2".
	 */
	private void getPortList(){
		portList=new ArrayList<HashMap<String,String>>();
		PortMsgDB portMsgDB=new PortMsgDB(context);
		Cursor cursor=portMsgDB.selectPort();
		HashMap<String, String> map;
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				map=new HashMap<String, String>();
				map.put("NearTraffic", cursor.getString(cursor
						.getColumnIndex("NearTraffic")));
				map.put("name",
						cursor.getString(cursor.getColumnIndex("name")));
				map.put("PortDesc", cursor.getString(cursor
						.getColumnIndex("PortDesc")));
				map.put("Address",
						cursor.getString(cursor.getColumnIndex("Address")));
				map.put("Tel", cursor.getString(cursor.getColumnIndex("Tel")));
				map.put("portId",
						cursor.getString(cursor.getColumnIndex("ID")));
				// Only these four names get "x" (latitude) and "y" (longitude). Any other port has
				// no "x", so the database loaders add no rows for it, and the bus task fails while
				// parsing and reports "error".
				if(map.get("name").equals("拱北口岸")){
					map.put("x", "22.216003");
					map.put("y", "113.554001");
					map.put("value", "2");
				}else if(map.get("name").equals("横琴口岸")){
					map.put("x", "22.138093");
					map.put("y", "113.548012");
					map.put("value", "11");
				}else if(map.get("name").equals("湾仔口岸")){
					map.put("x", "22.194502");
					map.put("y", "113.534656");
					map.put("value", "9");
				}else if(map.get("name").equals("九洲港")){
					map.put("x", "22.239847");
					map.put("y", "113.593679");
					map.put("value", "4");
				}
				
				// 过滤 portId 为 2 的口岸
				if (!map.get("portId").equals("2"))
					portList.add(map);
				cursor.moveToNext();
			}
		}
		cursor.close();
		portMsgDB.close();
	}
	
	/**
	 * The order of these five entries sets what each typePosition value means in getList and in
	 * the row click handler.
	 */
	private void getTypeList(){
		typeList=new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map1=new HashMap<String, String>();
		map1.put("name", "客运站");
		HashMap<String, String> map2=new HashMap<String, String>();
		map2.put("name", "城轨站");
		HashMap<String, String> map3=new HashMap<String, String>();
		map3.put("name", "公交站");
		HashMap<String, String> map4=new HashMap<String, String>();
		map4.put("name", "机场快线");
		HashMap<String, String> map5=new HashMap<String, String>();
		map5.put("name", "轮渡");
		typeList.add(map1);
		typeList.add(map2);
		typeList.add(map3);
		typeList.add(map4);
		typeList.add(map5);
	}
	
	/**
	 * Each entry's "value" is later parsed as an integer number of metres and compared against
	 * AMap's line distance or sent as the "meter" parameter.
	 */
	private void initDistance(){
		distanceList=new ArrayList<HashMap<String,String>>();
		if(distanceList.size()==0)
			distanceList=PortSpinnerAdapter.initDistance1();
	}
	
	
	/**
	 * Dispatches on typePosition. The database loaders run synchronously on the UI thread, and
	 * only the bus-stop case runs in the background.
	 */
	private void getList(){
		switch(typePosition){
		case 0:// 获取客运站
			getLongTraffic();
			break;
		case 1:
			getRailSite();// 获取城轨站
			break;
		case 2:// 获取公交站
			// Cancelling the old task keeps its late result from overwriting the list, because a
			// cancelled AsyncTask does not call onPostExecute.
			if(myAsyc!=null){
				myAsyc.cancel(true);
			}
			myAsyc = new MyAsyc();
			// Uses an executor from sysApplication when isAndroid3() is true; otherwise it falls
			// back to execute.
			if (sysApplication.isAndroid3()) {
				myAsyc.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			} else {
				myAsyc.execute("");
			}
			break;
		case 3:
			getTerminal();// 获取机场快线
			break;
		case 4:
			getShip();//获取轮渡
			break;
		}
	}	
	
    /**
     * Loads stations from PortLongStationDB and keeps those closer to the selected port than the
     * chosen distance.
     */
    private void getLongTraffic(){
    	dataList.clear();
    	HashMap<String, String>map;
        PortLongStationDB dao=new PortLongStationDB(context);
        Cursor cursor=dao.selectStation();
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				map=new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("name",cursor.getString(cursor.getColumnIndex("name")));
				map.put("tel",cursor.getString(cursor.getColumnIndex("tel")));
				map.put("address",cursor.getString(cursor.getColumnIndex("address")));
				// The table's addY column becomes "x" (latitude) and addX becomes "y" (longitude),
				// matching the port maps used in the LatLng calls below.
				map.put("x",cursor.getString(cursor.getColumnIndex("addY")));
				map.put("y",cursor.getString(cursor.getColumnIndex("addX")));
				// A row is kept only when the port has coordinates and the straight-line distance
				// in metres is strictly below the chosen value. For example, with a value of
				// "3000", a station 2500 m away is added and one 3000 m away is not.
				if(portList.get(portPosition).get("x")!=null&&AMapUtils.calculateLineDistance(
						new LatLng(Double.parseDouble(portList.get(portPosition).get("x")),
								Double.parseDouble(portList.get(portPosition).get("y"))),
						new LatLng(Double.parseDouble(map.get("x")),
								Double.parseDouble(map.get("y"))))
						<Integer.parseInt(distanceList.get(disPosition).get("value")))
					dataList.add(map);
				cursor.moveToNext();
			}
		}
		// A new adapter is attached only when rows exist. With no rows, an existing adapter is
		// notified and shows an empty list, since getCount reads dataList.size().
		if(dataList.size() > 0){
			adapter=new MyListAdapter(context);
			listView.setAdapter(adapter);
		}else if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		cursor.close();
		dao.close();
		// Closes the loading dialog (id 0) in case the bus task had opened it.
		removeDialog(0);
    }
    
    /**
     * Binds a row's name and address and hides the time and phone views, so every transport type
     * shares one row layout.
     */
    public void setViewByWrapper(HashMap<String, String> data,
			MyWrapper wrapper) {
		wrapper.textName.setText(data.get("name"));
		wrapper.textAddr.setText(data.get("address"));
		wrapper.textTime.setVisibility(View.GONE);
		wrapper.textTel.setVisibility(View.GONE);
	}
    
    /**
     * Works like getLongTraffic, but reads RailSiteDB and also keeps the "desc" column.
     */
    private void getRailSite(){
    	dataList.clear();
    	HashMap<String, String>map;
    	RailSiteDB dao=new RailSiteDB(context);
        Cursor cursor=dao.selectPort();
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				map=new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("name",cursor.getString(cursor.getColumnIndex("name")));
				map.put("address",cursor.getString(cursor.getColumnIndex("address")));
				map.put("x",cursor.getString(cursor.getColumnIndex("addY")));
				map.put("y",cursor.getString(cursor.getColumnIndex("addX")));
				map.put("desc",cursor.getString(cursor.getColumnIndex("desc")));
				if(portList.get(portPosition).get("x")!=null&&AMapUtils.calculateLineDistance(
						new LatLng(Double.parseDouble(portList.get(portPosition).get("x")),
								Double.parseDouble(portList.get(portPosition).get("y"))),
						new LatLng(Double.parseDouble(map.get("x")),
								Double.parseDouble(map.get("y"))))
						<Integer.parseInt(distanceList.get(disPosition).get("value")))
					dataList.add(map);
				cursor.moveToNext();
			}
		}
		if(dataList.size() > 0){
			adapter=new MyListAdapter(context);
			listView.setAdapter(adapter);
		}else if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		cursor.close();
		dao.close();
		removeDialog(0);
    }
    
    /**
     * Works like getLongTraffic, but reads PortTerminal. "desc" takes the stimes column and
     * "ePoint" is carried through to the detail screen.
     */
    private void getTerminal(){
    	dataList.clear();
    	HashMap<String, String>map;
    	PortTerminal dao=new PortTerminal(context);
        Cursor cursor=dao.selectTerminal();
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				map=new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("name",cursor.getString(cursor.getColumnIndex("name")));
				map.put("address",cursor.getString(cursor.getColumnIndex("address")));
				map.put("x",cursor.getString(cursor.getColumnIndex("addY")));
				map.put("y",cursor.getString(cursor.getColumnIndex("addX")));
				map.put("tel",cursor.getString(cursor.getColumnIndex("tel")));
				map.put("desc",cursor.getString(cursor.getColumnIndex("stimes")));
				map.put("ePoint",cursor.getString(cursor.getColumnIndex("ePoint")));
				if (portList.get(portPosition).get("x")!=null&&AMapUtils.calculateLineDistance(
						new LatLng(Double.parseDouble(portList.get(portPosition).get("x")),
								Double.parseDouble(portList.get(portPosition).get("y"))),
						new LatLng(Double.parseDouble(map.get("x")),
								Double.parseDouble(map.get("y"))))
						<Integer.parseInt(distanceList.get(disPosition).get("value")))
					dataList.add(map);
				cursor.moveToNext();
			}
		}
		if(dataList.size() > 0){
			try {
			adapter=new MyListAdapter(context);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			} catch (Exception e) { e.printStackTrace(); }
		}else if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		cursor.close();
		dao.close();
		removeDialog(0);
    }
    
    /**
     * Builds three fixed ferry entries with "type" 1 to 3 and "id" 0 to 2. The "type" value is
     * what the row click passes on to PortShipActivity.
     */
    private void getShip() {
    	dataList.clear();
    	HashMap<String, String> map;
		map = new HashMap<String, String>();
		map.put("name", "珠港航班");
		map.put("address", "");
		map.put("type", "1");
		map.put("id", 0 + "");
		
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "珠澳航班");
		map1.put("address", "");
		map1.put("type", "2");
		map1.put("id", 1 + "");
		
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "内地航班");
		map2.put("address", "");
		map2.put("type", "3");
		map2.put("id", 2 + "");
		
		dataList.add(map);
		dataList.add(map1);
		dataList.add(map2);
		
		
    	// dataList always holds the three entries here, so a new adapter is always attached.
    	if(dataList.size() > 0){
			adapter=new MyListAdapter(context);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
    	removeDialog(0);
    }
    
    /**
     * Reads the activity's dataList directly, so any change to that list needs either
     * notifyDataSetChanged or a new adapter before the ListView sees it.
     */
    private class MyListAdapter extends BaseAdapter{
    	private Context mContext;
    	/**
    	 * -1 means no row has been tapped yet; setCurrentIndex stores a row's "id", not its
    	 * position.
    	 */
    	int currentIndex = -1;
    	
		public MyListAdapter(Context ctx){
			mContext=ctx;
		}
		public int getCount() {
			return dataList.size();
		}
		/**
		 * Returns the position itself rather than the row map.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}
		public long getItemId(int arg0) {
			return arg0;
		}
		
		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
		}
		
		public int getCurrentIndex() {
			return currentIndex;
		}

		/**
		 * Inflates port_2_2_item1 once per recycled view and caches its child views in a MyWrapper
		 * tag, so scrolling reuses the views without new findViewById calls.
		 */
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			MyWrapper wrapper;
			if(view==null){
				view=((Activity)mContext).getLayoutInflater().inflate(R.layout.port_2_2_item1, parent, false);
				wrapper=new MyWrapper();
				wrapper.imgView=(ImageView)view.findViewById(R.id.img);
				wrapper.textName=(TextView)view.findViewById(R.id.text_name);
				wrapper.textAddr=(TextView)view.findViewById(R.id.text_addr);
				wrapper.textTime=(TextView)view.findViewById(R.id.text_time);
				wrapper.textTel=(TextView)view.findViewById(R.id.text_tel);
				view.setTag(wrapper);
			}else{
				wrapper=(MyWrapper)view.getTag();
			}
			
			if(dataList.size()>0){
				HashMap<String, String> map=dataList.get(position);
				setViewByWrapper(map, wrapper);
			}
			return view;
		}
    }
    
    /**
     * Serves whichever of the three option lists is open, and shows each entry's "name". The type
     * tag (1 port, 2 type, 3 distance) tells the item click which index to update.
     */
    private class MySpinnerAdapter extends BaseAdapter{
    	private Context mContext;
    	private List<HashMap<String, String>> spinnerList;
    	private int type;
    	
		public MySpinnerAdapter(Context ctx,List<HashMap<String, String>> pList,int type){
			mContext=ctx;
			spinnerList=pList;
			this.type=type;
		}
		public int getType() {
			return type;
		}
		public int getCount() {
			return spinnerList.size();
		}
		public Object getItem(int arg0) {
			return arg0;
		}
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCurrentIndex(int currentIndex) {
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			SpinnerAdapter wrapper;
			if(view==null){
				view=((Activity)mContext).getLayoutInflater().inflate(R.layout.port_spinner_item, parent, false);
				wrapper=new SpinnerAdapter();
				wrapper.txt1=(TextView)view.findViewById(R.id.tv1);
				view.setTag(wrapper);
			}else{
				wrapper=(SpinnerAdapter)view.getTag();
			}
			
			if(spinnerList.size()>0){
				HashMap<String, String> map=spinnerList.get(position);
				wrapper.txt1.setText(map.get("name"));
			}
			return view;
		}
    }
    
    /**
     * Fetches bus stops around the selected port from the web service into a private rows list.
     * dataList is changed only in onPostExecute, which runs on the UI thread.
     */
    public class MyAsyc extends AsyncTask<String, String, String> {
    	private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    	@Override
		protected String doInBackground(String... params) {
    		rows.clear();
    		HashMap<String, String> map = new HashMap<String, String>();
    		String methodName = "getStationByAround";
		    // The radius comes from the selected distance entry, in the same metre units that the
		    // database loaders compare against.
		    map.put("meter", String.valueOf(distanceList.get(disPosition).get("value")));
		    String response = null;
    		try {
    			// Fixed offsets are added to the port coordinates before the request (for example,
    			// a port "y" of 113.554001 becomes lngX 113.560601). The same offsets are
    			// subtracted from each result below, so the stored rows use the same coordinates
    			// as portList.
    			map.put("lngX",(Double.parseDouble(portList.get(portPosition).get("y"))+0.0066)+"");
    			map.put("latY",(Double.parseDouble(portList.get(portPosition).get("x"))+0.0061)+"");
    			response = WebServiceUtil.webServiceRequestTemplate(context,methodName,map,"附近公交站");
    			// A literal "anyType{}" reply is mapped to "error" and leaves rows empty.
    			if ("anyType{}".equals(response)) {
    				response = "error";
    			} else {
    				JSONArray array = new JSONArray(response);
    				for (int i = 0; i < array.length(); i++) {
    					JSONObject obj = array.getJSONObject(i);
    					map = new HashMap<String, String>();
    					// Ids are numbered from 1 in response order, because the row click parses
    					// "id" as an int.
    					map.put("id", (i+1) + "");
    					map.put("name",obj.getString("Name"));
    					map.put("x",(Double.parseDouble(obj.getString("LATY"))-0.0061)+"");
    					map.put("y",(Double.parseDouble(obj.getString("LNGX"))-0.0066)+"");
    					
    					rows.add(map);
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			response = "error";
    		}
    		return response;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		// The dialog is removed first, so it closes whether or not the request succeeded.
    		removeDialog(0);
    		dataList.clear();
    		dataList.addAll(rows);
    		if ("error".equals(result)) {
    			// On "error", the rows are still copied into dataList, but the adapter is
    			// detached, so the list shows nothing.
    			listView.setAdapter(null);
    		} else {
    			if(dataList.size() > 0){
    				adapter=new MyListAdapter(context);
    				listView.setAdapter(adapter);
    			}else if(adapter!=null){
    				adapter.notifyDataSetChanged();
    			}
    			super.onPostExecute(result);
    		}
    	}

    	@Override
    	protected void onPreExecute() {
    		// Opens dialog id 0 before the background work starts; onCreateDialog builds it on
    		// first use.
    		showDialog(0);
    		super.onPreExecute();
    	}
    }
    
    /**
     * Dialog 0 is an indeterminate progress dialog. Touches outside it and the normal cancel path
     * are disabled.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	switch (id) {
	    	case 0:
	    		ProgressDialog progress = new ProgressDialog(context);
	    		dialog = progress;
	    		progress.setMessage("正在加载请稍后。。。");
	    		progress.setIndeterminate(true);
	    		progress.setCancelable(false);
	    		progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
						// Back cancels the bus task through Utils.canelAsy and then cancels the
						// dialog. Returning true consumes every key, so no other key reaches the
						// dialog.
						if (arg1 == KeyEvent.KEYCODE_BACK) {
							com.tordalix.ZHHX.utils.Utils.canelAsy(myAsyc);
							arg0.cancel();
						}
						return true;
					}
				});
	    		break;
	    	default:
	    		dialog = super.onCreateDialog(id);
    	}
    	return dialog;
	}
    
    
    /**
     * Row view holder cached in each list item's tag by MyListAdapter.getView.
     */
    private class MyWrapper{
		ImageView imgView;
		TextView textName,textAddr,textTime,textTel;
    }
    
    /**
     * Holder for a drop-down row's text view. It is this class's own holder and is unrelated to
     * android.widget.SpinnerAdapter, which is not imported here.
     */
    private class SpinnerAdapter{
    	TextView txt1;
    }
}
