/*
 * Lists ticket search results, one page at a time, for the from, to and date values in the
 * starting intent. A pull refresh resets to page 1 and clears the list, and load-more moves to the
 * next page. Both build the query in loadDate and post it to the search URL. handleJsonData
 * appends the results and treats the response's "remain" value as the last page number.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.ZHJTBaseRefreshActivity;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.SearchMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 票务查询列表 根据搜索的起点 终点 和 时间 来展示列表
 */
public class TricketListActivity extends ZHJTBaseRefreshActivity {
    Context context = this;
    /** 起点 终点 时间 */
    String StartCity, EndCity, ChoiceTime;
    CommonAdapter adapter;
    List<SearchMDL> searchMdls;
    /** 分页参数 */
    String pageSize = "10";
    /**
     * Current page, one-based, sent as the "page" parameter.
     */
    int page = 1;
    /**
     * Last page number as reported by the latest successful response; it decides whether load-more
     * stays on.
     */
    int allPage = 1;

    /** 查询的url */
    String url = Constant.HTTP_URL + "/ZHpicadmin/index.php?/Api/TicketApi/search";

    @Override
    protected void initViewData() {
        setTitle("票务查询");

        /** 获取传入的intent携带参数 */
        StartCity = getIntent().getStringExtra("from");
        EndCity = getIntent().getStringExtra("to");
        ChoiceTime = getIntent().getStringExtra("date");

        searchMdls = new ArrayList<>();
        adapter = new CommonAdapter<SearchMDL>(context, R.layout.item_tricker_list, searchMdls) {
            @Override
            protected void convert(ViewHolder holder, SearchMDL mdl, int position) {
                holder.setText(R.id.tv_start_city, mdl.getStartStation());
                holder.setText(R.id.tv_end_city, mdl.getEndStation());
                holder.setText(R.id.tv_money, mdl.getPrice() + "元");
                holder.setText(R.id.tv_car_type, "车辆类型：" + mdl.getSeatType());
                holder.setText(R.id.tv_car_durtaion, "耗时：" + mdl.getCostDuration());
                holder.setText(R.id.tv_car_time, "发车时间：" + mdl.getTime());
            }
        };

        lv_load_more.setAdapter(adapter);

    }

    /** 加载更多 */
    @Override
    protected void loadMoreData() {
        page++;
        loadDate();
    }

    @Override
    public void pullToLoadData() {
        page = 1;
        searchMdls.clear();
        adapter.notifyDataSetChanged();
        loadDate();
    }

    private void loadDate() {

        // A fresh map per request carries the search values from the intent plus the current page.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("from", StartCity);
        stringStringHashMap.put("to", EndCity);
        stringStringHashMap.put("date", ChoiceTime);
        stringStringHashMap.put("page", page + "");
        // The URL is also the tag, and handleJsonData does not check it, so every response handled
        // here is read as search results.
        doAllUrlRequest(url, stringStringHashMap, url);
    }

    @Override
    protected void handleJsonData(JSONObject data, String url) {
        if (FastJsonUtils.getJsonStatu(data)) {


            // "remain" must be an integer string; a missing or non-numeric value makes parseInt
            // throw before any rows are added.
            allPage = Integer.parseInt(FastJsonUtils.getString(data, "remain"));
            List SearchMdls = FastJsonUtils.parseDataArrayJSON(data, SearchMDL.class);
            // Rows are appended, so pages build up in the order their responses arrive.
            searchMdls.addAll(SearchMdls);
            adapter.notifyDataSetChanged();
            /** 控制 加载更多是否展示的一个分界线 */
            if (page >= allPage) {
                // Loading stops once page reaches remain. For example, with remain = 3, pages 1 and
                // 2 offer more, and page 3 does not.
                lv_load_more.setCanLoadMore(false);
            } else {
                lv_load_more.setCanLoadMore(true);
            }
        } else {
            // On a failed status the server's message is shown and paging stops until the next
            // refresh.
            showShortToast(FastJsonUtils.getErrMsg(data));
            lv_load_more.setCanLoadMore(false);
        }
        // Ends the loading indicator on both success and failure.
        lv_load_more.setLoadComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int currentOrientation = getRequestedOrientation();
        // Requested only when portrait is not already the requested orientation.
        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
