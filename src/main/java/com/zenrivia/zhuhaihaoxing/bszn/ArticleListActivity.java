/*
 * Hosts an ArticleListFragment for one node, with a search box above it. launch() passes a title
 * and a node id. onCreate() shows the title and builds the fragment from both values. A query
 * starts from the button or the Enter key: it hides the keyboard and hands the box text to the
 * fragment's search().
 */
package com.zenrivia.zhuhaihaoxing.bszn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.framework.utils.ImeUtil;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.bszn.fragment.ArticleListFragment;
import com.zenrivia.zhuhaihaoxing.widget.CommonTopBarView;

/**
 * 文章列表
 */
public class ArticleListActivity extends BaseActivity {
    private static final String ARGS_TITLE = "args_title"; // 标题
    private static final String ARGS_NODE_ID = "args_node_id"; // 标识符

    private CommonTopBarView ctbvHeader; // 顶部标题栏
    private View btnQuery;
    private EditText etName;
    private ArticleListFragment mListFragment;
    private String title;
    private String nodeId;

    /**
     * 启动文章列表界面
     */
    public static void launch(Context ctx, String title, String nodeId) {
        Intent intent = new Intent(ctx,
                ArticleListActivity.class);
        // With CLEAR_TOP, the activities above an existing instance in the task are cleared before
        // it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGS_TITLE, title);
        intent.putExtra(ARGS_NODE_ID, nodeId);
        ctx.startActivity(intent);
    }

    /**
     * Also called from the Enter-key listener. An empty box sends an empty string, not null, so
     * only the fragment's first load uses a null keyword.
     */
    public void onQueryClick(View v) {
        ImeUtil.hiddenSysInputMethod(this, etName);

        // The fragment ignores this call while an earlier request is still running.
        mListFragment.search(etName.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuhaihaoxing_bszn_articlelist_main);
        bindViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(ARGS_TITLE))
                title = extras.getString(ARGS_TITLE);
            if (extras.containsKey(ARGS_NODE_ID))
                nodeId = extras.getString(ARGS_NODE_ID);
        }
        ctbvHeader.setTitle(title);

        // The title and node id reach the fragment as its arguments; every query it builds needs
        // the node id.
        mListFragment = ArticleListFragment.newInstance(title, nodeId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.zhuhaihaoxing_bszn_articlelist_list, mListFragment);
        ft.commit();

        etName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN runs the query, so one key press searches once. Returning true
                // consumes the event, so the EditText does not handle Enter itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onQueryClick(btnQuery);
                    return true;
                }
                return false;
            }
        });
    }

    private void bindViews() {
        ctbvHeader = (CommonTopBarView) findView(
                R.id.zhuhaihaoxing_bszn_articlelist_ctb_header);
        btnQuery = (View) findView(
                R.id.zhuhaihaoxing_bszn_articlelist_btn_query);
        etName = (EditText) findView(R.id.zhuhaihaoxing_bszn_articlelist_et_name);

        // The listener is set on a fresh lookup of the same id that btnQuery holds.
        findViewById(R.id.zhuhaihaoxing_bszn_articlelist_btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQueryClick(view);
            }
        });
    }
}
