/*
 * Shows a ride route as rows in an Android list view. The constructor copies the given steps and
 * pads them with a null entry at each end. getView then draws the first row with the start icon
 * and a fixed label, and the last row with the end icon and another fixed label. Each row between
 * shows its step's action icon and instruction. Rows are reused through a holder kept in the
 * view's tag, so every branch sets the sign icon, both side icons and the text again.
 */
package com.tordalix.ZHHX.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.RideStep;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the steps of a ride route, with start and end markers on the first and last rows.
 */
public class RideRouteDetailAdapter extends BaseAdapter {

    /**
     * The steps in order between an empty start row and an empty arrival row.
     */
    List<RideStep> list;
    Context context;

    public RideRouteDetailAdapter(Context context, List<RideStep> list) {
        this.context = context;
        // Copying into a new ArrayList means later changes to the caller's list do not show in
        // this adapter; a null list throws here.
        this.list = new ArrayList<RideStep>(list);
        // With n steps the list holds n + 2 entries, so an empty route still gives two rows: start
        // and arrival.
        this.list.add(0, null);
        this.list.add(null);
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
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only when a row is first inflated.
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

        RideStep driveStep = list.get(position);
        // The null placeholders sit only at position 0 and the last position, so these two checks
        // must come before the else branch, which calls methods on the step.
        if (position == 0) {
            viewHolder.iv_sign.setImageResource(R.mipmap.dir_start);
            // The first row hides the upper icon and the last row hides the lower one, while
            // middle rows show both; each branch sets both so a reused view keeps no old state.
            viewHolder.bus_dir_icon_up.setVisibility(View.GONE);
            viewHolder.bus_dir_icon_down.setVisibility(View.VISIBLE);
            viewHolder.tv_detail.setText("出发");
        } else if (position == list.size() - 1) {
            viewHolder.iv_sign.setImageResource(R.mipmap.dir_end);
            viewHolder.bus_dir_icon_up.setVisibility(View.VISIBLE);
            viewHolder.bus_dir_icon_down.setVisibility(View.GONE);
            viewHolder.tv_detail.setText("到达");
        } else {
            // The step's action string is mapped to a drawable resource id by AMapUtil, and that
            // id becomes the row's sign image.
            int actionId = AMapUtil.getDriveActionID(driveStep.getAction());
            viewHolder.iv_sign.setImageResource(actionId);
            viewHolder.bus_dir_icon_up.setVisibility(View.VISIBLE);
            viewHolder.bus_dir_icon_down.setVisibility(View.VISIBLE);
            String instruction = driveStep.getInstruction();
            viewHolder.tv_detail.setText(instruction);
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
