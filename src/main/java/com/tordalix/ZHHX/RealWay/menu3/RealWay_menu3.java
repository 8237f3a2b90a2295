/*
 * An activity screen that adds nothing to the creation steps it inherits from M1Activity.
 */
package com.tordalix.ZHHX.RealWay.menu3;

import android.os.Bundle;

import com.tordalix.ZHHX.M1Activity;

public class RealWay_menu3 extends M1Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
