/*
 * A menu screen whose three entries each open ArticleListActivity with a title and a fixed
 * identifier string. Click handlers are attached in code in bindViews() after the layout is set,
 * and each one forwards to a public handler method.
 */
package com.zenrivia.zhuhaihaoxing.xxgg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.bszn.ArticleListActivity;

public class XxggMainActivity extends BaseActivity {
    /**
     * Starts this screen from any Context.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, XxggMainActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    public void onJdcggClick(View v) {
        // The identifier string is passed through to ArticleListActivity unchanged; the title
        // string goes along with it.
        ArticleListActivity.launch(this, "机动车公告", "9c8169c8-d6df-4f38-8996-ebb7b1d23d3c");
    }

    public void onJszggClick(View v) {
        ArticleListActivity.launch(this, "驾驶证公告", "de595c59-d099-496c-a5b5-8d08d87f57c0");
    }

    public void onQtggClick(View v) {
        ArticleListActivity.launch(this, "其它公告", "e798f426-cd09-4e54-a9cd-f4e07e5b13a9");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuhaihaoxing_xxgg_main);
        // The views have to exist before bindViews() can find them, so this call must come after
        // setContentView.
        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.zhuhaihaoxing_xxgg_cchv_jdcgg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJdcggClick(v);
            }
        });
        findViewById(R.id.zhuhaihaoxing_xxgg_cchv_jszgg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJszggClick(v);
            }
        });
        findViewById(R.id.zhuhaihaoxing_xxgg_cchv_qtgg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQtggClick(v);
            }
        });
    }

}
