/*
 * Base activity that gives every subclass shared behaviour. On creation it registers itself with
 * ScreenManager, prepares an AMap location manager, registers a broadcast receiver keyed to its
 * own local class name, and builds an iFlytek recognizer dialog. Location fixes flow from the
 * manager through onLocationChanged to whatever map listener activate() supplied. They are stopped
 * on pause through deactivate() unless the reminder service is running. Bottom-bar buttons route
 * through bottomClick; the voice button opens the recognizer, whose XML result is matched against
 * ZHHZ_Voice_OpenActivity_StringArray.strArrKeys to open a screen.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechUser;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.remind.RemindActivity;
import com.tordalix.ZHHX.amember.MemberMainActivity;
import com.tordalix.ZHHX.isr.ZHHZ_Voice_OpenActivity_StringArray;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 提供自动经纬度、isr语音识别、点击事件、桌面广播等通用方法
 * 
 */
public class M3Activity extends FragmentActivity implements
		LocationSource, AMapLocationListener,RecognizerDialogListener {
	
	protected Context context;
	/**
	 * When false, onLocationChanged drops each fix instead of forwarding it to mListener, while
	 * the manager itself keeps delivering updates.
	 */
	protected boolean islocation = true;
	Double geoLat = 0.0;// 纬度
	Double geoLng = 0.0;// 经度

	protected SysApplication sysApplication;

	/**
	 * 高德地图位置工具
	 */
	protected OnLocationChangedListener mListener;
	/**
	 * Created in onCreate, rebuilt by activate if deactivate has nulled it, and left alive by
	 * deactivate while the reminder service runs.
	 */
	protected LocationManagerProxy mAMapLocationManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化高德地图本地离线文件目录
		MapsInitializer.sdcardDir = Utils.getOfflineMapDir();
		// Kept as a field so inner classes and listeners can reach the activity; the broadcast
		// filter and the favourites check both cast it to Activity.
		context = this;
		sysApplication = (SysApplication) getApplication();
		// 系统定位管理器服务
		mAMapLocationManager = LocationManagerProxy.getInstance(context);
		// Pushing onto the ScreenManager stack lets btn_home (popAllActivity) and back
		// (popActivity) close this activity later.
		ScreenManager.getScreenManager().pushActivity(this);
		//注册广播接收器
		registerBroadcastReceiver();
		
		//加载语音识别
		loadIsr();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * Shared click handler for the bottom bar; a view whose id matches no case does nothing.
	 */
	public void bottomClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select: {
			//调出语音窗体
			showIsrDialog();
			break;
		}
		case R.id.btn_home: {

			// Closes every activity held on the ScreenManager stack.
			ScreenManager.getScreenManager().popAllActivity();
			break;
		}
		case R.id.btn_install: {

			Utils.startActivity(context, InstallActivity.class);
			break;
		}
		case R.id.btn_remind: {

			 Utils.startActivity(context,  RemindActivity.class);
			break;
		}
		case R.id.btn_fav: {
			// getLocalClassName gives the name relative to the package, so on MemberMainActivity
			// itself it is "amember.MemberMainActivity" and no second copy is started.
			if(!((Activity) context).getLocalClassName().equals(
						"amember.MemberMainActivity"))
			{
				Utils.startActivity( context, MemberMainActivity.class);
			}
			break;
		}

		}
	}

	@Override
	protected void onPause() {
		// Because this runs in onPause, location updates end whenever the screen leaves the
		// foreground, subject to the reminder-service exception in deactivate.
		super.onPause();

		// 停止定位

		deactivate();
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

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwards only while a map listener is attached (after activate, before deactivate) and
		// islocation is true.
		if (mListener != null && islocation)
		{
			mListener.onLocationChanged(aLocation);
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// deactivate sets the manager to null, so an activate after resuming gets a fresh instance
		// here.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		mAMapLocationManager.setGpsEnable(false);
		// GPS is turned off and updates come from the "lbs" provider at a 2000 ms interval with no
		// minimum distance, delivered to this activity as the AMapLocationListener.
		mAMapLocationManager.requestLocationUpdates("lbs", 2000, 0, this);
	}

	@Override
	public void deactivate() {

		// The listener is always cleared, so even when the manager stays alive below, no fix
		// reaches the map.
		mListener = null;

		// 停止定位
		if (mAMapLocationManager != null && !sysApplication.isRemindServiceIsRun() ) {
			// Reached only when the reminder service is not running; otherwise the manager and its
			// updates stay in place. Updates are removed before destory(), and the field is nulled
			// so activate rebuilds it.
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
			mAMapLocationManager = null;
		}

	}

	public void toFavorite(View view) {
	}

	/** 返回 */
	public void back(View view) {
		ScreenManager.getScreenManager().popActivity();
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is unregistered below, pairing the one registration
		// with one unregistration.
		super.onDestroy();
		System.gc();
		
		//注销广播接收器
		unregisterReceiver(receiver);
	}
	
	

	/***广播***/
	UIDownloadReceiver receiver ;
	
	/**
	 * Hook called right after the arrival alert is shown; it is empty here so subclasses can
	 * override it.
	 */
	protected void  receiverCall(){
		return;
	}
	
	/**
	 * Drops any earlier receiver before registering a new one, so at most one is registered per
	 * activity. The filter action is the local class name, e.g. "amember.MemberMainActivity" for
	 * MemberMainActivity, so a sender addresses one screen by that name.
	 */
	private void registerBroadcastReceiver(){
		if(receiver!=null)	unregisterReceiver(receiver);
		receiver = new UIDownloadReceiver();
		IntentFilter filter = new IntentFilter(((Activity) context).getLocalClassName());
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 广播接收
	 * 
	 */
	public class UIDownloadReceiver extends BroadcastReceiver {
		/**
		 * Re-checks the action against the local class name, then shows the bean's station name in
		 * a two-button alert. Both buttons start the reminder service through AirUtils and dismiss
		 * AirUtils.alertDialog. Senders must include a BusStationsBean under the "bean" extra.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (((Activity) M3Activity.this.context).getLocalClassName().equals(
					action)) {
				Bundle bundle = intent.getExtras();
				BusStationsBean busStationsBean = (BusStationsBean) bundle
						.getSerializable("bean");

				AirUtils.showBuilder(
						M3Activity.this.context,
						"前方即将到达"
								+ busStationsBean.getName()
								+ "公交站台，请携带您的行李准备下车",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.startRemindService(M3Activity.this.context);
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.startRemindService(M3Activity.this.context);
								AirUtils.alertDialog.dismiss();
							}
						}, "取消");
				
				// Runs as soon as the dialog is shown, not after a button is pressed.
				receiverCall();
			}
		}
	}

	/************************************************************************************/
	
	/***语音识别***/
	private static final String KEY_KEYWORD_GRAMMAR_ID = "isr_keyword_grammar_id";
	
	private RecognizerDialog isrDialog = null;

	/**
	 * Logs the shared SpeechUser in with the app id from R.string.isr_app_id only if it is not
	 * already logged in, then builds the dialog with this activity as listener. showIsrDialog
	 * depends on this having run, which onCreate ensures.
	 */
	public void loadIsr() {
		
		if (SpeechUser.getUser().getLoginState() == SpeechUser.Login_State.Unlogin) {
			SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.isr_app_id) , null);
		}
		
		isrDialog = new RecognizerDialog(this, "appid=" + getString(R.string.isr_app_id));
		isrDialog.setListener(this);
	}
	
	/**
	 * Each call re-applies the 16 kHz sample rate and the "sms" engine with plain_result=1 and
	 * asr_sch=1 before opening the dialog.
	 */
	public void showIsrDialog() {
		//设置语音听写的音频采样率
		isrDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		isrDialog.setEngine("sms", "plain_result=1,asr_sch=1", null);
		isrDialog.show();
	}

	@Override
	public void onEnd(SpeechError error) {
		
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {


		 // Only the last RecognizerResult's text is kept, because each loop pass overwrites the
		 // previous one.
		 String recongnizerText="";
		 for (RecognizerResult recognizerResult : results) {
		 recongnizerText=recognizerResult.text;
		 }
		
		 Element ele;
		 String category;
		 try {
			// The text is parsed as XML, and the category is read from the first result element's
			// first object child under the root. Any parse error or missing element throws, shows
			// the failure toast and returns.
			Document doc = DocumentHelper.parseText(recongnizerText);
			 ele=doc.getRootElement().element("result").element("object");
			 
			 category=ele.elementText("category").trim();
		} catch (Exception e) {
			ToastUtil.show(context, "语音识别失败，请重试");
			e.printStackTrace();
			return;
		}
			
		 // An empty category gets the failure toast; a non-empty one that matches no key opens
		 // nothing and shows nothing.
		 if(!category.trim().equals(""))
		 {
				 // Each strArrKeys row is read as {category, class name, action}; the first row
				 // whose key equals the category wins, and the loop breaks after launching.
				 for(int i=0;i<ZHHZ_Voice_OpenActivity_StringArray.strArrKeys.length;i++)
				 {
					  if(category.trim().equals(ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][0]))
					  {
						  String className=ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][1];
						  String action=ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][2];
						  Bundle _data = new Bundle();
						 
						  // The collection category gets a title extra, and the three query
						  // categories read the object's name element instead. For a line query
						  // "12路" becomes "12" because every "路" is removed; a missing name gives
						  // a null extra.
						  if("我的收藏".trim().equals(category))
						  {
							  _data.putString("title", "我的收藏");
						  }
						  else if("线路查询".trim().equals(category))
						  {
							  category=ele.elementText("name");
							  _data.putString("searchBusLine", category == null ? null : category.replaceAll("路", ""));
						  }
						  else if("站点查询".trim().equals(category))
						  {
							  category=ele.elementText("name");
							  _data.putString("key", category);
						  }
						  else if("高速列表查询".trim().equals(category))
						  {
							  category=ele.elementText("name");
							  _data.putString("inType", "ZHHX");
							  _data.putString("zhhxinRoadName", category);
						  }
						 
						  // The class name and the class name concatenated with the action string
						  // are passed to Utils.startActivity together with the extras.
						  Utils.startActivity( context, _data, className, className + action);
						  break;
					  }
				 }
			
		 }
		 else
		 {
			 ToastUtil.show(context, "语音识别失败，请重试");
		 }
	}
}
