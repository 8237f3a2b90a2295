/*
 * A map screen base that registers with ScreenManager, listens for arrival broadcasts whose action
 * is its class name, and offers the bottom menu and voice search. It also runs an AMap view as a
 * location source. onStart sets the camera once, and the lifecycle calls are forwarded to mapView.
 * activate and deactivate start and stop location updates, which arrive in onLocationChanged.
 * Fixes near a fixed bus-centre point are snapped onto it before the map sees them. The first
 * stored fix goes to locationHandler, which recentres the camera when islocation is set.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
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

public class M2Activity extends FragmentActivity implements LocationSource,
AMapLocationListener, RecognizerDialogListener{
	protected Context context;
	protected SysApplication sysApplication;

	protected AMap aMap;
	protected MapView mapView;
	/**
	 * Read only by locationHandler to decide whether the first fix moves the camera.
	 */
	protected boolean islocation = true;// 是否定位地图
	protected boolean initMap = true;// 初始化地图
	protected boolean pauseClose = true;// 切换页面是否关闭定位

	protected LocationManagerProxy mAMapLocationManager;
	protected LocationSource.OnLocationChangedListener mListener;
	
	protected boolean sourceMove = false;
	
	UIDownloadReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化外部sd卡地图文件路径
		MapsInitializer.sdcardDir = Utils.getOfflineMapDir();
		// context must be assigned before registerBroadcastReceiver casts it.
		context = this;
		sysApplication = (SysApplication) getApplication();
		ScreenManager.getScreenManager().pushActivity(this);
		registerBroadcastReceiver();
		loadIsr();
	}
	
	@Override
	protected void onStart() {
		// initAmap clears initMap, so the initial camera move happens on the first onStart only
		// and later restarts keep the current view.
		if (initMap) {
			initAmap();
		}
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 此方法必须重写
		mapView.onResume();
	}
	
	public void bottomClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remind://到站提醒
			// Unlike the favourites button, reminder and settings start a new instance even when
			// that screen is the current one.
			Utils.startActivity(context, RemindActivity.class);
			break;
		case R.id.btn_select://语音检索
			showIsrDialog();
			break;
		case R.id.btn_home://主页
			ScreenManager.getScreenManager().popAllActivity();
			break;
		case R.id.btn_install://客户端设置
			Utils.startActivity(context, InstallActivity.class);
			break;
		case R.id.btn_fav://我的收藏
			String localClassName = ((Activity)context).getLocalClassName();
			if(!localClassName.equals("amember.MemberMainActivity")){
				Utils.startActivity(context, MemberMainActivity.class);
			}
			break;
		}
	}
	
	/**
	 * mapView must be non-null by the first onStart. This moves the camera to a fixed starting
	 * point at zoom 12.
	 */
	protected void initAmap() {
		aMap = mapView.getMap();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.270715,113.526726), 12));
		initMap = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause, resume, save and destroy are each forwarded to mapView so that the map view's
		// state follows the activity's lifecycle.
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 此方法必须重写
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Required by the listener interface and left empty; fixes are handled in the AMapLocation
	 * overload below.
	 */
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
		if (aLocation != null) {
			//公交中心
			LatLng busCenterLatlng = new LatLng(22.232375, 113.588086);
			//定位实时更新地图位置
			LatLng myLatlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
			// The distance is a straight line in metres. A fix 60 m from the centre is replaced by
			// the centre's coordinates, while one 150 m away is kept.
			float distanceCorner = AMapUtils.calculateLineDistance(myLatlng, busCenterLatlng);
			//距离不足100米时把定位地址移到公交中心
			if (distanceCorner<100) {
				aLocation.setLatitude(busCenterLatlng.latitude);
				aLocation.setLongitude(busCenterLatlng.longitude);
			}
			// mListener is the map's callback stored by activate and is null before it runs.
			if (mListener != null) {
				mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			}
			// Stores the first fix once; later fixes skip this block because the stored values are
			// no longer both zero. The handler is signalled only when both stored values are
			// non-zero, so a snapped fix recentres on the bus centre.
			if (geoLat == 0 && geoLng == 0) {
				geoLat = aLocation.getLatitude();
				geoLng = aLocation.getLongitude();
				if (geoLat != 0 && geoLng != 0) {
					//初始化
					Message msg = new Message();
					if (locationHandler!=null) {
						locationHandler.sendMessage(msg);
					}
				}
				
			}
		}
	}

	Double geoLat = 0.0;
	Double geoLng = 0.0;
	boolean isFirst = true;
	/**
	 * Created on the activity's thread, so the camera move runs there. It looks up the
	 * SupportMapFragment by R.id.mapView rather than using aMap. Any exception, such as no
	 * fragment with that id, is swallowed and the camera stays where it is.
	 */
	Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
				AMap aMap = fragment.getMap();
				if (islocation) {
					//坐标
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoLat,geoLng), 12.5f));
				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map when its location layer is enabled. It keeps the listener for
		// onLocationChanged and reuses an existing manager.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		// Updates come from the lbs provider every 1000 ms with no minimum distance, delivered to
		// this activity.
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 1000, 0, this);
	}

	@Override
	public void deactivate() {
		// Updates keep running while sysApplication reports the remind service as running.
		// Otherwise the listener is removed, and the manager is destroyed and nulled so that
		// activate builds a fresh one.
		if (mAMapLocationManager != null && !sysApplication.isRemindServiceIsRun()) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
			mAMapLocationManager = null;
		}
	}
	
	public void toFavorite(View view) {
	}
	public void back(View view) {
		ScreenManager.getScreenManager().popActivity();
		return ;
	}
	
	@Override
	protected void onDestroy() {
		// deactivate runs first so that location updates stop before the activity and map view are
		// torn down; the receiver from onCreate is unregistered here.
		deactivate();
		super.onDestroy();
		System.gc();
		unregisterReceiver(receiver);
		mapView.onDestroy();
	}
	
	//定义广播接收者
		public class UIDownloadReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				String localClassName = ((Activity)M2Activity.this.context).getLocalClassName();
				// The filter already restricts the action to this class name. The extras must hold
				// a Serializable BusStationsBean under "bean", or the cast or getName throws.
				if(localClassName.equals(action)){
					Bundle bundle = intent.getExtras();
					BusStationsBean bean = (BusStationsBean)bundle.getSerializable("bean");
					// Both buttons start the remind service through AirUtils and dismiss the
					// shared AirUtils.alertDialog.
					AirUtils.showBuilder(M2Activity.this.context, "前方即将到达"+bean.getName()+"公交站台，请携带您的行李准备下车", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AirUtils.startRemindService(M2Activity.this.context);
							AirUtils.alertDialog.dismiss();
						}
					}, "确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AirUtils.startRemindService(M2Activity.this.context);
							AirUtils.alertDialog.dismiss();
						}
					}, "取消");
					M2Activity.this.receiverCall();
				}
			}
		}
		
		
		/**
		 * Empty hook run after each matched broadcast's dialog; a subclass can override it.
		 */
		protected void receiverCall() {
		}

		private void registerBroadcastReceiver() {
			// Unregisters any earlier receiver before replacing it. The filter's action is this
			// activity's local class name.
			if(receiver != null){
				unregisterReceiver(receiver);
			}
			
			receiver = new UIDownloadReceiver();
			String localClassName = ((Activity)context).getLocalClassName();
			IntentFilter filter = new IntentFilter(localClassName);
			registerReceiver(receiver, filter);
		}
		
		
		private static final String KEY_KEYWORD_GRAMMAR_ID = "isr_keyword_grammar_id";
		public void loadIsr(){
			// Logs the speech user in if needed, then builds the dialog that calls back onResults
			// and onEnd here; showIsrDialog depends on this having run.
			if (SpeechUser.getUser().getLoginState() ==SpeechUser.Login_State.Unlogin) { 
				// 用户登录
				SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.isr_app_id),null );
			}
			isrDialog = new RecognizerDialog(this, "appid=" + getString(R.string.isr_app_id));
			isrDialog.setListener(this);
		}
		//语音听写。
		private RecognizerDialog isrDialog = null;
		 /**
	     * 弹出语音识别对话框，识别结果通过onResults回调获取。
	     */
		public void showIsrDialog(){
	        // 设置识别的采样率
	        isrDialog.setSampleRate(SpeechConfig.RATE.rate16k);
	        // onResults expects XML text with a result/object/category path.
	        isrDialog.setEngine("sms", "plain_result=1,asr_sch=1", null);
	        isrDialog.show();
		};
		
		@Override
		public void onEnd(SpeechError arg0) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			// Only the last result's text is used. An empty list leaves empty text, which fails to
			// parse.
			String recongnizerText = "";
			for (RecognizerResult recognizerResult : results) {
				recongnizerText = recognizerResult.text;
			}
			Document doc = null;
			Element element;
			String category;
			// Parse errors and missing result or object elements fall into the catch, which shows
			// a retry toast and returns.
			try {
				doc = DocumentHelper.parseText(recongnizerText);
				element = doc.getRootElement().element("result")
						.element("object");
				// 获取category
				category = element.elementTextTrim("category");
			} catch (Exception e) {
				ToastUtil.show(context, "语音识别失败，请重试");
				e.printStackTrace();
				return;
			}
			if(category != null && !category.trim().equals("")){
				// Each row is read as category, package and class-name suffix. The first match
				// launches and breaks; no match does nothing.
				for (int i=0; i<ZHHZ_Voice_OpenActivity_StringArray.strArrKeys.length; i++){
					if(category.trim().equals(ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][0])){
						String PACKAGENAME = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][1];
						String ACTIONNAME = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][2];
						
						Bundle bundle=new Bundle();
						if ("我的收藏".trim().equals(category)) {
							bundle.putString("title", "我的收藏");
						}else if ("线路查询".trim().equals(category)) {
							String categoryKey = element.elementText("name");
							// For line search a missing name aborts with the retry toast instead
							// of launching. Otherwise every 路 is removed, e.g. 10路 becomes 10.
							if (categoryKey == null) {
								ToastUtil.show(context, "语音识别失败，请重试");
								return;
							}
							bundle.putString("searchBusLine", categoryKey.replaceAll("路", ""));
						}else if ("站点查询".trim().equals(category)) {
							String categoryKey = element.elementText("name");
							bundle.putString("key", categoryKey);
						}else if ("高速列表查询".trim().equals(category)) {
							String categoryKey = element.elementText("name");
							bundle.putString("inType", "ZHHX");
							bundle.putString("zhhxinRoadName", categoryKey);
						}
						// The target class is the package name followed by the row's suffix.
						Utils.startActivity(context, bundle, PACKAGENAME, PACKAGENAME+ACTIONNAME);
						break;
					}
				}
			}else{
				ToastUtil.show(context, "语音识别失败，请重试");
			}
		};
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean returnBoolean = false;
			switch (keyCode) {
			//返回键 KeyEvent.KEYCODE_BACK
			case KeyEvent.KEYCODE_BACK:
				// Back pops this activity through ScreenManager and returns false, so the event is
				// not reported as handled.
				ScreenManager.getScreenManager().popActivity();
				returnBoolean = false;
				break;	
			default:
				returnBoolean = super.onKeyDown(keyCode, event);
				break;
			}
			return returnBoolean;
		}
}
