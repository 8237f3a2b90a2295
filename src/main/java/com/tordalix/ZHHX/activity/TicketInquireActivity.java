/*
 * Collects a start city, an end city and a travel date, then opens TricketListActivity with them
 * as the "from", "to" and "date" extras. Both city labels open ChooseCityActivity, seeded with the
 * current city taken from the shared location in CurrApplication or from a location request. The
 * picked name comes back through onActivityResult, where the request code tells which label it
 * fills. The date defaults to today and can be changed with a date picker.
 */
package com.tordalix.ZHHX.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.LocationMDL;
import com.uroad.lib.widget.choosecity.ChooseCityActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TicketInquireActivity extends BaseActivity implements View.OnClickListener{
	Context context = this;
	TextView tv_start_city,tv_end_city,tv_time;
	Button btn_inquire;
	/**
	 * Request codes that tell onActivityResult whether a picked city is the start or the end.
	 */
	private static final int REQUEST_CHOOSE_CITY_1 = 0;
	private static final int REQUEST_CHOOSE_CITY_2 = 1;
	String url= Constant.HTTP_URL +  "/ZHpicadmin/index.php?/Api/TicketApi/search";

	String CurrCity,StartCity,EndCity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_inquire);
		initView();
		initDate();
	}
	private void initView() {
		tv_start_city = (TextView) findViewById(R.id.tv_start_city);
		tv_end_city = (TextView) findViewById(R.id.tv_end_city);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_inquire = (Button) findViewById(R.id.btn_inquire);
		tv_start_city.setOnClickListener(this);
		tv_end_city.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_inquire.setOnClickListener(this);
		// Without a cached location a location request is started; afterLocation then caches the
		// result and fills CurrCity.
		if (CurrApplication.mloction == null) {
			openLocation(null);
		} else {
			CurrCity = CurrApplication.mloction.getCity();
		}
	}
	@Override
	public void afterLocation(LocationMDL mloction) {
		super.afterLocation(mloction);
		if (mloction != null) {
			CurrApplication.mloction = mloction;
			CurrCity = CurrApplication.mloction.getCity();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_inquire:
				// The city fields stay null until a picker returns, so a query is blocked until
				// both have been chosen.
				if(StartCity == null){
					showShortToast("请选择起始城市");
					return;
				}
				if(EndCity == null){
					showShortToast("请选择终点城市");
					return;
				}
				if(TextUtils.isEmpty(tv_time.getText())){
					showShortToast("请选择日期");
					return;
				}
				String City = null;
				City = StartCity;
				int len=City.length();
				// 去掉起始城市名末尾的"市"
				String bcit = len > 0 ? City.substring(len-1, len) : "";
				if (bcit.equals("市")){
					StartCity = City.substring(0, City.length() - 1);
				}
				Bundle bundle = new Bundle();
				bundle.putString("from", StartCity);
				bundle.putString("to", EndCity);
				bundle.putString("date", tv_time.getText().toString());
				openActivity(TricketListActivity.class, bundle);
				break;
			case R.id.tv_time:
				// The picker opens on today; Calendar and DatePickerDialog both count months from
				// 0, so values pass through unchanged, and the chosen day is written in the same
				// yyyy-MM-dd form as the default.
				final Calendar c = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						c.set(year, month, day);
						tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.tv_end_city:
				// The picker opens only once a location is known, since it is seeded with the
				// current city.
				if (CurrApplication.mloction != null) {
					Intent intent = new Intent(context, ChooseCityActivity.class);
					intent.putExtra("curCity", CurrCity);
					startActivityForResult(intent, REQUEST_CHOOSE_CITY_2);
				} else {
					showShortToast("定位不成功！");
				}
				break;
			case R.id.tv_start_city:
				if (CurrApplication.mloction != null) {
					Intent intent = new Intent(context, ChooseCityActivity.class);
					intent.putExtra("curCity", CurrCity);
					startActivityForResult(intent, REQUEST_CHOOSE_CITY_1);
				} else {
					showShortToast("定位不成功！");
				}
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without a result delivers no data, and only RESULT_OK is handled.
		if (data == null){
			return;
		}
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case REQUEST_CHOOSE_CITY_1:
						StartCity = data.getStringExtra("city");
						// The field takes whatever came back, while the label changes only for a
						// non-empty name.
						if (!TextUtils.isEmpty(StartCity)) {
							tv_start_city.setText(StartCity);
						}
						break;
					case REQUEST_CHOOSE_CITY_2:
						EndCity = data.getStringExtra("city");
						if (!TextUtils.isEmpty(EndCity)) {
							tv_end_city.setText(EndCity);
						}
						break;
					
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	private void initDate() {
		// 默认今天
		tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}
}
