/*
 * Shows a scrollable list of highways with an A–Z index column and a floating letter overlay, and
 * reorders the list by the user's position. loadSoapData starts all loading: it reads region 1
 * from the local database, or downloads it over SOAP if the table is empty. It then requests road
 * events and, three seconds later, reads the application's location to ask for nearby roads, which
 * in turn triggers the locate-highway request. Every async result is posted to MyHandler, which
 * changes modelHightwayforJsons and refreshes the adapter on the handler's thread. The event and
 * location branches read that list, so they assume the database read or the download has already
 * set it.
 */
package com.talvirio.android.hightway.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.activity.ActivityRoadInfoDetail;
import com.talvirio.android.hightway.adapter.AdapterChar;
import com.talvirio.android.hightway.adapter.AdapterGaoSuLuKuang;
import com.talvirio.android.hightway.application.hightwayApplication;
import com.talvirio.android.hightway.config.ConfigApp;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.model.ModelChar;
import com.talvirio.android.hightway.model.ModelConnectHightway;
import com.talvirio.android.hightway.model.ModelGaoSuLuKuang;
import com.talvirio.android.hightway.model.ModelNearbyRoads;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.PubAuthOfGaoSu;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.model.modelNodeForJson;
import com.talvirio.android.hightway.model.modelServiceArea;
import com.talvirio.android.hightway.util.ComparatorCharacters;
import com.talvirio.android.hightway.util.UtilChToPinyin;
import com.talvirio.android.hightway.util.UtilGson;
import com.talvirio.android.hightway.util.UtilNetwork;
import com.talvirio.android.hightway.util.UtilProgress;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public abstract class ViewGaoSuLuKuang extends LinearLayout{

	protected static final String TAG = null;

	private Context mContext;
	private ListView mListView;
	
	private ListView mCharHint;

	private List<ModelChar> chars;

	private AdapterChar hintApdater;

	private List<ModelGaoSuLuKuang> mRoadInfos;

	private MyHandler mHandler;

	private ProgressDialog mDialog;

	private TextView tvOverlay;

	private HideThread hideThread;

	private Handler mHideHandler;

	private WindowManager windowManager;

	private TextView overlay;

	private int scrollState;
	
	/**
	 * Static, yet reassigned by every constructor call, so all instances share the last DAO
	 * obtained.
	 */
	private static HightwayDAO2 mHightwayDAO = null;
	private List<modelHightwayforJson> modelHightwayforJsons;
	private String longitude;
	private String latitude;
	/**
	 * Earth radius in meters, so getDistance works in meters before converting to whole
	 * kilometers.
	 */
	static double EARTH_RADIUS = 6378137;
	/**
	 * Sorted by distance, so iterating its keys visits nearby roads from nearest to farthest; it
	 * is never cleared, so entries from earlier location results remain.
	 */
	private Map<Double, String> map = new TreeMap<Double, String>();
	private BDLocation location;
	AdapterGaoSuLuKuang adapter = null ;

	/**
	 * Twenty-six letters, then '#' for road names whose pinyin begins with a digit, then a blank
	 * entry that the hint click handler ignores.
	 */
	private static final String[] characters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", 
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", 
			"X", "Y", "Z", "#", " "};

	/**
	 * Last letter tapped in the index column; onScroll compares the overlay text against it before
	 * re-highlighting.
	 */
	private String currentChar = "";
	
	/**
	 * Message codes for MyHandler; LOAD_DATA_FAIL and LOAD_LOCATION_ON_FAIL are sent but have no
	 * handler branch, so they only reach super.handleMessage.
	 */
	private static final int LOAD_DATA_SUCCSE = 1;
	private static final int LOAD_DATA_FAIL = 2;
	private static final int LOAD_EVENT_SUCCSE = 3;// 加载路况事件成功
	private static final int LOAD_NEARBY_ROAD_SUCESS = 4;//加载附近高速成功
	private static final int GET_LOCATION_SUCESS = 5;//获取定位成功
	private static final int LOAD_LOCATION_ON_SUCESS = 6;//定位高速成功
	private static final int LOAD_LOCATION_ON_FAIL = 7;//定位高速失败
	private static final int LOAD_VERSION_DATA_SUCCSE = 21;//获取新版本数据成功
	private boolean gaosuRoadInfoSetupGuide;

	public ViewGaoSuLuKuang(Context context) {
		this(context, null);
	}

	/**
	 * The context must be an Activity, because it is cast to Activity to reach the window manager
	 * for the overlay.
	 */
	public ViewGaoSuLuKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		mHightwayDAO = HightwayDAO2.getInstance(mContext);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_gaosulukuang_gao_lib, null);
		mListView = (ListView) view.findViewById(R.id.lvGaoSuLuKuang);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnScrollListener(new ListViewScrollListener());
		mCharHint = (ListView) view
				.findViewById(R.id.lvGaoSuLuKuangCharHint);
		// One ModelChar per entry of characters, in order, so a hint row's position equals the
		// array index.
		chars = new ArrayList<ModelChar>();
		for (String character : characters) {
			ModelChar model = new ModelChar();
			model.setName(character);
			chars.add(model);
		}
		hintApdater = new AdapterChar(context, chars);
		mCharHint.setAdapter(hintApdater);
		mCharHint.setOnItemClickListener(mHintOnItemClickListener);
		// The index column stays hidden until the first scroll makes it visible.
		mCharHint.setVisibility(View.GONE);

		mRoadInfos = new ArrayList<ModelGaoSuLuKuang>();
		// The handler is created on the constructing thread, so the network callbacks posted to it
		// are processed there, normally the UI thread.
		mHandler = new MyHandler(this);
		mDialog = new ProgressDialog(context);
		addView(view);

		tvOverlay = (TextView) LayoutInflater.from(context).inflate(R.layout.view_popup_char_gao_lib, null);
		tvOverlay.setVisibility(View.INVISIBLE);

		hideThread = new HideThread();
		mHideHandler = new Handler();
		windowManager = (WindowManager) mContext.getSystemService("window");
		// The overlay is a separate window on the activity: it is not focusable and not touchable,
		// so it floats over the list without taking input, and it is translucent so the content
		// shows behind it.
		overlay = (TextView) View.inflate(context, R.layout.overly_gaosulukuang_gao_lib, null);
		((Activity) context).getWindowManager().addView(
				overlay,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already added the overlay, so the parent check stops a second addView
		// when the view first attaches; after a detach it re-adds the overlay with the layout
		// params it kept.
		if (overlay.getParent() == null) {
			((Activity) mContext).getWindowManager().addView(overlay, overlay.getLayoutParams());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the overlay on detach keeps the activity window from holding the view after
		// this layout leaves the screen.
		if (overlay.getParent() != null) {
			((Activity) mContext).getWindowManager().removeView(overlay);
		}
	}

	/**
	 * Returns the index of the first road whose pinyin initial, with digits mapped to '#', equals
	 * currentChar ignoring case; for example, "G" with names starting "Guang…" and "Gan…" returns
	 * the first such row. It returns -1 if none match or if the list is empty. The index marks the
	 * start of a letter group only when the list is ordered by that initial.
	 */
	private int searchChar(String currentChar) {
		
		int i = -1;
		for (modelHightwayforJson m: modelHightwayforJsons) {
			i++;
			String s = UtilChToPinyin.convertToPinyin(m.getRoadName());
			if (currentChar.equalsIgnoreCase(String.valueOf(replaceCharWithSharp(s.charAt(0))))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps each ASCII digit to '#' so that all digit-led names fall under the single '#' index
	 * entry; any other character passes through unchanged.
	 */
	private char replaceCharWithSharp(char c) {
		switch (c) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			return '#';
		}
		return c;
	}

	/**
	 * Handles a tap on an index letter: it highlights the letter and flashes the overlay only when
	 * some road starts with it, then jumps the list to the first matching row.
	 */
	private AdapterView.OnItemClickListener mHintOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView t = (TextView) view;
			String s = t.getText().toString();
			currentChar = s;
			// The blank last entry of characters is padding and does nothing when tapped.
			if (!s.equals(" ")) {
				// Without this check, tapping a letter no road uses would highlight it and show an
				// overlay for a letter that has no rows.
				if (hasChar(s)) {
					changeHintCharState(s);
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					hideOverlay();
				}
				tvOverlay.setText(s);
				tvOverlay.setVisibility(View.VISIBLE);
				mHideHandler.removeCallbacks(hideThread);
				int position1 = searchChar(s);
				if (position1 != -1)
					mListView.setSelection(position1);
			}
		}

	};
	
	/**
	 * position indexes modelHightwayforJsons directly, so this relies on the adapter showing the
	 * rows in that list's order, including after the sort and the reordering done in MyHandler.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//跳转到详情页面
			modelHightwayforJson modelHightwayforJson = modelHightwayforJsons.get(position);
			Intent intent = new Intent(mContext,ActivityRoadInfoDetail.class);
			intent.putExtra("RoadName", modelHightwayforJson.getRoadName());
			intent.putExtra("RoadCode", modelHightwayforJson.getRoadCode());
			intent.putExtra("startEnd", modelHightwayforJson.getStartEnd());
			mContext.startActivity(intent);
		}
	};

	/**
	 * Hides tvOverlay only if scrollState reads idle.
	 */
	private class HideThread extends Thread {
		@Override
		public void run() {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				tvOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Set while the user scrolls and cleared when scrolling stops; both delayed tasks read it
	 * after sleeping to decide what stays visible.
	 */
	private boolean isScroll = false;
	AsyncTask<String, Object, Object> task = null;
	AsyncTask<String, Object, Object> overlayTask = null;

	/**
	 * Starting a scroll shows the index column at once; stopping starts a 1-second overlay hide
	 * and a 10-second check that hides the column unless scrolling has resumed.
	 */
	class ListViewScrollListener implements AbsListView.OnScrollListener {
		boolean visible;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			visible = true;
			// When scrolling stops, isScroll is cleared first, so the delayed tasks see false
			// unless a new scroll sets it again before they wake.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isScroll = false;
				hideOverlay();
				task = new AsyncTask<String, Object, Object>() {
					@Override
					protected void onPreExecute() {
					}

					@Override
					protected Object doInBackground(String... params) {
						try {
							// If the task is cancelled, the interrupt ends this sleep early, and
							// AsyncTask then calls onCancelled rather than onPostExecute, so a
							// cancelled task never changes the visibility.
							Thread.sleep(10000);
							return isScroll;
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						return false;
					}

					@Override
					protected void onPostExecute(Object result) {
						// true means scrolling restarted during the 10 seconds, so the column
						// stays with its margin; otherwise it is hidden and the list takes the
						// full width again.
						if ((Boolean) result) {
							mCharHint.setVisibility(View.VISIBLE);
							setListViewMargin();
						} else {
							mCharHint.setVisibility(View.GONE);
							cancelListViewMargin();
						}
					}

					@Override
					protected void onCancelled() {
					}

				};
				task.execute();
			} else {
				// A new scroll cancels any pending hide so that an old timer cannot hide the
				// column or overlay while the user is still scrolling.
				if (task != null)
					task.cancel(true);
				if (overlayTask != null)
					overlayTask.cancel(true);
				mCharHint.setVisibility(View.VISIBLE);
				setListViewMargin();
				isScroll = true;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Only user-driven scrolling updates the overlay; it shows the first visible road's
			// uppercased pinyin initial ('#' for digits) and moves the index highlight to match.
			if (isScroll) {
				modelHightwayforJson modelHightwayforJson = modelHightwayforJsons.get(firstVisibleItem);
				String s = UtilChToPinyin.convertToPinyin(modelHightwayforJson.getRoadName());
				String replaceCharWithSharp = String.valueOf(replaceCharWithSharp(s.charAt(0)));
				try {
					overlay.setText(replaceCharWithSharp.toUpperCase());
					// 改字符选择
					if (overlay.getText() != null
							&& !overlay.getText().equals(currentChar)) {
						changeHintCharState(overlay.getText().toString());

					}
					overlay.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The 40-pixel right margin frees space for the index column beside the list; the cast
	 * requires the list's layout params to be MarginLayoutParams.
	 */
	private void setListViewMargin() {
		ViewGroup.LayoutParams params = mListView
				.getLayoutParams();
		((MarginLayoutParams) params).setMargins(0, 0, 40, 0);
		mListView.setLayoutParams(params);
	}

	private void cancelListViewMargin() {
		ViewGroup.LayoutParams params = mListView
				.getLayoutParams();
		((MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		mListView.setLayoutParams(params);
	}

	/**
	 * Marks only the entry whose name equals currentChar as selected and clears every other one; a
	 * string that matches no entry clears them all.
	 */
	private void changeHintCharState(String currentChar) {
		for (int i = 0; i < this.chars.size(); i++) {
			if (currentChar.equals(this.chars.get(i).getName())) {
				this.chars.get(i).setSelected(true);
			} else {
				this.chars.get(i).setSelected(false);
			}
		}
		hintApdater.notifyDataSetChanged();
	}

	/**
	 * Compares uppercased pinyin initials, digits mapped to '#', and stops at the first road that
	 * matches; it returns false for an empty list.
	 */
	private boolean hasChar(String s) {
		boolean b = false;
		for (modelHightwayforJson m: modelHightwayforJsons) {
			String str = UtilChToPinyin.convertToPinyin(m.getRoadName());
			String replaceCharWithSharp = String.valueOf(replaceCharWithSharp(str.charAt(0)));
			if (s.toUpperCase().equals(replaceCharWithSharp.toUpperCase())) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Replaces any pending hide with a new one, so the overlay disappears 1 second after the last
	 * call unless scrolling has resumed by then.
	 */
	private void hideOverlay() {
		if (overlayTask != null) {
			overlayTask.cancel(true);
			overlayTask = null;
		}
		overlayTask = new AsyncTask<String, Object, Object>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(String... params) {
				try {
					Thread.sleep(1000);
					return isScroll;
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onPostExecute(Object result) {
				if ((Boolean) result) {
					overlay.setVisibility(View.VISIBLE);
				} else {
					overlay.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			protected void onCancelled() {
			}

		};
		overlayTask.execute();
	}

	/**
	 * The adapter is created once, from the list given on the first call; later calls only notify
	 * it and do not hand it a new list.
	 */
	private void bindData(List<modelHightwayforJson> list) {
		if (adapter == null) {
			adapter = new AdapterGaoSuLuKuang(true, list, mContext);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dispatches every async result on the handler's thread; the weak reference to the view is
	 * checked before any branch runs.
	 */
	class MyHandler extends Handler {

		private WeakReference<LinearLayout> reference;

        public MyHandler(LinearLayout view) {
            reference = new WeakReference<LinearLayout>(view);
        }

		@Override
		public void handleMessage(Message msg) {
			ViewGaoSuLuKuang gaoSuView = (ViewGaoSuLuKuang) reference.get();
			if (gaoSuView != null) {
				if (msg.what == MSG_DISMISS_DIALOG) {
					if (gaoSuView.mDialog != null && gaoSuView.mDialog.isShowing()) {
						gaoSuView.mDialog.dismiss();
					}
				} else if (msg.what == MSG_SHOW_DIALOG) {
					if (gaoSuView.mDialog != null && !gaoSuView.mDialog.isShowing()) {
						gaoSuView.mDialog.show();
					}
				}else if(msg.what == LOAD_VERSION_DATA_SUCCSE){
					// Replaces the road list with the downloaded one, binds it, and then sorts it
					// in place; this also closes the progress dialog that LoadNewDataByType left
					// open on success.
					UtilProgress.getInstance(mContext).dismissProgressDialog();
					modelHightwayforJsons = (List<modelHightwayforJson>) msg.obj;
					bindData(modelHightwayforJsons);
					Collections.sort(modelHightwayforJsons,new ComparatorCharacters());
				}else if (msg.what == MSG_FAILED) {
					if (gaoSuView.mDialog != null && gaoSuView.mDialog.isShowing()) {
						gaoSuView.mDialog.dismiss();
					}
					String error = (String) msg.obj;
					Toast.makeText(gaoSuView.mContext, error, Toast.LENGTH_SHORT).show();
				} else if (msg.what == LOAD_EVENT_SUCCSE) {
					//将事件信息set到modelHightwayforJsons中
					List<modelEventInfo> eventInfos = (List<modelEventInfo>) msg.obj;
					// For each road, collects the distinct non-empty event types whose road code
					// string matches into eventType, and every occurrence into allEventType. For
					// example, events of types 1, 2 and 1 on a road give eventType "1,2" and
					// allEventType ",1,2,1".
					for (int i = 0; i < gaoSuView.modelHightwayforJsons.size(); i++) {
						modelHightwayforJson roadInfo = gaoSuView.modelHightwayforJsons.get(i);
						StringBuffer eventType = new StringBuffer();
						int count = 0;
						StringBuffer allEventType = new StringBuffer();
						Map<String, Integer> map = new HashMap<String, Integer>();
						for (int j = 0; j < eventInfos.size(); j++) {
							modelEventInfo eventInfo = eventInfos.get(j);
							//路段编号一致才加入
							if ((roadInfo.getRoadCode() + "").equals(eventInfo.getRoadCode()) && !"".equals(eventInfo.getEventType()+"")) {
								//将不同的路况类型放在一起
								if (!eventType.toString().equals("") && !eventType.toString().contains(eventInfo.getEventType() + "")) {
									eventType.append(",");
									eventType.append(eventInfo.getEventType() + "");
								}else {
									if (!eventType.toString().contains(eventInfo.getEventType() + "")) {
										eventType.append(eventInfo.getEventType() + "");
									}
								}
								//将所有路况类型放在一起，并计算各事故类型出现的次数
								if (!eventType.toString().equals("")) {
									allEventType.append(",");
									allEventType.append(eventInfo.getEventType() + "");
								}else {
									allEventType.append(eventInfo.getEventType() + "");
								}
								count++;
							}
						}
						// Counts how often each distinct type occurs in allEventType; for the
						// example above, the map is {1=2, 2=1}. The leading empty token is never
						// counted, but a road with no events gets eventType "" and the map {""=1}.
						String[] events = eventType.toString().split(",");
						String[] allevents = allEventType.toString().split(",");
						for (int l = 0; l < events.length; l++) {
							int s = 0;
							for (int m = 0; m < allevents.length; m++) {
								if (events[l].equals(allevents[m])) {
									s ++;
								}
							}
							map.put(events[l],s);
						}
						gaoSuView.modelHightwayforJsons.get(i).setEventType(eventType.toString());
						gaoSuView.modelHightwayforJsons.get(i).setEventCount(map);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					Log.i("_______modelHightwayforJsons", modelHightwayforJsons.toString());
				} else if (msg.what == LOAD_NEARBY_ROAD_SUCESS) {//加载附近高速
					String response = (String) msg.obj;
					// Each nearby road carries "longitude,latitude" coordinates, which are split
					// and measured from the stored user position.
					List<ModelNearbyRoads> modelNearbyRoads = ModelNearbyRoads.paserModelNearbyRoads(response);
					if (modelNearbyRoads != null) {
						for (int i = 0; i < modelNearbyRoads.size(); i++) {
							String latAndLgt = modelNearbyRoads.get(i).getCoordinates();
							String[] split = latAndLgt.split(",");
							double lgt = Double.parseDouble(split[0]);
							double lat = Double.parseDouble(split[1]);
							double distance = getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude), lgt, lat);
							// Keys are whole kilometers, so two roads at the same rounded distance
							// share a key, and the later one replaces the earlier.
							map.put(distance, modelNearbyRoads.get(i).getRoadCode());
						}
						//将高速信息集合重新排列
						List<modelHightwayforJson> temp = new ArrayList<modelHightwayforJson>();
						// Walks the roads in ascending distance and moves each matching list entry
						// into temp with its distance set; Integer.parseInt throws if a road code
						// is not numeric.
						Set<Double> set = map.keySet();
						Iterator<Double> iterator = set.iterator();
						while (iterator.hasNext()) {
							double dou = iterator.next();
							String s = map.get(dou);
							for (int i = 0; i < modelHightwayforJsons.size(); i++) {
								modelHightwayforJson modelHightwayforJson = modelHightwayforJsons.get(i);
								if (modelHightwayforJson.getRoadCode() == Integer.parseInt(s)) {
									modelHightwayforJsons.get(i).setDistance(dou);
									temp.add(modelHightwayforJsons.get(i));
									modelHightwayforJsons.remove(i);
								}
							}
						}
						// Puts the moved roads at the head of the list, nearest first, ahead of
						// all other roads.
						modelHightwayforJsons.addAll(0, temp);
						if (gaoSuView.adapter != null) {
							gaoSuView.adapter.notifyDataSetChanged();
						}
								
						// Finding which highway the user is on runs only after the nearby roads
						// have been placed, so that road can then be moved in front of them.
						loadLocationOnHightway(longitude,latitude);
					}
				} else if (msg.what == GET_LOCATION_SUCESS) {//获取位置成功后通知后台获取附近高速
					// location is the field filled by loadSoapData's delayed runnable; longitude
					// and latitude are kept as strings for the request bodies and for later
					// distance parsing.
					if (location != null) {
						longitude = location.getLongitude()+"";
						latitude = location.getLatitude()+"";
						loadNearByHightway(longitude,latitude);
					}					
				} else if (msg.what == LOAD_LOCATION_ON_SUCESS) {//定位高速成功
					String response = (String) msg.obj;
					JSONObject jo;
					try {
						jo = new JSONObject(response);
						// A roadCode of 0 means no highway was matched, so the list is left
						// unchanged.
						int locRoadcode = jo.getInt("roadCode");
						if (locRoadcode != 0) {
							for (modelHightwayforJson modelHightway : modelHightwayforJsons) {
								if (modelHightway.getRoadCode() == locRoadcode) {
									//位置定位在所有集合之前
									modelHightway.setLocation(true);
									// The break is needed because changing the list inside a
									// for-each loop would throw ConcurrentModificationException at
									// the next iteration.
									modelHightwayforJsons.remove(modelHightway);
									modelHightwayforJsons.add(0, modelHightway);
									break;
								}
							}
							if (gaoSuView.adapter != null) {
								gaoSuView.adapter.notifyDataSetChanged();
							}
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			super.handleMessage(msg);
		}
	}
	
	public void loadSoapData() {
		
		// Region 1 from the local database; an empty result triggers the remote download, whose
		// result arrives later through LOAD_VERSION_DATA_SUCCSE.
		modelHightwayforJsons = mHightwayDAO.getListByRegionId(1);
		if (modelHightwayforJsons.size()>0) {
			bindData(modelHightwayforJsons);
			Collections.sort(modelHightwayforJsons,new ComparatorCharacters());
		}else {
			LoadNewDataByType("getNewVersion","1","3");
		}
		
		loadEventSoap();
		
		// After 3 seconds the location is read once from the application; if it is still null,
		// nothing is retried and no location ordering happens.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {		
			@Override
			public void run() {
				hightwayApplication app = hightwayApplication.getInstance();
				location = app.getLocation();
				if (location != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = GET_LOCATION_SUCESS;
					mHandler.sendMessage(msg);          
                }
			}
		}, 3000);
	}
	
	/**
	 * 通过type和code加载相关数据
	 * type=1 高速 2 是Node 3 服务区 4 连接点
	 */
	private void LoadNewDataByType(final String method,final String type,final String code){
		
		// method is the SOAP operation name; type chooses which model class the returned
		// updateData JSON is parsed into.
		new AsyncTask<Object,Object , Object>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();   
				// The dialog opened here is closed either in onPostExecute or, when highway data
				// is posted, by the handler after binding.
				UtilProgress.getInstance(mContext).showProgressDialog("正在加载数据，请稍候...",mContext);
			}	
			
			@Override
			protected Object doInBackground(Object... params) {

					// The service address can be overridden with the zhhx.server.tsp.speedway
					// system property; otherwise the default base URL is used.
					return UtilWebservice.getResponse("http://impl.services.biz.example/",
					System.getProperty("zhhx.server.tsp.speedway", "http://soap.speedway.example/tsp-api-jax-ws/") + "SpeedWayServiceImplPort?wsdl",
					method ,PubAuth.getModel(),type,code);					
			}
			
			@Override
			protected void onPostExecute(Object result) {
				Message msg = mHandler.obtainMessage();	
				if(result != null){
					SoapObject sObj = (SoapObject) result;
					if(sObj.hasProperty("returnInfo")){
						SoapObject soapReturn = (SoapObject) sObj.getProperty("returnInfo");
						String code =  UtilSoapObjectToModel.getReturnInfo(soapReturn).getReturnCode();
						// Data is parsed only when the return code is "0" and updateData is
						// present; any other response falls through and just closes the dialog.
						if("0".equals(code)&&sObj.hasProperty("updateData")){
							String updateData = sObj.getPropertyAsString("updateData");
							Log.i("++++++updateData", updateData.toString());
							// Only type "1" forwards its parsed list to the handler; the results
							// for types 2, 3 and 4 are parsed and then discarded.
							if("2".equals(type)){
								UtilGson.getInstance().convertJsonStringToList(updateData, new TypeToken<List<modelNodeForJson>>(){}.getType());
								
							}if("1".equals(type)){
								List<modelHightwayforJson> modelHightwayforJsons = (List<modelHightwayforJson>)UtilGson.getInstance().convertJsonStringToList(updateData, new TypeToken<List<modelHightwayforJson>>(){}.getType());
								msg.obj = modelHightwayforJsons;
								msg.what = LOAD_VERSION_DATA_SUCCSE;
								mHandler.sendMessage(msg);	
								Log.i("++++++modelHightwayforJsons", modelHightwayforJsons.toString());
							}
							
							if("3".equals(type)){
								UtilGson.getInstance().convertJsonStringToList(updateData, new TypeToken<List<modelServiceArea>>(){}.getType());
								
							}
							if("4".equals(type)){
								UtilGson.getInstance().convertJsonStringToList(updateData, new TypeToken<List<ModelConnectHightway>>(){}.getType());
							}
						}
					}
				}
				// msg.what is still 0 unless the highway list was posted, so the dialog is closed
				// here in every other case.
				if (msg.what != LOAD_VERSION_DATA_SUCCSE) {
					UtilProgress.getInstance(mContext).dismissProgressDialog();
				}
			}
		}.execute();
	}

	/**
	 * 加载高速路况事件
	 */
	private void loadEventSoap(){
		
		// The auth model and the two numbers passed to execute become the first three SOAP
		// arguments, followed by three empty strings.
		new AsyncTask<Object,Object , Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();   
			}	
			
			@Override
			protected Object doInBackground(Object... params) {
				return UtilWebservice.getResponse("http://impl.services.biz.example/",
						System.getProperty("zhhx.server.tsp.speedway", "http://soap.speedway.example/tsp-api-jax-ws/") + "SpeedWayServiceImplPort?wsdl",
						"getEventByRoadCode" ,params[0],params[1],params[2],"","","");	
			}
			
			@Override
			protected void onPostExecute(Object result) {
				Message msg = mHandler.obtainMessage();	
				if(result != null){
					SoapObject sObj = (SoapObject) result;
					// A response without resultList, or no response at all, is reported as
					// LOAD_DATA_FAIL, which the handler does not act on.
					if(sObj.hasProperty("resultList")){
						List<modelEventInfo> Events = UtilSoapObjectToModel.convertSoapObjToRoadEvent(sObj);	
						msg.obj = Events;
						msg.what = LOAD_EVENT_SUCCSE;
						mHandler.sendMessage(msg);					
					}else{	
						msg.what = LOAD_DATA_FAIL;					
						mHandler.sendMessage(msg);
					}		
				}else{
					msg.what = LOAD_DATA_FAIL;					
					mHandler.sendMessage(msg);					
				}
				
			}
		}.execute(PubAuth.getModel(),1000,1);
	}
	
	
	/**
	 * Asks the road server for the nearest roads to the given point; the reply is posted to the
	 * handler as LOAD_NEARBY_ROAD_SUCESS, and errors while building the request are only printed.
	 */
	private void loadNearByHightway(String longitude, String latitude){
		StringBuilder sb = new StringBuilder();
		sb.append(ConfigApp.UROAD_SERVER).append("/CLWGDE/index.php?/roadpoi/getNearByNRoads");
		String url = sb.toString();
		try {
			JSONObject jo = PubAuthOfGaoSu.getPubAuthJsonStr();
			jo.put("lng", longitude);
			jo.put("lat", latitude);
			// Limits the reply to three roads, so at most three entries are moved to the top of
			// the list.
			jo.put("n","3");
			UtilNetwork.getInstance().request(url, jo, new UtilNetwork.OnReceive() {
				
				@Override
				public void onSuccess(String response) {
					// The reply is passed to mHandler so that list changes happen on the handler's
					// thread and not in the network callback.
					Message msg = mHandler.obtainMessage();
					msg.obj = response;
					msg.what = LOAD_NEARBY_ROAD_SUCESS;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void onFail(String error) {
					Message msg = mHandler.obtainMessage();	
					msg.what = LOAD_DATA_FAIL;					
					mHandler.sendMessage(msg);					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**   
	* 根据两点间经纬度坐标（double值），计算两点间距离，单位为千米（取整）   
	*/  
	public static double getDistance(double lng1, double lat1, double lng2,   
	    double lat2) {   
	// Haversine distance: a and b are the latitude and longitude differences in radians, and s
	// becomes the central angle, which the radius turns into meters.
	double radLat1 = rad(lat1);   
	double radLat2 = rad(lat2);   
	double a = radLat1 - radLat2;   
	double b = rad(lng1) - rad(lng2);   
	double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)  
	    + Math.cos(radLat1) * Math.cos(radLat2)  
	    * Math.pow(Math.sin(b / 2), 2)));   
	s = s * EARTH_RADIUS;   
	// Long division truncates to whole kilometers; for example, 12345.6 m becomes 123456000 /
	// 10000000 = 12, which is returned as 12.0.
	s = Math.round(s * 10000) / 10000000L;   
	return s;   
	}   
	/**   
	* 转化为弧度(rad)   
	*/  
	private static double rad(double d)   
	{   
	return d * Math.PI / 180.0;   
	}
	
	/**
	 * Asks the server which highway the point lies on; success is handled as
	 * LOAD_LOCATION_ON_SUCESS with a JSON body containing roadCode.
	 */
	private void loadLocationOnHightway(String longitude, String latitude){
		StringBuilder sb = new StringBuilder();
		sb.append(ConfigApp.UROAD_SERVER).append("/CLWGDE/index.php?/event/locateHighway");
		String url = sb.toString();
		try {
			JSONObject jo = PubAuthOfGaoSu.getPubAuthJsonStr();
			jo.put("lng", longitude);
			jo.put("lat", latitude);
			UtilNetwork.getInstance().request(url, jo, new UtilNetwork.OnReceive() {
				
				@Override
				public void onSuccess(String response) {
					Message msg = mHandler.obtainMessage();
					msg.obj = response;
					msg.what = LOAD_LOCATION_ON_SUCESS;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void onFail(String error) {
					Message msg = mHandler.obtainMessage();	
					msg.what = LOAD_LOCATION_ON_FAIL;					
					mHandler.sendMessage(msg);					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These codes (16–20) do not overlap the LOAD_ codes (1–7 and 21), so every handler branch
	 * matches exactly one message type; MSG_SUCCESS and MSG_SHOW_EVENTS have no branch.
	 */
	private static final int MSG_SHOW_DIALOG = 16;
	private static final int MSG_DISMISS_DIALOG = 17;
	private static final int MSG_SUCCESS = 18;
	private static final int MSG_FAILED = 19;
	private static final int MSG_SHOW_EVENTS = 20;
}
