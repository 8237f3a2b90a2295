/*
 * Shows the details of a riding route handed in through the launching Intent. The time and
 * distance strings go into two TextViews, and the RidePath's steps go into a ListView through
 * RideRouteDetailAdapter. onCreate runs initView before initData because initData writes into the
 * views initView finds.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.RidePath;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.RideRouteDetailAdapter;

public class RideRouteDetailActivity extends AppCompatActivity{

    /**
     * 路段结果列表展示
     */
    ListView lv_detail;
    TextView tv_need_time;
    TextView tv_need_distance;
    RideRouteDetailAdapter adapter;
    RidePath mRidePath;
    String mNeedDistance;
    String mNeedtime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_route_detail);

        setTitle("规划详情");

        initView();
        initData();
    }

    private void initView() {

        lv_detail = (ListView) findViewById(R.id.lv_detail);


        tv_need_time = (TextView) findViewById(R.id.tv_need_time);
        tv_need_distance = (TextView) findViewById(R.id.tv_need_distance);

    }

    private void initData() {

        // The Intent must carry the "distance" and "time" strings and a parcelable "ridePath". The
        // extras bundle and mRidePath are used without null checks.
        mNeedDistance = getIntent().getExtras().getString("distance");
        mNeedtime = getIntent().getExtras().getString("time");
        mRidePath = getIntent().getParcelableExtra("ridePath");


        // Each label is a fixed prefix plus the raw extra, so a missing extra shows as "null".
        tv_need_time.setText("预计用时："+mNeedtime);
        tv_need_distance.setText("距离大概："+mNeedDistance);


        // The adapter is built from the path's step list, and the ListView shows its rows.
        adapter = new RideRouteDetailAdapter(this,mRidePath.getSteps());
        lv_detail.setAdapter(adapter);

    }

}
