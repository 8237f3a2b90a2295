/*
 * Displays the port_1_2 layout and, during onCreate, stores the activity itself in its private
 * context field.
 */
package com.tordalix.ZHHX.PortNavigation.menu1;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;

public class PortNav_1_2Activity extends M1Activity{

	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_1_2);
		context =this;
	}
	
	public void btnClick(View v){
		
	}

}
