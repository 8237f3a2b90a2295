/*
 * Shows live road conditions for one route: road IDs are looked up locally from the title and code
 * passed in the intent, sent to the GetRoadList web service, and the returned roads are drawn as
 * rows split across two panels by direction. Loading runs in MyAsync: doInBackground fills the
 * shared lists dataList and dataListForMap, and onPostExecute reads them on the UI thread to build
 * the rows. The field async is non-null only while a load is pending. onPause, onKeyDown and load
 * completion clear it, and onResume restarts the load if the loading panel is still visible.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.RealWay.bean.RoadSectionBean;
import com.tordalix.ZHHX.RealWay.db.RoadInfoDS;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealWayDetail1 extends M1Activity {

	LinearLayout layoutLoading;
	/**
	 * Roads grouped by Title, with one inner list per title. onPostExecute only checks whether it
	 * is empty.
	 */
	List dataList = new ArrayList();
	/**
	 * Panel for roads whose Direction is 西, 南, 东南 or 西南; relativeMap2 takes every other direction.
	 */
	LinearLayout relativeMap1;
	LinearLayout relativeMap2;
	String title = ""; 
	String code = "";
	/**
	 * Every parsed road map in response order, each holding ID, Title, Alias, Direction and a
	 * Section list of RoadSectionBean. onPostExecute draws rows from it by index.
	 */
	List dataListForMap = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_detail_1);
		// title and code are the query keys for RoadInfoDS and are set before the task starts.
		title = this.getIntent().getExtras().getString("title");
		code = this.getIntent().getStringExtra("code");
		
		TextView text_title = (TextView)this.findViewById(R.id.text_title);
		text_title.setText(title);
		ImageView iv_title_collect = (ImageView)this.findViewById(R.id.btn_title_favorite);
		iv_title_collect.setVisibility(View.GONE);
		
		relativeMap1 = (LinearLayout)this.findViewById(R.id.relativeMap1);
		relativeMap2 = (LinearLayout)this.findViewById(R.id.relativeMap2);
		
		layoutLoading = (LinearLayout)this.findViewById(R.id.layout_loading);
		
		 async = new MyAsync();
		if (sysApplication.isAndroid3()) {
			//execute默认为是单进程模式。改为线程池模式。
			async.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		}else{
			async.execute("");
		}
	}
	/**
	 * Non-null only while a load is running. onKeyDown and onResume read it to decide what to do.
	 */
	private MyAsync async;
	/**
	 * 异步交互类
	 * 
	 */
	public class MyAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			layoutLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Both lists are cleared so a load restarted from onResume does not append to entries
			// left by an interrupted one.
			dataList.clear();
			dataListForMap.clear();
			
			String roadIds = "";
			
			RoadInfoDS ds = new RoadInfoDS(RealWayDetail1.this.context);
			Cursor cursor = ds.queryRoadByTitle(title,code);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Joins non-blank ROAD_ID values with commas. For example, rows 12, blank and 34
				// give "12,34,", and the trailing comma is cut below to "12,34".
				while (!cursor.isAfterLast()) {
					String ROAD_ID = cursor.getString(cursor.getColumnIndex("ROAD_ID"));
					if(ROAD_ID!=null&&!ROAD_ID.trim().equals("")){
						roadIds = roadIds + ROAD_ID +",";
					}
					cursor.moveToNext();
				}
			}
			ds.close(cursor);
			// Only trimmed when at least one ID was found, so an empty result stays empty and
			// substring is not called on it.
			if(!roadIds.trim().equals("")){
				roadIds = roadIds.substring(0,roadIds.length()-1);
			}
			
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("RoadCode", roadIds);
			// Failures in the request or parsing fall to the outer catch and are ignored, leaving
			// whatever was already added. An empty dataList then makes onPostExecute show a
			// message and close the screen.
			try {

				String strResult = WebServiceUtil.webServiceRequestTemplate(
						RealWayDetail1.this.context, "GetRoadList", map, "区域路况");
				
				JSONObject jsonResultObject = new JSONObject(strResult);
				JSONObject queryDistrictRoadsResp = jsonResultObject.getJSONObject("GetRoadListResp");
				JSONArray jsonArray = null;
				// Road may come back as an array or as one object; the catch handles the
				// single-object form.
				try{
				jsonArray = queryDistrictRoadsResp.getJSONArray("Road");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject mapSectionJSONObject = jsonArray.getJSONObject(i);

					HashMap dataMap = getJsonObjectData(mapSectionJSONObject);
					dataListForMap.add(dataMap);
					
					boolean hasTag = false;
					List tempList = null;
					// Looks for an existing group with the same Title. If several match, the last
					// one is used; if none match, a new group is created.
					for (int j = 0; j < dataList.size(); j++) {
						List tList = (List)dataList.get(j);
						if(((HashMap)tList.get(0)).get("Title").toString().trim().equals(dataMap.get("Title").toString())){
							hasTag = true;
							tempList = tList;
						}
					}
					if(hasTag==false){
						tempList = new ArrayList();
						dataList.add(tempList);
					}
					tempList.add(dataMap);
					
					
				}
				}catch( Exception e){
					// "Road" is a single object instead of an array
					JSONObject mapSectionJSONObject = queryDistrictRoadsResp.getJSONObject("Road");
					HashMap dataMap = getJsonObjectData(mapSectionJSONObject);
					
					List tempList = new ArrayList();
					tempList.add(dataMap);
					
					dataList.add(tempList);
					dataListForMap.add(dataMap);
				}

			} catch (Exception e) {

			}

			return roadIds;
		}
		/**
		 * Copies ID, Title, Alias and Direction, which must all be present or the method throws,
		 * then adds the Section list. Each section needs ID. Missing Speed, Length or TSV default
		 * to "0" and a missing WKT to "", so later parseFloat calls get a number where the field
		 * was absent.
		 */
		public HashMap getJsonObjectData(JSONObject mapSectionJSONObject) throws Exception{
			HashMap dataMap = new HashMap();
			String id = mapSectionJSONObject.getString("ID");
			String title = mapSectionJSONObject.getString("Title");
			String Alias = mapSectionJSONObject.getString("Alias");
			String Direction = mapSectionJSONObject.getString("Direction");
			
			dataMap.put("ID", id);
			dataMap.put("Title", title);
			dataMap.put("Alias", Alias);
			dataMap.put("Direction", Direction);
			
			
			List<RoadSectionBean> list = new ArrayList<RoadSectionBean>();
			// Section may be an array or a single object; the catch builds a one-element list from
			// the object form.
			try{
				JSONArray sectionJSONArray = mapSectionJSONObject.getJSONArray("Section");
				for(int j = 0; j < sectionJSONArray.length(); j++){
					JSONObject sectionJSONObject = sectionJSONArray.getJSONObject(j);
					RoadSectionBean bean = new RoadSectionBean();

					bean.setID(sectionJSONObject.getString("ID"));
					try{
					bean.setSpeed(sectionJSONObject.getString("Speed"));
					}catch(Exception e){bean.setSpeed("0");}
					try{
					bean.setLength(sectionJSONObject.getString("Length"));
					}catch(Exception e){bean.setLength("0");}
					try{
					bean.setTSV(sectionJSONObject.getString("TSV"));
					}catch(Exception e){bean.setTSV("0");}
					try{
					bean.setWKT(sectionJSONObject.getString("WKT"));
					}catch(Exception e){bean.setWKT("");}

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("Speed", bean.getSpeed());  
					b.putString("wkt", bean.getWKT());  
				    msg.setData(b);
					
				
					list.add(bean);
				}
			}catch(Exception e){
				// "Section" is a single object instead of an array
				JSONObject sectionJSONObject = mapSectionJSONObject.getJSONObject("Section");
					RoadSectionBean bean = new RoadSectionBean();

					bean.setID(sectionJSONObject.getString("ID"));
					try{
					bean.setSpeed(sectionJSONObject.getString("Speed"));
					}catch(Exception e1){bean.setSpeed("0");}
					try{
					bean.setLength(sectionJSONObject.getString("Length"));
					}catch(Exception e1){bean.setLength("0");}
					try{
					bean.setTSV(sectionJSONObject.getString("TSV"));
					}catch(Exception e1){bean.setTSV("0");}
					try{
					bean.setWKT(sectionJSONObject.getString("WKT"));
					}catch(Exception e1){bean.setWKT("");}

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("Speed", bean.getSpeed());  
					b.putString("wkt", bean.getWKT());  
				    msg.setData(b);
					
				
					list.add(bean);
			}
			
			
			dataMap.put("Section", list);
			return dataMap;
		}

		@Override
		protected void onPostExecute(String result) { 
			layoutLoading.setVisibility(View.GONE);
			
			
			
			if(dataList.size()>0){
			// Runs once per road plus one extra pass at i == size, which draws the final end point
			// of the last road.
			for (int i =0 ;i<dataListForMap.size()+1;i++) {
				View contentView = ((Activity)context).getLayoutInflater().inflate(R.layout.realway_menu1_1_1_item1,null,false);
				contentView.setTag(i);
				contentView.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View arg0) {
					}});
				ImageView img1 = (ImageView)contentView.findViewById(R.id.img1);
				LinearLayout cline = (LinearLayout)contentView.findViewById(R.id.line2);
				TextView ctxt = (TextView)contentView.findViewById(R.id.txt1);
				TextView txtSpeed = (TextView)contentView.findViewById(R.id.speed);
				
				
				// The end point is the text after 到 in Alias. "A到B" gives B, while "A" or "A到"
				// splits into one part and the row is skipped.
				if(i == dataListForMap.size()){
					HashMap map = (HashMap)dataListForMap.get(i-1);
					String Direction = map.get("Direction").toString();
					
					if(map.get("Alias").toString().split("到").length!=1){
					ctxt.setText(map.get("Alias").toString().split("到")[1]);
					}else{
						continue;
					}
					
					cline.setVisibility(View.GONE);
					img1.setVisibility(View.GONE);
					
					
					
					if(Direction.trim().equals("西")
							||Direction.trim().equals("南")
							||Direction.trim().equals("东南")
							||Direction.trim().equals("西南")
							){
						relativeMap1.addView(contentView);
					}else{
						relativeMap2.addView(contentView);
					}
				}else{
					HashMap map = (HashMap)dataListForMap.get(i);
					String Direction = map.get("Direction").toString();
					
					List<RoadSectionBean> tempList = (List)map.get("Section");
					int imgResource= R.drawable.hightway_road_icon1_up;
					int itSpeed = 0;
					float TSV = 0;
					if(tempList!=null&&tempList.size()>0){

						// keep the lowest non-zero speed and its TSV
						for (int j=0 ;j<tempList.size();j++) {
							try{
							 RoadSectionBean tmap = tempList.get(j);
							 float tempSpeed = Float.parseFloat(tmap.getSpeed());
							 
							 // Worked case: speeds "0", "60" and "45.2" give 0 at j=0, then 60 at
							 // j=1 because itSpeed was still 0, then ceil(45.2)=46 at j=2. TSV is
							 // taken from the same section each time. A section whose Speed or TSV
							 // does not parse is skipped by the catch.
							 if(j==0||itSpeed==0){
							 itSpeed = (int) Math.ceil(tempSpeed);
							 TSV = Float.parseFloat(tmap.getTSV());
							 }else{
							 if(tempSpeed!=0){
							 if(itSpeed>tempSpeed){
							 itSpeed = (int) Math.ceil(tempSpeed);
							 TSV = Float.parseFloat(tmap.getTSV());
							 }
							 }}
							}catch(Exception e){}
						}
					}
					if(Direction.trim().equals("西")
							||Direction.trim().equals("南")
							||Direction.trim().equals("东南")
							||Direction.trim().equals("西南")
							){
						
						imgResource= R.drawable.hightway_road_icon1_down;
						// TSV above 56 picks icon3, above 45 up to 56 picks icon2, and below 45
						// picks icon1. Exactly 45 matches none and keeps the icon1 default set
						// just before.
						if(TSV>56){
						imgResource= R.drawable.hightway_road_icon3_down;
						}else if(TSV>45&&TSV<=56){
						imgResource= R.drawable.hightway_road_icon2_down;
						}else if(TSV<45){
						imgResource= R.drawable.hightway_road_icon1_down;
						}
						
						relativeMap1.addView(contentView);
					}else{
						
						// Same TSV-to-icon mapping as the other panel; only the target panel
						// differs.
						imgResource= R.drawable.hightway_road_icon1_down;
						if(TSV>56){
						imgResource= R.drawable.hightway_road_icon3_down;
						}else if(TSV>45&&TSV<=56){
						imgResource= R.drawable.hightway_road_icon2_down;
						}else if(TSV<45){
						imgResource= R.drawable.hightway_road_icon1_down;
						}
						relativeMap2.addView(contentView);
					}
					
					txtSpeed.setText(itSpeed+"km/h");
					img1.setImageResource(imgResource);
					
					// Row label is the part of Alias before 到, the road's start point.
					ctxt.setText(map.get("Alias").toString().split("到")[0]);
					
					
					// For every road but the last, an extra end-point row for road i is added when
					// the next road falls in the other direction group, so each panel's sequence
					// ends with a label where it hands over.
					if(i< dataListForMap.size()-1){
						View contentView2 = ((Activity)context).getLayoutInflater().inflate(R.layout.realway_menu1_1_1_item1,null,false);
						contentView2.setTag(i);
						contentView2.setOnClickListener(new View.OnClickListener(){
							
							@Override
							public void onClick(View arg0) {
							}});
						
						HashMap map2 = (HashMap)dataListForMap.get(i);
						TextView ctxt2 = (TextView)contentView2.findViewById(R.id.txt1);
						if(map2.get("Alias").toString().split("到").length!=1){
						ctxt2.setText(map2.get("Alias").toString().split("到")[1]);
						}else{
							continue;
						}
						
						LinearLayout cline2 = (LinearLayout)contentView2.findViewById(R.id.line2);
						cline2.setVisibility(View.GONE);
						
						 Direction = map2.get("Direction").toString();
						
						HashMap map3 = (HashMap)dataListForMap.get(i+1);
						String Direction3 = map3.get("Direction").toString();
						
						
						
						boolean tag = true;
						boolean tag3 = true;
						
						if(Direction.trim().equals("西")
								||Direction.trim().equals("南")
								||Direction.trim().equals("东南")
								||Direction.trim().equals("西南")
								){
							tag = false;
						}
						if(Direction3.trim().equals("西")
								||Direction3.trim().equals("南")
								||Direction3.trim().equals("东南")
								||Direction3.trim().equals("西南")
								){
							tag3 = false;
						}
						
						// end point only shown where the direction changes
						if(tag3!=tag){
							// The end point goes to road i's own panel: tag true means
							// relativeMap2, false means relativeMap1.
							if(tag){
								relativeMap2.addView(contentView2);
							}else{
								relativeMap1.addView(contentView2);
							}
						}
					}
				}
			}
			}else{
				// Reached when nothing was parsed, including after an ignored request failure; the
				// screen is then popped.
				Toast.makeText(context, "暂时没有资料", Toast.LENGTH_SHORT).show();
				ScreenManager.getScreenManager().popActivity();
			}
			// Clearing async lets onKeyDown pass keys to super again and stops onResume from
			// reloading.
			async = null;
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPause() {
		// Cancelling leaves layoutLoading visible, which onResume takes as the sign to reload.
		if (async != null) {
			async.cancel(true);
			async = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading was interrupted by onPause; start it again.
		if (async == null && layoutLoading.getVisibility() == View.VISIBLE) {
			async = new MyAsync();
			if (sysApplication.isAndroid3()) {
				async.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			}else{
				async.execute("");
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rValue=false;
		// While async is set, a key press is used only to cancel loading and is consumed. async is
		// cleared here, in onPause and when loading completes, so a key press after loading
		// reaches super.
		if (async != null) {
			// Hiding the loader here keeps onResume from restarting the cancelled load.
			layoutLoading.setVisibility(View.GONE);
			async.cancel(true);
			async = null;
		} else {
			rValue=super.onKeyDown(keyCode, event);
		}
		return rValue;
	}
}
