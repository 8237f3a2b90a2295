/*
 * Shows a paged list of businesses near either a chosen port or a point handed in by the previous
 * screen, filtered by service type and distance picked from three drop-down panels. onCreate reads
 * an optional shop list, three selection indices and an optional origin map from the intent. It
 * builds the type, distance and port option lists, then either shows the passed list or starts a
 * GetShopList fetch. A new drop-down choice restarts at page 1 through initGetShop, while pulling
 * for more calls onMore for the next page. Both paths hand the previous task to canelAsy first,
 * and onPostExecute appends the fetched rows to dataList and rebuilds the adapter. dataList and
 * the three indices are also packed into the bundle that toFavorite sends to the map screen.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortMsgDB;
import com.tordalix.ZHHX.air.PullDownView;
import com.tordalix.ZHHX.air.PullDownView.OnPullDownListener;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPullDownListener so PullDownView can call onMore for paging, and OnScrollListener
 * only to keep mBusy up to date.
 */
public class PortNav_2_2Activity extends M1Activity implements OnPullDownListener,OnScrollListener {
    /**
	 * 类型、距离、口岸选择
	 */
	private LinearLayout lin_spinner1,lin_spinner2,lin_spinner3,linear_spinner;
	private TextView text_spinner1,text_spinner2,text_spinner3;
	private ListView spinnerListView;
	private MySpinnerAdapter spinAdapter;
	/**
	 * Shop rows shown in listView. onCreate replaces it with the intent's list, initGetShop clears
	 * it for a new filter, and each page's rows are appended to it in onPostExecute.
	 */
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled once from the port database by getPortList. Rows whose portId is "2" are left out, so
	 * positions here do not match database order.
	 */
	private List<HashMap<String, String>> portList = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> typeList = new ArrayList<HashMap<String, String>>();
	private List<HashMap<String, String>> distanceList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set from the chosen port's "value" entry when a port row is tapped, and reset to 0 when
	 * busMap is present.
	 */
	private Integer spinnerChoise = 0;
	/**
	 * 服务类型列表下标
	 */
	private int typePosition = 0;
	/**
	 * 距离下标
	 */
	private int disPosition = 1;
	/**
	 * 口岸下标
	 */
	private int portPosition = 0;
	/**
	 * 地图外出数据
	 */
	private HashMap<String, String> busMap;
	/**
	 * 扩展
	 */
	private MyListAdapter adapter;
	/**
	 * Taken from PullDownView, which owns the list, rather than found by its own id.
	 */
	private ListView listView;
	/**
	 * 按钮选中
	 */
	private Integer btnChoise=0;
	/**
	 * Used both as the request's page size and to decide whether more pages exist. Any row count
	 * that is not a multiple of 10 hides the load-more footer.
	 */
	private static Integer PageSize = 10;                   //每页记录数
	/**
	 * 当前显示页
	 */
	private Integer pageIndex = 1;
	/**
	 * Placeholder passed to FileService.getBitmap for each row's image.
	 */
	private Bitmap defBitmap;
	/**
	 * 刷新组件
	 */
	 PullDownView mPullDownView;
	/**
	 * 是否滑动
	 */
	boolean mBusy = false;		//false:当前无滚动,true:当前正有滚动
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The option lists must be built before their labels are set further down, which index
		// them with typePosition, disPosition and portPosition.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_2_list);
		TextView text = (TextView) findViewById(R.id.text_title);
		text.setText("周边服务");
		((ImageView)findViewById(R.id.btn_title_favorite)).setImageResource(R.drawable.bus_icon_map);
		/**
		 * 获取上页传递信息
		 */
		dataList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("dataList");
		// When this map is present, the search centre is taken from it instead of from the
		// selected port, and the port header is disabled.
		busMap =((HashMap<String, String>) getIntent().getSerializableExtra("dataMap"));
		initDistance();
		initTypeList();
		getPortList();
		lin_spinner1 = (LinearLayout)findViewById(R.id.spinner_1);
		lin_spinner2 = (LinearLayout) findViewById(R.id.spinner_2);
		lin_spinner3 = (LinearLayout) findViewById(R.id.spinner_3);
		text_spinner1 = (TextView) findViewById(R.id.text_1);
		text_spinner2 = (TextView) findViewById(R.id.text_2);
		text_spinner3 = (TextView) findViewById(R.id.text_3);
		linear_spinner = (LinearLayout) findViewById(R.id.linear_spinner);
		// Tapping the dim area around an open panel closes it, sets all three arrows down and
		// resets btnChoise to 0, so the next header tap opens a panel again.
		linear_spinner.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				    text_spinner1.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.port_spinner_down, 0);
					text_spinner2.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.port_spinner_down, 0);
					text_spinner3.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.port_spinner_down, 0);
					linear_spinner.setVisibility(View.GONE);
				btnChoise=0;
			}
			
		});
		spinnerListView = (ListView) findViewById(R.id.list_spinner);
		spinnerListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's type tells which list the tapped row belongs to: 1 is ports, 2 is
				// service types, 3 is distances. Only the matching index and header label change.
				if (spinAdapter.getType() == 1) {
					portPosition = position;
					text_spinner1.setText(portList.get(position).get("name"));
					spinnerChoise = Integer.parseInt(portList.get(position).get("value"));
					text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.port_spinner_down, 0);
				} else if (spinAdapter.getType() == 2) {
					typePosition = position;
					text_spinner2.setText(typeList.get(position).get("name"));
					text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.port_spinner_down, 0);
				} else if (spinAdapter.getType() == 3) {
					disPosition = position;
					text_spinner3.setText(distanceList.get(position).get("name"));
					text_spinner3.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.port_spinner_down, 0);
				}
				// initGetShop runs after the index is updated, so the new request reads the new
				// selection and starts again at page 1.
				linear_spinner.setVisibility(View.GONE);
				initGetShop();
				btnChoise=0;
			}
			
		});
		/**
		 * 获取传递数据
		 */
		typePosition = getIntent().getIntExtra("type", 0);
		disPosition = getIntent().getIntExtra("dis", 1);
		portPosition = getIntent().getIntExtra("port", 0);
		
		/**
		 * 初始化默认图片
		 */
		Drawable drawable = getResources().getDrawable(R.drawable.port_default);
		// The drawable is cast to BitmapDrawable so its Bitmap can be passed as the image
		// placeholder.
		BitmapDrawable bitDrawable = (BitmapDrawable)drawable;
		defBitmap = bitDrawable.getBitmap();
		/**
		 * 扩展组件
		 */
		mPullDownView =  (PullDownView) findViewById(R.id.listView);
		listView = mPullDownView.getListView();
		listView.setDivider(null);
		
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	 Bundle bundle = new Bundle();
	     		 // The row position indexes dataList directly, and that row's map is passed to the
	     		 // detail screen under "dataMap".
	     		 bundle.putSerializable("dataMap", dataList.get(position));
	     		 Utils.startActivity(context, bundle, PortNav_2_2_Detail.class);
	        }
		});
		// Labels come from the restored indices. With busMap present, the port label is then
		// overwritten by busMap's name.
		text_spinner1.setText(portList.get(portPosition).get("name"));
		text_spinner2.setText(typeList.get(typePosition).get("name"));
		text_spinner3.setText(distanceList.get(disPosition).get("name"));
		if (busMap != null) {
			text_spinner1.setText(busMap.get("name"));
			// The port header becomes non-clickable and loses its arrow. spinnerChoise returns to
			// 0 because the centre now comes from busMap.
			lin_spinner1.setClickable(false);
			text_spinner1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			spinnerChoise = 0;
		}
		/**
		 * 向下刷新
		 */
		mPullDownView.setOnPullDownListener(this);
		// With no passed list, the first page is fetched from the server. A non-empty passed list
		// is shown as is, with no request.
		if (dataList == null) {
			dataList = new ArrayList<HashMap<String, String>>();
			initGetShop();
		} else {
  		  if(dataList.size() > 0){
  			adapter = new MyListAdapter(context);
  			listView.setAdapter(adapter);
  			mPullDownView.enableAutoFetchMore(true, 1);
  			mPullDownView.setShowFooter();   //设置显示底部
  			mPullDownView.setHideHeader(); //隐藏顶部
  			// A partial last page means no more data, so the footer is hidden. For example, 23
  			// rows leaves 3 over and hides it.
  			if(dataList.size()%PageSize!=0){
  				mPullDownView.setHideFooter();  //隐藏底部
  			}
  			
  			// pageIndex is still 1 here, so this scrolls to row 0. It is recomputed after the
  			// scroll by ceiling division: 20 rows gives (20+9)/10 = 2, so the next onMore asks for
  			// page 3.
  			listView.setSelection((pageIndex-1)*PageSize);   //显示具体行数的数据
  			pageIndex = (dataList.size() + PageSize - 1) / PageSize;
  			mPullDownView.notifyDidMore();
  		}
		}
	}
	/**
	 * 服务类型列表
	 */
	private void initTypeList(){
		// The list is built only when still empty, so it is filled once per activity.
		if (typeList.size() == 0) {
			typeList = PortSpinnerAdapter.initType();
		}
		
	}
	/**
	 * 距离列表
	 */
	private void initDistance(){
		if (distanceList.size() == 0) {
			distanceList = PortSpinnerAdapter.initDistance();
		}
	}
	/**
	 * 商家查询内部类
	 */
	private GetShopList getShopList;
	/**
	 * 开始异步后台加载商家列表
	 */
	void initGetShop(){
		// Clearing the list and resetting the page first makes the new request fetch page 1 and
		// replace, rather than extend, the old results.
		dataList.clear();
		pageIndex=1; //重置数据加载页数
		// The previous task goes to canelAsy before being replaced, so only the newest request
		// owns the progress dialog and list updates.
		com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);
		getShopList = new GetShopList();
		// When sysApplication.isAndroid3() is true, the task runs on the application's limited
		// executor; otherwise it uses the default execute.
		if(sysApplication.isAndroid3()){
			getShopList.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		}else{
			getShopList.execute("");
		}
	}
	/**
	 * 初始化口岸
	 */
	private void getPortList(){
		PortMsgDB portDB = new PortMsgDB(context);
		Cursor cursor = portDB.selectPort();
		// Each row becomes a map holding the port's text fields and its ID under "portId".
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("NearTraffic", cursor.getString(cursor.getColumnIndex("NearTraffic")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("PortDesc", cursor.getString(cursor.getColumnIndex("PortDesc")));
				map.put("Address", cursor.getString(cursor.getColumnIndex("Address")));
				map.put("Tel", cursor.getString(cursor.getColumnIndex("Tel")));
				map.put("portId", cursor.getString(cursor.getColumnIndex("ID")));
				/**
				 * 设置查询坐标点
				 */
				if (map.get("name").equals("拱北口岸")) {
					map.put("x", "22.216003");
					map.put("y", "113.554001");
					map.put("value", "2");
				}else if (map.get("name").equals("横琴口岸")) {
					map.put("x", "22.138093");
					map.put("y", "113.548012");
					map.put("value", "11");
				}else if (map.get("name").equals("湾仔口岸")) {
					map.put("x", "22.194502");
					map.put("y", "113.534656");
					map.put("value", "9");
				}else if (map.get("name").equals("九洲港")) {
					map.put("x", "22.239847");
					map.put("y", "113.593679");
					map.put("value", "4");
				}
				/**跳过ID为2的口岸**/
				if (!map.get("portId").equals("2")) {
					portList.add(map);
				}
				cursor.moveToNext();
			}
		}
		// The cursor and the database helper are both closed once the rows have been copied into
		// portList.
		cursor.close();
		portDB.close();
	}
	/**
	 * 切换地图
	 */
	public void toFavorite(View v){
		// The map screen receives the current rows, the three selection indices and busMap when
		// present. Afterwards popActivity is called on ScreenManager.
		Bundle bundle = new Bundle();
		bundle.putSerializable("dataList", (Serializable) dataList);
		bundle.putInt("type", typePosition);
		bundle.putInt("dis", disPosition);
		bundle.putInt("port", portPosition);
		if (busMap != null) {
			bundle.putSerializable("dataMap",busMap);
		}
		Utils.startActivity(context, bundle, PortNav_2_2_mapActivity.class);
		ScreenManager.getScreenManager().popActivity();
	}
	/**
	 * 按钮点击
	 */
	public void menuClick(View v){
		// btnChoise holds which panel is open (0 none, 1 port, 2 type, 3 distance). Tapping the
		// open header closes it. Tapping another header gives the shared spinnerListView a new
		// adapter of that type and flips the arrows.
		switch(v.getId()){
		case R.id.spinner_1://选择口岸
			if (btnChoise!=1) {
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.port_spinner_up, 0);
				spinAdapter = new MySpinnerAdapter(context, portList, 1);
				linear_spinner.setVisibility(View.VISIBLE);
				// Gravity aligns the panel under its header: left for ports, centre for types and
				// right for distance.
				linear_spinner.setGravity(Gravity.LEFT);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise=1;
			} else {
				linear_spinner.setVisibility(View.GONE);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.port_spinner_down, 0);
				btnChoise=0;
			}
			break;
		case R.id.spinner_2:
			if (btnChoise!=2) {
				spinAdapter = new MySpinnerAdapter(context, typeList, 2);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.CENTER_HORIZONTAL);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.port_spinner_up, 0);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise=2;
			} else {
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise = 0;
			}
			break;
		case R.id.spinner_3:
			if (btnChoise!=3) {
				spinAdapter = new MySpinnerAdapter(context, distanceList, 3);
				text_spinner1.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				text_spinner2.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_up, 0);
				linear_spinner.setVisibility(View.VISIBLE);
				linear_spinner.setGravity(Gravity.RIGHT);
				spinnerListView.setAdapter(spinAdapter);
				btnChoise=3;
			} else {
				text_spinner3.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.port_spinner_down, 0);
				linear_spinner.setVisibility(View.GONE);
				btnChoise = 0;
			}
			break;
		}
	}
	/**
	 * 滑动控制
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	/**
	 * 滑动状态变化
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// mBusy is true while the user drags or the list flings, and false once scrolling stops.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			mBusy = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			mBusy = true;
			break;
		}
	}
	/**
	 * 显示数据
	 */
	public void setViewByWrapper(HashMap<String, String> map,
			MyWrapper wrapper) {
		// An Addr holding the text "null" is shown as the placeholder text instead.
		wrapper.textName.setText(map.get("Name"));
		wrapper.textAddr.setText(map.get("Addr").equals("null") ? "暂无"
				: map.get("Addr"));
		// The image is loaded from the row's Pics value into the row's ImageView, with defBitmap
		// as the fallback.
		FileService.getBitmap(map.get("Pics"), wrapper.imgView, defBitmap, 0);
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onMore() {
		// pageIndex is raised before the task starts, so doInBackground sends the next PageNum.
		// dataList is not cleared, so the new rows are appended.
		pageIndex++;
		com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);
		getShopList = new GetShopList();
		if(sysApplication.isAndroid3()){
			getShopList.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),"");
		}else{
			getShopList.execute("");
		}
	}
	/**
	 * 商家列表请求
	 *
	 */
	private class GetShopList extends AsyncTask<String,String,String>{
		/**
		 * Rows are collected here off the UI thread and only added to dataList in onPostExecute,
		 * so the background thread never touches the list the adapter reads.
		 */
		private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		@Override
		protected String doInBackground(String... params) {
			// yes becomes true only after rows are parsed. The method returns null on success, the
			// server's Message when it reports no success, and "error" on any exception.
			boolean yes = false;
			String methodName = "GetTcrpCorpInfo";
			String msg = "error";
			HashMap<String, String> clientConfigure=new HashMap<String, String>();
        /**
         * 服务器参数
         */
        clientConfigure.put("PosNO", Utils.PosNO);
        clientConfigure.put("Verifycode", Utils.Verifycode);
        /**
         * 服务类型
         */
        clientConfigure.put("Type", typeList.get(typePosition).get("value"));
        /**
         * 区域
         */
        clientConfigure.put("Area", "0");
        // The entry named x holds latitude and y holds longitude, so y is sent as lngX and x as
        // latY. The same mapping applies to port maps.
        if (busMap != null) {
        	clientConfigure.put("lngX",busMap.get("y"));
            clientConfigure.put("latY",busMap.get("x"));
		}else{
            clientConfigure.put("lngX", portList.get(portPosition).get("y"));
            clientConfigure.put("latY",portList.get(portPosition).get("x"));
		}
        /**
         * 距离
         */
        clientConfigure.put("Distance", distanceList.get(disPosition).get("value"));
        clientConfigure.put("IsPage", "1");
  	    // For example, the third page sends PageNum "3" with PageSize "10".
  	    clientConfigure.put("PageNum",""+pageIndex);
  	    clientConfigure.put("PageSize",""+PageSize);
  	    
  	    Log.e("param", clientConfigure.toString());
  	    try {
  	    	String strResult =WebServiceUtil.webServiceRequestTemplate(context,methodName,clientConfigure,"商家列表");
  	    	Log.e("1111111", strResult);
  	 	    JSONObject object = new JSONObject(strResult);
  	 	    // The result sits two "Response" levels deep, under "Result".
  	 	    object = object.getJSONObject("Response");
  	 	    object = object.getJSONObject("Response");
  	 	    object = object.getJSONObject("Result");
  	 	    // Success is recognised by the Message text containing the success word. Any other
  	 	    // message is returned so it can be shown to the user.
  	 	    if (object.getString("Message").indexOf("成功")!=-1) {
  	 	    	try {
				JSONArray objects = object.getJSONObject("TcrpCorps").getJSONArray("TcrpCorp");
				for (int i = 0; i < objects.length(); i++) {
					JSONObject jsonObject=(JSONObject) objects.get(i);
	             	 HashMap<String, String> hashMap = new HashMap<String, String>();
	               	 hashMap.put("Addr",jsonObject.getString("Addr"));  
	               	 hashMap.put("Desc", jsonObject.getString("Desc"));
	               	 hashMap.put("Id", jsonObject.getString("Id"));
	               	 hashMap.put("Name", jsonObject.getString("Name")); 
	               	 hashMap.put("Pics", jsonObject.getString("Pics"));
	               	 hashMap.put("Tel",jsonObject.getString("Tel"));
	               	 // Latitude and Longitude are stored as x and y, the same keys the port maps
	               	 // use.
	               	 hashMap.put("x", jsonObject.getString("Latitude"));
	               	 hashMap.put("y", jsonObject.getString("Longitude"));
	               	 hashMap.put("Pics", jsonObject.getString("Pics"));
					rows.add(hashMap);
				}
				yes=true;
  	 	    	} catch (JSONException e) {
					// 只有一条记录时返回的是对象而非数组
					JSONObject jsonObject = object.getJSONObject("TcrpCorps").getJSONObject("TcrpCorp");
          	 		HashMap<String, String> hashMap = new HashMap<String, String>();
            		hashMap.put("Addr",jsonObject.getString("Addr"));  
            		hashMap.put("Desc", jsonObject.getString("Desc"));
            		hashMap.put("Id", jsonObject.getString("Id"));
            		hashMap.put("Name", jsonObject.getString("Name")); 
            		hashMap.put("Pics", jsonObject.getString("Pics"));
            		hashMap.put("Tel",jsonObject.getString("Tel"));
            		hashMap.put("x", jsonObject.getString("Latitude"));
            		hashMap.put("y", jsonObject.getString("Longitude"));
            		hashMap.put("Pics", jsonObject.getString("Pics"));
            		rows.add(hashMap);
            		yes=true;
				}
  	 	    	
			} else {
				msg = object.getString("Message");
			}
        }  catch (Exception e) {
                e.printStackTrace();
        	}
		return yes ? null : msg;
		}
		@Override
		protected void onPreExecute() {
			// showDialog(0) creates the progress dialog through onCreateDialog, and
			// removeDialog(0) in onPostExecute discards it.
			showDialog(0);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			removeDialog(0);
			// Rows are appended before any message is shown. On failure rows may be empty, so the
			// list simply stays as it was.
			dataList.addAll(rows);
			/**
			 * 显示返回结果信息
			 */
			if("error".equals(result)){
				AirUtils.showBuilder(context, "网络异常，请稍后再试", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AirUtils.alertDialog.dismiss();
					}
				}, "确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AirUtils.alertDialog.dismiss();
					}
				}, "取消");
			}else if(result!=null){
				AirUtils.showBuilder(context, result, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AirUtils.alertDialog.dismiss();
					}
				}, "确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AirUtils.alertDialog.dismiss();
					}
				}, "取消");
			}
			// A new adapter is attached after each page, and it reads the updated dataList size.
			adapter = new MyListAdapter(context);
			listView.setAdapter(adapter);
			mPullDownView.enableAutoFetchMore(true, 1);
			mPullDownView.setShowFooter();   //设置显示底部
			mPullDownView.setHideHeader(); //隐藏顶部
			// The footer stays only when the last page came back full and without error. For
			// example, 20 rows after page 2 keeps it, while 25 rows, 0 rows or an error message
			// hides it.
			if(dataList.size()%PageSize!=0 || dataList.size()==0 || result!=null){
				mPullDownView.setHideFooter();  //隐藏底部
			}
			
			// Scrolls to the first row of the page just loaded. For example, page 3 selects row
			// 20.
			listView.setSelection((pageIndex-1)*PageSize);   //显示具体行数的数据
			mPullDownView.notifyDidMore();
			super.onPostExecute(result);
		}
		
	}
	/**********************************
	 * 返回前操作
	 **********************************/
	@Override
	public boolean back(View view) {
		// Cancelling the running fetch before leaving stops it from updating this screen after it
		// closes.
		com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);
		return super.back(view);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Dialog 0 is the loading dialog. It is not cancelable by default, so Back is handled
			// in the key listener.
			ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("正在加载请稍后。。。");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back hands the task to canelAsy and cancels the dialog, which also fires the
                    // cancel listener below. Returning true consumes every key while the dialog is
                    // shown.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                    	com.tordalix.ZHHX.utils.Utils.canelAsy(getShopList);
                        dialog.cancel();
                    }
                    return true;
                }
            });
            progress.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                	// Cancelling the dialog by any route also cancels the fetch with interruption
                	// allowed.
                	if(getShopList != null){
                		getShopList.cancel(true);	
                	}
                }
            });
            dialog = progress;
            break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back cancels any running fetch before the normal key handling continues.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if(getShopList != null){
				 getShopList.cancel(true);
			 }
      	 }
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// The task is cancelled before the lists are set to null.
		if(getShopList != null){
			getShopList.cancel(true);
		}
		portList = null;
		dataList = null;
		typeList = null;
		distanceList = null;
		super.onDestroy();
	}
	/**
	 * 扩展
	 *
	 */
	private class MyListAdapter extends BaseAdapter {
		/**
		 * Stored by setCurrentIndex and returned by getCurrentIndex.
		 */
		int currentIndex = -1;
		private Context mContext;
		public MyListAdapter(Context activity){
			this.mContext = activity;
		}
		/**
		 * Reads dataList live, so the count follows rows added after the adapter was created.
		 */
		public int getCount() {
			return dataList.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public void setCurrentIndex(int index) {
			this.currentIndex = index;
		}
		public int getCurrentIndex() {
			return this.currentIndex;
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			MyWrapper wrapper = null;
			if (contentView == null) {
				contentView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.port_2_2_item, parent, false);
				wrapper = new MyWrapper();
				wrapper.imgView = ((ImageView) contentView
						.findViewById(R.id.img));
				wrapper.textName = ((TextView) contentView
						.findViewById(R.id.text_name));
				wrapper.textAddr = ((TextView) contentView
						.findViewById(R.id.text_addr));
				contentView.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) contentView.getTag();
			}
			// The size guard skips binding when the list is empty.
			if (dataList.size() > 0) {
			    HashMap<String, String> map = dataList.get(position);
			    setViewByWrapper(map,wrapper);
			}
			return contentView;
		}
	}
	/**
	 * Holds the three child views of one shop row, so a recycled row can be rebound without
	 * looking them up again.
	 */
	private class MyWrapper{
		ImageView imgView;
		TextView textName;
		TextView textAddr;
	}
	/**
	 * spinner适配器
	 *
	 */
	private class MySpinnerAdapter extends BaseAdapter {
		private Context mContext;
		private List<HashMap<String, String>> spinnerList;
		private int type;
		
		public MySpinnerAdapter(Context activity,List<HashMap<String, String>> list,int type){
			this.mContext = activity;
			spinnerList = list;
			this.type = type;
		}
		public int getType(){
			return type;
		}
		public int getCount() {
			return spinnerList.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public void setCurrentIndex(int index) {
		}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Uses the same inflate-once, tag-and-reuse pattern as MyListAdapter, holding a single
			// TextView.
			SpinnerAdapter wrapper = null;
			if (contentView == null) {
				contentView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.port_spinner_item, parent, false);
				wrapper = new SpinnerAdapter();
				wrapper.txt1 = ((TextView) contentView
						.findViewById(R.id.tv1));
				contentView.setTag(wrapper);
			} else {
				wrapper = (SpinnerAdapter) contentView.getTag();
			}
			if (spinnerList.size() > 0) {
			    HashMap<String, String> map = spinnerList.get(position);
			    wrapper.txt1.setText(map.get("name"));
			}
			return contentView;
		}
	}
	/**
	 * Holder for the one TextView in a drop-down row.
	 */
	private class SpinnerAdapter{
		TextView txt1;
	}
	
}
