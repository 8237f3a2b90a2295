/*
 * Lets a passenger choose a departure station, destination, date, time and seat type, then queries
 * bus schedules from a web service and opens a result list. The start station and destination come
 * back from two picker activities through onActivityResult, using request codes 1 and 2. Date and
 * seat type are picked from popup lists that are added to and removed from mainLayout. The time
 * field shows a live clock until the time picker sets a value. On search, menuClick gathers the
 * choices into datamap, MyAsync sends them in the background, and onPostExecute either reports a
 * problem or passes the raw XML reply to Passenger_List_Activity.
 */
package com.tordalix.ZHHX.Transport;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.AutoCompleteAdapter;
import com.tordalix.ZHHX.db.TicketsSaleDaysTB;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * context, sysApplication and MAX_HEIGHT are not declared in this class and come from M1Activity.
 */
public class Passenger_Menu1_1Activity extends M1Activity {
	String title = "客运好行";

	// 始发站code
	String StartStation = "";
	// 发车日期
	String date = "";
	// 发车时间
	String time = "";
	ListView stationListView;
	RelativeLayout mainLayout;
	private LinearLayout startLayout;
	private ProgressDialog progDialog = null;
	View stationView;
	Calendar cal;
	HashMap<String, String> stationMap;
	ArrayList<HashMap<String, String>> stationList;
	View classView;
	ListView classListView;
	HashMap<String, String> classMap; // 座位类型Map
	ArrayList<HashMap<String, String>> classList; // 座位类型List
	HashMap<String, String> timeMap;
	ArrayList<HashMap<String, String>> timeList;
	View timeView;
	ListView timeListView;
	ArrayList<HashMap<String, String>> stations;
	/**
	 * -1 means the value has not been read yet. initUI replaces it with the stored count, or with
	 * 5.
	 */
	int saleDays = -1;
	/**
	 * Holds the schedule query parameters. The same map is refilled and resent on every search, so
	 * each key is overwritten rather than cleared.
	 */
	HashMap<String, String> datamap = new HashMap<String, String>();
	List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Starts empty, so startMap.get("code") returns null until the start picker hands back a map
	 * in onActivityResult.
	 */
	HashMap<String, String> startMap = new HashMap<String, String>();
	private TextView textStart;
	private TextView textStartDate;
	private TextView textStartWeek;
	private TextView textStartTime;
	private TextView textFlightClass;

	/**
	 * Both the date popup and the seat-type popup use this object. Margins, width and any height
	 * set for one popup stay in place when the other is shown.
	 */
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
	RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	long timer;// 日期相差毫秒数
	long dayOffset;// 日期相差天数
	String selectDate = "";// 所选日期
	private EditText edit_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_menu1_1);
		MAX_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
		initUI();
	}
	
	@Override
	protected void onResume() {
		Log.e("onResume", "onResume");
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.e("onRestart", "onRestart");
		super.onRestart();
	}

	private void initUI() {
		TextView textTitle = (TextView) this.findViewById(R.id.text_title);
		textTitle.setText(title);
		mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);

		edit_end = (EditText) findViewById(R.id.edit_end);
		// The destination picker needs the chosen start station's code, so it stays blocked until
		// textStart shows a name. Its result comes back with request code 2.
		edit_end.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (textStart.getText().toString().equals("")) {
							ToastUtil.show(context, "请先选择起点站");
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("code", startMap.get("code"));

							Utils.startResultActivity(context, bundle,
									Passenger_End_activity.class, 2);
						}
					}
				});

		textStartTime = (TextView) this.findViewById(R.id.text_start_time);
		// Starts the clock right away. DynRunnable keeps reposting itself on textStartTime until
		// onTimeSet removes it.
		textStartTime.post(dynRunnable);

		textStart = (TextView) this.findViewById(R.id.text_start);
		textStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// WebCallBackUtil is built with a label and the member number before the picker
				// opens. Any exception is only printed, so the start picker still launches with
				// request code 1.
				try {
					new WebCallBackUtil(context,"客运票务_客运站信息",sysApplication.getUserBean().getMEMBER_NO());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Utils.startResultActivity(context, null,
						Passenger_Start_Activity.class, 1);
			}
		});

		textStartDate = (TextView) this.findViewById(R.id.text_start_date);
		textStartWeek = (TextView) this.findViewById(R.id.text_start_week);

		cal = Calendar.getInstance();

		cal.get(Calendar.HOUR_OF_DAY);
		// Calendar months are zero-based, hence the +1. Utils.pad gives two digits, so date
		// matches sdf's yyyy-MM-dd, which initTimeView and menuClick later parse.
		date = cal.get(Calendar.YEAR) + "-" + Utils.pad(cal.get(Calendar.MONTH) + 1) + "-" + Utils.pad(cal.get(Calendar.DAY_OF_MONTH));

		String week = "周日";
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps it onto cases 0
		// to 6.
		switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
		case 0:
			week = "周日";
			break;
		case 1:
			week = "周一";
			break;
		case 2:
			week = "周二";
			break;
		case 3:
			week = "周三";
			break;
		case 4:
			week = "周四";
			break;
		case 5:
			week = "周五";
			break;
		case 6:
			week = "周六";
			break;
		default:
			break;
		}
		textStartDate.setText(date);
		textStartWeek.setText(week);

		// 查询票务天数
		TicketsSaleDaysTB ticketsSaleDaysTB = new TicketsSaleDaysTB(context);
		// If reading or parsing the stored count fails, 5 is used, and the same goes for the -1
		// sentinel. This way saleDays holds a count before initTimeView loops over it.
		try {
			saleDays = Integer.parseInt(ticketsSaleDaysTB
					.getSaleDays());
		} catch (Exception e) {
			saleDays = 5;
		}
		ticketsSaleDaysTB.close();
		if (saleDays == -1)
			saleDays = 5;

		Log.e("saleDays", saleDays + "");

		startLayout = (LinearLayout) this.findViewById(R.id.layout_start);
		startLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the date row toggles the popup. For the position, the window y
				// coordinate has the status bar height subtracted to give a layout position, then
				// textFlightClass's height is added to push it down.
				if (timeView.isShown()) {
					mainLayout.removeView(timeView);
				} else {
					int[] location = new int[2];
					startLayout.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
					layoutParams.topMargin = location[1]
							- Utils.StatusBarHeight //状态栏高度
							+ textFlightClass.getHeight();
					layoutParams.leftMargin = location[0];
					layoutParams.width = startLayout.getWidth();
					// With seven or more dates the popup gets a fixed height of a third of the
					// screen plus 100. With fewer, the height keeps whatever layoutParams already
					// holds.
					if (saleDays >= 7)
						layoutParams.height = MAX_HEIGHT/3 + 100;
					mainLayout.addView(timeView, layoutParams);
					timeView.setFocusable(true);

					// Setting this listener replaces any earlier one on mainLayout, so a tap
					// outside closes only the popup opened most recently.
					mainLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (timeView.isShown())
								mainLayout.removeView(timeView);
						}
					});

				}
			}
		});

		// This must run after date and textStartDate are set, because it parses date and writes
		// the first entry into the date fields. textFlightClass is assigned below, and the date
		// listener only reads it on a tap, after initUI has finished.
		initTimeView();

		textFlightClass = (TextView) this.findViewById(R.id.textFlightClass);
		textFlightClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (classView.isShown()) {
					mainLayout.removeView(classView);
				} else {
					int[] location = new int[2];
					textFlightClass.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
					layoutParams.topMargin = location[1] - Utils.StatusBarHeight
							+ textFlightClass.getHeight();
					layoutParams.leftMargin = location[0];
					layoutParams.width = textFlightClass.getWidth();
					mainLayout.addView(classView, layoutParams);
					classView.setFocusable(true);
					// 点击页面其他位置时关闭弹出框
					mainLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (classView.isShown())
								mainLayout.removeView(classView);
						}
					});
				}
			}
		});
		// Runs after textFlightClass is found, because it writes the default seat type into that
		// view.
		initClassView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("code", "requestCode" + requestCode + " , resultCode" + resultCode);

		if (data != null) {
			if (requestCode == 1) {
				startMap = (HashMap<String, String>) data
						.getSerializableExtra("startMap");
				textStart.setText(startMap.get("name"));
			}
			if (requestCode == 2)
				edit_end.setText(data.getStringExtra("endStation"));
		}
	}

	/**
	 * Returns the time 30 minutes later as HH:mm. Example: 14:45 gives m+30 = 75 ≥ 60, so the
	 * result is 15:15; 09:10 gives 09:40. Hour 23 is returned unchanged, so 23:50 stays 23:50
	 * instead of rolling past midnight.
	 */
	private String initTime(int h, int m) {
		String time;
		Log.e("time", h + "," + m);
		if (h == 23) {
			time = h + ":" + Utils.pad(m);
		} else if (m + 30 >= 60) {
			time = Utils.pad(h + 1) + ":" + Utils.pad(m - 30);
		} else {
			time = Utils.pad(h) + ":" + Utils.pad(m + 30);
		}

		return time;

	}

	/**
	 * 初始化发车时间
	 */
	private void initTimeView() {

		timeView = View.inflate(context, R.layout.popview, null);

		timeListView = (ListView) timeView.findViewById(R.id.pop_listview);

		timeListView.setItemsCanFocus(true);

		// 监听点击item(ListView)
		timeListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, int position, long id) {
						timeMap = timeList.get(position);
						textStartDate.setText(timeMap.get("date"));
						textStartWeek.setText(timeMap.get("week"));

						if (timeView.isShown())
							mainLayout.removeView(timeView);

					}
				});
		timeList = new ArrayList<HashMap<String, String>>();

		long beginTime = 0;

		try {
			// Starts one day before today because the loop adds a day before building each entry,
			// so the first entry is today. With saleDays = 5, the list holds today and the four
			// days after it.
			beginTime = sdf.parse(date).getTime() - 24L * 1000 * 60 * 60;
		} catch (ParseException e1) {

			e1.printStackTrace();
		}

		for (int i = 0; i < saleDays; i++) {

			Date newDate = null;

			beginTime += 24L * 1000 * 60 * 60; // 一天为86400000毫秒
			try {
				newDate = new Date(beginTime); // 创建一个date
			} catch (Exception e) {
				e.printStackTrace();
			}

			HashMap<String, String> tempMap;

			// java.sql.Date.toString gives yyyy-mm-dd, so the fixed substrings pull out year,
			// month and day. The month is made zero-based for Calendar.set, which then yields the
			// weekday.
			int year = Integer.parseInt(newDate.toString().substring(0, 4));// 起始日期的年
			int monthOfYear = Integer
					.parseInt(newDate.toString().substring(5, 7)) - 1;// 起始日期的月
			int dayOfMonth = Integer
					.parseInt(newDate.toString().substring(8, 10));// 起始日期的日
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			String week = "周日";
			switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
			case 0:
				week = "周日";
				break;
			case 1:
				week = "周一";
				break;
			case 2:
				week = "周二";
				break;
			case 3:
				week = "周三";
				break;
			case 4:
				week = "周四";
				break;
			case 5:
				week = "周五";
				break;
			case 6:
				week = "周六";
				break;
			default:
				break;
			}

			tempMap = new HashMap<String, String>();
			tempMap.put("date", newDate.toString());
			tempMap.put("week", week);
			timeList.add(tempMap);
		}

		// Today, the first entry, is preselected and kept in timeMap.
		textStartDate.setText(timeList.get(0).get("date"));
		textStartWeek.setText(timeList.get(0).get("week"));
		timeMap = timeList.get(0);

		PassengerAdapter mAdapter = new PassengerAdapter(context, timeList);
		timeListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化客运站
	 */
	private void initStationView() {

		// Fills a station popup from Passenger_GetStation_Action.getAreaList() and preselects its
		// first entry. Picking an entry shows its name and stores its code in textStart's tag.
		// When the entry's type is "1", a notice says discounted tickets at campus points need a
		// student or teacher ID.
		stationView = View.inflate(context, R.layout.popview, null);

		stationListView = (ListView) stationView.findViewById(R.id.pop_listview);

		stationListView.setItemsCanFocus(true);

		stationListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, int position, long id) {
						stationMap = stationList.get(position);
						if (stationMap.get("type").equals("1"))
							ToastUtil.show(context,"您已选择校区乘车点，校区点的优惠票需要您上车前出示学生证、教师证等有效证件！");
						textStart.setText(stationMap.get("name"));
						textStart.setTag(stationMap.get("code"));

						if (stationView.isShown())
							mainLayout.removeView(stationView);

					}
				});
		stationList = new ArrayList<HashMap<String, String>>();

		stationList = (ArrayList<HashMap<String, String>>) Passenger_GetStation_Action.getAreaList();

		// get(0) requires the station list to contain at least one entry.
		textStart.setText(stationList.get(0).get("name"));
		stationMap = stationList.get(0);

		AutoCompleteAdapter mAdapter = new AutoCompleteAdapter(context,
				stationList);
		stationListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化座位类型
	 */
	private void initClassView() {

		classView = View.inflate(context, R.layout.popview, null);

		classListView = (ListView) classView.findViewById(R.id.pop_listview);

		classListView.setItemsCanFocus(true);

		// 监听点击item
		classListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, int position, long id) {
						classMap = classList.get(position);
						textFlightClass.setText(classMap.get("name"));

						if (classView.isShown())
							mainLayout.removeView(classView);

					}
				});
		// Two fixed seat types. The search sends the displayed name from textFlightClass, not the
		// "value" field.
		classList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "座位");
		map1.put("value", "Z");

		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "卧铺");
		map2.put("value", "W");
		classList.add(map1);
		classList.add(map2);

		textFlightClass.setText(classList.get(0).get("name"));
		classMap = classList.get(0);

		AutoCompleteAdapter mAdapter = new AutoCompleteAdapter(context,
				classList);
		classListView.setAdapter(mAdapter);
	}

	public void toTicketImfor(View v) {
		Utils.startActivity(context, Passenger_Other_Activity.class);
	}

	TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// Zero-pads to HH:mm so menuClick can split the text on the colon and take fixed
			// substrings from it.
			String time = pad(hourOfDay) + ":" + pad(minute);
			// A picked time stops the clock, so it is the time that is queried.
			textStartTime.removeCallbacks(dynRunnable);
			textStartTime.setText(time);
		}
	};

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Builds the same yyyy-MM-dd text as initUI, so menuClick can parse it with sdf.
			// DatePicker months are zero-based, hence the +1.
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			String week = "周日";
			switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
			case 0:
				week = "周日";
				break;
			case 1:
				week = "周一";
				break;
			case 2:
				week = "周二";
				break;
			case 3:
				week = "周三";
				break;
			case 4:
				week = "周四";
				break;
			case 5:
				week = "周五";
				break;
			case 6:
				week = "周六";
				break;
			default:
				break;
			}

			String date = year + "-" + Utils.pad(monthOfYear + 1) + "-"
					+ Utils.pad(dayOfMonth);
			textStartDate.setText(date);
			textStartWeek.setText(week);
		}
	};

	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.layout_end:
			// The time text is HH:mm, so splitting on ':' seeds the 24-hour picker with the hour
			// and minute shown.
			String[] strs = textStartTime.getText().toString().split(":");
			new TimePickerDialog(context, onTimeSetListener,
					Integer.parseInt(strs[0]), Integer.parseInt(strs[1]), true)
					.show();
			break;
		case R.id.btn_choise:
			
			// 上车点
			if (textStart.getText().toString().equals("")) {
				ToastUtil.show(context,"未选择起点站！");
				break;
			}
			// The start station's code is sent both as the start station and as the waiting
			// station.
			datamap.put("StartStation", startMap.get("code"));
			datamap.put("WaitStationCode", startMap.get("code"));
			// 下车点
			if (edit_end.getText().toString().trim().equals("")) {
				ToastUtil.show(context, "未选择终点站！");
				break;
			}
			datamap.put("DstNode", edit_end.getText().toString());

			selectDate = textStartDate.getText().toString();
			try {
				// Both dates are parsed at midnight, so the difference is a whole number of days.
				// A date two days ahead gives 172800000 ms and a dayOffset of 2.
				timer = sdf.parse(selectDate).getTime()
						- sdf.parse(date).getTime();
				dayOffset = timer / (24 * 60 * 60 * 1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A past date ends menuClick with return, before the web call and the remaining
			// request fields.
			if (dayOffset < 0) {
				ToastUtil.show(context, "日期选择有误，请勿选择历史日期！");
				return;
			}
			try {
				new WebCallBackUtil(context, "客运票务_客运时刻表信息", sysApplication
						.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			datamap.put("SeatType", textFlightClass.getText().toString().trim());
			// Removing the colon from HH:mm leaves four digits: characters 0–2 are the hour and
			// 2–4 the minute. These go to initTime, whose result is sent without its colon, so a
			// shown 14:45 sends 1515.
			datamap.put(
					"SchTime",
					initTime(Integer.parseInt(textStartTime.getText()
							.toString().replace(":", "").substring(0, 2)),
							Integer.parseInt(textStartTime.getText().toString()
									.replace(":", "").substring(2, 4)))
							.replace(":", ""));
			// SchDate is sent as yyyyMMdd, which is the selected date with its dashes removed.
			datamap.put("SchDate", selectDate.replace("-", ""));
			datamap.put("OperMode", "");

			datamap.put("SchCode", "");
			// A new task is created for each search, since an AsyncTask instance can execute only
			// once.
			async = new MyAsync();
			async.execute(datamap);
			break;
		}
	}

	/**
	 * A single instance lets removeCallbacks in onTimeSet cancel exactly the runnable that was
	 * posted.
	 */
	private final DynRunnable dynRunnable = new DynRunnable();

	/**
	 * This writes the current clock time to textStartTime and reschedules itself every 60 seconds,
	 * until a time is set through the picker.
	 */
	private class DynRunnable implements Runnable {
		@Override
		public void run() {
			// 更新 textStartTime 的显示，这里的更新时间间隔为60秒
			cal = Calendar.getInstance();
			// This also overwrites the shared cal field. The next run is scheduled 60 seconds
			// after this one rather than at the minute boundary, so the display can lag by up to a
			// minute.
			textStartTime.setText(Utils.pad(cal.get(Calendar.HOUR_OF_DAY))
					+ ":" + Utils.pad(cal.get(Calendar.MINUTE)));
			// 60秒后重新执行自己
			textStartTime.postDelayed(this, 60000);
		}
	}

	MyAsync async;

	/**
	 * Runs the TKSchQueryStation call off the main thread, with a spinner shown from onPreExecute
	 * until onPostExecute.
	 */
	public class MyAsync extends AsyncTask<HashMap<String, String>, String, String> {
		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			// Stays null if the call throws, and onPostExecute reports that as a connection error.
			String strResult = null;
			try {
				strResult = WebServiceUtil.webServiceRequestTemplateTest(
						context, "TKSchQueryStation", params[0], "车次查询");
				Log.e("TKSchQueryStation", strResult + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is dismissed first, whatever the outcome.
			dissmissProgressDialog();
			if (result == null) {
				ToastUtil.show(context,"与服务器连接异常，请稍后再试！");
			} else if (result.equals("anyType{}"))
				Toast.makeText(context, "未查询到相关班次信息，请重新选择条件！",
						Toast.LENGTH_SHORT).show();
			else {
				String msg = "";
				try {
					// Reads response/errmsg from the XML reply. If parsing fails or the response
					// element is missing, an exception is thrown and caught here, leaving msg
					// empty.
					msg = getRootElement(result).element("response")
							.elementText("errmsg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null or empty errmsg counts as success: the raw reply and the destination text
				// go to Passenger_List_Activity. This includes a reply that failed to parse above.
				if (msg == null || msg.equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("data", result);
					bundle.putString("inputStation", edit_end.getText()
							.toString().trim());
					Utils.startActivity(context, bundle,
							Passenger_List_Activity.class);
				} else
					Toast.makeText(context, "未查询到相关班次信息，请重新选择条件！",
							Toast.LENGTH_SHORT).show();
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

	}

	/**
	 * The dialog is created once and reused, with its settings reapplied on each show. Being
	 * cancelable, it can be closed by the user while the task keeps running.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null)
			progDialog.dismiss();
	}

	/**
	 * 添0
	 */
	private static String pad(int c) {
		return (c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c));
	}

	/**
	 * Returns null instead of throwing when the text is not well-formed XML, despite the throws
	 * clause. Callers get a null root in that case.
	 */
	public static Element getRootElement(String xml) throws Exception {
		Element root = null;
		try {
			Document doc = DocumentHelper.parseText(xml);
			root = doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return root;
	}

}
