/*
 * Lets the user pick a destination station for a trip that starts at the station code passed in
 * the launching intent. The user can tap a hot station in a grid, tap a past entry in a history
 * list, or type a name and confirm. Both lists are loaded from local tables keyed by that start
 * code once their views are found. Each choice ends the same way: result code 1 with the name
 * under "endStation", then the activity is popped through ScreenManager. Typed names are also
 * written to the history table, so they appear in the list next time.
 */
package com.tordalix.ZHHX.Transport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.db.HistoryStationTb;
import com.tordalix.ZHHX.db.HotStationTb;
import com.tordalix.ZHHX.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Passenger_End_activity extends M1Activity {
    
	private ArrayList<HashMap<String, String>> historyList;//历史站点list
	private ArrayList<HashMap<String, String>> hotList;//热点站点list
	private MyAdapter adapter;
	private MyHotAdapter myHotAdapter;
	private EditText editText;
	private GridView gridView;
	private ListView listView;
	/**
	 * Start station code from the intent. It is the query key for both tables and is stored as the
	 * history "type", so the history and hot lists are per start station. It is empty when no code
	 * was passed.
	 */
	private String startCode=""; //起点code
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_end_activity);
		// Screen size is kept in fields inherited from the base class and is used later to size
		// the hot-station grid cells.
		MAX_WIDTH=this.getWindowManager().getDefaultDisplay().getWidth();
        MAX_HEIGHT=this.getWindowManager().getDefaultDisplay().getHeight();
        try {
        	// If the intent has no extras, getExtras() returns null, and the resulting exception
        	// falls through to the empty code.
        	startCode=getIntent().getExtras().getString("code");
		} catch (Exception e) {
			startCode="";
		}
		initUI();
	}

	private void initUI() {
		textViewTitle=(TextView)findViewById(R.id.text_title);
        textViewTitle.setText("终点站");
        editText=(EditText)findViewById(R.id.edit_end);
        gridView=(GridView) findViewById(R.id.gridView);
        // Position indexes hotList directly, so the grid's adapter must be backed by that same
        // list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
        		Intent intent=new Intent();
        		intent.putExtra("endStation", hotList.get(position).get("name"));
        		setResult(1,intent);
        		ScreenManager.getScreenManager().popActivity();
        	}
		});
        // Must run after gridView is found, since it attaches the adapter to it; the history list
        // below follows the same order.
        initHotList();
        listView=(ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		Intent intent=new Intent();
        		intent.putExtra("endStation", historyList.get(position).get("name"));
        		setResult(1,intent);
        		ScreenManager.getScreenManager().popActivity();
        	}
        });
        initHistoryList();
	}
	
	//初始化热点站点列表
	private void initHotList(){
		HotStationTb tb=new HotStationTb(context);
		hotList=tb.queryByid(startCode);
		// A null query result leaves an empty list and attaches no adapter, so the grid shows
		// nothing.
		if(hotList==null){
			hotList=new ArrayList<HashMap<String,String>>();//初始化
		}else{
			myHotAdapter=new MyHotAdapter();
			gridView.setAdapter(myHotAdapter);//初始化GridView
		}	
		tb.close();
	}
	
	//初始化历史站点列表
	private void initHistoryList(){
		HistoryStationTb historyStationTb = new HistoryStationTb(context);
		historyList = historyStationTb.queryTable(startCode);
		if(historyList==null){
			historyList=new ArrayList<HashMap<String,String>>();//初始化
		}else{
			adapter=new MyAdapter();
			listView.setAdapter(adapter);//初始化ListView
		}	
		historyStationTb.close();		
	}
	
	public void sureClick(View v){
		// The check uses the raw text while the stored and returned name is trimmed, so only a
		// completely empty field is rejected here.
		if(editText.getText().toString().equals("")){//终点名为空
			ToastUtil.show(context, "您还未输入终点！");
		}else{
			HistoryStationTb historyStationTb = new HistoryStationTb(context);
			HashMap<String, String> map=new HashMap<String, String>();
			// Tagging the entry with startCode is what lets initHistoryList find it again for the
			// same start station.
			map.put("type", startCode);
			map.put("name", editText.getText().toString().trim());
			historyStationTb.insert(map);
			historyStationTb.close();
			Intent intent=new Intent();
			intent.putExtra("endStation", editText.getText().toString().trim());
			setResult(1,intent);
			ScreenManager.getScreenManager().popActivity();
        }		
	}
	
	public class Wrapper {
		TextView text_name;
		ImageView img_remove;
	}
	/**
	 * Binds historyList rows; each row shows a name and a remove icon that deletes that entry from
	 * the history table and reloads the list.
	 */
	public class MyAdapter extends BaseAdapter {
		private int index=-1;
		
		@Override
		public int getCount() {
			return historyList.size();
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
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled row carries its Wrapper as the view tag; a new row gets a fresh one.
			Wrapper wrapper = null;
			if (view == null) {
				view = ((Activity) context)
						.getLayoutInflater()
						.inflate(
								R.layout.passenger_end_list_item,
								parent, false);
				wrapper = new Wrapper();
				view.setTag(wrapper);
			} else {
				wrapper = (Wrapper) view.getTag();
			}
			if (historyList.size() > 0) {
				wrapper.text_name = (TextView) view.findViewById(R.id.text_name);
				wrapper.text_name.setText(historyList.get(position).get("name"));
				index=position;
				wrapper.img_remove=(ImageView) view.findViewById(R.id.img_remove); 
				// The listener is set again on every bind, so a recycled row always acts on the
				// entry at its current position, not an earlier one.
				wrapper.img_remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HistoryStationTb tb=new HistoryStationTb(context);
						// Deletes by the shown name, then re-queries with startCode and replaces
						// historyList, so getCount reflects the table after the deletion.
						tb.delete(historyList.get(position).get("name"));
						historyList=tb.queryTable(startCode);
						if(historyList==null){
							historyList=new ArrayList<HashMap<String,String>>();
						}
						adapter.notifyDataSetChanged();
						tb.close();
					}
				});
			}
			return view;
		}
	}
	
	/**
	 * Builds grid cells in code rather than from a layout: one centered TextView per hot station,
	 * reused when the grid recycles it.
	 */
	public class MyHotAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return hotList.size();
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
			TextView text_name;
			if(convertView==null){
				text_name=new TextView(context);				
				// Three columns share the width minus 18 px, and each row takes a sixteenth of the
				// height; on a 720×1280 screen a cell is (720-18)/3 = 234 by 1280/16 = 80 px.
				text_name.setLayoutParams(new AbsListView.LayoutParams((MAX_WIDTH-18)/3, MAX_HEIGHT/16));
				text_name.setPadding(3, 1, 3, 1);
				text_name.setTextSize(16);
				text_name.setGravity(Gravity.CENTER);
				text_name.setTextColor(context.getResources().getColor(R.color.transportStationColor));
			}else{
				text_name = (TextView)convertView;
			}
			if(hotList.size()>0){
				text_name.setText(hotList.get(position).get("name"));
			}
			return text_name;
		}		
	}
	
}
