/*
 * Shows the pick-up, destination and time of the instant order held in the application's instant
 * map, as a single TextView.
 */
package com.tordalix.ZHHX.taxi.passenger.instant;

import android.os.Bundle;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;

import java.util.HashMap;

/** Shown once an instant taxi order is sent: its pick-up, destination and time. */
public class PassengerInstantSuccessActivity extends M1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("叫车成功");
		HashMap<String, String> data = sysApplication.getInstantMap();
		TextView text = new TextView(this);
		// A null map shows only the success text; a missing key prints as "null" through string
		// concatenation.
		text.setText(data == null ? "叫车成功" : "叫车成功\n上车点：" + data.get("strAddrOn")
				+ "\n目的地：" + data.get("strAddrOff") + "\n时间：" + data.get("orderTime"));
		setContentView(text);
	}
}
