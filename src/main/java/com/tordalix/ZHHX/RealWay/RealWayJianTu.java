/*
 * Fetches the diagram list for city code "zh" from a web service in a background task and shows
 * the first entry's DiagramUrl in the draggable image view. GetData stores each entry both in the
 * ordered imgList and in picMap, keyed by DiagramCode. The four buttons then switch the image to
 * entries 0 to 3 through showImgClick. Until GetData has filled imgList, the list is empty and
 * each click only shows a toast. A layout listener passes the container's measured size to the
 * image view, and progress dialog 98 is shown around the request.
 */
package com.tordalix.ZHHX.RealWay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealWayJianTu extends M1Activity {
	DragImageView imgJian;
	/**
	 * Entries in server order. The buttons index this list by position, so the order of the data
	 * array decides which button shows which diagram.
	 */
	List<HashMap<String, String>> imgList =new ArrayList<HashMap<String,String>>();
	/**
	 * Keyed by DiagramCode, so when two entries share a code only the last stays here, while
	 * imgList keeps both.
	 */
	HashMap<String, HashMap<String, String>> picMap = new HashMap<String, HashMap<String, String>>();
	
	private Button btnImg1;
	private Button btnImg2;
	private Button btnImg3;
	private Button btnImg4;

	LinearLayout imgLay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realway_jiantu);
		textViewTitle = (TextView)findViewById(R.id.text_title);
		textViewTitle.setText("路况简图");
		ImageView btn_title_favoriter = (ImageView)findViewById(R.id.btn_title_favorite);
		btn_title_favoriter.setVisibility(View.GONE);
		imgJian = (DragImageView) findViewById(R.id.imgJian);
		imgJian.setmActivity(this);
		imgLay = (LinearLayout) findViewById(R.id.imgLay);
		// The listener stays registered and runs on every global layout pass. Each time, it gives
		// the image view the container's current measured size, which is not yet known in onCreate
		// because measuring happens later.
		ViewTreeObserver vto2 = imgLay.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int[] location = new int[2]; 
				imgJian.getLocationInWindow(location); 
				imgJian.setScreen_H(imgLay.getMeasuredHeight()); 
				imgJian.setScreen_W(imgLay.getMeasuredWidth());
			}
		});
		btnImg1 = (Button) findViewById(R.id.btnImg1);
		// Button 1 starts unclickable because the first entry is the one GetData loads once the
		// request succeeds.
		btnImg1.setClickable(false);
		btnImg2 = (Button) findViewById(R.id.btnImg2);
		btnImg3 = (Button) findViewById(R.id.btnImg3);
		btnImg4 = (Button) findViewById(R.id.btnImg4);
		
		
		// doInBackground ignores this argument; the task's result decides what the screen shows.
		new GetData().execute("");
	}
	/**
	 * btnImg1 to btnImg4 read imgList entries 0 to 3. The picked button stays unclickable until
	 * another one is chosen. An entry the list does not hold, or a missing or empty URL, only shows
	 * a toast and keeps the current image and title.
	 */
	public void showImgClick(View v) {
		switch (v.getId()) {
		case R.id.btnImg1:
			btnImg1.setClickable(false);
			btnImg2.setClickable(true);
			btnImg3.setClickable(true);
			btnImg4.setClickable(true);
			
			 
			// The size check runs first, so get(0) is never reached on an empty list. In the other
			// cases, size<=n likewise guards index n.
			if (imgList.size()<=0||imgList.get(0).get("DiagramUrl")==null||imgList.get(0).get("DiagramUrl").equals("")) {
				ToastUtil.show(context, "暂无简图");
			}else{
				FileService.getBitmap(imgList.get(0).get("DiagramUrl"), imgJian,null,0);
				textViewTitle.setText("路况简图-珠海市");
			}
			
			break;
		case R.id.btnImg3:
			btnImg1.setClickable(true);
			btnImg2.setClickable(true);
			btnImg3.setClickable(false);
			btnImg4.setClickable(true);
			if (imgList.size()<=2||imgList.get(2).get("DiagramUrl")==null||imgList.get(2).get("DiagramUrl").equals("")) {
				ToastUtil.show(context, "暂无简图");
			}else{
				FileService.getBitmap(imgList.get(2).get("DiagramUrl"), imgJian,null,0);
				textViewTitle.setText("路况简图-香洲区");
			}
			break;
		case R.id.btnImg4:
			btnImg1.setClickable(true);
			btnImg2.setClickable(true);
			btnImg3.setClickable(true);
			btnImg4.setClickable(false);
			if (imgList.size()<=3||imgList.get(3).get("DiagramUrl")==null||imgList.get(3).get("DiagramUrl").equals("")) {
				ToastUtil.show(context, "暂无简图");
			}else{
				FileService.getBitmap(imgList.get(3).get("DiagramUrl"), imgJian,null,0);
				textViewTitle.setText("路况简图-斗门区");
			}
			break;
		case R.id.btnImg2:
			btnImg1.setClickable(true);
			btnImg2.setClickable(false);
			btnImg3.setClickable(true);
			btnImg4.setClickable(true);
			
			if (imgList.size()<=1||imgList.get(1).get("DiagramUrl")==null||imgList.get(1).get("DiagramUrl").equals("")) {
				ToastUtil.show(context, "暂无简图");
			}else{
				FileService.getBitmap(imgList.get(1).get("DiagramUrl"), imgJian,null,0);
				textViewTitle.setText("路况简图-金湾区");
			}
			
			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	/**
	 * Ids 97 and 98 build indeterminate progress dialogs that differ only in their message. The
	 * key listener returns true for every key and cancels on back, so back still closes them even
	 * though setCancelable(false) is set. Any other id goes to the platform default.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog;
		Dialog dialog;
		switch (id) {
		case 97:
			progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.log_Gps));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
							}
							return true;
						}
					});
			break;
			
		case 98:
			progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.log_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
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
	 * Decodes a raw resource as RGB_565, two bytes per pixel instead of the four of ARGB_8888. The
	 * stream is closed in finally even when decoding throws, and a null return means the data
	 * could not be decoded.
	 */
	public static Bitmap ReadBitmapById(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs in order: onPreExecute shows dialog 98, doInBackground makes the network call, and
	 * onPostExecute removes the dialog, parses the reply and loads the first diagram.
	 */
	private class GetData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			// Starts from the shared request parameters and adds the method and city code; the
			// method name is also passed separately as the operation to call.
			HashMap<String, String> subParaMap = Utils.getPublicMap(sysApplication);
			subParaMap.put("method", "getDiagramByCity2Json");
			subParaMap.put("cityCode", "zh");
			try {
				data = WebServiceUtil.webServiceRequestTemplate(context,
						subParaMap.get("method"), subParaMap, "路况简图");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception leaves data null, which onPostExecute treats as a connection failure.
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(98);
			// On null, a toast is shown and the screen is popped through ScreenManager, so the
			// user never sees an empty diagram view.
			if (result == null) {
				com.tordalix.ZHHX.utils.ToastUtil.show(context, "加载失败，与服务器连接异常，请稍后再试！");
				ScreenManager.getScreenManager().popActivity();
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					
					JSONObject returnInfojsonObject = obj
							.getJSONObject("returnInfo");
					// returnCode is trimmed before comparing, so " 0 " counts as success. Any
					// other code shows returnMsg and closes the screen.
					if (!returnInfojsonObject.getString("returnCode").trim()
							.equals("0")) {
						ToastUtil.show(context,
								returnInfojsonObject.getString("returnMsg"));
						ScreenManager.getScreenManager().popActivity();
						return;
					}
					JSONArray jSONArray = obj.getJSONArray("data") ;
					// getString throws JSONException when any of the six keys is missing from an
					// entry, which lands in the catch and closes the screen. Entries added before
					// that one stay in imgList and picMap.
					for(int i = 0; i < jSONArray.length(); i++) {
					JSONObject jsonObject =  jSONArray.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();				hashMap.put("DiagramCode", jsonObject.getString("DiagramCode"));
						hashMap.put("DiagramName", jsonObject.getString("DiagramName"));
						hashMap.put("DiagramFilename", jsonObject.getString("DiagramFilename"));
						hashMap.put("DiagramUrl", jsonObject.getString("DiagramUrl"));
						hashMap.put("DiagramSubUrl", jsonObject.getString("DiagramSubUrl"));
						hashMap.put("updatetime", jsonObject.getString("updatetime"));
						imgList.add(hashMap);
						picMap.put(hashMap.get("DiagramCode"), hashMap);
					}
					// An empty data array makes getJSONObject(0) throw, so an empty list also ends
					// in the catch branch rather than in the empty-URL check below.
					String url=jSONArray.getJSONObject(0).getString("DiagramUrl");
					Log.e("1111", url);
					Log.e("imgList", imgList+"");
					// Only the first entry is checked here, so an empty first URL closes the
					// screen even when later entries have URLs.
					if (url==null||url.equals("")) {
						ToastUtil.show(context, "暂无简图");
						ScreenManager.getScreenManager().popActivity();
						return;
					}else{
						FileService.getBitmap(url, imgJian,null,0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, "暂无简图");
					ScreenManager.getScreenManager().popActivity();
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			showDialog(98);
			super.onPreExecute();
		}
	}
}
