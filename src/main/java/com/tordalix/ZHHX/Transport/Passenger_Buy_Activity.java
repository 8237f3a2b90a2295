/*
 * Shows the details of one trip for online booking, reading every value as a string from the
 * starting intent's extras. The activity is its own click listener, and the buy button opens
 * Passenger_Success_Activity.
 */
package com.tordalix.ZHHX.Transport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.Utils;

public class Passenger_Buy_Activity extends M1Activity
implements View.OnClickListener{
	private Button commit;
	private TextView tv_id;
	private TextView tv_station_start;
	private TextView tv_station_end;
	private TextView tv_price;
	private TextView tv_time;
	private TextView station;
	private TextView tv_car;
	private TextView tv_end;
	private TextView tv_seat;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.passenger_buy);
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("在线订票");
		initUI();
	}
	private void initUI(){
		tv_id = (TextView) findViewById(R.id.tv_ID);
		// getExtras() is read again for each field, and it returns null when the intent carries no
		// extras. A missing key gives a null string that concatenates as "null", for example
		// "null班次".
		tv_id.setText(getIntent().getExtras().getString("ID")+"班次");
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_end.setText(getIntent().getExtras().getString("terminal"));
		station = (TextView) findViewById(R.id.station);
		// The "start" extra fills both this field and tv_station_start.
		station.setText(getIntent().getExtras().getString("start"));
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(getIntent().getExtras().getString("time"));
		
		tv_station_start = (TextView) findViewById(R.id.start);
		tv_station_start.setText(getIntent().getExtras().getString("start"));
		tv_station_end = (TextView) findViewById(R.id.end);
		tv_station_end.setText(getIntent().getExtras().getString("end"));
		
		tv_price = (TextView) findViewById(R.id.price);
		tv_price.setText(getIntent().getExtras().getString("price"));
		
		tv_car = (TextView) findViewById(R.id.busType);
		// The car type and rank are shown on two lines.
		tv_car.setText(getIntent().getExtras().getString("carType")+"\n"+
				getIntent().getExtras().getString("carRank"));
		
		tv_seat = (TextView) findViewById(R.id.seatNO);
		tv_seat.setText(getIntent().getExtras().getString("seatNO"));
		
		commit = (Button) findViewById(R.id.trans_buy);
		commit.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.trans_buy:
			Bundle b = new Bundle();
			// The success screen gets an empty Bundle, so none of the trip details are passed on.
			Utils.startActivity(context, b, Passenger_Success_Activity.class);
			break;
		default:
			break;
		}
	}
}
