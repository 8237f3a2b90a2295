/*
 * Shows one bus line's stop list, first and last departure times, fare and end stations, fetched
 * by line id with the AMap bus line search. The intent gives the line id, an optional
 * opposite-direction id and a station name that is highlighted in the list. The first successful
 * result becomes mBusLineResult. A later one, fetched on the first tap of the switch icon, becomes
 * mReBusLineResult, after which the icon toggles between the two; without an opposite id the icon
 * reverses the shown list in place. The map button hands mBusLineResult to BusLineMapActivity
 * through a static field on CurrApplication.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 公交详情
 */
public class BusLineDetailActivity extends BaseActivity implements
		BusLineSearch.OnBusLineSearchListener , View.OnClickListener{

	TextView tv_bus_state;
	TextView tv_frist_time;
	TextView tv_end_time;
	TextView tv_bus_money;
	ImageView iv_rechange;
	ListView lv_detail;
	Context context = this;
	List<String> busLineNames;
	CommonAdapter<String> adapter;
	BusLineQuery busLineQuery;
	BusLineResult mBusLineResult;
	BusLineResult mReBusLineResult;
	String mLineId;
	String mReLineId;
	/**
	 * Holds the station name from the "name" extra, used to find and highlight that stop in the
	 * list.
	 */
	String mLineName;
	/**
	 * Position of the highlighted stop in busLineNames, or -1 while no stop has matched.
	 */
	int index_de = -1;
	TextView tv_map;
	/**
	 * 1 while the first direction is shown, 2 while the opposite direction is shown.
	 */
	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bus_line_detail);
		setTitle("公交线路详情");
		setRightText("",R.mipmap.ic_map_line);
		initView();
		initData();
	}

	private void initView() {
		tv_bus_state = (TextView) findViewById(R.id.tv_bus_state);
		tv_frist_time = (TextView) findViewById(R.id.tv_frist_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_bus_money = (TextView) findViewById(R.id.tv_bus_money);
		iv_rechange = (ImageView) findViewById(R.id.iv_rechange);
		lv_detail = (ListView) findViewById(R.id.lv_detail);

		busLineNames = new ArrayList<String>();
		mLineName = getIntent().getStringExtra("name");


        // Cuts at the first "(": "Central(North)" becomes "Central". A "(" at index 0 leaves the
        // name whole.
        int leftIndex = mLineName.indexOf("(");
        if(leftIndex > 0 && leftIndex <mLineName.length()){
            mLineName = mLineName.substring(0,leftIndex);

        }
		mLineId = getIntent().getStringExtra("id");
        mReLineId = getIntent().getStringExtra("reid");

        // An empty id and the text "null" both count as no opposite direction, which selects the
        // in-place reversal in onClick.
        if(TextUtils.isEmpty(mReLineId) || mReLineId.equals("null")){
            mReLineId = null;
        }

        if (mLineId != null){
			searchLine(mLineId);
		}

		iv_rechange.setOnClickListener(this);
        tv_map = getRight();
        tv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first search succeeds the map button does nothing.
                if(mBusLineResult != null){
                    CurrApplication.mBusLineResult = mBusLineResult;
                    Bundle mBudle = new Bundle();
                    // The header texts are passed as currently shown, so the map screen repeats
                    // the on-screen labels.
                    mBudle.putString("state",tv_bus_state.getText().toString());
                    mBudle.putString("fristtime",tv_frist_time.getText().toString());
                    mBudle.putString("enstime",tv_end_time.getText().toString());
                    mBudle.putString("money",tv_bus_money.getText().toString());
                    openActivity(BusLineMapActivity.class,mBudle);
                }

            }
        });
	}

	private void initData() {
	}

	private void searchLine(String id) {
		busLineQuery = new BusLineQuery(id, BusLineQuery.SearchType.BY_LINE_ID,
				getResources().getString(R.string.SearchCity));
		// Only the first page of up to 10 lines is requested; later code reads only the first line
		// of the result.
		busLineQuery.setPageSize(10);// 设置每页返回多少条数据
		busLineQuery.setPageNumber(0);
        BusLineSearch busLineSearch = new BusLineSearch(this,busLineQuery);
		busLineSearch.setOnBusLineSearchListener(this);
        // Closed in onBusLineSearched regardless of the result code.
        DialogHelper.showLoading(context, "");
        busLineSearch.searchBusLineAsyn();
	}


	@Override
	public void onBusLineSearched(BusLineResult result, int rCode) {
        DialogHelper.endLoading();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Results are told apart by arrival order: the first success is the primary direction,
            // any later one is the opposite direction and switches type to 2.
            if(mBusLineResult == null){
                mBusLineResult = result;
            }else {
                mReBusLineResult = result;
                type = 2;
            }
			setUIContent(result);
		}
	}

	private void setUIContent(BusLineResult result) {
		setView(result);
		result.getBusLines().get(0).getBusLineName();
		busLineNames.clear();
		for (int i = 0; i < result.getBusLines().get(0).getBusStations()
				.size(); i++) {
			String name = result.getBusLines().get(0).getBusStations().get(i)
					.getBusStationName();
			busLineNames.add(name);
		}
		if (mLineName != null) {
			// The loop does not stop at the first match, so if the name occurs twice the later
			// position is kept.
			for (int i = 0; i < busLineNames.size(); i++) {
				if (busLineNames.get(i).equals(mLineName))
					index_de = i;
			}
		}
		adapter = new CommonAdapter<String>(context, R.layout.item_static_bus,
				busLineNames) {
			@Override
			protected void convert(ViewHolder holder, String t, int position) {
                holder.setVisible(R.id.v_red_print, false);
                holder.setTextColorRes(R.id.tv_static_name, R.color.text_item_deep_default);
                holder.setTextColorRes(R.id.tv_num,R.color.text_hint);

				holder.setText(R.id.tv_static_name, t);
                // Stop numbers shown are 1-based.
                holder.setText(R.id.tv_num,""+(position+1));
                if(t.equals(mLineName)) {
                    holder.setVisible(R.id.v_red_print, true);
                    holder.setTextColorRes(R.id.tv_static_name, R.color.hp_light_red);
                    holder.setTextColorRes(R.id.tv_num,R.color.hp_light_red);
                }
			}
		};

		lv_detail.setAdapter(adapter);
		// Index 0 is already at the top, so scrolling happens only for later stops.
		if (index_de > 0)
			lv_detail.smoothScrollToPosition(index_de);
	}

	private void setView(BusLineResult result) {
		// Hours and minutes are joined without zero padding, so 6:05 shows as "6 : 5".
		String lastTime = result.getBusLines().get(0).getLastBusTime()
				.getHours()
				+ " : "
				+ result.getBusLines().get(0).getLastBusTime().getMinutes();
		String frstTime = result.getBusLines().get(0).getFirstBusTime()
				.getHours()
				+ " : "
				+ result.getBusLines().get(0).getFirstBusTime().getMinutes();
        tv_bus_money.setText("票价 "+result.getBusLines().get(0)
                    .getTotalPrice()+"元");
        tv_end_time.setText("末 "+lastTime);
        tv_frist_time.setText("首 "+frstTime);

        tv_bus_state.setText(result.getBusLines().get(0).getOriginatingStation()
                +" → "
                +result.getBusLines().get(0).getTerminalStation());
	}

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_rechange){
            // With an opposite id the first tap fetches it; later taps swap between the two stored
            // results.
            if(!TextUtils.isEmpty(mReLineId)){
                if(mReBusLineResult == null) {
                    if (TextUtils.isEmpty(mReLineId)) {
                        noRePoiId();
                        String r = null;
                        r = mBusLineResult.getBusLines().get(0).getOriginatingStation();
                        mBusLineResult.getBusLines().get(0).setOriginatingStation(mBusLineResult.getBusLines().get(0).getTerminalStation());
                        mBusLineResult.getBusLines().get(0).setTerminalStation(r);
                        setView(mBusLineResult);

                    }else{
                        // The result returns through onBusLineSearched, which stores it as the
                        // opposite direction and shows it.
                        searchLine(mReLineId);
                    }
                }else{
                    // Each toggle rebuilds the adapter from the chosen result.
                    if(type == 1) {
                        type = 2;
                        setUIContent(mReBusLineResult);
                    }else{
                        type = 1;
                        setUIContent(mBusLineResult);
                    }
                }
            }else{
                // no reverse line id: reverse the current station list in place
                if (mBusLineResult == null) {
                    return;
                }
                // mBusLineResult being set means setUIContent has already run, so the adapter used
                // by noRePoiId exists.
                noRePoiId();
                String r = null;
                // Origin and terminal are swapped on the stored result itself, so each tap
                // alternates the header.
                r = mBusLineResult.getBusLines().get(0).getOriginatingStation();
                mBusLineResult.getBusLines().get(0).setOriginatingStation(mBusLineResult.getBusLines().get(0).getTerminalStation());
                mBusLineResult.getBusLines().get(0).setTerminalStation(r);
                setView(mBusLineResult);
            }

        }
    }

    /**
     * Reverses the displayed station order in place and mirrors the highlight index. With 10
     * stations and index 3, the index becomes 6.
     */
    private void noRePoiId(){
        if (busLineNames == null) {
            return;
        }
        List<String> Rename = new ArrayList<String>();
        for (int i = busLineNames.size() - 1; i >= 0; i--) {
            Rename.add(busLineNames.get(i));

        }
        busLineNames.clear();
        busLineNames.addAll(Rename);
        adapter.notifyDataSetChanged();
        if(index_de >= 0 ) {
            index_de = busLineNames.size() - 1 - index_de;

            lv_detail.smoothScrollToPosition(index_de);
        }
    }

}
