/*
 * Shows a paged news list built on the base refresh activity's hooks. A pull to refresh resets to
 * page 1, clears the list, sends the request and attaches a fresh adapter. Loading more advances
 * the page and requests again. handleJsonData appends each page to the shared list and decides
 * from the page size whether another page may be requested.
 */
package com.tordalix.ZHHX.activity;

import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.ConsultListAdapter;
import com.tordalix.ZHHX.common.ZHJTBaseRefreshActivity;
import com.tordalix.ZHHX.model.MainimgdataMDL;
import com.tordalix.ZHHX.webService.MainimgWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsultListActivity extends ZHJTBaseRefreshActivity {
    List<MainimgdataMDL> mainimgdataMdls;
    ConsultListAdapter adapter;
    /**
     * 1-based page number, sent to the server as a string.
     */
    int pager = 1;

    @Override
    protected void initViewData() {
        setTitle("新闻资讯");
        mainimgdataMdls = new ArrayList<MainimgdataMDL>();
        // Transparent 16dp gaps between cards, and 16dp side margins with a 5dp top margin around
        // the list.
        lv_load_more.setDivider(getResources().getDrawable(R.color.transparent));
        lv_load_more.setDividerHeight(SystemUtil.dip2px(this, 16));
        lv_load_more.setVerticalScrollBarEnabled(false);
        mprl_ptr_framelayout.setBackgroundColor(getResources().getColor(R.color.background));
        PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) lv_load_more.getLayoutParams();
        lp.setMargins(SystemUtil.dip2px(this, 16), SystemUtil.dip2px(this, 5), SystemUtil.dip2px(this, 16), 0);
        lv_load_more.setLayoutParams(lp);
    }

    @Override
    protected void loadMoreData() {
        pager++;
        loadDate();
    }

    @Override
    public void pullToLoadData() {
        pager = 1;
        mainimgdataMdls.clear();
        loadDate();
        // The adapter is created right after the request is sent and before its reply arrives.
        // handleJsonData calls adapter.notifyDataSetChanged, so a refresh has to run before the
        // first reply is handled.
        adapter = new ConsultListAdapter(ConsultListActivity.this, mainimgdataMdls);
        lv_load_more.setAdapter(adapter);
    }

    private void loadDate() {
        doRequest(MainimgWS.Mainimgdata, MainimgWS.MainimgdataParams(pager + ""), MainimgWS.Mainimgdata);
    }

    @Override
    protected void handleJsonData(JSONObject resultObject, String method) {
        List<MainimgdataMDL> lists = FastJsonUtils.parseDataArrayJSON(resultObject, MainimgdataMDL.class);
        if (FastJsonUtils.listHasData(lists)) {
            mainimgdataMdls.addAll(lists);
            adapter.notifyDataSetChanged();
            // The list animation runs only for the first page, not for appended pages.
            if (pager == 1)
                lv_load_more.startAnimation(this);
            // A page of fewer than 100 items counts as the last one. For example, 37 items turns
            // loading more off, while exactly 100 leaves it on for another request.
            if (lists.size() < 100) {
                lv_load_more.setCanLoadMore(false);
            } else {
                lv_load_more.setCanLoadMore(true);
            }
        } else {
            lv_load_more.setCanLoadMore(false);
        }
        // Always marks the load as finished, including when the page is empty.
        lv_load_more.setLoadComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait on every resume if another orientation was requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
    }
}
