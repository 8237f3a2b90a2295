/*
 * Form for publishing a vehicle charter request. The user picks departure and destination cities
 * through CityPickDialog, a one-way or return trip, a departure time through SeatTimeDialog, and
 * vehicle and seat counts from pop-up lists. On confirm, onClick validates every selection, turns
 * the shown time into a full "yyyy-MM-dd HH:mm" value, builds a parameter map and posts it to the
 * outsideFullVehicle endpoint through doAllUrlRequest. OnHttpTaskComplete closes the loading
 * dialog and, when the reply reports success for that tag, shows a toast and closes the screen.
 * Both pop-up pickers share the one window field, which is created on demand and cleared on
 * dismiss.
 */
package com.tordalix.ZHHX.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.ChoiceCarNumAdapter;
import com.tordalix.ZHHX.adapter.ChoiceSeatAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.widget.CityPickDialog;
import com.tordalix.ZHHX.widget.SeatTimeDialog;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我要包车
 */
@SuppressLint("SimpleDateFormat")
public class MyBusActivity extends BaseActivity implements View.OnClickListener {
	Context context=this;
	private TextView tv_departure_city;
	private EditText et_departure_detail_address;
	private TextView tv_destination_city;
	private EditText et_destination_detail_address;
	private TextView btn_one_way;
	private TextView btn_return;
	private TextView tv_time;
	private TextView tv_car_num;
	private TextView tv_seat;
	private Button btn_confirm;
	private PopupWindow window; 
	/**
	 * Sent as ticketType: 1 for one-way, the default that matches btn_one_way being selected in
	 * initView, and 2 for return.
	 */
	private int type=1;
	/**
	 * The text in tv_time carries month, day and clock time but no year. The current year is
	 * therefore put in front before parsing with this pattern, so text of the form "MM月 dd日 HH:mm"
	 * yields a full date.
	 */
	private SimpleDateFormat choiceTime = new SimpleDateFormat("yyyyMM月 dd日 HH:mm");
	/**
	 * Format of the startTime value sent to the server.
	 */
	private SimpleDateFormat postTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_my_bus);
		setTitle("我要包车");
		
		initView();
		
		initData();
	}
	
	private void initData() {
		
		
	}

	private void initView() {
		tv_departure_city = (TextView) findViewById(R.id.tv_departure_city);
		et_departure_detail_address = (EditText) findViewById(R.id.et_departure_detail_address);
		tv_destination_city = (TextView) findViewById(R.id.tv_destination_city);
		et_destination_detail_address = (EditText) findViewById(R.id.et_destination_detail_address);
		btn_one_way = (TextView) findViewById(R.id.btn_one_way);
		btn_return = (TextView) findViewById(R.id.btn_return);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_seat = (TextView) findViewById(R.id.tv_seat);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		
		// Preselected so the highlighted button matches the initial type of 1.
		btn_one_way.setSelected(true);
		
		tv_departure_city.setOnClickListener(this);
		tv_destination_city.setOnClickListener(this);
		btn_one_way.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_car_num.setOnClickListener(this);
		tv_seat.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each city dialog gets the TextView it fills in, and confirm later splits that text on
		// spaces.
		case R.id.tv_departure_city:
			CityPickDialog cp=new CityPickDialog(context,tv_departure_city); 
			cp.setCanceledOnTouchOutside(true);
			cp.show();
			
			break;
		case R.id.tv_destination_city:
			CityPickDialog cp2=new CityPickDialog(context,tv_destination_city); 
			cp2.setCanceledOnTouchOutside(true);
			cp2.show();
			
			break;
		// type and both selected states change together, so the highlighted button always matches
		// the value that is posted.
		case R.id.btn_one_way:
			type=1;
			btn_one_way.setSelected(true);
			btn_return.setSelected(false);
			
			break;
		case R.id.btn_return:
			type=2;
			btn_one_way.setSelected(false);
			btn_return.setSelected(true);
			
			break;
		case R.id.tv_time:
			SeatTimeDialog  dialog = new SeatTimeDialog(context,tv_time);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			break;
		case R.id.tv_car_num:
			showChoiceCarNum();
			
			break;
		case R.id.tv_seat:
			showChoiceSeat();
			
			break;
			
		case R.id.btn_confirm:
			// The checks run in order: time, departure, destination, vehicle count, seat count.
			// The first empty field shows its toast and stops the submit.
			if(tv_time.getText().equals("")){
				showShortToast("请选择时间");
				return;
			}
			if(tv_departure_city.getText().equals("")){
				showShortToast("请选择出发地");
				return;
			}
			if(tv_destination_city.getText().equals("")){
				showShortToast("请选择目的地");
				return;
			}
			if(tv_car_num.getText().equals("")){
				showShortToast("请选择车辆数");
				return;
			}
			if(tv_seat.getText().toString().equals("")){
				showShortToast("请选择座位数");
				return;
			}
			// City text is read as province, then a space, then city. Index 0 and index 1 become
			// the province and city parameters, so the text must contain a space.
			String[] start = tv_departure_city.getText().toString().split(" ");
			String[] end = tv_destination_city.getText().toString().split(" ");
			Calendar calendar = Calendar.getInstance(); // 获得Calendar对象
			Date date=new Date();
			calendar.setTime(date);
			// Only the current year is used as the prefix, and calendar is read again below for
			// the current month.
			String morenyue=calendar.get(Calendar.YEAR)+"";
			String time="";
			try {
				Date parse = choiceTime.parse(morenyue+tv_time.getText().toString());
				Calendar picked = Calendar.getInstance();
				picked.setTime(parse);
				// A picked month earlier than the current one is moved to next year. For example,
				// with the current month December (11) and a picked January (0), 0 < 11, so one
				// year is added. A picked day earlier in the same month stays in the current year.
				if (picked.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)) {
					picked.add(Calendar.YEAR, 1);
					parse = picked.getTime();
				}
				time = postTime.format(parse);
			} catch (ParseException e) {
				e.printStackTrace();
				showShortToast("请选择时间");
				return;
			}
			
			HashMap<String, String> params = new HashMap<String, String>();
			// This check comes after all the form checks, so a logged-out user sees this toast
			// only once the form is complete, and nothing is sent without an id.
			if(CurrApplication.SparkCarUserId==null){
				showShortToast("还未登陆！");
				return;
			}
			params.put("userId", CurrApplication.SparkCarUserId);
			params.put("ticketType", type+"");
			params.put("startProvince",start[0]);
			params.put("startCity", start[1]);
			params.put("startDetailAddress", et_departure_detail_address.getText().toString());
			params.put("endProvince", end[0]);
			params.put("endCity", end[1]);
			params.put("endDetailAddress", et_destination_detail_address.getText().toString());
			params.put("startTime",time);
			params.put("seating", tv_seat.getText().toString());
			params.put("vehicleCount", tv_car_num.getText().toString());
			// The tag "outsideFullVehicle" must match the one checked in OnHttpTaskComplete.
			doAllUrlRequest(Constant.HTTP_URL+"/ZHpicadmin/index.php/Api/FunctionClass/outsideFullVehicle", params,"outsideFullVehicle");
			DialogHelper.showLoading(context, "");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fills the shared popup with the choices "1" to "9" and hands the adapter the list together
	 * with the current tv_car_num text. The tapped entry is written back into tv_car_num, which
	 * confirm later posts as vehicleCount.
	 */
	public void showChoiceCarNum(){
		// The dismiss listener below sets window back to null, so after a popup closes the next
		// call inflates a fresh layout.
		if(window==null){
			View inflate = LayoutInflater.from(this).inflate(R.layout.sparkcar_pop_choice_carnum, null);
			window = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		ListView lv_car_num = (ListView) window.getContentView().findViewById(R.id.lv_car_num);
		// Tapping the view with id window closes the popup without changing the selection.
		View window2 = window.getContentView().findViewById(R.id.window);
		ChoiceCarNumAdapter adapter = new ChoiceCarNumAdapter(this);
		final List<String> carnum = new ArrayList<String>();
		for (int i = 0; i < 9; i++) {
			carnum.add((i+1)+"");
		}
		adapter.setData(carnum,tv_car_num.getText().toString());
		lv_car_num.setAdapter(adapter);
		lv_car_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_car_num.setText(carnum.get(position));
				window.dismiss();
			}
		});
		window2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Setting window to null here lets each later call build its own popup.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() { 
			@Override  
			public void onDismiss() {  
				window.dismiss();
				window=null;
			}
		});
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// A background drawable is set together with outside touch, so touches outside the content
		// can dismiss the popup.
		window.setBackgroundDrawable(new BitmapDrawable()); 
		// tv_time only supplies a window to attach to. Gravity.CENTER with zero offsets centres
		// the popup on screen.
		window.showAtLocation(tv_time, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Works the same way as showChoiceCarNum, but with a grid of fixed seat counts from 5 to 59.
	 * The tapped value goes into tv_seat and is later posted as seating.
	 */
	public void showChoiceSeat(){
		if(window==null){
			View inflate = LayoutInflater.from(this).inflate(R.layout.sparkcar_pop_choice_seat, null);
			window = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		GridView gv_car_num = (GridView) window.getContentView().findViewById(R.id.gv_seat);
		View window2 = window.getContentView().findViewById(R.id.window);
		ChoiceSeatAdapter adapter = new ChoiceSeatAdapter(this);
		final List<String> seatlist = new ArrayList<String>();
		seatlist.add("5");
		seatlist.add("7");
		seatlist.add("9");
		seatlist.add("11");
		seatlist.add("17");
		seatlist.add("22");
		seatlist.add("31");
		seatlist.add("33");
		seatlist.add("35");
		seatlist.add("37");
		seatlist.add("39");
		seatlist.add("45");
		seatlist.add("47");
		seatlist.add("49");
		seatlist.add("51");
		seatlist.add("53");
		seatlist.add("55");
		seatlist.add("59");
		adapter.setData(seatlist,tv_seat.getText().toString());
		gv_car_num.setAdapter(adapter);
		gv_car_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_seat.setText(seatlist.get(position));
				window.dismiss();
			}
		});
		window2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() { 
			@Override  
			public void onDismiss() {  
				window.dismiss();
				window=null;
			}
		});
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable()); 
		window.showAtLocation(tv_time, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void OnHttpTaskComplete(String result, String requestTag) {
		super.OnHttpTaskComplete(result, requestTag);
		DialogHelper.endLoading();
		JSONObject jsonObj = JSONObject.parseObject(result);
		// Only a success status with this tag closes the screen. Any other reply just ends the
		// loading dialog without a message.
		if (FastJsonUtils.getJsonStatu(jsonObj)) {
			if (requestTag.equals("outsideFullVehicle")) {
				showShortToast("发布成功！");
				finish();
			}
		}
	}

}
