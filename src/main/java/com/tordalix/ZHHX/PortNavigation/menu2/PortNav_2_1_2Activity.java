/*
 * Displays the port_2_1_2 layout, stores itself as context, and looks up the mainLay LinearLayout
 * after setContentView, since the lookup needs the content view in place.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;

public class PortNav_2_1_2Activity extends M1Activity {

	private Context context;
	LinearLayout mainLay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_1_2);
		context = this;
		mainLay = (LinearLayout) findViewById(R.id.mainLay);
	}

}
