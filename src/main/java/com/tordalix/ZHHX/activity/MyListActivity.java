/*
 * Lists the current user's published vehicle bookings page by page and opens a detail screen when
 * a row is tapped. initViewData binds the shared selfPublishMDLs list to the adapter.
 * pullToLoadData restarts at page 1 and loadMoreData moves to the next page; both go through
 * loadData. The response comes back in handleJsonData, tagged "selfPublish". The pager field is
 * shared state: it is raised before a request and lowered again when a later page comes back
 * empty, so afterwards it names the last page that returned rows.
 */
package com.tordalix.ZHHX.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.common.ZHJTBaseRefreshActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.SelfPublishMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyListActivity extends ZHJTBaseRefreshActivity {
    CommonAdapter adapter;
    List<SelfPublishMDL> selfPublishMDLs;

    /**
     * Page number sent as pageNumber, starting at 1; size is both the page size sent and the
     * threshold for deciding whether more pages exist.
     */
    int pager = 1;
    int size = 15;

    /**
     * Formats the start time as month, day, hour and minute in the device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

    String url = Constant.HTTP_URL + "/ZHpicadmin/index.php/Api/FunctionClass/selfPublish";

    @Override
    protected void initViewData() {
        setTitle("我的订单");

        selfPublishMDLs = new ArrayList<>();
        // Each row shows both route ends, the start time built from epoch milliseconds, and the
        // seat and vehicle counts.
        adapter = new CommonAdapter<SelfPublishMDL>(this, R.layout.item_detail_my_car, selfPublishMDLs) {
            @Override
            protected void convert(ViewHolder holder, SelfPublishMDL mdl, int position) {
                holder.setText(R.id.tv_start_city, mdl.getStaratCity());
                holder.setText(R.id.tv_start_address, mdl.getStartDetailAddress());
                holder.setText(R.id.tv_end_city, mdl.getEndCity());
                holder.setText(R.id.tv_end_address, mdl.getEndDetailAddress());
                holder.setText(R.id.tv_start_time, format.format(new Date(mdl.getStartTime())));

                holder.setText(R.id.tv_car_mes, mdl.getVehicleSeating() + "座     " + mdl.getVehicleCount() + "辆");

                Date date = new Date();

                // The state picks the badge and the arrange button. States 1 and 2 show the
                // overdue image once the current time passes the start time. Before that, state 1
                // hides both views, while state 2 shows the arrange button. State 3 always shows
                // the arranged image.
                switch (mdl.getState()) {
                    case 1:
                        if (date.getTime() > mdl.getStartTime()) {
                            holder.setVisible(R.id.iv_pic_status, true);
                            holder.setVisible(R.id.btn_arrange, false);

                            holder.setImageResource(R.id.iv_pic_status, R.mipmap.ic_car_list_overdue);
                        } else {
                            holder.setVisible(R.id.iv_pic_status, false);
                            holder.setVisible(R.id.btn_arrange, false);
                        }
                        break;

                    case 2:
                        if (date.getTime() > mdl.getStartTime()) {
                            holder.setVisible(R.id.iv_pic_status, true);
                            holder.setVisible(R.id.btn_arrange, false);

                            holder.setImageResource(R.id.iv_pic_status, R.mipmap.ic_car_list_overdue);
                        } else {
                            holder.setVisible(R.id.iv_pic_status, false);
                            holder.setVisible(R.id.btn_arrange, true);
                        }
                        break;

                    case 3:
                        holder.setVisible(R.id.iv_pic_status, true);
                        holder.setVisible(R.id.btn_arrange, false);

                        holder.setImageResource(R.id.iv_pic_status, R.mipmap.ic_car_list_arranged);
                        break;
                }

                holder.setOnClickListener(R.id.btn_arrange, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        };
        lv_load_more.setAdapter(adapter);

        lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyListActivity.this, MyCarListDetailActivity.class);
                // The tapped position indexes straight into selfPublishMDLs, the adapter's own
                // list, so row and model match; passing the model as an extra requires
                // SelfPublishMDL to be Serializable or Parcelable.
                intent.putExtra("mdl", selfPublishMDLs.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait each time the activity comes back to the foreground, changing the
        // orientation only when it differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void loadData() {
        // Page number and size are sent as strings; handleJsonData accepts rows only for the
        // "selfPublish" tag given here.
        HashMap maps = new HashMap<>();
        maps.put("userId", CurrApplication.SparkCarUserId);
        maps.put("pageNumber", pager + "");
        maps.put("pageSize", size + "");
        doAllUrlRequest(url, maps, "selfPublish");
    }

    @Override
    protected void loadMoreData() {
        // Advances the page before requesting it; handleJsonData steps it back if that page comes
        // back empty.
        pager++;
        loadData();
    }

    public void pullToLoadData() {
        // Clears the rows and refreshes the adapter before going back to page 1, so the new first
        // page is not appended after old rows.
        selfPublishMDLs.clear();
        adapter.notifyDataSetChanged();
        pager = 1;
        loadData();
    }

    @Override
    protected void handleJsonData(JSONObject jsonObject, String otherTag) {
        List<SelfPublishMDL> results = FastJsonUtils.parseDataArrayJSON(jsonObject, SelfPublishMDL.class);
        // When the response has no items, the page number is stepped back, load-more is turned off
        // and the indicator is ended.
        if (FastJsonUtils.listHasData(results)) {
            if (otherTag.equals("selfPublish")) {
                this.selfPublishMDLs.addAll(results);
                adapter.notifyDataSetChanged();

                // The list's start animation plays only for the first page.
                if (pager == 1) {
                    lv_load_more.startAnimation(this);
                }

                // A page shorter than size marks the end: with size 15, a full page of 15 keeps
                // load-more on, while 7 rows turn it off.
                if (results.size() < size) {
                    lv_load_more.setCanLoadMore(false);
                } else {
                    lv_load_more.setCanLoadMore(true);
                }
            } else {
                lv_load_more.setCanLoadMore(false);
            }
            lv_load_more.setLoadComplete();
        } else {
            // Example: page 3 comes back empty, pager drops back to 2, the last page with rows;
            // page 1 is never lowered.
            if (pager > 1) {
                pager--;
            }
            lv_load_more.setCanLoadMore(false);
            lv_load_more.setLoadComplete();
        }

    }

    @Override
    protected void jsonStatuFail(JSONObject jsonObject, String otherTag) {
        // Ends the loading indicator on a failed status too, so the list does not stay in its
        // loading state.
        super.jsonStatuFail(jsonObject, otherTag);
        lv_load_more.setLoadComplete();
    }
}
