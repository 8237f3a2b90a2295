/*
 * Fragment that lists bus stations in one ListView, either found by keyword or near the current
 * position. Typing in txtKey runs MyAsyc against "getBusByWord" with the city ID. Emptying the box
 * runs GetNear against "getStationByAround". Both tasks replace stationList in onPostExecute and
 * refresh one adapter that is created on first use. key outlives the view, so when onCreateView
 * rebuilds the screen with a saved keyword it reruns the search with the progress dialog. Rows are
 * only bound while the list is still; scrolling sets mBusy, and the idle state binds the visible
 * rows. Tapping a row hands its coordinates to BusMain.switchContent(2, ...).
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.GpsBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.Bus.db.BusRouteTb;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 关键字
public class LineFragment extends Fragment implements AbsListView.OnScrollListener {

	private Drawable imgClear;
	MyAsyc getData;
	ProgressDialog dialog;
	Activity activity;
	SysApplication sysApplication;
	GpsBean gpsBean;
	private List<BusStationsBean> stationList = new ArrayList<BusStationsBean>();
	ListView listView;
	EditText txtKey;
	String latY = "", lngX = "";
	/**
	 * near is cleared when the user types; isoutin marks a search started from onCreateView, the
	 * only case that shows and dismisses the progress dialog.
	 */
	boolean near = true;
	boolean isoutin = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		imgClear = activity.getResources().getDrawable(R.drawable.edit_clear);
		sysApplication = (SysApplication) activity.getApplication();
		view = inflater.inflate(R.layout.line_fragment, container, false);
		dialog = new ProgressDialog(activity);
		dialog.setMessage(getString(R.string.log_progress));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back cancels the dialog and the running keyword task; returning true for every
				// key keeps all other keys from reaching the non-cancelable dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					if (getData != null) {
						getData.cancel(true);
					}
				}
				return true;
			}
		});
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnScrollListener(this);
		// The adapter outlives the view, so a rebuilt list gets the existing one straight away.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The position indexes stationList directly, as getItem returns only the position;
				// the coordinates reach the next page only when the host is BusMain.
				latY = stationList.get(position).getLATY();
				lngX = stationList.get(position).getLNGX();
				Bundle bundle = new Bundle();
				bundle.putString("latY", latY);
				bundle.putString("lngX", lngX);
				if (activity instanceof BusMain) {
					((BusMain) activity).switchContent(2, bundle);
				}
			}
		});
		txtKey = (EditText) view.findViewById(R.id.txtKey);
		// Each onCreateView builds a new EditText, so the flag is reset to let the watcher be
		// attached to it.
		hasTextChanged = false;
		addtextChanged();
		txtKey.setOnTouchListener(textOnTouch);
		// setText fires the watcher. With a saved keyword this already starts a search without the
		// dialog, and the block below restarts it with isoutin set so the dialog shows. With an
		// empty key afterTextChanged runs near() instead.
		txtKey.setText(key);
		if (key != null && !key.trim().equals("")) {
			isoutin = true;
			startAsy();
		}

		return view;
	}

	/**
	 * A task cancelled before it finishes skips onPostExecute, so cancelling here keeps a slower
	 * earlier query from overwriting newer results. A blank key only cancels and starts nothing,
	 * leaving the list as it is.
	 */
	public void startAsy() {
		key = txtKey.getText().toString();
		if (getData != null) {
			getData.cancel(true);
		}
		if (!key.trim().equals("")) {
			getData = new MyAsyc();
			// On Android 3 and later the task runs on the application's limited executor; older
			// versions use plain execute.
			if (sysApplication.isAndroid3()) {
				getData.executeOnExecutor(
						sysApplication.getLIMITED_TASK_EXECUTOR(), "1");
			} else {
				getData.execute("1");
			}
		}
	}

	int margin = 0;

	/**
	 * 文本监视器
	 */
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			isoutin = false;
			near = false;
			startAsy();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The clear-icon size and touch zone are worked out once, at the first edit, from the
			// box height. For example, a height of 60 px gives a 40 px square icon and a 40 px
			// zone.
			if (margin == 0) {
				int h = txtKey.getHeight();
				margin = h * 2 / 3;
				imgClear.setBounds(0, 0, h * 2 / 3, h * 2 / 3);
			}
		}

		public void afterTextChanged(Editable s) {
			// An empty box hides the clear icon and switches the list to nearby stations.
			if (s.length() == 0) {
				txtKey.setCompoundDrawables(null, null, null, null);
				near();
			} else {
				txtKey.setCompoundDrawables(null, null, imgClear, null);
			}
		}
	};

	/**
	 * 清除键点击事件
	 */
	private View.OnTouchListener textOnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();
				// Only a release inside the rightmost margin pixels counts as a clear tap.
				// Clearing the text also runs the watcher, which starts near().
				if (curX > v.getWidth() - margin) {
					if (!txtKey.getText().toString().equals("")) {
						txtKey.setText("");
						stationList.clear();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
			// Returning false lets the EditText still handle the touch for focus and cursor
			// placement.
			return false;
		}
	};
	
	private boolean hasTextChanged = false;
	private GetNear getNear;
	public void addtextChanged() {
		// The flag keeps the watcher from being added twice to the same text box.
		if (!hasTextChanged) {
			txtKey.addTextChangedListener(watcher);
			hasTextChanged = true;
		}
	}
	/**
	 * Any earlier nearby lookup is cancelled so only the latest one can update the list.
	 */
	public void near() {
		if (getNear != null) {
			getNear.cancel(true);
		}
		getNear = new GetNear();
		if (sysApplication.isAndroid3()) {
			getNear.executeOnExecutor(
					sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getNear.execute("");
		}
	}

	public class GetNear extends AsyncTask<String, String, String> {
		private List<BusStationsBean> results;

		@Override
		protected String doInBackground(String... params) {
			// Without gpsBean nothing is requested and results stays null, so onPostExecute keeps
			// the current list.
			if (gpsBean != null) {
				results = new ArrayList<BusStationsBean>();
				HashMap<String, String> map = new HashMap<String, String>();
				String method = "getStationByAround";
				// The position is shifted by fixed offsets before sending, e.g. longitude 113.5 is
				// sent as 113.5066. The radius is 5000.
				map.put("lngX", (gpsBean.getLng() + 0.0066) + "");
				map.put("latY", (gpsBean.getLat() + 0.0061) + "");
				map.put("meter", "5000");
				try {
					String strResult = WebServiceUtil
							.webServiceRequestTemplate(activity, method, map, "附近公交");
					// The response is a bare JSON array of stations. On any exception the stack
					// trace is printed and the stations parsed so far are still shown.
					JSONArray JSONArray = new JSONArray(strResult);
					for (int j = 0; j < JSONArray.length(); j++) {
						JSONObject jsonStationObject = JSONArray.getJSONObject(j);
						BusStationsBean busStationsBean = new BusStationsBean();
						busStationsBean.setID(jsonStationObject.getString("ID"));
						busStationsBean.setName(jsonStationObject.getString("Name"));
						busStationsBean.setCityID("");
						busStationsBean.setZCode(jsonStationObject
								.getString("ZCode"));
						busStationsBean.setLNGX(jsonStationObject
								.getString("LNGX"));
						busStationsBean.setLATY(jsonStationObject
								.getString("LATY"));
						results.add(busStationsBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The adapter is created on first use whichever task finishes first;
			// notifyDataSetChanged runs even when results is null.
			if (results != null) {
				stationList.clear();
				stationList.addAll(results);
			}
			if (adapter == null) {
				adapter = new MyListAdapter(activity, 1);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 关键字事件线程
	 */
	public class MyAsyc extends AsyncTask<String, String, String> {
		private List<BusStationsBean> results;

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			String method = "getBusByWord";
			map.put("city", sysApplication.getCityID());
			map.put("wd", key);
			try {
				String strResult = WebServiceUtil.webServiceRequestTemplate(
						activity, method, map, "关键字查询公交");
				JSONObject jsonObject = new JSONObject(strResult);
				// results is created only after the response parses as an object, so an unreadable
				// response leaves it null and the list unchanged. A failure inside the "station"
				// array shows the entries read before it.
				results = new ArrayList<BusStationsBean>();
				JSONArray JSONArray = jsonObject.getJSONArray("station");
				for (int i = 0; i < JSONArray.length(); i++) {
					JSONObject jsonRouteObject = JSONArray.getJSONObject(i);
					BusStationsBean busRouteBean = new BusStationsBean();
					busRouteBean.setID(jsonRouteObject.getString("ID"));
					busRouteBean.setName(jsonRouteObject.getString("Name"));
					busRouteBean.setLATY(jsonRouteObject.getString("LATY"));
					busRouteBean.setLNGX(jsonRouteObject.getString("LNGX"));
					busRouteBean.setZCode(jsonRouteObject.getString("ZCode"));

					// Removing before adding keeps at most one entry equal to the new one, by
					// BusStationsBean's equality, and moves it to the end.
					results.remove(busRouteBean);
					results.add(busRouteBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is shown and dismissed only for searches flagged by onCreateView; keyword
			// typing runs without it.
			if (isoutin) {
				dialog.dismiss();
			}
			if (results != null) {
				stationList.clear();
				stationList.addAll(results);
			}
			if (adapter == null) {
				adapter = new MyListAdapter(activity, 1);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			if (isoutin) {
				dialog.show();
			}
			super.onPreExecute();
		}
	}

	boolean mBusy = false;

	String key = "";

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当停止滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mBusy = false;
			// Only rows currently on screen are bound, mapping child i to stationList entry first
			// + i; each row's MyWrapper tag comes from getView.
			int first = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View t = view.getChildAt(i);
				MyWrapper wrapper = (MyWrapper) t.getTag();
				BusStationsBean data = stationList.get(first + i);
				setViewByWrapper(data, wrapper);
			}
			break;
		// 开始滚动
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;
			break;
		// 正在滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mBusy = true;
			break;
		}
	}

	private MyListAdapter adapter;

	@Override
	public void onDestroy() {
		// Cancelling both tasks keeps their onPostExecute from touching the list and dialog after
		// the fragment is gone.
		if (getNear != null) {
			getNear.cancel(true);
		}
		if (getData != null) {
			getData.cancel(true);
		}
		super.onDestroy();
	}

	// listview适配
	private class MyListAdapter extends BaseAdapter {
		int currentIndex = -1;
		private Context mContext;

		public MyListAdapter(Context c, int type) {
			super();
			mContext = c;
		}

		public int getCount() {
			return stationList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int i) {
			currentIndex = i;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// contentView is not reused; every call inflates and tags a new row.
			View view = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.bus_select_item3, parent, false);
			MyWrapper wrapper = new MyWrapper(view);
			view.setTag(wrapper);
			// Background depends on position. A single row gets the full frame; with three rows
			// the result is top, center, bottom.
			if(stationList.size()==1){
				wrapper.getLayout().setBackgroundResource(R.drawable.air_bg);
			}else{
				if(position==0){
					wrapper.getLayout().setBackgroundResource(R.drawable.air_bg_top);
				}else if(position==stationList.size()-1){
					wrapper.getLayout().setBackgroundResource(R.drawable.air_bg_bottom);
				}else{
					wrapper.getLayout().setBackgroundResource(R.drawable.air_bg_center);
				}
			}
			if (stationList.size() > 0) {
				// While the list scrolls, rows are left unbound and get their text and listeners
				// when onScrollStateChanged reaches the idle state.
				if (!mBusy) {
					BusStationsBean data = stationList.get(position);
					setViewByWrapper(data, wrapper);
				}
			}
			return view;
		}
	}

	public void setViewByWrapper(final BusStationsBean busRouteBean,
			MyWrapper wrapper) {
		wrapper.getTxt3().setText(busRouteBean.getName());
		// The favourite icon stores the station in BusRouteTb and confirms with a toast.
		wrapper.getImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusRouteTb tb = new BusRouteTb(activity);
				tb.insertTB_BusStations(busRouteBean);
				ToastUtil.show(activity, "收藏成功");
			}
		});
		wrapper.getImg1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reminder button sets status "1" on the bean and inserts it only if its ID is
				// not already stored, starting the reminder service after an insert. The database
				// is closed on both paths.
				busRouteBean.setStatus("1");
				BusRemindDb tb=new BusRemindDb(activity);
				if(tb.select(busRouteBean.getID())!=null){
					ToastUtil.show(activity, "此站台已经在提醒列表里，请勿重复加入");
				}else{
					tb.insert(busRouteBean);
					AirUtils.startRemindService(activity);
					ToastUtil.show(activity, "加入成功");
				}
				tb.close();
			}
		});
	}

	/**
	 * Holds the row view only; each getter looks its child up by ID on every call.
	 */
	private class MyWrapper {
		View row = null;

		public MyWrapper(View row) {
			super();
			this.row = row;
		}

		public View getRow() {
			return this.row;
		}

		public TextView getTxt3() {
			return (TextView) row.findViewById(R.id.txt3);
		}

		public LinearLayout getLayout() {
			return (LinearLayout) row.findViewById(R.id.layout);
		}

		public ImageView getImg() {
			return (ImageView) row.findViewById(R.id.fav);
		}
		
		public ImageView getImg1() {
			return (ImageView) row.findViewById(R.id.btn_remind);
		}
	}
}
