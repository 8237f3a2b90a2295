/*
 * Shows the steps of a walking route passed in by the caller, with the expected time and distance
 * strings that also come from the starting intent, one list row per step.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.TravelRouteDetailAdapter;
import com.tordalix.ZHHX.common.BaseActivity;

public class TravelRouteDetailActivity extends BaseActivity {

    TravelRouteDetailAdapter adapter;
    ListView lv_detail;
    WalkPath mWalkPath;
    String mNeedDistance;
    String mNeedtime;

    TextView tv_need_time;
    TextView tv_need_distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_travel_route_detail);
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

        // The intent must carry extras with "distance", "time" and a parcelable "walkPath";
        // getExtras returns null for an intent without extras, and a missing walkPath fails when
        // its steps are read.
        mNeedDistance = getIntent().getExtras().getString("distance");
        mNeedtime = getIntent().getExtras().getString("time");
        mWalkPath = getIntent().getParcelableExtra("walkPath");
        tv_need_time.setText("预计用时：" + mNeedtime);
        tv_need_distance.setText("距离大概：" + mNeedDistance);
        // Each step of the walking path becomes one list row through the adapter.
        adapter = new TravelRouteDetailAdapter(this, mWalkPath.getSteps());
        lv_detail.setAdapter(adapter);

    }


}
