/*
 * Shows a paged list of vehicle listings from the server, filtered by departure and destination
 * province and city and by day, seat and vehicle-count choices picked in drop-down popups.
 * Pull-to-refresh, a city pick and the filter confirm button each clear the list, reset page to 1
 * and call loadData. Load-more only increments page. loadData builds the request from the filter
 * fields, and OnHttpTaskComplete appends the returned rows and decides from the page size of 10
 * whether more pages may follow. A single window field holds whichever popup is open, and its
 * dismiss listener sets it back to null.
 */
package com.tordalix.ZHHX.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.ChoiceCityAdapter;
import com.tordalix.ZHHX.adapter.ChoiceProvinceAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.FindHaveVehicleMDL;
import com.uroad.lib.adapter.lv.CommonAdapter;
import com.uroad.lib.adapter.lv.ViewHolder;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.loadmore.LoadMoreListView;
import com.uroad.lib.widget.pulltorefresh.DefultPtrHandler;
import com.uroad.lib.widget.pulltorefresh.MaterialPullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class PublishCarListActivity extends BaseActivity implements View.OnClickListener{
	MaterialPullToRefreshLayout mprl_ptr_framelayout;// 顶部下拉刷新列表
	LoadMoreListView lv_load_more; // 加载更多列表
	CommonAdapter adapter;
	/**
	 * Backing list shared with the adapter; each response appends to it, and item clicks index
	 * into it by position.
	 */
	List<FindHaveVehicleMDL> findHaveVehicleMdls;
	private LinearLayout btn_departure,btn_destination,btn_more_choice;
	private TextView tv_departure,tv_destination,tv_more_choice;
	/**
	 * Holds the one open popup, or null when none is open, so each popup method inflates its own
	 * layout only when nothing is showing.
	 */
	private PopupWindow window;
	/**
	 * Array index equals the choice value, e.g. btn_today sits at index 1, matching currentDay 1
	 * in loadData.
	 */
	private int[] btn_day_id={R.id.btn_day_unlimit,R.id.btn_today,R.id.btn_tomorrow,R.id.btn_after_day};
	private int[] btn_seat_id={R.id.btn_seat_unlimit,R.id.btn_seat_less_10,R.id.btn_seat_10_30,R.id.btn_seat_30_50,R.id.btn_seat_more_50};
	private int[] btn_carnum_id={R.id.btn_car_unlimit,R.id.btn_car_1_5,R.id.btn_car_5_10,R.id.btn_car_more_10};
	/**
	 * The *_choic fields are staged while the filter popup is open; the current* fields are the
	 * committed values that loadData sends.
	 */
	private int day_choic=0,currentDay=0;
	private int seat_choic=0,currentSeat=0;
	private int carnum_choic=0,currentCarnum=0;
	/**
	 * An empty string means no filter; loadData also sends the nationwide entry as an empty
	 * string.
	 */
	private String departureCity="",destinationCity="";
	private String departureProvince="",destinationProvince="";
	/**
	 * One-based page number, sent as pageNumber.
	 */
	private int page=1;
	/**
	 * cities holds the city array of the province most recently looked up, and city clicks index
	 * into it.
	 */
	private String []provinces,cities=null;
	/**
	 * Parallel to province_array: entry i is the resource ID of the city array for province i.
	 */
	private TypedArray p_id = null;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"+" 00:00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views.
		setBaseContentLayout(R.layout.activity_publish_car_list);
		setTitle("包车大厅");
		initView();
		// initDate uses the views found by initView, so the order matters.
		initDate();
	}
	private void initView() {
		mprl_ptr_framelayout = (MaterialPullToRefreshLayout) findViewById(R.id.mprl_ptr_framelayout);
		lv_load_more = (LoadMoreListView) findViewById(R.id.lv_load_more);
		btn_departure=(LinearLayout) findViewById(R.id.btn_departure);
		btn_destination=(LinearLayout) findViewById(R.id.btn_destination);
		btn_more_choice=(LinearLayout) findViewById(R.id.btn_more_choice);
		tv_departure=(TextView) findViewById(R.id.tv_departure);
		tv_destination=(TextView) findViewById(R.id.tv_destination);
		tv_more_choice=(TextView) findViewById(R.id.tv_more_choice);
		btn_more_choice.setOnClickListener(this);
		btn_departure.setOnClickListener(this);
		btn_destination.setOnClickListener(this);
	}
	private void initDate() {
		findHaveVehicleMdls = new ArrayList<>();
		mprl_ptr_framelayout.setPtrHandler(new DefultPtrHandler() {
			@Override
			public void onRefresh() {
				findHaveVehicleMdls.clear();
				page=1;
				loadData();
			}
		});
		// page is incremented before the request and is not rolled back if the request fails.
		lv_load_more.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				loadData();
			}
		});
		adapter = new CommonAdapter<FindHaveVehicleMDL>(
				PublishCarListActivity.this, R.layout.item_car_hall,findHaveVehicleMdls) {
			@Override
			protected void convert(ViewHolder holder,final FindHaveVehicleMDL mdl, int position) {
				// Driving range 1, 2 and 3 map to city, in-province and out-of-province labels;
				// any other value sets no text.
				if (mdl.getDrivingRange()==1){
					holder.setText(R.id.tv_staut,"市内");
				}else if (mdl.getDrivingRange()==2){
					holder.setText(R.id.tv_staut,"省内");
				}else if (mdl.getDrivingRange()==3){
					holder.setText(R.id.tv_staut,"省外");
				}
				holder.setImageByUrl(R.id.iv_car,mdl.getVehicleAvatar());
				// Shows both cities joined by a separator, or whichever one is present; when both
				// are null no route text is set.
				if (mdl.getStartCity()!=null&&mdl.getEndCity()!=null){
					holder.setText(R.id.tv_navi,mdl.getStartCity()+"  --  "+mdl.getEndCity());

				}else if (mdl.getStartCity()==null&&mdl.getEndCity()!=null){
					holder.setText(R.id.tv_navi,""+mdl.getEndCity());
				}else if (mdl.getStartCity()!=null&&mdl.getEndCity()==null){
					holder.setText(R.id.tv_navi,mdl.getStartCity()+" ");
				}

				holder.setText(R.id.tv_click,""+mdl.getStartTime());
				holder.setText(R.id.tv_bus,""+mdl.getVehicleSeating()+"座"+"   "+mdl.getAvailableVehicleCount()+"辆");


			}

		};
		lv_load_more.setAdapter(adapter);
		lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent=new Intent(PublishCarListActivity.this,CarPublicDetailActivity.class);
				// The clicked position indexes the backing list directly, and the whole model is
				// passed as the extra.
				intent.putExtra("mdl",findHaveVehicleMdls.get(i));
				startActivity(intent);
			}
		});

		// 进入大厅即加载第一页
		loadData();
	}
	private void loadData() {
		// Refreshing first makes a list that was just cleared show as empty while the request
		// runs.
		adapter.notifyDataSetChanged();
		HashMap<String, String> map = new HashMap<>();
		// Without a user ID no request is sent; both loading indicators are stopped and load-more
		// is turned off.
		if (CurrApplication.SparkCarUserId==null){
			showShortToast("系统繁忙，请稍后重试！");
			lv_load_more.setLoadComplete();
			mprl_ptr_framelayout.refreshComplete();
			lv_load_more.setCanLoadMore(false);
			return;
		}
		map.put("userId",CurrApplication.SparkCarUserId);
		map.put("type","1");
		map.put("pageNumber",page+"");
		// A page size of 10 must match the list.size() < 10 check in OnHttpTaskComplete.
		map.put("pageSize","10");
		map.put("startProvince",departureProvince.equals("全国")?"":departureProvince);
		map.put("startCity",departureCity.equals("全国")?"":departureCity);
		map.put("endProvince",destinationProvince.equals("全国")?"":destinationProvince);
		map.put("endCity",destinationCity.equals("全国")?"":destinationCity);
		// 0 sends no date, 1 sends today, 2 adds one day and 3 adds two days; each is formatted as
		// that date at midnight.
		if (currentDay==0){
			map.put("startTime","");
		}else if (currentDay==1){
			map.put("startTime", sdf.format(new Date()));
		}else if (currentDay==2){
			Date dpt = new Date();
			Calendar rightNow = new GregorianCalendar();
			rightNow.setTime(dpt);
			rightNow.add(Calendar.DATE, 1);
			Date dep = rightNow.getTime();
			map.put("startTime", sdf.format(dep));
		}else if (currentDay==3){
			Date dpt = new Date();
			Calendar rightNow = new GregorianCalendar();
			rightNow.setTime(dpt);
			rightNow.add(Calendar.DATE, 2);
			Date dep = rightNow.getTime();
			map.put("startTime", sdf.format(dep));
		}

		// Seat and vehicle-count filters are sent as radio indexes, e.g. choosing btn_seat_10_30
		// sends "2".
		map.put("seating",currentSeat+"");
		map.put("vehicleCount",currentCarnum+"");

		// The reply arrives later in OnHttpTaskComplete under the tag "findHaveVehicle".
		doAllUrlRequest(Constant.HTTP_URL + "/ZHpicadmin/index.php/Api/FunctionClass/findHaveVehicle",map,"findHaveVehicle");

	}
	@Override
	public void OnHttpTaskComplete(String Str, String TAG) {
		super.OnHttpTaskComplete(Str, TAG);
		JSONObject json = JSONObject.parseObject(Str);
		// A failed status turns load-more off; both branches then stop the loading indicators
		// below.
		if(FastJsonUtils.getJsonStatu(json)) {
			if (TAG.equals("findHaveVehicle")){
				List<FindHaveVehicleMDL> list = FastJsonUtils.parseDataArrayJSON(json,FindHaveVehicleMDL.class);
				if (list.size()>0){
					findHaveVehicleMdls.addAll(list);
				}
				adapter.notifyDataSetChanged();
				// The list entry animation runs only for the first page.
				if(page == 1){
					lv_load_more.startAnimation(this);
				}
				// Fewer than 10 rows marks the last page, e.g. 7 rows stop paging. Exactly 10
				// keeps paging on, so an empty next page is what turns it off.
				if(list.size() < 10){
					lv_load_more.setCanLoadMore(false);
				}else{
					lv_load_more.setCanLoadMore(true);
				}
			}
		}else{
			lv_load_more.setCanLoadMore(false);
		}
		lv_load_more.setLoadComplete();
		mprl_ptr_framelayout.refreshComplete();

	}
	@Override
	public void onClick(View view) {
		// Each button marks its label as selected while its popup is open, and the popup's dismiss
		// listener clears it.
		switch (view.getId()){
			case R.id.btn_departure:
				tv_departure.setSelected(true);
				showChoiceCity(view,1);
				break;
			case R.id.btn_destination:
				tv_destination.setSelected(true);
				showChoiceCity(view,2);
				break;
			case R.id.btn_more_choice:
				tv_more_choice.setSelected(true);
				showChoiceMore(view);
				break;

		}
	}
	/**
	 * Radio states and the staged day_choic, seat_choic and carnum_choic are reloaded from the
	 * committed current* values.
	 */
	public void showChoiceMore(View view){
		// The popup is created only when no popup is open, with height wrapped to the filter
		// layout.
		if (window==null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.sparkcar_pop_more,null);
			window = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		}
		// The radio helpers read from window's content view, so they must run after the window
		// exists; the staged values are reset so that closing without confirm discards earlier
		// taps.
		setDayChoiceButton(currentDay);
		setSeatChoiceButton(currentSeat);
		setCarNumChoiceButton(currentCarnum);
		day_choic=currentDay;
		seat_choic=currentSeat;
		carnum_choic=currentCarnum;
		// Setting window to null lets the next open of either popup inflate its own layout.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				window.dismiss();
				window = null;
				tv_more_choice.setSelected(false);
			}
		});

		window.setFocusable(true);
		// Focusable and outside-touchable with a background set let a tap outside close the popup,
		// which fires the dismiss listener.
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAsDropDown(view,0,1);
	}
	/**
	 * type 1 edits the departure filter; any other value edits the destination filter.
	 */
	public void showChoiceCity( View view,final int type){
		if (window==null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.sparkcar_pop_choice_city,null);
			window = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		}
		ListView lv_province = (ListView) window.getContentView().findViewById(R.id.lv_province);
		final ListView lv_citv = (ListView) window.getContentView().findViewById(R.id.lv_city);

		final ChoiceProvinceAdapter pAdapter = new ChoiceProvinceAdapter(this);
		final ChoiceCityAdapter cAdapter = new ChoiceCityAdapter(this);

		// Province index i resolves through this array to the city array of that province.
		p_id = getResources().obtainTypedArray(R.array.province_id);

		provinces = getResources().getStringArray(R.array.province_array);

		if (type==1){
			pAdapter.setData(provinces,departureProvince);
			// The city list is shown only when a city is already chosen. The loop finds that
			// province's index to reload its cities; if no province matches, cities keeps its
			// previous array.
			if (!departureCity.equals("")){
				for (int i = 0; i < provinces.length; i++) {
					if(provinces[i].equals(departureProvince)){
						cities = getResources().getStringArray(p_id.getResourceId(i, 0));
					}
				}

				cAdapter.setData(cities,departureCity);
				lv_citv.setVisibility(View.VISIBLE);
			}else {
				lv_citv.setVisibility(View.INVISIBLE);
			}

		}else {
			pAdapter.setData(provinces,destinationProvince);
			if (!destinationCity.equals("")){
				for (int i = 0; i < provinces.length; i++) {
					if(provinces[i].equals(destinationProvince)){
						cities = getResources().getStringArray(p_id.getResourceId(i, 0));
					}
				}

				cAdapter.setData(cities,destinationCity);
				lv_citv.setVisibility(View.VISIBLE);
			}else {
				lv_citv.setVisibility(View.INVISIBLE);
			}
		}

		lv_province.setAdapter(pAdapter);
		lv_citv.setAdapter(cAdapter);
		// A one-element array lets the listeners below change the value, which an effectively
		// final local could not.
		final String[] tappedProvince = {type==1?departureProvince:destinationProvince};
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Highlights the tapped province and loads its cities, passing the committed city
				// as the selection so a same-named entry stays marked.
				pAdapter.setData(provinces,provinces[i]);
				cities = getResources().getStringArray(p_id.getResourceId(i, 0));

				if (type==1){
					// The tapped province is only stored together with a city, so closing the
					// popup without a city keeps the old pair; no request is sent until then.
					tappedProvince[0]=provinces[i];
					cAdapter.setData(cities,departureCity);
				}else {
					tappedProvince[0]=provinces[i];
					cAdapter.setData(cities,destinationCity);
				}
				lv_citv.setAdapter(cAdapter);
				lv_citv.setVisibility(View.VISIBLE);
			}
		});

		// A city tap commits the province and city as one pair, updates the label, closes the
		// popup and reloads from page 1.
		lv_citv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				cAdapter.setData(cities,cities[i]);
				if (type==1){
					departureProvince=tappedProvince[0];
					departureCity=cities[i];
					tv_departure.setText(cities[i]);
				}else {
					destinationProvince=tappedProvince[0];
					destinationCity=cities[i];
					tv_destination.setText(cities[i]);

				}
				window.dismiss();
				findHaveVehicleMdls.clear();
				page=1;
				loadData();
			}
		});
		// Replaces any earlier listener, so this dismiss also clears the selected state of the
		// label matching type.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				window.dismiss();
				window = null;
				if (type==1){
					tv_departure.setSelected(false);
				}else {
					tv_destination.setSelected(false);
				}
			}
		});

		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAsDropDown(view,0,1);

	}
	/**
	 * Checks only the button at index num and unchecks the rest; a num outside 0 to 3 unchecks all
	 * of them. This needs window to hold the filter layout.
	 */
	public void setDayChoiceButton(int num){
		for (int i=0;i<btn_day_id.length;i++){
			if (i==num){
				((RadioButton)window.getContentView().findViewById(btn_day_id[i])).setChecked(true);
			}else {
				((RadioButton)window.getContentView().findViewById(btn_day_id[i])).setChecked(false);
			}

		}
	}
	public void setSeatChoiceButton(int num){
		for (int i=0;i<btn_seat_id.length;i++){
			if (i==num){
				((RadioButton)window.getContentView().findViewById(btn_seat_id[i])).setChecked(true);
			}else {
				((RadioButton)window.getContentView().findViewById(btn_seat_id[i])).setChecked(false);
			}
		}
	}
	public void setCarNumChoiceButton(int num){
		for (int i=0;i<btn_carnum_id.length;i++){
			if (i==num){
				((RadioButton)window.getContentView().findViewById(btn_carnum_id[i])).setChecked(true);
			}else {
				((RadioButton)window.getContentView().findViewById(btn_carnum_id[i])).setChecked(false);
			}
		}
	}
	/**
	 * Radio taps only change the staged values and the checked buttons; nothing is sent until
	 * confirm.
	 */
	public void onMoreClick(View view){
		switch (view.getId()){
			case R.id.btn_day_unlimit:
				day_choic=0;
				setDayChoiceButton(0);

				break;
			case R.id.btn_today:
				setDayChoiceButton(1);
				day_choic=1;
				break;
			case R.id.btn_tomorrow:
				setDayChoiceButton(2);
				day_choic=2;
				break;
			case R.id.btn_after_day:
				setDayChoiceButton(3);
				day_choic=3;
				break;
			case R.id.btn_seat_unlimit:
				seat_choic=0;
				setSeatChoiceButton(0);
				break;
			case R.id.btn_seat_less_10:
				seat_choic=1;
				setSeatChoiceButton(1);
				break;
			case R.id.btn_seat_10_30:
				seat_choic=2;
				setSeatChoiceButton(2);
				break;
			case R.id.btn_seat_30_50:
				seat_choic=3;
				setSeatChoiceButton(3);
				break;
			case R.id.btn_seat_more_50:
				seat_choic=4;
				setSeatChoiceButton(4);
				break;
			case R.id.btn_car_unlimit:
				carnum_choic=0;
				setCarNumChoiceButton(0);
				break;
			case R.id.btn_car_1_5:
				carnum_choic=1;
				setCarNumChoiceButton(1);
				break;
			case R.id.btn_car_5_10:
				carnum_choic=2;
				setCarNumChoiceButton(2);
				break;
			case R.id.btn_car_more_10:
				carnum_choic=3;
				setCarNumChoiceButton(3);
				break;
			// Confirm commits all three staged values at once, closes the popup and reloads from
			// page 1 with the new filters.
			case R.id.btn_confirm:
				currentDay=day_choic;
				currentSeat=seat_choic;
				currentCarnum=carnum_choic;
				window.dismiss();
				findHaveVehicleMdls.clear();
				page=1;
				loadData();
				break;

		}
	}
}
