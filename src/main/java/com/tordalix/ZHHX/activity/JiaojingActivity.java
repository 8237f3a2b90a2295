/*
 * Traffic-police menu of eight tappable rows. assignViews gives every row one shared listener;
 * rows rl1 to rl5 each open JiaojingListActivity with main set to jiaojing and a type from 1 to 5,
 * which that activity maps to a title and a list request. loadConfig asks SystemWS for the latest
 * Android version, and OnHttpTaskComplete sends a successful reply to handleConfig or shows an
 * error toast.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.webService.SystemWS;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

/**
 * 珠海交警
 */
public class JiaojingActivity extends BaseActivity {

    private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh bundle is built on each tap. main tells JiaojingListActivity which section
            // to query and type picks the list; for example, rl3 gives type 3, the vehicle
            // announcement query.
            Bundle bundle = new Bundle();
            bundle.putString("main", "jiaojing");
            switch (v.getId()) {
                case R.id.rl1:
                    bundle.putInt("type", 1);
                    openActivity(JiaojingListActivity.class, bundle);
                    break;
                case R.id.rl2:
                    bundle.putInt("type", 2);
                    openActivity(JiaojingListActivity.class, bundle);
                    break;
                case R.id.rl3:
                    bundle.putInt("type", 3);
                    openActivity(JiaojingListActivity.class, bundle);
                    break;
                case R.id.rl4:
                    bundle.putInt("type", 4);
                    openActivity(JiaojingListActivity.class, bundle);
                    break;
                case R.id.rl5:
                    bundle.putInt("type", 5);
                    openActivity(JiaojingListActivity.class, bundle);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_jiaojing);
        setTitle("珠海交警");
        assignViews();
    }

    private void assignViews() {
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);

        rl1.setOnClickListener(onClickListener);
        rl2.setOnClickListener(onClickListener);
        rl3.setOnClickListener(onClickListener);
        rl4.setOnClickListener(onClickListener);
        rl5.setOnClickListener(onClickListener);
        rl6.setOnClickListener(onClickListener);
        rl7.setOnClickListener(onClickListener);
        rl8.setOnClickListener(onClickListener);
    }

    private void loadConfig() {
        // The loading dialog is shown before the request, and the same constant is passed as the
        // request name that OnHttpTaskComplete checks.
        DialogHelper.showLoading(this, "");
        doRequest(SystemWS.getAndroidLastestVerson, SystemWS.getAndroidLastestVersonParams(), SystemWS.getAndroidLastestVerson);
    }

    @Override
    public void OnHttpTaskComplete(String ret, String requestName) {
        super.OnHttpTaskComplete(ret, requestName);
        // The super call runs first. The reply is then parsed: a successful status with the
        // matching request name goes to handleConfig, and a failed status shows an error toast
        // built from the reply.
        JSONObject jo = JSON.parseObject(ret);
        if (FastJsonUtils.getJsonStatuByInt(jo)) {
            if (requestName.equals(SystemWS.getAndroidLastestVerson)) {
                handleConfig(jo);
            }
        } else {
            showErrorToast(jo);
        }
    }

    private void handleConfig(JSONObject jo) {

    }
}
