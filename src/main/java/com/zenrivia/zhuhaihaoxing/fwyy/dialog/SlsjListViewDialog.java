/*
 * Shows a titled list of OrderTime slots in a dialog. Each constructor creates the adapter at
 * once, so setAdapterData can fill it before or after the dialog is shown. onCreate inflates the
 * layout, attaches the adapter to the ListView and applies the stored title. Tapping a row
 * dismisses the dialog and then forwards the click to the DialogEvent callback if one is set.
 */
package com.zenrivia.zhuhaihaoxing.fwyy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivia.framework.app.BaseAlertDialog;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.fwyy.adapter.SlsjListViewDialogAdapter;
import com.zenrivia.zhuhaihaoxing.fwyy.model.OrderTime;

import java.util.List;

public class SlsjListViewDialog extends BaseAlertDialog {

	private ListView listView;
	SlsjListViewDialogAdapter adapter;
	private TextView tvTitle;
	private String title;
	private DialogEvent dEvent;
	
	public SlsjListViewDialog(Context context) {
		super(context);
		// The adapter is built from getContext() after super, so it exists before any view is
		// created.
		adapter = new SlsjListViewDialogAdapter(getContext());
	}
	
	public SlsjListViewDialog(Context context, String title) {
		super(context);
		this.title = title;
		adapter = new SlsjListViewDialogAdapter(getContext());
	}
	
	public SlsjListViewDialog(Context context, DialogEvent dEvent) {
		super(context);
		this.dEvent = dEvent;
		adapter = new SlsjListViewDialogAdapter(getContext());
	}
	
	public SlsjListViewDialog(Context context, String title, DialogEvent dEvent) {
		super(context);
		this.title = title;
		this.dEvent = dEvent;
		adapter = new SlsjListViewDialogAdapter(getContext());
	}

	/**
	 * 设置弹出框标题
	 * @param title
	 */
	public void setValue(String title){
		// The raw title, null included, is stored for onCreate; a null title is displayed as an
		// empty string.
		this.title = title;
		if(title == null)
			title = "";
		// tvTitle is bound only in onCreate, so calling setValue before the dialog is created
		// fails here; pass the title to a constructor instead.
		tvTitle.setText(title);
	}
	
	public void setDEvent(DialogEvent dEvent){
		this.dEvent = dEvent;
	}
	
	public void  setAdapterData(List<OrderTime> arg){
		// Replaces the adapter's slots and triggers a redraw if the list is already attached.
		adapter.setAlertData(arg);
	}
	
	public SlsjListViewDialogAdapter getAdapter(){
		return adapter;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.zhuhaihaoxing_fwyy_yysj_listview_dialog);
		bindViews();
		// Applies the title stored by a constructor or an earlier setValue.
		setValue(title);
	}
	
	private void bindViews() {
		tvTitle = (TextView)getView().findViewById(R.id.zhuhaihaoxing_fwyy_yysj_dialog_tv_title);
		listView = (ListView)getView().findViewById(R.id.zhuhaihaoxing_fwyy_yysj_dialog_lv_content);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The dialog closes first, then the callback receives the listener arguments; with
				// this adapter both arg2 and arg3 equal the tapped position.
				dismiss();
				if(dEvent != null){
					dEvent.itemClick(arg0, arg1, arg2, arg3);
				}
			}
		});
	}
	
	/**
	 * Mirrors the AdapterView item-click signature so callers get the same arguments as a plain
	 * list listener.
	 */
	public interface  DialogEvent{
		void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);
	}
}
