/*
 * Shows the details of one bus plan received as the "bus_path" and "bus_result" extras. initData
 * fills the distance, rounded up to whole kilometres, the formatted duration, and a list of the
 * path's steps. The title's right button opens BusRouteMapActivity with the same path and result.
 * Its click listener reads the fields only when tapped, after initData has set them.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.BusSegmentListAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.utils.TimeDataUtil;

public class BusRouteListActivity extends BaseActivity {
	Context context = this;
	ListView lv_line;
	BusSegmentListAdapter adapter;
	BusPath mBusPath;
	BusRouteResult mResult;
	TextView tv_time_plan, tv_post_car, tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_bus_route_list);
		setTitle("规划详情");
		setRightText("", R.mipmap.ic_map_line);
		initView();
		initData();
	}

	private void initView() {
		tv_time_plan = (TextView) findViewById(R.id.tv_time_plan);
		tv_post_car = (TextView) findViewById(R.id.tv_post_car);
		lv_line = (ListView) findViewById(R.id.lv_line);
		tv_right = getRight();
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						BusRouteMapActivity.class);
				intent.putExtra("bus_path", mBusPath);
				intent.putExtra("bus_result", mResult);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Both extras are required; mBusPath is used right away without a null check.
		mBusPath = getIntent().getParcelableExtra("bus_path");
		mResult = getIntent().getParcelableExtra("bus_result");
		// Metres are divided by 1000 and rounded up. For example, 3200 m gives 3.2 and then 4.0,
		// and because Math.ceil returns a double the label reads "4.0公里".
		tv_time_plan.setText("预计距离： "
				+ java.lang.Math.ceil(mBusPath.getDistance() / 1000f) + "公里");
		tv_post_car.setText("预计用时： "
				+ TimeDataUtil.strToTime(mBusPath.getDuration()));
		adapter = new BusSegmentListAdapter(context,
				mBusPath.getSteps());
		lv_line.setAdapter(adapter);
	}
}
