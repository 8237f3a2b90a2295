/*
 * Plans a bus route within the fixed search city between a start place and an end place. One end
 * is normally a place from the port drop-down or the intent, and the other is typed, tapped on the
 * map or taken from the current location. Pressing btn_1 runs startSearchResult, which resolves
 * the start point and calls endSearchResult; that resolves the end point and calls
 * searchRouteResult. Either step may detour through an asynchronous POI search, and the item the
 * user picks from its dialog re-enters the chain. The bus route callback stores the result on
 * sysApplication and opens a detail screen, while diaozhuanClick swaps the two ends and rewires
 * which field uses the port list.
 */
package com.tordalix.ZHHX.PortNavigation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.Bus.line.BusLinePlanDetail;
import com.tordalix.ZHHX.Bus.line.BusLinePlanDetail1;
import com.tordalix.ZHHX.Bus.line.RouteSearchPoiDialog;
import com.tordalix.ZHHX.M2Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the map tap, marker, info-window, POI search and route search listener, so
 * every callback lands in this one object and works on its shared fields.
 */
public class PortLineActivity extends M2Activity implements AMap.OnMarkerClickListener,
	AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,PoiSearch.OnPoiSearchListener,RouteSearch.OnRouteSearchListener{

	/**
	 * Field that port-list picks are written into; it starts as the end field, and diaozhuanClick
	 * points it at whichever field currently holds the port.
	 */
	private TextView textView;
	private LinearLayout linearSpinner;// 用户选择框
	private ListView spinnerList;// 用户选择框
	/**
	 * Place passed in the intent or picked from the port list, read by its name, x and y keys;
	 * endSearchResult uses its coordinates only while its name equals the end text.
	 */
	private HashMap<String, String> dataMap;
	/**
	 * Optional start place from the intent with the same keys; startSearchResult uses its
	 * coordinates only while its name still equals the start text.
	 */
	private HashMap<String, String> startMap;
	private EditText startTextView;
	private EditText endTextView;
	/**
	 * Decide whether the next map tap places a start or an end marker; each icon listener sets
	 * exactly one of them true before registering the map listeners.
	 */
	private boolean isClickStart = false; // 标识是否设置起始点
	private boolean isClickTarget = false; // 标识是否设置终点
	
	/**
	 * Kept so onInfoWindowClick can tell which marker's window was tapped.
	 */
	private Marker startMk; // 起点标识
	private Marker targetMk; // 终点标识
	
	private ProgressDialog progDialog;// 搜索时进度条
	/**
	 * Kept so onPoiSearched can tell, by comparing a result's query with these, whether it belongs
	 * to the start or the end step.
	 */
	private PoiSearch.Query startSearchQuery;// 第一个tab的起点Poi查询条件
	private PoiSearch.Query endSearchQuery;// 第一个tab的终点Poi查询条件
	private BusRouteResult routeResult;
	private RouteSearch routeSearch;// 路径规划的对象
	public static final int ROUTE_START_SEARCH = 2000;
	public static final int ROUTE_END_SEARCH = 2001;
	public static final int ROUTE_SEARCH_RESULT = 2002;
	public static final int ROUTE_SEARCH_ERROR = 2004;
	/**
	 * Resolved coordinates for each end, filled by a confirmed map tap, the first location fix, a
	 * passed place or a picked POI, and swapped by diaozhuanClick.
	 */
	private LatLonPoint startPoint=null;
	private LatLonPoint endPoint=null;
	private List<HashMap<String, String>> portList;
	private String strStart;//起点
	private String strEnd;//终点
	//0为出发地到码头，1为码头到终点
	private int status=0;
	LinearLayout linear1;
	ImageView startImageButton;
	ImageView endImageButton;
	ImageView rb1;
	ImageView rb2;
	ImageView rb3;
	/**
	 * Set in onCreate when only the end is known, so the first location fix becomes the start and
	 * clears it.
	 */
	boolean isFirst = false;
	List<HashMap> dataList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_line);
		islocation=false;
			mapView = (MapView) findViewById(R.id.map);
			mapView.onCreate(savedInstanceState);// 此方法必须调用
			((TextView) findViewById(R.id.text_title)).setText("路线规划");
			dataMap=(HashMap<String, String>) getIntent().getSerializableExtra("dataMap");
			startMap=(HashMap<String, String>) getIntent().getSerializableExtra("startMap");
			startTextView = (EditText) findViewById(R.id.startTextView);			
			endTextView = (EditText) findViewById(R.id.endTextView);
			//点击终点输入框输入地址
			endTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						linearSpinner.setVisibility(LinearLayout.VISIBLE);
					}
						
				}
			});
			// The same list instance backs the adapter and the item-click lookup, so adapter
			// positions and list indexes stay aligned after the removal below.
			portList = com.tordalix.ZHHX.utils.Utils.getPortList(context);
			linear1=(LinearLayout) findViewById(R.id.linear1);
			// Drops the entry at index 1 before the list reaches the adapter; the list needs at
			// least two entries or remove throws IndexOutOfBoundsException.
			portList.remove(1);
			
			startImageButton = (ImageView) findViewById(R.id.imagebtn_roadsearch_startoption);
			rb1 = (ImageView) findViewById(R.id.rb1);
			rb2 = (ImageView) findViewById(R.id.rb2);
			rb3 = (ImageView) findViewById(R.id.rb3);
			endImageButton = (ImageView) findViewById(R.id.imagebtn_roadsearch_goalsoption);

			// 点击图标选择起点
			startImageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showToast("在地图上点击您的起点");
					// Arms map picking for the start; onMapClick places the marker and
					// onInfoWindowClick confirms it.
					isClickStart = true;
					isClickTarget = false;
					registerListener();
				}
			});

			
			linearSpinner = (LinearLayout) findViewById(R.id.linear_spinner);
			linearSpinner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					linearSpinner.setVisibility(LinearLayout.GONE);
				}
			});
			spinnerList = (ListView) findViewById(R.id.list_spinner);
			spinnerList.setAdapter(new MySpinnerAdapter(context, portList,
					1));
			textView = endTextView;
			spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads the map from portList rather than the adapter, whose getItem returns
					// only the position, and writes its name into whichever field textView points
					// at.
					dataMap = portList.get(position);
					textView.setText(dataMap.get("name"));
					linearSpinner.setVisibility(LinearLayout.GONE);
				}

			});
			// Without a place handed over, the first remaining port is the end point, so the branch
			// below runs and isFirst depends only on whether a startMap was passed in.
			if (dataMap == null) dataMap = portList.get(0);
			// 点击图标选择终点	
			endImageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					if(linearSpinner.getVisibility()==LinearLayout.GONE){
						linearSpinner.setVisibility(LinearLayout.VISIBLE);
					}else{
						linearSpinner.setVisibility(LinearLayout.GONE);
					}					
				}
			});
		
			if (dataMap != null) {
				endTextView.setText(dataMap.get("name"));
				isFirst=true;
			}
			// Runs after the dataMap check, so a passed start place cancels waiting for the
			// location fix.
			if (startMap!=null){
				startTextView.setText(startMap.get("name"));
				isFirst=false;
			}
	}
	//选择不同的路线时调用的方法
	public void changCheckClick(View view){
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		aMap.getUiSettings().setZoomControlsEnabled(true);
	}

	/**
	 * 初始化地图
	 */
	private void setUpMapIfNeeded() {
		// Runs on every onResume but builds the map objects only once (M2Activity may have set aMap).
		if (routeSearch == null) {
			aMap = mapView.getMap();
			if (aMap != null) {
				routeSearch = new RouteSearch(this);// 建立路径规划的对象，只需要建立1次就可以了
				routeSearch.setRouteSearchListener(this);// 设置监听
				setUpMap();
			}
		}
	}
	/**
	 * 显示提示
	 * @param showString
	 */
	public void showToast(String showString) {
		Toast.makeText(getApplicationContext(), showString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 注册监听
	 * */
	private void registerListener() {
		// Map taps are only handled between an icon press and the confirming info-window tap.
		aMap.setOnMapClickListener(this);// 对amap添加监听
		aMap.setOnMarkerClickListener(this);// 对amap添加监听
		aMap.setOnInfoWindowClickListener(this);// 对amap添加监听
		aMap.setInfoWindowAdapter(this);// 对amap设置自定义面板
	}

	/**
	 * 取消注册监听
	 * */
	private void releaseListener() {
		aMap.setOnMapClickListener(null);
		aMap.setOnMarkerClickListener(null);
		aMap.setOnInfoWindowClickListener(null);
		aMap.setInfoWindowAdapter(null);
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Clears every overlay, so no marker stays on the map after a choice.
		aMap.clear();
		if (startMk != null && startMk.equals(marker)) {
			// startSearchResult checks for this exact label, together with a non-null startPoint,
			// to skip the POI search.
			startTextView.setText("地图上的点");
			startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
			startMk.hideInfoWindow();
			startMk.remove();
		}else if(targetMk != null && targetMk.equals(marker)){
			Toast.makeText(context, "info", Toast.LENGTH_SHORT);
			// endSearchResult accepts this label with a non-null endPoint as an end that needs no
			// search.
			endTextView.setText("地图上的点");
			endPoint = AMapUtil.convertToLatLonPoint(targetMk.getPosition());
			targetMk.hideInfoWindow();
			targetMk.remove();
		}
		// Map taps stop placing markers until an icon is pressed again.
		releaseListener();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker handling in place, so the tapped marker
		// shows its info window.
		return false;
	}

	@Override
	public void onMapClick(LatLng latng) {
		// Clearing first means only the latest tap's marker exists; a second tap replaces the
		// first.
		aMap.clear();
		if (isClickStart) {
			// Anchor (0.5, 1.0) puts the bottom centre of the icon on the tapped point; the title
			// is the info-window text the user taps to confirm.
			startMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.bus_point))
					.position(latng).title("点击选择为起点"));
			startMk.showInfoWindow();
		}else if (isClickTarget) {
			Toast.makeText(context, "zhongdian", Toast.LENGTH_SHORT);
			targetMk = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.bus_point))
					.position(latng).title("点击选择为目的地"));
			targetMk.showInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both adapter methods leaves the SDK's default info window, which
		// shows the marker title.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	/**
	 * Lets the camera jump to the first fix only, so later fixes don't pull the view away from
	 * where the user has panned.
	 */
	boolean first =true;
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null) {
			mListener.onLocationChanged(aLocation);
			if(first){
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aLocation.getLatitude(),aLocation.getLongitude()), 14));//首次定位时放大
			}
			first=false;
		}
		super.onLocationChanged(aLocation);
		// Only acts while isFirst is set, so the first fix becomes the start and later fixes leave
		// startPoint alone; the label written here is one startSearchResult accepts without
		// searching.
		if(dataMap!=null&&isFirst){
			startPoint=new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
			startTextView.setText("我的位置");
			isFirst=false;
		}
	}
/**
 * 确定起点后继续确定终点
 */
	public void startSearchResult() {	
		strStart = startTextView.getText().toString().trim();	
		// Map and location starts already carry coordinates, so the chain goes straight to the end
		// step.
		if(startPoint!=null&&(strStart.equals("地图上的点")||strStart.equals("我的位置"))){
			endSearchResult();
		}else if(startMap!=null&&startMap.get("name").equals(strStart)){
			// The passed start's x becomes the first LatLonPoint argument and y the second, the
			// same order endSearchResult uses for dataMap.
			startPoint = new LatLonPoint(Double.parseDouble(startMap.get("x")),
					Double.parseDouble(startMap.get("y")));	
			endSearchResult();
		}else{
			// Otherwise the typed text is searched as a POI in the fixed city, 20 results on the
			// first page; onPoiSearched continues to endSearchResult only after the user picks an
			// item.
			startSearchQuery = new PoiSearch.Query(strStart, "", "珠海");
			startSearchQuery.setPageNum(0);// 第一页
			startSearchQuery.setPageSize(20);// 设置每页最多返回多少条结果
			PoiSearch poiSearch = new PoiSearch(context, startSearchQuery);
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			poiSearch.searchPOIAsyn();// 开始搜索
		}		
	}

	public void endSearchResult() {
		strEnd = endTextView.getText().toString().trim();
		// Unlike the start step, only the map label counts here, so any other text either matches
		// dataMap or goes to the POI search.
		if(endPoint!=null&&strEnd.equals("地图上的点")){	
			searchRouteResult(startPoint, endPoint);// 终点站路线事件
		}else if(dataMap!=null&&dataMap.get("name").equals(strEnd)){
			endPoint=new LatLonPoint(Double.parseDouble(dataMap.get("x")),Double.parseDouble(dataMap.get("y")));
			searchRouteResult(startPoint, endPoint);// 终点站路线事件
		}else{
			endSearchQuery = new PoiSearch.Query(strEnd, "", "珠海");
			endSearchQuery.setPageNum(0);// 第一页
			endSearchQuery.setPageSize(20);// 设置每页最多返回多少条结果
			PoiSearch poiSearch = new PoiSearch(context, endSearchQuery);
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			poiSearch.searchPOIAsyn();// 开始搜索
		}
	}
	
	int route=0;
	/**
	 * route is the bus mode passed to the query; it starts at 0 and also picks which detail screen
	 * onBusRouteSearched opens.
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
				route, "珠海", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
		routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
	}
	
	/**
	 * No POI detail lookups are issued here, so this callback stays empty.
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A failure code, a null result or an empty page all end in the same no-line toast.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) {// 搜索poi的结果
					// Both searches share this listener, so equality with the stored queries
					// decides which end a result belongs to.
					if (result.getQuery().equals(startSearchQuery)) {
						
						List<PoiItem> poiItems = result.getPois();
						RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
								context, poiItems);
						dialog.setTitle("您要找的起点是:");
						dialog.show();
						dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							public void onListItemClick(
									RouteSearchPoiDialog dialog,
									PoiItem startpoiItem) {
								// The field keeps the typed text while strStart takes the picked
								// title, so pressing btn_1 again searches the typed text again.
								startTextView.setText(strStart);
								//发车地经纬度
								startPoint = startpoiItem.getLatLonPoint();
								strStart = startpoiItem.getTitle();							
								endSearchResult();								
							}
						});						
					} else if (result.getQuery().equals(endSearchQuery)) {
						List<PoiItem> poiItems = result.getPois();
						RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
								context, poiItems);
						dialog.setTitle("您要找的终点是:");
						dialog.show();
						dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							public void onListItemClick(RouteSearchPoiDialog dialog,PoiItem endpoiItem) {
								endTextView.setText(strEnd);
								//终点站
								endPoint = endpoiItem.getLatLonPoint();
								strEnd = endpoiItem.getTitle();								
								// Picking an end item finishes the chain with the startPoint
								// resolved earlier.
								searchRouteResult(startPoint, endPoint);//终点站路线事件	
						}});
					}
			} else {
				Toast.makeText(context,R.string.log_no_line,
								Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context,R.string.log_no_line,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if(result.getPaths().size()>0){
			// The whole result is stored on sysApplication before the detail screen starts rather
			// than being passed in the start call.
			sysApplication.setRouteList(result);				
				// With route at 0, BusLinePlanDetail opens; any other mode opens
				// BusLinePlanDetail1.
				if(route==0){
				com.tordalix.ZHHX.utils.Utils.startActivity(context, BusLinePlanDetail.class);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				com.tordalix.ZHHX.utils.Utils.startActivity(context, BusLinePlanDetail1.class);
			}}else{
				Toast.makeText(context,R.string.log_no_line,Toast.LENGTH_SHORT).show();		
			}
		}else{
			Toast.makeText(context,R.string.log_no_line,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = null;
		switch (id) {
		// Builds a progress dialog that outside touches cannot cancel; the key listener returns
		// true for every key, so only back has an effect, and it cancels the dialog.
		case 98:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在搜索，请稍候...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
					}
					return true;
				}
			});
			return progressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}
	@Override
	public void back(View v) {
		super.back(v);
	}
	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			// Both texts are read here only to check they are non-empty, start before end, so an
			// empty start wins the toast; startSearchResult reads them again itself.
			strStart = startTextView.getText().toString().trim();
			strEnd = endTextView.getText().toString().trim();
			if(strStart!=null&&strStart.length()!=0){
				if(strEnd!=null&&strEnd.length()!=0){
					startSearchResult();
				}else{
					Toast.makeText(context, "请选择终点", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "请选择起点", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Lists the name value of each map in the port list.
	 */
	private class MySpinnerAdapter extends BaseAdapter {
		private Context mContext;
		private List<HashMap<String, String>> spinnerList;
		/**
		 * Stored and exposed through the getter and setter only; getView ignores it.
		 */
		private int type;

		public MySpinnerAdapter(Context context,
				List<HashMap<String, String>> spinnerList, int type) {
			mContext = context;
			this.spinnerList = spinnerList;
			this.type = type;

		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is given and caches its TextView in the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				LayoutInflater mInflater = ((Activity) mContext)
						.getLayoutInflater();
				convertView = mInflater.inflate(R.layout.port_spinner_item,
						parent, false);
				holder = new ViewHolder();
				holder.txt1 = (TextView) convertView.findViewById(R.id.tv1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (spinnerList.size() > 0) {
				HashMap<String, String> map = spinnerList.get(position);
				holder.txt1.setText(map.get("name"));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txt1;
		}
	}
	public void diaozhuanClick(View v){
		// Both texts and both points are read before either is written, so the ends trade places
		// cleanly.
		String start=startTextView.getText().toString();
		String end=endTextView.getText().toString();
		LatLonPoint start1=startPoint;
		LatLonPoint end1=endPoint;
		startTextView.setText(end);
		endTextView.setText(start);
		startPoint=end1;
		endPoint=start1;
		// Status 0 means the port sat in the end field; after the swap it sits in the start field,
		// so the start field and start icon open the port list, the end icon arms map picking and
		// status becomes 1, while the else branch restores the first wiring.
		if(status==0){
		textView = startTextView;
			startTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {					
					linearSpinner.setVisibility(LinearLayout.VISIBLE);	
				}
			});
			endTextView.setOnClickListener(null);
			endImageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showToast("在地图上点击您的终点");
					isClickStart = false;
					isClickTarget = true;
					registerListener();
				}
			});
			
			startImageButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					
					if(linearSpinner.getVisibility()==LinearLayout.GONE){
						
						linearSpinner.setVisibility(LinearLayout.VISIBLE);
					}else{
						linearSpinner.setVisibility(LinearLayout.GONE);
					}					
				}
			});
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) linear1.getLayoutParams();
			// Layout weight of linear1 is 0.18 while status is 1 and 0.28 after switching back to
			// 0.
			lp.weight=(float) 0.18;
			linear1.setLayoutParams(lp);
			status=1;
		}else{
			endTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				linearSpinner.setVisibility(LinearLayout.VISIBLE);					
				}
			});	
			startTextView.setOnClickListener(null);
			textView = endTextView;
			startImageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showToast("在地图上点击您的起点");
					isClickStart = true;
					isClickTarget = false;
					registerListener();
				}
			});
			endImageButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					if(linearSpinner.getVisibility()==LinearLayout.GONE){
						linearSpinner.setVisibility(LinearLayout.VISIBLE);
					}else{
						linearSpinner.setVisibility(LinearLayout.GONE);
					}					
				}
			});
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) linear1.getLayoutParams();
			lp.weight=(float) 0.28;
			linear1.setLayoutParams(lp);
			status=0;
		}
		
	}
	/**
	 * Required by the route search listener; only bus searches are issued here, so walk and drive
	 * results need no handling.
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		
	}
}
