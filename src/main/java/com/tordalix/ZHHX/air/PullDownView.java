/*
 * A vertical LinearLayout built in code from a header TextView, a weighted ListView and a footer
 * TextView. dispatchTouchEvent sees each gesture before the children do, and arms a pull only when
 * the list is at its top. Refresh and more requests go to a single listener. The refreshing and
 * fetchingMore flags block repeats until the owner calls RefreshComplete or notifyDidMore.
 */
package com.tordalix.ZHHX.air;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header and a footer: pulling the list down from its top (or tapping the header)
 * asks the listener to refresh; tapping the footer (or reaching the end when auto fetch is on)
 * asks for more.
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/**
	 * Measured in raw touch pixels from getY, not in dp.
	 */
	private static final int PULL_DISTANCE = 80;

	private final TextView header;
	private final TextView footer;
	private final ListView listView;
	private OnPullDownListener listener;
	private boolean refreshing;
	private boolean autoFetchMore;
	private boolean fetchingMore;
	/**
	 * -1 means no pull is armed; a value of 0 or more is the Y of a down that started at the list
	 * top.
	 */
	private float downY = -1;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("下拉刷新");
		header.setPadding(0, 10, 0, 10);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		listView = new ListView(context);
		footer = new TextView(context);
		footer.setText("更多");
		footer.setPadding(0, 10, 0, 10);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Footer taps skip the fetchingMore check and call onMore every time.
				if (listener != null) {
					listener.onMore();
				}
			}
		});
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the list all the space left between the header and the
		// footer.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(android.widget.AbsListView view, int state) {
			}

			@Override
			public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
				// Fires when the last row shows, e.g. first 10 plus visible 5 reaches total 15,
				// and not again until notifyDidMore clears the flag; a hidden footer stops it.
				if (autoFetchMore && !fetchingMore && listener != null && total > 0 && first + visible >= total
						&& footer.getVisibility() == VISIBLE) {
					fetchingMore = true;
					listener.onMore();
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A list with no children counts as at the top, so an empty list can still be pulled.
			boolean atTop = listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
					&& listView.getChildAt(0).getTop() >= 0);
			downY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// The finger must move down more than 80 px between down and up: down at 100 and up at
			// 190 refreshes, while up at 170 does not.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				refresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// Events always reach the children, so the list still scrolls during a pull.
		return super.dispatchTouchEvent(ev);
	}

	private void refresh() {
		// A call made while a refresh runs, or before a listener is set, is dropped.
		if (!refreshing && listener != null) {
			refreshing = true;
			header.setText("正在刷新…");
			listener.onRefresh();
		}
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/** The refresh has ended: the header can start another. */
	public void RefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	/** The fetch of more rows has ended. */
	public void notifyDidMore() {
		fetchingMore = false;
		footer.setText("更多");
	}

	public void setHideHeader() {
		header.setVisibility(GONE);
	}

	public void setHideFooter() {
		footer.setVisibility(GONE);
	}

	public void setShowFooter() {
		footer.setVisibility(VISIBLE);
	}

	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
	}
}
