/*
 * Lets the user pick a start and an end point for a bus route, either through a picker activity
 * whose result comes back in onActivityResult or by tapping an entry in a history list. The
 * history is kept in an SQLite table and in the list inquireBusHisBean, which backs
 * historyAdapter; saveDatebase and deleteDatebase always change both together. startPoi and endPoi
 * hold the current selection and are shared by the click handlers, the result handler, the history
 * save and the route launch. A route is opened in BusRouteActivity once both points have names,
 * either at once (history tap) or after a short loading delay (picker result).
 */
package com.tordalix.ZHHX.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.activity.BusRechangActivity;
import com.tordalix.ZHHX.activity.BusRouteActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.db.HistoryDbManger;
import com.tordalix.ZHHX.db.InquireBusHistoryDb;
import com.tordalix.ZHHX.model.InquireBusHisBean;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.widget.ScrollViewListView;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BusLineFragment extends BaseFragment implements View.OnClickListener {

    View view;
    TextView tv_delete,et_end_search,et_start_search;

    ImageView iv_rechang;
    ScrollViewListView lv_history;

    CommonAdapter poiAdapter;

    CommonAdapter historyAdapter;

    String keyword;

    int pagesize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bus_line, container, false);
        // initView must run first, because setHistoryDB, called from initDate, uses helper,
        // lv_history and tv_delete, which initView assigns.
        initView();
        initDate();
        return view;
    }

    private void initView() {
        tv_delete=(TextView) view.findViewById(R.id.tv_delete);
        iv_rechang = (ImageView) view.findViewById(R.id.iv_rechang);
        et_start_search = (TextView) view.findViewById(R.id.et_start_search);
        et_end_search = (TextView) view.findViewById(R.id.et_end_search);
        lv_history = (ScrollViewListView) view.findViewById(R.id.lv_history);


        iv_rechang.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        et_start_search.setOnClickListener(this);
        et_end_search.setOnClickListener(this);
        // Every database access in this class (setHistoryDB, saveDatebase, deleteDatebase) opens
        // its database from this helper and closes it afterwards.
        helper = HistoryDbManger.getInquireIntance(getContext());


    }

    /**
     * In-memory copy of the history rows, in the order the list shows them; the adapter holds this
     * same list, so changes must be followed by notifyDataSetChanged.
     */
    List<InquireBusHisBean> inquireBusHisBean;

    List<PoiInfoMDL> poiInfoMdls;

    /**
     * The current selection. setPoiInf copies values into these objects, while the swap button and
     * isMyLocation replace the references themselves.
     */
    PoiInfoMDL startPoi, endPoi;

    Boolean isSearchWordNull = false, isClickContent = false;


    /**
     * Request codes that let onActivityResult tell whether the picker returned a start point or an
     * end point.
     */
    private static final int START_POINT_CODE=336;
    private static final int END_POINT_CODE=332;
    private static final int MY_LOCATION_IN_MAP=6;



    private void initDate() {
        poiInfoMdls = new ArrayList<>();
        inquireBusHisBean = new ArrayList<>();
        // Created up front so that setPoiInf has an object to copy into on the first pick.
        startPoi = new PoiInfoMDL();
        endPoi = new PoiInfoMDL();
        poiAdapter = new CommonAdapter<PoiInfoMDL>(getContext(), R.layout.item_address, poiInfoMdls) {


            @Override
            protected void convert(ViewHolder holder, PoiInfoMDL poiInfoMDL, final int pos) {
                holder.setText(R.id.tv_address, poiInfoMdls.get(pos).getName());
                holder.setText(R.id.tv_describe, poiInfoMdls.get(pos).getAddress());
            }
        };
        setHistoryDB();

    }

    SQLiteDatabase db;

    InquireBusHistoryDb helper;

    /**
     * Scheme is written as the type column of every history row saved here, as the string "2".
     */
    int show_type,Scheme=2;

    private void setHistoryDB() {
        // All rows are read into temp and the database is closed before the list and adapter are
        // rebuilt.
        db = helper.getWritableDatabase();
        Cursor cursor = db.query(Constant.INQUIRE_TABLE_NAME, null, null, null, null, null,
                null);
        List<InquireBusHisBean> temp = new ArrayList<InquireBusHisBean>();
        temp.addAll(HistoryDbManger.curToInquireList(cursor));
        db.close();
        if (inquireBusHisBean == null) {
            inquireBusHisBean = new ArrayList<InquireBusHisBean>();
        } else {
            inquireBusHisBean.clear();
        }
        if (temp.size() > 0) {
            // Walks the rows from last to first, so the list shows them in reverse cursor order;
            // rows A, B, C become C, B, A.
            for(int i = temp.size()-1;i >= 0; i--){
                inquireBusHisBean.add(temp.get(i));
            }

        }

        historyAdapter = new CommonAdapter<InquireBusHisBean>(getContext(), R.layout.item_change_line_history, inquireBusHisBean) {


            @Override
            protected void convert(ViewHolder holder, InquireBusHisBean historyBean, final int pos) {
                holder.setText(R.id.tv_starte_address, "从：" + inquireBusHisBean.get(pos).getStartAdr());
                holder.setText(R.id.tv_end_address, "到：" + inquireBusHisBean.get(pos).getEndAdr());
            }
        };
        lv_history.setAdapter(historyAdapter);

        // The delete button is made visible only when at least one history entry was loaded.
        if (inquireBusHisBean.size() > 0) {
            tv_delete.setVisibility(View.VISIBLE);
        }

        // Coordinates are stored as strings and parsed with Double.parseDouble, so a stored value
        // that is not a number throws NumberFormatException here.
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startPoi.setName(inquireBusHisBean.get(position).getStartAdr());
                mEndCanSearch=mStartCanSreach=false;
                et_start_search.setText(startPoi.getName());
                startPoi.setLatitude(Double.parseDouble(inquireBusHisBean.get(position).getStartlat()));
                startPoi.setLongitude(Double.parseDouble(inquireBusHisBean.get(position).getStartlng()));

                endPoi.setName(inquireBusHisBean.get(position).getEndAdr());
                endPoi.setLatitude(Double.parseDouble(inquireBusHisBean.get(position).getEndlat()));
                endPoi.setLongitude(Double.parseDouble(inquireBusHisBean.get(position).getEndlng()));
                et_end_search.setText(endPoi.getName());

                // Opens the route at once, with no loading delay; the pair is already in the
                // history, so the save inside skipInterface adds nothing.
                skipInterface();

            }
        });

    }

    /*
 跳转查询页面
  */
    public void skipInterface() {
        if (startPoi == null || startPoi.getName() == null || endPoi == null || endPoi.getName() == null) {
            showShortToast("请选择开始和结束点！");
            return;
        }
        // Saving comes before the launch, so the new pair is in the history list when the user
        // comes back.
        saveDatebase();

        Intent intent = new Intent(getContext(), BusRouteActivity.class);
        Bundle bundle = new Bundle();
        // The same extra keys are used in launchRouteWithLoading, so the route activity gets the
        // same extras from either path.
        intent.putExtra("startePoi", startPoi);
        intent.putExtra("endPoi", endPoi);
        intent.putExtras(bundle);
        startActivity(intent);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_start_search: {
                Intent intent = new Intent(getContext(), BusRechangActivity.class);
                Bundle bundle = new Bundle();

                // The picker receives the current name, or the string "-1" when no start has been
                // named yet.
                if (startPoi != null && startPoi.getName() != null) {
                    bundle.putString("name", startPoi.getName());
                } else {
                    bundle.putString("name", "-1");
                }
                bundle.putString("type", "请选择起点...");
                intent.putExtras(bundle);
                // The chosen point comes back in onActivityResult under START_POINT_CODE.
                startActivityForResult(intent, START_POINT_CODE);
            }
            break;
            case R.id.et_end_search: {
                Intent intent = new Intent(getContext(), BusRechangActivity.class);
                Bundle bundle = new Bundle();

                if (endPoi != null && endPoi.getName() != null) {
                    bundle.putString("name", endPoi.getName());
                } else {
                    bundle.putString("name", "-1");
                }
                bundle.putString("type", "请选择终点...");
                intent.putExtras(bundle);
                startActivityForResult(intent, END_POINT_CODE);
            }
            break;
            case R.id.iv_rechang:
                // Swaps both the point objects and the shown texts; nothing is saved and no search
                // is started.
                if (startPoi==null||endPoi==null)return;
                PoiInfoMDL temp=new PoiInfoMDL();
                temp=startPoi;startPoi=endPoi;endPoi=temp;
                String start=et_start_search.getText().toString();
                String end=et_end_search.getText().toString();
                et_start_search.setText(end);
                et_end_search.setText(start);

                break;
            case R.id.tv_delete: {
                deleteDatebase();
                break;
            }
        }
    }

    private void launchRouteActivity() {
        if (startPoi == null || startPoi.getName() == null || endPoi == null || endPoi.getName() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), BusRouteActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("startePoi", startPoi);
        intent.putExtra("endPoi", endPoi);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    int mCallBackType = -1,mEndCallBackType=-1;
    Boolean mStartCanSreach=true,mEndCanSearch=true;
    /**
     * 公交路线选择地址提醒保存
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the selection and the texts unchanged.
        if (data == null) return;
        switch (requestCode){
            case END_POINT_CODE:{
                // The picker must return the point under "poi" and a numeric string under "type";
                // a "type" that is not a number makes Integer.parseInt throw.
                PoiInfoMDL outputPoiInfoMdl=(PoiInfoMDL) data.getSerializableExtra("poi");
                setPoiInf(endPoi, outputPoiInfoMdl);
                mEndCallBackType=Integer.parseInt(data.getStringExtra("type"));
                if (mEndCallBackType == 1) {
                    // Type 1 marks the pick as the user's own location, shown with the location
                    // label before the name.
                    et_end_search.setText("我的位置（" + endPoi.getName() + ")");
                } else {
                    et_end_search.setText(endPoi.getName());
                }
                // isMyLocation resolves conflicts with the other side and may then start the
                // search.
                isMyLocation(END_POINT_CODE);
                break;
            }
            case START_POINT_CODE:{
                PoiInfoMDL outputPoiInfoMdl=(PoiInfoMDL) data.getSerializableExtra("poi");
                setPoiInf(startPoi, outputPoiInfoMdl);
                mCallBackType=Integer.parseInt(data.getStringExtra("type"));
                if (mCallBackType == 1) {
                    et_start_search.setText("我的位置（" + startPoi.getName() + ")");
                } else {
                    et_start_search.setText(startPoi.getName());
                }
                isMyLocation(START_POINT_CODE);
                break;
            }
        }
    }

    /**
     * 判断是不是自己的位置
     *
     * @param requestCode START_POINT_CODE 选择的起点，END_POINT_CODE 选择的终点
     */
    private void isMyLocation(int requestCode) {
        // The two callback types persist across picks, so choosing "my location" for both sides
        // clears the side that was not just picked and returns without searching.
        if (mCallBackType == mEndCallBackType&&mCallBackType == 1) {//自己的位置不是查询项
            //起始点
            if(requestCode==START_POINT_CODE){
                endPoi = new PoiInfoMDL();
                et_end_search.setText("请选择目的地");
                return;
            }
            if(requestCode==END_POINT_CODE){
                startPoi = new PoiInfoMDL();
                et_start_search.setText("请选择出发点...");
                return;
            }
        }
        // Example: start picked at (113.5, 22.2), then an end picked at exactly the same
        // coordinates, clears the start and shows the start hint.
        if (startPoi != null && endPoi != null) {
            // The points count as distinct when longitude or latitude differ, compared as exact
            // doubles. Only the same point clears the other side.
            if (startPoi.getLongitude() != endPoi.getLongitude() ||
                    startPoi.getLatitude() != endPoi.getLatitude()) {
                if (requestCode==START_POINT_CODE) {
                    et_start_search.setText(startPoi.getName());
                }else if(requestCode==END_POINT_CODE){
                    et_end_search.setText(endPoi.getName());
                }
            } else if (requestCode==START_POINT_CODE) {
                endPoi = new PoiInfoMDL();
                et_end_search.setText("请选择目的地");
            }else if(requestCode==END_POINT_CODE){
                startPoi = new PoiInfoMDL();
                et_start_search.setText("请选择出发点...");
            }
        }

        //开始搜索
        launchRouteWithLoading();
    }

    /**
     * 启动公交显示Activity
     */
    private void launchRouteWithLoading(){
        if (startPoi == null || startPoi.getName() == null || endPoi == null || endPoi.getName() == null) {
            return;
        }
        // The dialog shows and the history is saved at once; the route activity opens 1200 ms
        // later.
        DialogHelper.showLoading(getContext(), "");
        saveDatebase();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fragment left during the delay opens nothing.
                if (!isAdded()) {
                    DialogHelper.endLoading();
                    return;
                }
                Intent intent = new Intent(getContext(), BusRouteActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("startePoi", startPoi);
                intent.putExtra("endPoi", endPoi);
                intent.putExtras(bundle);
                DialogHelper.endLoading();
                startActivity(intent);
            }
        },1200);


    }

    /**
     * 设置poiINfo经纬度站点名称
     */
    private void setPoiInf(PoiInfoMDL target, PoiInfoMDL source) {
        // Copies into the existing object rather than replacing it, so any reference already taken
        // to startPoi or endPoi, such as the list from getPoiInfoMdls, sees the new values.
        target.setName(source.getName());
        target.setLongitude(source.getLongitude());
        target.setLatitude(source.getLatitude());
    }

    /*
 存数据库
  */
    private void saveDatebase() {
        // Coordinates are turned into strings with + "", the same form setHistoryDB later parses
        // back with Double.parseDouble.
        InquireBusHisBean inquireHistoryBean = new InquireBusHisBean(Scheme+"", startPoi.getName(), startPoi.getLatitude() + "",
                startPoi.getLongitude() + "", endPoi.getName(), endPoi.getLatitude() + "", endPoi.getLongitude() + "");
        // Duplicates are matched on start and end names only; a pair with the same names but
        // different coordinates returns here and is not saved.
        for (int i = 0; i < inquireBusHisBean.size(); i++) {
            if (inquireBusHisBean.get(i).getStartAdr().equals(startPoi.getName())&&inquireBusHisBean.get(i).getEndAdr().equals(endPoi.getName())) {
                return;
            }
        }
        // The list and adapter are updated before the row is inserted, and the delete button is
        // shown because the history is now non-empty.
        inquireBusHisBean.add(inquireHistoryBean);
        historyAdapter.notifyDataSetChanged();
        tv_delete.setVisibility(View.VISIBLE);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constant.TYPE_CONTENT, Scheme+"");
        values.put(Constant.START_ADDRESS, startPoi.getName());
        values.put(Constant.START_LAT, startPoi.getLatitude() + "");
        values.put(Constant.START_LON, startPoi.getLongitude() + "");
        values.put(Constant.END_ADDRESS, endPoi.getName());
        values.put(Constant.END_LAT, endPoi.getLatitude() + "");
        values.put(Constant.END_LON, endPoi.getLongitude() + "");
        db.insert(Constant.INQUIRE_TABLE_NAME, "", values);
        db.close();
    }

    /*
    删除所有數据库
     */
    private void deleteDatebase() {
        db = helper.getWritableDatabase();
        // Removes every history row, then empties the list and hides the delete button, so screen
        // and table both end empty.
        String sql = "delete from " + Constant.INQUIRE_TABLE_NAME;
        db.execSQL(sql);
        db.close();
        inquireBusHisBean.clear();
        historyAdapter.notifyDataSetChanged();
        tv_delete.setVisibility(View.GONE);
    }

    /**
     * Returns a new two-element list, start first then end, holding the live point objects rather
     * than copies.
     */
    public List<PoiInfoMDL> getPoiInfoMdls(){
        List<PoiInfoMDL> mlist=new ArrayList<>();
        mlist.add(startPoi);
        mlist.add(endPoi);
        return mlist;
    }

}
