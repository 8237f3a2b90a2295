/*
 * Hosts three bus-query fragments in one frame and switches between them with show/hide
 * transactions, recording the visible one in btnChoise (0 linePlanFragment, 1 lineFragment, 2
 * busFragment). The intent extras "key" or "searchBusLine" pick which fragment starts visible.
 * AMap location fixes store a fresh GpsBean in the application and in lineFragment, and fill the
 * route start field once. A receiver filtered on this activity's local class name shows an arrival
 * prompt. A speech dialog's XML result is matched against a category table to launch other
 * screens.
 */
package com.tordalix.ZHHX.Bus.select;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechUser;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.GpsBean;
import com.tordalix.ZHHX.Bus.remind.RemindActivity;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.InstallActivity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.SysApplication;
import com.tordalix.ZHHX.amember.MemberMainActivity;
import com.tordalix.ZHHX.isr.ZHHZ_Voice_OpenActivity_StringArray;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;

import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BusMain extends FragmentActivity implements
		AMapLocationListener, RecognizerDialogListener {

	/**
	 * Always this activity; the receiver and dialogs reach it as BusMain.this.context.
	 */
	Context context;
	FragmentTransaction ft;
	FragmentManager manager;
	BusFragment busFragment;
	LineFragment lineFragment;
	LinePlanFragment linePlanFragment;
	String key = "";
	String searchBusLine = "";
	GpsBean gpsBean;
	/**
	 * Consumed by onWindowFocusChanged so the initial busFragment search runs once.
	 */
	boolean isFirstLoad = true;
	Button btn1, btn2, btn3;
	LinearLayout line_more;
	/**
	 * Tab state: 0 route plan, 1 lineFragment, 2 busFragment; quickClick, searchClick and back
	 * handling act on busFragment only at 2.
	 */
	int btnChoise = 0;
	/**
	 * Makes onLocationChanged fill the start field only on the first fix, so later fixes do not
	 * overwrite what the user typed.
	 */
	boolean isFirst = true;
	RelativeLayout mainLayout;
	UIDownloadReceiver receiver;
	SysApplication sysApplication;
	/**
	 * Created lazily in activate and released in deactivate, which nulls it so a later activate
	 * builds a new one.
	 */
	protected LocationManagerProxy mAMapLocationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.bus_main);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);
		sysApplication = (SysApplication) getApplication();

		line_more = (LinearLayout) findViewById(R.id.line_more);
		line_more.setVisibility(View.GONE);

		key = getIntent().getStringExtra("key");
		searchBusLine = getIntent().getStringExtra("searchBusLine");

		ImageView imgTitle = (ImageView) findViewById(R.id.btn_title_favorite);
		imgTitle.setVisibility(View.GONE);
		// The speech dialog must exist before bottomClick can call showIsrDialog.
		loadIsr();
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		btn1.setTextColor(context.getResources().getColor(R.color.portBtnD));
		btn2.setTextColor(context.getResources().getColor(R.color.portBtnU));
		btn3.setTextColor(context.getResources().getColor(R.color.portBtnU));
		mainLayout = (RelativeLayout) this.findViewById(R.id.layoutMain);
		manager = this.getSupportFragmentManager();

		// Needs manager, mainLayout and the buttons assigned above, because it recolors the
		// buttons and hands mainLayout to linePlanFragment.
		initFrameLayout();
		activate();
		registerBroadcastReceiver();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on the first focus change whether focus was gained or lost, and searches in
		// busFragment even if another fragment is visible.
		if (isFirstLoad) {
			busFragment.line1.setVisibility(View.VISIBLE);
			busFragment.line2.setVisibility(View.GONE);
			isFirstLoad = false;
			busFragment.searchClick();
		}
	}

	/**
	 * All three fragments are added once and afterwards only shown or hidden, so each keeps its
	 * state across tab switches.
	 */
	private void initFrameLayout() {
		busFragment = new BusFragment();
		lineFragment = new LineFragment();
		linePlanFragment = new LinePlanFragment();
		linePlanFragment.setMainLayout(mainLayout);
		ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE); // 设置动画
		ft.add(R.id.frameLayout, busFragment);
		ft.add(R.id.frameLayout, lineFragment);
		ft.add(R.id.frameLayout, linePlanFragment);

		// "key" wins over "searchBusLine": with both set, lineFragment is shown and btnChoise
		// becomes 1. With neither, btnChoise stays 0 and the colors from onCreate, with btn1
		// highlighted, stand.
		if (key != null && !"".equals(key)) {
			lineFragment.key = key;
			ft.show(lineFragment);
			btnChoise = 1;
			ft.hide(linePlanFragment);
			ft.hide(busFragment);
			ft.commit();
			btn1.setTextColor(context.getResources()
					.getColor(R.color.portBtnU));
			btn2.setTextColor(context.getResources()
					.getColor(R.color.portBtnD));
			btn3.setTextColor(context.getResources()
					.getColor(R.color.portBtnU));
		} else if (searchBusLine != null && !"".equals(searchBusLine)) {
			busFragment.key = searchBusLine;
			ft.show(busFragment);
			ft.hide(linePlanFragment);
			ft.hide(lineFragment);
			btnChoise = 2;
			ft.commit();
			btn1.setTextColor(context.getResources()
					.getColor(R.color.portBtnU));
			btn2.setTextColor(context.getResources()
					.getColor(R.color.portBtnU));
			btn3.setTextColor(context.getResources()
					.getColor(R.color.portBtnD));
		} else {
			ft.show(linePlanFragment);
			ft.hide(busFragment);
			ft.hide(lineFragment);
			ft.commit();
		}

	}

	public void changeFragment(Fragment f) {
		changeFragment(f, false);
	}

	public void initFragment(Fragment f) {
		changeFragment(f, true);
	}

	/**
	 * Adds f on top of the fragments already in the frame without hiding any of them.
	 */
	private void changeFragment(Fragment f, boolean init) {

		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.frameLayout, f);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();

	}

	/**
	 * Layout click handlers are forwarded only while busFragment is the visible tab.
	 */
	public void quickClick(View view) {
		if (btnChoise == 2)
			busFragment.quickClick(view);
	}

	public void searchClick(View view) {
		if (btnChoise == 2)
			busFragment.searchClick(view);
	}

	/**
	 * 按返回按钮事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With busFragment visible and its flag set, back clears the result list and returns
			// to lineFragment instead of leaving. If only its line2 panel is open, back just hides
			// it. In every other case the activity is popped. The method returns false on every
			// path.
			if (btnChoise == 2) {
				if (busFragment.flag) {
					busFragment.line2.setVisibility(View.GONE);
					busFragment.line1.setVisibility(View.VISIBLE);
					busFragment.lineList.clear();
					busFragment.adapter.notifyDataSetChanged();
					ft = manager.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE); // 设置动画
					ft.setCustomAnimations(0, 0, R.anim.push_left_in,
							R.anim.push_right_out);
					ft.show(lineFragment);
					ft.hide(busFragment);
					ft.hide(linePlanFragment);
					ft.commit();
					btn1.setTextColor(context.getResources().getColor(
							R.color.portBtnU));
					btn2.setTextColor(context.getResources().getColor(
							R.color.portBtnD));
					btn3.setTextColor(context.getResources().getColor(
							R.color.portBtnU));
					btnChoise = 1;
					return false;
				} else if (busFragment.line2 != null
						&& busFragment.line2.getVisibility() != View.GONE) {
					busFragment.line2.setVisibility(View.GONE);
					return false;
				}
			}
			back(null);
		}
		return false;
	}

	/**
	 * 底部功能条事件
	 */
	public void bottomClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			ScreenManager.getScreenManager().popAllActivity();
			break;
		case R.id.btn_fav:
			// Compares this activity's local class name against the member screen so it is not
			// started from itself.
			if (!((Activity) context).getLocalClassName().equals(
					"amember.MemberMainActivity")) {
				Utils.startActivity(context, MemberMainActivity.class);
			}
			break;
		case R.id.btn_select:
			showIsrDialog();
			break;
		case R.id.btn_remind:
			Utils.startActivity(context, RemindActivity.class);
			break;
		case R.id.btn_install:
			Utils.startActivity(context, InstallActivity.class);
			break;
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			// Ignored when the route plan tab is already shown.
			if (btnChoise != 0) { // 换线路规划
				ft = manager.beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE); // 设置动画
				ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,R.anim.push_left_in,
						R.anim.push_right_out);
				ft.show(linePlanFragment);
				ft.hide(busFragment);
				ft.hide(lineFragment);
				btnChoise = 0;
				btn1.setTextColor(context.getResources().getColor(
						R.color.portBtnD));
				btn2.setTextColor(context.getResources().getColor(
						R.color.portBtnU));
				btn3.setTextColor(context.getResources().getColor(
						R.color.portBtnU));
				ft.commit();
			}
			break;
		case R.id.btn2:
			// Any exception from building this call is only printed, and the tab switch below
			// still happens.
			try {
				new WebCallBackUtil(context, "公交好行_站台信息", sysApplication
						.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (btnChoise != 1) { // 换按站点
				ft = manager.beginTransaction();
				ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,R.anim.push_left_in,
						R.anim.push_right_out);
				ft.show(lineFragment);
				ft.hide(busFragment);
				ft.hide(linePlanFragment);
				btnChoise = 1;
				btn1.setTextColor(context.getResources().getColor(
						R.color.portBtnU));
				btn2.setTextColor(context.getResources().getColor(
						R.color.portBtnD));
				btn3.setTextColor(context.getResources().getColor(
						R.color.portBtnU));
				ft.commit();
				// The near flag is one-shot: near() runs on the first switch to lineFragment and
				// the flag is then cleared.
				if (lineFragment.near) {
					lineFragment.near();
					lineFragment.near = false;
				}
				// Closes any popup left open by the route plan's start and end fields when leaving
				// that tab.
				linePlanFragment.startEdit.removeTheShowView();
				linePlanFragment.endEdit.removeTheShowView();
			}
			break;
		case R.id.btn3:
			try {
				new WebCallBackUtil(context, "公交好行_线路信息", sysApplication
						.getUserBean().getMEMBER_NO());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (btnChoise != 2) {
				ft = manager.beginTransaction();
				ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,R.anim.push_left_in,
						R.anim.push_right_out);
				ft.show(busFragment);
				ft.hide(lineFragment);
				ft.hide(linePlanFragment);
				btnChoise = 2;
				// Each entry to this tab resets busFragment to its line1 panel and hides line2.
				busFragment.line1.setVisibility(View.VISIBLE);
				busFragment.line2.setVisibility(View.GONE);
				btn1.setTextColor(context.getResources().getColor(
						R.color.portBtnU));
				btn2.setTextColor(context.getResources().getColor(
						R.color.portBtnU));
				btn3.setTextColor(context.getResources().getColor(
						R.color.portBtnD));
				ft.commit();
				linePlanFragment.startEdit.removeTheShowView();
				linePlanFragment.endEdit.removeTheShowView();
			}
			break;
		}
	}

	public void back(View v) {
		ScreenManager.getScreenManager().popActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is passed on, with the original request code, so linePlanFragment can
		// tell which point was picked.
		if (resultCode == 1) {
			linePlanFragment.getPoint(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 *
	 * 开启高德定位
	 */
	public void activate() {
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		// Provider "lbs", every 2000 ms, minimum distance 0, so updates arrive on the timer alone
		// and are not held back by distance.
		mAMapLocationManager.requestLocationUpdates("lbs", 2000L, 0.0F, this);
	}

	/**
	 * 注销高德定位
	 */
	public void deactivate() {
		// Updates stay registered while the application reports the remind service as running.
		// Otherwise the proxy is destroyed and nulled.
		if (mAMapLocationManager != null && !sysApplication.isRemindServiceIsRun()) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
			mAMapLocationManager = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 高德定位成功
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// Each fix makes a new GpsBean that is shared by the application and lineFragment.
			GpsBean gpsBean = new GpsBean();
			gpsBean.setLat(aMapLocation.getLatitude());
			gpsBean.setLng(aMapLocation.getLongitude());
			sysApplication.setGpsBean(gpsBean);
			lineFragment.gpsBean = gpsBean;
			if (isFirst) {
				// The watcher is removed around the programmatic setText so that writing "我的位置"
				// and its point does not fire the field's text-change handling, then it is
				// re-attached.
				linePlanFragment.startEdit.removeWathcer();
				linePlanFragment.startEdit.setText("我的位置");
				linePlanFragment.startEdit.setPoint(new LatLonPoint(aMapLocation
						.getLatitude(), aMapLocation.getLongitude()));
				linePlanFragment.startEdit.addWatcher();
				isFirst = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location is released before the receiver registered in onCreate is unregistered.
		deactivate();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class UIDownloadReceiver extends BroadcastReceiver {

		public UIDownloadReceiver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action must equal this activity's local class name, the same string used as the
			// filter in registerBroadcastReceiver, so only broadcasts aimed at this screen show
			// the prompt.
			if (((Activity) BusMain.this.context).getLocalClassName().equals(
					action)) {
				BusStationsBean bean = (BusStationsBean) intent.getExtras()
						.getSerializable("bean");
				// Both buttons behave the same: they start the remind service and dismiss the
				// shared dialog.
				AirUtils.showBuilder(BusMain.this.context, "前方即将到达"
						+ bean.getName() + "公交站台，请携带您的行李准备下车",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.startRemindService(BusMain.this.context);
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.startRemindService(BusMain.this.context);
								AirUtils.alertDialog.dismiss();
							}
						}, "取消");
			}
		}
	}

	private void registerBroadcastReceiver() {
		// Unregisters an earlier instance first, so a second call does not leave two receivers
		// delivering the same broadcast.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new UIDownloadReceiver();
		IntentFilter filter = new IntentFilter(
				((Activity) context).getLocalClassName());
		registerReceiver(receiver, filter);
	}

	/**
	 * Only tag 2 is handled: it shows busFragment and searches at the given coordinates. Any other
	 * tag shows nothing new.
	 */
	public void switchContent(int tag, Bundle bundle) {
		ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
		switch (tag) {
		case 2:
			btnChoise = 2;
			btn1.setTextColor(context.getResources().getColor(
					R.color.portBtnU));
			btn2.setTextColor(context.getResources().getColor(
					R.color.portBtnU));
			btn3.setTextColor(context.getResources().getColor(
					R.color.portBtnD));
			ft.show(busFragment);
			ft.hide(lineFragment);
			ft.hide(linePlanFragment);
			// The bundle must carry "latY" and "lngX" strings. The search starts before the
			// transaction commits.
			busFragment.searchByXY(bundle.getString("latY"),
					bundle.getString("lngX"));
			ft.commit();
			break;
		}
	}

	private static final String KEY_KEYWORD_GRAMMAR_ID = "isr_keyword_grammar_id";
	private RecognizerDialog isrDialog = null;

	public void loadIsr() {
		// 未登录时先登录语音服务
		if (SpeechUser.getUser().getLoginState() == SpeechUser.Login_State.Unlogin) {
			// Logs in only from the unlogged state, so creating this screen again does not log in
			// a second time.
			SpeechUser.getUser().login(this, null, null,
					"appid=" + this.getString(R.string.isr_app_id), null);
		}

		// One dialog per activity with this as listener; showIsrDialog sets the engine parameters
		// on each show.
		isrDialog = new RecognizerDialog(this, "appid="
				+ this.getString(R.string.isr_app_id));
		// 设置监听器
		isrDialog.setListener(this);
	}

	public void showIsrDialog() {
		// 设置参数
		isrDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		isrDialog.setEngine("sms", "plain_result=1,asr_sch=1", null);
		isrDialog.show();
	}

	@Override
	public void onEnd(SpeechError error) {

	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		String recongnizerText = "";
		// Only the last result's text is kept, so with several results earlier texts are
		// overwritten.
		for (RecognizerResult recognizerResult : results) {
			recongnizerText = recognizerResult.text;
		}
		Document doc;
		Element objectElement = null;
		String category = null;
		try {
			doc = DocumentHelper.parseText(recongnizerText);
			// Expects a root with result, then object, then category. A missing element throws
			// inside the try, which shows the failure toast and returns.
			objectElement = doc.getRootElement().element("result")
					.element("object");
			category = objectElement.elementText("category");
		} catch (Exception e) {
			ToastUtil.show(context, "语音识别失败，请重试");
			e.printStackTrace();
			return;
		}

		if (category != null && !category.trim().equals("")) {
			// Each table row holds a category in column 0, a package in column 1 and an activity
			// suffix in column 2. The first row whose category matches wins.
			for (int i = 0; i < ZHHZ_Voice_OpenActivity_StringArray.strArrKeys.length; i++) {
				if (category.trim().equals(
						ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][0])) {
					String packageName = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][1];
					String actionName = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][2];
					Bundle bundle = new Bundle();
					String categoryKey;
					if ("我的收藏".trim().equals(category)) {
						bundle.putString("title", "我的收藏");
					} else if ("线路查询".trim().equals(category)) {
						categoryKey = objectElement.elementText("name");
						// "路" is stripped from the spoken line name, for example "3路" becomes "3",
						// before it goes to the line search.
						bundle.putString("searchBusLine",
								categoryKey.replaceAll("路", ""));
					} else if ("站点查询".trim().equals(category)) {
						categoryKey = objectElement.elementText("name");
						bundle.putString("key", categoryKey);
					} else if ("高速列表查询".trim().equals(category)) {
						categoryKey = objectElement.elementText("name");
						bundle.putString("inType", "ZHHX");
						bundle.putString("zhhxinRoadName", categoryKey);
					}
					// The target class is the package plus the suffix, with the bundle filled in
					// by the matching category branch above.
					com.tordalix.ZHHX.utils.Utils.startActivity(context, bundle,
							packageName, packageName + actionName);
					return;
				}
			}
			// A category with no matching row ends here with no toast.
			return;
		} else {
			ToastUtil.show(context, "语音识别失败，请重试");
		}
	}

}
