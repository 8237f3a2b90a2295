/*
 * Shows one shop's detail screen: a tab flipper with coupon, comment and shop-information pages,
 * and a swipeable five-picture gallery with dot indicators. onCreate reads the shop map from the
 * intent, builds the three pages and starts the coupon and shop-detail loads; the comment load
 * starts the first time its tab is chosen. Each load is an AsyncTask that calls a web service and
 * parses the nested JSON on a background thread into commentList, couponsList or dataMap, then
 * fills its page on the UI thread. All three loads share progress dialog 0, and the task fields
 * are kept so the tabs, the dialog's back key, back(View) and onDestroy can check or cancel them.
 */
package com.tordalix.ZHHX.PortNavigation.menu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tordalix.ZHHX.PortNavigation.PortLineActivity;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own gesture listener: onTouchEvent feeds the GestureDetector, and only onFling does
 * work, turning horizontal swipes over the picture flipper into next or previous.
 */
public class PortNav_2_2_Detail extends M1Activity implements
		GestureDetector.OnGestureListener {
	/**
	 * Tab flipper whose children are, by index, 0 coupons (view1), 1 comments (view2) and 2 shop
	 * details (view3), in the order initView adds them.
	 */
	ViewFlipper linear;

	/**
	 * Latest task for each load, kept so menuClick can check its status before starting another
	 * and the cancel paths can reach it; getPingDetail stays null until the comment tab is first
	 * chosen.
	 */
	private GetYouDetail getYouDetail;
	private GetPingDetail getPingDetail;
	private GetShopDetail getShopDetail;
	
	/**
	 * Filled by GetPingDetail and GetYouDetail on a background thread and read by CommentAdapter
	 * and CouponsAdapter; both lists are set to null in onDestroy.
	 */
	private List<HashMap<String,String>> commentList = new ArrayList<HashMap<String,String>>();
	private List<HashMap<String,String>> couponsList = new ArrayList<HashMap<String,String>>();
	/**
	 * Shop record passed in by the caller; GetShopDetail overwrites its fields with the server's
	 * copy, so Tel, Addr and the picture keys read later come from that load once it succeeds.
	 */
	private HashMap<String,String> dataMap;

	private List<String> picList = new ArrayList<String>();
	/**
	 * Dot indicators, one per gallery picture, in the same order as imgFlipper's children; empty
	 * until createImageview runs, which onFling checks before indexing it.
	 */
	private List<ImageView> imgPointList = new ArrayList<ImageView>();
	private LinearLayout imgLayout;
	private ViewFlipper imgFlipper;
	/**
	 * Index 0..4 of the gallery picture on screen, kept in step with imgFlipper by onFling.
	 */
	private Integer in = 0;

	private Button btn1;
	private Button btn2;
	private Button btn3;
	/**
	 * Selected tab in button order: 0 coupons, 1 shop details, 2 comments. This differs from the
	 * flipper child index for the last two, so tab 1 shows child 2 and tab 2 shows child 1.
	 */
	private Integer btnChoise = 0;

	private View view1;
	private View view2;
	private View view3;
	private GestureDetector detector;

	private RatingBar rating;
	/**
	 * Placeholder image handed to FileService while each gallery picture is fetched.
	 */
	private Bitmap defBitmap;

	@SuppressLint({ "InflateParams", "CutPasteId" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_2_2_detail);
		
		TextView textTitle = (TextView) findViewById(R.id.text_title); 
		
		// The launching intent must carry a HashMap under the key dataMap; it is read here before
		// any load starts, and its Name becomes the title.
		dataMap = (HashMap<String, String>) getIntent()
				.getSerializableExtra("dataMap");
		
		textTitle.setText(dataMap.get("Name"));
		
		ImageView imgView = (ImageView) findViewById(R.id.btn_title_favorite);
		imgView.setImageResource(R.drawable.port_btn_line);
		
		imgFlipper = (ViewFlipper) findViewById(R.id.imgFlipper);
		imgFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_in));
		imgFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		imgLayout = (LinearLayout) findViewById(R.id.pointLinear);

		linear = (ViewFlipper) findViewById(R.id.viewFlipper);
		btn1 = (Button) findViewById(R.id.btn_1);
		btn2 = (Button) findViewById(R.id.btn_2);
		btn3 = (Button) findViewById(R.id.btn_3);
		
		// The cast requires btn_nil to resolve to a bitmap drawable; any other drawable type makes
		// onCreate fail with a ClassCastException.
		Drawable drawable = getResources().getDrawable(R.drawable.btn_nil);
		BitmapDrawable bitDrawable = (BitmapDrawable)drawable;
	    defBitmap = bitDrawable.getBitmap();

		// Uses this activity as the listener; it only receives the events that onTouchEvent passes
		// on.
		detector = new GestureDetector(this);

		// The pages must be in the flipper before any load starts, because each onPostExecute
		// looks up its views in view1, view2 or view3 and switches the flipper by child index.
		initView();

		// Coupon and shop loads start together; when sysApplication.isAndroid3() is true they go
		// to the app's limited executor, since plain execute() runs tasks one after another on
		// newer platforms. Both show dialog 0, so whichever finishes first removes it.
		getYouDetail = new GetYouDetail();
		if (sysApplication.isAndroid3()) {
			getYouDetail.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getYouDetail.execute("");
		}
		
		getShopDetail = new GetShopDetail();
		if (sysApplication.isAndroid3()) {
			getShopDetail.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getShopDetail.execute("");
		}
	}

	/**
	 * Inflates the three tab pages with no parent and adds them at fixed indexes; menuClick and
	 * every onPostExecute address the pages by those numbers, so the add order must match them.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		view1 = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.port_2_2_detail_child3, null);
		view2 = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.port_2_2_detail_child2, null);
		view3 = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.port_2_2_detail_child1, null);

		linear.addView(view1, 0);
		linear.addView(view2, 1);
		linear.addView(view3, 2);
	}

	/**
	 * onClick handler for the three tabs and the call and route buttons. For a tab it recolors the
	 * buttons, picks the slide direction by comparing the new tab number with btnChoise (a lower
	 * number slides right, a higher one left) and then either starts that page's load or, when its
	 * data is already held, shows the page. Choosing the tab that is already selected does
	 * nothing.
	 */
	public void menuClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			if (btnChoise != 0) {
				btn1.setTextColor(getResources().getColor(R.color.port_Btn1));
				btn2.setTextColor(getResources().getColor(R.color.port_Btn));
				btn3.setTextColor(getResources().getColor(R.color.port_Btn));

				// btnChoise is 1 or 2 here, so going to tab 0 always slides in from the right.
				if (btnChoise > 0) {
					linear.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					linear.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
				} else {
					linear.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					linear.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
				}
				btnChoise = 0;
				// An empty list means the earlier coupon load failed or has not run. A load still
				// in flight is left to finish so only one coupon load is ever running, and its
				// onPostExecute shows child 0.
				if (couponsList.size() == 0
						&& (getYouDetail == null || getYouDetail.getStatus() == AsyncTask.Status.FINISHED)) {
					if(getYouDetail != null){
						getYouDetail.cancel(true);
					}
					getYouDetail = new GetYouDetail();
					if (sysApplication.isAndroid3()) {
						getYouDetail.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
					} else {
						getYouDetail.execute("");
					}
				} else {
					linear.setDisplayedChild(0);
				}
			}
			break;
		case R.id.btn_2:
			if (btnChoise != 1) {
				btn1.setTextColor(getResources().getColor(R.color.port_Btn));
				btn2.setTextColor(getResources().getColor(R.color.port_Btn1));
				btn3.setTextColor(getResources().getColor(R.color.port_Btn));
				if (btnChoise > 1) {
					linear.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					linear.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
				} else {
					linear.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					linear.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
				}
				btnChoise = 1;
				// An empty or missing Grade is taken to mean the shop detail has not loaded; the
				// previous task is cancelled and a new one started, whose onPostExecute shows
				// child 2 because btnChoise is already 1. When Grade is set, child 2 is shown at
				// once.
				if (dataMap.get("Grade") == null
						|| dataMap.get("Grade").trim().equals("")) {
							if(getShopDetail != null){
								getShopDetail.cancel(true);
							}
							getShopDetail = new GetShopDetail();
							if (sysApplication.isAndroid3()) {
								getShopDetail.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
							} else {
								getShopDetail.execute("");
							}
				}else{
					linear.setDisplayedChild(2);
				}
			}
			break;
		case R.id.btn_3:
			if (btnChoise != 2) {
				btn1.setTextColor(getResources().getColor(R.color.port_Btn));
				btn2.setTextColor(getResources().getColor(R.color.port_Btn));
				btn3.setTextColor(getResources().getColor(R.color.port_Btn1));
				if (btnChoise > 2) {
					linear.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					linear.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
				} else {
					linear.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					linear.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
				}
				btnChoise = 2;
				// Same rule as the coupon tab: reload only when no comments are held and no
				// comment load is pending; the new load's onPostExecute shows child 1.
				if (commentList.size() == 0
						&& (getPingDetail == null || getPingDetail.getStatus() == AsyncTask.Status.FINISHED)) {
					if(getPingDetail != null){
						getPingDetail.cancel(true);
					}
					getPingDetail = new GetPingDetail();
					if (sysApplication.isAndroid3()) {
						getPingDetail.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
					} else {
						getPingDetail.execute("");
					}
				} else {
					linear.setDisplayedChild(1);
				}
			}
			break;
		case R.id.callPhone:
			// Tel is whatever dataMap holds now: the caller's value, or the server's after
			// GetShopDetail succeeds.
			Utils.callPhone(context, dataMap.get("Tel"));
			break;
		case R.id.toAddr:
			Bundle bundle2 = new Bundle();
			// PortLineActivity receives this same map, with Name also copied under the lowercase
			// key name.
			this.dataMap.put("name", this.dataMap.get("Name"));
			bundle2.putSerializable("dataMap", this.dataMap);
			Utils.startActivity(context, bundle2, PortLineActivity.class);
			break;
		}
	}

	/**
	 * Same as the toAddr case in menuClick: opens PortLineActivity with the current dataMap.
	 */
	public void toFavorite(View v){
		Bundle bundle2 = new Bundle();
		this.dataMap.put("name", this.dataMap.get("Name"));
		bundle2.putSerializable("dataMap", this.dataMap);
		Utils.startActivity(context, bundle2, PortLineActivity.class);
	}
	
	/**
	 * Builds five gallery pictures and five dots, one pair per pass for i = 1..5; the first dot
	 * starts highlighted to match in = 0. Each picture is fetched by FileService from the URL
	 * under Pic1..Pic4 or Pics with defBitmap as placeholder, and added at index i - 1 so flipper
	 * child k pairs with dot k.
	 */
	@SuppressWarnings("deprecation")
	private void createImageview() {
		for (int i = 1; i < 6; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			View startView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.port_2_2_imageview, null);
			ImageView imgView = (ImageView) startView.findViewById(R.id.img);

			if (i == 1) {
				imgView.setImageResource(R.drawable.port_point1);
			} else {
				imgView.setImageResource(R.drawable.port_point2);
			}
			imgLayout.addView(startView);
			imgPointList.add(imgView);

			// the fifth picture is stored under "Pics"
			if(i == 5){
				FileService.getBitmap(dataMap.get("Pics"), imageView, defBitmap,0);
			}else{
				FileService.getBitmap(dataMap.get("Pic" + i), imageView, defBitmap,0);
			}
			imgFlipper.addView(imageView, i - 1);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Acts only when imgPointList is non-empty and the fling starts strictly inside imgFlipper's
	 * on-screen rectangle. A leftward drag of more than 30 px moves to the next picture, a
	 * rightward one of more than 30 px to the previous; shorter drags are ignored. It returns
	 * false in every case.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int[] arr = new int[2];
		// Fills arr with the flipper's top-left corner as x then y, which bound the hit test on
		// e1's coordinates below.
		imgFlipper.getLocationOnScreen(arr);

		if (!imgPointList.isEmpty() && e1.getX() > arr[0]
				&& e1.getX() < arr[0] + imgFlipper.getWidth()
				&& e1.getY() > arr[1]
				&& e1.getY() < arr[1] + imgFlipper.getHeight()) {

			if (e1.getX() - e2.getX() > 30) {
				// Wraps at the end the same way showNext does, from the last child to the first.
				// Example: in = 4 and a left swipe gives in = 0, so dot 0 is highlighted while the
				// flipper returns to its first picture.
				if (in == 4) {
					in = 0;
				} else {
					in = in + 1;
				}

				// Every dot is first set to port_point1 and then all but dot in are reset to
				// port_point2, leaving only the current dot highlighted. The loop reads exactly
				// five dots.
				for (int i = 0; i < 5; i++) {
					imgPointList.get(i).setImageResource(R.drawable.port_point1);
					if (in != i) {
						imgPointList.get(i).setImageResource(
								R.drawable.port_point2);
					}
				}

				imgFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.push_left_in));
				imgFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.push_left_out));
				imgFlipper.showNext();
			} else if (e1.getX() - e2.getX() < -30) {
				// Mirror of the next case: from 0 a previous step wraps to 4, as showPrevious
				// wraps to the last child.
				if (in == 0) {
					in = 4;
				} else {
					in = in - 1;
				}

				for (int i = 0; i < 5; i++) {
					imgPointList.get(i).setImageResource(R.drawable.port_point1);
					if (in != i) {
						imgPointList.get(i).setImageResource(
								R.drawable.port_point2);
					}
				}

				imgFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.push_right_in));
				imgFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.push_right_out));
				imgFlipper.showPrevious();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views arrive here and go to the detector, which calls
		// onFling.
		return detector.onTouchEvent(event);
	}

	/**
	 * Loads the shop record by its Id, copies its fields into dataMap, then fills the details page
	 * and builds the gallery. doInBackground returns 0 on success, null when dataMap is missing or
	 * ReturnCode is not 0, and error on any exception; a null result only removes the dialog.
	 */
	private class GetShopDetail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			if (dataMap == null) {
				return null;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			String strResult = null;
			String webMethod = "GetTcrpCorpDetail";
			map.put("PosNO", "000000000888");
			map.put("Verifycode", "123456");
			// The shop is identified by the Id entry of the caller's map.
			map.put("CorpId", dataMap.get("Id"));

			try {
				strResult = WebServiceUtil.webServiceRequestTemplate(context,
						webMethod, map, "商家信息");
				JSONObject ob = new JSONObject(strResult);
				// The result sits under Response, then Response again, then Result; a missing
				// level throws and ends in the catch below as error.
				JSONObject jsonResultObject = ob.getJSONObject("Response")
						.getJSONObject("Response").getJSONObject("Result");

				// Only a string value 0 counts as success, since equals compares against a String.
				if ("0".equals(jsonResultObject.get("ReturnCode"))) {

					JSONObject obTcrp = jsonResultObject.getJSONObject(
							"TcrpCorps").getJSONObject("TcrpCorp");

					// Every listed field must be present, since getString throws for a missing
					// key, which turns the whole result into error.
					dataMap.put("Addr", obTcrp.getString("Addr"));
					dataMap.put("Area", obTcrp.getString("Area"));
					dataMap.put("Desc", obTcrp.getString("Desc"));
					dataMap.put("Grade", obTcrp.getString("Grade"));
					dataMap.put("Name", obTcrp.getString("Name"));
					dataMap.put("Latitude", obTcrp.getString("Latitude"));
					dataMap.put("Longitude", obTcrp.getString("Longitude"));
					dataMap.put("Tel", obTcrp.getString("Tel"));
					dataMap.put("Traffic", obTcrp.getString("Traffic"));
					dataMap.put("Type", obTcrp.getString("Type"));
					dataMap.put("Utc", obTcrp.getString("Utc"));

					// These five picture keys are the ones createImageview reads.
					dataMap.put("Pic1", obTcrp.getString("Pic1"));
					dataMap.put("Pic2", obTcrp.getString("Pic2"));
					dataMap.put("Pic3", obTcrp.getString("Pic3"));
					dataMap.put("Pic4", obTcrp.getString("Pic4"));
					dataMap.put("Pics", obTcrp.getString("Pics"));

					return "0";
				}

				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// Dialog 0 is removed before any result handling, so it closes on every outcome of a
			// task that runs to completion.
			removeDialog(0);

			// Both buttons of the alert only dismiss it.
			if ("error".equals(result)) {
				AirUtils.showBuilder(context, "网络异常，请稍后再试",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "取消");
			}

			if ("0".equals(result)) {
				// createImageview runs only here, once dataMap holds the picture URLs, which is
				// why onFling first checks imgPointList.
				createImageview();

				TextView textPhone = (TextView) view3
						.findViewById(R.id.text_phone);
				textPhone.setText(dataMap.get("Tel"));

				TextView textAddr = (TextView) view3
						.findViewById(R.id.text_addr);
				textAddr.setText(dataMap.get("Addr"));

				TextView textDesc = (TextView) view3
						.findViewById(R.id.text_desc);
				textDesc.setText(dataMap.get("Desc"));

				TextView textTra = (TextView) view3
						.findViewById(R.id.text_traffic);
				textTra.setText(dataMap.get("Traffic"));

				TextView textTime = (TextView) view3
						.findViewById(R.id.text_time);
				// A Utc holding the text null, which getString returns for a JSON null, is
				// replaced by a fixed placeholder text.
				String st = dataMap.get("Utc").equals("null") ? "暂无" : dataMap
						.get("Utc");
				textTime.setText(st);

				// Shows the details page when the shop tab is the selected one.
				if (btnChoise == 1) {
					linear.setDisplayedChild(2);
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Loads the shop's coupons into couponsList and shows them on page 0. The server sends Coupon
	 * as an array for several items and as a single object for one, so the array read is tried
	 * first and its JSONException falls back to the object read. Results: 0 when parsing finished,
	 * null for any JSON problem (shown by the empty-text label) and error for other exceptions
	 * (shown as an alert).
	 */
	private class GetYouDetail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			if (dataMap == null) {
				return null;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			String strResult = null;
			String webMethod = "GetTcrpCorpCoupons";
			map.put("PosNO", "000000000888");
			map.put("Verifycode", "123456");
			map.put("CorpId", dataMap.get("Id"));
			try {
				strResult = WebServiceUtil.webServiceRequestTemplate(context,
						webMethod, map, "商家优惠");
				JSONObject ob = new JSONObject(strResult);
				JSONObject jsonResultObject = ob.getJSONObject("Response")
						.getJSONObject("Response").getJSONObject("Result");
				JSONObject obTrips = jsonResultObject.getJSONObject("Coupons");
				JSONArray arrCorp = null;

				try {
					arrCorp = obTrips.getJSONArray("Coupon");
					// Each item needs all fourteen fields; a missing one throws, the fallback
					// below then fails too, and the task returns null while the items already
					// added stay in couponsList.
					for (int i = 0; i < arrCorp.length(); i++) {
						JSONObject scenicInfo = (JSONObject) arrCorp.get(i);
						HashMap<String, String> scenicMap = new HashMap<String, String>();

						scenicMap.put("ClickNum", scenicInfo.getString("ClickNum"));
						scenicMap.put("CouponId", scenicInfo.getString("CouponId"));
						scenicMap.put("CouponInfo", scenicInfo.getString("CouponInfo"));
						scenicMap.put("CouponName", scenicInfo.getString("CouponName"));
						scenicMap.put("CouponTitle", scenicInfo.getString("CouponTitle"));
						scenicMap.put("DownNum", scenicInfo.getString("DownNum"));
						scenicMap.put("NowPrice", scenicInfo.getString("NowPrice"));
						scenicMap.put("PicB", scenicInfo.getString("PicB"));
						scenicMap.put("PicM", scenicInfo.getString("PicM"));
						scenicMap.put("PicS", scenicInfo.getString("PicS"));
						scenicMap.put("PrePrice", scenicInfo.getString("PrePrice"));
						scenicMap.put("UseInfo", scenicInfo.getString("UseInfo"));
						scenicMap.put("ValidStart", scenicInfo.getString("ValidStart"));
						scenicMap.put("ValidStartEnd", scenicInfo.getString("ValidStartEnd"));

						couponsList.add(scenicMap);
					}
				} catch (JSONException e) {
					// a single coupon comes as an object instead of an array
					JSONObject scenicInfo = obTrips.getJSONObject("Coupon");
					HashMap<String, String> scenicMap = new HashMap<String, String>();
					
					scenicMap.put("ClickNum", scenicInfo.getString("ClickNum"));
					scenicMap.put("CouponId", scenicInfo.getString("CouponId"));
					scenicMap.put("CouponInfo", scenicInfo.getString("CouponInfo"));
					scenicMap.put("CouponName", scenicInfo.getString("CouponName"));
					scenicMap.put("CouponTitle", scenicInfo.getString("CouponTitle"));
					scenicMap.put("DownNum", scenicInfo.getString("DownNum"));
					scenicMap.put("NowPrice", scenicInfo.getString("NowPrice"));
					scenicMap.put("PicB", scenicInfo.getString("PicB"));
					scenicMap.put("PicM", scenicInfo.getString("PicM"));
					scenicMap.put("PicS", scenicInfo.getString("PicS"));
					scenicMap.put("PrePrice", scenicInfo.getString("PrePrice"));
					scenicMap.put("UseInfo", scenicInfo.getString("UseInfo"));
					scenicMap.put("ValidStart", scenicInfo.getString("ValidStart"));
					scenicMap.put("ValidStartEnd", scenicInfo.getString("ValidStartEnd"));

					couponsList.add(scenicMap);
				}
				return "0";

			} catch (JSONException e) {
				// JSONException is caught ahead of the general Exception clause, being its
				// subclass; this order is what splits the null result from error.
				return "null";
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(0);

			// Page 0 is shown whatever the result, so a failed load still lands on the coupon page
			// with its label or alert.
			linear.setDisplayedChild(0);

			if ("error".equals(result)) {
				AirUtils.showBuilder(context, "网络异常，请稍后再试",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "取消");
			}

			if ("null".equals(result)) {
				TextView textNull = (TextView) view1.findViewById(R.id.youText);
				textNull.setVisibility(View.VISIBLE);
			}

			if ("0".equals(result)) {
				// A successful parse of an empty array leaves the list empty; then no adapter is
				// set and the label keeps the visibility the layout gives it.
				if(couponsList.size() > 0){
					TextView textNull = (TextView) view1.findViewById(R.id.youText);
					textNull.setVisibility(View.GONE);
					ListView listView = (ListView) view1
							.findViewById(R.id.listView);
					// The adapter reads couponsList directly, so rows always reflect the shared
					// list.
					CouponsAdapter adapter = new CouponsAdapter(context);
					listView.setAdapter(adapter);
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Same flow as GetYouDetail for comments: Comment may be an array or a single object, results
	 * are 0, null or error, and page 1 is shown afterwards. Unlike the coupon load, a 0 result
	 * always hides the label and sets the adapter, even when no comment was parsed.
	 */
	private class GetPingDetail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			if (dataMap == null) {
				return null;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			String strResult = null;
			String webMethod = "GetTcrpCorpComments";
			map.put("PosNO", "000000000888");
			map.put("Verifycode", "123456");
			map.put("CorpId", dataMap.get("Id"));
			try {
				strResult = WebServiceUtil.webServiceRequestTemplate(context,
						webMethod, map, "商家评论");
				JSONObject ob = new JSONObject(strResult);
				JSONObject jsonResultObject = ob.getJSONObject("Response")
						.getJSONObject("Response").getJSONObject("Result");
				JSONObject obTrips = jsonResultObject.getJSONObject("Comments");
				JSONArray arrCorp = null;

				try {
					arrCorp = obTrips.getJSONArray("Comment");
					for (int i = 0; i < arrCorp.length(); i++) {
						JSONObject scenicInfo = (JSONObject) arrCorp.get(i);
						HashMap<String, String> scenicMap = new HashMap<String, String>();

						scenicMap.put("CommentContext",
								scenicInfo.getString("CommentContext"));
						scenicMap.put("CommentId",
								scenicInfo.getString("CommentId"));
						scenicMap.put("CreateUtc",
								scenicInfo.getString("CreateUtc"));
						// Grade is kept as text and parsed to a float by CommentAdapter for the
						// rating bar.
						scenicMap.put("Grade", scenicInfo.getString("Grade"));
						scenicMap.put("UserName",
								scenicInfo.getString("UserName"));

						commentList.add(scenicMap);
					}
				} catch (JSONException e) {
					// a single comment comes as an object instead of an array
					JSONObject scenicInfo = obTrips.getJSONObject("Comment");
					HashMap<String, String> scenicMap = new HashMap<String, String>();
					scenicMap.put("CommentContext",
							scenicInfo.getString("CommentContext"));
					scenicMap.put("CommentId",
							scenicInfo.getString("CommentId"));
					scenicMap
							.put("CreateUtc", scenicInfo.getString("CreateUtc"));
					scenicMap.put("Grade", scenicInfo.getString("Grade"));
					scenicMap.put("UserName", scenicInfo.getString("UserName"));

					commentList.add(scenicMap);
				}
				return "0";

			} catch (JSONException e) {
				return "null";
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

		}

		@Override
		protected void onPreExecute() {
			showDialog(0);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			removeDialog(0);

			linear.setDisplayedChild(1);

			if ("error".equals(result)) {
				AirUtils.showBuilder(context, "网络异常，请稍后再试",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "取消");
			}

			if ("null".equals(result)) {
				TextView textMsg = (TextView) view2.findViewById(R.id.pingText);
				textMsg.setVisibility(View.VISIBLE);
			}

			if ("0".equals(result)) {
				TextView textNull = (TextView) view2.findViewById(R.id.pingText);
				textNull.setVisibility(View.GONE);
				
				ListView listView = (ListView) view2.findViewById(R.id.listView);
				CommentAdapter apapter = new CommentAdapter(context);
				listView.setAdapter(apapter);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public boolean back(View v) {
		// Hands each of the three tasks to Utils.canelAsy before the base class handles back;
		// getPingDetail is still null here if the comment tab was never chosen.
		Utils.canelAsy(getPingDetail);
		Utils.canelAsy(getShopDetail);
		Utils.canelAsy(getYouDetail);
		return super.back(v);
	}

	/**
	 * Builds dialog 0, the progress dialog shown by every load. It cannot be cancelled by touch;
	 * the back key instead hands all three tasks to Utils.canelAsy and cancels the dialog. A
	 * cancelled AsyncTask skips onPostExecute and so never reaches removeDialog, which is why
	 * dialog.cancel must close it here. The listener returns true for every key, so no key reaches
	 * the activity while the dialog is up.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(context);
			((ProgressDialog) dialog).setMessage("正在加载请稍后。。。");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Utils.canelAsy(getPingDetail);
						Utils.canelAsy(getShopDetail);
						Utils.canelAsy(getYouDetail);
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

	@Override
	protected void onDestroy() {
		// The system back key leaves without back(View), so the loads are cancelled here too.
		Utils.canelAsy(getPingDetail);
		Utils.canelAsy(getShopDetail);
		Utils.canelAsy(getYouDetail);
		// Lists are dropped only after the tasks have been handed off; anything reading them after
		// this point gets null.
		commentList = null;
		couponsList = null;
		super.onDestroy();
	}

	/**
	 * Backs the comment ListView straight from commentList; getItem and getItemId both return the
	 * position, not the row map. Rows reuse a CommentWrapper stored in the view tag, so
	 * findViewById runs only when a row is first inflated.
	 */
	private class CommentAdapter extends BaseAdapter {
		private Context mContext;
		int currentIndex = -1;

		public CommentAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			CommentWrapper commentWrapper = null;
			if (contentView == null) {
				// Inflating with the parent but attachToRoot false gives the row its layout params
				// without adding it; the ListView adds it itself.
				contentView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.port_2_2_detail_child2_item, parent, false);
				commentWrapper = new CommentWrapper();
				
				commentWrapper.textUserName = (TextView) contentView.findViewById(R.id.text_name);
				commentWrapper.barGrade = (RatingBar) contentView.findViewById(R.id.room);
				commentWrapper.textContent = (TextView)contentView.findViewById(R.id.text_content);
				commentWrapper.textUtc = (TextView)contentView.findViewById(R.id.text_utc);
				
				contentView.setTag(commentWrapper);
			} else {
				commentWrapper = (CommentWrapper) contentView.getTag();
			}
			
			if(commentList.size() > 0){
				HashMap<String, String> map = commentList.get(position);

				commentWrapper.textUserName.setText(map.get("UserName"));
				// Grade must be numeric text, e.g. 4 gives four stars and 3.5 three and a half;
				// any other text makes parseFloat throw.
				commentWrapper.barGrade.setRating(Float.parseFloat(map.get("Grade")));
				commentWrapper.textContent.setText(map.get("CommentContext"));
				commentWrapper.textUtc.setText(map.get("CreateUtc"));
			}

			return contentView;
		}

	}
	
	/**
	 * Same pattern as CommentAdapter over couponsList, with a CouponsWrapper as the row holder.
	 */
	private class CouponsAdapter extends BaseAdapter {
		private Context mContext;
		int currentIndex = -1;

		public CouponsAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return couponsList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void setCurrentIndex(int index) {
			currentIndex = index;
		}

		public int getCurrentIndex() {
			return currentIndex;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			CouponsWrapper couponsWrapper = null;
			if (contentView == null) {
				contentView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.port_2_2_detail_child3_item, parent, false);
				couponsWrapper = new CouponsWrapper();
				
				couponsWrapper.imgView = (ImageView) contentView.findViewById(R.id.img);
				couponsWrapper.textTitle = (TextView) contentView.findViewById(R.id.text_title);
				couponsWrapper.textContent = (TextView) contentView.findViewById(R.id.text_content);
				couponsWrapper.textDesc = (TextView) contentView.findViewById(R.id.text_desc);
				couponsWrapper.textYouh = (TextView) contentView.findViewById(R.id.text_youh);
				couponsWrapper.btn1 = (ImageView)contentView.findViewById(R.id.btn_down);
				couponsWrapper.btn2 = (ImageView)contentView.findViewById(R.id.btn_pay);
				
				contentView.setTag(couponsWrapper);
			} else {
				couponsWrapper = (CouponsWrapper) contentView.getTag();
			}
			
			if(couponsList.size() > 0){
				HashMap<String, String> map = couponsList.get(position);

				couponsWrapper.textTitle.setText(map.get("CouponName"));
				couponsWrapper.textContent.setText(map.get("CouponInfo"));
				couponsWrapper.textDesc.setText(map.get("UseInfo"));
				
				// The coupon image is fetched from the PicM URL with no placeholder bitmap.
				FileService.getBitmap(map.get("PicM"), couponsWrapper.imgView, null,0);
				
				// Keeps only the first ten characters of each bound, joined by a tilde, e.g. a
				// date-time cut down to its date part; each value must be at least ten characters
				// long or substring throws.
				String valid = map.get("ValidStart").substring(0, 10) + "~" + map.get("ValidStartEnd").substring(0, 10);
				couponsWrapper.textYouh.setText(valid);
				
				// Both row buttons are hidden, so the listeners below only take effect if
				// something makes them visible.
				couponsWrapper.btn1.setVisibility(View.GONE);
				couponsWrapper.btn2.setVisibility(View.GONE);
				couponsWrapper.btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(context, R.string.app_setting, Toast.LENGTH_SHORT).show();
					}
				});
				couponsWrapper.btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(context, R.string.app_setting, Toast.LENGTH_SHORT).show();
					}
				});
			}

			return contentView;
		}

	}
	
	/**
	 * View holder for a comment row, stored in the row's tag by CommentAdapter.
	 */
	private class CommentWrapper {
		TextView textUserName;
		RatingBar barGrade;
		TextView textContent;
		TextView textUtc;
	}
	
	/**
	 * View holder for a coupon row; btn1 and btn2 hold the btn_down and btn_pay images, hidden in
	 * getView.
	 */
	private class CouponsWrapper {
		ImageView imgView;
		TextView textTitle;
		TextView textContent;
		TextView textDesc;
		TextView textYouh;
		
		ImageView btn1;
		ImageView btn2;
	}
}
