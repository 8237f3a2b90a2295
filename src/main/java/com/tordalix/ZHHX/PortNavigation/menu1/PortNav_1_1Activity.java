/*
 * Shows the port_1_1 layout. On btnClick it opens PortNav_1_2Activity through Utils.startActivity,
 * passing the activity itself, which onCreate stored as the context.
 */
package com.tordalix.ZHHX.PortNavigation.menu1;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.Utils;
import com.tordalix.ZHHX.R;

public class PortNav_1_1Activity extends M1Activity{

	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_1_1);
		context =this;
	}
	
	public void btnClick(View v){
		Utils.startActivity(context, PortNav_1_2Activity.class);
	}

}
