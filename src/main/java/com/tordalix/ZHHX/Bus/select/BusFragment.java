/*
 * Bus line search screen: the user types a route keyword on an on-screen keypad or picks a
 * location, a web service is queried in the background, and the matching routes or stations are
 * listed. A keyword search runs MyAsyc, which fills lineList or stationList from the JSON reply
 * and then builds a MyListAdapter whose type (0 for routes, 1 for stations) decides which list it
 * reads. Tapping a station, or calling searchByXY, runs getRouteXY, which refills lineList with
 * routes near that point and switches the list to type 0. Both tasks share the progress dialog and
 * write the shared lists in the background before onPostExecute attaches a new adapter. Row
 * contents are filled lazily: getView skips binding while mBusy is set, and onScrollStateChanged
 * binds the visible rows once scrolling stops.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.Bus.BusRouteBean;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusFragment extends Fragment implements OnScrollListener{
	LinearLayout line1,line2;
	ListView listView;
	MyListAdapter adapter;
	/**
	 * Last keyword task started; the progress dialog's back key cancels it.
	 */
	MyAsyc getData;
	ProgressDialog dialog;
	/**
	 * Routes shown when the adapter type is 0; written by both background tasks and read by
	 * position in the adapter and the click handler.
	 */
	List<BusRouteBean> lineList = new ArrayList<BusRouteBean>();
	private List<BusStationsBean> stationList = new ArrayList<BusStationsBean>();
	Activity activity;
	SysApplication sysApplication;
	/**
	 * Coordinates kept as strings and parsed as doubles by getRouteXY; set either from a tapped
	 * station or by searchByXY.
	 */
	String latY = "", lngX = "";
	/**
	 * re is set once a location search has shown routes, and onKeyDown clears it when the station
	 * list is restored.
	 */
	boolean flag = false,re=false;
	/**
	 * True while the list is being touched or flung; getView leaves rows unbound then.
	 */
	boolean mBusy = false;
	EditText txtKey;
	/**
	 * Search text kept across view recreation so that onCreateView can rerun the last search.
	 */
	String key = "";
	View view;

	private getRouteXY getRouteXY;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		sysApplication = (SysApplication) activity.getApplication();

		view = inflater.inflate(R.layout.bus_fragment, container, false);
		dialog = new ProgressDialog(activity);
		dialog.setMessage(getString(R.string.log_progress));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// 捕获返回键
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes every key while the dialog is up; only back cancels the
				// dialog and the keyword task, and a running getRouteXY task has no reference here
				// and keeps going.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();// 关闭对话框

					if(getData!=null){
						getData.cancel(true);
					}
				}
				return true;
			}
		});
		line1 = (LinearLayout) view.findViewById(R.id.line1);
		line2 = (LinearLayout) view.findViewById(R.id.line2);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type 0 rows open the route detail screen with the tapped route; type 1 rows are
				// stations, whose coordinates start a search by location.
				if (adapter.getType() == 0) {
					adapter.setCurrentIndex(position);
					adapter.notifyDataSetChanged();
					Bundle bundle = new Bundle();
					bundle.putString("title", "公交查询");
					bundle.putSerializable("busRouteBean", lineList.get(position));
					Utils.startActivity(activity, bundle,
							BusSelectDetail1.class);
				} else {
					latY=stationList.get(position).getLATY();
					lngX=stationList.get(position).getLNGX();

					// Unlike searchByXY, this always uses the default execute path, even on newer
					// platforms.
					new getRouteXY().execute("");
				}
			}
		});
		txtKey=(EditText)view.findViewById(R.id.txtKey);
		// TYPE_NULL keeps the soft keyboard from appearing, so text comes only from the keypad
		// buttons handled by quickClick.
		txtKey.setInputType(InputType.TYPE_NULL);
		txtKey.setText(key);
		// Re-creating the view reruns the previous keyword search when there is one.
		if (key != null && !key.trim().equals("")) {
			searchClick(null);
		}
		return view;
	}

	/**
	 * Copies the stored key into the box first, because searchClick(View) reads key back from
	 * txtKey.
	 */
	public void searchClick() {
		txtKey.setText(key);
		if (key != null && !key.trim().equals("")) {
			searchClick(null);
		}
	}

	/**
	 * Empty or blank text only shows a toast; otherwise a new MyAsyc replaces getData and runs
	 * with an empty parameter, which selects the route branch of doInBackground.
	 */
	public void searchClick(View view) {
		key=txtKey.getText().toString();
		if (key.trim().equals("")) {
			Toast.makeText(activity, "请输入线路关键字", Toast.LENGTH_SHORT).show();
		} else {
			getData = new MyAsyc();
			// On newer platforms the task goes to the application's limited executor instead of
			// the default one.
			if (sysApplication.isAndroid3()) {
				getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			}else {
				getData.execute("");
			}
		}
	}

	/**
	 * Hides the keypad row line1; MyAsyc.onPostExecute checks this and then shows line2 without
	 * animation.
	 */
	public void searchByXY(String latY, String lngX) {
		txtKey.setText("");
		flag = true;
		this.latY = latY;
		this.lngX = lngX;

		line1.setVisibility(View.GONE);

		if (sysApplication.isAndroid3()) {
			new getRouteXY().executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		}else {
			new getRouteXY().execute("");
		}
	}

	/**
	 * Builds a keyword of up to four characters from keypad buttons: digits append, K clears the
	 * box and then appends K, and back drops the last character and appends nothing.
	 */
	public void quickClick(View view) {
		String value = "";
		switch (view.getId()) {
		case R.id.btn_num1:
			value = "1";
			break;
		case R.id.btn_num2:
			value = "2";
			break;
		case R.id.btn_num3:
			value = "3";
			break;
		case R.id.btn_num4:
			value = "4";
			break;
		case R.id.btn_num5:
			value = "5";
			break;
		case R.id.btn_num6:
			value = "6";
			break;
		case R.id.btn_num7:
			value = "7";
			break;
		case R.id.btn_num8:
			value = "8";
			break;
		case R.id.btn_num9:
			value = "9";
			break;
		case R.id.btn_num0:
			value = "0";
			break;
		case R.id.btn_numk:
			txtKey.setText("");
			value = "K";
			break;
		case R.id.btn_num_back:
			String str = txtKey.getText().toString().trim();
			if (str.length() > 0) {
				txtKey.setText(str.substring(0, str.length() - 1));
			}
			break;
		default:
			break;
		}
		// A full four-character entry is cleared before the append, so pressing 5 on "1234" leaves
		// "5" rather than a fifth character.
		if(txtKey.getText().toString().length()==4){
			txtKey.setText("");
		}
		String cht=txtKey.getText().toString().trim() + value;
		txtKey.setText(cht);
		// Keeps the cursor at the end after each rewrite.
		txtKey.setSelection(txtKey.length());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// When scrolling stops, rows left unbound during the scroll are filled; first + i maps
		// each visible child back to its index in whichever list the adapter type selects.
		case OnScrollListener.SCROLL_STATE_IDLE:
			mBusy = false;
			int first = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View t = view.getChildAt(i);
				 MyWrapper wrapper = (MyWrapper)t.getTag();
				 if(adapter.getType()==0){
					 BusRouteBean usRouteBean=lineList.get(first + i);
					 setViewByWrapper(usRouteBean,wrapper);
				 }else{
					 BusStationsBean bean=stationList.get(first + i);
					 setViewByWrapper(bean,wrapper);
				 }
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			mBusy = true;
			break;
		}
	}
	
	/**
	 * OperationTime is split on a literal "|": the first part goes to txt3 and a second part, if
	 * present, goes to txt4. For "6:00|22:00", txt3 shows 6:00 and txt4 shows 22:00; a value
	 * without "|" leaves txt4 unchanged.
	 */
	public void setViewByWrapper(BusRouteBean busRouteBean,MyWrapper wrapper){
		String[] OperationTimes=busRouteBean.getOperationTime().split("\\|");
		wrapper.getTxt1().setText(busRouteBean.getName());
		wrapper.getTxt2().setText(busRouteBean.getType());
		if(OperationTimes!=null){
			wrapper.getTxt3().setText(OperationTimes[0]);
			if(OperationTimes.length>1){
				wrapper.getTxt4().setText(OperationTimes[1]);
			}
		}
		wrapper.getTxt5().setText(busRouteBean.getPrice());
	}
	
	/**
	 * Station rows show only the name, in txt3.
	 */
	public void setViewByWrapper(BusStationsBean busRouteBean,MyWrapper wrapper){
		wrapper.getTxt3().setText(busRouteBean.getName());
	}
	
	/**
	 * Type 0 reads lineList and type 1 reads stationList; getItem and getItemId both return the
	 * position itself.
	 */
	class MyListAdapter extends BaseAdapter {
		/**
		 * Index of the last tapped route row, -1 until a row is tapped.
		 */
		int currentIndex = -1;
		private Context mContext;
		private int type = 0;

		public MyListAdapter(Context context, int type) {
			mContext = context;
			this.type = type;
		}

		@Override
		public int getCount() {
			return type == 0 ? lineList.size() : stationList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		public int getType() {
			return type;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			View view;
			if (type == 0) {
				view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.bus_line_select_item, parent,false);
				MyWrapper wrapper = new MyWrapper(view);
				view.setTag(wrapper);
				if (lineList.size() > 0) {
					if(!mBusy){
						BusRouteBean busRouteBean=lineList.get(position);
						setViewByWrapper(busRouteBean,wrapper);
					}
				}
			} else {
				view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.bus_select_item2, parent,false);
				MyWrapper wrapper = new MyWrapper(view);
				// Station rows get a different background on their top section.
				wrapper.getLinearTop().setBackgroundResource(R.drawable.bus_list_g);
				view.setTag(wrapper);
				if (stationList.size() > 0) {
					if(!mBusy){
						BusStationsBean bean=stationList.get(position);
						setViewByWrapper(bean,wrapper);
					}
				}
			}
			return view;
		}

	}
	
	/**
	 * Each getter looks its child view up on every call rather than caching it.
	 */
	private class MyWrapper {
		View row = null;

		public MyWrapper(View row) {
			this.row = row;
		}
		
		public View getRow() {
			return row;
		}
		
		public LinearLayout getLinearTop(){
			return (LinearLayout) row.findViewById(R.id.linear_top);
		}

		public TextView getTxt1() {
			return (TextView) row.findViewById(R.id.txt1);
		}

		public TextView getTxt2() {
			return (TextView) row.findViewById(R.id.txt2);
		}

		public TextView getTxt3() {
			return (TextView) row.findViewById(R.id.txt3);
		}

		public TextView getTxt4() {
			return (TextView) row.findViewById(R.id.txt4);
		}

		public TextView getTxt5() {
			return (TextView) row.findViewById(R.id.txt5);
		}
	}
	/**
	 * Puts the station list back after a station's routes were shown, and clears re.
	 */
	public void onKeyDown(){
		adapter = new MyListAdapter(activity, 1);
		listView.setAdapter(adapter);
		re=false;
	}
	public class MyAsyc extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			// Every caller in this class passes "", which parses the route array; any other value
			// parses the station array instead.
			String type = params[0];

			HashMap<String, String> map = new HashMap<String, String>();
			String method = "getBusByWord";
			// The request carries the city ID from the application and the current keyword.
			map.put("city", sysApplication.getCityID());
			map.put("wd", key);

			String result = null;
			String rtn = null;
			try {
				result = WebServiceUtil.webServiceRequestTemplate(activity,
						method, map, "关键字查询公交");

				// Any failure in the request or the parsing is caught below and leaves rtn null.
				JSONObject jsonObject = new JSONObject(result);

				if ("".equals(type)) {
					// Each search replaces the previous results instead of adding to them.
					lineList.clear();
					JSONArray JSONArray1 = jsonObject.getJSONArray("route");
					for (int i = 0; i < JSONArray1.length(); i++) {
						JSONObject jsonRouteObject = JSONArray1.getJSONObject(i);
						BusRouteBean busRouteBean = new BusRouteBean();
						busRouteBean.setID(jsonRouteObject.getString("ID"));
						busRouteBean.setCityID(jsonRouteObject
								.getString("CityID"));
						busRouteBean.setName(jsonRouteObject.getString("Name"));
						busRouteBean.setType(jsonRouteObject.getString("Type"));
						// Keeps the price up to and including its last ")", so "2元(空调)附加" becomes
						// "2元(空调)"; with no ")" lastIndexOf gives -1 and the price becomes empty.
						busRouteBean.setPrice(jsonRouteObject.getString("Price").substring(0, jsonRouteObject.getString("Price").lastIndexOf(")")+1));
						busRouteBean.setStart(jsonRouteObject.getString("Start"));
						busRouteBean.setEnd(jsonRouteObject.getString("End"));
						busRouteBean.setCompany(jsonRouteObject
								.getString("Company"));
						// Removes the departure-time label and the opening quote mark, leaving the
						// time text that setViewByWrapper later splits on "|".
						busRouteBean.setOperationTime(jsonRouteObject.getString(
								"OperationTime").replace("”发车时间", "").replace("“", ""));
						lineList.add(busRouteBean);
					}
					rtn = "0";
				} else {
					stationList.clear();
					JSONArray JSONArray1 = jsonObject.getJSONArray("station");
					for (int i = 0; i < JSONArray1.length(); i++) {
						JSONObject jsonRouteObject = JSONArray1.getJSONObject(i);
						BusStationsBean bean = new BusStationsBean();
						bean.setID(jsonRouteObject.getString("ID"));
						bean.setName(jsonRouteObject.getString("Name"));
						bean.setLATY(jsonRouteObject.getString("LATY"));
						bean.setLNGX(jsonRouteObject.getString("LNGX"));
						bean.setZCode(jsonRouteObject.getString("ZCode"));
						// Any earlier entry equal to this bean, as BusStationsBean defines
						// equality, is removed before the bean is appended at the end.
						stationList.remove(bean);
						stationList.add(bean);
					}

					rtn = "1";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return rtn;
		}

		@Override
		protected void onPostExecute(String result) {
			// If a location search hid line1, line2 is simply shown; otherwise line2 is revealed
			// with a half-turn rotation the first time it appears.
			dialog.dismiss();
			if (line1.getVisibility() == View.GONE) {
				line2.setVisibility(View.VISIBLE);
			} else if (line2.getVisibility() == View.GONE) {

				Animation anim = new RotateAnimation(180, 360);
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
				anim.setDuration(500);
				line2.setAnimation(anim);

				line2.setVisibility(View.VISIBLE);
			}

			// A null result from a failed request is not "0", so it falls to the station branch,
			// which shows the toast when stationList is empty.
			if ("0".equals(result)) {
				if (lineList.size() > 0) {
					adapter = new MyListAdapter(activity, 0);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(activity, "未查询到相关信息", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				if (stationList.size() > 0) {
					adapter = new MyListAdapter(activity, 1);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(activity, "未查询到相关信息", Toast.LENGTH_SHORT)
							.show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}
	}

	public class getRouteXY extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Routes are cleared before the request, so a failed request leaves an empty list and
			// shows the not-found toast.
			lineList.clear();
			HashMap<String, String> map = new HashMap<String, String>();
			String method = "getBusByXY";
			// Each coordinate is shifted by a fixed offset before sending: an lngX of 113.5 is
			// sent as about 113.5066, and a latY of 22.2 as about 22.2061.
			map.put("lngX", Double.parseDouble(lngX)+0.0066 + "");
			map.put("latY", Double.parseDouble(latY)+0.0061 + "");
			String result = null;
			try {
				result = WebServiceUtil
						.webServiceRequestTemplate(activity, method, map,
								"坐标查询公交");

				// This reply is a bare JSON array of routes, unlike the keyword reply, which wraps
				// them in a route field.
				JSONArray JSONArray1 = new JSONArray(result);
				for (int i = 0; i < JSONArray1.length(); i++) {
					JSONObject jsonRouteObject = JSONArray1.getJSONObject(i);
					BusRouteBean busRouteBean = new BusRouteBean();
					busRouteBean.setID(jsonRouteObject.getString("ID"));
					busRouteBean.setCityID(jsonRouteObject.getString("CityID"));
					busRouteBean.setName(jsonRouteObject.getString("Name"));
					busRouteBean.setType(jsonRouteObject.getString("Type"));
					busRouteBean.setPrice(jsonRouteObject.getString("Price").substring(0, jsonRouteObject.getString("Price").lastIndexOf(")")+1));
					busRouteBean.setStart(jsonRouteObject.getString("Start"));
					busRouteBean.setEnd(jsonRouteObject.getString("End"));
					busRouteBean.setCompany(jsonRouteObject.getString("Company"));
					busRouteBean.setOperationTime(jsonRouteObject.getString(
							"OperationTime").replace("”发车时间", "").replace("“", ""));
					lineList.add(busRouteBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Always returns null; onPostExecute decides by the size of lineList instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			Animation anim = new RotateAnimation(180, 360);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(500);
			line2.setAnimation(anim);

			line2.setVisibility(View.VISIBLE);

			// re marks that the route list now on screen came from a location search.
			if (lineList.size() > 0) {
				re=true;
				adapter = new MyListAdapter(activity, 0);
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(activity, "未查询到相关信息", Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}
	}
}
