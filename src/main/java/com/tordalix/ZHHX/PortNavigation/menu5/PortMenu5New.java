/*
 * Lists the distinct service categories and opens the detail screen for the tapped one. When the
 * application object holds no cached reply, GetAllData calls the ExitEntryInfoFindII web service
 * behind progress dialog 0. A reply with STATUS "0" is cached, and the activity then builds one
 * row per distinct TYPE_ID. Tapping a row passes that TYPE_ID and TYPE_NAME to PortMenu5Detail,
 * which filters the same cached reply.
 */
package com.tordalix.ZHHX.PortNavigation.menu5;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PortMenu5New extends M1Activity {
	String type_id = "";
	private ListView listView;
	private MyAdapter adapter;
	private GetAllData getAllData;
	/**
	 * Shared by initList, MyAdapter and the click listener; list positions index straight into it.
	 */
	ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private GetData getData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.port_menu5_new);
		initTitle();
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle data = new Bundle();
				// arg2 is the tapped row's position in dataList.
				data.putString("type_id", dataList.get(arg2).get("TYPE_ID"));
				data.putString("name", dataList.get(arg2).get("TYPE_NAME"));

				Utils.startActivity(context, data, PortMenu5Detail.class);
			}
		});
		// An empty cached string means nothing has been loaded yet, so the reply is fetched;
		// otherwise the cached reply is parsed again.
		if (sysApplication.getPortMenu5Data().equals("")) {
			getAllData = new GetAllData();
			getAllData.execute("");
		} else {
			initList(sysApplication.getPortMenu5Data());
		}

	}

	private void initTitle() {
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("边检服务信息");
		ImageView btn_list = (ImageView) findViewById(R.id.btn_title_list);
		btn_list.setVisibility(View.GONE);
	}

	private void initList(String data) {
		try {
			XMLParser xml = new XMLParser(data);

			// 以 |TYPE_ID| 形式记录已出现的类型，用于去重
			String TypeID = "";
			// STATUS "0" means success; any other status shows the REMESSAGE text instead.
			if ("0".equals(xml.getString("STATUS"))) {
				for (int i = 0; i < xml.getRecordsCount("DETAIL"); i++) {
					// Each ID is stored wrapped in bars, as in "|1||3|". Checking "13" searches
					// for "|13|", so it cannot falsely match the "1" and "3" entries already
					// stored.
					if (TypeID.indexOf("|" + xml.getString("TYPE_ID", i) + "|") == -1) {
						TypeID = TypeID + "|" + xml.getString("TYPE_ID", i)
								+ "|";
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("TYPE_ID", xml.getString("TYPE_ID", i));
						tempMap.put("TYPE_NAME", xml.getString("TYPE_NAME", i));
						dataList.add(tempMap);
					}
				}
			} else {
				Toast.makeText(context, xml.getString("REMESSAGE"),
						Toast.LENGTH_SHORT).show();
			}
			// The adapter is created only when at least one category was found; otherwise the list
			// stays without an adapter.
			if (dataList.size() > 0) {
				adapter = new MyAdapter();
				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "数据异常！");
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(context);
			dialog = progressDialog;
			progressDialog.setMessage("正在加载请稍后。。。");
			progressDialog.setIndeterminate(true);
			// The dialog ignores cancel-on-back. The key listener consumes every key, and on back
			// it cancels the task and the dialog itself, which also fires the cancel listener.
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						com.tordalix.ZHHX.utils.Utils.canelAsy(getData);
						dialog.cancel();
					}
					return true;
				}
			});
			progressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

					if (getData != null) {
						getData.cancel(true);
					}
				}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	class GetAllData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// showDialog(0) builds the dialog through onCreateDialog case 0. removeDialog(0) in
			// onPostExecute discards it, so the next show builds a fresh one.
			showDialog(0);
		}

		@Override
		protected String doInBackground(String... params) {
			String methodName = "ExitEntryInfoFindII";
			HashMap<String, String> paramMap = new HashMap<String, String>();

			paramMap.put("xmlDoc", getXmlDoc());
			Log.i("paramXml", paramMap.get("xmlDoc"));

			String ret = "error";
			try {
				ret = WebServiceUtil.webServiceRequestTemplate(context,
						methodName, paramMap);
				Log.e(methodName, ret);
			} catch (Exception e) {
				e.printStackTrace();
				ret = "error";
			}

			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			removeDialog(0);
			// "error" marks a failed request, and "anyType{}" is treated the same way as an empty
			// service reply.
			if (result.equals("error") || result.equals("anyType{}")) {
				Toast.makeText(context, "加载失败，请稍后再试。。", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Any other reply is cached before parsing only when its STATUS is "0".
			try {
				// A parse failure here is only logged; initList still runs and reports its own
				// error.
				if ("0".equals(new XMLParser(result).getString("STATUS"))) {
					sysApplication.setPortMenu5Data(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			initList(result);
		}
	}

	private String getXmlDoc() {
		String xml = "";
		// Both web service calls send this same envelope, with empty header fields and an empty
		// TYPE_ID.
		xml += "<OLTP><HEAD><UIDKEY></UIDKEY><TIMEUTC></TIMEUTC><SIGNATURE></SIGNATURE><FORMAT></FORMAT></HEAD><BODY><TYPE_ID></TYPE_ID></BODY></OLTP>";
		return xml;
	}

	/**
	 * Calls ExitEntryInfoFind. On STATUS "0" it opens PortMenu5Detail with the raw reply under
	 * "data" and this activity's type_id field; on any other status it shows REMESSAGE.
	 */
	private class GetData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String methodName = "ExitEntryInfoFind";
			HashMap<String, String> paramMap = new HashMap<String, String>();

			paramMap.put("xmlDoc", getXmlDoc());
			Log.i("paramXml", paramMap.get("xmlDoc"));

			String ret = "error";
			try {
				ret = WebServiceUtil.webServiceRequestTemplate(context,
						methodName, paramMap, "边检服务信息");
				Log.e(methodName, ret);
			} catch (Exception e) {
				e.printStackTrace();
				ret = "error";
			}

			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(0);
			if (result.equals("error") || result.equals("anyType{}")) {
				Toast.makeText(context, "加载失败，请稍后再试。。", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			XMLParser xml = new XMLParser(result);
			if ("0".equals(xml.getString("STATUS"))) {
				Bundle data = new Bundle();
				data.putString("data", result);
				data.putString("type_id", type_id);

				Utils.startActivity(context, data, PortMenu5Detail.class);
			} else {
				Toast.makeText(context, xml.getString("REMESSAGE"),
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}
	}

	/**
	 * Holds the single name view of a category row so recycled rows avoid another findViewById.
	 */
	public class Wrapper {
		TextView text_name;
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Wrapper wrapper = null;
			if (convertView == null) {
				wrapper = new Wrapper();
				convertView = ((Activity) context).getLayoutInflater()
						.inflate(R.layout.port_menu5_item, parent, false);
				wrapper.text_name = (TextView) convertView
						.findViewById(R.id.text_name);
				convertView.setTag(wrapper);
			} else {
				wrapper = (Wrapper) convertView.getTag();
			}
			// Each row shows only the category's TYPE_NAME.
			HashMap<String, String> map = dataList.get(position);
			wrapper.text_name.setText(map.get("TYPE_NAME"));
			return convertView;
		}

	}
}
