/*
 * Lists border-inspection videos by name, and a tap on a row opens VideoActivity with that entry's
 * address and title. The adapter and the handlers share one list: refreshing clears it, and each
 * reply appends to it. index counts loads since the last refresh, but the request itself takes no
 * parameters, so in this file index only decides whether the list animation runs.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.ZHJTBaseRefreshActivity;
import com.tordalix.ZHHX.model.GetBJVideoDataMDL;
import com.tordalix.ZHHX.webService.BjnewsWS;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FrontierInspectionActivity extends ZHJTBaseRefreshActivity {
    List<GetBJVideoDataMDL> mGetBJVideoDataMDLs;
    private int index = 1;
    CommonAdapter adapter;
    Context context = this;

    @Override
    protected void initViewData() {
        setTitle("边检通关视频");
        mGetBJVideoDataMDLs = new ArrayList<GetBJVideoDataMDL>();

        // The adapter wraps the same list instance, so addAll or clear followed by
        // notifyDataSetChanged is enough to update the rows.
        adapter = new CommonAdapter<GetBJVideoDataMDL>(this, R.layout.view_list_text, mGetBJVideoDataMDLs) {
            @Override
            protected void convert(ViewHolder viewHolder, GetBJVideoDataMDL item, int position) {
                // Reads the row from the shared list by position, which is the same entry as item.
                viewHolder.setText(R.id.tvTitle, mGetBJVideoDataMDLs.get(position).getName());
            }
        };

        lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // VideoActivity receives the entry's address under "url" and its name under
                // "title".
                Bundle bundle = new Bundle();
                bundle.putString("url", mGetBJVideoDataMDLs.get(position).getUrl());
                bundle.putString("title", mGetBJVideoDataMDLs.get(position).getName());
                openActivity(VideoActivity.class, bundle);
            }
        });

        lv_load_more.setAdapter(adapter);
    }

    @Override
    protected void loadMoreData() {
        index++;
        load();
    }

    @Override
    public void pullToLoadData() {
        mGetBJVideoDataMDLs.clear();
        // Notifying right after clear empties the visible rows before the new reply arrives.
        adapter.notifyDataSetChanged();
        index = 1;
        load();
    }

    @Override
    protected void handleJsonData(JSONObject resultObject, String method) {
        List<GetBJVideoDataMDL> lists = FastJsonUtils.parseDataArrayJSON(resultObject, GetBJVideoDataMDL.class);
        if (FastJsonUtils.listHasData(lists)) {
            mGetBJVideoDataMDLs.addAll(lists);
            adapter.notifyDataSetChanged();
            // The animation runs only for the first load after a refresh.
            if (index == 1)
                lv_load_more.startAnimation(this);
            // A reply of fewer than 100 entries stops further loading. For example, 100 entries
            // leaves loading more on, and 20 turns it off.
            if (lists.size() < 100) {
                lv_load_more.setCanLoadMore(false);
            } else {
                lv_load_more.setCanLoadMore(true);
            }
        } else {
            lv_load_more.setCanLoadMore(false);
        }
        // Always marks the load as finished, including when the reply is empty.
        lv_load_more.setLoadComplete();
    }

    private void load() {
        // The params builder takes no arguments, so every call sends the same request whatever
        // index is.
        doRequest(BjnewsWS.getBJVideoData
                , BjnewsWS.getBJVideoDataParams()
                , BjnewsWS.getBJVideoData);
    }
}
