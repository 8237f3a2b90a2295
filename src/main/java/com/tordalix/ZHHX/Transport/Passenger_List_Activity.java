/*
 * Parses the XML timetable passed in the launching intent into one string map per coach trip, then
 * shows those trips in a list under a destination header and a trip count. Parsing fills dataList
 * once; initUI, the adapter and the click handler all read that list by position. A tap first runs
 * isCanBuyTickets, which allows only departures at least 120 minutes after the tap. It then copies
 * the chosen row's fields into the shared map and opens Passenger_Order_Activity with it;
 * otherwise it shows a toast.
 */
package com.tordalix.ZHHX.Transport;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Passenger_List_Activity extends M1Activity {
	private TextView tv_end;
	private TextView text_end;
	private TextView trans_count;
	private ListView listView;
	MyListAdapter adapter;

	/**
	 * Raw XML from the "data" extra; if the extra is absent it stays empty, parsing fails and the
	 * list shows no rows.
	 */
	String result = "";
	String inputEndStation = "";//用户输入的目的地

	/**
	 * A single map reused by every allowed tap: each tap overwrites the same keys before the map
	 * is put into the bundle.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Holds one map per parsed row element, in document order, so a list position is also an index
	 * here.
	 */
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_list);
		// getExtras() returns null when the intent has no extras; the NullPointerException is
		// caught and both fields keep their defaults.
		try {
			result = getIntent().getExtras().getString("data");
			inputEndStation = getIntent().getExtras().getString("inputStation");//接收用户输入的目的地
		} catch (Exception e) {
		}
		initdata();
	}

	@SuppressWarnings("unchecked")
	private void initdata() {
		try {
			// Expects a root element holding a "data" child with "row" children. If parsing fails,
			// root is null, root.element throws, and the catch keeps whatever rows were already
			// added.
			Element root = getRootElement(result);
			Element information = root.element("data");
			Iterator<Element> it = information.elementIterator("row");
			while (it.hasNext()) {
				Element elementRow = it.next();
				// dom4j's attributeValue returns null for an absent attribute, so a missing field
				// is stored as null.
				HashMap<String, String> tempmap = new HashMap<String, String>();
				tempmap.put("ID", elementRow.attributeValue("站务系统班次号"));
				tempmap.put("classID", elementRow.attributeValue("班次ID"));
				tempmap.put("classDate", elementRow.attributeValue("班次日期"));
				tempmap.put("startStationName", elementRow.attributeValue("始发站名称"));
				tempmap.put("startStationCode", elementRow.attributeValue("始发站代码"));
				tempmap.put("takeStationName", elementRow.attributeValue("乘车站名称"));
				tempmap.put("takeStationCode", elementRow.attributeValue("乘车站代码"));
				tempmap.put("startTime", elementRow.attributeValue("发班时间"));
				tempmap.put("classType", elementRow.attributeValue("班次种类"));
				tempmap.put("end", elementRow.attributeValue("终到地"));
				tempmap.put("endStationName", elementRow.attributeValue("终到站名称"));
				tempmap.put("endStationNode", elementRow.attributeValue("终到站"));
				tempmap.put("offStationNode", elementRow.attributeValue("到站编码"));
				tempmap.put("offStationName", elementRow.attributeValue("到站名称"));
				tempmap.put("midStation", elementRow.attributeValue("途经站点"));
				tempmap.put("carType", elementRow.attributeValue("车辆类型"));
				tempmap.put("carRank", elementRow.attributeValue("车辆等级"));
				tempmap.put("carNum", elementRow.attributeValue("车牌号码"));
				tempmap.put("distance", elementRow.attributeValue("里程"));
				tempmap.put("seatCount", elementRow.attributeValue("座位数"));
				tempmap.put("restCount", elementRow.attributeValue("剩余票总数"));
				tempmap.put("price", elementRow.attributeValue("全票价"));
				dataList.add(tempmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called outside the try, so the screen is built even when parsing failed, with a count of
		// 0.
		initUI();
	}

	private void initUI() {
		tv_end = (TextView) findViewById(R.id.tv_end);//终到地
		text_end = (TextView) findViewById(R.id.text_end);//终点的简称
		// The destination texts are filled only when at least one row was parsed.
		if (dataList.size() > 0) {
			// The header shows only the first row's terminal value.
			tv_end.setText(dataList.get(0).get("end"));
			// Needs a terminal value of at least two characters, or substring throws.
			text_end.setText(dataList.get(0).get("end").toString().substring(0, 2));
		}

		trans_count = (TextView) findViewById(R.id.trans_count);
		trans_count.setText(dataList.size() + "");
		listView = (ListView) findViewById(R.id.transportList);
		adapter = new MyListAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isCanBuyTickets(position)) {
					Bundle bundle = new Bundle();
					map.put("ID", dataList.get(position).get("ID"));
					map.put("start", dataList.get(position).get("startStationName"));
					map.put("code", dataList.get(position).get("startStationCode"));
					map.put("takeName", dataList.get(position).get("takeStationName"));
					map.put("offStationName", dataList.get(position).get("offStationName"));
					map.put("offStationCode", dataList.get(position).get("offStationNode"));
					map.put("takeCode", dataList.get(position).get("takeStationCode"));
					map.put("end", dataList.get(position).get("endStationName"));
					map.put("terminal", dataList.get(position).get("end"));
					map.put("endCode", dataList.get(position).get("endStationNode"));
					map.put("carType", dataList.get(position).get("carType"));
					map.put("carRank", dataList.get(position).get("carRank"));
					map.put("carNum", dataList.get(position).get("carNum"));
					map.put("price", dataList.get(position).get("price"));
					map.put("restTickets", dataList.get(position).get("restCount"));
					// Date and start time are joined with no separator, for example date digits
					// followed by "0830".
					map.put("time", dataList.get(position).get("classDate") + dataList.get(position).get("startTime"));
					map.put("midStation", dataList.get(position).get("midStation"));
					map.put("inputEndStation", inputEndStation);//用户手动 输入的目的地
					bundle.putSerializable("map", map);
					Utils.startActivity(context, bundle, Passenger_Order_Activity.class);
				} else {
					ToastUtil.show(context, "只能购买当前时间120分钟后的汽车票，请您重新选择！");
				}
			}
		});
	}

	/**
	 * Reset on each check, so "now" is the moment of the tap.
	 */
	Calendar cal;

	/**
	 * 判断选中的班次是否能购票：只有发班时间在当前时间两个小时（含）之后的班次才能购买
	 */
	private boolean isCanBuyTickets(int position) {
		cal = Calendar.getInstance();
		boolean isCan = false;
		// 获取当前时间
		String nowDate = cal.get(Calendar.YEAR) + "-" + Utils.pad(cal.get(Calendar.MONTH) + 1) + "-" + Utils.pad(cal.get(Calendar.DAY_OF_MONTH)) + Utils.pad(cal.get(Calendar.HOUR_OF_DAY)) + "-" + Utils.pad(cal.get(Calendar.MINUTE));
		// 获取班次的时间
		String date = dataList.get(position).get("classDate");
		// Both strings passed to parse must follow exactly this 12-digit
		// year-month-day-hour-minute layout.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm"); // 24小时
		// nowDate has dashes between some fields and none between day and hour; removing them
		// leaves the digits in the order the pattern expects.
		String nowTime = nowDate.replace("-", "");// 当前时间
		// 谨记sdf格式字符串严格按照 yyyyMMddHHmm
		String ticketTime = date.substring(0, 4) + date.substring(4, 6)
				+ date.substring(6, 8) + dataList.get(position).get("startTime").substring(0, 2) + dataList.get(position).get("startTime").substring(2, 4);// 班次的时间
		// ticketTime is built outside the try, so classDate must have at least 8 characters and
		// startTime at least 4, or substring throws.
		Log.e("time", "nowTime = " + nowTime + " , ticketTime = " + ticketTime);
		// The millisecond difference divided by 60000 truncates to whole minutes. For a 14:30
		// departure on the same day, a tap at 12:30 gives 120 and is allowed, while 12:31 gives
		// 119 and is refused. A parse error leaves isCan false.
		try {
			// misTime为班次时间与当前时间相差的分钟数
			long misTime = (sdf.parse(ticketTime).getTime() - sdf.parse(nowTime).getTime()) / 60000;
			Log.e("misTime", "misTime = " + misTime);
			isCan = misTime >= (2 * 60) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCan;
	}

	/**
	 * Catches every parse error itself and returns null, so callers must handle a null root rather
	 * than an exception.
	 */
	public static Element getRootElement(String str) throws Exception {
		Element rootElement = null;
		try {
			Document doc = DocumentHelper.parseText(str);
			rootElement = doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootElement;
	}

	/**
	 * Draws one row per dataList entry; the row count comes straight from dataList.size().
	 */
	public class MyListAdapter extends BaseAdapter {
		int currentIndex = -1;

		@Override
		public int getCount() {
			return dataList.size();
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyWrapper wrapper;
			// A recycled row keeps its MyWrapper in the view tag, so only new rows are inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.passenger_list_item, parent, false);
				wrapper = new MyWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (MyWrapper) convertView.getTag();
			}
			if (dataList.size() > 0) {
				wrapper.getTextStart().setText(dataList.get(position).get("startStationName"));// 起点
				wrapper.getTextEnd().setText(dataList.get(position).get("offStationName"));// 终点
				String date = "";
				String time = "";
				// Reformats classDate "yyyyMMdd" as "yyyy-MM-dd" and startTime "0830" as "08:30".
				// The two are shown on separate lines.
				date = dataList.get(position).get("classDate").substring(0, 4) + "-";
				date += dataList.get(position).get("classDate").substring(4, 6) + "-";
				date += dataList.get(position).get("classDate").substring(6, 8);
				time = dataList.get(position).get("startTime").substring(0, 2) + ":";
				time += dataList.get(position).get("startTime").substring(2, 4);
				wrapper.getTextTime().setText(date + "\n" + time);
				wrapper.getTextPrice().setText(dataList.get(position).get("price"));
			}
			return convertView;
		}
	}

	/**
	 * Wraps one inflated row view. Its tv_end is its own field and is separate from the activity's
	 * tv_end.
	 */
	public class MyWrapper {

		View view = null;
		TextView tv_start = null;
		TextView tv_end = null;
		TextView tv_Price = null;
		TextView tv_time = null;

		public MyWrapper(View view) {
			this.view = view;
		}

		/**
		 * Each getter calls findViewById on every call and overwrites the stored field, so nothing
		 * is cached between calls.
		 */
		public TextView getTextStart() {
			tv_start = (TextView) view.findViewById(R.id.text_start);// 起点的简称
			return tv_start;
		}

		public TextView getTextEnd() {
			tv_end = (TextView) view.findViewById(R.id.text_end);// 终点的简称
			return tv_end;
		}

		public TextView getTextPrice() {
			tv_Price = (TextView) view.findViewById(R.id.text_price);
			return tv_Price;
		}

		public TextView getTextTime() {
			tv_time = (TextView) view.findViewById(R.id.text_time);
			return tv_time;
		}
	}
}
