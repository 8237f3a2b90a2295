/*
 * Lets a member report clearance at a nearby port by picking a pass status and an event on image
 * toggles, optionally taking a photo and typing an explanation, then submitting. Location fixes
 * from the AMap proxy are compared with coordinates attached to ports read from the local port
 * table, and the match sets portName; submission is refused until that has produced a name. The
 * photo is scaled for display, while the raw file bytes are Base64-encoded into baseStr. MyAsy
 * sends all fields to a web service behind progress dialog 97 and resets the form when the reply's
 * STATUS is 0.
 */
package com.tordalix.ZHHX.PortNavigation.menu4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.PortNavigation.db.PortMsgDB;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

public class PortNav_4Activity extends M1Activity implements AMapLocationListener{

	private MyAsy asy;
	private ImageView imgPhoto;
	private EditText edit_dec;

	/**
	 * The camera writes the full-size photo to this path, and onActivityResult reads the same path
	 * back to encode it.
	 */
	String fileName = Utils.getPicDir() + "/myheader.jpeg";
	/**
	 * Three states drive callbackClick: "" means no usable fix yet, "error" means the last fix was
	 * more than 1000 m from every listed port, and any other value is the matched port's name.
	 */
	String portName = "";
	/**
	 * Each holds 1 to 3 as set by menuClick; refreshStatus resets event to 0 but leaves status at
	 * its last value.
	 */
	int status=1,event=1;
	/**
	 * Base64 text of the photo file; it stays empty when no photo was taken, and that emptiness
	 * also decides the PhotoFile field.
	 */
	String baseStr = "";
	/**
	 * Filled once in onCreate and read again on every location fix.
	 */
	List<HashMap<String, String>> portList;
	private LocationManagerProxy mAmapLocManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_4);

		((TextView) findViewById(R.id.text_title)).setText("通关状态回报");

		((ImageView) findViewById(R.id.btn_title_favorite)).setVisibility(View.GONE);

		imgPhoto=(ImageView)findViewById(R.id.photo);
		edit_dec = (EditText) findViewById(R.id.edit_road);

		mAmapLocManager = LocationManagerProxy.getInstance(this);
		
		// Runs before onResume starts location updates, so portList already exists when
		// onLocationChanged first reads it.
		getPortList();
	}

	/**
	 * The status and event groups are independent: a tap shows the "_d" image on the chosen
	 * button, resets its two siblings to "_u" and records the choice.
	 */
	public void menuClick(View view){
		switch (view.getId()){		
		case R.id.img_status_1:
			((ImageView) findViewById(R.id.img_status_1)).
			setImageResource(R.drawable.port_status1_d);
			((ImageView) findViewById(R.id.img_status_2)).
			setImageResource(R.drawable.port_status2_u);
			((ImageView) findViewById(R.id.img_status_3)).
			setImageResource(R.drawable.port_status3_u);
			status = 1;
			break;
		case R.id.img_status_2:
			((ImageView) findViewById(R.id.img_status_1)).
			setImageResource(R.drawable.port_status1_u);
			((ImageView) findViewById(R.id.img_status_2)).
			setImageResource(R.drawable.port_status2_d);
			((ImageView) findViewById(R.id.img_status_3)).
			setImageResource(R.drawable.port_status3_u);
			status = 2;
			break;
		case R.id.img_status_3:
			((ImageView) findViewById(R.id.img_status_1)).
			setImageResource(R.drawable.port_status1_u);
			((ImageView) findViewById(R.id.img_status_2)).
			setImageResource(R.drawable.port_status2_u);
			((ImageView) findViewById(R.id.img_status_3)).
			setImageResource(R.drawable.port_status3_d);
			status = 3;
			break;

		case R.id.img_event_1:
			((ImageView) findViewById(R.id.img_event_1)).
			setImageResource(R.drawable.port_event1_d);
			((ImageView) findViewById(R.id.img_event_2)).
			setImageResource(R.drawable.port_event2_u);
			((ImageView) findViewById(R.id.img_event_3)).
			setImageResource(R.drawable.port_event3_u);
			event = 1;
			break;
		case R.id.img_event_2:
			((ImageView) findViewById(R.id.img_event_1)).
			setImageResource(R.drawable.port_event1_u);
			((ImageView) findViewById(R.id.img_event_2)).
			setImageResource(R.drawable.port_event2_d);
			((ImageView) findViewById(R.id.img_event_3)).
			setImageResource(R.drawable.port_event3_u);
			event = 2;
			break;
		case R.id.img_event_3:
			((ImageView) findViewById(R.id.img_event_1)).
			setImageResource(R.drawable.port_event1_u);
			((ImageView) findViewById(R.id.img_event_2)).
			setImageResource(R.drawable.port_event2_u);
			((ImageView) findViewById(R.id.img_event_3)).
			setImageResource(R.drawable.port_event3_d);
			event = 3;
			break;

		}
	}

	@Override
	protected void onResume() {
		// Asks the "lbs" provider for fixes at most every 5000 ms and only after 10 m of movement.
		enableMyLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mAmapLocManager != null) {
			mAmapLocManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	public void enableMyLocation() {
		mAmapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
	}

	public void disableMyLocation() {
		// Updates stop on pause only while the remind service is not running; onDestroy removes
		// them in every case.
		if (mAmapLocManager != null && !sysApplication.isRemindServiceIsRun()) {
			mAmapLocManager.removeUpdates(this);
		}
	}

	public void photoClick(View view){
		try{
			// EXTRA_OUTPUT makes the camera save the full-size image to fileName instead of
			// returning only a thumbnail; request code 1 is not checked on return.
			Intent it=new Intent("android.media.action.IMAGE_CAPTURE");
			it.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(fileName)));
			startActivityForResult(it, 1);
		}catch(Exception e){
			Toast.makeText(context, "该设备不支持拍照功能", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		try {
			Bitmap tempBitmap;
			// With an SD card the bitmap is decoded from fileName; otherwise the thumbnail in the
			// "data" extra is used.
			if (Utils.isHasSdcard())
				tempBitmap = Utils.getImage(fileName);
			else
				tempBitmap = (Bitmap) data.getExtras().get("data");

			// The resized bitmap is for display only; baseStr is built from the original file
			// bytes, not from this bitmap.
			Bitmap take = ResizeBitmap(tempBitmap);

			imgPhoto.setImageBitmap(take);
			

			File file = new File(fileName);

			FileInputStream fils = new FileInputStream(file);
			// The buffer is sized from the file length cast to int, and the bytes are taken in one
			// read call.
			byte[] b = new byte[(int) file.length()];
			fils.read(b, 0, b.length);
			fils.close();
			baseStr = Base64.encode(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Landscape input (width greater than height) goes to 480x320 and all else to 320x480, with
	 * each axis scaled separately, so aspect ratio is not kept: 3264x2448 gives scales of about
	 * 0.147 and 0.131. The input bitmap is recycled, so callers must not use it afterward.
	 */
	public static Bitmap ResizeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth(); 
		int height = bitmap.getHeight();
		int newWidth; 
		int newHeight; 
		if (width > height) { 
			newWidth = 480; 
			newHeight = 320; 
		} else { 
			newWidth = 320; 
			newHeight = 480; 
		}
		float scaleWidth = ((float) newWidth) / width; 
		float scaleHeight = ((float) newHeight) / height; 
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight); 
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, 
				matrix, true); 
		bitmap.recycle(); 
		return resizedBitmap; 
	}

	// 提交
	public void callbackClick(View view){
		try {
			// Built with a label and the member number and then discarded; any exception is
			// printed and submission still goes on.
			new WebCallBackUtil(context, "通关好行_通关回报",
					sysApplication.getUserBean().getMEMBER_NO());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (portName.equals("")){
			Toast.makeText(context, "正在定位请稍后", Toast.LENGTH_SHORT).show();
		}else if (portName.equals("error")){
			Toast.makeText(context, "你未在珠海口岸范围内，不能提交。。", Toast.LENGTH_SHORT).show();
		}else{
			// Any earlier task is cancelled and replaced, so asy always points at the newest
			// submission, which the dialog's back key cancels.
			if (asy != null)
				asy.cancel(true);
			asy = new MyAsy();
			// On Android 3 and later the app's limited executor is used; otherwise plain execute.
			if (sysApplication.isAndroid3())
				asy.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			else
				asy.execute("");
		}
	}

	/**
	 * Called after a successful submit to clear all six toggles, the explanation, the photo and
	 * baseStr. Because event becomes 0 while status is kept, a further submit without a new event
	 * tap sends Juncture_Event 0.
	 */
	private void refreshStatus(){
		event = 0;
		((ImageView) findViewById(R.id.img_status_1)).
		setImageResource(R.drawable.port_status1_u);
		((ImageView) findViewById(R.id.img_status_2)).
		setImageResource(R.drawable.port_status2_u);
		((ImageView) findViewById(R.id.img_status_3)).
		setImageResource(R.drawable.port_status3_u);
		((ImageView) findViewById(R.id.img_event_1)).
		setImageResource(R.drawable.port_event1_u);
		((ImageView) findViewById(R.id.img_event_2)).
		setImageResource(R.drawable.port_event2_u);
		((ImageView) findViewById(R.id.img_event_3)).
		setImageResource(R.drawable.port_event3_u);
		edit_dec.setText("");
		edit_dec.setHint("请输入简要说明");
		imgPhoto.setImageBitmap(null);
		baseStr = "";
	}

	private class MyAsy extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Start_Time, Passed_Time and DType go out empty; DataTime is the device's current
			// time in yyyy/MM/dd HH:mm:ss.
			String method = "PostCustomsTrackerDataII";
			Date d1 = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("MemberId", sysApplication.getUserBean().getMEMBER_NO());
			param.put("Start_Time","");
			param.put("Passed_Time","");
			param.put("Juncture_Name", portName);
			param.put("DType", "");
			param.put("Pass_Status", status+"");
			param.put("Juncture_Event", event+"");
			param.put("PhotoBinary", baseStr);
			if(baseStr.equals("")){
				param.put("PhotoFile", "");
			}else{
				param.put("PhotoFile", ".jpeg");
			}
			param.put("DataTime", sdf.format(d1));
			param.put("Explain", edit_dec.getText().toString());
			String strResult;
			try {
				// Any exception is turned into the string "error", which onPostExecute treats as a
				// failed submit.
				strResult = WebServiceUtil.webServiceRequestTemplate(context,
						method, param, "口岸汇报");
				Log.i(method, strResult);
			} catch (Exception e) {
				e.printStackTrace();
				strResult = "error";
			}
			return strResult;
		}
		@Override
		protected void onPostExecute(String result) {
			// removeDialog discards the dialog instead of only hiding it, so the next
			// showDialog(97) builds a new one through onCreateDialog.
			removeDialog(97);
			if (result.equals("error")) {
				Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Success requires the reply XML's HEAD/STATUS text to equal "0"; any other
					// status or a parse failure shows the failure toast and leaves the form filled
					// for a retry.
					if (Utils.getRootElement(result).element("HEAD").elementText("STATUS").equals("0")) {
						ToastUtil.show(context, "提交成功");						
						refreshStatus();
					}else{
						ToastUtil.show(context, "提交失败，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background request starts.
			showDialog(97);
			super.onPreExecute();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 97:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage("正在提交，请稍后...");
			progressDialog.setIndeterminate(true);
			// Back cannot close it through the default path; the key listener cancels both the
			// dialog and the task instead, and returning true consumes every key while it is
			// shown.
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						if (asy != null)
							asy.cancel(true);
					}
					return true;
				};
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void getPortList() {
		// Copies each row from selectPort into a map, attaches latitude x, longitude y and a value
		// only for the four ports named below, and skips the row whose ID is "2".
		portList = new ArrayList<HashMap<String, String>>();
		PortMsgDB db = new PortMsgDB(context);
		Cursor c = db.selectPort();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			while (!(c.isAfterLast())) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("NearTraffic",
						c.getString(c.getColumnIndex("NearTraffic")));
				item.put("name",
						c.getString(c.getColumnIndex("name")));
				item.put("PortDesc", c.getString(c
						.getColumnIndex("PortDesc")));
				item.put("Address",
						c.getString(c.getColumnIndex("Address")));
				item.put("Tel", c.getString(c.getColumnIndex("Tel")));
				item.put("portId", c.getString(c.getColumnIndex("ID")));
				
				if(item.get("name").equals("拱北口岸")){
					item.put("x", "22.216003");
					item.put("y", "113.554001");
					item.put("value", "2");
				}else if(item.get("name").equals("横琴口岸")){
					item.put("x", "22.138093");
					item.put("y", "113.548012");
					item.put("value", "11");
				}else if(item.get("name").equals("湾仔口岸")){
					item.put("x", "22.194502");
					item.put("y", "113.534656");
					item.put("value", "9");
				}else if(item.get("name").equals("九洲港")){
					item.put("x", "22.239847");
					item.put("y", "113.593679");
					item.put("value", "4");
				}
				
				// The row with ID "2" is left out of portList, so it can never be matched by
				// location.
				if(!item.get("portId").equals("2"))
					portList.add(item);
				c.moveToNext();
			}
		}
		c.close();
		db.close();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		//拱北口岸 22.216003 113.554001
		if (location != null) {

			// The first port within 1000 m straight-line distance sets portName and stops the
			// loop; each miss writes "error" before the next port is tried, so "error" remains
			// only when no port is in range. A fix 500 m from a port gives its name, a fix 2 km
			// from all of them gives "error", and an empty portList leaves portName unchanged.
			for (int i=0;i<portList.size();i++){
				if((AMapUtils.calculateLineDistance(
								new LatLng(location.getLatitude(), location.getLongitude()),
								new LatLng(Double.parseDouble(portList.get(i).get("x")),Double.parseDouble(portList.get(i).get("y")))
								))
						<1000){
					portName = portList.get(i).get("name");
					break;
				}
				portName = "error";
			}			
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
}
