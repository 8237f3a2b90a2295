/*
 * Pull-to-refresh list of news items for either the border-inspection or the traffic-police
 * section, chosen by the main and type extras. initViewData reads the extras, binds the list to
 * newsMDLs and opens WebViewActivity on a tap. pullToLoadData clears the list and reloads,
 * loadMoreData raises index and reloads, and load sets the title and sends the request for the
 * chosen list. handleJsonData appends each reply and decides whether more can be loaded.
 */
package com.tordalix.ZHHX.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.ZHJTBaseRefreshActivity;
import com.tordalix.ZHHX.model.NewsMDL;
import com.tordalix.ZHHX.webService.BjnewsWS;
import com.tordalix.ZHHX.webService.ZHJJPoliceWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class JiaojingListActivity extends ZHJTBaseRefreshActivity {

    CommonAdapter adapter;
    List<NewsMDL> newsMDLs;
    int type;
    /**
     * index is 1 for the first page; it is reset by pullToLoadData and raised by loadMoreData.
     */
    private int index = 1, size = 100;
    String main;

    @Override
    protected void initViewData() {

        // The activity must be started with extras. main is expected to be bianjian or jiaojing,
        // since the adapter, the click handler and load compare only against those two values; any
        // other value sets no title and sends no request. A missing type reads as 0, which matches
        // no branch in load.
        main = getIntent().getExtras().getString("main");
        type = getIntent().getExtras().getInt("type");

        newsMDLs = new ArrayList<NewsMDL>();

        adapter = new CommonAdapter<NewsMDL>(this, R.layout.view_list_text, newsMDLs) {

            @Override
            protected void convert(ViewHolder viewHolder, NewsMDL Item, int position) {
                // Border items show their title and traffic-police items their name; the
                // empty-string concatenation turns a null value into the text null rather than
                // failing.
                if (main.equals("bianjian")) {
                    viewHolder.setText(R.id.tvTitle, "" + Item.getTitle());
                } else if (main.equals("jiaojing")) {
                    viewHolder.setText(R.id.tvTitle, "" + Item.getName());
                }

            }
        };

        lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("url", newsMDLs.get(position).getUrl());
                // Border items also pass their content as text, with type set to text, while
                // traffic-police items pass only a title and the URL to WebViewActivity.
                if (main.equals("bianjian")) {
                    bundle.putString("type", "text");
                    bundle.putString("title", newsMDLs.get(position).getTitle());
                    bundle.putString("text", newsMDLs.get(position).getContent());
                } else {
                    bundle.putString("title", newsMDLs.get(position).getName());
                }
                openActivity(WebViewActivity.class, bundle);
            }
        });

        lv_load_more.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait each time the activity resumes, if another orientation is set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void loadMoreData() {
        index += 1;
        load();
    }

    @Override
    public void pullToLoadData() {
        // The list is emptied and the adapter notified before reloading, so the refreshed reply
        // replaces the old rows instead of being appended to them.
        newsMDLs.clear();
        adapter.notifyDataSetChanged();
        index = 1;
        load();
    }

    private void load() {
        if (main.equals("bianjian")) {
            if (type == 1) {
                setTitle("边检服务信息");
                doRequest(BjnewsWS.getBjnewsList, BjnewsWS.getBjnewsListParams("10101"), BjnewsWS.getBjnewsList);
            } else if (type == 2) {
                setTitle("边检政策法规");
                doRequest(BjnewsWS.getBjnewsList, BjnewsWS.getBjnewsListParams("10102"), BjnewsWS.getBjnewsList);
            } else if (type == 3) {
                setTitle("旅客常遇问题");
                doRequest(BjnewsWS.getBjnewsList, BjnewsWS.getBjnewsListParams("10104"), BjnewsWS.getBjnewsList);
            } else if (type == 4) {
                setTitle("边检办事指南");
                doRequest(BjnewsWS.getBjnewsList, BjnewsWS.getBjnewsListParams("10103"), BjnewsWS.getBjnewsList);
            }
        } else if (main.equals("jiaojing")) {
            if (type == 1) {
                setTitle("机动车业务");
                doRequest(ZHJJPoliceWS.getVehicleApplyInfoList, ZHJJPoliceWS.getVehicleApplyInfoListParams(), ZHJJPoliceWS.getVehicleApplyInfoList);
            } else if (type == 2) {
                setTitle("驾驶证业务");
                doRequest(ZHJJPoliceWS.getDriverApplyInfoList, ZHJJPoliceWS.getDriverApplyInfoListParams(), ZHJJPoliceWS.getDriverApplyInfoList);
            } else if (type == 3) {
                setTitle("机动车公告查询");
                doRequest(ZHJJPoliceWS.getVehicleAnnouncementInfoList, ZHJJPoliceWS.getVehicleAnnouncementInfoListParams(), ZHJJPoliceWS.getVehicleAnnouncementInfoList);
            } else if (type == 4) {
                setTitle("驾驶证公告查询");
                doRequest(ZHJJPoliceWS.getDriverAnnouncementInfoList, ZHJJPoliceWS.getDriverAnnouncementInfoListParams(), ZHJJPoliceWS.getDriverAnnouncementInfoList);
            } else if (type == 5) {
                setTitle("其他公告查询");
                doRequest(ZHJJPoliceWS.getOtherAnnouncementInfoList, ZHJJPoliceWS.getOtherAnnouncementInfoListParams(), ZHJJPoliceWS.getOtherAnnouncementInfoList);
            }
        }


    }

    @Override
    protected void handleJsonData(JSONObject jo, String requestName) {
        // Replies are appended to the list. A page of 100 or more items leaves load-more on and
        // fewer turns it off: 37 items stops paging, while 100 keeps it open. Load-more is also
        // turned off when listHasData reports no data.
        List<NewsMDL> data = FastJsonUtils.parseDataArrayJSON(jo, NewsMDL.class);
        if (FastJsonUtils.listHasData(data)) {
            newsMDLs.addAll(data);
            adapter.notifyDataSetChanged();
            if (index == 1)
                lv_load_more.startAnimation(this);
            if (data.size() < 100) {
                lv_load_more.setCanLoadMore(false);
            } else {
                lv_load_more.setCanLoadMore(true);
            }
        } else {
            lv_load_more.setCanLoadMore(false);
        }
        // Called on every reply, with or without data, to end the list's loading state.
        lv_load_more.setLoadComplete();
    }

    @Override
    protected void jsonStatuFail(JSONObject jo, String requestName) {
        super.jsonStatuFail(jo, requestName);

    }
}
