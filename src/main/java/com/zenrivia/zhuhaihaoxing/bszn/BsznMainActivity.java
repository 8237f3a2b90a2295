/*
 * Entry screen for the business guide with two choices. Each choice opens ArticleListActivity with
 * a fixed title and a fixed node identifier.
 */
package com.zenrivia.zhuhaihaoxing.bszn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.zhuhaihaoxing.R;

/**
 * 业务指南
 */
public class BsznMainActivity extends BaseActivity {
    /**
     * 启动业务指南界面
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx,
                BsznMainActivity.class);
        // With CLEAR_TOP, the activities above an existing instance of this screen are removed
        // when it is launched again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    public void onJdcggClick(View v) {
        // The node identifier picks which article list the server returns. The two handlers differ
        // only in the title and identifier they pass.
        ArticleListActivity.launch(this, "机动车业务", "4b01d382-1727-40ea-b1bf-7f232e50a00d");
    }

    public void onJszggClick(View v) {
        ArticleListActivity.launch(this, "驾驶人业务", "f0f5ec35-25d4-4221-a4c3-2615c57a438e");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuhaihaoxing_bszn_main);
        bindViews();
    }

    private void bindViews() {
        // Each row is wired in code to its handler, so the handlers run without any attribute in
        // the layout.
        findViewById(R.id.zhuhaihaoxing_bszn_cchv_jdcyw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJdcggClick(v);
            }
        });
        findViewById(R.id.zhuhaihaoxing_bszn_cchv_jsryw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJszggClick(v);
            }
        });
    }
}
