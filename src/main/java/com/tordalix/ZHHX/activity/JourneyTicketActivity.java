/*
 * Shows the ticket layout in the base frame and has no other behaviour; onDestroy calls finish
 * after the base teardown.
 */
package com.tordalix.ZHHX.activity;

import android.os.Bundle;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;

public class JourneyTicketActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_byticket);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
