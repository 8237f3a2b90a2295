// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.loadmore.LoadMoreListView;
import com.uroad.lib.widget.pulltorefresh.DefultPtrHandler;
import com.uroad.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;
import com.uroad.lib.widget.pulltorefresh.PtrFrameLayout;

/**
 * A list screen: pull down calls pullToLoadData, reaching the end calls loadMoreData. It runs
 * initViewData and then pullToLoadData on create; a reply with a success status goes to
 * handleJsonData, any other to jsonStatuFail.
 */
public abstract class BaseRefreshActivity extends BaseUroadActivity {
    protected MaterialPullToRefreshLayout mprl_ptr_framelayout;
    protected LoadMoreListView lv_load_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mprl_ptr_framelayout = new MaterialPullToRefreshLayout(this);
        lv_load_more = new LoadMoreListView(this);
        mprl_ptr_framelayout.addView(lv_load_more, new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBaseContent(mprl_ptr_framelayout);
        mprl_ptr_framelayout.setPtrHandler(new DefultPtrHandler() {
            @Override
            public void onRefresh() {
                pullToLoadData();
            }
        });
        lv_load_more.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        initViewData();
        pullToLoadData();
    }

    @Override
    public void OnHttpTaskComplete(String result, String id) {
        super.OnHttpTaskComplete(result, id);
        mprl_ptr_framelayout.refreshComplete();
        JSONObject json = JSON.parseObject(result);
        if (FastJsonUtils.getJsonStatu(json)) {
            handleJsonData(json, id);
        } else {
            jsonStatuFail(json, id);
        }
    }

    @Override
    public void OnHttpFailure(String id) {
        super.OnHttpFailure(id);
        mprl_ptr_framelayout.refreshComplete();
        lv_load_more.setLoadComplete();
    }

    @Override
    public void OnHttpNetWork(String id) {
        super.OnHttpNetWork(id);
        mprl_ptr_framelayout.refreshComplete();
        lv_load_more.setLoadComplete();
    }

    protected abstract void initViewData();

    public abstract void pullToLoadData();

    protected abstract void loadMoreData();

    protected abstract void handleJsonData(JSONObject json, String id);

    protected void jsonStatuFail(JSONObject json, String id) {
        showErrorToast(json);
    }
}
