/*
 * Shows one bus route's name, operating times, price and a horizontal strip of its stations,
 * loaded in the background from the web service each time the screen resumes. MyAsyc fills a
 * private list off the UI thread and then swaps it into stationsBeanList, which MyListAdapter
 * reads directly for every row. The adapter's status, the activity's clickType and the tapped row
 * index together decide what each row shows. From the rows the user can mark an arrival point or
 * add a station to the reminder database, and from the buttons they can open a map or save the
 * route as a favorite.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.tordalix.ZHHX.Bus.BusM1Activity;
import com.tordalix.ZHHX.Bus.BusRouteBean;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.db.BusRemindDb;
import com.tordalix.ZHHX.Bus.db.BusRouteTb;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.HorizontalListView;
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

public class BusSelectDetail extends BusM1Activity{
	private HorizontalListView listView;
	private ImageView btnFavorite;
	/**
	 * Shared by the adapter, the map button and MyAsyc; it is only modified in onPostExecute, so
	 * readers on the UI thread never see it mid-load.
	 */
	private List<BusStationsBean> stationsBeanList = new ArrayList<BusStationsBean>();
	private MyListAdapter adapter;
	BusRouteBean busRouteBean;
	private Context context;
	String title;
	Button btn1;
	Button btn2;
	Button btn3;
	TextView txt1;
	TextView txt3;
	TextView txt4;
	TextView txt5;
	/**
	 * Direction flag, "1" for the stored order and "2" for reversed; the adapter and the remind
	 * listener both read it to map a row position to a station.
	 */
	String clickType = "1";
	/**
	 * Kept so the back button and the dialog's back key can cancel the load that is running.
	 */
	MyAsyc getData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_select_detail);
		context=BusSelectDetail.this;
		btnFavorite = (ImageView) findViewById(R.id.btn_favorite);
		busRouteBean = (BusRouteBean) this.getIntent().getExtras()
				.getSerializable("busRouteBean");
		title = getIntent().getExtras().getString("title");
		TextView txtTitle = (TextView) findViewById(R.id.text_title);
		txtTitle.setText(title);
		((ImageView)findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);
		
		btn1 = (Button) findViewById(R.id.btn_1);
		btn2 = (Button) findViewById(R.id.btn_2);
		btn3 = (Button) findViewById(R.id.btn_3);

		txt1 = (TextView) findViewById(R.id.txt1);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);
		txt5 = (TextView) findViewById(R.id.txt5);
		// The operation time holds up to two parts split on '|', for example "06:00|22:00" sets
		// txt3 to "06:00" and txt4 to "22:00"; with no '|' only txt3 is set.
		String[] OperationTimes = busRouteBean.getOperationTime().split("\\|");
		txt1.setText(busRouteBean.getName());
		if (OperationTimes != null) {
			txt3.setText(OperationTimes[0]);
			if (OperationTimes.length > 1) {
				txt4.setText(OperationTimes[1]);
			}
		}
		txt5.setText(busRouteBean.getPrice());
		listView = (HorizontalListView) findViewById(R.id.listView);
		adapter = new MyListAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// A fresh task is needed on every resume because an AsyncTask can run only once; when
		// sysApplication.isAndroid3() is true it runs on the executor sysApplication supplies,
		// otherwise through execute.
		getData = new MyAsyc();
		if(sysApplication.isAndroid3()){
			getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),
					"");
		}else{
			getData.execute("");
		}
		super.onResume();
		
	}

	// 切换上下行
	public void goBack(View v) {
		// Switching direction first returns the rows to the plain view, so a marked arrival or
		// visible remind buttons do not stay attached to positions that now show other stations.
		adapter.setStatus(0);
		if(clickType.equals("1")){
			clickType="2";
			adapter.notifyDataSetChanged();
			((ImageView) v).setImageResource(R.drawable.img_bus_to);
		}else{
			clickType="1";
			adapter.notifyDataSetChanged();
			((ImageView) v).setImageResource(R.drawable.img_bus_back);
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			btn1.setTextColor(Color.parseColor("#1B9ACE"));
			btn2.setTextColor(Color.parseColor("#BFBFBF"));
			btn3.setTextColor(Color.parseColor("#BFBFBF"));
			adapter.setStatus(0);
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_2:
			btn2.setTextColor(Color.parseColor("#1B9ACE"));
			btn1.setTextColor(Color.parseColor("#BFBFBF"));
			btn3.setTextColor(Color.parseColor("#BFBFBF"));
			// The map receives the stations in stored order whatever the current direction, and
			// the list is passed as Serializable, which holds because it is an ArrayList.
			Bundle bundle = new Bundle();
			bundle.putSerializable("stations", (Serializable) stationsBeanList);
			Utils.startActivity(context, bundle,
					BusSelectMap.class);
			break;
		case R.id.btn_3:
			btn3.setTextColor(Color.parseColor("#1B9ACE"));
			btn1.setTextColor(Color.parseColor("#BFBFBF"));
			btn2.setTextColor(Color.parseColor("#BFBFBF"));
			adapter.setStatus(2);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * The route is written through BusRouteTb before the dialog is shown, and both dialog buttons
	 * only dismiss it.
	 */
	public void addFavorite(View view) {
		BusRouteTb busRouteTb = new BusRouteTb(context);
		busRouteTb.insertTB_BusRoute(busRouteBean);
		busRouteTb.close();
		AirUtils.showBuilder(context, getResources().getString(R.string.log_addFav_success), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AirUtils.alertDialog.dismiss();
			}
		}, "确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AirUtils.alertDialog.dismiss();
			}
		}, "取消");
	}

	private class MyListAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * status selects the row mode: 0 plain, 1 arrival marking around currentIndex, 2 remind
		 * buttons shown. currentIndex is -1 until a row is tapped.
		 */
		int currentIndex = -1;
		int status = 0;

		public MyListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return stationsBeanList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than a station, so callers must index
			// stationsBeanList on their own.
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
			return currentIndex;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			MyWrapper wrapper;
			// Recycled rows keep their MyWrapper in the tag, so every visibility below must be set
			// again for each position or state from another row would leak in.
			if (contentView == null) {
				contentView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.bus_select_detail_item2, parent,
								false);
				wrapper = new MyWrapper();
				wrapper.iconImg = (ImageView) contentView
						.findViewById(R.id.bus_icon_img);
				wrapper.iconText = (TextView) contentView
						.findViewById(R.id.bus_icon_text);
				wrapper.iconLine = (LinearLayout) contentView
						.findViewById(R.id.layout_bottom);
				wrapper.iconRemind = (ImageView) contentView
						.findViewById(R.id.btn_remind);
				wrapper.iconBus1 = (ImageView) contentView
						.findViewById(R.id.icon_bus1);
				wrapper.iconBus2 = (ImageView) contentView
						.findViewById(R.id.icon_bus2);
				wrapper.layoutStauts = (LinearLayout)contentView.findViewById(R.id.layout_status);
				wrapper.textStatus = (TextView)contentView.findViewById(R.id.text_status);
				contentView.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) contentView.getTag();
			}
			switch (status) {
			case 0:
				wrapper.iconBus1.setVisibility(View.INVISIBLE);
				wrapper.iconBus2.setVisibility(View.INVISIBLE);
				wrapper.iconRemind.setVisibility(View.INVISIBLE);
				wrapper.textStatus.setVisibility(View.INVISIBLE);
				break;
			case 1:
				wrapper.iconBus1.setVisibility(View.INVISIBLE);
				wrapper.iconBus2.setVisibility(View.INVISIBLE);
				wrapper.iconRemind.setVisibility(View.INVISIBLE);
				wrapper.textStatus.setVisibility(View.VISIBLE);
				// In mode 1, tapping row 3 gives row 2 the bus icon with its text hidden, row 3
				// the arrival text, and all other rows no text.
				if ((currentIndex - 1) == position) {
					wrapper.iconBus2.setVisibility(View.VISIBLE);
					wrapper.textStatus.setVisibility(View.INVISIBLE);
				}else if (currentIndex == position) {
					wrapper.textStatus.setText("公交车即将到站");
				}else{
					wrapper.textStatus.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				wrapper.iconBus1.setVisibility(View.INVISIBLE);
				wrapper.iconBus2.setVisibility(View.INVISIBLE);
				wrapper.iconRemind.setVisibility(View.VISIBLE);
				wrapper.textStatus.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

			// The end icons follow the row position, not the direction, so only the names are
			// reversed; the last row also hides its connecting line.
			if (stationsBeanList.size() > 0) {
				if (position == 0) {
					wrapper.iconImg.setImageResource(R.drawable.bus_icon_1);
					wrapper.iconLine.setVisibility(View.VISIBLE);
				} else if (position == (stationsBeanList.size() - 1)) {
					wrapper.iconImg.setImageResource(R.drawable.bus_icon_3);
					wrapper.iconLine.setVisibility(View.INVISIBLE);
				} else {
					wrapper.iconLine.setVisibility(View.VISIBLE);
					wrapper.iconImg.setImageResource(R.drawable.bus_icon_2);
				}
				if (clickType.trim().equals("1")) {
					wrapper.iconText.setText(stationsBeanList.get(position)
							.getName());
				} else if (clickType.trim().equals("2")) {
					// Reversed index, for example with 5 stations row 0 shows station 4 and row 4
					// shows station 0.
					wrapper.iconText.setText(stationsBeanList.get(
							stationsBeanList.size() - 1 - position).getName());
				}
				// Tapping a row's status area switches the whole adapter to mode 1 centred on that
				// row and redraws every row.
				wrapper.layoutStauts.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						status = 1;
						currentIndex = position;
						adapter.notifyDataSetChanged();
					}
				});
				
				// The same position-to-station mapping as the label is used, so the reminder is
				// saved for the station whose name the row shows.
				wrapper.iconRemind.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BusStationsBean bean = null;
						if (clickType.trim().equals("1")) {
							bean = stationsBeanList.get(position);
						} else if (clickType.trim().equals("2")) {
							bean = stationsBeanList.get(
									stationsBeanList.size() - 1 - position);
						}
						bean.setStatus("1");
						BusRemindDb busRemindDb = new BusRemindDb(context);
						// A station already stored under the same ID is not inserted again; the
						// reminder service is started only after a new insert.
						BusStationsBean bsb = busRemindDb.select(bean.getID());
						if (bsb!=null) {
							ToastUtil.show(context, "此站台已经在提醒列表里，请勿重复加入");
						}else{
							busRemindDb.insert(bean);
							AirUtils.startRemindService(context);
							ToastUtil.show(context, "加入成功");
						}
						busRemindDb.close();
					}
				});
			}
			return contentView;
		}

	}

	private class MyWrapper {
		ImageView iconBus1;
		ImageView iconBus2;
		ImageView iconImg;
		TextView iconText;
		LinearLayout iconLine;
		ImageView iconRemind;
		LinearLayout layoutStauts;
		TextView textStatus;
	}
	
	
	public class MyAsyc extends AsyncTask<String, String, String> {
		/**
		 * Filled only by doInBackground and read in onPostExecute on the UI thread, so the shown
		 * list is never touched from the background thread.
		 */
		private List<BusStationsBean> loaded = new ArrayList<BusStationsBean>();
		
		@Override
		protected String doInBackground(String... params) {
			// Stations are collected here and replace the shown list in onPostExecute, so a
			// new load on every resume does not add them again.
			loaded.clear();
			
            // The route ID is the only request parameter, and the reply is expected to be a JSON
            // array of station objects.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String methodName = "getStationByRouteID";
            hashMap.put("routeID", busRouteBean.getID());
            try {
				String strResult = WebServiceUtil.webServiceRequestTemplate(context, methodName, hashMap, "查询公交线路详细");
				JSONArray jsonArray;
				jsonArray = new JSONArray(strResult);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonStationObject = jsonArray
							.getJSONObject(i);
					BusStationsBean tem = new BusStationsBean();
					tem.setID(jsonStationObject.getString("ID"));
					tem.setName(jsonStationObject.getString("Name"));
					tem.setCityID(busRouteBean.getCityID());
					tem.setZCode(jsonStationObject.getString("ZCode"));
					// skip stations without coordinates
					if(!(jsonStationObject.getString("LNGX").equals("0.0")&&jsonStationObject.getString("LATY").equals("0.0"))){
						tem.setLNGX(jsonStationObject.getString("LNGX"));
						tem.setLATY(jsonStationObject.getString("LATY"));
						loaded.add(tem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dialog 98 is the progress dialog opened in onPreExecute, so it spans the whole load.
			removeDialog(98);
			
			// The list is replaced on the UI thread and the adapter is always notified.
			stationsBeanList.clear();
			stationsBeanList.addAll(loaded);
				
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showDialog(98);
			super.onPreExecute();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 98:
			dialog=new ProgressDialog(BusSelectDetail.this);
			((ProgressDialog) dialog).setMessage(getString(R.string.log_progress));
			((ProgressDialog) dialog).setIndeterminate(true);
			dialog.setCancelable(false);
			// The dialog is not cancelable by default handling, so the back key is caught here to
			// cancel the dialog and the load and then pop this activity.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_BACK){
						dialog.cancel();
						if(getData!=null){
							getData.cancel(true);
						}
						ScreenManager.getScreenManager().popActivity();
					}
					
					// Returning true consumes every key while the dialog is up, not only back.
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

	@Override
	public boolean back(View v) {
		// Cancelling here stops a load that is still running after the user leaves the screen.
		if(getData!=null){
			getData.cancel(true);
		}
		return super.back(v);
	}
}
