/*
 * Shows the bus transfer plans from a route search as a list, with the start and end addresses
 * from the intent shown above it. The BusRouteResult is taken from the application object, and
 * SpeechListAdapter turns each BusPath into a row showing the bus line names, a transfer count and
 * the distance. Tapping a row opens LinePlanDetail with the row's position, its summary text as
 * the title, and both addresses.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;

public class BusLinePlanList extends M1Activity {
	private BusRouteResult routeResult;
	ListView listView;
	SpeechListAdapter adapter;
	TextView textStart,textEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line_plan_list);
		((TextView) findViewById(R.id.text_title)).setText("换乘方案");
		String startStr = getIntent().getStringExtra("startAddr");
		String endStr = getIntent().getStringExtra("endAddr");
		
		textStart=(TextView)findViewById(R.id.textStart);
		textEnd=(TextView)findViewById(R.id.textEnd);
		
		textStart.setText(startStr);
		textEnd.setText(endStr);
		// getRouteList is cast to BusRouteResult, so whatever the application holds must be of
		// that type; the adapter reads its paths directly.
		routeResult = (BusRouteResult) sysApplication.getRouteList();
		listView = (ListView) findViewById(R.id.listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Bundle bundle=new Bundle();
				bundle.putInt("position", arg2);
				// The detail title is the row's summary text, the transfer count and distance,
				// read through the view's Wrapper tag.
				bundle.putString("title", ((Wrapper)arg1.getTag()).content.getText().toString());
				bundle.putString("startStr",textStart.getText().toString());
				bundle.putString("endStr", textEnd.getText().toString());
				Utils.startActivity(context, bundle, LinePlanDetail.class);
			}
		});
		if (adapter == null) {
			adapter = new SpeechListAdapter(context);
		}
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
	}

	/**
	 * 换乘方案列表适配器。
	 */
	private class SpeechListAdapter extends BaseAdapter {
		private Context mContext;
		int currentIndex = 0;

		public SpeechListAdapter(Context context) {
			mContext = context;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}
		
		@Override
		public int getCount() {
			// One row per path in the result.
			return routeResult.getPaths().size();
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Rows are reused through convertView, and the Wrapper tag holds the three text views.
			BusPath busPath = routeResult.getPaths().get(position);
			Wrapper wrapper = null;
			if (convertView == null) {
				convertView =((Activity) mContext).getLayoutInflater().inflate(
						R.layout.line_plan_fragment_item, parent, false);
				wrapper = new Wrapper();
				wrapper.num = (TextView) convertView.findViewById(R.id.num);
				wrapper.content = (TextView) convertView
						.findViewById(R.id.content);
				wrapper.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(wrapper);
			} else {
				wrapper = (Wrapper) convertView.getTag();
			}
			// Joins the bus line names of the path's steps with "_" and skips steps without a bus
			// line, so a path riding lines A and B gets "A_B".
			String title = "";
			for (int i = 0; i < busPath.getSteps().size(); i++) {
				BusStep busStep = busPath.getSteps().get(i);
				if (busStep.getBusLine() != null) {
					if (title.equals("")) {
						title += busStep.getBusLine().getBusLineName();
					} else {
						title += "_" + busStep.getBusLine().getBusLineName();
					}
				}
			}
			wrapper.title.setText(title);
			wrapper.num.setText("方案" + (position + 1));
			String content = "";
			// Transfers are the name count minus one: "A_B_C" gives 3 names and 换乘2次. One name
			// counts as direct, and so does none, since "" splits into one empty part.
			if (title.split("_").length == 1) {
				content += "直达,";
			} else {
				content += "换乘" + (title.split("_").length - 1) + "次,";
			}
			// Distance is divided by 1000 to show kilometres, so 2500 shows as 2.5.
			content += "距离约" + (busPath.getDistance() / 1000.0f) + "公里.";
			wrapper.content.setText(content);
			return convertView;
		}
	}

	private class Wrapper {
		TextView num;
		TextView content;
		TextView title;
	}
}
