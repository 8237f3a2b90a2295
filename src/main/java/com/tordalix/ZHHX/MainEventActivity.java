/*
 * Shows the traffic-news list for the current city. onCreate starts MyAsyc, which calls the
 * "getNews" web service with the application's city ID and turns the returned JSON array into
 * string maps in eventList. When it finishes, MyListAdapter2 is attached to the ListView, and
 * tapping a row passes that row's map to TrafficDetailMsg. Progress dialog 98 covers the load, and
 * both back() and the back key on the dialog cancel the running task.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainEventActivity extends M1Activity {

	/**
	 * Each map holds ID, TITLE, DESC and DATETIME; the task, the adapter and the click listener
	 * all share this list, and list positions equal row positions.
	 */
	List<HashMap<String, String>> eventList = new ArrayList<HashMap<String, String>>();
	MyListAdapter2 adapter1;
	ListView listView;
	MyAsyc getData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hightway_other_event);
		TextView tv = (TextView) findViewById(R.id.text_title);
		tv.setText("交通新闻");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle _data = new Bundle();
				_data.putSerializable("dataMap", eventList.get(position));
				Utils.startActivity(context, _data, TrafficDetailMsg.class);
			}
		});
		getData = new MyAsyc();
		// When isAndroid3() holds, the task runs on the application's limited executor; otherwise
		// it uses plain execute().
		if (sysApplication.isAndroid3())
			getData.executeOnExecutor(sysApplication
					.getLIMITED_TASK_EXECUTOR(), "");
		else
			getData.execute("");
	}

	@Override
	public boolean back(View view) {
		// Cancels a load still in progress; a cancelled AsyncTask calls onCancelled instead of
		// onPostExecute.
		if (getData != null)
			getData.cancel(true);
		return super.back(view);
	}

	private class MyListAdapter2 extends BaseAdapter {

		private Context mContext;

		public MyListAdapter2(Context context) {
			mContext = context;
		}

		/**
		 * 选择的前一个位置
		 */
		int currentIndex = -1;

		@Override
		public int getCount() {
			return eventList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position rather than the map; callers read eventList directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCurrentIndex(int i) {
			currentIndex = i;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is never reused. DATETIME goes
			// into the title view and TITLE into the content view.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.mainevent_item, parent, false);
			MyWrapper wrapper = new MyWrapper(convertView);
			convertView.setTag(wrapper);

			wrapper.getTxt1().setText(eventList.get(position).get("DATETIME"));
			wrapper.getTxt3().setText(eventList.get(position).get("TITLE"));
			return convertView;
		}
	}

	// 列表项包装类
	private class MyWrapper {
		View row = null;

		public MyWrapper(View convertView) {
			this.row = convertView;
		}

		public View getRow() {
			return row;
		}

		public TextView getTxt1() {
			return ((TextView) row.findViewById(R.id.title));
		}

		public TextView getTxt3() {
			return ((TextView) row.findViewById(R.id.content));
		}
	}

	public class MyAsyc extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			showDialog(98);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Clearing first means a failed request leaves the list empty, or holding only the
			// entries parsed before the failure.
			eventList.clear();
			HashMap<String, String> map = new HashMap<String, String>();
			String methodName = "getNews";
			map.put("cityID", sysApplication.getCityID());
			try {
				String result = WebServiceUtil.webServiceRequestTemplate(context,
						methodName, map, "获取交通新闻");

				// Server field names are mapped to upper-case keys, Title to TITLE and Content to
				// DESC; a missing ID, Title or Content aborts the rest of the parse.
				JSONArray jsonArr = new JSONArray(result);
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject _obj = jsonArr.getJSONObject(i);
					HashMap<String, String> _map = new HashMap<String, String>();
					_map.put("ID", _obj.getString("ID"));
					_map.put("TITLE", _obj.getString("Title"));
					_map.put("DESC", _obj.getString("Content"));
					String darr = "";
					try {
						darr = _obj.getString("UpdatedOn");
						// Timestamps longer than 18 characters are cut to 19 and each 'T' becomes
						// a space, so "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss"; a
						// missing UpdatedOn gives an empty DATETIME.
						boolean canDo = darr != null;
						canDo &= !darr.trim().equals("");
						if (canDo && darr.length() > 18) {
							darr = darr.substring(0, 19).replaceAll("T", " ");
						}
					} catch (Exception e) {
						darr = "";
					}
					_map.put("DATETIME", darr);
					eventList.add(_map);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A non-null return is the message that onPostExecute toasts; null means success.
				return "获取交通新闻失败";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(98);
			if (result != null)
				Toast.makeText(MainEventActivity.this, result,
						Toast.LENGTH_SHORT).show();
			// The adapter is set only when at least one item was parsed, so an empty result leaves
			// the list without an adapter.
			if (eventList.size() > 0) {
				adapter1 = new MyListAdapter2(context);
				listView.setAdapter(adapter1);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Ids 97 and 98 build the same indeterminate, non-cancelable progress dialog with different
	 * messages; other ids go to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ProgressDialog _dialog;
		switch (id) {
		case 97:
			_dialog = new ProgressDialog(MainEventActivity.this);
			dialog = _dialog;
			_dialog.setMessage(getString(R.string.log_Gps));
			_dialog.setIndeterminate(true);
			_dialog.setCancelable(false);
			_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The back key cancels both the dialog and the data task. Returning true
					// consumes every key, so other keys do nothing here.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();

						if (getData != null)
							getData.cancel(true);
					}
					return true;
				}
			});
			break;
		case 98:
			_dialog = new ProgressDialog(MainEventActivity.this);
			dialog = _dialog;
			_dialog.setMessage(getString(R.string.log_progress));
			_dialog.setIndeterminate(true);
			_dialog.setCancelable(false);
			_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						if (getData != null)
							getData.cancel(true);
					}
					return true;
				}
			});
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

}
