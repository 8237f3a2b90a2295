/*
 * Shows one bus route plan from an AMap BusPath: a title, the duration, the total and walking
 * distances, and a row of dots in which one dot is marked. initBusStep stores the path, the steps
 * and the two numbers. onCreateView later fills the views from those fields, so initBusStep has to
 * run before the view is created for any of this to appear.
 */
package com.tordalix.ZHHX.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.BusSegmentListAdapter;
import com.tordalix.ZHHX.utils.AMapUtil;
import com.uroad.lib.fragment.BaseFragment;
import com.uroad.lib.util.data.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BusDetailItemFragment extends BaseFragment {

    View view;

    BusSegmentListAdapter adapter;

    BusPath mBusPath;

    List<BusStep> mBusSteps;

    /**
     * mIndex is the number of dots drawn and mCount is the zero-based position of the marked dot.
     */
    int mIndex,mCount;

    TextView tv_bus_to_name,tv_time_plan,tv_distance_plan,tv_travel_distance_plan;


    LinearLayout ll_type_point;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bus_detail_item, container, false);
        initView();
        initDate();
        return view;
    }

    private void initView() {
        tv_bus_to_name = (TextView) view.findViewById(R.id.tv_bus_to_name);
        tv_time_plan = (TextView) view.findViewById(R.id.tv_time_plan);
        tv_distance_plan = (TextView) view.findViewById(R.id.tv_distance_plan);
        tv_travel_distance_plan = (TextView) view.findViewById(R.id.tv_travel_distance_plan);

        ll_type_point = (LinearLayout) view.findViewById(R.id.ll_type_point);
    }

    private void initDate() {
        if (mBusSteps == null)
            mBusSteps = new ArrayList<BusStep>();
        setMesDate();

    }

    private void setMesDate() {
        // Nothing is filled in until initBusStep has supplied a path and a positive dot count; a
        // negative mCount also stops it.
        if (mBusPath == null || mIndex<=0 || mCount<0) {
            return;
        }

        tv_bus_to_name.setText(AMapUtil.getBusPathTitle(mBusPath));
        // The path duration is multiplied by 1000 before it is formatted.
        tv_time_plan.setText(DateTimeUtil.strToTime(mBusPath.getDuration()*1000));
        tv_distance_plan.setText(AMapUtil.getFriendlyLength((int) mBusPath.getDistance()));
        tv_travel_distance_plan.setText("步行 "+AMapUtil.getFriendlyLength((int) mBusPath.getWalkDistance()));


        // For example, mIndex 3 and mCount 1 give three dots with the second one blue; an mCount
        // of 3 or more marks none of them.
        for (int i = 0; i < mIndex; i++) {
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_only_point, null);
            if (i == mCount) {
                ImageView iv_type_piont = (ImageView) view1.findViewById(R.id.iv_type_piont);
                iv_type_piont.setImageResource(R.drawable.blue_round_shape);
            }
            ll_type_point.addView(view1);
        }

    }

    /**
     * Steps are appended to whatever the list already holds, so a second call adds to the first; a
     * null list makes addAll throw.
     */
    public void initBusStep(List<BusStep> mBusSteps,BusPath busPath,int index,int count){
        if (this.mBusSteps == null)
            this.mBusSteps = new ArrayList<BusStep>();
        this.mBusPath = busPath;
        this.mBusSteps.addAll(mBusSteps);
        this.mIndex = index;
        this.mCount = count;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
