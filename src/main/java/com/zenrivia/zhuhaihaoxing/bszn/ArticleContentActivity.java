/*
 * Shows one article's title, date and HTML body, fetched by id. launch() packs a title and id into
 * the intent, onCreate() reads them back, binds the views and calls search(). search() hides the
 * web view behind a progress bar and asks ArticleService for the content. The reply callback
 * decodes a ResultBean, converts its payload to an Article array and renders the first entry. Each
 * path restores the web view unless the activity is already finishing.
 */
package com.zenrivia.zhuhaihaoxing.bszn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrivia.framework.app.BaseActivity;
import com.zenrivia.framework.utils.ToastHelper;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.bszn.model.Article;
import com.zenrivia.zhuhaihaoxing.bszn.service.ArticleService;
import com.zenrivia.zhuhaihaoxing.model.ResultBean;
import com.zenrivia.zhuhaihaoxing.widget.CommonTopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 业务指南
 */
public class ArticleContentActivity extends BaseActivity {
    private static final String ARGS_TITLE = "args_title"; // 标题
    private static final String ARGS_ID = "args_id"; // id

    private CommonTopBarView ctbvHeader; // 顶部标题栏
    private TextView tvTitle, tvTime;
    private WebView wvContent;
    private ProgressBar pbProgress;

    private ArticleService mService;
    private String title;
    /**
     * Stays null when the intent carries no id extra, and is then passed to the service as null.
     */
    private Integer articleId;

    /**
     * 启动文章阅读界面
     */
    public static void launch(Context ctx, String title, Integer id) {
        Intent intent = new Intent(ctx,
                ArticleContentActivity.class);
        // With CLEAR_TOP, if an instance of this activity is already in the task, the activities
        // above it are removed before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARGS_TITLE, title);
        intent.putExtra(ARGS_ID, id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuhaihaoxing_bszn_articlecontent_main);
        bindViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(ARGS_TITLE))
                title = extras.getString(ARGS_TITLE);
            if (extras.containsKey(ARGS_ID))
                articleId = extras.getInt(ARGS_ID);
        }

        mService = new ArticleService();
        // title is still null here when the intent had no title extra.
        ctbvHeader.setTitle(title);
        search(articleId);
    }

    /**
     * The request is asynchronous: this method returns once it is issued, and all result handling
     * happens in the callback below.
     */
    private void search(Integer id) {
        try {
            wvContent.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);

            mService.queryArticleContent(id, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    // The reply can arrive after the user has left. Returning here, before the
                    // try, skips every view update, including the final visibility swap.
                    if (isFinishing())
                        return;

                    try {
                        // A non-200 status is reported as a query failure. The finally block still
                        // restores the web view.
                        if (response == null || response.statusCode != 200) {
                            ToastHelper.toast(ArticleContentActivity.this,
                                    "查询失败");
                            return;
                        }

                        String res = response.result;
                        if (TextUtils.isEmpty(res)) {
                            ToastHelper.toast(ArticleContentActivity.this,
                                    "没有数据");
                            return;
                        }

                        try {
                            Gson g = new Gson();
                            // Decoding has two stages: the envelope first, then its payload.
                            ResultBean resultBean = g.fromJson(res,
                                    ResultBean.class);
                            if (resultBean == null) {
                                ToastHelper.toast(ArticleContentActivity.this,
                                        "查询失败, 请联系管理员");
                                return;
                            }

                            if (resultBean.isSuccess()) {
                                Gson g2 = new Gson();
                                // The payload is turned back into a JSON tree and decoded again as
                                // Article[], so only its JSON shape matters, not the object type
                                // ResultBean holds it in.
                                JsonElement objBean = g.toJsonTree(resultBean
                                        .getObjBean());
                                Article[] articles = g2.fromJson(objBean,
                                        Article[].class);
                                if (articles == null || articles.length == 0) {
                                    ToastHelper.toast(ArticleContentActivity.this,
                                            "没有数据");
                                    return;
                                }
                                // Only the first article is shown; any further entries are
                                // ignored.
                                Article article = articles[0];
                                tvTitle.setText(article.getContentTitle());
                                tvTime.setText(article.getInputDate());
                                String content = article.getContentData();
                                if (TextUtils.isEmpty(content))
                                    content = "<p>暂无内容</p>";

                                // Example: an empty body becomes "<p>暂无内容</p>". The page is then
                                // the doctype, a head declaring UTF-8 and a device-width viewport,
                                // that paragraph, and the closing html tag.
                                content = "<!DOCTYPE html>" +
                                        "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                                        "<meta name=\"viewport\" content=\"width=device-width\" />" +
                                        "</head>"
                                        + content + "</html>";
                                // The page is loaded from the string with no base URL, so relative
                                // links or images in the article have no server to resolve
                                // against.
                                wvContent.loadDataWithBaseURL(null, content, "text/html", null, null);

                            } else {
                                ToastHelper.toast(ArticleContentActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            // Malformed JSON, or a payload that is not an article array, ends here
                            // with the same message as a null envelope.
                            e.printStackTrace();
                            ToastHelper.toast(ArticleContentActivity.this,
                                    "查询失败, 请联系管理员");
                        }
                    } finally {
                        // Inside this anonymous callback, finish() resolves to the private method
                        // below. It only swaps the views back and does not close the activity.
                        if (!isFinishing())
                            finish();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The stack trace is printed even when the activity is already finishing.
                    error.printStackTrace();
                    if (isFinishing())
                        return;

                    ToastHelper.toast(ArticleContentActivity.this, msg);
                    finish();
                }

                // Shadows Activity.finish() for calls made inside this callback, and holds the
                // view swap that ends the loading state.
                private void finish() {
                    wvContent.setVisibility(View.VISIBLE);
                    pbProgress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while the request is being issued, so the progress bar does
            // not stay up.
            e.printStackTrace();
            wvContent.setVisibility(View.VISIBLE);
            pbProgress.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        ctbvHeader = (CommonTopBarView) findView(
                R.id.zhuhaihaoxing_bszn_articlecontent_ctb_header);
        tvTitle = (TextView) findView(
                R.id.zhuhaihaoxing_bszn_articlecontent_tv_title);
        tvTime = (TextView) findView(
                R.id.zhuhaihaoxing_bszn_articlecontent_tv_time);
        wvContent = (WebView) findView(
                R.id.zhuhaihaoxing_bszn_articlecontent_wv_content);
        pbProgress = (ProgressBar) findView(
                R.id.zhuhaihaoxing_bszn_articlecontent_pb_progress);
    }
}
