/*
 * Lets a logged-in user report a road event. The user picks one of seven event images, types a
 * road name, may attach a camera photo, and then submits. While the screen is resumed, AMap
 * location updates keep lat and lon current. These coordinates, the chosen event, the road text
 * and the Base64 photo string are the shared state that CallBack reads on a background thread.
 * CallBack sends them to the PostEventTrackerData web service, and when the reply's HEAD element
 * has a STATUS of 0, refreshStatus clears the form. onResume sends a user who is not logged in to
 * the login screen and leaves this screen unless that login returns result code 1.
 */
package com.tordalix.ZHHX.RealWay.menu4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.mapapi.geocoder.Geocoder;
import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Element;
import org.kobjects.base64.Base64;

public class RealWay_menu4 extends M1Activity implements AMapLocationListener {
	/**
	 * The submission task in flight, if any. Each submit cancels it and replaces it with a new
	 * one, and the back key on the progress dialog also cancels it.
	 */
	private CallBack callBack;
	EditText edit_road;
	/**
	 * Set once in onCreate and sent as Happen_Time. refreshStatus does not reset it.
	 */
	Date date1;
	private ImageView imgPhoto;
	/**
	 * Path the camera is told to write to in photoClick, which onActivityResult later reads back
	 * to build the photo string.
	 */
	String fileName = Utils.getPicDir() + "/myheader.jpg";
	/**
	 * Chosen event number, 1 to 7, matching img_event_1 to img_event_7. A value of 0 means none is
	 * chosen and blocks submission.
	 */
	int event = 0;
	private LocationManagerProxy mAmapLocManager = null;
	/**
	 * Base64 of the captured JPEG file, sent as PhotoBinary. An empty value means no photo and
	 * also makes PhotoFile empty.
	 */
	String baseStr = "";
	/**
	 * Last fix from onLocationChanged(AMapLocation). Both lat and lon stay 0.0 until the first
	 * update arrives.
	 */
	double lat = 0.0;
	double lon = 0.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_menu4);
		
		((TextView) findViewById(R.id.text_title)).setText("路况资讯回报");
		((ImageView) findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);
		edit_road = (EditText) findViewById(R.id.edit_road);
		date1 = new Date();
		
		// The manager is only obtained here. Updates start in onResume through enableMyLocation,
		// so no position arrives before the screen is resumed.
		mAmapLocManager = LocationManagerProxy.getInstance(this);
		imgPhoto = (ImageView) findViewById(R.id.photo);
	}

	public void enableMyLocation() {
		// Registers this activity so that onLocationChanged(AMapLocation) refreshes lat and lon,
		// asking the "lbs" provider with 5000 ms as the minimum time argument and 10 as the
		// minimum distance argument.
		mAmapLocManager.requestLocationUpdates("lbs",5000, 10,this);
	};

	/**
	 * Called from onPause so that updates stop while the screen is hidden.
	 */
	public void disableMyLocation() {
		// 停止定位
		if (mAmapLocManager != null) {
			//在系统存在提示服务且各页面退出时发现其在运行则别去除监听
			if(!sysApplication.isRemindServiceIsRun()){
				mAmapLocManager.removeUpdates(this);
			}
		}
	};
	
	@Override
	protected void onResume() {
		// Location starts before the login check, so it runs even while the login prompt is
		// showing.
		enableMyLocation();
		if(!sysApplication.isLogin()){//用户没有登录
			// The login button opens the Login screen with request code 3, which onActivityResult
			// handles. The cancel button pops this activity off the ScreenManager stack.
			AirUtils.showBuilder(context, "你尚未登入是否登入", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AirUtils.alertDialog.dismiss();	
					Utils.startResultActivity(context, null, Login.class, 3);
				}
			}, "登入", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AirUtils.alertDialog.dismiss();
					ScreenManager.getScreenManager().popActivity();
				}
			}, "取消");
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		disableMyLocation();
		super.onPause();
	}

	/**
	 * 点击各事件选中及取消
	 * 
	 * @param v
	 */
	public void eventClick(View v) {
		// Each case gives the tapped image its _d drawable, resets the other six to their plain
		// drawables and stores the image's number in event, so at most one image is marked. Taps
		// from any other view fall through with no change.
		switch (v.getId()) {
		case R.id.img_event_1:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1_d);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7);
			event = 1;
			break;
		case R.id.img_event_2:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2_d);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7);
			event = 2;
			break;
		case R.id.img_event_3:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3_d);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7);
			event = 3;
			break;
		case R.id.img_event_4:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4_d);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7);
			event = 4;
			break;
		case R.id.img_event_5:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5_d);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7);
			event = 5;
			break;
		case R.id.img_event_6:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6_d);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7);
			event = 6;
			break;
		case R.id.img_event_7:
			((ImageView) findViewById(R.id.img_event_1))
					.setBackgroundResource(R.drawable.realway_event1);
			((ImageView) findViewById(R.id.img_event_2))
					.setBackgroundResource(R.drawable.realway_event2);
			((ImageView) findViewById(R.id.img_event_3))
					.setBackgroundResource(R.drawable.realway_event3);
			((ImageView) findViewById(R.id.img_event_4))
					.setBackgroundResource(R.drawable.realway_event4);
			((ImageView) findViewById(R.id.img_event_5))
					.setBackgroundResource(R.drawable.realway_event5);
			((ImageView) findViewById(R.id.img_event_6))
					.setBackgroundResource(R.drawable.realway_event6);
			((ImageView) findViewById(R.id.img_event_7))
					.setBackgroundResource(R.drawable.realway_event7_d);
			event = 7;
			break;
		}
	}

	/**
	 * 启动相机
	 * 
	 * @param v
	 */
	public void photoClick(View v) {
		try {
			// 下面这句指定调用相机拍照后的照片存储的路径
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full picture at fileName instead of only
			// returning a thumbnail in the result Intent.
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
			// Uses request code 1. onActivityResult treats any code other than 3 as this camera
			// result.
			startActivityForResult(it, 1);
		} catch (Exception e) {
			// startActivityForResult throws when no app can handle the capture Intent, and that
			// exception lands here.
			Toast.makeText(context, "该设备不支持拍照功能", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the login screen opened in onResume. Any other code is treated as the
		// camera result from photoClick, and is used only when resultCode is RESULT_OK.
		if (requestCode == 3) {// 登录页面
			// Result code 1 keeps the screen open. Any other result, including backing out of the
			// login screen, closes it.
			if (resultCode == 1) {

			} else {
				ScreenManager.getScreenManager().popActivity();
			}

		} else if (resultCode == RESULT_OK) {
			try {
				Bitmap tempBitmap ;
				// With external storage, the full picture is read from fileName. Without it, the
				// thumbnail in the Intent's "data" extra is shown.
				if (Utils.isHasSdcard()) {
					tempBitmap =Utils.getImage(fileName);
				} else {
					tempBitmap = (Bitmap) data.getExtras().get("data");
				}
				
				Bitmap take = ResizeBitmap(tempBitmap);
				imgPhoto.setImageBitmap(take);
				File file = new File(fileName);
				FileInputStream fils = new FileInputStream(file);
				// The file at fileName is read in one call into a buffer sized by file.length(),
				// then Base64-encoded into baseStr. Because baseStr is assigned last, any
				// exception leaves it as it was.
				byte[] b = new byte[(int) file.length()];
				fils.read(b, 0, b.length);
				fils.close();
				baseStr = Base64.encode(b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Scales to a fixed 480x320 when the picture is wider than tall, and to 320x480 otherwise.
	 * Each axis is stretched on its own, so the aspect ratio is not kept. For example, a 1000x800
	 * picture scales by 0.48 and 0.4, while a square 500x500 one takes the portrait branch and
	 * scales by 0.64 and 0.96.
	 */
	public static Bitmap ResizeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = 480;
		int newHeight = 320;
		if (width > height) {
			newWidth = 480;
			newHeight = 320;
		} else {
			newWidth = 320;
			newHeight = 480;
		}
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		// The input bitmap is recycled when a new one was created, so callers must use only the
		// returned bitmap afterwards.
		if (resizedBitmap != bitmap) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	/**
	 * 点击提交按钮
	 * 
	 * @param v
	 */
	public void callbackClick(View v) {
		// Checks run in order, so a missing event is reported before an empty road name. A road
		// name made only of spaces passes.
		if (event == 0) {
			ToastUtil.show(context, "您未选择道路事件！");
		} else if (edit_road.getText().toString().equals("")) {
			ToastUtil.show(context, "您未输入道路名称！");
		} else {
			// cancel(true) asks the earlier task to stop and interrupts its thread. A cancelled
			// AsyncTask skips onPostExecute, so it cannot clear the form for the new report.
			if (callBack != null) {
				callBack.cancel(true);
			}
			callBack = new CallBack();
			// The empty string is a parameter that doInBackground never reads, because all its
			// data comes from the activity's fields.
			if (sysApplication.isAndroid3()) {
				callBack.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(),
						"");
			} else {
				callBack.execute("");
			}
		}
	}

	class CallBack extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Dialog 97 is the progress dialog built in onCreateDialog, and onPostExecute removes
			// it.
			showDialog(97);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Submission time, sent as End_Time alongside Happen_Time from date1. Both use a
			// year/month/day pattern with a 24-hour clock.
			Date date2 = new Date();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MemberId", sysApplication.getUserBean().getMEMBER_NO());
			// Every value is sent as a string. Lat and Lon go out as Java double text, for example
			// 0.0 when no fix has arrived.
			map.put("Lon", lon+"");
			map.put("Lat", lat+"");
			map.put("Heading", "45");
			map.put("Direction", "");
			map.put("Happen_Time", fmt.format(date1));
			map.put("End_Time", fmt.format(date2));
			map.put("Even_Type", event + "");
			map.put("Even_Degree", "");
			map.put("Status", edit_road.getText().toString());
			map.put("VoiceFile", "");
			map.put("VoiceBinary", "");
			map.put("PhotoBinary", baseStr);
			// PhotoFile carries the photo's extension only when baseStr holds a photo.
			if(baseStr.equals("")){
				map.put("PhotoFile", "");
			}else{
				map.put("PhotoFile", ".jpeg");
			}
			String result = "";
			try {
				// Any exception, including a network failure, becomes the "error" marker that
				// onPostExecute checks. A reply that does arrive is logged.
				result = WebServiceUtil.webServiceRequestTemplate(context,"PostEventTrackerData", map,"路况回报");
				Log.e("resulot", result);
			} catch (Exception e) {
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so the dialog and toasts can be used here.
			removeDialog(97);
			if (result.equals("error")) {
				Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					// The reply is XML whose HEAD element carries STATUS, where 0 means success,
					// and REMESSAGE, the text shown otherwise. A reply that fails to parse or
					// lacks these elements falls into the catch and shows the generic failure
					// toast.
					Element headElement = Utils.getRootElement(result).element("HEAD");
					if (headElement.elementText("STATUS").equals("0")) {
						ToastUtil.show(context, "提交成功");
						refreshStatus();
					} else {
						ToastUtil.show(context, headElement.elementText("REMESSAGE"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();	
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 提交后将各状态还原
	 */
	private void refreshStatus() {
		// Returns the form to its opened state: no event, empty road text with its hint, no photo
		// preview and no photo string. date1, lat and lon are kept.
		event = 0;
		((ImageView) findViewById(R.id.img_event_1)).setBackgroundResource(R.drawable.realway_event1);
		((ImageView) findViewById(R.id.img_event_2)).setBackgroundResource(R.drawable.realway_event2);
		((ImageView) findViewById(R.id.img_event_3)).setBackgroundResource(R.drawable.realway_event3);
		((ImageView) findViewById(R.id.img_event_4)).setBackgroundResource(R.drawable.realway_event4);
		((ImageView) findViewById(R.id.img_event_5)).setBackgroundResource(R.drawable.realway_event5);
		((ImageView) findViewById(R.id.img_event_6)).setBackgroundResource(R.drawable.realway_event6);
		((ImageView) findViewById(R.id.img_event_7)).setBackgroundResource(R.drawable.realway_event7);
		edit_road.setText("");
		edit_road.setHint("请输入道路名称");
		imgPhoto.setImageBitmap(null);
		baseStr = "";
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The dialog cannot be cancelled by the default back handling; the key listener below
		// handles the back key itself.
		case 97:
			ProgressDialog dialog2 = new ProgressDialog(RealWay_menu4.this);
			dialog = dialog2;
			dialog2.setMessage("正在提交，请稍后...");
			dialog2.setIndeterminate(true);
			dialog2.setCancelable(false);
			// The back key cancels both the dialog and the task. Returning true consumes every
			// key, so other keys do nothing while the dialog is shown.
			dialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.cancel();
						if (callBack != null) {
							callBack.cancel(true);
						}
						break;
					}
					return true;
				}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Plain Location updates are ignored; lat and lon change only through the AMapLocation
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
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null update keeps the previous coordinates.
		if (aMapLocation != null) {		
			lat = aMapLocation.getLatitude();//获取纬度
			lon = aMapLocation.getLongitude();//获取经度
		}
	}

	/**
	 * Runs on the main thread, where views may be changed. For any message code, it copies the
	 * current addressName into the road field.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			edit_road.setText(addressName);
		};
	};
	
	String addressName = "";
	/**
	 * Reverse-geocodes a point on a new thread, asking for up to 3 results and using the first. It
	 * joins the admin area, sublocality and feature name with a "nearby" suffix, then posts to
	 * handler because views must be changed on the main thread. With no results nothing is posted.
	 * On an exception, message 2 still makes handler write the previous addressName.
	 */
	public void getAddress(final double mlat, final double mLon) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Geocoder coder = new Geocoder(context);
					List<Address> address = coder.getFromLocation(mlat, mLon, 3);
					if (address != null && address.size() > 0) {
						Address addres = address.get(0);
						addressName = addres.getAdminArea() + addres.getSubLocality()+ addres.getFeatureName()+ "附近";
						handler.sendMessage(Message.obtain(handler, 1));
					}
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, 2));
				}
			}
		});
		t.start();
	}
	
	
}
