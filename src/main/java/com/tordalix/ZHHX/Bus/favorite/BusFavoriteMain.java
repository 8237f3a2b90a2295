/*
 * Shows the user's saved bus routes and saved stations from the local BusRouteTb database as two
 * collapsible lists, switched by tabClick. onResume rereads both lists each time the screen
 * returns, so rows deleted here or on other screens drop out. Tapping a station opens BusMain with
 * its name. Tapping a route runs MyAsyc, which asks the getBusByWord web service for that route by
 * name; it then either opens BusSelectDetail1 with fresh details or, when no matching ID comes
 * back, deletes the stale favourite. The shared fields index and lineList link the click, the
 * task's onPreExecute and the adapters, and progress dialog 98 stays up while the task runs.
 */
package com.tordalix.ZHHX.Bus.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tordalix.ZHHX.Bus.BusM1Activity;
import com.tordalix.ZHHX.Bus.BusRouteBean;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.db.BusRouteTb;
import com.tordalix.ZHHX.Bus.select.BusMain;
import com.tordalix.ZHHX.Bus.select.BusSelectDetail1;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sysApplication, used for the city ID and the executor choice, is not declared here and comes
 * from BusM1Activity.
 */
public class BusFavoriteMain extends BusM1Activity{
	private Context context;
	private ListView listView,listViewBus;
	private MyListAdapter adapter;
	private MyBusListAdapter adapterBus;
	private GeocodeSearch geocoderSearch;
	LinearLayout lineBus,lineRoute;
	ImageView img_bus,img_route;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_favorite);
		context = this;
		// The launching intent must carry extras with a "title" string; without extras getExtras()
		// returns null and this line throws.
		String title = getIntent().getExtras().getString("title");
		TextView txtTitle = (TextView) findViewById(R.id.text_title);
		txtTitle.setText(title);
		lineBus = (LinearLayout) findViewById(R.id.lineBus);
		lineRoute = (LinearLayout) findViewById(R.id.lineRoute);
		img_bus = (ImageView) findViewById(R.id.img_bus);
		img_route = (ImageView) findViewById(R.id.img_route);

		ImageView button = (ImageView) findViewById(R.id.btn_title_favorite);
		button.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// index must be set before the task starts, because MyAsyc.onPreExecute reads
				// lineList.get(index) to fix which favourite it checks.
				index = position;
				myAsyc = new MyAsyc();
				// When sysApplication.isAndroid3() is true the task goes to the app's limited
				// executor; otherwise plain execute() is used. Either way the route's name becomes
				// text[0], the search keyword.
				if (sysApplication.isAndroid3()){
					myAsyc.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), lineList.get(position).getName());
				}else{
					myAsyc.execute(lineList.get(position).getName());
				}
			}
		});

		listViewBus = (ListView) findViewById(R.id.listViewBus);
		listViewBus.setVisibility(View.GONE);
		listViewBus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				index = position;
				adapterBus.setCurrentIndex(position);
				adapterBus.notifyDataSetChanged();

				// BusMain receives the station's name under "key", not its ID.
				Bundle b = new Bundle();
				b.putString("key", stationsBeanList.get(position).getName());
				Utils.startActivity(context, b, BusMain.class);
			}
		});
	}
	/**
	 * Opening one tab always collapses the other and sets that tab's arrow to bus_close, and
	 * tapping the header of an open tab collapses it. clickType records the last tab tapped (1
	 * stations, 2 routes), and index is reset to 0.
	 */
	public void tabClick(View view) {
		switch (view.getId()) {
		case R.id.lineRoute:
			clickType = 2;
			index = 0;
			listViewBus.setVisibility(View.GONE);
			img_bus.setImageResource(R.drawable.bus_close);
			if (listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				img_route.setImageResource(R.drawable.bus_open);
			} else {
				listView.setVisibility(View.GONE);
				img_route.setImageResource(R.drawable.bus_close);
			}
			break;
		case R.id.lineBus:
			clickType = 1;
			index = 0;
			listView.setVisibility(View.GONE);
			img_route.setImageResource(R.drawable.bus_close);
			if (listViewBus.getVisibility() == View.GONE) {
				if(stationsBeanList.size()==0){
					listViewBus.setVisibility(View.GONE);
				}
				listViewBus.setVisibility(View.VISIBLE);
				img_bus.setImageResource(R.drawable.bus_open);
				
			} else {
				listViewBus.setVisibility(View.GONE);
				img_bus.setImageResource(R.drawable.bus_close);
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		// Both lists are reread from the database on every resume, so returning from
		// BusSelectDetail1 or BusMain shows the current favourites. The reads run on the UI
		// thread.
		queryRoute();
		queryBus();
		super.onResume();
	}
	/**
	 * Clears and refills lineList from every route row (both filters empty), then installs a new
	 * MyListAdapter on each call instead of notifying the old one.
	 */
	public void queryRoute() {
		lineList.clear();
		BusRouteTb busRouteTb = new BusRouteTb(context);
		Cursor cc = busRouteTb.selectTB_BusRoute("","");
		// An empty cursor skips the loop, so lineList stays empty and the list shows no rows.
		if(cc.getCount()>0){
			cc.moveToFirst();
			while(!cc.isAfterLast()){
				BusRouteBean r = new BusRouteBean();
				r.setID(cc.getString(cc.getColumnIndex("ID")));
				r.setCityID(cc.getString(cc.getColumnIndex("CityID")));
				r.setName(cc.getString(cc.getColumnIndex("Name")));
				r.setType(cc.getString(cc.getColumnIndex("Type")));
				r.setPrice(cc.getString(cc.getColumnIndex("Price")));
				r.setStart(cc.getString(cc.getColumnIndex("Start")));
				r.setEnd(cc.getString(cc.getColumnIndex("End")));
				r.setCompany(cc.getString(cc.getColumnIndex("Company")));
				// OperationTime has "”发车时间" and every "“" removed before it is stored. MyAsyc
				// applies the same cleanup to web service results, so both sources give the same
				// format.
				r.setOperationTime(cc.getString(cc.getColumnIndex("OperationTime")).replace("”发车时间", "").replace("“", ""));
				lineList.add(r);
				cc.moveToNext();
			}
		}
		busRouteTb.close(cc);
		
		adapter = new MyListAdapter(context);
        listView.setAdapter(adapter);
	}

	List<BusStationsBean> stationsBeanList = new ArrayList<BusStationsBean>();
	/**
	 * Loads stations the same way queryRoute loads routes, but the adapter is created only once.
	 * Later calls just notify it, since it reads stationsBeanList directly.
	 */
	public void queryBus() {
		stationsBeanList.clear();
		BusRouteTb busRouteTb = new BusRouteTb(context);
		Cursor cc = busRouteTb.selectTB_BusStations("", "");
		if (cc.getCount() > 0) {
			cc.moveToFirst();
			while (!cc.isAfterLast()) {
				BusStationsBean r = new BusStationsBean();
				r.setID(cc.getString(cc.getColumnIndex("ID")));
				r.setCityID(cc.getString(cc.getColumnIndex("CityID")));
				r.setName(cc.getString(cc.getColumnIndex("Name")));
				r.setZCode(cc.getString(cc.getColumnIndex("ZCode")));
				r.setLNGX(cc.getString(cc.getColumnIndex("LNGX")));
				r.setLATY(cc.getString(cc.getColumnIndex("LATY")));
				stationsBeanList.add(r);
				cc.moveToNext();
			}
		}
		cc.close();
		busRouteTb.close();
		if (adapterBus == null) {
			adapterBus = new MyBusListAdapter(context);
			listViewBus.setAdapter(adapterBus);
		} else {
			adapterBus.notifyDataSetChanged();
		}

	}
	GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if (rCode == AMapException.CODE_AMAP_SUCCESS) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					String addressName = result.getRegeocodeAddress().getFormatAddress()
							+ "附近";
				}
			}
		}
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {}
	};
	public void getAddress(double mlat,double mLon,final MyWrapper wrapper){
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mlat, mLon), 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * Position of the last tapped row in whichever list was clicked. MyAsyc.onPreExecute uses it
	 * as an index into lineList.
	 */
	int index = 0;
	/**
	 * Favourite routes owned by the activity and read by MyListAdapter. queryRoute clears and
	 * refills this list in place.
	 */
	private List<BusRouteBean> lineList = new ArrayList<BusRouteBean>();

	int clickType = 1;

	int busList = 0;
	int intLine = 0;
	MyAsyc myAsyc;

	/**
	 * Checks a favourite route online by its name. doInBackground returns "error" if the request
	 * or parsing throws. Otherwise it returns null, with r set to the matching route or left null
	 * when nothing matched, and onPostExecute branches on these cases on the UI thread.
	 */
	public class MyAsyc extends AsyncTask<String, String, String> {
		BusRouteBean r;
		BusRouteBean fav;
		@Override
		protected String doInBackground(String... text) {
			HashMap<String, String> map = new HashMap<String, String>();
			String methodName = "getBusByWord";
			// The request sends the current city ID as "city" and the route name as "wd".
			map.put("city", sysApplication.getCityID());
			map.put("wd", text[0]);
			try {
				String result = WebServiceUtil.webServiceRequestTemplate(context, methodName, map,"关键字查询公交列表");
				JSONObject jsonarray = new JSONObject(result);
				// If "route" is an array but an entry lacks one of the keys, the JSONException
				// lands in the inner catch. Its getJSONObject("route") then throws as well, and
				// the outer catch returns "error".
				try {
					JSONArray routes = jsonarray.getJSONArray("route");
					// Only the route with the favourite's ID is taken; other matches of the name are skipped.
					for (int i = 0; i < routes.length(); i++) {
						JSONObject route = routes.getJSONObject(i);
						// For example, if the routes hold IDs 12 and 15 and fav has ID 15, only
						// the second entry builds r. If neither ID matches, r stays null.
						if (!route.getString("ID").equals(fav.getID())) continue;
						r = new BusRouteBean();
						r.setID(route.getString("ID"));
						r.setCityID(route.getString("CityID"));
						r.setName(route.getString("Name"));
						r.setType(route.getString("Type"));
						r.setPrice(route.getString("Price"));
						r.setStart(route.getString("Start"));
						r.setEnd(route.getString("End"));
						r.setCompany(route.getString("Company"));
						r.setOperationTime(route.getString("OperationTime").replace("”发车时间", "").replace("“", ""));
					}
					
				} catch (JSONException e) {
					// "route" may be a single object instead of an array
					JSONObject route = jsonarray.getJSONObject("route");
					// In the single-object case this entry becomes r without its ID being compared
					// to fav's.
					r = new BusRouteBean();
					r.setID(route.getString("ID"));
					r.setCityID(route.getString("CityID"));
					r.setName(route.getString("Name"));
					r.setType(route.getString("Type"));
					r.setPrice(route.getString("Price"));
					r.setStart(route.getString("Start"));
					r.setEnd(route.getString("End"));
					r.setCompany(route.getString("Company"));
					r.setOperationTime(route.getString("OperationTime").replace("”发车时间", "").replace("“", ""));
				}
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
			// null tells onPostExecute the request succeeded; the actual outcome is carried in r.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dialog 98 is removed first, on every path. A task cancelled through the dialog gets
			// onCancelled instead of this method, so this removal does not run for it.
			removeDialog(98);
			if("error".equals(result)){
				Toast.makeText(context, "线路不存在,请重新选择", Toast.LENGTH_SHORT).show();
			}else{
				if(r!=null){
					Bundle b = new Bundle();
					b.putString("title", "我的收藏");
					b.putSerializable("busRouteBean", r);
					Utils.startActivity(context, b, BusSelectDetail1.class);
				}else{
					// No route with the favourite's ID came back, so the stored favourite is
					// deleted and lineList is reloaded before the user is told.
					BusRouteTb busRouteTb = new BusRouteTb(context);
					// fav is the row clicked in onItemClick, taken when the task started.
					busRouteTb.deleteTB_BusRoute(fav.getCityID(), fav.getID());
					busRouteTb.close();
					queryRoute();
					Toast.makeText(context, "线路不存在,请重新选择", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread inside execute(), so index still holds the tapped position.
			// Pinning fav here means later taps or tab switches that change index do not affect
			// this task.
			fav = lineList.get(index);
			showDialog(98);
			super.onPreExecute();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 98 is the loading dialog shown by MyAsyc.onPreExecute and removed in its
		// onPostExecute.
		case 98:
			ProgressDialog progress = new ProgressDialog(context);
			progress
					.setMessage("正在加载请稍后。。。");
			progress.setIndeterminate(true);
			// Outside touches do not close the dialog; the key listener below handles the back key
			// itself.
			progress.setCancelable(false);
			progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						com.tordalix.ZHHX.utils.Utils.canelAsy(myAsyc);
						dialog.cancel();
					}
					// Returning true consumes every key, so while loading only the back key has
					// any effect.
					return true;
				}
			});
			
			// Cancelling the dialog, as the back key does above, also cancels the task with
			// interruption.
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (myAsyc != null) {
						myAsyc.cancel(true);
					}
				}
			});
			
			dialog = progress;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	/**
	 * Binds a route row: shows its name and gives the remove icon a listener tied to this bean,
	 * replacing any listener a recycled view still held.
	 */
	public void setViewByWrapper(final BusRouteBean busRouteBean,
			final MyWrapper wrapper) {
		wrapper.txt1.setText(busRouteBean.getName());

		wrapper.imgRemove.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is deleted before the confirmation dialog appears. The first button
				// reloads lineList through queryRoute, while the second only closes the dialog, so
				// the deleted row stays visible until the next reload.
				BusRouteTb busRouteTb = new BusRouteTb(context);
				busRouteTb.deleteTB_BusRoute(busRouteBean.getCityID(), busRouteBean.getID());
				busRouteTb.close();
				
				AirUtils.showBuilder(context, getResources().getString(R.string.log_delFav_success),new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						queryRoute();
						AirUtils.alertDialog.dismiss();
					}
				}, "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AirUtils.alertDialog.dismiss();						
					}
				}, "取消");
				
			}
		});
	}
	/**
	 * Unlike the route version, a station row is deleted only when the dialog's first button is
	 * pressed, and queryBus then refreshes the list. The second button leaves the database
	 * unchanged.
	 */
	public void setViewByWrapper(final BusStationsBean busRouteBean,
			final MyWrapper wrapper) {
		wrapper.txt1.setText(busRouteBean.getName());

		wrapper.imgRemove.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AirUtils.showBuilder(context, "删除此站台", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						BusRouteTb busRouteTb = new BusRouteTb(context);
						busRouteTb.deleteTB_BusStations(busRouteBean.getID());
						busRouteTb.close();
						queryBus();
						AirUtils.alertDialog.dismiss();
					}
				}, "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AirUtils.alertDialog.dismiss();						
					}
				}, "点错了");
			}
		});
	}
	/**
	 * Adapter over lineList. getItem and getItemId both return the position, so callers look up
	 * beans in lineList themselves.
	 */
	private class MyListAdapter extends BaseAdapter {
		int currentIndex = -1;

		private Context mContext;

		public MyListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return lineList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			MyWrapper wrapper = null;

			// Each row is inflated once and its MyWrapper is stored in the view tag, so recycled
			// views skip findViewById.
			if (v == null) {
				LayoutInflater li = ((Activity) mContext).getLayoutInflater();
				v = li.inflate(R.layout.bus_fav_item, parent, false);

				wrapper = new MyWrapper();
				wrapper.layout = (LinearLayout) v.findViewById(R.id.layout);
				wrapper.txt1 = (TextView) v.findViewById(R.id.txt3);
				wrapper.imgRemove = (ImageView) v.findViewById(R.id.btn_remind);

				v.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) v.getTag();
			}
			// The background follows the row's place in the list. A single row gets air_bg;
			// otherwise the first row gets air_bg_top, the last air_bg_bottom and the rest
			// air_bg_center. With 3 rows, positions 0, 1 and 2 get top, center and bottom.
			if (lineList.size() > 0) {
				if (lineList.size() == 1) {
					wrapper.layout.setBackgroundResource(R.drawable.air_bg);
				} else {
					if (position == 0) {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_top);
					} else if (position == lineList.size() - 1) {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_bottom);
					} else {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_center);
					}
				}

				BusRouteBean busRouteBean = lineList.get(position);
				setViewByWrapper(busRouteBean, wrapper);
			}

			return v;
		}
	}
	/**
	 * Works like MyListAdapter but over stationsBeanList, and the same instance is kept across
	 * queryBus calls.
	 */
	private class MyBusListAdapter extends BaseAdapter {
		int currentIndex = -1;

		private Context mContext;

		public MyBusListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return stationsBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			MyWrapper wrapper = null;

			if (v == null) {
				LayoutInflater li = ((Activity) mContext).getLayoutInflater();
				v = li.inflate(R.layout.bus_fav_item, parent, false);

				wrapper = new MyWrapper();
				wrapper.layout = (LinearLayout) v.findViewById(R.id.layout);
				wrapper.txt1 = (TextView) v.findViewById(R.id.txt3);
				wrapper.imgRemove = (ImageView) v.findViewById(R.id.btn_remind);

				v.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) v.getTag();
			}
			// Uses the same background rule as route rows: with 2 stations, position 0 gets
			// air_bg_top and position 1 gets air_bg_bottom, with no center row.
			if (stationsBeanList.size() > 0) {
				if (stationsBeanList.size() == 1) {
					wrapper.layout.setBackgroundResource(R.drawable.air_bg);
				} else {
					if (position == 0) {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_top);
					} else if (position == stationsBeanList.size() - 1) {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_bottom);
					} else {
						wrapper.layout.setBackgroundResource(R.drawable.air_bg_center);
					}
				}

				BusStationsBean busRouteBean = stationsBeanList.get(position);
				setViewByWrapper(busRouteBean, wrapper);
			}

			return v;
		}
	}
	/**
	 * View holder kept in each row's tag, holding the row's background layout, its name text and
	 * its remove icon.
	 */
	private class MyWrapper {
		LinearLayout layout;
		TextView txt1;
		ImageView imgRemove;
	}
}
