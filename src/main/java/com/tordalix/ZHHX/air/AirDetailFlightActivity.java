/*
 * Shows one chosen flight and lets the user pick one of its entries, then opens
 * AirOrderCommitActivity with the pick. onCreate reads a serialized map of bean lists and the
 * chosen flight values from the extras, initData keeps only the beans whose getFlight value
 * matches, and initUI fills the header from the first kept bean and binds the list. For searchType
 * "D" the pick takes two clicks: the first stores startBean and switches the list and header to
 * the return beans, and the second sends both beans. The back key and back(view) undo that first
 * step while startBean is set and endList is not empty.
 */
package com.tordalix.ZHHX.air;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.bean.FlightBean;
import com.tordalix.ZHHX.air.db.AirlineDb;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirDetailFlightActivity extends M1Activity {
	private TextView flight_airline;
	private TextView text_type;
	private TextView text_start;
	private TextView text_end;
	private TextView text_start_time;
	private TextView text_end_time;
	private TextView text_start_date;
	private TextView text_end_date;
	private ListView listView;
	private AirListAdapter adapter;
	/**
	 * Filtered by initData to the beans matching the chosen outbound and return flight values; the
	 * list and header show one of these two lists at a time.
	 */
	List<FlightBean> startList = new ArrayList<FlightBean>();
	List<FlightBean> endList = new ArrayList<FlightBean>();
	/**
	 * Full lists taken from the extras' map under "startList" and "endList"; allEndFlight keeps
	 * its empty list in a one-way search.
	 */
	List<FlightBean> allStartFlight = new ArrayList<FlightBean>();
	List<FlightBean> allEndFlight = new ArrayList<FlightBean>();
	String startFligtName="";
	String endFlightName="";
	String searchType="";
	HashMap<String, List<FlightBean>>dataMap=new HashMap<String, List<FlightBean>>();
	/**
	 * Non-null startBean means the outbound pick is done and the screen shows endList; the back
	 * handlers set it to null again.
	 */
	FlightBean startBean;
	FlightBean endBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_detail_flight_activity);
		
		try {
			// Any exception while reading the extras is swallowed, which leaves the lists and
			// names at their empty defaults.
			dataMap=(HashMap<String, List<FlightBean>>) getIntent().getExtras().getSerializable("FlightData");
			searchType=getIntent().getExtras().getString("searchType");
			if (searchType.equals("D")) {
				
				allStartFlight=dataMap.get("startList");
				allEndFlight=dataMap.get("endList");
				startFligtName=getIntent().getExtras().getString("Start");
				endFlightName=getIntent().getExtras().getString("End");
			}else{
				startFligtName=getIntent().getExtras().getString("Start");
				allStartFlight=dataMap.get("startList");
			}
		} catch (Exception e) {
			
		}
		// initData must run before initUI, because initUI reads startList.get(0) for the header.
		initData();
		initUI();
	}
	private void initUI() {
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("机票选择");
		((ImageView) findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);
		AirlineDb airlineDb = new AirlineDb(context);
		flight_airline = (TextView) findViewById(R.id.flight_airline);
		flight_airline.setText(airlineDb.queryByid(startList.get(0).getAirlineCode()).get("ShortName")+startList.get(0).getFlight());
		text_type = (TextView) findViewById(R.id.text_type);
		text_type.setText(startList.get(0).getCraftType());
		text_start = (TextView) findViewById(R.id.text_start);
		text_start.setText(startList.get(0).getDepartAirport()+startList.get(0).getDPortBuildingID());
		text_end = (TextView) findViewById(R.id.text_end);
		text_end.setText(startList.get(0).getArriveAirport()+startList.get(0).getAPortBuildingID());
		text_start_time = (TextView) findViewById(R.id.text_start_time);
		// For a time such as yyyy-MM-ddTHH:mm:ss, the part after "T" cut to five characters gives
		// HH:mm.
		text_start_time.setText(startList.get(0).getTakeOffTime().split("T")[1].substring(0, 5));
		text_end_time = (TextView) findViewById(R.id.text_end_time);
		text_end_time.setText(startList.get(0).getArriveTime().split("T")[1].substring(0, 5));
		text_start_date = (TextView) findViewById(R.id.text_start_date);
		// The first ten characters of the same value give yyyy-MM-dd.
		text_start_date.setText(startList.get(0).getTakeOffTime().substring(0, 10));
		text_end_date = (TextView) findViewById(R.id.text_end_date);
		text_end_date.setText(startList.get(0).getArriveTime().substring(0, 10));
		
		adapter=new AirListAdapter(context, startList);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// In a round trip the first click fixes startBean and shows endList with a toast
				// asking for the return flight; the next click reads the position from endList and
				// sends both beans.
				if (searchType.equals("D")) {
					if (startBean==null) {
						startBean=startList.get(arg2);
						adapter.setFlightList(endList);
						adapter.notifyDataSetChanged();
						refreshUI(endList);
						ToastUtil.show(context, "请您选择返程机票");
					}else{
						endBean=endList.get(arg2);
						Bundle map=new Bundle();
						map.putSerializable("startBean", startBean);
						map.putSerializable("endBean", endBean);
						Utils.startActivity(context, map, AirOrderCommitActivity.class);
					}
					
				}else{
					startBean=startList.get(arg2);
					Bundle map=new Bundle();
					map.putSerializable("startBean", startBean);
					Utils.startActivity(context, map, AirOrderCommitActivity.class);
				}
				
			}
		});
		// The database is used only for the header text above, so it is closed once setup ends;
		// refreshUI opens its own instance.
		airlineDb.close();
	}
	/**
	 * 选择机票
	 */
	private void initData() {
		// Keeps every bean whose getFlight value exactly equals the chosen one, so one flight can
		// appear as several entries.
		for (int i = 0; i < allStartFlight.size(); i++) {
			if (startFligtName.equals(allStartFlight.get(i).getFlight())) {
				startList.add(allStartFlight.get(i));
			}
		}
		if (searchType.equals("D")) {
			for (int i = 0; i < allEndFlight.size(); i++) {
				if (endFlightName.equals(allEndFlight.get(i).getFlight())) {
					endList.add(allEndFlight.get(i));
				}
			}
			
		}
	}
	private void refreshUI(List<FlightBean> listData){
		AirlineDb airlineDb = new AirlineDb(context);
		flight_airline.setText(airlineDb.queryByid(listData.get(0).getAirlineCode()).get("ShortName")+listData.get(0).getFlight());
		airlineDb.close();
		text_type.setText(listData.get(0).getCraftType());
		text_start.setText(listData.get(0).getDepartAirport()+listData.get(0).getDPortBuildingID());
		text_end.setText(listData.get(0).getArriveAirport()+listData.get(0).getAPortBuildingID());
		text_start_time.setText(listData.get(0).getTakeOffTime().split("T")[1].substring(0, 5));
		text_end_time.setText(listData.get(0).getArriveTime().split("T")[1].substring(0, 5));
		text_start_date.setText(listData.get(0).getTakeOffTime().substring(0, 10));
		text_end_date.setText(listData.get(0).getArriveTime().substring(0, 10));
	}
	/**
	 * Inside the round trip's second step, the back key returns to the outbound list and header
	 * and returns false instead of passing the key on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && startBean!=null&&endList.size()>0) {
			startBean=null;
			adapter.setFlightList(startList);
			adapter.notifyDataSetChanged();
			refreshUI(startList);
		}else {
			isExit=super.onKeyDown(keyCode, event);
		}
		return isExit;
	}
	/**
	 * The title bar's back action follows the same rule as the back key, falling back to the
	 * parent's back only when there is no step to undo.
	 */
	public boolean back(View view) {
		boolean isExito=false;
		if (startBean!=null&&endList.size()>0) {
			startBean=null;
			adapter.setFlightList(startList);
			adapter.notifyDataSetChanged();
			refreshUI(startList);
		}else{
			isExito=super.back(view);
		}
		return isExito;
	}
}
