/*
 * Lets the user pick a place for a bus transfer query and hands it back to the calling screen. The
 * place can come from a city-wide place search driven by typing, from the current location, or
 * from a point picked on a map. Each path builds a PoiInfoMDL, puts it in the result intent with a
 * type of "1" for current location or "2" otherwise, returns result code MY_LOCATION_IN_MAP and
 * finishes. Chosen places go into a SQLite history table, which is listed when the input is empty
 * and can be wiped.
 */
package com.tordalix.ZHHX.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusLineAddressDb;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.BusLineAddressBean;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.model.PoiCitySearchOptionMDL;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.model.PoiResultMDL;
import com.tordalix.ZHHX.utils.MyPoiSearchHelper;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.widget.ScrollViewListView;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BusRechangActivity extends BaseActivity implements View.OnClickListener {
	Context context = this;
	/** 输入地址 */
	EditText tv_get_address;
	LinearLayout ll_my_location, ll_map_point;
	ListView lv_think;
	CommonAdapter<PoiInfoMDL> adapter;
	CommonAdapter<BusLineAddressBean> adapter_1;
	/**
	 * True while the input box is empty; the search callback checks it so a result that arrives
	 * after the text was cleared is not shown.
	 */
	Boolean isSearchWordNull = false;
	/**
	 * When false, the next text change is swallowed once and the flag is turned back on, so one
	 * programmatic edit does not start a search.
	 */
	Boolean isCanSeach = true;
	ScrollViewListView lv_history;
	TextView tv_delete;
	BusLineAddressDb helper;
	SQLiteDatabase db;
	String mName;
	String mType;
	private static final int START_POINT_CODE = 1;
	/**
	 * Every setResult in this activity uses this code, whichever way the place was chosen.
	 */
	private static final int MY_LOCATION_IN_MAP =6;

	/**
	 * Backs adapter_1 and mirrors the history table: loaded in setHistoryDB, added to by
	 * saveDatabase, emptied by delete.
	 */
	List<BusLineAddressBean> busLineAddressBeans;
	/**
	 * Backs the search list adapter; the search callback clears and refills it in place, so the
	 * adapter must keep this same list object.
	 */
	List<PoiInfoMDL> poiInfoMdls;
	/**
	 * The place being returned; every path sets it before saveDatabase reads it.
	 */
	PoiInfoMDL mPoiInfoMdl;
	int pagesize=20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bus_rechang);
		setTitle("公交换乘");
		initView();
		initDate();
	}

	private void initView() {
		tv_get_address = (EditText) findViewById(R.id.tv_get_address);
		ll_my_location = (LinearLayout) findViewById(R.id.ll_my_location);
		ll_map_point = (LinearLayout) findViewById(R.id.ll_map_point);
		lv_think = (ListView) findViewById(R.id.lv_think);
		lv_history = (ScrollViewListView) findViewById(R.id.lv_history);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		ll_map_point.setOnClickListener(this);
		ll_my_location.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// The starting intent must carry extras with "name" and "type"; a name of "-1" means no
		// preset, and the type text becomes the input hint instead.
		mName=getIntent().getExtras().getString("name");
		mType=getIntent().getExtras().getString("type");
		if(mName.equals("-1")){
			tv_get_address.setHint(mType);
		}else{
			// The text watcher is attached later in initDate, so setting the preset name here does
			// not start a search and the flag stays on.
			tv_get_address.setText(mName);
			isCanSeach=true;
		}
	}

	private void initDate() {
		poiInfoMdls = new ArrayList<PoiInfoMDL>();

		adapter = new CommonAdapter<PoiInfoMDL>(context, R.layout.item_address,
				poiInfoMdls) {
			protected void convert(ViewHolder holder, PoiInfoMDL poiInfoMdl,
					int position) {
				holder.setText(R.id.tv_address, poiInfoMdl.getName());
				holder.setText(R.id.tv_describe, poiInfoMdl.getAddress());
			}
		};
		lv_think.setAdapter(adapter);
		tv_get_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This check comes before the empty test, so a suppressed change neither searches
				// nor shows history.
				if(!isCanSeach){
					isCanSeach=true;
					return ;
				}
				if (!TextUtils.isEmpty(s.toString())) {
					// searchByWord reads this field rather than its argument, so it must be set
					// before the call.
					keyword = s.toString();
					isSearchWordNull = false;
					searchByWord(s.toString());
				} else {
					// Clearing the box switches back to the history list and flags the empty state
					// so late search results are dropped.
					isSearchWordNull = true;
					showHistory();
				}
			}
		});
		// 模糊出来结果的item点击事件
		lv_think.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The starting intent is reused as the result, so its own extras go back too, with
				// "type" overwritten and "poi" added.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("poi", poiInfoMdls.get(position));
				mPoiInfoMdl = poiInfoMdls.get(position);
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				// Saved before finishing so the picked place shows up in history next time.
				saveDatabase();
				setResult(MY_LOCATION_IN_MAP, intent);
				finish();
			}
		});
		setHistoryDB();
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebuilds a place from a history row; lat and lon were stored as text and are
				// parsed back here, so a row with a non-numeric value fails to parse. History
				// picks are not saved again.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				PoiInfoMDL poiInfoMDL = new PoiInfoMDL();
				poiInfoMDL.setName(busLineAddressBeans.get(position).getName());
				poiInfoMDL.setLongitude(Double.parseDouble(busLineAddressBeans
						.get(position).getLon()));
				poiInfoMDL.setLatitude(Double.parseDouble(busLineAddressBeans
						.get(position).getLat()));
				bundle.putSerializable("poi", poiInfoMDL);
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				setResult(MY_LOCATION_IN_MAP, intent);
				finish();
			}
		});
	}

	protected void showHistory() {
		lv_history.setVisibility(View.VISIBLE);
		lv_think.setVisibility(View.GONE);
	}

	String keyword;

	protected void searchByWord(String w) {
		PoiCitySearchOptionMDL poiCitySearchOptionMDL = new PoiCitySearchOptionMDL();
		poiCitySearchOptionMDL.setCity(getResources().getString(
				R.string.SearchCity));
		// The keyword comes from the field set by onTextChanged; the city is fixed by the string
		// resource.
		poiCitySearchOptionMDL.setKeyword(keyword);
		poiCitySearchOptionMDL.setPageCapacity(pagesize);
		MyPoiSearchHelper.getInstance(context).searchPoi(poiCitySearchOptionMDL);
		MyPoiSearchHelper.getInstance(context).setPoiSearchResultListener(
				listener);
	}

	MyPoiSearchHelper.PoiSearchResultListener listener = new MyPoiSearchHelper.PoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResultMDL poiResultMDL, String keyword) {
			// A null result leaves the previous list on screen untouched.
			if (poiResultMDL == null || poiResultMDL.getAllPoi() == null) {
				return ;
			}
			poiInfoMdls.clear();
			// The list was already cleared, so a result for text the user has since erased leaves
			// the list empty.
			if (isSearchWordNull) {
				return;
			}
			poiInfoMdls.addAll(poiResultMDL.getAllPoi());
			if (lv_think.getVisibility() == View.VISIBLE) {
				lv_think.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			lv_think.setVisibility(View.VISIBLE);
		}

		@Override
		public void onGetPoiFail(String faile) {
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_location:
			// With no cached location a fix is requested, and the reply arrives in afterLocation
			// or afterLocationFail, which close the loading dialog.
			if (CurrApplication.mloction == null) {
				openLocation(null);
				DialogHelper.showLoading(context, "");
			} else {
				setLocToPoiDate();
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("poi", mPoiInfoMdl);
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				saveDatabase();
				setResult(MY_LOCATION_IN_MAP, intent);
				finish();
			}
			break;
		case R.id.ll_map_point:
			startActivityForResult(new Intent(context,
					ChoicePointActivity.class), START_POINT_CODE);
			break;
		case R.id.tv_delete:
			delete();
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the cached location: the address string becomes the name and the street becomes the
	 * address, and saveDatabase later uses that pair to spot duplicates.
	 */
	private void setLocToPoiDate() {
		mPoiInfoMdl = new PoiInfoMDL();
		mPoiInfoMdl.setLatitude(CurrApplication.mloction.getLatitude());
		mPoiInfoMdl.setLongitude(CurrApplication.mloction.getLongitude());
		mPoiInfoMdl.setName(CurrApplication.mloction.getAddrStr());
		mPoiInfoMdl.setAddress(CurrApplication.mloction.getStreet());
	
	}

	@Override
	public void afterLocation(LocationMDL result) {
		super.afterLocation(result);
		DialogHelper.endLoading();
		// The location is cached application-wide, so a later tap on my location returns at once.
		if (result != null) {
			CurrApplication.mloction = result;
			setLocToPoiDate();
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("poi", mPoiInfoMdl);
			bundle.putString("type", "1");
			saveDatabase();
			intent.putExtras(bundle);
			setResult(MY_LOCATION_IN_MAP, intent);
		}
		// The activity finishes even when result is null, and then no result intent is set.
		closeLocation();
		finish();
	}

	@Override
	public void afterLocationFail() {
		super.afterLocationFail();
		DialogHelper.endLoading();
		closeLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as when the map picker is left without choosing, changes nothing;
		// any result code with data is accepted.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case START_POINT_CODE:
			mPoiInfoMdl = (PoiInfoMDL) data.getSerializableExtra("poi");
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("poi", mPoiInfoMdl);
			bundle.putString("type", "2");
			intent.putExtras(bundle);
			saveDatabase();
			setResult(MY_LOCATION_IN_MAP, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void setHistoryDB() {
		helper = HistoryDbManger.getBusLineAddressDbIntance(context);
		// The database is opened only to read the rows and is closed again; saveDatabase and
		// delete each open their own handle.
		db=helper.getWritableDatabase();
		busLineAddressBeans=new ArrayList<BusLineAddressBean>();
		Cursor cursor = db.query(Constant.BUS_LINE_ADDRESS_NAME, null, null,
				null, null, null, null);
		busLineAddressBeans.addAll(HistoryDbManger.curToChoiceAddressList(cursor));
		db.close();
		adapter_1 = new CommonAdapter<BusLineAddressBean>(context,
				R.layout.item_address_choice, busLineAddressBeans) {
			protected void convert(com.uroad.lib.adapter.lv.ViewHolder holder,
					BusLineAddressBean carHistoryDbBean, int position) {
				holder.setText(R.id.tv_address_name, carHistoryDbBean.getName());
			}
		};
		lv_history.setAdapter(adapter_1);
		// The clear button shows only when there is at least one history row.
		if (busLineAddressBeans.size() > 0) {
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			tv_delete.setVisibility(View.GONE);
		}
	}

	/**
	 * 数据库增加记录
	 */
	private void saveDatabase() {
		// Lat and lon become strings by concatenation, for example 22.5 becomes "22.5", matching
		// how the history click parses them.
		BusLineAddressBean carHistoryDbBean = new BusLineAddressBean(
				mPoiInfoMdl.getAddress(), mPoiInfoMdl.getLatitude() + "",
				mPoiInfoMdl.getLongitude() + "", mPoiInfoMdl.getName());
		// Skips the insert when a row has the same address and the same name; the same name with a
		// different address is still added.
		for (int i = 0; i < busLineAddressBeans.size(); i++) {
			if (TextUtils.equals(busLineAddressBeans.get(i).getAddress(),
					mPoiInfoMdl.getAddress())
					&& busLineAddressBeans.get(i).getName()
							.equals(mPoiInfoMdl.getName())) {
				return;
			}
		}
		busLineAddressBeans.add(carHistoryDbBean);
		// The adapter wraps busLineAddressBeans, so adding to it shows the new row at once without
		// reloading the table.
		adapter_1.notifyDataSetChanged();
		tv_delete.setVisibility(View.VISIBLE);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Constant.ADDRESS_CHOICE_ADDRESS, mPoiInfoMdl.getAddress());
		cv.put(Constant.ADDRESS_CHOICE_LAT, mPoiInfoMdl.getLatitude() + "");
		cv.put(Constant.ADDRESS_CHOICE_LON, mPoiInfoMdl.getLongitude() + "");
		cv.put(Constant.ADDRESS_CHOICE_NAME, mPoiInfoMdl.getName());
		db.insert(Constant.BUS_LINE_ADDRESS_NAME, "", cv);
		db.close();
	}

	private void delete() {
		db = helper.getWritableDatabase();
		// No WHERE clause, so every history row is removed; the in-memory list is cleared to
		// match.
		String sql = "delete from " + Constant.BUS_LINE_ADDRESS_NAME;
		db.execSQL(sql);
		db.close();
		busLineAddressBeans.clear();
		adapter_1.notifyDataSetChanged();
		tv_delete.setVisibility(View.GONE);
	}
}
