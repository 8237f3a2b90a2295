/*
 * Shows a drive route as rows in an Android list view. The constructor copies the steps between
 * two blank DriveStep placeholders, and getView chooses the row's look from its position alone.
 * The first row gets the start icon and a fixed label, and the last row gets the end icon and
 * another fixed label. The middle rows show each step's action icon and instruction. A holder in
 * the view's tag lets reused rows skip the view lookups, and each branch sets every widget again.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailAdapter extends BaseAdapter {

    List<DriveStep> list;
    Context context;

    public RouteDetailAdapter(Context context, List<DriveStep> list) {
        this.context = context;
        // Empty placeholder steps at both ends hold the start and end rows
        this.list = new ArrayList<>();
        this.list.add(new DriveStep());
        // The steps are copied one at a time, so later changes to the caller's list do not show
        // here. With n steps getCount returns n + 2, and an empty route shows only the start and
        // arrival rows.
        for(DriveStep d : list) {
            this.list.add(d);
        }
        this.list.add(new DriveStep());
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null view means there is no row to reuse, so a new one is inflated and its holder is
        // stored in the tag for later calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_detail_route, null);
            viewHolder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            viewHolder.iv_sign = (ImageView) view.findViewById(R.id.iv_sign);
            viewHolder.bus_dir_icon_down = (ImageView) view.findViewById(R.id.bus_dir_icon_down);
            viewHolder.bus_dir_icon_up = (ImageView) view.findViewById(R.id.bus_dir_icon_up);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DriveStep driveStep = list.get(position);
        // The blank placeholders are never read; only the position decides that the first and last
        // rows show fixed labels, so their contents do not matter.
        if (position == 0) {
            viewHolder.iv_sign.setImageResource(R.mipmap.dir_start);
            viewHolder.bus_dir_icon_up.setVisibility(View.GONE);
            viewHolder.bus_dir_icon_down.setVisibility(View.VISIBLE);
            viewHolder.tv_detail.setText("出发");
        } else if (position == list.size() - 1) {
            viewHolder.iv_sign.setImageResource(R.mipmap.dir_end);
            viewHolder.bus_dir_icon_up.setVisibility(View.VISIBLE);
            viewHolder.bus_dir_icon_down.setVisibility(View.GONE);
            viewHolder.tv_detail.setText("到达");
        } else {
            // Only middle positions reach here; each holds a real step whose action string
            // AMapUtil turns into a drawable id.
            int actionId = AMapUtil.getDriveActionID(driveStep.getAction());
            viewHolder.iv_sign.setImageResource(actionId);
            viewHolder.bus_dir_icon_up.setVisibility(View.VISIBLE);
            viewHolder.bus_dir_icon_down.setVisibility(View.VISIBLE);
            viewHolder.tv_detail.setText(driveStep.getInstruction());
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_sign;
        ImageView bus_dir_icon_up;
        ImageView bus_dir_icon_down;
        TextView tv_detail;
    }
}
