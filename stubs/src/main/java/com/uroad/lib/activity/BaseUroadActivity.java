// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.uroad.lib.data.Constant;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.net.NetWorkUtil;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base screen: content under a title bar built in code (back, title, right text), page states over
 * the content, and form POST requests whose replies come back on the main thread.
 */
public class BaseUroadActivity extends FragmentActivity {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout root;
    private LinearLayout titleBar;
    private FrameLayout frame;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xFF2A8CEB);
        TextView back = barText("〈");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseBack(v);
            }
        });
        tvTitle = barText(getTitle());
        tvTitle.setGravity(Gravity.CENTER);
        tvRight = barText("");
        tvRight.setVisibility(View.INVISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
        int side = (int) (72 * density);
        titleBar.addView(back, new LinearLayout.LayoutParams(side, MATCH));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, MATCH, 1));
        titleBar.addView(tvRight, new LinearLayout.LayoutParams(side, MATCH));
        tvState = new TextView(this);
        tvState.setGravity(Gravity.CENTER);
        tvState.setBackgroundColor(Color.WHITE);
        tvState.setVisibility(View.GONE);
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRefresh(v);
            }
        });
        frame = new FrameLayout(this);
        frame.addView(tvState, MATCH, MATCH);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, MATCH, (int) (48 * density));
        root.addView(frame, new LinearLayout.LayoutParams(MATCH, 0, 1));
    }

    private TextView barText(CharSequence text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        return tv;
    }

    public void setBaseContentLayout(int layoutResId) {
        setBaseContent(getLayoutInflater().inflate(layoutResId, frame, false));
    }

    public void setBaseContentLayoutWithoutTitle(int layoutResId) {
        titleBar.setVisibility(View.GONE);
        setBaseContentLayout(layoutResId);
    }

    /** Puts a view under the title bar, below the page-state cover. */
    void setBaseContent(View content) {
        frame.addView(content, 0);
        setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /** Shows the right-hand button with a text and, unless 0, an icon. */
    public void setRightText(String text, int iconResId) {
        tvRight.setText(text);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        tvRight.setVisibility(View.VISIBLE);
    }

    public TextView getRight() {
        return tvRight;
    }

    protected void onRightClick(View v) {
    }

    /** The title bar's back button. */
    protected void onBaseBack(View v) {
        Back();
    }

    /** A tap on the network-error or no-data cover. */
    protected void onBaseRefresh(View v) {
    }

    public void Back() {
        finish();
    }

    public void setPageNetworkError() {
        showState("网络不给力，点击重新加载");
    }

    public void setPageLoadNodata() {
        showState("暂无数据，点击刷新");
    }

    public void setPageEndLoading() {
        tvState.setVisibility(View.GONE);
    }

    private void showState(String text) {
        tvState.setText(text);
        tvState.setVisibility(View.VISIBLE);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** The reply's msg, or a general failure text when it has none. */
    public void showErrorToast(JSONObject json) {
        String msg = json == null ? null : FastJsonUtils.getErrMsg(json);
        showShortToast(TextUtils.isEmpty(msg) ? "操作失败，请稍后重试" : msg);
    }

    public void showMsgToast(JSONObject json) {
        showShortToast(FastJsonUtils.getErrMsg(json));
    }

    /** Posts to Constant.BASE_URL + path. */
    public void doRequest(String path, HashMap<String, Object> params, String id) {
        doPost(Constant.BASE_URL + path, params, id);
    }

    public void doAllUrlRequest(String url, HashMap<String, Object> params, String id) {
        doPost(url, params, id);
    }

    /** For callers holding a map of strings; goes on to the HashMap<String, Object> form. */
    public void doAllUrlRequest(String url, Map<String, ?> params, String id) {
        doAllUrlRequest(url, new HashMap<String, Object>(params), id);
    }

    /**
     * Sends the params as a form POST off the main thread. On the main thread it then calls
     * OnHttpTaskComplete(body, id) for a 2xx reply, else OnHttpFailure(id); OnHttpNetWork(id) when
     * there is no network.
     */
    public void doPost(String url, HashMap<String, Object> params, final String id) {
        if (!NetWorkUtil.checkNet(this)) {
            OnHttpNetWork(id);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnHttpFailure(id);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            OnHttpTaskComplete(body, id);
                        } else {
                            OnHttpFailure(id);
                        }
                    }
                });
            }
        });
    }

    public void OnHttpTaskComplete(String result, String id) {
    }

    public void OnHttpFailure(String id) {
        DialogHelper.endLoading();
        showShortToast("请求失败，请稍后重试");
    }

    public void OnHttpNetWork(String id) {
        DialogHelper.endLoading();
        showShortToast("网络不可用，请检查网络连接");
    }
}
