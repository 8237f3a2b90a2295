/*
 * Lists the steps of one driving route with its estimated time and distance. The caller must put
 * the "distance" and "time" strings and a parcelable DrivePath under "drivePath" in the Intent
 * extras. initData reads them, fills the two labels with fixed prefixes and passes the path's
 * steps to RouteDetailAdapter for the list.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.RouteDetailAdapter;
import com.tordalix.ZHHX.common.BaseActivity;

public class CarRouteDetailActivity extends BaseActivity {

    RouteDetailAdapter adapter;

    ListView lv_detail;

    DrivePath mDrivePath;
    String mNeedDistance, mNeedtime;

    TextView tv_need_distance, tv_need_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_car_route_detail);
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
        mNeedDistance = getIntent().getExtras().getString("distance");
        mNeedtime = getIntent().getExtras().getString("time");
        // Nothing here checks for a missing path; getSteps below needs a non-null DrivePath.
        mDrivePath = getIntent().getParcelableExtra("drivePath");
        tv_need_time.setText("预计用时：" + mNeedtime);
        tv_need_distance.setText("距离大概：" + mNeedDistance);

        adapter = new RouteDetailAdapter(this, mDrivePath.getSteps());
        lv_detail.setAdapter(adapter);
    }
}
