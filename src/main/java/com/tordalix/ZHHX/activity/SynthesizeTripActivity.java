/*
 * Lets the user choose a start and an end point, swap them, and load travel plans into a list
 * whose rows open a plan detail screen. Tapping a field opens BusRechangActivity for a result.
 * onActivityResult copies the returned point into poiInfoMdl_1 or poiInfoMdl_2 and labels the
 * field, and then isMyLocation settles clashes between the two ends. The query button's reply
 * reaches OnHttpTaskComplete, which refills mTripLinePlanMDLs, the list the adapter shows.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.model.PoiInfoMDL;
import com.tordalix.ZHHX.model.TripLinePlanMDL;
import com.tordalix.ZHHX.webService.TripLineWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合出行
 */
public class SynthesizeTripActivity extends BaseActivity implements View.OnClickListener {

	Context context = this;

	TextView et_start_search, et_end_search;
	ImageView iv_rechang;

	ListView lv_detail;
	List<TripLinePlanMDL> mTripLinePlanMDLs;
	CommonAdapter adapter;

	// 起点
	PoiInfoMDL poiInfoMdl_1;
	// 终点
	PoiInfoMDL poiInfoMdl_2;

	private static final int START_POINT_CODE = 0;

	private static final int END_POINT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_synthesize_trip);
		setTitle("综合出行");

		// initView must run first, because initDate attaches the adapter to lv_detail, which
		// initView looks up.
		initView();
		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen closes itself whenever it is resumed while GlobalData.Close_Trip is 0, and
		// that includes the first resume right after onCreate.
		if (GlobalData.Close_Trip == 0) {
			finish();
		}
	}

	private void initView() {
		et_start_search = (TextView) findViewById(R.id.et_start_search);
		et_end_search = (TextView) findViewById(R.id.et_end_search);
		iv_rechang = (ImageView) findViewById(R.id.iv_rechang);

		lv_detail = (ListView) findViewById(R.id.lv_detail);

		et_end_search.setOnClickListener(this);
		et_start_search.setOnClickListener(this);
		iv_rechang.setOnClickListener(this);

		et_end_search.setText("天河汽车客运站");
		et_start_search.setText("珠海市人民政府");

		TextView right = getRight();
		setRightText("查询", 0);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request uses the fixed argument "1", and the same constant is the task code
				// that OnHttpTaskComplete checks, where the loading dialog shown next is also
				// closed.
				doRequest(TripLineWS.triplineplan,
						TripLineWS.triplineplanParams("1"),
						TripLineWS.triplineplan);

				DialogHelper.showLoading(context, "");

			}
		});
		lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Bundle bundle = new Bundle();
				// Position i indexes mTripLinePlanMDLs directly, which lines up because that list
				// is the one passed to the adapter.
				bundle.putString("planID", mTripLinePlanMDLs.get(i).getLineplanID());
				bundle.putString("time", mTripLinePlanMDLs.get(i).getPlantime());
				SynthesizeTripActivity.this.openActivity(TripLinePlanDetailActivity.class, bundle);
			}
		});
	}

	private void initDate() {
		mTripLinePlanMDLs = new ArrayList<>();
		poiInfoMdl_1 = new PoiInfoMDL();
		poiInfoMdl_2 = new PoiInfoMDL();


		adapter = new CommonAdapter<TripLinePlanMDL>(context,
				R.layout.item_line_plan_detail, mTripLinePlanMDLs) {
			@Override
			protected void convert(ViewHolder holder, TripLinePlanMDL tripLinePlanMDL, int position) {
				holder.setText(R.id.tv_content,tripLinePlanMDL.getPlandesc());
				holder.setText(R.id.tv_time,tripLinePlanMDL.getPlantime());
				holder.setText(R.id.tv_transfer,"· "+tripLinePlanMDL.getHccount());
				// Transfer count and fare get a bullet prefix; for example, a totalmoney of 35
				// shows as "· 约35元".
				holder.setText(R.id.tv_money,"· 约"+tripLinePlanMDL.getTotalmoney()+"元");
				// Only the two listed plan names set an icon, and any other name leaves
				// iv_plan_scheme unchanged.
				switch (tripLinePlanMDL.getPlanname()){
					case "火车方案":
						holder.setImageResource(R.id.iv_plan_scheme,R.mipmap.ic_train_line);
						break;
					case "客车方案":
						holder.setImageResource(R.id.iv_plan_scheme,R.mipmap.ic_bus_plan_line);
						break;
				}
			}
		};
		lv_detail.setAdapter(adapter);
	}

	@Override
	public void OnHttpTaskComplete(String json,
								   String taskCode) {
		super.OnHttpTaskComplete(json, taskCode);
		DialogHelper.endLoading();
		JSONObject obj = JSONObject.parseObject(json);
		if (FastJsonUtils.getJsonStatu(obj)) {
			if (taskCode.equals(TripLineWS.triplineplan)) {
				// The list is cleared and refilled in place rather than replaced, so
				// mTripLinePlanMDLs stays the object given to the adapter in initDate, and
				// notifyDataSetChanged redraws from it.
				mTripLinePlanMDLs.clear();
				mTripLinePlanMDLs.addAll(FastJsonUtils.parseDataArrayJSON(obj, TripLinePlanMDL.class));
				adapter.notifyDataSetChanged();

			}
		} else {
			showErrorToast(obj);
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
			case R.id.et_end_search:
				intent = new Intent(context, BusRechangActivity.class);
				bundle = new Bundle();
				// "-1" is sent as the name when no end point has a name yet, and the type extra
				// carries the prompt. END_POINT_CODE tells onActivityResult which end the reply
				// belongs to.
				if (poiInfoMdl_2 != null && poiInfoMdl_2.getName() != null)
					bundle.putString("name", poiInfoMdl_2.getName());
				else
					bundle.putString("name", "-1");
				bundle.putString("type", "请选择终点...");
				intent.putExtras(bundle);
				startActivityForResult(intent, END_POINT_CODE);
				break;
			case R.id.et_start_search:
				intent = new Intent(context, BusRechangActivity.class);
				bundle = new Bundle();
				if (poiInfoMdl_1 != null && poiInfoMdl_1.getName() != null)
					bundle.putString("name", poiInfoMdl_1.getName());
				else
					bundle.putString("name", "-1");
				bundle.putString("type", "请选择起点...");
				intent.putExtras(bundle);
				startActivityForResult(intent, START_POINT_CODE);
				break;

			case R.id.iv_rechang:

				// Swaps the two point objects by reference and then the two labels, so each label
				// keeps matching its point.
				if (poiInfoMdl_1 == null || poiInfoMdl_2 == null)
					return;
				PoiInfoMDL poiInfoMdl_3 = new PoiInfoMDL();
				poiInfoMdl_3 = poiInfoMdl_1;
				poiInfoMdl_1 = poiInfoMdl_2;
				poiInfoMdl_2 = poiInfoMdl_3;

				String start = et_start_search.getText().toString();
				String end = et_end_search.getText().toString();

				et_start_search.setText(end);
				et_end_search.setText(start);

				break;

			default:
				break;
		}

	}


	/**
	 * These hold the last "type" returned by the start and end pickers. Each is -1 until a pick
	 * arrives, and 1 marks a pick labelled as "我的位置".
	 */
	int mCallBackType = -1;
	int mCallBackType_1 = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent means the picker returned nothing, so both points stay as they were.
		if (data == null)
			return;
		switch (requestCode) {
			// 出发点
			case START_POINT_CODE:
				PoiInfoMDL model1 = (PoiInfoMDL) data.getSerializableExtra("poi");
				// The returned point is copied into the existing poiInfoMdl_1 instead of replacing
				// it, and the "type" extra must be a numeric string for parseInt.
				setPoiInf(poiInfoMdl_1, model1);
				mCallBackType = Integer.parseInt(data.getStringExtra("type"));
				if (mCallBackType == 1) {
					et_start_search.setText("我的位置（" + poiInfoMdl_1.getName() + ")");
				} else
					et_start_search.setText(poiInfoMdl_1.getName());
				isMyLocation(START_POINT_CODE);
				break;

			// 到达点
			case END_POINT_CODE:
				PoiInfoMDL model2 = (PoiInfoMDL) data.getSerializableExtra("poi");
				setPoiInf(poiInfoMdl_2, model2);
				mCallBackType_1 = Integer.parseInt(data.getStringExtra("type"));
				if (mCallBackType_1 == 1) {
					et_end_search.setText("我的位置（" + poiInfoMdl_2.getName() + ")");
				} else
					et_end_search.setText(poiInfoMdl_2.getName());
				isMyLocation(END_POINT_CODE);
				break;
		}
	}

	/**
	 * Copies name, longitude and latitude from source into target, keeping the target object in
	 * place.
	 */
	private void setPoiInf(PoiInfoMDL target, PoiInfoMDL source) {
		target.setName(source.getName());
		target.setLongitude(source.getLongitude());
		target.setLatitude(source.getLatitude());
	}

	/**
	 * 是否是我的位置
	 */
	private void isMyLocation(int type) {
		// 判断点击的点是否是我的位置
		if (mCallBackType == mCallBackType_1 && mCallBackType == 1) {
			// When both ends are "my location" (both types are 1), the end that was not just
			// picked is replaced with an empty point and its field shows a prompt.
			if (type == START_POINT_CODE) {
				poiInfoMdl_2 = new PoiInfoMDL();
				et_end_search.setText("请选择目的地");
				return;
			} else if (type == END_POINT_CODE) {
				poiInfoMdl_1 = new PoiInfoMDL();
				et_start_search.setText("请选择出发点...");
				return;
			}
		}
		// 相同判断
		if (poiInfoMdl_1 != null && poiInfoMdl_2 != null) {
			// If the points differ in either coordinate, only the field just picked is relabelled
			// with its bare name. If both coordinates compare equal, the other end is reset. For
			// example, picking a start at the end point's spot blanks the end.
			if (poiInfoMdl_1.getLongitude() != poiInfoMdl_2.getLongitude()
					|| poiInfoMdl_1.getLatitude() != poiInfoMdl_2.getLatitude()) {
				if (type == START_POINT_CODE) {
					et_start_search.setText(poiInfoMdl_1.getName());
				} else if (type == END_POINT_CODE) {
					et_end_search.setText(poiInfoMdl_2.getName());
				}
			} else {
				if (type == START_POINT_CODE) {
					poiInfoMdl_2 = new PoiInfoMDL();
					et_end_search.setText("请选择目的地");
				} else if (type == END_POINT_CODE) {
					poiInfoMdl_1 = new PoiInfoMDL();
					et_start_search.setText("请选择出发点...");
				}
			}
		}
	}
}
