/*
 * Shows passenger FAQs for one of four traveller categories, fetched from a web service and cached
 * per category. Tags on four label views hold indexes into names; textName shows the selected
 * category, and its tag plus one is both the TYPE_ID sent by getXmlDoc and the dataMap key.
 * onCreate starts a GetData task; tapping another label swaps it with textName, then shows cached
 * rows or starts a new task after cancelling the previous one. GetData shows dialog 0 while
 * loading, parses the reply into row maps, caches them and binds them through one shared
 * FAQAdapter.
 */
package com.tordalix.ZHHX.PortNavigation.menu7;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.XMLParser;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 旅客常见问题
 *
 */
public class PortMenu7 extends M1Activity {
	// 声明变量
	String title = "旅客常见问题";

	TextView textTitle;
	TextView textName;
	TextView textName1;
	TextView textName2;
	TextView textName3;
	ListView listView;
	FAQAdapter adapter;

	/**
	 * Index i is requested as TYPE_ID i+1, so index 2 is sent as TYPE_ID 3 and cached under key
	 * "3".
	 */
	String[] names = new String[] { "内地居民", "港澳居民", "台湾居民", "外国人" };
	/**
	 * Index shown in textName; kept equal to textName's tag after each swap.
	 */
	int nameChoise = 0;

	/**
	 * Only the latest task is held, so a new request can cancel the one still running.
	 */
	private GetData getData;

	/**
	 * Parsed FAQ rows keyed by TYPE_ID as a string, filled by GetData and checked before any new
	 * request.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> dataMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_menu7);

		init();
	}

	private void init() {
		dataMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
		initTitle();
		initItem();
		initContent();
	}

	private void initTitle() {
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(title);

		ImageView btnList = (ImageView) findViewById(R.id.btn_title_list);
		btnList.setVisibility(View.GONE);
	}

	private void initItem() {
		textName = (TextView) findViewById(R.id.text_name);
		textName1 = (TextView) findViewById(R.id.text_name1);
		textName2 = (TextView) findViewById(R.id.text_name2);
		textName3 = (TextView) findViewById(R.id.text_name3);

		// nameChoise starts at 0, so the labels show indexes 0 to 3 in order; the +3 relies on
		// names having four entries.
		textName.setText(names[nameChoise]);
		textName.setTag(nameChoise);

		textName1.setText(names[nameChoise + 1]);
		textName1.setTag(nameChoise + 1);

		textName2.setText(names[nameChoise + 2]);
		textName2.setTag(nameChoise + 2);

		textName3.setText(names[nameChoise + 3]);
		textName3.setTag(nameChoise + 3);
	}

	private void initContent() {

		listView = (ListView) findViewById(R.id.listView);

		/**
		 * 网络获取 取消任务，在发起另一个新的任务 防止快速点击的时候，网络重复请求
		 */
		if (getData != null) {
			getData.cancel(true);
		}
		getData = new GetData();

		// executeOnExecutor exists only from API 11, hence the version check before choosing it
		// over execute.
		if (sysApplication.isAndroid3()) {
			getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getData.execute("");
		}
	}

	/**
	 * 选择类型
	 * 
	 * @param v
	 */
	public void choiseClick(View v) {
		switch (v.getId()) {
			case R.id.layout_1:
				// 获取textName1，然后切换位置
				textName.setText(names[(Integer) textName1.getTag()]);
				textName.setTag(textName1.getTag());
				textName1.setText(names[nameChoise]);
				textName1.setTag(nameChoise);
				// Updated only after the swap, because the line above still needs the old
				// selection.
				nameChoise = (Integer) textName.getTag();

				// 获取cache缓存数据
				ArrayList<HashMap<String, String>> dataList;
				dataList = dataMap.get((((Integer) textName.getTag()) + 1) + "");
				// An empty cached list counts as missing, so a category that returned no rows is
				// requested again on each tap.
				if (dataList != null && dataList.size() > 0) {
					if (adapter != null) {
						adapter.setDataList(dataList);
						// setAdapter is called again even for the same adapter so the list redraws
						// with the new rows.
						listView.setAdapter(adapter);
					} else {
						adapter = new FAQAdapter(context, dataList);
						listView.setAdapter(adapter);
					}
				} else {

					/**
					 * 网络获取 取消任务，在发起另一个新的任务 防止快速点击的时候，网络重复请求
					 */
					if (getData != null) {
						getData.cancel(true);
					}
					getData = new GetData();

					if (sysApplication.isAndroid3()) {
						getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
					} else {
						getData.execute("");
					}
				}
				break;
			// Same swap and cache lookup as layout_1, using textName2.
			case R.id.layout_2:
				textName.setText(names[(Integer) textName2.getTag()]);
				textName.setTag(textName2.getTag());
				textName2.setText(names[nameChoise]);
				textName2.setTag(nameChoise);
				nameChoise = (Integer) textName.getTag();

				ArrayList<HashMap<String, String>> dataList2;
				dataList2 = dataMap.get((((Integer) textName.getTag()) + 1) + "");
				if (dataList2 != null && dataList2.size() > 0) {
					if (adapter != null) {
						adapter.setDataList(dataList2);
						listView.setAdapter(adapter);
					} else {
						adapter = new FAQAdapter(context, dataList2);
						listView.setAdapter(adapter);
					}
				} else {

					/**
					 * 网络获取 取消任务，在发起另一个新的任务 防止快速点击的时候，网络重复请求
					 */
					if (getData != null) {
						getData.cancel(true);
					}
					getData = new GetData();

					if (sysApplication.isAndroid3()) {
						getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
					} else {
						getData.execute("");
					}
				}
				break;
			// Same swap and cache lookup as layout_1, using textName3.
			case R.id.layout_3:
				textName.setText(names[(Integer) textName3.getTag()]);
				textName.setTag(textName3.getTag());
				textName3.setText(names[nameChoise]);
				textName3.setTag(nameChoise);
				nameChoise = (Integer) textName.getTag();

				ArrayList<HashMap<String, String>> dataList3;
				dataList3 = dataMap.get((((Integer) textName.getTag()) + 1) + "");
				if (dataList3 != null && dataList3.size() > 0) {
					if (adapter != null) {
						adapter.setDataList(dataList3);
						listView.setAdapter(adapter);
					} else {
						adapter = new FAQAdapter(context, dataList3);
						listView.setAdapter(adapter);
					}
				} else {

					/**
					 * 网络获取 取消任务，在发起另一个新的任务 防止快速点击的时候，网络重复请求
					 */
					if (getData != null) {
						getData.cancel(true);
					}
					getData = new GetData();

					if (sysApplication.isAndroid3()) {
						getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
					} else {
						getData.execute("");
					}
				}
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog;
		switch (id) {
			// Loading dialog shown in onPreExecute and removed in onPostExecute.
			case 0:
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("正在加载请稍后。。。");// 设置提示信息
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false); // 设置进度条是否可以按退回键取消
				// With setCancelable(false) back does nothing by default, so this listener cancels
				// the task and the dialog itself; returning true consumes every key.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							Utils.canelAsy(getData);
							dialog.cancel();
						}
						return true;
					}
				});
				// Cancels the running task whenever the dialog is cancelled, which happens after
				// back is pressed.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (getData != null) {
							getData.cancel(true);
						}
					}
				});
				return progressDialog;

			default:
				break;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * For textName tag 1 this yields <OLTP><HEAD><TYPE_ID>2</TYPE_ID></HEAD><BODY></BODY></OLTP>.
	 */
	private String getXmlDoc() {
		String xmlDoc = "";
		xmlDoc += "<OLTP><HEAD><TYPE_ID>";
		xmlDoc += (((Integer) textName.getTag()) + 1);
		xmlDoc += "</TYPE_ID></HEAD>";
		xmlDoc += "<BODY></BODY>";
		xmlDoc += "</OLTP>";

		return xmlDoc;
	}

	private class GetData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String methodName = "CommonFAQFind";
			HashMap<String, String> xmlDocMap = new HashMap<String, String>();
			xmlDocMap.put("xmlDoc", getXmlDoc());
			// Stays "error" if the request throws, which onPostExecute reports as a load failure.
			String result = "error";
			try {
				result = WebServiceUtil.webServiceRequestTemplate(context, methodName, xmlDocMap, "旅客常见问题");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("error")) {
				Toast.makeText(context, "加载错误，请稍后再试。。", Toast.LENGTH_SHORT).show();
			} else {
				XMLParser parser = new XMLParser(result);
				String status = parser.getString("STATUS");
				// STATUS "0" means success; any other status shows the REMESSAGE text instead.
				if ("0".equals(status)) {
					ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
					// Each DETAIL record becomes one row map, reading every field by record index
					// i.
					for (int i = 0; i < parser.getRecordsCount("DETAIL"); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TYPE_ID", parser.getString("TYPE_ID", i));
						map.put("TYPE_NAME", parser.getString("TYPE_NAME", i));
						map.put("COMMONFAQ_NO", parser.getString("COMMONFAQ_NO", i));
						map.put("COMMONFAQ_FAQ", parser.getString("COMMONFAQ_FAQ", i));
						map.put("COMMONFAQ_ANSWER", parser.getString("COMMONFAQ_ANSWER", i));
						dataList.add(map);
					}
					// Cached under the category that textName shows when the reply arrives.
					dataMap.put((((Integer) textName.getTag()) + 1) + "", dataList);
				} else {
					Toast.makeText(context, parser.getString("REMESSAGE"), Toast.LENGTH_SHORT).show();
				}
			}

			// 取消进度对话框
			removeDialog(0);

			// Binds from the cache rather than the fresh list, so a failed or empty reply leaves
			// the earlier rows on screen.
			ArrayList<HashMap<String, String>> dataList;
			dataList = dataMap.get((((Integer) textName.getTag()) + 1) + "");
			if (dataList != null && dataList.size() > 0) {
				if (adapter != null) {
					adapter.setDataList(dataList);
					listView.setAdapter(adapter);
				} else {
					adapter = new FAQAdapter(context, dataList);
					listView.setAdapter(adapter);
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up while the request
			// runs.
			showDialog(0);
			super.onPreExecute();
		}

	}
}
