/*
 * Shows one bus route's stations in either direction and lets the user save the route as a
 * favourite or add a station to the reminder list. onCreate reads the route from the intent, binds
 * the views and starts MyAsyc. MyAsyc fetches the route's stations from a web service, keeps the
 * ones with coordinates, and builds the other direction by reversing them. When it finishes, it
 * fills the direction buttons, checks the favourites table and gives the adapter the list that
 * lineStatus selects. The adapter's currentIndex marks the chosen station, and redrawing that row
 * refreshes the station label and the remind button through setUi.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.Bus.BusRouteBean;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.Bus.db.BusRouteTb;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.HorizontalListView;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusSelectDetail1 extends M1Activity {
	BusRouteBean busRouteBean;
	TextView textTime;
	List<BusStationsBean> stationFrom;
	ImageView btnRemind;
	Button btnTo, btnFrom, btnFav;
	TextView textStation;
	TextView textMsg;
	LinearLayout btnMore;
	LinearLayout layoutMore;
	TextView textMore;

	HorizontalListView listView;
	private MyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_select_detail1);

		// The intent extras must carry a serialized "busRouteBean"; without extras getExtras()
		// returns null and onCreate fails here.
		busRouteBean = (BusRouteBean) getIntent().getExtras().getSerializable(
				"busRouteBean");
		TextView txtTitle = (TextView) findViewById(R.id.text_title);
		txtTitle.setText(busRouteBean.getName());
		ImageView imageView = (ImageView) findViewById(R.id.btn_title_favorite);
		imageView.setImageResource(R.drawable.bus_icon_map);
		findView();
		initStations();
	}

	private void findView() {
		btnTo = (Button) findViewById(R.id.btnTo);
		btnFrom = (Button) findViewById(R.id.btnFrom);
		textTime = (TextView) findViewById(R.id.textTime);
		btnFav = (Button) findViewById(R.id.btnFav);
		textStation = (TextView) findViewById(R.id.textStation);
		btnRemind = (ImageView) findViewById(R.id.btnRemind);
		textMsg = (TextView) findViewById(R.id.textMsg);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);
		listView = (HorizontalListView) findViewById(R.id.listView);
		layoutMore = (LinearLayout) findViewById(R.id.layoutMore);
		textMore = (TextView) findViewById(R.id.textMore);
		// Operation time is expected as two "|"-separated parts, each with a space, and the text
		// after the first space is shown. For example "A 06:00-22:00|B 06:30-22:30" with
		// lineStatus 0 gives "06:00-22:00". A value with fewer parts or no space throws
		// ArrayIndexOutOfBoundsException.
		if (lineStatus == 0)
			textTime.setText(busRouteBean.getOperationTime().split("\\|")[0]
					.split(" ")[1]);
		else
			textTime.setText(busRouteBean.getOperationTime().split("\\|")[1]
					.split(" ")[1]);

		btnTo.setOnClickListener(onClickListener);
		btnFrom.setOnClickListener(onClickListener);
		btnFav.setOnClickListener(onClickListener);
		btnRemind.setOnClickListener(onClickListener);
		btnMore.setOnClickListener(onClickListener);
	}

	private void initStations() {
		// Both lists are created only once, and the task fills them in place, so the adapter keeps
		// pointing at the same list objects across reloads.
		if (stationsBeanList == null) {
			stationsBeanList = new ArrayList<BusStationsBean>();
		}
		if (stationFrom == null) {
			stationFrom = new ArrayList<BusStationsBean>();
		}
		// A running load is cancelled before a new one starts, so two tasks never fill the shared
		// lists at the same time.
		if (getData != null) {
			getData.cancel(true);
		}
		getData = new MyAsyc();

		// When isAndroid3() is true, the task runs on the application's limited executor;
		// otherwise plain execute() is used.
		if (sysApplication.isAndroid3()) {
			getData.executeOnExecutor(
					sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getData.execute("");
		}
	}

	List<BusStationsBean> stationsBeanList;
	/**
	 * 0 shows stationsBeanList (outbound order) and 1 shows stationFrom (reversed order); the
	 * click handlers and onPostExecute switch lists by this value.
	 */
	int lineStatus = 0;
	MyAsyc getData;

	public class MyAsyc extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			stationsBeanList.clear();
			HashMap<String, String> props = new HashMap<String, String>();
			String method = "getStationByRouteID";
			props.put("routeID", busRouteBean.getID());
			String strResult = "";
			try {
				strResult = WebServiceUtil.webServiceRequestTemplate(context,
						method, props, "查询公交线路详细");

				JSONArray JSONArray1 = new JSONArray(strResult);
				int i = 0;
				for (i = 0; i < JSONArray1.length(); i++) {
					JSONObject jsonStationObject = JSONArray1.getJSONObject(i);
					BusStationsBean busStationsBean = new BusStationsBean();
					busStationsBean.setID(jsonStationObject.getString("ID"));
					busStationsBean.setName(jsonStationObject.getString("Name"));
					busStationsBean.setCityID(busRouteBean.getCityID());
					busStationsBean.setZCode(jsonStationObject
							.getString("ZCode"));

					// Skip stations without coordinates
					if (!jsonStationObject.getString("LNGX").equals("0.0")
							|| !jsonStationObject.getString("LATY").equals(
									"0.0")) {
						// A station is dropped only when both coordinate strings are exactly
						// "0.0". For example, LNGX "0.0" with LATY "22.5" is still kept.
						busStationsBean
								.setLNGX(jsonStationObject.getString("LNGX"));
						busStationsBean
								.setLATY(jsonStationObject.getString("LATY"));
						stationsBeanList.add(busStationsBean);
					}
				}
				// Return direction is the outbound list reversed
				for (i = stationsBeanList.size() - 1; i >= 0; i--) {
					stationFrom.add(stationsBeanList.get(i));
				}
			} catch (Exception e) {
				// Any failure, such as the request, bad JSON or a missing key, empties both lists
				// and returns "error". onPostExecute treats any non-null result as a failure.
				e.printStackTrace();
				stationsBeanList.clear();
				stationFrom.clear();
				return "error";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dialog 98 is the progress dialog built in onCreateDialog and shown in onPreExecute.
			removeDialog(98);
			if (result != null) {
				ToastUtil.show(context, "加载失败，请稍后重试");
			}
			// With no stations the views are left as they are and the adapter stays null; the
			// btnFrom and btnRemind handlers check for that.
			if (stationsBeanList.size() > 0) {
				btnTo.setText(stationsBeanList.get(0).getName());
				btnFrom.setText(stationFrom.get(0).getName());
				// The route counts as saved when the table has a row for its city and route ID;
				// the button then reads as saved and ignores clicks.
				BusRouteTb tb = new BusRouteTb(context);
				Cursor cursor = tb.selectTB_BusRoute(
						busRouteBean.getCityID(), busRouteBean.getID());
				if (cursor.getCount() > 0) {
					btnFav.setText("已收藏");
					btnFav.setClickable(false);
				} else {
					btnFav.setText("加入收藏");
					btnFav.setClickable(true);
				}
				tb.close(cursor);

				// The adapter is created on the first successful load only; later loads just swap
				// its list.
				if (adapter == null) {
					adapter = new MyListAdapter(context);
					listView.setAdapter(adapter);
				}
				if (lineStatus == 0)
					adapter.setmList(stationsBeanList);
				else
					adapter.setmList(stationFrom);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog(98);
			super.onPreExecute();
		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnTo:
				// Switching direction resets the selection to the first station, swaps the button
				// backgrounds and colours, and shows the first part of the operation time.
				if (lineStatus != 0) {
					adapter.setCurrentIndex(0);
					lineStatus = 0;
					btnTo.setBackgroundResource(R.drawable.img_bus_left2);
					btnTo.setTextColor(context.getResources().getColor(
							R.color.portBtnD));
					btnFrom.setBackgroundResource(R.drawable.img_bus_right1);
					btnFrom.setTextColor(context.getResources().getColor(
							R.color.portBtnU));
					adapter.setmList(stationsBeanList);
					adapter.notifyDataSetChanged();
					textTime.setText(busRouteBean.getOperationTime().split(
							"\\|")[0].split(" ")[1]);
				}
				break;
			case R.id.btnFrom:
				// The reverse direction uses the second "|" part of the operation time.
				if (adapter != null && lineStatus != 1) {
					adapter.setCurrentIndex(0);
					lineStatus = 1;
					btnTo.setBackgroundResource(R.drawable.img_bus_left1);
					btnTo.setTextColor(context.getResources().getColor(
							R.color.portBtnU));
					btnFrom.setBackgroundResource(R.drawable.img_bus_right2);
					btnFrom.setTextColor(context.getResources().getColor(
							R.color.portBtnD));
					adapter.setmList(stationFrom);
					adapter.notifyDataSetChanged();
					textTime.setText(busRouteBean.getOperationTime().split(
							"\\|")[1].split(" ")[1]);
				}
				break;
			case R.id.btnFav:

				BusRouteTb tb = new BusRouteTb(context);
				tb.insertTB_BusRoute(busRouteBean);
				tb.close();
				btnFav.setText("已收藏");
				break;
			case R.id.btnRemind:
				if (adapter == null) {
					break;
				}

				// Reminders are looked up by station ID, so the same station cannot be added
				// twice. A new one is marked with status "1" before it is inserted, and then the
				// reminder service is started.
				BusRemindDb db = new BusRemindDb(context);
				if (db.select(adapter.getmList().get(
						adapter.getCurrentIndex()).getID()) != null) {
					ToastUtil.show(context, "此站台已经在提醒列表里，请勿重复加入");
				} else {
					btnRemind.setImageResource(R.drawable.img_bus_remind2);
					adapter.getmList().get(adapter.getCurrentIndex()).setStatus("1");
					db.insert(adapter.getmList().get(adapter.getCurrentIndex()));
					AirUtils.startRemindService(context);
					ToastUtil.show(context, "加入成功");
				}
				db.close();
				break;
			case R.id.btnMore:

				// Toggles the extra detail panel that textMore fills for selected stations beyond
				// the second.
				if (layoutMore.getVisibility() == View.GONE) {
					layoutMore.setVisibility(View.VISIBLE);
				} else {
					layoutMore.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Called from getView for the selected row. It shows that station's name and sets the remind
	 * icon and whether it can be clicked, based on whether the station ID is already in the
	 * reminder database.
	 */
	private void setUi() {
		BusStationsBean bean = adapter.mList
				.get(adapter.getCurrentIndex());
		textStation.setText(bean.getName());

		BusRemindDb db = new BusRemindDb(context);
		if (db.select(bean.getID()) != null) {
			btnRemind.setImageResource(R.drawable.img_bus_remind2);
			btnRemind.setClickable(false);
		} else {
			btnRemind.setImageResource(R.drawable.img_bus_remind1);
			btnRemind.setClickable(true);
		}
		db.close();
	}

	private class MyListAdapter extends BaseAdapter {
		private List<BusStationsBean> mList;
		/**
		 * Position in mList of the selected station, reset to 0 whenever the direction changes.
		 */
		int currentIndex = 0;
		private Context mContext;

		public MyListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return stationsBeanList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the station bean.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCurrentIndex(int index) {
			this.currentIndex = index;
		}

		public int getCurrentIndex() {
			return this.currentIndex;
		}

		public List<BusStationsBean> getmList() {
			return mList;
		}

		public void setmList(List<BusStationsBean> mList) {
			this.mList = mList;
		}

		@Override
		public View getView(final int position, View contentView,
				ViewGroup parent) {
			MyWrapper wrapper = null;
			// Rows are inflated once and their child views cached in a MyWrapper tag, so recycled
			// rows skip findViewById.
			if (contentView == null) {
				contentView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.bus_select_detail_item2, parent,
								false);
				wrapper = new MyWrapper();
				wrapper.iconImg = (ImageView) contentView
						.findViewById(R.id.bus_icon_img);
				wrapper.iconText = (Button) contentView
						.findViewById(R.id.bus_icon_text);
				wrapper.iconLine = (LinearLayout) contentView
						.findViewById(R.id.layout_bottom);
				wrapper.iconBus1 = (ImageView) contentView
						.findViewById(R.id.icon_bus1);
				wrapper.iconBus2 = (ImageView) contentView
						.findViewById(R.id.icon_bus2);
				contentView.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) contentView.getTag();
			}

			if (mList != null && mList.size() > 0) {

				// For the selected row, positions 0 and 1 disable btnMore and show one fixed
				// message. Later positions enable btnMore and also fill textMore; the panel is
				// hidden either way.
				if (position == currentIndex) {
					wrapper.iconImg
							.setImageResource(R.drawable.img_bus_point1);
					wrapper.iconText.setTextColor(context.getResources()
							.getColor(R.color.portBtnD));

					wrapper.iconBus2.setVisibility(View.VISIBLE);
					wrapper.iconBus2.setImageResource(R.drawable.img_bus_out);
					if (position < 2) {
						layoutMore.setVisibility(View.GONE);
						btnMore.setClickable(false);
						textMsg.setText("粤C9777已过站,请等候下一辆车");
					} else {
						layoutMore.setVisibility(View.GONE);
						btnMore.setClickable(true);
						textMsg.setText("粤C9778还有1站到站");
						textMore.setText("粤C9777已过站,请等候下一辆车");
					}
					setUi();
				} else {
					// Marks the row two stations before the selection; for example, with
					// currentIndex 4 the row at position 2 gets the bus-on icon.
					if (position == (currentIndex - 2)) {
						wrapper.iconBus2.setVisibility(View.VISIBLE);
						wrapper.iconBus2.setImageResource(R.drawable.img_bus_on);
					} else {
						wrapper.iconBus2.setVisibility(View.INVISIBLE);
					}

					wrapper.iconImg
							.setImageResource(R.drawable.img_bus_point2);
					wrapper.iconText.setTextColor(context.getResources()
							.getColor(R.color.portBtnU));
				}
				wrapper.iconBus1.setVisibility(View.INVISIBLE);
				wrapper.iconText.setText(mList.get(position).getName());
			}

			// These run after the branch above, so both bus icons end up hidden whatever that
			// branch set.
			wrapper.iconBus1.setVisibility(View.INVISIBLE);
			wrapper.iconBus2.setVisibility(View.INVISIBLE);

			// Hide the connecting line after the last station
			if (position == mList.size() - 1) {
				wrapper.iconLine.setVisibility(View.GONE);
			} else {
				wrapper.iconLine.setVisibility(View.VISIBLE);
			}

			// A new listener is set on each bind because recycled rows change position. Tapping
			// stores this row's position and redraws all rows, so setUi runs for the new
			// selection.
			wrapper.iconText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentIndex = position;
					adapter.notifyDataSetChanged();
				}
			});

			return contentView;
		}

	}

	private class MyWrapper {
		ImageView iconImg, iconBus1, iconBus2;
		Button iconText;
		LinearLayout iconLine;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ProgressDialog p = null;
		switch (id) {

		// The dialog ignores outside touches. Back closes it, cancels the load and pops this
		// activity, and every key is consumed by returning true.
		case 98:
			p = new ProgressDialog(this);
			dialog = p;
			p.setMessage(getString(R.string.log_progress));
			p.setIndeterminate(true);
			p.setCancelable(false);
			p.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						if (getData != null) {
							getData.cancel(true);
						}
						ScreenManager.getScreenManager().popActivity();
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
	
	public void toFavorite(View view) {
		Bundle b = new Bundle();
		// The cast holds because stationsBeanList is always created as an ArrayList in
		// initStations. The outbound list is passed to BusSelectMap under "stations".
		b.putSerializable("stations", (Serializable) stationsBeanList);
		Utils.startActivity(context, b, BusSelectMap.class);
	}

}
