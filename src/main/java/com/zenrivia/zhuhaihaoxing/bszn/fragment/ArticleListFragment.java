/*
 * Loads and lists the articles under one node, optionally filtered by a keyword, and opens the one
 * the user picks. newInstance() stores the title and node id as arguments; onCreate() reads them;
 * onActivityCreated() builds the state and runs an unfiltered search(null). search() uses an
 * AtomicBoolean so that only one request runs at a time. It clears the shared list behind the
 * adapter, and the callback refills it. showList() releases the flag and redraws. Clicking a row
 * launches ArticleContentActivity with this fragment's title and the article's id.
 */
package com.zenrivia.zhuhaihaoxing.bszn.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrivia.framework.utils.ToastHelper;
import com.zenrivia.zhuhaihaoxing.bszn.ArticleContentActivity;
import com.zenrivia.zhuhaihaoxing.bszn.adapter.ArticleListAdapter;
import com.zenrivia.zhuhaihaoxing.bszn.model.Article;
import com.zenrivia.zhuhaihaoxing.bszn.service.ArticleService;
import com.zenrivia.zhuhaihaoxing.model.ResultBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;

public class ArticleListFragment extends ListFragment {
    private static final String ARGS_TITLE = "args_title"; // 标题
    private static final String ARGS_NODE_ID = "args_node_id"; // 标识符

    /**
     * True while a request is in flight. search() sets it, and only showList() clears it.
     */
    private AtomicBoolean flag;
    private ArticleService mService;
    /**
     * Created here and handed to the adapter, so changes only appear after notifyDataSetChanged().
     */
    private List<Article> mList;
    private ArticleListAdapter mAdapter;

    private String title;
    private String nodeId;

    /**
     * 构建文章列表对象
     */
    public static ArticleListFragment newInstance(String title, String nodeId) {
        ArticleListFragment f = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_NODE_ID, nodeId);
        f.setArguments(args);
        return f;
    }

    public void search(String keyword) {
        try {
            // Example: a second call while the first reply is pending finds flag true. The
            // compareAndSet fails, and the call returns with no request and no toast.
            if (flag.compareAndSet(false, true)) {
                // Hides the list behind ListFragment's progress indicator until showList() runs.
                setListShown(false);
                // Cleared before the request, so a failed or empty reply leaves the list empty and
                // the "没有数据" text appears.
                mList.clear();

                mService.queryArticleList(nodeId,
                        keyword, new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                error.printStackTrace();
                                // A connect timeout gets its own message, and any other failure
                                // shows the library's message. Both branches release the flag
                                // through showList().
                                if (error.getCause() instanceof ConnectTimeoutException) {
                                    ToastHelper.toast(getActivity(), "连接超时, 请检查服务器或者网络是否正常");
                                    showList();
                                } else {
                                    ToastHelper.toast(getActivity(), msg);
                                    showList();
                                }
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> objects) {
                                try {
                                    // A non-200 status returns early, but the finally block still
                                    // calls showList(), so every success callback releases the
                                    // flag.
                                    if (objects.statusCode != 200) {
                                        ToastHelper.toast(getActivity(),
                                                "查询失败");
                                        return;
                                    }

                                    String res = objects.result;
                                    // An empty body shows no toast; the list simply appears empty.
                                    if (TextUtils.isEmpty(res)) {
                                        return;
                                    }

                                    System.out.println("response:" + res);
                                    try {
                                        Gson g = new Gson();
                                        ResultBean resultBean = g.fromJson(res,
                                                ResultBean.class);
                                        if (resultBean == null) {
                                            ToastHelper.toast(
                                                    getActivity(),
                                                    "查询失败, 请联系管理员");
                                            return;
                                        }

                                        if (resultBean.isSuccess()) {
                                            Gson g2 = new Gson();
                                            // The payload is turned back into a JSON tree and
                                            // decoded as Article[], the same two-stage decoding
                                            // the content screen uses.
                                            JsonElement objBean = g
                                                    .toJsonTree(resultBean
                                                            .getObjBean());
                                            Article[] objs = g2.fromJson(
                                                    objBean,
                                                    Article[].class);
                                            // A successful reply with no articles adds nothing, so
                                            // the empty text stays visible.
                                            if (objs != null && objs.length != 0) {
                                                mList.addAll(Arrays.asList(objs));
                                            }
                                        } else {
                                            ToastHelper.toast(getActivity(),
                                                    resultBean.getMessage());
                                        }
                                    } catch (Exception e) {
                                        // Decode errors are only printed, and the user sees an
                                        // empty list.
                                        e.printStackTrace();
                                    }
                                } finally {
                                    showList();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toast(getActivity(), "查询失败");
            showList();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter is built over mList, so the clicked position indexes the same list.
        Article clause = mList.get(position);
        ArticleContentActivity.launch(getActivity(), title, clause.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(ARGS_TITLE))
                title = extras.getString(ARGS_TITLE);
            if (extras.containsKey(ARGS_NODE_ID))
                nodeId = extras.getString(ARGS_NODE_ID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // search() relies on these fields, so it must not run before this point. The flag starts
        // false, so the first search below can go ahead.
        flag = new AtomicBoolean(false);
        mService = new ArticleService();
        mList = new ArrayList<Article>();
        mAdapter = new ArticleListAdapter(getActivity(), mList);
        setListAdapter(mAdapter);
        setListShown(false);
        // Shown when the list becomes visible with no rows.
        setEmptyText("没有数据");

        search(null);
    }

    private void showList() {
        // Clearing the flag lets the next search() start, even when the reply finds the fragment
        // hidden.
        flag.set(false);
        // Skips the view updates when the fragment is detached, hidden or being removed.
        if (isDetached() || isHidden() || isRemoving()) {
            System.out.println("byebye...");
            return;
        }

        // The adapter is notified before the list is shown, so the visible rows match mList after
        // it was cleared or refilled.
        mAdapter.notifyDataSetChanged();
        setListShown(true);
    }
}
