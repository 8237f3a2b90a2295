/*
 * Shows the segments of a trip plan whose id and time arrive in the starting intent. initDate
 * requests the plan details when an id is present and fills in the total-time label.
 * OnHttpTaskComplete appends the parsed segments to the adapter's list and, when there are any,
 * calls deployDate. deployDate adds one icon-and-label view per bus, train or coach segment to the
 * summary strip, hiding the arrow on the first one. onResume closes the screen whenever
 * GlobalData.Close_Trip is 0.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.PlanLineDetailAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.model.TripLinePlanDetailMDL;
import com.tordalix.ZHHX.webService.TripLineWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行线路详情
 */
public class TripLinePlanDetailActivity extends BaseActivity {
    Context context = this;

    LinearLayout hsc_roughly;
    TextView tv_totle_time, tv_trip_distance;
    ListView lv_content;

    // 由外部intent 带进来的 id
    String planID;
    String planTime;
    /**
     * Marks whether a strip item has been added yet: it goes from 0 to 1 on the first bus, train
     * or coach view and stays there, so only that first view loses its arrow.
     */
    int index = 0;
    PlanLineDetailAdapter adapter;
    /**
     * Backing list for the adapter, filled only by successful responses in OnHttpTaskComplete.
     */
    List<TripLinePlanDetailMDL> tripLinePlanDetailMDLs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_trip_line_plan_detail);
        setTitle("线路详情");

        initView();
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so with Close_Trip at 0 this screen closes as
        // soon as it opens or whenever it comes back to the front.
        if (GlobalData.Close_Trip == 0) {
            finish();
        }
    }


    /** 初始化控件方法 */
    private void initView() {
        hsc_roughly = (LinearLayout) findViewById(R.id.hsc_roughly);
        tv_totle_time = (TextView) findViewById(R.id.tv_totle_time);
        tv_trip_distance = (TextView) findViewById(R.id.tv_trip_distance);
        lv_content = (ListView) findViewById(R.id.lv_content);
        // Both values are read with Bundle.get and cast to String; a missing key gives null, and
        // an intent with no extras at all makes getExtras return null.
        planID = (String) getIntent().getExtras().get("planID");
        planTime = (String) getIntent().getExtras().get("time");
        // The distance label is always hidden; only the total time is shown.
        tv_trip_distance.setVisibility(View.GONE);
        tripLinePlanDetailMDLs = new ArrayList<>();
    }

    /** 初始化数据方法 */
    private void initDate() {
        // Without a plan id no request is sent and no loading dialog is shown, so the list and
        // strip stay empty.
        if (planID != null) {
            DialogHelper.showLoading(context, "");
            doRequest(TripLineWS.triplineplandetail, TripLineWS.triplineplandetailParams(planID), TripLineWS.triplineplandetail);
        }
        // With no time passed in, a fixed estimate is shown: planID "1" gets one string, and any
        // other id, null included, gets the other.
        if (TextUtils.isEmpty(planTime)) {
            if ("1".equals(planID)) {
                tv_totle_time.setText("约3小时33分");
            } else {
                tv_totle_time.setText("约4小时26分");
            }
        } else {
            tv_totle_time.setText(planTime);
        }
        adapter = new PlanLineDetailAdapter(context, tripLinePlanDetailMDLs,planID);
        lv_content.setAdapter(adapter);
    }

    @Override
    public void OnHttpTaskComplete(String json, String url) {
        super.OnHttpTaskComplete(json, url);
        DialogHelper.endLoading();
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            // Segments are appended, not replaced, and the adapter is told to redraw before the
            // strip is built.
            List tripLinePlanDetailMDL = FastJsonUtils.parseDataArrayJSON(jsonObject, TripLinePlanDetailMDL.class);
            tripLinePlanDetailMDLs.addAll(tripLinePlanDetailMDL);
            adapter.notifyDataSetChanged();
            // The strip is built only when the list holds at least one segment.
            if (tripLinePlanDetailMDLs.size() > 0) {
                deployDate();
            }
        }
    }

    @Override
    public void OnHttpFailure(String error) {
        super.OnHttpFailure(error);
        DialogHelper.endLoading();
        // After a failure a generic busy message is shown and the list stays as it was.
        showShortToast("网络繁忙，请稍后再试！");
    }

    /** 配置数据方法 */
    private void deployDate() {
        for (int i = 0; i < tripLinePlanDetailMDLs.size(); i++) {
            TripLinePlanDetailMDL detailMDL = tripLinePlanDetailMDLs.get(i);
            // Switching on a String throws if the method name is null; names matching no case,
            // like "步行" walking segments, add nothing to the strip.
            switch (detailMDL.getTripmethodname()) {
                case "步行":
                    /** 交通类型 0：步行 1:公交 2：火车 3：客车 */
                    break;
                case "公交":
                    /** 1：公交 */
                    View view = LayoutInflater.from(context).inflate(R.layout.item_detail_type, null);
                    TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
                    ImageView iv_arraw = (ImageView) view.findViewById(R.id.iv_arraw);
                    ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
                    // For example, segments walk, bus, walk, train give a bus view with no arrow
                    // followed by a train view with an arrow.
                    if (index == 0) {
                        index++;
                        iv_arraw.setVisibility(View.GONE);
                    }
                    iv_type.setImageResource(R.mipmap.ic_bus_detail_2);
                    // Bus items show the route name from getGjname, while train and coach items
                    // show the method name itself.
                    tv_detail.setText(detailMDL.getGjname());
                    // Views are appended in segment order, so the strip reads left to right in
                    // travel order.
                    hsc_roughly.addView(view);
                    break;
                case "火车":
                    /** 2：火车 */
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_detail_type, null);
                    TextView tv_detail1 = (TextView) view1.findViewById(R.id.tv_detail);
                    ImageView iv_arraw1 = (ImageView) view1.findViewById(R.id.iv_arraw);
                    ImageView iv_type1 = (ImageView) view1.findViewById(R.id.iv_type);
                    if (index == 0) {
                        index++;
                        iv_arraw1.setVisibility(View.GONE);
                    }
                    iv_type1.setImageResource(R.mipmap.ic_bus_detail_2);
                    tv_detail1.setText(detailMDL.getTripmethodname());
                    hsc_roughly.addView(view1);
                    break;
                case "客车":
                    /** 3：客车 */
                    View view2 = LayoutInflater.from(context).inflate(R.layout.item_detail_type, null);
                    TextView tv_detail2 = (TextView) view2.findViewById(R.id.tv_detail);
                    ImageView iv_arraw2 = (ImageView) view2.findViewById(R.id.iv_arraw);
                    ImageView iv_type2 = (ImageView) view2.findViewById(R.id.iv_type);
                    if (index == 0) {
                        index++;
                        iv_arraw2.setVisibility(View.GONE);
                    }
                    iv_type2.setImageResource(R.mipmap.ic_bus_detail_2);
                    tv_detail2.setText(detailMDL.getTripmethodname());
                    hsc_roughly.addView(view2);
                    break;
            }
        }
    }


}
