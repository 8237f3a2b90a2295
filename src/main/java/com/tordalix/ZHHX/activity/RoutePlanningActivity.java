/*
 * Lets the user pick a start and an end point and a travel mode, keeps the routes they have used
 * in a SQLite history table, and opens RouteResultActivity with the chosen pair. onCreate builds
 * the views and loads the history into historyBeans, which backs the list adapter and gains a row
 * in the same step as each insert. Tapping either point field opens BusRechangActivity for a
 * result, and onActivityResult copies the returned point into poiInfoMdl_1 or poiInfoMdl_2.
 * isMyLocation then clears a conflicting point or hands off to DateBaseListence, which saves the
 * route and starts the result screen after a delay. Scheme, the two POI objects and historyBeans
 * are shared by all these handlers.
 */
package com.tordalix.ZHHX.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.db.PathHistoryDb;
import com.tordalix.ZHHX.model.HistoryBean;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.widget.ScrollViewListView;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanningActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tv_bus, tv_car, tv_travel, tv_bic;
	TextView tv_delete;
	ImageView iv_rechang;
	PathHistoryDb helper;
	SQLiteDatabase db;
	Context context;
	TextView et_start_search, et_end_search;
	List<HistoryBean> historyBeans;
	List<PoiInfoMDL> poiInfoMdls;
	/**
	 * Starts at 2, which matches tv_car being the button painted white in initView.
	 */
	int Scheme = 2;
	Boolean isSearchWordNull, isClickContent;

	/**
	 * Request codes for the start and end pickers; onActivityResult switches on them to know which
	 * point came back.
	 */
	private static final int START_POINT_CODE = 0;
	private static final int END_POINT_CODE = 1;
	Boolean mStartCanSreach, mEndCanSearch;
	int pagesize = 20;
	CommonAdapter adapter_1;
	ScrollViewListView lv_history;
	PoiInfoMDL poiInfoMdl_1, poiInfoMdl_2;
	int show_type;
	String keyword;
	TextView tv_selector;
	/**
	 * The last "type" returned by the start and end pickers, parsed to int, or -1 before any
	 * result. A value of 1 shows the point as "我的位置（name)", and isMyLocation compares the two
	 * values.
	 */
	int mCallBackType = -1;
	int mCallBackType_1 = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// These are Boolean wrappers, so they would be null, not false, without this assignment.
		isSearchWordNull = isClickContent = false;
		mEndCanSearch = mStartCanSreach = true;
		setBaseContentLayout(R.layout.activity_route_planning);
		setTitle("线路规划");
		setRightText("搜索", 0);
		// helper must exist and initView must run before initData, because setHistoryDB uses
		// helper, lv_history and tv_delete.
		helper = HistoryDbManger.getIntance(this);
		initView();
		initData();
	}

	private void initView() {
		tv_bus = (TextView) findViewById(R.id.tv_bus);
		tv_car = (TextView) findViewById(R.id.tv_car);
		tv_travel = (TextView) findViewById(R.id.tv_travel);
		tv_bic = (TextView) findViewById(R.id.tv_bic);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		iv_rechang = (ImageView) findViewById(R.id.iv_rechang);
		et_start_search = (TextView) findViewById(R.id.et_start_search);
		et_end_search = (TextView) findViewById(R.id.et_end_search);
		lv_history = (ScrollViewListView) findViewById(R.id.lv_history);
		tv_selector = getRight();
		tv_car.setTextColor(getResources().getColor(R.color.white));
		tv_car.setOnClickListener(this);
		tv_bus.setOnClickListener(this);
		tv_bic.setOnClickListener(this);
		tv_travel.setOnClickListener(this);
		iv_rechang.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		et_start_search.setOnClickListener(this);
		et_end_search.setOnClickListener(this);
		tv_selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right-hand "搜索" button needs both points named; it saves the pair to history
				// before opening the result screen.
				if (poiInfoMdl_1 == null || poiInfoMdl_1.getName() == null
						|| poiInfoMdl_2 == null || poiInfoMdl_2.getName() == null) {
					showShortToast("请选择开始和结束点！");
					return;
				}
				et_start_search.setText(poiInfoMdl_1.getName());
				et_end_search.setText(poiInfoMdl_2.getName());
				saveDatabase();
				skipInterface();
			}
		});
	}

	/**
	 * Sends the current Scheme and both POIs to RouteResultActivity; it does not write history
	 * itself.
	 */
	private void skipInterface() {
		Intent intent = new Intent(context, RouteResultActivity.class);
		Bundle bundle = new Bundle();
		// 驾车：2
		// 公交：1
		// 旅游：3
		// 骑行：4
		bundle.putInt("Scheme", Scheme);
		intent.putExtra("startePoi", poiInfoMdl_1);
		intent.putExtra("endPoi", poiInfoMdl_2);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Empty POIs are created first so that the setters in the history click and in setPoiInf
	 * always have an object to write into. Without a "type" extra the screen just waits for input;
	 * with one, the passed route is shown, saved and forwarded at once.
	 */
	private void initData() {
		poiInfoMdls = new ArrayList<>();
		historyBeans = new ArrayList<>();
		poiInfoMdl_1 = new PoiInfoMDL();
		poiInfoMdl_2 = new PoiInfoMDL();
		setHistoryDB();
		if (null == getIntent().getExtras() || null == getIntent().getExtras().getString("type")) {
			return;
		}
		Scheme = getIntent().getExtras().getInt("Scheme");
		poiInfoMdl_1 = (PoiInfoMDL) getIntent().getSerializableExtra(
				"startePoi");
		poiInfoMdl_2 = (PoiInfoMDL) getIntent().getSerializableExtra("endPoi");
		// A missing "Scheme" extra reads as 0, so the button colours are left as they are.
		if (Scheme > 0) {
			SetButtonClick(Scheme);
		}
		if (poiInfoMdl_1 == null
				|| poiInfoMdl_1.getName() == null
				|| poiInfoMdl_2 == null
				|| poiInfoMdl_2.getName() == null) {
			showShortToast("请选择开始和结束点！");
			return;
		}
		et_start_search.setText(poiInfoMdl_1.getName());
		isClickContent = true;
		et_end_search.setText(poiInfoMdl_2.getName());
		isClickContent = true;
		saveDatabase();
		skipInterface();
	}

	private void setHistoryDB() {
		Cursor c;
		db = helper.getWritableDatabase();
		c = db.query(Constant.TABLE_NAME, null, null, null, null, null, null);
		List<HistoryBean> beans = new ArrayList<>();
		beans.addAll(HistoryDbManger.curToList(c));
		// Rows are reversed into historyBeans, so rows read as A, B, C are listed as C, B, A.
		// Routes saved later in this session are appended at the end, after the reloaded ones.
		db.close();
		// newest entries first
		if (beans.size() > 0) {
			for (int i = beans.size() - 1; i >= 0; i--) {
				historyBeans.add(beans.get(i));
			}
		}
		adapter_1 = new CommonAdapter<HistoryBean>(context,
				R.layout.item_change_line_history, historyBeans) {

			@Override
			protected void convert(ViewHolder holder, HistoryBean item, int position) {
				holder.setText(R.id.tv_starte_address, "从：" + item.getStartAdr());
				holder.setText(R.id.tv_end_address, "到：" + item.getEndAdr());

			}
		};
		lv_history.setAdapter(adapter_1);
		// The clear-history link is made visible only when at least one row was loaded.
		if (historyBeans.size() > 0) {
			tv_delete.setVisibility(View.VISIBLE);
		}
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Coordinates are stored as strings and parsed back here. The values go into the
				// existing POI objects and the route opens without being saved again, since it
				// already came from the history.
				poiInfoMdl_1.setName(historyBeans.get(position).getStartAdr());
				et_start_search.setText(poiInfoMdl_1.getName());
				mEndCanSearch = mStartCanSreach = false;
				poiInfoMdl_1.setLatitude(Double.parseDouble(historyBeans.get(
						position).getStartlat()));
				poiInfoMdl_1.setLongitude(Double.parseDouble(historyBeans.get(
						position).getStartlng()));
				poiInfoMdl_2.setName(historyBeans.get(position).getEndAdr());
				poiInfoMdl_2.setLatitude(Double.parseDouble(historyBeans.get(
						position).getEndlat()));
				poiInfoMdl_2.setLongitude(Double.parseDouble(historyBeans.get(
						position).getEndlng()));
				et_end_search.setText(poiInfoMdl_2.getName());
				if (poiInfoMdl_1 == null
						|| poiInfoMdl_1.getName() == null
						|| poiInfoMdl_2 == null
						|| poiInfoMdl_2.getName() == null) {
					return;
				}
				skipInterface();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_car:
			// Each mode button updates Scheme and the colours only when its mode is not already
			// selected.
			if (Scheme != 2) {
				Scheme = 2;
				SetButtonClick(2);
			}
			break;

		case R.id.tv_bus:
			if (Scheme != 1) {
				Scheme = 1;
				SetButtonClick(1);
			}
			break;
		case R.id.tv_bic:
			if (Scheme != 4) {
				Scheme = 4;
				SetButtonClick(4);
			}
			break;
		case R.id.tv_travel:
			if (Scheme != 3) {
				Scheme = 3;
				SetButtonClick(3);
			}
			break;
		case R.id.tv_delete:
			delete();
			break;
		case R.id.iv_rechang:
			// Swapping exchanges the POI references and the field texts, including any "我的位置（"
			// prefix. It neither saves nor navigates.
			if (poiInfoMdl_1 == null || poiInfoMdl_2 == null) {
				return;
			}
			PoiInfoMDL poiInfoMdl = new PoiInfoMDL();
			poiInfoMdl = poiInfoMdl_1;
			poiInfoMdl_1 = poiInfoMdl_2;
			poiInfoMdl_2 = poiInfoMdl;
			String start_text = et_start_search.getText().toString();
			String end_text = et_end_search.getText().toString();
			et_start_search.setText(end_text);
			et_end_search.setText(start_text);
			break;
		case R.id.et_start_search:
			Intent intent_search_start = new Intent(this,
					BusRechangActivity.class);
			Bundle bundle_start = new Bundle();
			// When no start is named yet, "-1" is sent as the name. The "type" extra carries the
			// prompt text for the picker.
			if (null != poiInfoMdl_1 && null != poiInfoMdl_1.getName()) {
				bundle_start.putString("name", poiInfoMdl_1.getName());
			} else {
				bundle_start.putString("name", "-1");
			}
			bundle_start.putString("type", "请选择起点...");
			intent_search_start.putExtras(bundle_start);
			startActivityForResult(intent_search_start, START_POINT_CODE);
			break;
		case R.id.et_end_search:
			Intent intent_search_end = new Intent(this,
					BusRechangActivity.class);
			Bundle bundle_end = new Bundle();
			if (null != poiInfoMdl_2 && null != poiInfoMdl_2.getName()) {
				bundle_end.putString("name", poiInfoMdl_2.getName());
			} else {
				bundle_end.putString("name", "-1");
			}
			bundle_end.putString("type", "请选择终点...");
			intent_search_end.putExtras(bundle_end);
			startActivityForResult(intent_search_end, END_POINT_CODE);
			break;

		}
	}

	/**
	 * Like skipInterface, but it targets BusRouteActivity, sends no Scheme and adds an empty
	 * bundle.
	 */
	private void DateBaseListence_0() {
		if (poiInfoMdl_1 == null || poiInfoMdl_1.getName() == null
				|| poiInfoMdl_2 == null || poiInfoMdl_2.getName() == null) {
			return;
		}
		Intent intent = new Intent(context, BusRouteActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("startePoi", poiInfoMdl_1);
		intent.putExtra("endPoi", poiInfoMdl_2);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result without data leaves both points and both fields unchanged; resultCode is not
		// checked.
		if (intent == null)
			return;
		switch (requestCode) {
			case START_POINT_CODE:
				PoiInfoMDL poiStart;
				poiStart = (PoiInfoMDL) intent.getSerializableExtra("poi");
				// The returned point is copied into the current object rather than replacing the
				// reference.
				setPoiInf(poiInfoMdl_1, poiStart);
				mCallBackType = Integer.parseInt(intent.getStringExtra("type"));
				if(mCallBackType == 1){
					et_start_search.setText("我的位置（" + poiInfoMdl_1.getName() + ")");
				}else {
					et_start_search.setText(poiInfoMdl_1.getName());
				}
				isMyLocation(START_POINT_CODE);
				break;
			case END_POINT_CODE:
				PoiInfoMDL poiEnd;
				poiEnd = (PoiInfoMDL) intent.getSerializableExtra("poi");
				setPoiInf(poiInfoMdl_2, poiEnd);
				mCallBackType_1 = Integer.parseInt(intent.getStringExtra("type"));
				if(mCallBackType_1 == 1){
					et_end_search.setText("我的位置（" + poiInfoMdl_2.getName() + ")");
				}else {
					et_end_search.setText(poiInfoMdl_2.getName());
				}
				isMyLocation(END_POINT_CODE);
				break;
		}
	}

	// Clears the other point when both are "my location" or share a coordinate
	private void isMyLocation(int type) {
		// When both pickers last returned type 1, the other point is reset to a new object. The
		// method then returns before DateBaseListence, so no route starts. For example, if end is
		// picked as my location after start was, the start field shows "请选择出发点..." again.
		if(mCallBackType == mCallBackType_1 && mCallBackType == 1){
			if (type == START_POINT_CODE) {
				poiInfoMdl_2 = new PoiInfoMDL();
				et_end_search.setText("请选择目的地");
				return;
			} else if (type == END_POINT_CODE) {
				poiInfoMdl_1 = new PoiInfoMDL();
				et_start_search.setText("请选择出发点...");
				return;
			}
		}
		if (null != poiInfoMdl_1 && null != poiInfoMdl_2) {
			// The pair is kept when the longitude or the latitude differs. Only the same point
			// resets the other point to a new PoiInfoMDL, and its field shows a prompt again.
			if (poiInfoMdl_1.getLongitude() != poiInfoMdl_2.getLongitude()
					|| poiInfoMdl_1.getLatitude() != poiInfoMdl_2.getLatitude()) {
				// This rewrites the field with the plain name, so a "我的位置（name)" text set in
				// onActivityResult is replaced whenever the two points differ.
				if (type == START_POINT_CODE) {
					et_start_search.setText(poiInfoMdl_1.getName());
				} else if (type == END_POINT_CODE) {
					et_end_search.setText(poiInfoMdl_2.getName());
				}
			} else if (type == START_POINT_CODE) {
				poiInfoMdl_2 = new PoiInfoMDL();
				et_end_search.setText("请选择目的地");
			} else if (type == END_POINT_CODE) {
				poiInfoMdl_1 = new PoiInfoMDL();
				et_start_search.setText("请选择出发点...");
			}
		}
		// This runs after either branch above; DateBaseListence itself goes on only if both POIs
		// have names.
		DateBaseListence();
	}

	private void DateBaseListence() {
		if (poiInfoMdl_1 == null || poiInfoMdl_1.getName() == null
				|| poiInfoMdl_2 == null || poiInfoMdl_2.getName() == null) {
			return;
		}
		// The route is saved at once. The Handler then waits 1200 ms before closing the loading
		// dialog and starting the result screen. Scheme and the POIs are read when the Runnable
		// runs, so changes made during the wait are what gets sent.
		DialogHelper.showLoading(context, "");
		saveDatabase();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, RouteResultActivity.class);
				Bundle bundle = new Bundle();
				// 驾车：2
				// 公交：1
				// 旅游：3
				// 骑行：4
				bundle.putInt("Scheme", Scheme);
				intent.putExtra("startePoi", poiInfoMdl_1);
				intent.putExtra("endPoi", poiInfoMdl_2);
				intent.putExtras(bundle);
				DialogHelper.endLoading();
				startActivity(intent);

			}
		}, 1200);
	}

	/**
	 * Copies name, longitude and latitude from the second argument into the first. Both must be
	 * non-null, so a result without a "poi" extra throws a NullPointerException here.
	 */
	private void setPoiInf(PoiInfoMDL poiInf,
			PoiInfoMDL poiInfo) {
		poiInf.setName(poiInfo.getName());
		poiInf.setLongitude(poiInfo.getLongitude());
		poiInf.setLatitude(poiInfo.getLatitude());
	}

	/**
	 * Empties the whole table and the in-memory list together, so the list and the database stay
	 * in step.
	 */
	private void delete() {
		db = helper.getWritableDatabase();
		String sql = "delete from " + Constant.TABLE_NAME;
		db.execSQL(sql);
		db.close();
		historyBeans.clear();
		adapter_1.notifyDataSetChanged();
		tv_delete.setVisibility(View.GONE);
	}

	/**
	 * Callers check that both names are non-null before calling. Coordinates are turned into
	 * strings with + "", the form that the history click later parses with Double.parseDouble.
	 */
	private void saveDatabase() {
		HistoryBean bean = new HistoryBean(poiInfoMdl_1.getName(),
				poiInfoMdl_1.getLatitude() + "",
				poiInfoMdl_1.getLongitude() + "",
				poiInfoMdl_2.getName(),
				poiInfoMdl_2.getLatitude() + "",
				poiInfoMdl_2.getLongitude() + "");
		// skip routes already in the history
		for (int i = 0; i < historyBeans.size(); i++) {
			// Rows with a null address are skipped in the duplicate check.
			if(historyBeans.get(i).getStartAdr() == null || historyBeans.get(i).getEndAdr() == null ){
				continue;
			}
			String start = historyBeans.get(i).getStartAdr();
			String end = historyBeans.get(i).getEndAdr();
			// Duplicates are matched by the two names only. A route whose names match an existing
			// entry but whose coordinates differ is not saved again.
			if (start.equals(poiInfoMdl_1.getName())
					&& end.equals(poiInfoMdl_2.getName())) {
				return;
			}
		}
		// The in-memory list and adapter are updated before the row is inserted, so the list shows
		// the route even if the insert fails.
		historyBeans.add(bean);
		adapter_1.notifyDataSetChanged();
		tv_delete.setVisibility(View.VISIBLE);
		SQLiteDatabase writableDatabase = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Constant.START_ADDRESS, poiInfoMdl_1.getName());
		values.put(Constant.START_LAT, poiInfoMdl_1.getLatitude() + "");
		values.put(Constant.START_LON, poiInfoMdl_1.getLongitude() + "");
		values.put(Constant.END_ADDRESS, poiInfoMdl_2.getName());
		values.put(Constant.END_LAT, poiInfoMdl_2.getLatitude() + "");
		values.put(Constant.END_LON, poiInfoMdl_2.getLongitude() + "");
		writableDatabase.insert(Constant.TABLE_NAME, "", values);
		writableDatabase.close();
	}

	/**
	 * All four mode buttons are reset to blue, then the one for type is painted white. A type
	 * outside 1 to 4 leaves all of them blue.
	 */
	@SuppressWarnings("deprecation")
	private void SetButtonClick(int type) {
		tv_car.setTextColor(getResources().getColor(R.color.text_choice_blue));
		tv_bus.setTextColor(getResources().getColor(R.color.text_choice_blue));
		tv_bic.setTextColor(getResources().getColor(R.color.text_choice_blue));
		tv_travel
				.setTextColor(getResources().getColor(R.color.text_choice_blue));
		switch (type) {
		case 1:
			tv_bus.setTextColor(getResources().getColor(R.color.white));
			break;
		case 4:
			tv_bic.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			tv_car.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			tv_travel.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
}
