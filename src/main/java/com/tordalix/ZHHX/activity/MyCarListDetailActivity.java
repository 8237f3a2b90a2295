/*
 * Shows a read-only detail view of a charter order. The order arrives in the launching intent as
 * the serializable extra "mdl", and the screen shows its start time as a date part and a clock
 * part, the start and end cities, and the seat and vehicle counts. The order state chooses the
 * footer. States 1 and 2 show a grey, unclickable button whose label depends on whether the start
 * time has passed, and state 3 shows the winning bidder's name, phone and address. onResume keeps
 * the screen in portrait.
 */
package com.tordalix.ZHHX.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.model.SelfPublishMDL;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 我要包车列表详情
 *
 */
public class MyCarListDetailActivity extends BaseActivity implements View.OnClickListener{
	
	TextView tv_time_detail;
	TextView tv_address_start;
	TextView tv_car_state;
	TextView tv_address_end;
	TextView tv_car_startus;
	TextView tv_car_seat;
	TextView tv_car_num;
	TextView tv_ren;
	TextView tv_ren_2;
	TextView tv_phone;
	TextView tv_address;
	LinearLayout rl_type_5;
	Button btn_phone;
	/**
	 * Both formats use the default time zone. They turn getStartTime, passed to new Date as epoch
	 * milliseconds, into a month-day text and an hour-minute text.
	 */
	private SimpleDateFormat day = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat time = new SimpleDateFormat("HH:mm");

	SelfPublishMDL selfPublishMDL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_my_car_list_detail);
		setTitle("订单详情");
		
		initView();
		
		initDate();
	}
	
	private void initView() {
		tv_time_detail = (TextView) findViewById(R.id.tv_time_detail);
		tv_address_start = (TextView) findViewById(R.id.tv_address_start);
		tv_car_state = (TextView) findViewById(R.id.tv_car_state);
		tv_address_end = (TextView) findViewById(R.id.tv_address_end);
		tv_car_startus = (TextView) findViewById(R.id.tv_car_startus);
		tv_car_seat = (TextView) findViewById(R.id.tv_car_seat);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_ren = (TextView) findViewById(R.id.tv_ren);
		tv_ren_2 = (TextView) findViewById(R.id.tv_ren_2);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_type_5 = (LinearLayout) findViewById(R.id.rl_type_5);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		
		btn_phone.setOnClickListener(this);
		
	}
	
	private void initDate() {
		selfPublishMDL = (SelfPublishMDL) getIntent().getSerializableExtra("mdl");
		// Without the extra, every view keeps the text it has in the layout.
		if (selfPublishMDL == null)
			return;
		// The same timestamp is formatted twice, and the two parts are joined by six spaces.
		tv_time_detail.setText(day.format(new Date(selfPublishMDL.getStartTime()))+"      "+time.format(new Date(selfPublishMDL.getStartTime())));
		tv_address_start.setText(selfPublishMDL.getStaratCity());
		tv_address_end.setText(selfPublishMDL.getEndCity());
		tv_car_seat.setText(selfPublishMDL.getVehicleSeating()+"座");
		tv_car_num.setText(selfPublishMDL.getVehicleCount()+"辆");
		// Default winner text. Only state 3 hides this row and shows the winner in tv_ren_2
		// instead.
		tv_ren.setText("中标人：未选择");
		Date date=new Date();
		
		switch (selfPublishMDL.getState()) {
		case 1:
			tv_ren.setVisibility(View.VISIBLE);
			rl_type_5.setVisibility(View.GONE);
			// A start time earlier than now shows "已过期" instead of the state's own label. Both
			// branches disable the button and paint it grey, and only the label differs.
			if (date.getTime() > selfPublishMDL.getStartTime()) {
				btn_phone.setClickable(false);
				btn_phone.setBackgroundColor(getResources().getColor(R.color.btn_gray_color));
				btn_phone.setText("已过期");
			} else {

				btn_phone.setClickable(false);
				btn_phone.setBackgroundColor(getResources().getColor(R.color.btn_gray_color));
				btn_phone.setText("待抢购");
			}
			break;
		case 2:
			tv_ren.setVisibility(View.VISIBLE);
			rl_type_5.setVisibility(View.GONE);
			
			if (date.getTime() > selfPublishMDL.getStartTime()) {
				btn_phone.setClickable(false);
				btn_phone.setBackgroundColor(getResources().getColor(R.color.btn_gray_color));
				btn_phone.setText("已过期");
			} else {
				
				btn_phone.setClickable(false);
				btn_phone.setBackgroundColor(getResources().getColor(R.color.btn_gray_color));
				btn_phone.setText("安排");
			}
			
			break;
		// Hides tv_ren and shows rl_type_5, filled from getScrambleUser, which must be non-null
		// for an order in this state.
		case 3:
			btn_phone.setClickable(false);
			btn_phone.setBackgroundColor(getResources().getColor(R.color.btn_gray_color));
			btn_phone.setText("已安排");
			
			tv_ren.setVisibility(View.GONE);
			rl_type_5.setVisibility(View.VISIBLE);
			tv_ren_2.setText("中标人："+selfPublishMDL.getScrambleUser().getName());
			tv_phone.setText(selfPublishMDL.getScrambleUser().getPhone());
			tv_address.setText(""+selfPublishMDL.getScrambleUser().getAddress());
			break;

		// Any other state leaves the button and rows as the layout defines them, with tv_ren
		// showing the default winner text.
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forces portrait on every resume whenever a different orientation is requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
