/*
 * Shows border inspection videos in a two-column grid and opens a player for the tapped one.
 * initView binds the adapter to the shared model list. initDate sends the request and shows a
 * loading dialog. OnHttpTaskComplete closes the dialog and refills the list from the response, or
 * shows the server's error. Tapping an item passes its url and name to the video activity.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.model.GetBJVideoDataMDL;
import com.tordalix.ZHHX.webService.BjnewsWS;
import com.uroad.lib.adapter.rv.CommonAdapter;
import com.uroad.lib.adapter.rv.MultiItemTypeAdapter;
import com.uroad.lib.adapter.rv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class NewFrontierInspectionActivity extends BaseActivity {
    RecyclerView rv_frontier_inspection;
    CommonAdapter adapter;
    List<GetBJVideoDataMDL> mGetBJVideoDataMDLs;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_new_frontier_inspection);
        setTitle("边检通关视频");

        initView();
        initDate();
    }

    private void initView() {
        rv_frontier_inspection = (RecyclerView) findViewById(R.id.rv_frontier_inspection);

        mGetBJVideoDataMDLs = new ArrayList<>();
        adapter = new CommonAdapter<GetBJVideoDataMDL>(context, R.layout.item_frontier_insp, mGetBJVideoDataMDLs) {
            @Override
            protected void convert(ViewHolder holder, GetBJVideoDataMDL getBJVideoDataMDL, int position) {
                holder.setText(R.id.tv_name, getBJVideoDataMDL.getName());
                // An empty cover URL skips image loading for that cell.
                if (!TextUtils.isEmpty(getBJVideoDataMDL.getConverpic())) {
                    CurrApplication.getInstance().imgHelper.loadImage(NewFrontierInspectionActivity.this, getBJVideoDataMDL.getConverpic(), (ImageView) holder.getView(R.id.ivPic));
                }
            }
        };
        // Two columns per row.
        rv_frontier_inspection.setLayoutManager(new GridLayoutManager(context, 2));
        rv_frontier_inspection.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                final Bundle bundle = new Bundle();
                // The position indexes directly into mGetBJVideoDataMDLs, the adapter's list, so
                // the clicked cell and its model match.
                bundle.putString("url", mGetBJVideoDataMDLs.get(position).getUrl());
                bundle.putString("title", mGetBJVideoDataMDLs.get(position).getName());
                openActivity(VideoJiaoziActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void initDate() {
        // The request's tag is the same constant as its method name, and it comes back as tag in
        // OnHttpTaskComplete.
        doRequest(BjnewsWS.getRTSPBJVideoData, BjnewsWS.getRTSPBJVideoDataParams(), BjnewsWS.getRTSPBJVideoData);
        DialogHelper.showLoading(context, "");
    }

    @Override
    public void OnHttpTaskComplete(String data, String tag) {
        super.OnHttpTaskComplete(data, tag);
        // The dialog is dismissed before parsing, so it closes whatever the status.
        DialogHelper.endLoading();
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (FastJsonUtils.getJsonStatu(jsonObject)) {
            // Clears before adding, so each successful response replaces the whole list instead of
            // appending.
            mGetBJVideoDataMDLs.clear();
            mGetBJVideoDataMDLs.addAll(FastJsonUtils.parseDataArrayJSON(jsonObject, GetBJVideoDataMDL.class));
            adapter.notifyDataSetChanged();
        } else {
            // On a failed status the list keeps its previous rows and the server's error message
            // appears as a short toast.
            showShortToast(FastJsonUtils.getErrMsg(jsonObject));
        }
    }
}
