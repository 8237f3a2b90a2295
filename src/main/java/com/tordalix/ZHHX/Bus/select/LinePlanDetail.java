/*
 * Builds a detail screen for one bus transit plan taken from the route result held by the
 * application object. onCreate reads the title, start and end labels and the plan index from the
 * launching intent, then initUi inflates a card with a start row, one row per step of that plan
 * and an end row, fills each row from the plan's steps and adds the card to the body layout. The
 * reverse-geocode callback finds the card's rows through the tag on convertView, so it depends on
 * initUi having run first.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.tordalix.ZHHX.Bus.line.BusLinePlanDetail1;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;

import java.util.ArrayList;
import java.util.List;

public class LinePlanDetail extends M1Activity implements GeocodeSearch.OnGeocodeSearchListener{
	LinearLayout bodyLayout;
	View convertView;
	/**
	 * Index of the plan in the route result's path list, from the "position" extra with default 0;
	 * toFavorite passes it on unchanged.
	 */
	private int choise = 0;
	/**
	 * Format patterns from a string array resource: index 0 formats a bus step and index 1 a
	 * walking step.
	 */
	private String[] TransitFormatStrings = null;
	private GeocodeSearch geocoderSearch;
	String busTitle = "";
	String startStr = "";
	String endStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_plan_detail);	
		((TextView) findViewById(R.id.text_title)).setText("路线规划");
		((ImageView) findViewById(R.id.btn_title_favorite)).setImageResource(R.drawable.bus_icon_map);
		busTitle = getIntent().getStringExtra("title");
		startStr = getIntent().getStringExtra("startStr");
		endStr = getIntent().getStringExtra("endStr");
		choise = getIntent().getIntExtra("position", 0);
		// Loaded before initUi because the step rows are formatted with these patterns.
		TransitFormatStrings = getResources().getStringArray(R.array.TransitFormatHtmls);
		initUi();
	}
	private void initUi(){
		bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		// The route result is read back from the application object as a BusRouteResult; choise
		// must be a valid index into its paths, or get throws IndexOutOfBoundsException.
		BusPath item = ((BusRouteResult)sysApplication.getRouteList()).getPaths().get(choise);
		// 这条路线图标和乘车等信息
		geocoderSearch = new GeocodeSearch(this);
		MainWrapper wrapper;
		DetailWrapper detaiWrapper;
		// Collects the plan's bus line names and replaces the card header at the end.
		String title = "";
		// convertView starts null, so the first call inflates and wires the card; a later call on
		// the same activity would reuse the wrappers kept in its tag.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.bus_line_plan_detail_item, null, false);
			wrapper = new MainWrapper();
			wrapper.mTitle = (TextView) convertView.findViewById(R.id.txtTitle1);
			wrapper.img_title1 = (ImageView) convertView.findViewById(R.id.img_title1);
			wrapper.txtDetail = (LinearLayout) convertView.findViewById(R.id.txtDetail);
			wrapper.detailList = new ArrayList<DetailWrapper>();
			wrapper.mTitle.setText(busTitle);
			View contenView = ((Activity) context).getLayoutInflater().inflate(R.layout.line_plan_detail_item, wrapper.txtDetail, false);
			detaiWrapper = new DetailWrapper();
			detaiWrapper.bus_icon_img = (ImageView) contenView.findViewById(R.id.bus_icon_img);
			detaiWrapper.bus_icon_text = (TextView) contenView.findViewById(R.id.bus_icon_text);
			detaiWrapper.linear_line = (LinearLayout) contenView.findViewById(R.id.linear_line);
			wrapper.detailList.add(detaiWrapper);
			wrapper.txtDetail.addView(contenView);
			// One row per step sits between the fixed start and end rows: a plan with 2 steps
			// gives 4 rows, with index 0 for the start, 1 and 2 for steps 0 and 1, and 3 for the
			// end.
			for (int j = 0; j < item.getSteps().size(); j++) {
				View contenView1 = ((Activity) context).getLayoutInflater().inflate(R.layout.line_plan_detail_item, wrapper.txtDetail, false);
				detaiWrapper = new DetailWrapper();
				detaiWrapper.bus_icon_img = (ImageView) contenView1.findViewById(R.id.bus_icon_img);
				detaiWrapper.bus_icon_text = (TextView) contenView1.findViewById(R.id.bus_icon_text);
				detaiWrapper.linear_line = (LinearLayout) contenView1.findViewById(R.id.linear_line);
				wrapper.detailList.add(detaiWrapper);
				wrapper.txtDetail.addView(contenView1);
			}
			View contenView2 = ((Activity) context).getLayoutInflater().inflate(R.layout.line_plan_detail_item, wrapper.txtDetail, false);
			detaiWrapper = new DetailWrapper();
			detaiWrapper.bus_icon_img = (ImageView) contenView2.findViewById(R.id.bus_icon_img);
			detaiWrapper.bus_icon_text = (TextView) contenView2.findViewById(R.id.bus_icon_text);
			detaiWrapper.linear_line = (LinearLayout) contenView2.findViewById(R.id.linear_line);
			wrapper.detailList.add(detaiWrapper);
			wrapper.txtDetail.addView(contenView2);
			// The wrapper is kept as the tag so the row views can be reached again without
			// findViewById, including from onRegeocodeSearched.
			convertView.setTag(wrapper);
		}else {
			wrapper = (MainWrapper) convertView.getTag();
		}
		for (int i = 0; i < wrapper.detailList.size(); i++) {
			detaiWrapper = wrapper.detailList.get(i);
			if (i == 0) {
				detaiWrapper.bus_icon_img.setImageResource(R.drawable.bus_icon_1);
				detaiWrapper.bus_icon_text.setText(startStr);
			}else if (i == wrapper.detailList.size()-1) {
				detaiWrapper.bus_icon_img.setImageResource(R.drawable.bus_icon_3);
				detaiWrapper.linear_line.setVisibility(View.GONE);
				detaiWrapper.bus_icon_text.setText(endStr);
			}else {
				// Rows are offset by one from steps because row 0 is the start, so row i shows
				// step i-1.
				BusStep busStep = item.getSteps().get(i-1);
				// A step with neither a bus line nor a walk leaves its row as inflated.
				if(busStep.getBusLine() != null){
					RouteBusLineItem busline =busStep.getBusLine();
					// Line names are joined with "-": lines "A" then "B" give "A-B". Walking steps
					// add nothing.
					if (title.equals("")) {
						title += busline.getBusLineName();
					}else {
						title += "-" +busline.getBusLineName();
					}
					detaiWrapper.bus_icon_img.setImageResource(R.drawable.bus_icon_2);
					// Pattern 0 receives the line name, the number of stations passed and the
					// arrival station name.
					detaiWrapper.bus_icon_text.setText(Html.fromHtml(String.format(TransitFormatStrings[0],
							busline.getBusLineName(),
							busline.getPassStationNum(), busline.getArrivalBusStation().getBusStationName())));
				}else if (busStep.getWalk() != null) {
					RouteBusWalkItem item2 = busStep.getWalk();
					// When the walk is the last step, the check below fails: with 2 steps, row 2
					// shows step 1, and i = 2 is not less than 2, so the default name stays.
					String lastBusStationName = "终点";
					// If the next step has a bus line, the name is the departure stop of that
					// step's bus line. Otherwise the walk keeps "终点".
					if (i < item.getSteps().size() && item.getSteps().get(i).getBusLine() != null) {
						lastBusStationName = item.getSteps().get(i).getBusLine().getDepartureBusStation().getBusStationName();
					}
					detaiWrapper.bus_icon_img.setImageResource(R.drawable.bus_icon_4);
					// Pattern 1 receives the walking distance and the stop name chosen above.
					detaiWrapper.bus_icon_text.setText(Html.fromHtml(String.format(TransitFormatStrings[1],
							item2.getDistance(), lastBusStationName)));
				}
			}
		}
		// Replaces the busTitle text set at inflation; a plan with no bus steps leaves the header
		// empty.
		wrapper.mTitle.setText(title);
		wrapper.img_title1.setVisibility(View.GONE);
		wrapper.txtDetail.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Layout margins are in pixels, so this 15 gap is not scaled by screen density.
		lp.topMargin = 15;
		convertView.setLayoutParams(lp);
		bodyLayout.addView(convertView);
	}
	
	private class DetailWrapper {
		TextView bus_icon_text;
		ImageView bus_icon_img;
		LinearLayout linear_line;
	}
	private class MainWrapper {
		TextView mTitle;
		ImageView img_title1;
		LinearLayout txtDetail;
		List<DetailWrapper> detailList;
	}
	/**
	 * Opens BusLinePlanDetail1 with the same plan index under "position", so that screen works on
	 * the same entry of the route result.
	 */
	public void toFavorite(View view){
		Bundle bundle = new Bundle();
		bundle.putInt("position", choise);
		Utils.startActivity(context, bundle, BusLinePlanDetail1.class);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode CODE_AMAP_SUCCESS counts as success. A row is updated only when its text view's tag equals
		// the query of this result.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			MainWrapper wrapper = (MainWrapper) convertView.getTag();
			List<DetailWrapper> detailList = wrapper.detailList;
			for (DetailWrapper detailWrapper : detailList) {
				// The formatted address is the same for every row; only rows whose tag equals the
				// query receive it.
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				if (result.getRegeocodeQuery().equals(detailWrapper.bus_icon_text.getTag())) {
					detailWrapper.bus_icon_text.setText(addressName);
				}
			}
		}
	}
}
