/*
 * Lets the user choose a start and an end point and request bus transfer plans between them. Each
 * text field carries both its text and a separately set LatLonPoint. The points come from the map
 * picker, the address list or the fields themselves, and picker results return through getPoint,
 * keyed by the request code used to start the picker. select checks both fields, shows the loading
 * layout and starts an asynchronous bus route search. onBusRouteSearched hides the loading layout,
 * stores a non-empty result in the application object and opens the plan list. The route search is
 * created in onCreateView, so select relies on the view already existing.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tordalix.ZHHX.Bus.remind.RemindActivity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LinePlanFragment extends Fragment implements
		RouteSearch.OnRouteSearchListener{
	View view;
	Activity activity;
	/**
	 * Each field holds typed text and a point set apart from it; a search needs both.
	 */
	StationAutoCompleteTextView startEdit,endEdit;
	SysApplication sysApplication;
	ImageView btnStartLoc,btnEndLoc,btnGohome,btnTixing,btnChange,btnSelect;
	RelativeLayout mainLayout;
	LinearLayout layoutLoading;
	List<Integer> intList = new ArrayList<Integer>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		sysApplication = (SysApplication)activity.getApplication();
		view = inflater.inflate(R.layout.line_plan_fragment, container, false);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		startEdit = (StationAutoCompleteTextView) view.findViewById(R.id.startTextView);
		endEdit = (StationAutoCompleteTextView) view.findViewById(R.id.endTextView);
		btnChange = (ImageView) view.findViewById(R.id.btn_change);
		btnChange.setOnClickListener(onClickListener);
		btnSelect = (ImageView) view.findViewById(R.id.btn_select);
		btnSelect.setOnClickListener(onClickListener);
		btnStartLoc = (ImageView) view.findViewById(R.id.btn_start_location);
		btnEndLoc = (ImageView) view.findViewById(R.id.btn_end_location);
		btnStartLoc.setOnClickListener(onClickListener);
		btnEndLoc.setOnClickListener(onClickListener);
		btnGohome = (ImageView) view.findViewById(R.id.btn_gohome);
		btnTixing = (ImageView) view.findViewById(R.id.btn_tixing);
		btnGohome.setOnClickListener(onClickListener);
		btnTixing.setOnClickListener(onClickListener);
		layoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startEdit.clearFocus();
				endEdit.clearFocus();
			}
		});
		// mainLayout reaches the fields only if setMainLayout was called before onCreateView.
		if (mainLayout != null) {
			startEdit.setFatherRelativeLayouyt(mainLayout);
			endEdit.setFatherRelativeLayouyt(mainLayout);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startEdit.removeTheShowView();
				endEdit.removeTheShowView();
			}
		});
		// The listener is this fragment, so search results arrive in onBusRouteSearched.
		routeSearch = new RouteSearch(activity);
		routeSearch.setRouteSearchListener(this);
		return view;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_change:
				// The watchers are detached around the swap and reattached after it, so the
				// setText and setPoint calls below run with them removed.
				startEdit.removeWathcer();
				endEdit.removeWathcer();
				LatLonPoint startPoint = startEdit.getPoint();
				LatLonPoint endPoint = endEdit.getPoint();
				// The start text is saved before the start field is overwritten; the points are
				// swapped the same way through the two locals.
				String startStr = startEdit.getText().toString().trim();
				startEdit.setText(endEdit.getText().toString().trim());
				endEdit.setText(startStr);
				startEdit.setPoint(endPoint);
				endEdit.setPoint(startPoint);
				startEdit.addWatcher();
				endEdit.addWatcher();
				break;
			case R.id.btn_start_location:
				// Request codes 1, 2 and 3 pick the branches of getPoint: 1 fills the start, 2
				// fills the end, and any other code is read as an address list result.
				Utils.startResultActivity(activity, null, LinePointMap.class,1);
				break;
			case R.id.btn_end_location:
				Utils.startResultActivity(activity, null, LinePointMap.class,2);
				break;
			case R.id.btn_select:
				try {
					WebCallBackUtil webCallBackUtil = new WebCallBackUtil(activity,"公交好行_换乘信息",sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The search runs even if building the WebCallBackUtil above throws, because that
				// exception is caught and printed.
				select();
				break;
			case R.id.btn_gohome:
				Utils.startResultActivity(activity, null, AddrList.class,3);
				break;
			case R.id.btn_tixing:
				Utils.startActivity(activity, RemindActivity.class);
				break;

			default:
				break;
			}
		}
	};
	private void select(){
		// Text is checked before points, so an empty field gets only the prompt; a filled field
		// with no point also gets startAsy called on it.
		if (startEdit.getText().toString().trim().equals("")) {
			ToastUtil.show(activity, "请选择起点");
			return;
		}else if (endEdit.getText().toString().trim().equals("")) {
			ToastUtil.show(activity, "请选择终点");
			return;
		}else if (startEdit.getPoint() == null) {
			ToastUtil.show(activity, "请选择起点");
			startEdit.startAsy();
			return;
		}else if (endEdit.getPoint() == null) {
			ToastUtil.show(activity, "请选择终点");
			endEdit.startAsy();
			return;
		}
		layoutLoading.setVisibility(View.VISIBLE);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startEdit.getPoint(), endEdit.getPoint());
		// Bus route query with mode 0, the given city string and night-bus flag 0.
		RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0,
				"珠海",0);
		routeSearch.calculateBusRouteAsyn(busRouteQuery);
	}
	public void getPoint(int requestCode,Intent data) {
		if (requestCode == 1) {
			startEdit.removeWathcer();
			startEdit.setText(data.getStringExtra("addr"));
			// A missing lat or lng extra gives 0.
			startEdit.setPoint(new LatLonPoint(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)));
			startEdit.addWatcher();
		}else if (requestCode == 2) {
			endEdit.removeWathcer();
			endEdit.setText(data.getStringExtra("addr"));
			endEdit.setPoint(new LatLonPoint(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)));
			endEdit.addWatcher();
		}else {
			// Any code other than 1 or 2 lands here. The end point comes from the serialized map,
			// whose lat and lng strings are parsed with Double.parseDouble, which throws on a null
			// or non-numeric value. The start becomes the GPS position held by the application
			// object.
			startEdit.removeWathcer();
		    endEdit.removeWathcer();
			Bundle bundle = data.getExtras();
			HashMap<String, String> map =(HashMap<String, String>) bundle.getSerializable("map");
			endEdit.setText(map.get("addr"));
			endEdit.setPoint(new LatLonPoint(Double.parseDouble(map.get("lat")), Double.parseDouble(map.get("lng"))));
			startEdit.setText("我的位置");
			startEdit.setPoint(new LatLonPoint(sysApplication.getGpsBean().getLat(), sysApplication.getGpsBean().getLng()));
			startEdit.addWatcher();
			endEdit.addWatcher();
			// Both points are now set, so select passes its point checks and searches at once,
			// provided both texts are non-empty.
			select();
		}
	}
    public void setMainLayout(RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
	}
	/**
	 * 路径规划
	 */
	private RouteSearch routeSearch;
	private BusRouteResult routeResult;
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// The loading layout is hidden first, whatever the outcome.
		layoutLoading.setVisibility(View.GONE);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// rCode CODE_AMAP_SUCCESS with no paths is treated the same as a failure: a toast and no navigation.
			if (result.getPaths().size() == 0) {
				Toast.makeText(activity, R.string.log_no_line, Toast.LENGTH_SHORT).show();
				return;
			}else {
				// The result is shared through the application object; LinePlanDetail reads it
				// back by plan index.
				sysApplication.setRouteList(result);
				Bundle bundle = new Bundle();
				bundle.putString("startAddr", startEdit.getText().toString());
				bundle.putString("endAddr", endEdit.getText().toString());
				// The plan list receives the two field texts as "startAddr" and "endAddr".
				Utils.startActivity(activity, bundle, BusLinePlanList.class);
			}
		} else {
			Toast.makeText(activity, R.string.log_no_line, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {}
}
