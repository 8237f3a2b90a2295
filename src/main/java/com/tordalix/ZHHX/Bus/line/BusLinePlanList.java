/*
 * An empty screen: onCreate only runs the M1Activity setup.
 */
package com.tordalix.ZHHX.Bus.line;

import android.os.Bundle;

import com.tordalix.ZHHX.M1Activity;

public class BusLinePlanList extends M1Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
