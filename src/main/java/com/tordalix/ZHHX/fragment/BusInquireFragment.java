/*
 * Lets the user pick a bus station in three ways and opens BusStateActivity with its name,
 * latitude and longitude. Stations picked before come from the SQLite history table as rows of
 * type "1". Stations near the current location come from an AMap POI search. Typed text runs an
 * AMap bus station search whose results drop down in a popup under the input box. Picking a nearby
 * or searched station first writes it to history through SaveDate, which skips POI ids already
 * loaded, and onResume clears and reloads the history lists. The text watcher and the station
 * search callback share the isSearchWordNull flag and the text box contents so that stale results
 * are dropped.
 */
package com.tordalix.ZHHX.fragment;

import android.content.ContentValues;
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
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.BusStateActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.BusStateAndLineDb;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.model.BusStateMDL;
import com.tordalix.ZHHX.model.HistoryBusStateAndLineBean;
import com.tordalix.ZHHX.utils.LocationHelper;
import com.tordalix.ZHHX.widget.ListViewForScrollview;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.util.data.NumberUtil;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BusInquireFragment extends BaseFragment implements View.OnClickListener, PoiSearch.OnPoiSearchListener ,BusStationSearch.OnBusStationSearchListener{

    ListViewForScrollview lv_state;
    ListViewForScrollview lv_near_state;
    EditText et_state_bus;
    ImageView iv_detele_all, iv_search;
    TextView tv_detele;


    View view;

    /**
     * adapter_1 shows history, adapter_2 shows nearby stations and adapter_3 shows search results;
     * all three use the same row layout.
     */
    CommonAdapter adapter_1, adapter_2,adapter_3;

    SQLiteDatabase db;

    BusStateAndLineDb helper;

    /**
     * The displayed history: at most five type "1" rows, newest first.
     */
    List<HistoryBusStateAndLineBean> historyBusStateAndLineBeans;
    /**
     * Every history row read from the table, of any type; SaveDate checks new stations against it
     * for duplicate POI ids.
     */
    List<HistoryBusStateAndLineBean> allHistoryBusStateAndLineBeans;

    List<BusStationItem> mSarchBusStationItems;
    /**
     * True while the input box is empty, so onBusStationSearched ignores results that arrive after
     * the text was cleared.
     */
    Boolean isSearchWordNull = false;
    String keyword;
    /**
     * When set, the next text change is consumed without a search and the flag is reset.
     */
    Boolean isClickContent = false;

    PopupWindow mPopupWindow;

    ListView pop_list;

    /**
     * Nearby stations from the latest successful POI search, in the order the search returned
     * them.
     */
    List<BusStateMDL> nearPoiMDLs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bus_inquire, container, false);

        initView();
        initDate();
        return view;
    }

    private void initView() {
        lv_state = (ListViewForScrollview) view.findViewById(R.id.lv_history);
        lv_near_state = (ListViewForScrollview) view.findViewById(R.id.lv_near_state);
        et_state_bus = (EditText) view.findViewById(R.id.et_state_bus);
        iv_detele_all = (ImageView) view.findViewById(R.id.iv_detele_all);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tv_detele = (TextView) view.findViewById(R.id.tv_detele);

        iv_detele_all.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_detele.setOnClickListener(this);

        tv_detele.setVisibility(View.GONE);

        historyBusStateAndLineBeans = new ArrayList<>();
        allHistoryBusStateAndLineBeans = new ArrayList<>();
        mSarchBusStationItems = new ArrayList<>();
        nearPoiMDLs = new ArrayList<>();

        helper = new BusStateAndLineDb(getContext());


        // Every non-empty edit starts a new search, so fast typing sends several requests;
        // onBusStationSearched keeps only the one whose query still matches the text.
        et_state_bus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (isClickContent) {
                    isClickContent = false;
                    return;
                }
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    keyword = charSequence.toString();
                    isSearchWordNull = false;
                    searchByWord(charSequence.toString());

                } else {
                    // Clearing the text, including through the clear button, marks the box empty
                    // so a late search result does not open the popup.
                    isSearchWordNull = true;
                    showHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void initDate() {
        mSarchBusStationItems = new ArrayList<>();

        // The nearby search needs a known location; without one it runs later through afterLoc.
        if (CurrApplication.mloction != null) {
            setSelectorLoc();
        }
        setHistoryDB();

    }

    /**
     * Requests the first page, up to 25 stations, in the city named by the SearchCity string;
     * results come back to onBusStationSearched on this fragment.
     */
    private void searchByWord(String word) {
        BusStationQuery query = new BusStationQuery(word, getResources().getString(R.string.SearchCity));
        query.setPageNumber(0);
        query.setPageSize(25);
        BusStationSearch busStationSearch = new BusStationSearch(getContext(), query);
        busStationSearch.setOnBusStationSearchListener(this);//添加数据监听器
        busStationSearch.searchBusStationAsyn();
    }


    /**
     * Reads every history row, keeps the last five of type "1" in cursor order, then reverses
     * them for display, so the newest station is on top. The rows are appended to both lists, so
     * callers clear the lists first, as onResume does.
     */
    private void setHistoryDB() {

        String str_temp = null;
        db = helper.getWritableDatabase();
        Cursor c = db.query(Constant.BUS_STATE_LINE_NAME, null, null, null, null, null, null);
        allHistoryBusStateAndLineBeans.addAll(HistoryDbManger.curToStateLineList(c));
        db.close();

        List<HistoryBusStateAndLineBean> list_nums = new ArrayList<>();
        // For example, with rows A to G all of type "1", the backward scan collects G, F, E, D and
        // C, and list_nums ends as C, D, E, F, G; rows of another type or with a null type are
        // passed over.
        for (int i = allHistoryBusStateAndLineBeans.size() - 1; i >= 0; i--) {
            if (list_nums.size() < 5) {
                str_temp = allHistoryBusStateAndLineBeans.get(i).getTypeCon();
                if (str_temp != null)
                    if (str_temp.equals("1")) {
                        list_nums.add(0, allHistoryBusStateAndLineBeans.get(i));
                    }
            }
        }
        if (list_nums.size() > 0) {
            for (int i = list_nums.size() - 1; i >= 0; i--) {

                historyBusStateAndLineBeans.add(list_nums.get(i));
            }
        }

        // A new adapter is built on each load. When a location is known, the stored longitude and
        // latitude strings must parse as doubles or parseDouble throws; with no location the
        // distance column is hidden.
        adapter_1 = new CommonAdapter<HistoryBusStateAndLineBean>(getContext(), R.layout.item_state_distance, historyBusStateAndLineBeans) {
            @Override
            protected void convert(ViewHolder holder, HistoryBusStateAndLineBean bean, int position) {
                holder.setText(R.id.tv_bus_state, bean.getStartAdr());
                if (CurrApplication.mloction != null) {
                    holder.setText(R.id.tv_bus_diatace,
                            getDistence(Double.parseDouble(bean.getAddresslng()), Double.parseDouble(bean.getAddresslat())));
                } else {
                    holder.setVisible(R.id.tv_bus_diatace, false);
                }
            }
        };
        lv_state.setAdapter(adapter_1);
        // The delete button is shown only when there is history to delete.
        if (historyBusStateAndLineBeans.size() > 0) {
            tv_detele.setVisibility(View.VISIBLE);
        } else {
            tv_detele.setVisibility(View.GONE);
        }


        lv_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getContext(), BusStateActivity.class);

                Bundle bundle = new Bundle();
                // The coordinates are passed on as the strings stored in the table.
                bundle.putString("name", historyBusStateAndLineBeans.get(i).getStartAdr());
                bundle.putString("lat", historyBusStateAndLineBeans.get(i).getAddresslat());
                bundle.putString("lon", historyBusStateAndLineBeans.get(i).getAddresslng());
                intent.putExtras(bundle);

                startActivity(intent);

            }
        });
    }


    /**
     * Unlike initDate, this does not check CurrApplication.mloction, so it expects a location to
     * be set already.
     */
    public void afterLoc() {
        setSelectorLoc();
    }




    private void setSelectorLoc() {

        // Searches with an empty keyword and the type 公交 (bus), taking five results from the first
        // page inside a 2000 m radius around CurrApplication.mloction, which must not be null.
        PoiSearch.Query query = new PoiSearch.Query("", "公交", getResources().getString(R.string.SearchCity));
        // keyWord表示搜索字符串，
        //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(5);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(getContext(), query);

        LatLonPoint lp = new LatLonPoint(CurrApplication.mloction.getLatitude(), CurrApplication.mloction.getLongitude());
        poiSearch.setBound(new PoiSearch.SearchBound(lp, Integer.parseInt("2000")));//参数二，查询范围
        poiSearch.setOnPoiSearchListener(this);//设置数据返回的监听器
        poiSearch.searchPOIAsyn();//开始搜索
        // The loading dialog is closed at the start of onPoiSearched, whatever the result code.
        DialogHelper.showLoading(getContext(), "");

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

        DialogHelper.endLoading();
        // Only a successful search with at least one POI replaces the nearby list; an empty or
        // failed result keeps the previous stations on screen.
        if (i == AMapException.CODE_AMAP_SUCCESS) {

            if (poiResult != null && poiResult.getQuery() != null) {

                List<PoiItem> poiList = poiResult.getPois();
                if (poiList!= null &&poiList.size()>0){
                    nearPoiMDLs.clear();
                    for (int j = 0; j < poiList.size(); j++) {
                        BusStateMDL busStateMDL = new BusStateMDL();
                        busStateMDL.setlon(poiList.get(j).getLatLonPoint().getLongitude());
                        busStateMDL.setLat(poiList.get(j).getLatLonPoint().getLatitude());
                        busStateMDL.setPoiId(poiList.get(j).getPoiId());
                        busStateMDL.setAddress(poiList.get(j).getSnippet());
                        busStateMDL.setName(poiList.get(j).getTitle());
                        // Each station stores both the formatted text from getDistence and the raw
                        // distance from LocationHelper.
                        busStateMDL.setDistence(getDistence(poiList.get(j).getLatLonPoint().getLongitude(),
                                poiList.get(j).getLatLonPoint().getLatitude()));
                        busStateMDL.setDis(LocationHelper.getDistance(
                                poiList.get(j).getLatLonPoint().getLongitude(),
                                poiList.get(j).getLatLonPoint().getLatitude(),
                                CurrApplication.mloction.getLongitude(),
                                CurrApplication.mloction.getLatitude()
                                ));
                        nearPoiMDLs.add(busStateMDL);

                    }

                    // The adapter and its click listener are rebuilt on every successful search.
                    adapter_2 = new CommonAdapter<BusStateMDL>(getContext(), R.layout.item_state_distance, nearPoiMDLs) {
                        @Override
                        protected void convert(ViewHolder holder, BusStateMDL busStateMDL, int position) {
                            holder.setText(R.id.tv_bus_state, busStateMDL.getName());
                            holder.setText(R.id.tv_bus_diatace, busStateMDL.getDistence());
                        }
                    };

                    lv_near_state.setAdapter(adapter_2);

                    lv_near_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            // The station is saved to history before the detail screen opens.
                            SaveDate(nearPoiMDLs.get(i));
                            Intent intent = new Intent(getContext(), BusStateActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("name", nearPoiMDLs.get(i).getName());
                            bundle.putString("lat", nearPoiMDLs.get(i).getLat() + "");
                            bundle.putString("lon", nearPoiMDLs.get(i).getLon() + "");
                            intent.putExtras(bundle);

                            startActivity(intent);


                        }
                    });
                }

            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Treats the LocationHelper distance as metres: it divides by 1000 and rounds through
     * NumberUtil to two places, and below 1 km it shows the metre value rounded to no places
     * instead. For example, 1534 m gives 1.53 km, while 640 m gives 0.64, which is below 1, so
     * metres are shown. It reads CurrApplication.mloction, so a location must be set.
     */
    private String getDistence(Double lon, Double lat) {
        Double dis = NumberUtil.round(LocationHelper.getDistance(lon, lat,
                CurrApplication.mloction.getLongitude(),
                CurrApplication.mloction.getLatitude())/1000, 2);
        String dis_str = dis + " km";
        if (dis < 1) {
            dis_str =NumberUtil.round(LocationHelper.getDistance(lon, lat, CurrApplication.mloction.getLongitude(), CurrApplication.mloction.getLatitude()), 0) + " m";

        }
        return dis_str;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_detele_all:
                String state_bus = et_state_bus.getText().toString();
                // Setting the text to empty fires the text watcher, which marks the box empty.
                if (state_bus != null && state_bus.length() > 0) {
                    et_state_bus.setText("");
                }
                break;
            case R.id.iv_search:
                String state_bus_s = et_state_bus.getText().toString();
                // Repeats the search for the current text; an empty box does nothing.
                if (state_bus_s != null && state_bus_s.length() > 0) {
                    searchByWord(state_bus_s);
                }

                break;
            case R.id.tv_detele:
                deteleDatebase();
                break;
        }
    }

    private void deteleDatebase() {
        db = helper.getWritableDatabase();
        // Deletes the stop rows, then empties both lists and hides the delete button.
        String sql = "delete from " + Constant.BUS_STATE_LINE_NAME;
        // Only rows of type "1" are removed, so rows of other types stay in the table.
        db.execSQL(sql + " where " + Constant.TYPE_CONTENT + " = ?", new Object[]{"1"});
        db.close();
        allHistoryBusStateAndLineBeans.clear();
        historyBusStateAndLineBeans.clear();
        adapter_1.notifyDataSetChanged();
        tv_detele.setVisibility(View.GONE);
    }

    /**
     * Stores a station as a type "1" row with the literal string "null" in the end address and bus
     * number columns.
     */
    private void SaveDate(BusStateMDL busStateMDL) {

        HistoryBusStateAndLineBean historyStateOrLineBean = new HistoryBusStateAndLineBean("1", busStateMDL.getName(), "",
                busStateMDL.getLat() + "", busStateMDL.getLon() + "", "", busStateMDL.getPoiId());

        // A station whose POI id matches a row already loaded is not written again; the loaded
        // rows change only when setHistoryDB runs.
        for (int i = 0; i < allHistoryBusStateAndLineBeans.size(); i++) {

            if (allHistoryBusStateAndLineBeans.get(i).getPoi().equals(historyStateOrLineBean.getPoi())) {
                return;
            }
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constant.TYPE_CONTENT, "1");
        values.put(Constant.START_ADDRESS, historyStateOrLineBean.getStartAdr());
        values.put(Constant.END_ADDRESS, "null");
        values.put(Constant.ADDRESS_LAT, historyStateOrLineBean.getAddresslat());
        values.put(Constant.ADDRESS_LON, historyStateOrLineBean.getAddresslng());
        values.put(Constant.BUS_NUM, "null");
        values.put(Constant.POI_BUS_LINE, historyStateOrLineBean.getPoi());

        db.insert(Constant.BUS_STATE_LINE_NAME, "", values);
        db.close();
    }


    @Override
    public void onResume() {
        super.onResume();
        // setHistoryDB appends to both lists, so they are emptied first to avoid doubled rows each
        // time the fragment resumes.
        allHistoryBusStateAndLineBeans.clear();
        historyBusStateAndLineBeans.clear();
        setHistoryDB();
    }


    @Override
    public void onBusStationSearched(BusStationResult busStationResult, int i) {
        // Results are ignored after a failure or once the box has been cleared.
        if (i == AMapException.CODE_AMAP_SUCCESS && !isSearchWordNull) {
            // Drops a result whose query is no longer the text in the box, such as the answer to
            // an earlier keystroke.
            if (!et_state_bus.getText().toString().equals(busStationResult.getQuery().getQueryString())) {
                return;
            }
            mSarchBusStationItems.clear();
            mSarchBusStationItems.addAll(busStationResult.getBusStations());
            // The adapter is made once over mSarchBusStationItems, which is cleared and refilled
            // in place, so later results need only a notify.
            if (adapter_3 == null) {
                adapter_3 = new CommonAdapter<BusStationItem>(getContext(), R.layout.item_state_distance, mSarchBusStationItems) {
                    @Override
                    protected void convert(ViewHolder holder, BusStationItem busStationItem, int position) {

                        holder.setText(R.id.tv_bus_state, busStationItem.getBusStationName());
                        holder.setImageResource(R.id.iv_sign,R.mipmap.ic_bus_state_1);
                    }
                };

            } else {
                adapter_3.notifyDataSetChanged();
            }

            showWindow(et_state_bus);
        }
    }

    private void showWindow(View view1) {
        // The popup and its list are built only on the first result and reused after that. The
        // popup layout is set as content once, when the popup is created.
        if (mPopupWindow == null) {
            // 获取自定义布局文件popuwindow_list的视图
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            View popView = layoutInflater.inflate(R.layout.popuwindow_list, null);
            pop_list = (ListView) popView.findViewById(R.id.lv_seacher);
            // The popup list is given adapter_3 here, so showWindow must only run after that
            // adapter exists, as it does when called from onBusStationSearched.
            pop_list.setAdapter(adapter_3);

            // 创建PopupWindow实例，宽度为锚点视图的宽度，高度500
            mPopupWindow = new PopupWindow(view1, view1.getWidth(), 500);
            mPopupWindow.setContentView(popView);

        }
        // The popup does not take focus, so the keyboard stays on the input box and typing
        // continues while results show; a touch outside closes it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);

        // The height of 500 given at creation is replaced here by 240 dp, and the width follows
        // the input box each time the popup is shown.
        mPopupWindow.setHeight(SystemUtil.dip2px(getContext(), 240));
        mPopupWindow.setWidth(view1.getWidth());
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager m = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        mPopupWindow.showAsDropDown(view1,0,0);
        // 下面是PopupWindow的点击事件
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The listener is set again on every show; position i indexes mSarchBusStationItems,
            // the list the popup shows.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped station is saved to history with its station id as the POI id; then
                // its detail screen opens and the popup closes.
                BusStateMDL busStateMDL = new BusStateMDL();
                busStateMDL.setName(mSarchBusStationItems.get(i).getBusStationName());
                busStateMDL.setlon(mSarchBusStationItems.get(i).getLatLonPoint().getLongitude());
                busStateMDL.setLat(mSarchBusStationItems.get(i).getLatLonPoint().getLatitude());
                busStateMDL.setPoiId(mSarchBusStationItems.get(i).getBusStationId());

                SaveDate(busStateMDL);


                Intent intent = new Intent(getContext(), BusStateActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("name", mSarchBusStationItems.get(i).getBusStationName());
                bundle.putString("lat", mSarchBusStationItems.get(i).getLatLonPoint().getLatitude()+"");
                bundle.putString("lon", mSarchBusStationItems.get(i).getLatLonPoint().getLongitude()+"");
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
