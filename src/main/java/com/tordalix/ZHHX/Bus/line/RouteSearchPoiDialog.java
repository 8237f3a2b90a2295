/*
 * Shows the titles of the given search results as a plain list. A tap closes the dialog and hands
 * the matching result to the listener, if one is set.
 */
package com.tordalix.ZHHX.Bus.line;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Lets the user pick one of the places a search found; the pick goes to the listener and closes the dialog. */
public class RouteSearchPoiDialog extends Dialog {

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}

	/**
	 * Read at tap time, so it may be set after the dialog is built.
	 */
	private OnListItemClick listener;

	public RouteSearchPoiDialog(Context context, final List<PoiItem> poiItems) {
		super(context);
		// Titles are added in the same order as poiItems, so a tapped row's position indexes
		// straight into poiItems.
		List<String> titles = new ArrayList<String>();
		for (PoiItem p : poiItems) {
			titles.add(p.getTitle());
		}
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the callback runs, so the listener is free to open
				// another dialog.
				dismiss();
				// With no listener set, the tap still closes the dialog and the pick is lost.
				if (listener != null) {
					listener.onListItemClick(RouteSearchPoiDialog.this, poiItems.get(position));
				}
			}
		});
		setContentView(listView);
	}

	public void setTitle(String title) {
		super.setTitle(title);
	}

	public void setOnListClickListener(OnListItemClick listener) {
		this.listener = listener;
	}
}
