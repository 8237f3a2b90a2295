// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its listener for more when the end is shown, while load-more is on and no load is
 * running. setLoadComplete ends the running load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView footer;
    private OnLoadMoreListener listener;
    private boolean canLoadMore;
    private boolean loading;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("正在加载…");
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setVisibility(GONE);
        LinearLayout box = new LinearLayout(context);
        box.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(box, null, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footer.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setLoadComplete() {
        loading = false;
    }

    /** Fades the rows in one after another. */
    public void startAnimation(Context context) {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        setLayoutAnimation(new LayoutAnimationController(fade, 0.15f));
        startLayoutAnimation();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (canLoadMore && !loading && listener != null && total > getHeaderViewsCount() + getFooterViewsCount()
                && first + visible >= total) {
            loading = true;
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
