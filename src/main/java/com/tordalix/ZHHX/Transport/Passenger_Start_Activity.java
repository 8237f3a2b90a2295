/*
 * Lists the stations from Passenger_GetStation_Action.getAreaList through AutoCompleteAdapter. A
 * tap returns the chosen row to the caller as "startMap" with result code 1 and closes the screen.
 */
package com.tordalix.ZHHX.Transport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.AutoCompleteAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** Picks the start station from the coach stations and pick-up points; returns extra startMap (code, name, type). */
public class Passenger_Start_Activity extends M1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_start_activity);
		((TextView) findViewById(R.id.text_title)).setText("选择出发站");
		// Copies the source list, so the rows shown and the positions used on tap come from the
		// same snapshot.
		final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(
				Passenger_GetStation_Action.getAreaList());
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new AutoCompleteAdapter(context, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Works as an extra because HashMap is Serializable.
				data.putExtra("startMap", list.get(position));
				// The caller must check for result code 1; pressing back leaves the default
				// canceled result.
				setResult(1, data);
				finish();
			}
		});
	}
}
