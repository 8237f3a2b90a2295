/*
 * The flight search form. Airports are read from AirportDb once in onCreate, and both airport
 * spinners use that list's order, so a spinner position indexes airports. Dates are prefilled as
 * tomorrow and three days ahead. searchClick validates the airport pair and the dates, then hands
 * the choices to AirListActivity as serializable maps.
 */
package com.tordalix.ZHHX.air;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.db.AirportDb;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Flight search form ("机票查询"): departure and arrival airport, date, round trip with return date,
 * cabin. Opens AirListActivity with paramMap (SearchType S/D, DepartCity, ArriveCity, DepartDate,
 * GetBackDate), clsMap (name, value Y/C/F), startAddr and endAddr.
 */
public class AirSelectActivity extends M1Activity {
	/**
	 * Pairs of display name and cabin code; spinnerClass lists the names in this order, so its
	 * position indexes this array.
	 */
	private static final String[][] CLASSES = { { "经济舱", "Y" }, { "公务舱", "C" }, { "头等舱", "F" } };
	private Spinner spinnerStart, spinnerEnd, spinnerClass;
	private EditText editDate, editBackDate;
	private CheckBox checkRound;
	/**
	 * Each map holds Code and AirPortName, in code order, as AirportDb.queryAll builds them.
	 */
	private ArrayList<HashMap<String, String>> airports;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_select);
		((TextView) findViewById(R.id.text_title)).setText("机票查询");
		AirportDb db = new AirportDb(context);
		airports = db.queryAll();
		db.close();
		ArrayList<String> names = new ArrayList<String>();
		for (HashMap<String, String> a : airports) {
			names.add(a.get("AirPortName"));
		}
		spinnerStart = (Spinner) findViewById(R.id.spinner_start);
		spinnerEnd = (Spinner) findViewById(R.id.spinner_end);
		spinnerClass = (Spinner) findViewById(R.id.spinner_class);
		spinnerStart.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spinnerEnd.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		ArrayList<String> classes = new ArrayList<String>();
		for (String[] c : CLASSES) {
			classes.add(c[0]);
		}
		spinnerClass.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classes));
		editDate = (EditText) findViewById(R.id.edit_date);
		editBackDate = (EditText) findViewById(R.id.edit_back_date);
		checkRound = (CheckBox) findViewById(R.id.check_round);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		// One day is added for the outbound date, then two more, so the return date defaults to
		// three days ahead.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		editDate.setText(sdf.format(cal.getTime()));
		cal.add(Calendar.DAY_OF_MONTH, 2);
		editBackDate.setText(sdf.format(cal.getTime()));
	}

	public void searchClick(View v) {
		HashMap<String, String> start = airports.get(spinnerStart.getSelectedItemPosition());
		HashMap<String, String> end = airports.get(spinnerEnd.getSelectedItemPosition());
		// The airports are compared by code, not by name.
		if (start.get("Code").equals(end.get("Code"))) {
			ToastUtil.show(context, "出发地和目的地不能相同");
			return;
		}
		String date = editDate.getText().toString().trim();
		String back = editBackDate.getText().toString().trim();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Strict parsing rejects out-of-range input such as month 13 instead of rolling it into
		// the next year.
		sdf.setLenient(false);
		try {
			// The return date is parsed only for a round trip; since before is strict, the same
			// date for both legs passes.
			if (checkRound.isChecked() && sdf.parse(back).before(sdf.parse(date))) {
				ToastUtil.show(context, "返程日期不能早于出发日期");
				return;
			}
			// This checks the outbound date for one-way trips as well, where the short-circuit
			// above skips parsing.
			sdf.parse(date);
		} catch (ParseException e) {
			ToastUtil.show(context, "请按 yyyy-MM-dd 输入日期");
			return;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// S means a single trip and D a round trip; GetBackDate is left empty for a one-way trip.
		paramMap.put("SearchType", checkRound.isChecked() ? "D" : "S");
		paramMap.put("DepartCity", start.get("Code"));
		paramMap.put("ArriveCity", end.get("Code"));
		paramMap.put("DepartDate", date);
		paramMap.put("GetBackDate", checkRound.isChecked() ? back : "");
		// The spinner's position indexes CLASSES, since the spinner was filled in that order.
		String[] cls = CLASSES[spinnerClass.getSelectedItemPosition()];
		HashMap<String, String> clsMap = new HashMap<String, String>();
		clsMap.put("name", cls[0]);
		clsMap.put("value", cls[1]);
		Bundle b = new Bundle();
		b.putSerializable("paramMap", paramMap);
		b.putSerializable("clsMap", clsMap);
		b.putString("startAddr", start.get("AirPortName"));
		b.putString("endAddr", end.get("AirPortName"));
		Utils.startActivity(context, b, AirListActivity.class);
	}
}
