/*
 * Shows the app version name and the about-us text fetched from the server, or an error toast when
 * the response status is unsuccessful.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.webService.SystemWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.sys.SystemUtil;

/**
 * Description 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    Context context = this;
    TextView tv_vis;
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_about_us);
        setTitle("关于我们");
        initView();
        // initView must run first, because initDate writes to tv_vis, which is null until
        // findViewById has run.
        initDate();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_vis = (TextView) findViewById(R.id.tv_vis);
    }

    private void initDate() {
        // The label is "V " followed by the version name, for example "V 1.2".
        tv_vis.setText("V " + SystemUtil.getVersionName(context));
        doRequest(SystemWS.getAboutUsContent, SystemWS.getAboutUsContentParams(), SystemWS.getAboutUsContent);
    }

    @Override
    public void OnHttpTaskComplete(String result, String taskName) {
        super.OnHttpTaskComplete(result, taskName);
        // Every completed task is handled as the about-us result, since this activity issues only
        // that one request.
        JSONObject content= JSONObject.parseObject(result);
        if(FastJsonUtils.getJsonStatu(content)){
            String con=FastJsonUtils.getData(content);
            tv_content.setText(con);
        }else{
            showErrorToast(content);
        }
    }
}
