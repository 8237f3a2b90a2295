/*
 * Looks up a bus station by the name in the "name" extra with the AMap bus station search, and
 * lists the bus lines that stop at stations with exactly that name. onCreate starts the
 * asynchronous search. onBusStationSearched collects the matching stations' lines, merges each
 * line with its opposite direction into one ContrastBusLineMDL, and binds the list. Tapping an
 * entry first records it in the local history table through setBusStateMDL and SaveDate. It then
 * opens BusLineDetailActivity with the line id, the reverse line id and the station name.
 */
package com.tordalix.ZHHX.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusStateAndLineDb;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.BusStateMDL;
import com.tordalix.ZHHX.model.ContrastBusLineMDL;
import com.tordalix.ZHHX.model.HistoryBusStateAndLineBean;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 公交站详情
 */
public class BusDetailActivity extends BaseActivity implements
		BusStationSearch.OnBusStationSearchListener{

	CommonAdapter<ContrastBusLineMDL > adapter;
	Context context = this;
	ListView lv_bus_state;
	BusStationQuery busStationQuery;
	BusStationSearch busStationSearch;
	/**
	 * StatName and mStationName both hold the requested station name; the search runs only when it
	 * is non-null, so the callback can safely compare against it.
	 */
	String StatName;
	List<BusLineItem> busLineItems;
	List<BusStationItem> busStationItems;
    String mStationName;
    /**
     * One merged entry per line prefix; the click handler indexes it by list position, so it must
     * be the same list the adapter was built on.
     */
    List<ContrastBusLineMDL> ConItems;
    HistoryBusStateAndLineBean historyBusStateAndLineBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bus_detail);
		setTitle("公交站详情");
		initView();
		initDate();
	}

	private void initView() {
		lv_bus_state = (ListView) findViewById(R.id.lv_bus_state);
		busStationItems = new ArrayList<BusStationItem>();
		busLineItems = new ArrayList<BusLineItem>();
	}

	/**
	 * Without a "name" extra no search starts, the loading dialog is never shown and the list
	 * stays empty.
	 */
	private void initDate() {
		StatName = getIntent().getStringExtra("name");
		if (StatName != null) {
            mStationName = StatName;
			busStationQuery = new BusStationQuery(StatName, getResources()
					.getString(R.string.SearchCity));
			busStationSearch = new BusStationSearch(this, busStationQuery);
			 busStationSearch.setOnBusStationSearchListener(this);
			 busStationSearch.searchBusStationAsyn();
			 // The dialog is closed at the start of onBusStationSearched, whatever the result
			 // code.
			 DialogHelper.showLoading(this, "");
		}
	}

	@Override
	public void onBusStationSearched(BusStationResult result, int rCode) {
        DialogHelper.endLoading();
		// On any non-success code the previous list and adapter are left untouched.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			busStationItems.clear();
			busLineItems.clear();
            List<BusLineItem> contentbusLineItems = new ArrayList<BusLineItem>();
            ConItems = new ArrayList<ContrastBusLineMDL>();
			for(int i = 0;i < result.getBusStations().size();i++){
			    // The search can return several stations; only exact name matches contribute their
			    // lines. Lines of all matching stations are concatenated, so the same line may
			    // appear once per matching station.
			    if(mStationName.equals(result.getBusStations().get(i).getBusStationName())){
			        busStationItems.add(result.getBusStations().get(i));
                    contentbusLineItems.addAll(result.getBusStations().get(i).getBusLineItems());
                }
            }
            // Groups lines by the text before "(" in the line name. The first line with a given
            // prefix becomes an entry. A later line whose prefix equals an existing entry's id
            // only records its line id as that entry's reverse id.
            for(int i = 0;i < contentbusLineItems.size();i++){
                // Example: "K1(East--West)" has "(" at index 2, giving id "K1"; a name without "("
                // is used whole as its id.
                int index = contentbusLineItems.get(i).getBusLineName().indexOf("(");
                String id = index < 0 ? contentbusLineItems.get(i).getBusLineName() : contentbusLineItems.get(i).getBusLineName().substring(0,index);
                if(ConItems.size() !=0){
                    for (int j = 0; j < ConItems.size(); j++) {
                        // A match stores the current line as the entry's reverse id; a third line
                        // with the same prefix overwrites the reverse id stored by the second.
                        if(id.equals(ConItems.get(j).getId()) ){
                            ConItems.get(j).setRepoiid(contentbusLineItems.get(i).getBusLineId());
                            break;
                        }
                        // The new entry is added only after the last existing entry has been
                        // compared, so a prefix is never added twice.
                        if(j == ConItems.size()-1){
                            ContrastBusLineMDL busl = new ContrastBusLineMDL();
                            busl.setId(id);
                            busl.setPoiid(contentbusLineItems.get(i).getBusLineId());
                            busl.setBusLineItem(contentbusLineItems.get(i));
                            ConItems.add(busl);
                            break;
                        }
                    }

                }else{
                    ContrastBusLineMDL conmdl = new ContrastBusLineMDL();
                    conmdl.setId(id);
                    conmdl.setPoiid(contentbusLineItems.get(i).getBusLineId());
                    conmdl.setBusLineItem(contentbusLineItems.get(i));
                    ConItems.add(conmdl);
                }


            }

            // With no matching lines no adapter is set, so any earlier list stays on screen.
            if (ConItems != null && ConItems.size() > 0) {
				adapter = new CommonAdapter<ContrastBusLineMDL>(context,
						R.layout.item_bus_base_mes, ConItems) {

                    @Override
                    protected void convert(ViewHolder holder,
                                           ContrastBusLineMDL t, int position) {
                        // Each merged entry shows the full name of the first line seen with that
                        // prefix.
                        holder.setText(R.id.tv_bus_num,t.getBusLineItem().getBusLineName());
					}
				};

				lv_bus_state.setAdapter(adapter);
				lv_bus_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
                        Intent i = new Intent(context,BusLineDetailActivity.class);
                        Bundle b = new Bundle();
                        // The extra "name" carries the station name, not the line name; the detail
                        // screen uses it to highlight this stop. "reid" may be null when no
                        // opposite direction was found.
                        b.putString("id",ConItems.get(position).getBusLineItem().getBusLineId());
                        // History is written on the UI thread before the next screen starts.
                        setBusStateMDL(ConItems.get(position));
                        b.putString("name",StatName);
                        b.putString("reid",ConItems.get(position).getRepoiid());
                        i.putExtras(b);
                        startActivity(i);

					}
				});
			}
		}
	}

    /**
     * Maps the entry into BusStateMDL fields: line id as poi id, reverse line id in the telephone
     * field, and the grouped prefix as the name.
     */
    private void setBusStateMDL(ContrastBusLineMDL t){
        BusStateMDL boolDate = new BusStateMDL();
        boolDate.setPoiId(t.getBusLineItem().getBusLineId());
        boolDate.setTelephone(t.getRepoiid());
        boolDate.setName(t.getId());

        SaveDate(boolDate);
    }

    /**
     * Stores a history row of type "2" unless a row with the same poi value (the line id) already
     * exists. It reads every row of the table, converts them via HistoryDbManger, and compares
     * each stored poi with the new one.
     */
    private void SaveDate(BusStateMDL busStateMDL){
        BusStateAndLineDb busStateAndLineDb = new BusStateAndLineDb(context);
        SQLiteDatabase readableDatabase = busStateAndLineDb.getWritableDatabase();
        Cursor cursor = readableDatabase.query(Constant.BUS_STATE_LINE_NAME,
                null, null, null, null, null, null);
        List<HistoryBusStateAndLineBean> historyBusStateAndLineBeans = new ArrayList<HistoryBusStateAndLineBean>();
        historyBusStateAndLineBeans
                .addAll(HistoryDbManger.curToStateLineList(cursor));
        // The read handle is closed before the duplicate check; the insert uses a new writable
        // handle opened afterwards.
        readableDatabase.close();
        HistoryBusStateAndLineBean newhistoryBusStateAndLineBean = new HistoryBusStateAndLineBean("2",busStateMDL.getName(),busStateMDL.getTelephone(),"","","",busStateMDL.getPoiId());

        for(int i = 0;i< historyBusStateAndLineBeans.size();i++){
            Boolean b=historyBusStateAndLineBeans.get(i).getPoi().equals(newhistoryBusStateAndLineBean.getPoi());
            if(b){
                // A duplicate ends the method without inserting, so tapping the same line twice
                // stores one row.
                return;
            }
        }
        SQLiteDatabase db = busStateAndLineDb.getWritableDatabase();
        ContentValues cValue = new ContentValues();
        // A null line id is never stored.
        if(newhistoryBusStateAndLineBean.getPoi()==null){
            return;
        }
        cValue.put(Constant.TYPE_CONTENT, newhistoryBusStateAndLineBean.getTypeCon());
        cValue.put(Constant.START_ADDRESS, newhistoryBusStateAndLineBean.getStartAdr());
        cValue.put(Constant.END_ADDRESS, newhistoryBusStateAndLineBean.getEndAdr());
        cValue.put(Constant.ADDRESS_LAT, newhistoryBusStateAndLineBean.getAddresslat());
        cValue.put(Constant.ADDRESS_LON, newhistoryBusStateAndLineBean.getAddresslng());
        // The bus number column receives the literal text "null", not a database NULL.
        cValue.put(Constant.BUS_NUM,"null");
        cValue.put(Constant.POI_BUS_LINE, newhistoryBusStateAndLineBean.getPoi());
        db.insert(Constant.BUS_STATE_LINE_NAME, "", cValue);
        db.close();
    }
}
