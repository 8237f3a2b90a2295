/*
 * Ticket home menu, where one click handler routes the transport, flight and my-order buttons to
 * their screens. For the two ticket buttons it first constructs a WebCallBackUtil with a section
 * label and the member number, and it navigates even if that throws. The my-order button opens
 * MyOrderList directly.
 */
package com.tordalix.ZHHX.Ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.Transport.Passenger_Menu1_1Activity;
import com.tordalix.ZHHX.air.AirSelectActivity;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;

public class TicketBusinessMain extends M1Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_business_main);
		((ImageView) findViewById(R.id.btn_title_favorite))
				.setVisibility(View.GONE);
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("购票好行");
	}

	/**
	 * The layout binds this handler; clicks from ids other than the three buttons fall through to
	 * default and are ignored.
	 */
	public void toSelectClick(View v) {
		switch (v.getId()) {
		case R.id.transport_tickets:
			// A failure while building WebCallBackUtil is only printed, so opening the ticket
			// screen never depends on it.
			try {
				new WebCallBackUtil(context,"客运票务", sysApplication
						.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.startActivity(context, Passenger_Menu1_1Activity.class);
			break;
		case R.id.flight_tickets:
			try {
				new WebCallBackUtil(context,"飞航票务",sysApplication
						.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.startActivity(context, AirSelectActivity.class);
			break;
		case R.id.my_order:
			Utils.startActivity(context, MyOrderList.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
