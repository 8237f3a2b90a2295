/*
 * Searches bus lines or bus stations in one city through the AMap bus search API, shows the
 * matches as suggestions, and keeps a local SQLite history of the picks the user taps. Each change
 * to the search field starts an async query. The selected tab picks the query type: index 1
 * searches lines and index 2 searches stations. The two result callbacks build a suggestion list,
 * and tapping a row saves it to history and opens a detail screen. The history table is read into
 * the shared historyBusStateAndLineBeans list by setHistoryDB, and the delete link empties both
 * the table and that list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusStateAndLineDb;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.HistoryBusStateAndLineBean;
import com.tordalix.ZHHX.widget.ListViewForScrollview;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交查询
 */

public class BusSearchActivity extends BaseActivity implements View.OnClickListener,BusStationSearch.OnBusStationSearchListener,BusLineSearch.OnBusLineSearchListener {
    Context context = this;
    EditText et_start_search;
    Button btn_line, btn_state;
    /**
     * When isClickContent is true, the next text change is ignored once and the flag is reset.
     * isSearchWordNull records whether the field was last empty.
     */
    Boolean isClickContent = false, isSearchWordNull = false;
    ListView lv_think;
    ListViewForScrollview ll_history;
    List<HistoryBusStateAndLineBean> historyBusStateAndLineBeans;
    SQLiteDatabase db;
    BusStateAndLineDb helper;
    TextView tv_detele;
    /**
     * adapter_1 backs the history list and is rebuilt on every history load. adapter_2 is replaced
     * by a new adapter each time a search result is accepted.
     */
    CommonAdapter adapter_1, adapter_2;
    /**
     * These are the type codes stored in history rows: "2" marks a line and "1" marks a station.
     * The history adapter and its click handler branch on the same strings.
     */
    String line = "2",state = "1";
    /**
     * Selects which search runs: 1 searches by line name and 2 searches stations. The default of 1
     * matches btn_line being preselected in initView.
     */
    int index = 1;
    String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_bus_search);
        setTitle("公交查询");
        // initView must run first because initDate uses the views and the database helper that
        // initView creates.
        initView();
        initDate();
    }

    private void initView() {
        et_start_search = (EditText) findViewById(R.id.et_start_search);
        btn_line = (Button) findViewById(R.id.btn_line);
        btn_state = (Button) findViewById(R.id.btn_state);
        lv_think = (ListView) findViewById(R.id.lv_think);
        ll_history = (ListViewForScrollview) findViewById(R.id.ll_history);
        tv_detele = (TextView) findViewById(R.id.tv_detele);
        btn_line.setSelected(true);
        btn_line.setOnClickListener(this);
        btn_state.setOnClickListener(this);
        tv_detele.setOnClickListener(this);
        historyBusStateAndLineBeans = new ArrayList<>();
        helper = new BusStateAndLineDb(context);
    }

    private void initDate() {
        setHistoryDB();
        et_start_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A skipped change does not update keyword and starts no query.
                if (isClickContent) {
                    isClickContent = false;
                    return;
                }
                // Non-empty text starts a search. Cleared text only hides the suggestion list, so
                // the history list below shows through.
                if (!TextUtils.isEmpty(s.toString())) {
                    keyword = s.toString();
                    isSearchWordNull = false;

                    searchByWord(s.toString());
                } else {
                    isSearchWordNull = true;
                    showHistory();
                }

            }
        });

    }

    private void showHistory() {
        // Only the suggestion list is hidden here; the history list is not reloaded.
        lv_think.setVisibility(View.GONE);
    }

    private void searchByWord(String key) {
        lv_think.setVisibility(View.VISIBLE);
        // Both query types ask for page 0 with up to 25 results, in the city named by the
        // SearchCity string resource. Any index other than 1 or 2 starts no search.
        if (index == 2){
            BusStationQuery query = new BusStationQuery(key.toString(),getResources().getString(R.string.SearchCity));
            query.setPageNumber(0);//设置查询页码
            query.setPageSize(25);//设置每页返回多少条数据
            BusStationSearch busStationSearch = new BusStationSearch(context , query);//初始化busStationSearch对象
            busStationSearch.setOnBusStationSearchListener(this);//设置查询结果的监听
            busStationSearch.searchBusStationAsyn();//异步查询公交站信息
        }else if (index == 1){
            BusLineQuery busLineQuery = new BusLineQuery(key, BusLineQuery.SearchType.BY_LINE_NAME, getResources().getString(R.string.SearchCity));
            busLineQuery.setPageSize(25);
            busLineQuery.setPageNumber(0);
            BusLineSearch busLineSearch = new BusLineSearch(this, busLineQuery);
            busLineSearch.setOnBusLineSearchListener(this);
            busLineSearch.searchBusLineAsyn();
        }

    }

    @Override
    public void onClick(View v) {
        // A tab switches only when the other tab is selected, so tapping the active tab does
        // nothing. The current text is not searched again, so the new type applies from the next
        // edit.
        switch (v.getId()){
            case R.id.btn_line:
                if(btn_state.isSelected()){
                    btn_line.setSelected(true);
                    btn_state.setSelected(false);
                    index = 1;
                }
                break;
            case R.id.btn_state:
                if (btn_line.isSelected()){
                    btn_line.setSelected(false);
                    btn_state.setSelected(true);
                    index =2;
                }
                break;
            case R.id.tv_detele:
                deteleDatebase();
                break;
        }
    }

    private void deteleDatebase() {
        // Removes every history row, then clears the in-memory list and refreshes adapter_1. This
        // relies on setHistoryDB having already created adapter_1, which initDate does during
        // onCreate.
        db = helper.getWritableDatabase();
        String sql = "delete from " + Constant.BUS_STATE_LINE_NAME;
        db.execSQL(sql);
        db.close();
        historyBusStateAndLineBeans.clear();
        adapter_1.notifyDataSetChanged();
        tv_detele.setVisibility(View.GONE);
    }


    private void setHistoryDB() {
        // Appends all rows to the shared list rather than replacing them, so callers must clear
        // the list first. onCreate starts with an empty list, and onResume clears it.
        db = helper.getWritableDatabase();
        Cursor cursor = db.query(Constant.BUS_STATE_LINE_NAME, null, null, null, null, null, null);
        historyBusStateAndLineBeans.addAll(HistoryDbManger.curToStateLineList(cursor));
        db.close();
        adapter_1 = new CommonAdapter<HistoryBusStateAndLineBean>(context, R.layout.item_history_line, historyBusStateAndLineBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, HistoryBusStateAndLineBean item, int pos) {
                viewHolder.setText(R.id.tv_bus_num,item.getStartAdr());
                viewHolder.setVisible(R.id.tv_starte_address,false);
                viewHolder.setVisible(R.id.tv_end_address,false);
                viewHolder.setVisible(R.id.tv_right_arr,false);
                viewHolder.setVisible(R.id.iv_sign,true);

                // Rows with type "1" get the station icon, and any other type gets the line icon.
                if (item.getTypeCon().equals("1")){
                    viewHolder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_state_1);
                }else {
                    viewHolder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_line_1);
                }

            }
        };
        ll_history.setAdapter(adapter_1);
        // The delete link is shown only while at least one history row exists.
        if (historyBusStateAndLineBeans.size() > 0){
            tv_detele.setVisibility(View.VISIBLE);
        }else {
            tv_detele.setVisibility(View.GONE);
        }

        ll_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Station rows open BusDetailActivity with the name only. Line rows open
                // BusLineDetailActivity with the stored poi as the id, plus the name and an extra
                // "reid" taken from the end address. Rows with any other type code do nothing.
                if(historyBusStateAndLineBeans.get(position).getTypeCon().equals("1")){
                    Intent intent = new Intent(context,BusDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name",historyBusStateAndLineBeans.get(position).getStartAdr());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else  if(historyBusStateAndLineBeans.get(position).getTypeCon().equals("2")){
                    Intent intent = new Intent(context,BusLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",historyBusStateAndLineBeans.get(position).getPoi());
                    bundle.putString("name",historyBusStateAndLineBeans.get(position).getStartAdr());
                    bundle.putString("reid",historyBusStateAndLineBeans.get(position).getEndAdr());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    public void onBusStationSearched(BusStationResult result, int rcode) {
        // Only rcode 1000 for the text now in the field is handled. Any other result leaves the
        // previous suggestions in place.
        if(rcode == AMapException.CODE_AMAP_SUCCESS && et_start_search.getText().toString().equals(result.getQuery().getQueryString())){
            // The results are copied into a final list because the click listener below captures
            // it, and a row position indexes straight into it.
            final List<BusStationItem> busStationItems = new ArrayList<BusStationItem>();

            busStationItems.addAll(result.getBusStations());
            adapter_2 = new CommonAdapter<BusStationItem>(context,R.layout.item_history_line,busStationItems) {
                @Override
                protected void convert(ViewHolder viewHolder, BusStationItem item, int pos) {
                    viewHolder.setText(R.id.tv_bus_num,item.getBusStationName());
                    viewHolder.setVisible(R.id.tv_starte_address,false);
                    viewHolder.setVisible(R.id.tv_end_address,false);
                    viewHolder.setVisible(R.id.tv_right_arr,false);
                    viewHolder.setVisible(R.id.iv_sign,true);
                    viewHolder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_state_1);
                }
            };
            lv_think.setAdapter(adapter_2);
            lv_think.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The history entry holds the station type code, the station name, the
                    // latitude and longitude formatted as strings, and the station id, which
                    // SaveDate uses to find duplicates. The row is saved before the detail screen
                    // opens, and the suggestions are then hidden.
                    HistoryBusStateAndLineBean historyBusStateAndLineBean = new HistoryBusStateAndLineBean(state,busStationItems.get(position).getBusStationName(),"",
                            ""+busStationItems.get(position).getLatLonPoint().getLatitude(),""+busStationItems.get(position).getLatLonPoint().getLongitude(),"",busStationItems.get(position).getBusStationId());
                    SaveDate(historyBusStateAndLineBean);
                    Intent intent = new Intent(context,BusDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name",busStationItems.get(position).getBusStationName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    lv_think.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onBusLineSearched(BusLineResult result, int rcode) {
        // This uses the same guard as the station callback. For example, typing "1" and then "12"
        // starts two queries. If the reply for "1" arrives after the field reads "12", its query
        // string no longer matches and it is dropped.
        if(rcode == AMapException.CODE_AMAP_SUCCESS && et_start_search.getText().toString().equals(result.getQuery().getQueryString())){
            final List<BusLineItem> busLineItems = new ArrayList<BusLineItem>();

            busLineItems.addAll(result.getBusLines());
            adapter_2 = new CommonAdapter<BusLineItem>(context,R.layout.item_history_line,busLineItems) {
                @Override
                protected void convert(ViewHolder viewHolder, BusLineItem item, int pos) {
                    viewHolder.setText(R.id.tv_bus_num,item.getBusLineName());
                    viewHolder.setVisible(R.id.tv_starte_address,false);
                    viewHolder.setVisible(R.id.tv_end_address,false);
                    viewHolder.setVisible(R.id.tv_right_arr,false);
                    viewHolder.setVisible(R.id.iv_sign,true);
                    viewHolder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_line_1);

                }
            };
            lv_think.setAdapter(adapter_2);
            lv_think.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Line entries store no coordinates, only the line type code, the name and the
                    // line id. Unlike the history click path, the detail screen here gets no
                    // "reid" extra.
                    HistoryBusStateAndLineBean historyBusStateAndLineBean = new HistoryBusStateAndLineBean(line,busLineItems.get(position).getBusLineName(),"","",
                            "","",busLineItems.get(position).getBusLineId());
                    SaveDate(historyBusStateAndLineBean);
                    Intent intent = new Intent(context,BusLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",busLineItems.get(position).getBusLineId());
                    bundle.putString("name",busLineItems.get(position).getBusLineName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    lv_think.setVisibility(View.GONE);
                }
            });

        }
    }

    private void SaveDate(HistoryBusStateAndLineBean bean) {
        // Reads the whole table and returns without inserting if any stored poi equals the new
        // one, so each station or line id is stored at most once. The in-memory history list is
        // not changed here. The new row appears after setHistoryDB runs again in onResume, once
        // the user returns from the detail screen.
        BusStateAndLineDb helper = new BusStateAndLineDb(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(Constant.BUS_STATE_LINE_NAME,null,null,null,null,null,null);
        List<HistoryBusStateAndLineBean> historys = new ArrayList<>();
        historys.addAll(HistoryDbManger.curToStateLineList(cursor));
        db.close();
        for(int i = 0;i<historys.size();i++){
            if(historys.get(i).getPoi().equals(bean.getPoi())){return;}
        }
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // A null poi is never inserted, and the database opened just above is closed before
        // returning.
        if(bean.getPoi() == null){ db.close(); return;}
        cv.put(Constant.TYPE_CONTENT,bean.getTypeCon());
        cv.put(Constant.START_ADDRESS,bean.getStartAdr());
        // The end address and bus number columns receive the literal text "null" rather than an
        // SQL NULL.
        cv.put(Constant.END_ADDRESS,"null");
        cv.put(Constant.ADDRESS_LAT,bean.getAddresslat());
        cv.put(Constant.ADDRESS_LON,bean.getAddresslng());
        cv.put(Constant.BUS_NUM,"null");
        cv.put(Constant.POI_BUS_LINE,bean.getPoi());
        // The empty nullColumnHack argument matters only when the values are empty, and here they
        // never are, since at least the type and poi are always put.
        db.insert(Constant.BUS_STATE_LINE_NAME, "", cv);
        db.close();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared before reloading because setHistoryDB appends. onResume also runs
        // right after onCreate, so on first start the table is read twice, but no rows are
        // duplicated.
        historyBusStateAndLineBeans.clear();
        setHistoryDB();

    }
}
