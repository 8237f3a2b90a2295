/*
 * Shows an AMap map with the user's location, asks a web service for nearby taxis, and lets the
 * user phone either a fixed number or a chosen taxi's driver. menuClick starts GetTaxiList, which
 * clears and refills the shared taxiList and markerList. Each marker's title is its row index in
 * taxiList, so the info-window adapter, the list adapter and the call dialogs all read the same
 * row. Both the list item click and the info-window click open the same two-choice dialog, which
 * writes a TaxiCallHistoryTb row before starting the call. onResume also pulses an animation while
 * an order bean is held and, when the application flags an instant send, assembles an order
 * request map.
 */
package com.tordalix.ZHHX.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.taxi.bean.InstantOrderBean;
import com.tordalix.ZHHX.taxi.db.InstantOrderTB;
import com.tordalix.ZHHX.taxi.db.TaxiCallHistoryTb;
import com.tordalix.ZHHX.taxi.passenger.history.PassengerHistoryListActivity;
import com.tordalix.ZHHX.taxi.passenger.instant.PassengerInstantSuccessActivity;
import com.tordalix.ZHHX.taxi.ui.MyProgressDialog;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends TaxiM2Activity {
	LinearLayout line1;
	LinearLayout lineList;
	LinearLayout lineCallAndHistory;
	LinearLayout lineMap;
	/**
	 * Rows from the last search, keyed carId, gpstime, carPhone, direction, x (longitude), y
	 * (latitude) and spaceToMe. A row's index is also the title of its marker, so rows and markers
	 * must be cleared and refilled together.
	 */
	private List<HashMap<String, String>> taxiList = new ArrayList<HashMap<String, String>>();
	ListView listView;
	LinearLayout tabLine;
	ImageView btnClose;
	MyListAdapter adapter;
	BitmapDescriptor bitMark;
	AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.4f, 1.0f);
	/**
	 * Emptied in menuClick before each search, so old markers never point at rows of a new
	 * taxiList.
	 */
	private List<Marker> markerList = new ArrayList<Marker>();// 存储一次查询的所有地图标注

	/**
	 * Makes myhandler act on the first message only; every later message is ignored.
	 */
	boolean firstPoistion = true;
	Handler myhandler = new Handler() {
		private int i = 0;
		public void handleMessage(Message msg) {
			if (firstPoistion) {
				firstPoistion = false;
				// Uses the application's current GPS position, latitude first.
				new GetAddressByGps(sysApplication.getGpsBean().getLat(),
						sysApplication.getGpsBean().getLng());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_activity_main);
		// context must be set before init and the listeners below, which all use it to build
		// dialogs and tables.
		context = this;
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs its own onCreate with the saved state before init calls getMap.
		mapView.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.text_title)).setText("电召好行");
		ImageView imageTitle = (ImageView) findViewById(R.id.btn_title_favorite);
		imageTitle.setVisibility(View.GONE);
		line1 = (LinearLayout) findViewById(R.id.line1);
		lineCallAndHistory = (LinearLayout) findViewById(R.id.lineCallAndHistory);
		lineMap = (LinearLayout) findViewById(R.id.lineMap);
		lineList = (LinearLayout) findViewById(R.id.lineList);
		// The list panel and tab bar stay hidden until a search returns at least one taxi.
		lineList.setVisibility(View.GONE);
		tabLine = (LinearLayout) findViewById(R.id.tabLine);
		tabLine.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private int i = 0;

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Reset on each click to match the preselected item 0; otherwise the previous
				// dialog's choice would carry over.
				i = 0;
				new AlertDialog.Builder(context)
						.setTitle("请选择")
						.setSingleChoiceItems(
								new String[] { "客服电召", "司机电召" }, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Remembers the checked item: 0 dials the fixed number, 1
										// dials the driver of the tapped row.
										i = which;
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// A history row is written before dialling, so the call is
										// logged even if the call activity fails to start.
										TaxiCallHistoryTb db = new TaxiCallHistoryTb(
												context);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("callChoise", Integer.toString(i));
										map.put("orderTime",
												System.currentTimeMillis() + "");
										// The carId column is filled only for a driver call; the
										// fixed-number choice stores just the number.
										if (i == 1) {
											map.put("carId",
													taxiList.get(position)
															.get("carId"));
											map.put("carPhone",
													taxiList.get(position).get(
															"carPhone"));
										} else {
											map.put("carPhone", "12581258");
										}
										db.insert(map);
										db.close();
										switch (i) {
										case 0:
											// ACTION_CALL dials at once, without a confirmation
											// screen, and needs the CALL_PHONE permission.
											Intent phoneIntent = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:12581258"));
											startActivity(phoneIntent);
											break;
										case 1:
											Intent phoneIntent2 = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:"
															+ taxiList.get(
																	position)
																	.get("carPhone")));
											startActivity(phoneIntent2);
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
			}
		});
		init();
	}

	private void init() {
		// The null check lets repeat calls reuse the map without adding the listeners a second
		// time.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			aMap.setOnMapClickListener(this);// 设置点击地图事件监听器
			aMap.setOnInfoWindowClickListener(this);// 设置点击Infowindow窗事件监听器
			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The location manager must exist before setLocationSource, because activation of the
		// location layer goes through this activity.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 定位按钮
	}

	@Override
	protected void onResume() {
		// Rebuilt on each resume; GetTaxiList uses it as the icon for every taxi marker it adds.
		bitMark = BitmapDescriptorFactory.fromResource(R.drawable.taxi_point);
		InstantOrderTB tb = new InstantOrderTB(context);
		// Only the first row of the cursor is copied into the bean; an empty cursor skips the
		// copy, but both cursor and table are still closed.
		Cursor cursor = tb.queryById("");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			InstantOrderBean bean = new InstantOrderBean();
			bean.setID(cursor.getString(cursor.getColumnIndex("Id")));
			bean.setIVEID(cursor.getString(cursor.getColumnIndex("IVEID")));
			bean.setIVELicNo(cursor.getString(cursor.getColumnIndex("IVELicNo")));
			bean.setIVEScore(cursor.getString(cursor.getColumnIndex("IVEScore")));
			bean.setOrderNo(cursor.getString(cursor.getColumnIndex("OrderNo")));
			bean.setIncrease(cursor.getString(cursor.getColumnIndex("Increase")));
			bean.setOrderTime(cursor.getString(cursor.getColumnIndex("OrderTime")));
			bean.setWillingTowait(cursor.getString(cursor.getColumnIndex("WillingTowait")));
		}
		cursor.close();
		tb.close();
		hasIntentOrder();
		// The application sets this flag when an instant order should be sent; it is cleared
		// below, so a later resume does not build the map again.
		if (sysApplication.isInstantSend()) {
			HashMap<String, String> data = sysApplication.getInstantMap();
			myProgressDialog = MyProgressDialog.createDialog(context);
			myProgressDialog.show();
			instantOrderMap = new HashMap<String, String>();
			instantOrderMap.put("CompanyID", "0"); 
			instantOrderMap.put("OrderTime", data.get("orderTime"));   
			instantOrderMap.put("WillingTowait", data.get("willingTowait"));
			// A missing destination is sent as an empty string rather than as null.
			instantOrderMap.put("Destination", (data.get("strAddrOff")==null?"":data.get("strAddrOff")));
			instantOrderMap.put("NumOfPass", "1");
			instantOrderMap.put("Level", "0");
			instantOrderMap.put("Remark", "备注");
			instantOrderMap.put("Address", (data.get("strAddrOn")==null?"上海徐家汇区徐家汇":data.get("strAddrOn")));// 上车点
			// With a taxi chosen, its IVEID is sent with DispatchMethod "1"; otherwise IVEID is
			// empty and DispatchMethod is "2".
			if (choiseTaxi != null) {// 选择指定专线taxi
				instantOrderMap.put("IVEID", choiseTaxi.get("IVEID"));
				instantOrderMap.put("Increase", data.get("Increase"));
				instantOrderMap.put("DispatchMethod", "1");
			} else {
				instantOrderMap.put("IVEID", "");
				instantOrderMap.put("Increase", data.get("Increase"));
				instantOrderMap.put("DispatchMethod", "2");
			}

			// Y is latitude and X is longitude, the same layout the taxi rows use.
			instantOrderMap.put("Y", sysApplication.getGpsBean().getLat()+"");// 上车点
			instantOrderMap.put("X", sysApplication.getGpsBean().getLng()+"");// 上车点
			instantOrderMap.put("LatLontType", "0");
			instantOrderMap.put("TofP", "0");
			instantOrderMap.put("Source", "LRB");
			try {
				sysApplication.setInstantSend(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	/**
	 * 检查是否有未结束订单
	 */
	private void hasIntentOrder() {
		// While an order bean is held, the alpha pulses between 0.4 and 1.0 every 2000 ms, back
		// and forth without end; with no bean it is cancelled.
		if (sysApplication.getInstantOrderBean()!=null) {
			alphaAnimation1.setDuration(2000);
			alphaAnimation1.setRepeatCount(Animation.INFINITE);
			alphaAnimation1.setRepeatMode(Animation.REVERSE);
			alphaAnimation1.start();
			alphaAnimation1.setRepeatCount(Animation.INFINITE);
			alphaAnimation1.setRepeatMode(Animation.REVERSE);
		} else {
			alphaAnimation1.cancel();
		}
	}

	/**
	 * Returns a full custom window from getInfoWindow, so getInfoContents is never used for the
	 * content.
	 */
	class CustomInfoWindowAdapter implements AMap.InfoWindowAdapter {
		/**
		 * Inflated once and reused for every marker; render overwrites its text and click listener
		 * on each show.
		 */
		private final View mWindow = getLayoutInflater().inflate(R.layout.taxi_air_taxi_marker, null);

		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		private void render(Marker marker, View view) {
			final String title = marker.getTitle();
			TextView textName = ((TextView) view.findViewById(R.id.text_name));
			TextView textView2 = ((TextView) view.findViewById(R.id.assess));
			TextView textTime = ((TextView) view.findViewById(R.id.taxi_time));
			// The marker title is parsed as a row index. Titles are set only by GetTaxiList, as
			// "0", "1" and so on, so the parse succeeds for its markers.
			textName.setText(taxiList.get(Integer.parseInt(title)).get(
					"carId"));
			textView2.setText(taxiList.get(Integer.parseInt(title)).get(
					"spaceToMe")
					+ "米");
			textTime.setText(taxiList.get(Integer.parseInt(title)).get(
					"gpstime"));
			try {
				// Coordinate parse errors are swallowed, so a row with a bad position still shows
				// its text.
				new GetAddressByGps(Double.parseDouble(taxiList.get(
						Integer.parseInt(title)).get("y")), Double
						.parseDouble(taxiList.get(Integer.parseInt(title))
								.get("x")));
			} catch (Exception e) {
			}
			// The listener is replaced on each render, and title is final, so a click always dials
			// the taxi of the marker last shown.
			mWindow.setOnClickListener(new View.OnClickListener() {
				private int i = 0;

				@Override
				public void onClick(View v) {
					// Reset on each click so the dialog starts with item 0 chosen, as in the list
					// click handler.
					i = 0;
					new AlertDialog.Builder(context)
							.setTitle("请选择")
							.setSingleChoiceItems(
									new String[] { "客服电召", "司机电召" }, 0,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											i = which;
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											TaxiCallHistoryTb db = new TaxiCallHistoryTb(context);
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("callChoise", Integer.toString(i));
											map.put("orderTime",
													System.currentTimeMillis() + "");
											if (i == 1) {
												map.put("carId",
														taxiList.get(Integer
																.parseInt(title)).get("carId"));
												map.put("carPhone",
														taxiList.get(Integer
																.parseInt(title)).get("carPhone"));
											} else {
												map.put("carPhone", "12581258");
											}
											db.insert(map);
											db.close();
											switch (i) {
											case 0:
												/*拨打客服*/
												Intent phoneIntent = new Intent(
														"android.intent.action.CALL", Uri
																.parse("tel:12581258"));
												startActivity(phoneIntent);
												break;
											case 1:
												/*拨打司机*/
												Intent phoneIntent2 = new Intent(
														"android.intent.action.CALL", Uri
																.parse("tel:"
																		+ taxiList
																				.get(Integer
																						.parseInt(title))
																				.get("carPhone")));
												startActivity(phoneIntent2);
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			});
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return super.onMarkerClick(marker);
	}

	@Override
	protected void onDetailClick(LatLng point) {
		// Closes any open info window before the base class handles the tap, so the shared window
		// view is not left on screen.
		for (Marker m : markerList) {
			if (m.isInfoWindowShown()) {
				m.hideInfoWindow();
			}
		}
		super.onDetailClick(point);
	}

	public class GetAddressByGps {
		String addressName = "";
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {

			};
		};

		GetAddressByGps(double mlat, double mLon) {
		}
	}

	private class GetTaxiList extends
			AsyncTask<HashMap<String, String>, String, String> {
		/**
		 * Web service method name passed to WebServiceUtil together with the request map.
		 */
		private String webMethod = "GetTaxiList";

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			HashMap<String, String> map = params[0];
			// "0" marks a failed request: it stays the result when the call throws, and
			// onPostExecute shows a connection toast for it.
			String strResult = "0";
			try {
				strResult = WebServiceUtil.webServiceRequestTemplate(context,
						webMethod, map, "附近出租车");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPreExecute() {
			// Dialog 4 is built in onCreateDialog. Clearing rows and notifying the adapter now
			// keeps the list from showing rows that the new search is about to replace.
			showDialog(4);
			taxiList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// removeDialog rather than dismiss, so the next showDialog(4) builds a fresh dialog.
			removeDialog(4);
			if ("0".equals(result)) {
				Toast.makeText(context, "与服务器连接异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonResultObject = new JSONObject(result);
					// An empty Record.error means success; any other value falls to the else
					// branch, which toasts the top-level desc.
					if ("".equals(jsonResultObject.getJSONObject("Record")
							.getString("error"))) {
						Toast.makeText(
								context,
								"搜寻到" + jsonResultObject.getJSONObject("Record").getString("count").trim() + "辆taxi",
								Toast.LENGTH_SHORT).show();
						// count is trimmed before parsing; for example " 3" parses to 3. Zero
						// returns early and leaves the tab bar and list hidden.
						if (Integer.parseInt(jsonResultObject.getJSONObject("Record").getString("count").trim()) == 0) {
							return;
						} else {
							// "item" is an array for several taxis and a single object for one
							try {
								// getJSONArray throws when item holds a single object, and the
								// catch below handles that shape.
								JSONArray array = jsonResultObject.getJSONObject("Record").getJSONArray("item");
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = (JSONObject) array.get(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("carId", object.getString("target_id"));
									map.put("gpstime", object.getString("gpstime"));
									map.put("carPhone", object.getString("phone"));
									map.put("direction", "");
									// Element 0 of the result is stored as latitude (y) and
									// element 1 as longitude (x), and LatLng is then built from y
									// then x.
									double dble[] = Utils.getRealGpsData(context, 
											Double.parseDouble(object.getString("latitude")),
											Double.parseDouble(object.getString("longitude")),true);
									map.put("x",dble[1]+"");
									map.put("y", dble[0]+"");
									map.put("spaceToMe", object.getString("distance"));
									taxiList.add(map);
									LatLng p ;
									p = new LatLng(Double.parseDouble(map.get("y")), Double.parseDouble(map.get("x")));
									// The title is the loop index, which equals the row's index
									// because taxiList was cleared before this loop.
									Marker marker = aMap.addMarker(new MarkerOptions().position(p).title(i + "").icon(bitMark));
									markerList.add(marker);
									// Only the first taxi centres the camera, at zoom level 15.
									if (i == 0) {
										//设置中心点，大厦级别
										aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 15));
									}
								}
							} catch (Exception e) {
								// Runs only when item really is a single object; any other failure
								// in the array loop leaves the rows added so far and adds none
								// here.
								if (jsonResultObject.getJSONObject("Record").opt("item") instanceof JSONObject) {
								JSONObject object = jsonResultObject.getJSONObject("Record").getJSONObject("item");
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("carId", object.getString("target_id"));
								map.put("gpstime", object.getString("gpstime"));
								map.put("carPhone", object.getString("phone"));
								map.put("direction", "");
								double dble[] = Utils.getRealGpsData(context, 
										Double.parseDouble(object.getString("latitude")),
										Double.parseDouble(object.getString("longitude")),true);
								map.put("x",dble[1]+"");
								map.put("y", dble[0]+"");
								map.put("spaceToMe", object.getString("distance"));
								taxiList.add(map);
								LatLng p;
								p = new LatLng(Double.parseDouble(map.get("y")), Double.parseDouble(map.get("x")));
								// The lone taxi is row 0, so its marker title is "0".
								Marker marker = aMap.addMarker(new MarkerOptions().position(p)
										.title("0").icon(bitMark));
								markerList.add(marker);
								aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 15));
								}
							}
							// A new adapter is set each time rather than notifying the old one,
							// and the tab bar is shown only when rows exist.
							if (taxiList.size() > 0) {
								tabLine.setVisibility(View.VISIBLE);
								adapter = new MyListAdapter(context);
								listView.setAdapter(adapter);
							}
						}
					} else {
						Toast.makeText(context,
								jsonResultObject.getString("desc"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Reads taxiList directly, so its count and rows follow the activity's list without copying.
	 */
	private class MyListAdapter extends BaseAdapter {
		private Context mContext;
		int currentIndex = -1;

		public MyListAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return taxiList.size();
		}

		/**
		 * Returns the position, not the row; callers must index taxiList themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		public View getView(int position, View contentView, ViewGroup parent) {
			// A new row view is inflated on every call; the recycled contentView is ignored.
			View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.air_taxi_list_item, parent,	false);
			if (taxiList.size() > 0) {
				TextView textName = ((TextView) v.findViewById(R.id.text_name));
				TextView textView2 = ((TextView) v.findViewById(R.id.assess));
				TextView textTime = ((TextView) v.findViewById(R.id.taxi_time));
				textName.setText(taxiList.get(position).get("carId"));
				// Distance is shown in metres, as the service's distance value followed by the
				// unit.
				textView2.setText("距离:"+taxiList.get(position).get("spaceToMe")+ "米");
				textTime.setText(taxiList.get(position).get("gpstime"));
				
				try {
					new GetAddressByGps(Double.parseDouble(taxiList.get(position).get("y")), Double.parseDouble(taxiList.get(position).get("x")));
				} catch (Exception e) {
				}
			}
			return v;
		}
	}

	MyProgressDialog myProgressDialog;
	private HashMap<String, String> instantOrderMap;

	public void install(View v) {
		Toast.makeText(context, R.string.app_setting, Toast.LENGTH_SHORT)
				.show();
	}

	private HashMap<String, String> choiseTaxi;

	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.btn_air:
			// 查询附近tax列表
			if (markerList.size() > 0) {
				for (Marker m : markerList) {
					m.hideInfoWindow();
					m.remove();
				}
			}
			markerList.clear();
			HashMap<String, String> map = new HashMap<String, String>();
			// The search position comes from the taxi GPS bean, converted with the false flag;
			// index 1 goes to x and index 0 to y.
			double[] dble = 
					Utils.getRealGpsData(context, 
							sysApplication.getTaxiGpsBean().getLat(), 
							sysApplication.getTaxiGpsBean().getLng(), false);
			map.put("x", dble[1]+"");
			map.put("y", dble[0]+"");
			// Requests up to 1000 taxis; the reply's count decides how many rows are added.
			map.put("count", "1000");
			// On newer platforms the task runs on the application's limited executor; otherwise
			// the default execute path is used.
			if (sysApplication.isAndroid3()) {
				new GetTaxiList().executeOnExecutor(sysApplication
						.getLIMITED_TASK_EXECUTOR(), map);
			} else {
				new GetTaxiList().execute(map);
			}
			break;
		case R.id.history:
			//叫车记录
			com.tordalix.ZHHX.utils.Utils.startActivity(context, PassengerHistoryListActivity.class);
			break;
		}

	}

	private void toPassengerInstantSuccess() {
		com.tordalix.ZHHX.utils.Utils.startActivity(context, PassengerInstantSuccessActivity.class);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			ProgressDialog pDialog = new ProgressDialog(context);
			pDialog.setMessage("正在定位，请稍后。。。");
			pDialog.setIndeterminate(true);
			// Touching outside does not close these dialogs. The key listener lets only the back
			// key cancel, and returning true consumes every other key too.
			pDialog.setCancelable(false);
			pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface d, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						d.cancel();
					}
					return true;
				}
			});
			return pDialog;

		case 4:
			ProgressDialog pDialog4 = new ProgressDialog(context);
			pDialog4.setMessage("正在搜寻，请稍后。。。");
			pDialog4.setIndeterminate(true);
			pDialog4.setCancelable(false);
			pDialog4.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface d, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						d.cancel();
					}
					return true;
				}
			});
			return pDialog4;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The locating dialog (id 0) is discarded on each fix before the base class handles the
		// new location.
		removeDialog(0);
		super.onLocationChanged(amapLocation);
	}

	public void tabClick(View view) {
		switch (view.getId()) {
		// Map mode shows the map and the call/history bar; list mode hides both and shows the taxi
		// list.
		case R.id.mapType:
			lineMap.setVisibility(View.VISIBLE);
			lineList.setVisibility(View.GONE);
			lineCallAndHistory.setVisibility(View.VISIBLE);
			break;
		case R.id.listType:
			lineMap.setVisibility(View.GONE);
			lineList.setVisibility(View.VISIBLE);
			lineCallAndHistory.setVisibility(View.GONE);
			break;
		}
	}
}
