/*
 * Lets the user look up bus lines by name through the AMap bus line search, shows the matches in a
 * dropdown popup under the input box, and keeps a history of chosen lines in a local SQLite table.
 * Each non-empty edit starts an asynchronous query, and onBusLineSearched ignores any answer whose
 * query text no longer matches the box. The results go into the shared mBusLineItems list, and the
 * popup is then shown. Picking a result stores it as a type "2" history row, unless a row with the
 * same poi exists, and opens the line detail screen. History rows are reloaded in onResume, shown
 * newest first, and can be cleared.
 */
package com.tordalix.ZHHX.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.NewBusLineDetailActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusStateAndLineDb;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.HistoryBusStateAndLineBean;
import com.tordalix.ZHHX.widget.ListViewForScrollview;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.util.sys.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlyBusLineFragment extends BaseFragment implements BusLineSearch.OnBusLineSearchListener,View.OnClickListener {

    View view;
    SQLiteDatabase db;
    BusStateAndLineDb helper;
    ImageView iv_search;
    ListViewForScrollview lv_history;
    EditText et_state_bus;
    TextView tv_detele;
    ImageView iv_detele;
    //    是否搜索空字符
    Boolean isSearchWordNull = false;
    //  输入框内容
    String keyword;
    /**
     * Adapter for the history list; setHistoryDB builds a new one on every call.
     */
    CommonAdapter adapter_1;
    /**
     * Adapter for the search popup, created once on the first successful search and bound to
     * mBusLineItems, so later results appear by changing that list in place.
     */
    CommonAdapter adapter_2;
    /**
     * Backing list of adapter_1 and the source the history click handler indexes into, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<HistoryBusStateAndLineBean> historyBusStateAndLineBeans;
    List<BusLineItem> mBusLineItems;
    /**
     * Created lazily by showWindow on the first result and reused afterwards.
     */
    PopupWindow mPopupWindow;
    ListView pop_list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_only_bus_line,container,false);
        initView();
        // Runs after initView because setHistoryDB needs lv_history and tv_detele to be bound.
        initDate();

        return view;
    }

    private void initView() {
        lv_history = (ListViewForScrollview)view.findViewById(R.id.lv_history_line);
        et_state_bus = (EditText)view.findViewById(R.id.et_state_bus);
        tv_detele = (TextView)view.findViewById(R.id.tv_detele);
        iv_search = (ImageView)view.findViewById(R.id.iv_search);
        iv_detele = (ImageView)view.findViewById(R.id.iv_detele);

        tv_detele.setVisibility(View.GONE);

        tv_detele.setOnClickListener(this);
        iv_detele.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        et_state_bus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当输入框里面的值为空，更新为历史记录
                if (!TextUtils.isEmpty(s.toString())) {
                    keyword = s.toString();
                    isSearchWordNull = false;
                    // Every non-empty edit sends a new query, so several can be in flight;
                    // onBusLineSearched drops the ones for older text.
                    searchByWord(s.toString());
                } else {
                    isSearchWordNull = true;
                    showHistory();
                }
            }
        });
    }

    private void initDate() {
        historyBusStateAndLineBeans = new ArrayList<>();
        mBusLineItems = new ArrayList<>();
        // This helper is shared by setHistoryDB and deteleDatebase; SaveDate opens its own.
        helper = new BusStateAndLineDb(getContext());
        setHistoryDB();
    }

    //  线路查询
    private void searchByWord(String searchByWord) {
        // Matches by line name only, inside the city given by the SearchCity string resource.
        BusLineQuery busLineQuery = new BusLineQuery(searchByWord.toString(), BusLineQuery.SearchType.BY_LINE_NAME, getResources().getString(R.string.SearchCity));
        // Only the first page of up to 25 lines is requested; further pages are never fetched.
        busLineQuery.setPageSize(25);
        busLineQuery.setPageNumber(0);
        BusLineSearch busLineSearch = new BusLineSearch(getContext(), busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();
    }

    // 历史记录
    private void setHistoryDB(){
        db = helper.getWritableDatabase();
        // Reads every row of the shared table, whatever its type; the loop below keeps this
        // fragment's rows.
        Cursor cursor = db.query(Constant.BUS_STATE_LINE_NAME,
                null,null,null, null,
                null,null);

        List<HistoryBusStateAndLineBean> list = new ArrayList<>();
        list.addAll(HistoryDbManger.curToStateLineList(cursor));
        db.close();
        // Cleared before refilling so that repeated calls from onResume do not duplicate entries.
        historyBusStateAndLineBeans.clear();

        List<HistoryBusStateAndLineBean> list_1 = new ArrayList<>();

        for (HistoryBusStateAndLineBean historyBusStateAndLineBean : list){
            // Type "2" is the type this fragment writes and deletes; rows of other types share the
            // table and are skipped here.
            if (historyBusStateAndLineBean.getTypeCon().equals("2")){
                list_1.add(historyBusStateAndLineBean);
            }
        }

        int size = list_1.size();

        if (size > 0){
            // Copies in reverse so the last row the query returned is shown first, e.g. rows A, B,
            // C are listed as C, B, A.
            for (int i = list_1.size() - 1 ; i >= 0 ;i--){
                historyBusStateAndLineBeans.add(list_1.get(i));
            }
        }

        adapter_1 = new CommonAdapter<HistoryBusStateAndLineBean>(getContext(),R.layout.item_history_line,historyBusStateAndLineBeans) {

            @Override
            protected void convert(ViewHolder viewHolder, HistoryBusStateAndLineBean item, int position) {

                // The line name is stored in the start address field, so it fills the bus number
                // label while the address labels are hidden.
                viewHolder.setText(R.id.tv_bus_num,item.getStartAdr());
                viewHolder.setVisible(R.id.tv_starte_address,false);
                viewHolder.setVisible(R.id.tv_end_address,false);
                viewHolder.setVisible(R.id.tv_right_arr,false);
                viewHolder.setVisible(R.id.iv_sign,true);
                viewHolder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_line);

            }
        };
        lv_history.setAdapter(adapter_1);
        // The clear button is only offered when there is history to clear.
        if (historyBusStateAndLineBeans.size()>0){
            tv_detele.setVisibility(View.VISIBLE);
        }else {
            tv_detele.setVisibility(View.GONE);
        }

        // Position i indexes historyBusStateAndLineBeans, the list the adapter displays; poi is
        // passed as the line id and the end address as reid.
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getContext(), NewBusLineDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", historyBusStateAndLineBeans.get(i).getPoi());
                bundle.putString("name", historyBusStateAndLineBeans.get(i).getStartAdr());
                bundle.putString("reid", historyBusStateAndLineBeans.get(i).getEndAdr());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBusLineSearched(BusLineResult result, int i) {

        // Any non-success code is ignored, leaving the popup as it was.
        if (i == AMapException.CODE_AMAP_SUCCESS){
            // Drops stale answers: if the user types "1" and then "12", the answer for "1"
            // arriving after the box reads "12" is discarded.
            if (!et_state_bus.getText().toString().equals(result.getQuery().getQueryString())){
                return;
            }
            mBusLineItems.clear();
            mBusLineItems.addAll(result.getBusLines());
            // Built only once because it holds the mBusLineItems reference that clear and addAll
            // above have already updated.
            if (adapter_2 == null){
                adapter_2 = new CommonAdapter<BusLineItem>(getContext(),R.layout.item_state_distance,mBusLineItems) {
                    @Override
                    protected void convert(ViewHolder viewHolder, BusLineItem item, int position) {
                        viewHolder.setText(R.id.tv_bus_state,item.getBusLineName());
                        viewHolder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_state_1);
                    }
                };
            }

            showWindow(et_state_bus);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_detele:
                deteleDatebase();
                break;
            case R.id.iv_search:
                // Re-runs the query for the current text; an empty box does nothing.
                String search = et_state_bus.getText().toString();
                if (search != null){
                    if (search.length() > 0){
                        searchByWord(search);
                    }
                }
                break;
            case R.id.iv_detele:
                String search_1 = et_state_bus.getText().toString();
                if (search_1 != null && search_1.length() > 0){
                    // Emptying the box fires afterTextChanged with empty text, which takes the
                    // history branch.
                    et_state_bus.setText("");
                }
                break;
        }

    }

    // 清除历史记录
    private void deteleDatebase(){
        db = helper.getWritableDatabase();
        String sql = "delete from " + Constant.BUS_STATE_LINE_NAME;
        // Deletes only type "2" rows, so entries of other types in the shared table survive.
        db.execSQL(sql + " where " + Constant.TYPE_CONTENT + " = ?", new Object[]{"2"});
        db.close();
        historyBusStateAndLineBeans.clear();
        // The list was cleared in place, so the existing adapter only needs to be told it changed.
        adapter_1.notifyDataSetChanged();
        tv_detele.setVisibility(View.GONE);
    }

    /**
     * Checks for duplicates against all rows, whatever their type, so a line whose id is already
     * stored, e.g. picked twice, is not inserted again.
     */
    private void SaveDate(HistoryBusStateAndLineBean historyBusStateAndLineBean) {

        BusStateAndLineDb helper = null;
        SQLiteDatabase db;
        helper = new BusStateAndLineDb(getContext());
        db = helper.getWritableDatabase();

        // 如果有就不添加
        Cursor cursor_1 = db.query(Constant.BUS_STATE_LINE_NAME,
                null,null,null, null,
                null,null);

        List<HistoryBusStateAndLineBean> list = new ArrayList<>();
        list.addAll(HistoryDbManger.curToStateLineList(cursor_1));
        // The database is closed after reading and reopened below for the insert.
        db.close();

        for (int i = 0 ; i < list.size(); i++){
            if (list.get(i).getPoi().equals(historyBusStateAndLineBean.getPoi())){
                return;
            }
        }

        SQLiteDatabase db_1 = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // A bean without a line id is not stored.
        if (historyBusStateAndLineBean.getPoi() == null){
            return;
        }

        values.put(Constant.TYPE_CONTENT, historyBusStateAndLineBean.getTypeCon());
        values.put(Constant.START_ADDRESS, historyBusStateAndLineBean.getStartAdr());
        // The end address and bus number columns get the literal text "null", since a line entry
        // has neither.
        values.put(Constant.END_ADDRESS, "null");
        values.put(Constant.ADDRESS_LAT, historyBusStateAndLineBean.getAddresslat());
        values.put(Constant.ADDRESS_LON, historyBusStateAndLineBean.getAddresslng());
        values.put(Constant.BUS_NUM, "null");
        values.put(Constant.POI_BUS_LINE, historyBusStateAndLineBean.getPoi());

        db_1.insert(Constant.BUS_STATE_LINE_NAME, "", values);
        db_1.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return from the detail screen, so a line saved just before opening it shows
        // up at the top.
        historyBusStateAndLineBeans.clear();
        setHistoryDB();
    }

    private void showWindow(View parent) {
        // The popup is built on the first result only; on later calls only the adapter is
        // refreshed.
        if (mPopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The popup layout is held in a local, so the view field keeps the fragment root.
            View contentView = layoutInflater.inflate(R.layout.popuwindow_list, null);
            pop_list = (ListView)contentView.findViewById(R.id.lv_seacher);
            pop_list.setAdapter(adapter_2);
            // The initial 500 pixel height is replaced below by 240 dp, converted with
            // SystemUtil.dip2px.
            mPopupWindow = new PopupWindow(parent, parent.getWidth(), 500);
            mPopupWindow.setContentView(contentView);
        } else {
            adapter_2.notifyDataSetChanged();
        }
        // Not focusable, so the EditText keeps focus and the user can go on typing while results
        // are shown.
        mPopupWindow.setFocusable(false);

        // Together with the background drawable set below, this lets a touch outside the popup
        // close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setHeight(SystemUtil.dip2px(getContext(), 240));
        mPopupWindow.setWidth(parent.getWidth());

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mPopupWindow.showAsDropDown(parent, 0, 0);

        // The listener is set again on every show; it reads mBusLineItems at click time, so it
        // always uses the latest results.
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds a type "2" history bean with the line name in the start address slot and
                // the line id as poi, the same layout setHistoryDB reads back.
                HistoryBusStateAndLineBean historyBusStateAndLineBean = new HistoryBusStateAndLineBean("2",
                        mBusLineItems.get(i).getBusLineName(),"","","","",
                        mBusLineItems.get(i).getBusLineId());
                // Saved before the detail screen opens, so onResume finds the new row on return.
                SaveDate(historyBusStateAndLineBean);
                Intent intent = new Intent(getContext(), NewBusLineDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", mBusLineItems.get(i).getBusLineName());
                bundle.putString("id", mBusLineItems.get(i).getBusLineId());
                // Search results carry no reid, so an empty string is sent.
                bundle.putString("reid", "");
                intent.putExtras(bundle);
                startActivity(intent);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    private void showHistory() {


    }
}
