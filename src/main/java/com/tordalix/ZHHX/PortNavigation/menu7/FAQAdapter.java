/*
 * Feeds a ListView with FAQ rows, each a map of string fields, shown as a "Q<number>:<question>"
 * heading over an HTML-rendered answer. getView inflates a row layout only when no recycled view
 * is given, caches its two TextViews in a MyWrapper tag, then setViewByWrapper fills them from the
 * map at that position. The backing list can be swapped with setDataList, and the busy flag skips
 * filling so recycled rows keep their previous text.
 */
package com.tordalix.ZHHX.PortNavigation.menu7;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;

import java.util.HashMap;
import java.util.List;

public class FAQAdapter extends BaseAdapter {
	private Context mContext;
	private List<HashMap<String, String>> dataList;
	int currentIndex = -1;

	/**
	 * When true, getView returns rows without binding data, so recycled views keep whatever they
	 * showed before.
	 */
	private boolean mBusy = false;

	public FAQAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public FAQAdapter(Context mContext,
			List<HashMap<String, String>> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
	}

	/**
	 * dataList must be set before the adapter is attached; the one-argument constructor leaves it
	 * null.
	 */
	public int getCount() {
		return dataList.size();
	}

	public boolean ismBusy() {
		return mBusy;
	}

	public void setmBusy(boolean mBusy) {
		this.mBusy = mBusy;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; callers wanting the row index the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyWrapper wrapper;
		if (convertView == null) {
			// mContext must be an Activity, since the cast is how the inflater is obtained.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			convertView = inflater.inflate(R.layout.port_faq_item, parent,
					false);
			wrapper = new MyWrapper();
			wrapper.textFaq = (TextView) convertView
					.findViewById(R.id.text_faq);
			wrapper.textFaq.setTextColor(mContext.getResources()
					.getColor(R.color.portItem4));
			wrapper.textContent = (TextView) convertView
					.findViewById(R.id.text_content);
			// The wrapper is kept as the view's tag so recycled rows reuse the looked-up TextViews
			// instead of searching again.
			convertView.setTag(wrapper);
		} else {
			wrapper = (MyWrapper) convertView.getTag();
		}

		if (dataList.size() > 0 && !mBusy) {
			HashMap<String, String> map = dataList.get(position);

			setViewByWrapper(map, wrapper);
		}
		return convertView;
	}

	public void setViewByWrapper(HashMap<String, String> map, MyWrapper wrapper) {
		// With COMMONFAQ_NO "3" the heading starts "Q3:"; a missing key shows as "null" through
		// string concatenation.
		wrapper.textFaq.setText("Q" + map.get("COMMONFAQ_NO") + ":"
				+ map.get("COMMONFAQ_FAQ"));
		wrapper.textContent.setText(Html.fromHtml(map.get("COMMONFAQ_ANSWER")));
	}

	public void setDataList(
			List<HashMap<String, String>> dataList) {
		this.dataList = dataList;
	}

	public class MyWrapper {
		TextView textFaq;
		TextView textContent;
	}
}
