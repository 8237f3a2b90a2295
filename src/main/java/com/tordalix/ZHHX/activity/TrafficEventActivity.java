/*
 * Shows a paged list of traffic event reports, each row coloured by its event type. pullToLoadData
 * clears the list and restarts at page 1, and loadMoreData moves to the next page. Both go through
 * loadDate, which requests the current page. handleJsonData appends the parsed rows to the list
 * behind the adapter and decides whether more loading is allowed. onResume keeps the screen in
 * portrait.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.ZHJTBaseRefreshActivity;
import com.tordalix.ZHHX.model.getEventListByPageMDL;
import com.tordalix.ZHHX.webService.EventTrafficWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.sys.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路况播报
 */
public class TrafficEventActivity extends ZHJTBaseRefreshActivity {

    Context context = this;

    CommonAdapter adapter;
    /**
     * Backing list shared with the adapter, so each change to it is followed by
     * notifyDataSetChanged before the list view redraws.
     */
    List<getEventListByPageMDL> eventListByPageMdls;

    /**
     * One-based page number sent with each request; loadMoreData raises it before requesting, and
     * pullToLoadData puts it back to 1.
     */
    int page = 1;
    /**
     * Page size sent to the server; handleJsonData compares against a literal 10, so a change here
     * must be made there too.
     */
    String pagesize = "10";

    @Override
    protected void initViewData() {
        setTitle("路况播报");

        eventListByPageMdls = new ArrayList<>();
        // Binds each event row: title, time, and a type label whose badge and side-line colour
        // depend on the type text.
        adapter = new CommonAdapter<getEventListByPageMDL>(context, R.layout.item_traffic_event, eventListByPageMdls) {
            @Override
            protected void convert(ViewHolder holder, getEventListByPageMDL mdl, int position) {

                holder.setText(R.id.tv_event_content, mdl.getTitle());
                holder.setText(R.id.tv_event_time, mdl.getTime());


                // The type label, line colour and badge follow the type text; an empty type gets
                // an empty label with the default colour and badge.
                if (!TextUtils.isEmpty(mdl.getType())) {
                    holder.setText(R.id.tvType, mdl.getType());
                    if (mdl.getType().equals("交通事故")) {
                        holder.setBackgroundColor(R.id.line, R.color.traffice_orager);
                        holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_jtsg);
                    } else if (mdl.getType().equals("道路施工")) {
                        holder.setBackgroundColor(R.id.line, R.color.traffice_green);
                        holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_dlsg);
                    } else if (mdl.getType().equals("交通管制")) {
                        holder.setBackgroundColor(R.id.line, R.color.traffice_blue);
                        holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_jtgz);
                    } else if (mdl.getType().equals("出行提示")) {
                        holder.setBackgroundColor(R.id.line, R.color.traffice_por);
                        holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_cxts);
                    } else if (mdl.getType().equals("公交改道")) {
                        holder.setBackgroundColor(R.id.line, R.color.traffice_red);
                        holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_gjgz);
                    } else { // 默认
                        holder.setBackgroundColor(R.id.line, R.color.traffice_orager);
                        holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_jtsg);

                    }

                } else {
                    holder.setText(R.id.tvType, "");
                    holder.setBackgroundColor(R.id.line, R.color.traffice_orager);
                    holder.setBackgroundRes(R.id.tvType, R.mipmap.ic_trafficevent_jtsg);
                }
            }
        };

        lv_load_more.setAdapter(adapter);
        // A transparent divider with a 16dp height leaves a gap between rows instead of drawing a
        // line.
        lv_load_more.setDivider(getResources().getDrawable(R.color.transparent));
        lv_load_more.setDividerHeight(SystemUtil.dip2px(context, 16));
        lv_load_more.setVerticalScrollBarEnabled(false);
        lv_load_more.setBackgroundColor(getResources().getColor(R.color.background));
    }

    @Override
    protected void loadMoreData() {
        page++;
        loadDate();
    }

    @Override
    public void pullToLoadData() {
        // Clearing before the request makes the next response replace the old rows instead of
        // being appended after them.
        eventListByPageMdls.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadDate();
    }

    private void loadDate() {

        // The endpoint value is passed as both the request target and the tag, so whichever comes
        // back as url matches the check in handleJsonData.
        doRequest(EventTrafficWS.getEventListByPage, EventTrafficWS.getEventListByPageParams(page + "", pagesize), EventTrafficWS.getEventListByPage);

    }

    @Override
    protected void handleJsonData(JSONObject data, String url) {
        if (FastJsonUtils.getJsonStatu(data)) {
            if (url.equals(EventTrafficWS.getEventListByPage)) {
                // Parsed rows from the response's data array are added after the existing ones, so
                // pages build up in request order.
                List eventListByPageMDLs = FastJsonUtils.parseDataArrayJSON(data, getEventListByPageMDL.class);
                eventListByPageMdls.addAll(eventListByPageMDLs);
                adapter.notifyDataSetChanged();
                // A short page is taken as the last one. For example, 7 rows stop loading, while
                // exactly 10 rows allow another request that may come back empty and stop it then.
                if (eventListByPageMDLs.size() < 10) {
                    lv_load_more.setCanLoadMore(false);
                } else {
                    lv_load_more.setCanLoadMore(true);
                }
            }
        } else {
            // On a failed status the server's message is shown and further paging is turned off
            // until the next refresh.
            showShortToast(FastJsonUtils.getErrMsg(data));
            lv_load_more.setCanLoadMore(false);
        }
        // Runs on success and failure alike, so the list's loading indicator is always ended.
        lv_load_more.setLoadComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait each time the screen resumes, but only asks for it when another
        // orientation is currently requested.
        int currentOrientation = getRequestedOrientation();
        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
