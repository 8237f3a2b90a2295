/*
 * Drives a settings screen that manages an offline city map download, an app update download,
 * cache clearing, login state and sharing. Menu taps in menuClick open numbered dialogs built by
 * onCreateDialog. Those dialogs start or stop work whose progress comes back through callbacks:
 * the map SDK calls onDownload, and the update service broadcasts status strings to
 * UIDownloadReceiver. Shared fields such as downmapStatus, downLoad and the single notification
 * carry state between dialogs, callbacks and back(), and several labels double as state that later
 * taps read back. A version check started in onCreate fills the application object's update
 * fields, which menuClick and dialog 4 use.
 */
package com.tordalix.ZHHX;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.tordalix.ZHHX.isr.TTsPlay;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.DownloadService;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves as the offline map manager's listener, so onDownload receives progress for downloads
 * started from dialogs 1 and 3. It is also the click listener for the share popup buttons.
 */
public class InstallActivity extends M1Activity implements
		OfflineMapDownloadListener, OnClickListener {

	/**
	 * Built in onCreate with this activity as its listener; the dialogs and back() stop the
	 * download and remove the city data through it.
	 */
	private OfflineMapManager mOffline = null;

	/**
	 * Shared by the map download dialogs and onDownload. Every post uses id 0, so each update
	 * replaces the previous notification instead of adding one.
	 */
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private TextView textOffStatus;
	private TextView textRamSize;
	/**
	 * Holds the running cache-clearing task so that a new request, or the back key in dialog 0,
	 * can cancel it.
	 */
	private ClearBackupData clearasy;
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	/**
	 * 0 means no map download is running and 1 means one was started. At 0 menuClick offers dialog
	 * 1 or 3; at 1 it offers the stop dialog 2.
	 */
	private Integer downmapStatus = 0;
	/**
	 * Last progress percent seen by onDownload. It is reset to 0 before each start so that a later
	 * drop below it can be read as completion.
	 */
	int downLoad = 0;
	/**
	 * Update log from the version check, shown in dialog 4. It stays empty until a newer version
	 * is reported.
	 */
	String message = "";
	TextView textLogin;
	/**
	 * Broadcast action the receiver filters on; the status string that arrives with it is shown as
	 * the version label.
	 */
	public static final String DOWNLOAD_ACTION = "ZHHX_DOWNLOAD_APK";
	/**
	 * Created and registered once by registerBroadcastReceiver, and unregistered in onDestroy.
	 */
	UIDownloadReceiver receiver;
	private TextView textDownload;
	private int mScreenWidth;
	private int mPopupWindowWidth;
	private int mScreenHeight;
	private int mPopupWindowHeight;
	private PopupWindow mPopupWindow;
	UMWXHandler wxHandler;
	UMWXHandler circleHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utils.isHasSdcard()) {
			MapsInitializer.sdcardDir = Utils.getOfflineMapDir();
		}
		setContentView(R.layout.install_main);
		((TextView) findViewById(R.id.text_title)).setText("设置");
		// The check runs asynchronously, and its onPostExecute cannot run before onCreate returns.
		// The label set below therefore reflects version state the application object already
		// held.
		initVersion();
		((ImageView) findViewById(R.id.btn_title_favorite))
				.setVisibility(View.GONE);

		mOffline = new OfflineMapManager(context, this);
		textOffStatus = (TextView) findViewById(R.id.text_off_stauts);
		textRamSize = (TextView) findViewById(R.id.text_size);
		textLogin=(TextView) findViewById(R.id.textLogin)	;
		updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateIntent = new Intent();
		textDownload = (TextView) findViewById(R.id.textVersion);

		// Later checks overwrite earlier ones, so a finished download outranks an active one,
		// which in turn outranks the new-version or latest-version text.
		if (!sysApplication.getVersionUrl().equals("")) {
			textDownload.setText("有新版本");
		} else {
			textDownload.setText("已经是最新版本");
		}
		if (sysApplication.isDown()) {
			textDownload.setText("正在下载");
		}
		if (sysApplication.isDownFinish()) {
			textDownload.setText("下载完成,点击安装");
		}
		initShare();
		// Registered here so download status broadcasts update the label even when no download is
		// started from this screen.
		registerBroadcastReceiver();
	}

	/**
	 * Configures the share controller with default text and the launcher image, then removes two
	 * platforms. It then registers QQ, QZone SSO, WX and WX circle handlers with app ids from
	 * resources, a title, an icon and a target link.
	 */
	private void initShare() {
		mController
		.setShareContent(
				"我正在使用珠海好行智能交通客户端，看看珠海的各类交通出行信息，出行时还是挺方便的，你也试试哈："
						+ "http://mm.10086.cn/android/info/300008240272.html");
		mController.setShareMedia(new UMImage(context, R.drawable.ic_launcher));

		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		// 各个平台采用的网址
		mController.getConfig().supportQQPlatform(
				this,
				getString(R.string.qq_appId),
				getString(R.string.qq_appKey),
				"http://mm.10086.cn/android/info/300008240272.html");
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent
				.setShareContent("我正在使用珠海好行智能交通客户端，看看珠海的各类交通出行信息，出行时还是挺方便的，你也试试哈："
						+ "http://mm.10086.cn/android/info/300008240272.html");
		qqShareContent.setShareImage(new UMImage(context,
				R.drawable.ic_launcher));
		qqShareContent.setTitle("珠海好行智能交通");
		qqShareContent
				.setTargetUrl("http://mm.10086.cn/android/info/300008240272.html");
		// Set after the default media, so QQ gets its own content object with a title and target
		// link.
		mController.setShareMedia(qqShareContent);

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				getString(R.string.qq_appId), getString(R.string.qq_appKey));
		QZoneSsoHandler
				.setTargetUrl("http://mm.10086.cn/android/info/300008240272.html");// 设置分享内容跳转URL
		mController.getConfig().setSsoHandler(qZoneSsoHandler);

		// 微信的分享网址
		wxHandler = mController.getConfig().supportWXPlatform(this,
				getString(R.string.whatchar_appId),
				"http://mm.10086.cn/android/info/300008240272.html");
		wxHandler.setWXTitle("珠海好行智能交通");
		wxHandler.setIcon(R.drawable.ic_launcher);
		wxHandler.setContentURL("http://mm.10086.cn/android/info/300008240272.html");
		circleHandler = mController.getConfig().supportWXCirclePlatform(this,
				getString(R.string.whatchar_appId),
				"http://mm.10086.cn/android/info/300008240272.html");
		circleHandler.setCircleTitle("珠海好行智能交通");
		circleHandler.setContentURL("http://mm.10086.cn/android/info/300008240272.html");
		circleHandler.setIcon(R.drawable.ic_launcher);
	}

	@Override
	protected void onResume() {

		// Refreshes the labels each time the screen returns, which picks up a login made in Login
		// or a map download that has finished. ClearBackupData also calls this directly after
		// clearing.
		if (Utils.hasOfflineCity()) {
			textOffStatus.setText("已下载");
		} else {
			textOffStatus.setText("未下载");
		}
		if(sysApplication.isLogin())
		{
			textLogin.setText("注　　销");
		}
		else {
			textLogin.setText("登　　入");
		}
		// Sizes below 0.1 are shown as whole K by multiplying by 1024 and truncating, e.g. 0.05
		// becomes 51K. Other sizes keep up to two decimals, e.g. 3.456 becomes 3.46M.
		DecimalFormat fmt = new DecimalFormat("#.##");
		if (Utils.getRamSize() < 0.1) {
			textRamSize.setText((int) (Utils.getRamSize() * 1024) + "K");
		} else {
			textRamSize.setText(fmt.format(Utils.getRamSize()) + "M");
		}
		super.onResume();
	}

	/**
	 * Click handler for the menu rows, dispatched by view id. It opens dialogs by the ids handled
	 * in onCreateDialog.
	 */
	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			if(!sysApplication.isLogin())
			{
				Utils.startActivity(context, Login.class);
			}else {
				// Logging out updates the label, the application flag and the stored loginStatus
				// preference, so the state survives a restart.
				textLogin.setText("登　　入");
				sysApplication.setLogin(false); getSharedPreferences("ZHHX", MODE_PRIVATE).edit().putBoolean("loginStatus", false).commit();
			}

			break;
		case R.id.deleteRam:
			showDialog(5);
			break;
		case R.id.downloadMap:
			// At 0 the choice depends on existing offline data: dialog 1 offers a re-download and
			// dialog 3 a new download. At 1, dialog 2 offers to stop.
			if (downmapStatus == 0) {
				if (Utils.hasOfflineCity()) {
					showDialog(1);// 地图更新
				} else {
					showDialog(3);// 新增地图下载
				}
			} else if (downmapStatus == 1) {
				showDialog(2);// 停止地图更新
			}
			break;
		case R.id.downLoadApk:
			// The label text doubles as state. The exact finished string set by the receiver means
			// the file is present, so an ACTION_VIEW intent with the file's MIME type hands it to
			// the installer.
			if ("下载完成,点击安装".equals(textDownload.getText().toString().trim())) {
				String filename = "ZHHX_" + sysApplication.getNewVersionName()
						+ ".apk";
				File file = new File(Utils.getDownloadDir() + "/" + filename);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				String type = Utils.getMIMEType(file);
				intent.setDataAndType(Uri.fromFile(file), type);
				context.startActivity(intent);
			} else if ((textDownload.getText().toString().trim().indexOf("正在") == -1)&&(sysApplication.getVersionUrl().equals("")||(sysApplication.getVersionUrl().equals("")||!sysApplication.isDown()))) {
				if (!sysApplication.getVersionUrl().equals("")) {
					showDialog(4);
				}
			}
			break;
		case R.id.callFriend:
			// Dismisses an existing popup or builds it the first time, then shows it anchored to
			// the bottom of the screen.
			getPopupWindowInstance();
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.feedback:
			Utils.startActivity(context, InstallCommentActivity.class);
			break;
		case R.id.ttsSetting:
			TTsPlay tTsPlay = new TTsPlay(this);
			tTsPlay.onClick(2, "");
			break;
		case R.id.about:
			Utils.startActivity(context, InstallAboutActivity.class);
			break;
		}
	}

	private void getPopupWindowInstance()
	{
		if ( null != mPopupWindow )
		{
			mPopupWindow.dismiss();
		}
		else
		{
			initPopuptWindow();
		}
	}

	/**
	 * Inflates the share layout and routes all eight buttons to this activity's onClick. It sizes
	 * the popup to the full screen width and height read from the default display.
	 */
	private void initPopuptWindow()
	{

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popupWindow = layoutInflater.inflate(R.layout.popupwindow, null);
		ImageView btnWX = (ImageView) popupWindow.findViewById( R.id.btnWX);
		btnWX.setOnClickListener(this);
		ImageView btnCircle = (ImageView)popupWindow.findViewById(R.id.btnCircle);
		btnCircle.setOnClickListener(this);
		ImageView btnQZone = (ImageView)popupWindow.findViewById(R.id.btnQZone);
		btnQZone.setOnClickListener(this);
		ImageView btnQQ = (ImageView)popupWindow.findViewById(R.id.btnQQ);
		btnQQ.setOnClickListener(this);
		ImageView btnSina = (ImageView)popupWindow.findViewById(R.id.btnSina);
		btnSina.setOnClickListener(this);
		ImageView btnTencent = (ImageView)popupWindow.findViewById(R.id.btnTencent);
		btnTencent.setOnClickListener(this);
		ImageView btnSMS = (ImageView)popupWindow.findViewById(R.id.btnSMS);
		btnSMS.setOnClickListener(this);
		ImageView btnMail = (ImageView)popupWindow.findViewById(R.id.btnMail);
		btnMail.setOnClickListener(this);

		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		mPopupWindowWidth = mScreenWidth;
		mPopupWindowHeight = mScreenHeight;
		Log.e("tag", mPopupWindowWidth+","+mPopupWindowHeight+"");
		mPopupWindow = new PopupWindow(popupWindow, mPopupWindowWidth ,   mPopupWindowHeight);
	}

	/**
	 * Each share button posts through toShare and then dismisses the popup. SMS and mail instead
	 * build system intents with the same invitation text, bypassing the share controller.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btnWX:
			toShare(SHARE_MEDIA.WEIXIN);
			mPopupWindow.dismiss();
			break;
		case R.id.btnCircle:
			toShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			mPopupWindow.dismiss();
			break;
		case R.id.btnQZone:
			toShare(SHARE_MEDIA.QZONE);
			mPopupWindow.dismiss();
			break;
		case R.id.btnQQ:
			toShare(SHARE_MEDIA.QQ);
			mPopupWindow.dismiss();
			break;
		case R.id.btnSina:
			toShare(SHARE_MEDIA.SINA);
			mPopupWindow.dismiss();
			break;
		case R.id.btnTencent:
			toShare(SHARE_MEDIA.TENCENT);
			mPopupWindow.dismiss();
			break;
		case R.id.btnSMS:
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
			intent.putExtra("sms_body", "我正在使用珠海好行智能交通客户端，看看珠海的各类交通出行信息，出行时还是挺方便的，你也试试哈："
					+ "http://mm.10086.cn/android/info/300008240272.html");
			intent.setType("vnd.android-dir/mms-sms");
			// Request codes 1002 and 1001 also reach onActivityResult, which forwards them only if
			// an SSO handler is registered for that code.
			startActivityForResult(intent, 1002);
			mPopupWindow.dismiss();
			break;
		case R.id.btnMail:
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			email.setType("plain/text");
			String emailSubject = "智能交通，珠海好行";
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
			String emailBody = "我正在使用珠海好行智能交通客户端，看看珠海的各类交通出行信息，出行时还是挺方便的，你也试试哈："
					+ "http://mm.10086.cn/android/info/300008240272.html";
			email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
			startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The listener only reports results. Code 200 is shown as success, -101 gets a
	 * no-authorization message appended, and any other code is shown with its number.
	 */
	private void toShare(SHARE_MEDIA media)
	{
		mController.postShare(this, media, new SnsPostListener() {
			@Override public void onStart()
			{
				ToastUtil.show(context, "开始分享.");
			}
			@Override public void onComplete(SHARE_MEDIA platform, int eCode,
											 SocializeEntity entity)
			{
				if (eCode == 200) {
					ToastUtil.show(context, "分享成功.");
				} else {
					String eMsg = "";
					if (eCode == -101){ eMsg = "没有授权"; }
					ToastUtil.show(context, "分享失败["+eCode+"] " +
							eMsg);
				}
			}
		});
	}

	/**
	 * Builds an invite SMS containing the device's own line number (empty when the telephony
	 * service returns null) and the current version URL, then opens the SMS app with it.
	 */
	public void toCallFriend(){
		TelephonyManager telephonManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String telephoneNumber = telephonManager.getLine1Number();
		if (telephoneNumber == null) {
			telephoneNumber = "";
		}
		String msg = "您的好友"
				+ telephoneNumber
				+ "邀请您加入使用珠海好行，请直接打开连接"+sysApplication.getVersionUrl()+"下载";
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
				.parse("smsto:"));
		intent.putExtra("sms_body", msg);
		startActivity(intent);
	}
	@Override
	public boolean back(View view) {
		// Notifications are cancelled first in every case. The stop prompt appears only while the
		// map label shows progress, whose text onDownload starts with the same prefix.
		updateNotificationManager.cancelAll();
		if (textOffStatus.getText().toString().trim().startsWith("已完成")) {
			AirUtils.showBuilder(context, "是否停止下载",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirming stops the download, removes the city data, clears
							// notifications and local map files, resets both flags and closes the
							// screen through ScreenManager.
							downLoad = 0;
							mOffline.stop();
							mOffline.remove("珠海");
							updateNotificationManager.cancelAll();
							downmapStatus = 0;
							ScreenManager.getScreenManager().popActivity();
							Utils.deleteMap();
							AirUtils.alertDialog.dismiss();
						}
					}, "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					}, "取消");
			// Returning false without calling super keeps the screen open until the user answers.
			return false;
		} else {
			return super.back(view);
		}
	}

	/**
	 * Maps dialog ids to prompts: 0 cache-clearing progress, 1 re-download map, 2 stop map
	 * download, 3 new map download, 4 app update, 5 clear cache, 6 stop app download. Other ids
	 * fall back to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("正在清理缓存...");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			// Returning true consumes every key. Back also cancels the dialog and the running
			// clear task, since the dialog is otherwise not cancelable.
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						if (clearasy != null) {
							clearasy.cancel(true);
						}
					}
					return true;
				}
			});
			dialog = pd;
		} else if (id == 3) {
			dialog = AirUtils.showBuilder(context, "珠海离线地图包大小为23.7M，是否下载?",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Existing city data is removed and downLoad is reset before starting,
							// so onDownload's comparison with the previous percent starts fresh.
							downLoad = 0;
							mOffline.remove("珠海");
							textOffStatus.setText("准备下载");
							updatePendingIntent = PendingIntent.getActivity(
									context, 0, updateIntent, 0);
							updateNotification.icon = android.R.drawable.arrow_down_float;
							boolean isOk = false;
							try {
								// A false return and a thrown AMapException both leave isOk false.
								// That leads to the failure toast, the failure notification text
								// and deletion of the map files.
								isOk = mOffline.downloadByCityName("珠海");
							} catch (AMapException e) {
								e.printStackTrace();
							}
							if (isOk == false) {
								AirUtils.alertDialog.dismiss();
								Toast.makeText(context, "开启下载失败，请检查网络是否开启！",
										Toast.LENGTH_SHORT).show();
								updateNotification.setLatestEventInfo(context,
										"珠海好行-离线地图",
										"下载失败", updatePendingIntent);
								Utils.deleteMap();
							} else {
								updateNotification.setLatestEventInfo(context,
										"珠海好行-离线地图",
										"准备下载", updatePendingIntent);
							}
							// The notification is posted under id 0 in both branches.
							// downmapStatus becomes 1, so the next menu tap offers stopping.
							updateNotificationManager.notify(0,
									updateNotification);
							downmapStatus = 1;
							AirUtils.alertDialog.dismiss();
						}
					}, "下载", new OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					}, "取消");
		} else if (id == 1) {
			dialog = AirUtils.showBuilder(context, "是否重新下载离线地图",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same start sequence as dialog 3, offered when offline data already
							// exists.
							downLoad = 0;
							mOffline.remove("珠海");
							textOffStatus.setText("准备下载");
							updatePendingIntent = PendingIntent.getActivity(
									context, 0, updateIntent, 0);
							updateNotification.icon = android.R.drawable.arrow_down_float;
							boolean isOk = false;
							try {
								isOk = mOffline.downloadByCityName("珠海");
							} catch (AMapException e) {
								e.printStackTrace();
							}
							if (isOk == false) {
								Toast.makeText(context, "开启下载失败，请检查网络是否开启！",
										Toast.LENGTH_SHORT).show();
								Utils.deleteMap();
								updateNotification.setLatestEventInfo(context,
										"珠海好行-离线地图",
										"下载失败", updatePendingIntent);
							} else {
								updateNotification.setLatestEventInfo(context,
										"珠海好行-离线地图",
										"准备下载", updatePendingIntent);
							}
							updateNotificationManager.notify(0,
									updateNotification);
							downmapStatus = 1;
							AirUtils.alertDialog.dismiss();
						}
					}, "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					}, "取消");
		} else if (id == 2) {
			dialog = AirUtils.showBuilder(context, "是否停止下载",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							downLoad = 0;
							// The download is stopped before its city data is removed and the
							// local map files are deleted. Resetting downmapStatus to 0 lets the
							// menu offer a new download again.
							mOffline.stop();
							mOffline.remove("珠海");
							Utils.deleteMap();
							updateNotificationManager.cancelAll();
							downmapStatus = 0;
							AirUtils.alertDialog.dismiss();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					});

		} else if (id == 4) {
			dialog = AirUtils.showBuilder(context, "珠海好行有新版本啦~\n" + message,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Without an SD card nothing is started. Otherwise, a nonempty file
							// left from an earlier download with the same name is deleted first.
							if (!Utils.isHasSdcard()) {
								ToastUtil
										.show(context, "未检测到你的设备插有SD卡，暂时无法下载！");
								AirUtils.alertDialog.dismiss();
							} else {
								String filename = "ZHHX_"
										+ sysApplication.getNewVersionName()
										+ ".apk";
								File file = new File(Utils.getDownloadDir()
										+ "/" + filename);
								if (file.exists() && file.length() > 0) {
									Utils.deleteDownload();
								}
								AirUtils.alertDialog.dismiss();

								textDownload.setText("正在下载");

								// DownloadService gets the url, filename and target directory as
								// extras, and its progress comes back as DOWNLOAD_ACTION
								// broadcasts to UIDownloadReceiver. setDown(true) makes menuClick
								// skip this dialog while the download runs.
								Intent intent = new Intent(context, DownloadService.class);
								intent.putExtra("url",
										sysApplication.getVersionUrl());
								intent.putExtra("filename", "ZHHX_"
										+ sysApplication.getNewVersionName()
										+ ".apk");
								intent.putExtra("dir", Utils.getDownloadDir());
								registerBroadcastReceiver();
								startService(intent);
								sysApplication.setDown(true);
							}
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					});
		} else if (id == 5) {
			dialog = AirUtils.showBuilder(context, "是否清楚缓存?",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// An AsyncTask can execute only once, so any previous task is
							// cancelled and a new one created. On Android 3 and later it runs on
							// the application's executor.
							if (clearasy != null) {
								clearasy.cancel(true);
							}
							clearasy = new ClearBackupData();
							if (sysApplication.isAndroid3()) {
								clearasy.executeOnExecutor(
										sysApplication.getLIMITED_TASK_EXECUTOR(),
										"");
							} else {
								clearasy.execute("");
							}
							AirUtils.alertDialog.dismiss();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							AirUtils.alertDialog.dismiss();
						}
					});

		} else if (id == 6) {
			dialog = AirUtils.showBuilder(context, "是否停止下载", new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Sets the service's stop flag and deletes the downloaded file.
					DownloadService.setStop(true);
					Utils.deleteDownload();
					AirUtils.alertDialog.dismiss();
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AirUtils.alertDialog.dismiss();
				}
			});
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Shows dialog 0 before running and deletes cached data off the main thread, but only when an
	 * SD card is present. It then removes the dialog and calls onResume so the size and map labels
	 * are recomputed.
	 */
	public class ClearBackupData extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			removeDialog(0);
			InstallActivity.this.onResume();
		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			if (Utils.isHasSdcard()) {
				Utils.deleteRam();
				Utils.getFileDir();
			}
			return null;
		}

	}

	/**
	 * Handles DownloadService status broadcasts by copying every status string to the version
	 * label. The finished string also refreshes the storage size, and the cancel string stops the
	 * service.
	 */
	public class UIDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DOWNLOAD_ACTION.equals(action)) {
				String status = intent.getStringExtra("status");
				textDownload.setText(status);
				if (status.equals("下载完成,点击安装")) {
					DecimalFormat fmt = new DecimalFormat("#.##");
					if (Utils.getRamSize() < 0.1) {
						textRamSize.setText((int) (Utils.getRamSize() * 1024)
								+ "K");
					} else {
						textRamSize.setText(fmt.format(Utils.getRamSize())
								+ "M");
					}
				} else if (status.equals("取消下载")) {

					Intent i = new Intent();
					i.setClass(InstallActivity.this.context,
							DownloadService.class);
					InstallActivity.this.context.stopService(i);
				}
			}
		}
	}

	/**
	 * The null check makes repeat calls, such as the one in dialog 4, no-ops. The receiver is
	 * therefore registered at most once, and onDestroy unregisters that single instance.
	 */
	private void registerBroadcastReceiver() {
		if (receiver == null) {
			receiver = new UIDownloadReceiver();
			IntentFilter filter = new IntentFilter(DOWNLOAD_ACTION);
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Map SDK callback. The code treats status 0 as progress, 4 as done, 5 as stopped and -1 as
	 * error, keeping downmapStatus, the map label and the notification in step.
	 */
	@Override
	public void onDownload(int status, int percent,
			String cityCode) {
		switch (status) {
		case 0:
			// A percent lower than the last one seen counts as completion. For example, after 97 a
			// report of 0 shows the downloaded state, while a report of 98 updates the label and
			// notification and is stored.
			if (percent < downLoad || status == 100) {
				textOffStatus.setText("已下载");
				downmapStatus = 0;
				updateNotification.setLatestEventInfo(this, "珠海好行-离线地图",
						"下载完成", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				DecimalFormat fmt = new DecimalFormat("#.##");
				if (Utils.getRamSize() < 0.1) {
					textRamSize.setText((int) (Utils.getRamSize() * 1024)
							+ "K");
				} else {
					textRamSize.setText(fmt.format(Utils.getRamSize()) + "M");
				}
			} else {
				textOffStatus.setText("已完成" + percent + "%" + "(点击停止)");
				updateNotification.setLatestEventInfo(this, "珠海好行-离线地图",
						percent + "%", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				downLoad = percent;
			}
			break;
		case 4:
			textOffStatus.setText("已下载");
			downmapStatus = 0;
			updateNotification.setLatestEventInfo(this, "珠海好行-离线地图",
					"下载完成", updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);
			DecimalFormat fmt = new DecimalFormat("#.##");
			if (Utils.getRamSize() < 0.1) {
				textRamSize.setText((int) (Utils.getRamSize() * 1024)
						+ "K");
			} else {
				textRamSize.setText(fmt.format(Utils.getRamSize()) + "M");
			}
			break;
		case 5:
			// Stopping cancels the notification rather than posting a final text.
			textOffStatus.setText("已停止");
			downmapStatus = 0;
			updateNotificationManager.cancelAll();
			break;
		case -1:
			textOffStatus.setText("下载出错");
			downmapStatus = 0;
			updateNotification.setLatestEventInfo(this, "珠海好行-离线地图",
					"下载出错", updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);
			break;
		}
	}

	/**
	 * 检查版本信息
	 */
	private void initVersion() {
		// Sends a VersionCheckNew request with the XML built below. Any exception becomes
		// anyType{}, which onPostExecute skips just like any reply beginning with anyType.
		AsyncTask<String, String, String> verCheck = new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				String method = "VersionCheckNew";
				String result = "";
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("xmlDoc", getVersionCheckXml());
					Log.e("xml", map.get("xmlDoc"));
					result = WebServiceUtil.webServiceRequestTemplate(context,
							method, map, "检查版本");

					System.out.println(result + "");
				} catch (Exception e) {
					e.printStackTrace();
					result = "anyType{}";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// The application's new version name, download URL and message are updated only
				// for a JSON reply with HEAD.STATUS 0 and a BODY VERSION_NO that differs from the
				// installed version name. Parse errors are caught and leave those fields
				// unchanged.
				if (result.indexOf("anyType") != 0) {
					try {
						JSONObject object = new JSONObject(result);
						String STATUS = object.getJSONObject("HEAD").getString(
								"STATUS");
						if (STATUS.equals("0")) {
							JSONObject bodyObject = object
									.getJSONObject("BODY");
							if (!bodyObject.getString("VERSION_NO").equals(
									sysApplication.getVersionName(context))) {
								sysApplication.setNewVersionName(bodyObject
										.getString("VERSION_NO"));
								sysApplication.setVersionUrl(bodyObject
										.getString("DOWNLOAD_URL"));
								String msg = bodyObject
										.getString("UPDLOG_CONTENT");
								// The regex matches a backslash followed by n, turning escaped
								// newlines in the update log into real line breaks for dialog 4.
								msg = msg.replaceAll("\\\\n", "\n");
								message = msg;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onPostExecute(result);
			}
		};
		verCheck.execute("");
	}

	/**
	 * 获得检查版本时的xml参数
	 */
	private String getVersionCheckXml() {
		// Builds a fixed request envelope with empty HEAD key, time and signature fields and
		// FORMAT JSON, which matches onPostExecute parsing the reply as JSON.
		String xml = "<OLTP>";
		xml += "<HEAD>" + "<UIDKEY></UIDKEY>";
		xml += "<TIMEUTC></TIMEUTC>";
		xml += "<SIGNATURE></SIGNATURE>";
		xml += "<FORMAT>JSON</FORMAT></HEAD>";
		xml += "<BODY><DRIVER_TYPE>1</DRIVER_TYPE>" + "<PRODUCT_TYPE >S001</PRODUCT_TYPE>";
		xml += "</BODY></OLTP>";
		return xml;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 将SSO授权结果交给对应的处理器 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			// Back closes an open share popup without leaving the screen. The catch also covers
			// mPopupWindow still being null before the popup is first built.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (mPopupWindow.isShowing()))
			{
				mPopupWindow.dismiss();
				return false;
			}
		}
		catch (Exception localException) {}
		return super.onKeyDown(keyCode, event);
	}
}
