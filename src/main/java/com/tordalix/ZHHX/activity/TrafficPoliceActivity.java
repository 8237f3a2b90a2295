/*
 * Menu screen with two rows that both open JiaojingListActivity with "main" set to "jiaojing".
 * They differ only in the "type" extra: 1 for rl_jiaojin_divier and 2 for rl_jiaojin_paper.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

/**
 * 珠海交警
 */
public class TrafficPoliceActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_jiaojin_divier;
    RelativeLayout rl_jiaojin_paper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayout(R.layout.activity_traffic_police);
        setTitle("珠海交警");
        initView();
        initDate();
    }

    private void initView() {
        rl_jiaojin_divier = (RelativeLayout) findViewById(R.id.rl_jiaojin_divier);
        rl_jiaojin_paper = (RelativeLayout) findViewById(R.id.rl_jiaojin_paper);

        rl_jiaojin_divier.setOnClickListener(this);
        rl_jiaojin_paper.setOnClickListener(this);
    }

    private void initDate() {

    }

    @Override
    public void onClick(View v) {
        // A new bundle is built on each click, so extras from an earlier click never carry over.
        Bundle bundle = new Bundle();
        bundle.putString("main", "jiaojing");
        // Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.rl_jiaojin_divier:
                bundle.putInt("type", 1);
                openActivity(JiaojingListActivity.class, bundle);

                break;
            case R.id.rl_jiaojin_paper:
                bundle.putInt("type", 2);

                openActivity(JiaojingListActivity.class, bundle);
                break;
        }
    }
}
