/*
 * Shows the entries of one category. It reads the full XML reply cached in the application object
 * and keeps only the DETAIL records whose TYPE_ID equals the "type_id" extra. Those records go to
 * an InfoAdapter, which picks each row's layout from them.
 */
package com.tordalix.ZHHX.PortNavigation.menu5;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortMenu5Detail extends M1Activity {
	private ListView listView;
	private ImageView imageView;
	String data = "";
	String type_id = "";
	String title = "";
	InfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.port_menu5_detail);

		// If reading the data or extras throws, a toast is shown and the activity is popped, but
		// onCreate still runs initTitle and initData with the default empty strings.
		try {
			data = sysApplication.getPortMenu5Data();
			type_id = this.getIntent().getExtras().getString("type_id");
			title = this.getIntent().getExtras().getString("name");
		} catch (Exception e) {
			ToastUtil.show(context, "无数据！");
			ScreenManager.getScreenManager().popActivity();
		}
		initTitle();
		initData();
	}

	private void initTitle() {
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText(title);
		textViewTitle.setTextSize(16);
		ImageView btn_list = (ImageView) findViewById(R.id.btn_title_list);
		btn_list.setVisibility(View.GONE);
	}

	private void initData() {
		listView = (ListView) findViewById(R.id.listView);
		XMLParser xml = new XMLParser(data);
		HashMap<String, String> tempMap;
		List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		// Records with any other TYPE_ID are skipped. The kept ones copy five keys, and
		// InfoAdapter reads TYPE_ID, EXITENTRY_NAME and EXITENTRY_CONTENT from them.
		for (int i = 0; i < xml.getRecordsCount("DETAIL"); i++) {
			if (type_id.equals(xml.getString("TYPE_ID", i))) {
				tempMap = new HashMap<String, String>();
				tempMap.put("TYPE_ID", xml.getString("TYPE_ID", i));
				tempMap.put("TYPE_NAME", xml.getString("TYPE_NAME", i));
				tempMap.put("EXITENTRY_NO", xml.getString("EXITENTRY_NO", i));
				tempMap.put("EXITENTRY_NAME",
						xml.getString("EXITENTRY_NAME", i));
				tempMap.put("EXITENTRY_CONTENT",
						xml.getString("EXITENTRY_CONTENT", i));
				dataList.add(tempMap);
			}
		}

		// Both branches end with an adapter set on the list; an empty match gives an empty list
		// rather than no adapter.
		if (dataList != null && dataList.size() > 0) {
			// adapter is still null on the single call from onCreate, so the reuse branch only
			// matters if initData runs again.
			if (adapter != null) {
				adapter.setDataList(dataList);
				listView.setAdapter(adapter);
			} else {
				adapter = new InfoAdapter(context, dataList);
				listView.setAdapter(adapter);
			}
		} else {
			List<HashMap<String, String>> dataList1 = new ArrayList<HashMap<String, String>>();
			if (adapter != null) {
				adapter.setDataList(dataList1);
				listView.setAdapter(adapter);
			} else {
				adapter = new InfoAdapter(context, dataList1);
				listView.setAdapter(adapter);
			}
		}
	}

}
