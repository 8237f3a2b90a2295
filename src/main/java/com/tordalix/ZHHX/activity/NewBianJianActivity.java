/*
 * Hub screen for border clearance with three rows, each opening its own screen: the information
 * list, the status screen and the video grid. initView wires all three rows to this activity's
 * onClick, which picks the target screen by view id.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

public class NewBianJianActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_bianjian_mes, rl_bianjian_status, rl_bianjian_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_new_bian_jian);
        setTitle("边检通关");

        initView();
        initDate();
    }

    private void initView() {
        rl_bianjian_status = (RelativeLayout) findViewById(R.id.rl_bianjian_status);
        rl_bianjian_video = (RelativeLayout) findViewById(R.id.rl_bianjian_video);
        rl_bianjian_mes = (RelativeLayout) findViewById(R.id.rl_bianjian_mes);
        rl_bianjian_mes.setOnClickListener(this);
        rl_bianjian_video.setOnClickListener(this);
        rl_bianjian_status.setOnClickListener(this);
    }

    private void initDate() {

    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one activity; any other view id does nothing.
        switch (v.getId()) {
            case R.id.rl_bianjian_mes:
                openActivity(BianjianActivity.class);
                break;
            case R.id.rl_bianjian_status:
                openActivity(BianJianStatusActivity.class);
                break;
            case R.id.rl_bianjian_video:
                openActivity(NewFrontierInspectionActivity.class);
                break;
        }
    }
}
