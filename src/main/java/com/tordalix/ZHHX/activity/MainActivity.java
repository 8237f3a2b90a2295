/*
 * Runs the app's home screen: a tile grid of traffic services, a header banner, a scrolling notice
 * line, a short news list and an update check. onCreate binds the views, starts the network
 * requests and then asks for location and storage permissions. Every request is answered in
 * OnHttpTaskComplete, which compares the service constant given as the last argument of doRequest
 * and then updates the screen or opens a page. The lists and URL fields here are shared between
 * the click handlers and those responses. The login user stored on the application object decides
 * whether some tiles open their page or show the login prompt.
 */
package com.tordalix.ZHHX.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.adapter.ConsultListAdapter;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.constant.Constant;
import com.tordalix.ZHHX.model.BroadCastEventMDL;
import com.tordalix.ZHHX.model.LastestVersonMDL;
import com.tordalix.ZHHX.model.MainimgdataMDL;
import com.tordalix.ZHHX.model.UserMDL;
import com.tordalix.ZHHX.model.VerticalScrollTVMDL;
import com.tordalix.ZHHX.utils.SPUtils;
import com.tordalix.ZHHX.webService.BZHZLWS;
import com.tordalix.ZHHX.webService.EventTrafficWS;
import com.tordalix.ZHHX.webService.MainimgWS;
import com.tordalix.ZHHX.webService.SystemWS;
import com.tordalix.ZHHX.webService.TaxiWS;
import com.tordalix.ZHHX.webService.TicketApiWS;
import com.tordalix.ZHHX.webService.UserNewWS;
import com.tordalix.ZHHX.widget.ListViewForScrollview;
import com.ta.utdid2.android.utils.StringUtils;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.util.check.CheckPermissionUtil;
import com.uroad.lib.util.sys.SystemUtil;
import com.uroad.lib.widget.dialog.ComfirmDialog;
import com.uroad.lib.widget.dialog.DialogHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "MainActivity";
	Context context = MainActivity.this;
	private Banner banner;
	ImageView ivIcon;
	LinearLayout ll_hp_1;
	LinearLayout ll_hp_2;
	LinearLayout ll_hp_3;
	LinearLayout ll_hp_4;
	LinearLayout ll_hp_7;
	LinearLayout ll_hp_8;
	LinearLayout ll_hp_9;
	LinearLayout ll_hp_10;
	LinearLayout ll_hp_11;
	LinearLayout ll_hp_12;
	LinearLayout ll_hp_13;
	LinearLayout ll_hp_14;
	LinearLayout ll_hp_mi_park;
	LinearLayout ll_hp_fly;
	LinearLayout ll_hp_drive;
	LinearLayout ll_hp_tram;
	LinearLayout ll_hp_road_closure;
	RelativeLayout rl_top_4;
	LinearLayout ll_top_5;
	LinearLayout ll_mes;

	ImageView iv_homepager;
	/**
	 * Starting value only: the getSuggest response replaces it before the complaint page is
	 * opened.
	 */
	String suggest_url = "http://dev-tunnel.example/appIndex.do";
	String driverurl;	
	String flyUrl;
	String bzhUrl;
	TextView tv_look_more;
	ListViewForScrollview lvs_home;
	/**
	 * Page number for the news request, sent as text; initDate resets it to 1.
	 */
	int pager = 1;
	List<MainimgdataMDL> mainimgdataMdls;
	ConsultListAdapter adapter;
	LastestVersonMDL mLastestVersonMdl;

	/**
	 * Bundled drawable ids, used for the banner until a server image arrives; initView puts one
	 * placeholder here.
	 */
	private ArrayList<Integer> list_path = new ArrayList<>();    //轮播图图片资源
	/**
	 * Image URLs from the server; the newest background image is inserted at index 0.
	 */
	private ArrayList<String> list_path_str = new ArrayList<>();    //轮播图图片资源
	/**
	 * Holds one empty title from initView, to go with a single banner image.
	 */
	private ArrayList<String> list_title = new ArrayList<>();    //轮播基本信息
	CheckPermissionUtil checkPermissionUtil;
	/**
	 * Requested all together by checkPermissionUtil in onCreate; the location pair is checked
	 * again before the nearby and air-show tiles.
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	/**
	 * Only ever appended to, so a second broadcast response adds its events after the earlier
	 * ones.
	 */
	List<BroadCastEventMDL> mBroadCastEventMDLs;
	List<VerticalScrollTVMDL> mVerticalScrollTVMDLs;
	MarqueeView vtv_home;

	private Handler handler;
	private boolean isRunning = true;
	List<String> content;

	@Override
	public void onBackPressed() {
		// The left button only closes the dialog; the right one closes it and finishes the
		// activity.
		DialogHelper.showComfirmDialog(context, "温馨提示：",
				"确定退出珠海交通吗？", "取消", "确定",
				new ComfirmDialog.DialogOnclick() {
					@Override
					public void PerDialogclick(Dialog dialog) {
						dialog.dismiss();
					}
				}, new ComfirmDialog.DialogOnclick() {
					@Override
					public void PerDialogclick(Dialog dialog) {
						dialog.dismiss();
						MainActivity.this.finish();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run before initDate, because initDate clears lists and configures views
		// that initView creates.
		setBaseContentLayoutWithoutTitle(R.layout.activity_text);
		initView();
		initDate();
		//运行环境权限处理
		checkPermissionUtil=new CheckPermissionUtil(MainActivity.this,
				needPermissions, new CheckPermissionUtil.CheckPermissionCallBack() {
			// Both outcomes are ignored; the tiles that need location check the grant again when
			// tapped.
			@Override
			public void permissionAllow() {

			}

			@Override
			public void permissionRefuse() {

			}
		});
		checkPermissionUtil.checkPermissions();
	}

    /**
     * Every tile except ll_top_5 gets this activity as its listener, so all taps go through the
     * one switch in onClick.
     */
    private void initView() {
		banner=(Banner) findViewById(R.id.banner);
		ivIcon = (ImageView)findViewById(R.id.ivIcon);
		ll_hp_1 = (LinearLayout)findViewById(R.id.ll_hp_1);
		ll_hp_2 = (LinearLayout)findViewById(R.id.ll_hp_2);
		ll_hp_mi_park = (LinearLayout)findViewById(R.id.ll_hp_mi_park);
		ll_hp_4 = (LinearLayout)findViewById(R.id.ll_hp_4);
		ll_hp_fly = (LinearLayout)findViewById(R.id.ll_hp_fly);
		ll_hp_7 = (LinearLayout) findViewById(R.id.ll_hp_7);
		ll_hp_8 = (LinearLayout)findViewById(R.id.ll_hp_8);
		ll_hp_9 = (LinearLayout)findViewById(R.id.ll_hp_9);
		ll_hp_10 = (LinearLayout)findViewById(R.id.ll_hp_10);
		ll_hp_11 = (LinearLayout)findViewById(R.id.ll_hp_11);
		ll_hp_12 = (LinearLayout)findViewById(R.id.ll_hp_12);
		ll_hp_13 = (LinearLayout)findViewById(R.id.ll_hp_13);
		ll_hp_14 = (LinearLayout)findViewById(R.id.ll_hp_14);
		rl_top_4 = (RelativeLayout)findViewById(R.id.rl_top_4);
		ll_top_5 = (LinearLayout)findViewById(R.id.ll_top_5);
		ll_mes = (LinearLayout)findViewById(R.id.ll_mes);
		ll_hp_drive = (LinearLayout)findViewById(R.id.ll_hp_drive);
		ll_hp_tram = (LinearLayout)findViewById(R.id.ll_hp_tram);

		ll_hp_road_closure = (LinearLayout)findViewById(R.id.ll_hp_road_closure);
		tv_look_more = (TextView)findViewById(R.id.tv_look_more);
		lvs_home = (ListViewForScrollview)findViewById(R.id.lvs_home);
		vtv_home = (MarqueeView)findViewById(R.id.vtv_home);
		ll_hp_1.setOnClickListener(this);
		ll_hp_2.setOnClickListener(this);
		ll_hp_mi_park.setOnClickListener(this);
		ll_hp_4.setOnClickListener(this);
		ll_hp_fly.setOnClickListener(this);
		ll_hp_7.setOnClickListener(this);
		ll_hp_8.setOnClickListener(this);
		ll_hp_9.setOnClickListener(this);
		ll_hp_10.setOnClickListener(this);
		ll_hp_11.setOnClickListener(this);
		ll_hp_12.setOnClickListener(this);
		ll_hp_13.setOnClickListener(this);
		ll_hp_14.setOnClickListener(this);
		ll_mes.setOnClickListener(this);
		ll_hp_drive.setOnClickListener(this);
		ll_hp_tram.setOnClickListener(this);
		ll_hp_road_closure.setOnClickListener(this);
		rl_top_4.setOnClickListener(this);
		ivIcon.setOnClickListener(this);
		tv_look_more.setOnClickListener(this);
		mainimgdataMdls = new ArrayList<>();
		mBroadCastEventMDLs = new ArrayList<>();
		mVerticalScrollTVMDLs = new ArrayList<>();
		// One placeholder image and one empty title keep the banner non-empty before the server
		// image arrives.
		list_path.add(R.mipmap.ic_homepager_picture);
		list_title.add("");
	}

	/**
	 * Clears the news list before loading, so reloading does not duplicate items; new items arrive
	 * later through the Mainimgdata response.
	 */
	private void initDate() {
		pager = 1 ;
		mainimgdataMdls.clear();
		loadDate();
		if (mainimgdataMdls.size() != 0 && mainimgdataMdls != null){
			ll_top_5.setVisibility(View.VISIBLE);
		}
		adapter = new ConsultListAdapter(MainActivity.this, mainimgdataMdls);
		lvs_home.setAdapter(adapter);

		//设置banner样式
		banner.setBannerStyle(5);
		//设置图片加载器
		banner.setImageLoader(new MyLoader());
		//设置图片集合
		if (list_path_str.size() == 1){
			banner.setImages(list_path_str);
			//设置标题集合（当banner样式有显示title时）
			banner.setBannerTitles(list_title);
		}else {
			banner.setImages(list_path);
			//设置标题集合（当banner样式有显示title时）
			banner.setBannerTitles(list_title);
		}
		//设置banner动画效果
		banner.setBannerAnimation(Transformer.Default);
		//设置轮播时间
		banner.setDelayTime(3000);
		//设置是否自动轮播（不设置则默认自动）
		banner.isAutoPlay(false);
		//设置指示器位置（当banner模式中有指示器时）
		banner.setIndicatorGravity(6).start();
	}

	/**
	 * Gets either a drawable id (Integer) or a URL (String) from the banner and passes it to
	 * Glide's load, which accepts both.
	 */
	private class MyLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			Glide.with(context).load(path).into(imageView);
		}
	}

	/**
	 * Joins the items with two spaces between them and none at the ends. For example ["a","b"]
	 * gives "a  b", an empty list gives "", and null gives null.
	 */
	public static String listToString(List<String> list) {
		if(list == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (String string : list) {
			if(first) {
				first=false;
			}else{
				result.append("  ");
			}
			result.append(string);
		}
		return result.toString();
	}

	/**
	 * Without a login user the login dialog is shown in place of the page.
	 */
	private void gotoFly(){

		if (CurrApplication.getInstance().mUserMdl != null){
			CurrApplication.getInstance().mUserMdl.getUserAccount();
			CurrApplication.getInstance().mUserMdl.getNickName();
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://203.0.113.10:13289/?phone=1100");
			bundle.putString("title", "航展交通");
			openActivity(WebViewActivity.class, bundle);
		}else {
			showLoginDialog();
		}
	}

	private void changeHeadImg(){
		// Logs in again with the saved phone and password; only null values are skipped here,
		// while loadDate also skips empty strings.
		if (SPUtils.getPhone(context) != null
				&& SPUtils.getPWD(context) != null){
			doRequest(UserNewWS.login, UserNewWS.loginParams(SPUtils.getPhone(context),
					SPUtils.getPWD(context)), UserNewWS.login);
		}
	}
	/**
	 * Rebuilds the banner from the server URL list with the same style, delay and indicator as
	 * initDate, so the new image shows at once.
	 */
	private void changeBannerImg(){
		//设置banner样式
		banner.setBannerStyle(5);
		//设置图片加载器
		banner.setImageLoader(new MyLoader());
		banner.setImages(list_path_str);
		banner.setBannerTitles(list_title);
		banner.setBannerAnimation(Transformer.Default);
		//设置轮播时间
		banner.setDelayTime(3000);
		//设置是否自动轮播（不设置则默认自动）
		banner.isAutoPlay(false);
		//设置指示器位置（当banner模式中有指示器时）
		banner.setIndicatorGravity(6).start();
	}
	/**
	 * Issues up to five requests: a silent login when phone and password are both saved, then
	 * background image, news page, broadcast notices and latest version. Each result is handled in
	 * its own branch of OnHttpTaskComplete.
	 */
	private void loadDate() {
		if (!StringUtils.isEmpty(SPUtils.getPhone(context))
				&& !StringUtils.isEmpty(SPUtils.getPWD(context))){
			doRequest(UserNewWS.login, UserNewWS.loginParams(SPUtils.getPhone(context),
					SPUtils.getPWD(context)), UserNewWS.login);
		}
		doRequest(SystemWS.fetchHomePageBackImg, SystemWS.fetchHomePageBackImgParams(), SystemWS.fetchHomePageBackImg);
		doRequest(MainimgWS.Mainimgdata, MainimgWS.MainimgdataParams("" + pager), MainimgWS.Mainimgdata);
		doRequest(EventTrafficWS.getBroadCastEvent, EventTrafficWS.getBroadCastEventParams(),EventTrafficWS.getBroadCastEvent);
		doRequest(SystemWS.getAndroidLastestVerson,SystemWS.getAndroidLastestVersonParams(),SystemWS.getAndroidLastestVerson);
	}

	private void loadDate2() {
	}

	@Override
	public void onClick(View v) {
		// Shared by the tiles that open a plain web page; a few cases build their own bundle
		// instead.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.ll_hp_1:
				// The location dialog appears unless both coarse and fine location are granted.
				if(!(checkPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)&&
						(checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)))){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// 设置dialog标题
					builder.setTitle(R.string.notifyTitle);
					// 设置显示的内容
					builder.setMessage(R.string.notifyLocationMsg);
					// 设置取消键
					builder.setNegativeButton(R.string.cancelLocationMsg,
							new DialogInterface.OnClickListener() {
								// Declining still opens the nearby page, which then runs without
								// location.
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									openActivity(NearbyTrafficActivity.class);
								}
							});
					// 设置确定键
					builder.setPositiveButton("去开启",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// Asks for the permission again; if that path calls
									// goToLocation, the application's location helper is switched
									// on.
									checkPermissionUtil.checkPermissions1(new CheckPermissionUtil.GoLocationCallBack() {
										@Override
										public void goToLocation() {
											CurrApplication.locHelper.openLocation();
										}
									});
								}
							});
					// 设置取消为不可能取消
					builder.setCancelable(false);
					// 设置显示
					builder.show();
				}else{
					openActivity(NearbyTrafficActivity.class);
				}
				break;
			case R.id.ll_hp_2:
				if (CurrApplication.getInstance().mUserMdl == null){
					showLoginDialog();
				}else {
					openActivity(NewTicketActivity.class);
				}
				break;
			// Opens the second web view, which also gets a rateurl, while most tiles use
			// WebViewActivity with only url and title.
			case R.id.ll_hp_mi_park:
				bundle.putString("url", Constant.HTTP_URL + "/ZHWEB/index.php/RoadParking/index");
				bundle.putString("title", "咪表停车");
				bundle.putString("rateurl", Constant.HTTP_URL + "/ZHWEB/index.php/RoadParking/parkingMap");
				openActivity(WebViewActivity1.class, bundle);
				break;
			// Same permission gate as the nearby tile, but either path asks the server for the
			// air-show URL with the saved phone; the page opens from the airShow response.
			case R.id.ll_hp_fly:
				if(!(checkPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)&&
						(checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)))){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// 设置dialog标题
					builder.setTitle(R.string.notifyTitle);
					// 设置显示的内容
					builder.setMessage(R.string.notifyLocationMsg);
					// 设置取消键
					builder.setNegativeButton(R.string.cancelLocationMsg,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									doRequest(UserNewWS.airShow, UserNewWS.airShowParams(SPUtils.getPhone(context)), UserNewWS.airShow);
								}
							});
					// 设置确定键
					builder.setPositiveButton("去开启",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									checkPermissionUtil.checkPermissions1(new CheckPermissionUtil.GoLocationCallBack() {
										@Override
										public void goToLocation() {
											CurrApplication.locHelper.openLocation();
										}
									});
								}
							});
					// 设置取消为不可能取消
					builder.setCancelable(false);
					// 设置显示
					builder.show();
				}else{
					doRequest(UserNewWS.airShow, UserNewWS.airShowParams(SPUtils.getPhone(context)), UserNewWS.airShow);
				}
				break;
			case R.id.ll_hp_4:
				openActivity(InquireBusActivity.class);
				break;
			case R.id.ll_hp_7://交警执勤
				openActivity(JiaojingActivity.class);
				break;
			case R.id.ll_hp_drive://驾驶学校
				// The loading dialog stays up until OnHttpTaskComplete calls endLoading, which it
				// does for every response.
				DialogHelper.showLoading(context,"");
				doRequest(SystemWS.getDriverSchoolUrl, SystemWS.getDriverSchoolUrlParams(),
						SystemWS.getDriverSchoolUrl);
				break;
			case R.id.ll_mes:
				openActivity(TrafficEventActivity.class);
				break;
			case R.id.ll_hp_tram:
				bundle.putString("url", "http://tram.example:13555/Inquire/Index");
				bundle.putString("title", "有轨电车");
				openActivity(WebViewActivity.class, bundle);
				break;
			case R.id.ll_hp_road_closure:
				bundle.putString("url", Constant.HTTP_URL + "/ZHWEB/index.php/Calendar/index");
				bundle.putString("title", "交通管制");
				openActivity(WebViewActivity1.class, bundle);
				break;
			case R.id.rl_top_4://路线规划
				openActivity(RoutePlanningActivity.class);
				break;
			case R.id.tv_look_more:
				openActivity(ConsultListActivity.class);
				break;
			case R.id.ll_hp_8:
				openActivity(NewBianJianActivity.class);
				break;
			case R.id.ll_hp_9:
				DialogHelper.showLoading(context,"");
				doRequest(SystemWS.getSuggest, SystemWS.getSuggestParams(),
						SystemWS.getSuggest);
				break;
			case R.id.ll_hp_10://标准化专栏
				// The URL is fetched once and cached in bzhUrl. If the server returned an empty
				// value, the next tap fetches it again.
				if(TextUtils.isEmpty(bzhUrl)){
					DialogHelper.showLoading(context,"");
					doRequest(BZHZLWS.getLineUrl, BZHZLWS.getLineUrlParams(), BZHZLWS.getLineUrl);
				}else{
					Bundle bundle1 = new Bundle();
					bundle1.putString("url", bzhUrl);
					bundle1.putString("title", "标准化专栏");
					openActivity(WebViewActivity.class, bundle1);
				}
				break;
			case R.id.ll_hp_11://综合出行
				if (CurrApplication.getInstance().mUserMdl != null && CurrApplication.getInstance().mUserMdl.getUserAccount() != null){
					// Sets this global flag before the trip screen opens; it is needed only when a
					// login user with a non-null account exists.
					GlobalData.Close_Trip = -1;
					openActivity(SynthesizeTripActivity.class);
				}else {
					showLoginDialog();
				}
				break;
			case R.id.ivIcon://个人中心
				openActivity(UserCenterActivity.class);
				break;
			case R.id.ll_hp_12://路况交通指数
					Bundle bundle_home12 = new Bundle();
					bundle_home12.putString("url", Constant.HTTP_URL+ "/ZHBigscreen_new/html/app/roadcondition.html");
					bundle_home12.putString("title", "路况交通指数");
					openActivity(WebViewActivity.class, bundle_home12);
				break;
			case R.id.ll_hp_13://交通污染通报
				Bundle bundle_home13 = new Bundle();
				bundle_home13.putString("url", "http://203.0.113.11:46888/finalhtml2/src/environment_publish_h5/information.html");
				bundle_home13.putString("title", "交通污染通报");
				openActivity(WebViewActivity.class, bundle_home13);
				break;
			case R.id.ll_hp_14://停车预订
				Bundle bundle_home14 = new Bundle();
				bundle_home14.putString("url", "http://203.0.113.12/cube/orderPark.html");
				bundle_home14.putString("title", "停车预订");
				// Tells the web page screen to hide its title bar for this page.
				bundle_home14.putBoolean("needTitle" , false);
				openActivity(WebViewActivity.class, bundle_home14);
				break;
			default:
				break;
		}
	}

	@Override
	public void OnHttpTaskComplete(String resultmsg,String WebService){
		super.OnHttpTaskComplete(resultmsg, WebService);
		// Runs for every response, including ones that never showed a loading dialog.
		DialogHelper.endLoading();
		JSONObject json = JSON.parseObject(resultmsg);
		// Only successful responses are dispatched; any failure shows the server's error toast,
		// whatever the service.
		if(FastJsonUtils.getJsonStatu(json)){
			if(WebService.equals(TicketApiWS.fetchTicketPageUrl)){
				String url = FastJsonUtils.getDataString(json, "url");
				if(!TextUtils.isEmpty(url)){
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", "票务查询");
					openActivity(TicketWebViewActivity.class, bundle);
				}else{
					showShortToast("获取不到链接，请稍后再试");
				}
			}else if(WebService.equals(TaxiWS.getTaxiUrl)){
				String url = FastJsonUtils.getDataString(json, "url");
				if(TextUtils.isEmpty(url)){
					showShortToast("获取不到链接，请稍后再试");
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					openActivity(TaxiActivity.class, bundle);
				}
			}else if (WebService.equals(BZHZLWS.getLineUrl)){
				// Kept in the field so that later taps on the same tile open the page without
				// another request.
				bzhUrl = FastJsonUtils.getDataString(json, "url");
				Bundle bundle = new Bundle();
				bundle.putString("url", bzhUrl);
				bundle.putString("title", "标准化专栏");
				openActivity(WebViewActivity.class, bundle);
			}else if(WebService.equals(SystemWS.getDriverSchoolUrl)){
				// The response carries two URLs: the page to open and a rateurl passed along
				// beside it.
				driverurl = FastJsonUtils.getDataString(json, "schoolurl");
				String rateurl = FastJsonUtils.getDataString(json,"rateurl");
				Bundle bundle = new Bundle();
				bundle.putString("url", driverurl);
				bundle.putString("title", "驾校查询");
				bundle.putString("rateurl", rateurl);
				openActivity(WebViewActivity.class, bundle);
			}else if (WebService.equals(MainimgWS.Mainimgdata)){
				List<MainimgdataMDL> mDatas = FastJsonUtils.parseDataArrayJSON(json, MainimgdataMDL.class);
				if (FastJsonUtils.listHasData(mDatas)){
					// Keeps no more than two news items. For example 5 results add items 0 and 1,
					// while 2 results add both through addAll. Items are appended, so the earlier
					// clear in initDate is what prevents duplicates.
					if (mDatas.size() > 2){
						mainimgdataMdls.add(mDatas.get(0));
						mainimgdataMdls.add(mDatas.get(1));
					}else {
						mainimgdataMdls.addAll(mDatas);
					}
					adapter.notifyDataSetChanged();
				}
			}else if (WebService.equals(EventTrafficWS.getBroadCastEvent)){
				// Adds to the list before rebuilding, so the marquee text covers every event
				// collected so far.
				mBroadCastEventMDLs.addAll(FastJsonUtils.parseDataArrayJSON(json, BroadCastEventMDL.class));
				startOperation();
			}else if (WebService.equals(SystemWS.fetchHomePageBackImg)){
				String imgUrl = FastJsonUtils.getData(json);
				// Inserting at index 0 puts the latest server image first, before any earlier
				// entries.
				list_path_str.add(0, imgUrl);
				changeBannerImg();
			} else if (WebService.equals(UserNewWS.login)){
				UserMDL user = FastJsonUtils.parseDataObjectJSON(json, UserMDL.class);
				if(user != null){
					// Stores the user on the application object, which other screens and the login
					// checks here read, and saves nick, phone and account for later launches.
					CurrApplication.getInstance().mUserMdl = user;
					SPUtils.saveNick(user.getNickName(), context);
					SPUtils.savePhone(user.getPhone(), context);
					SPUtils.saveAccount(user.getUserAccount(), context);
				}
			} else if (WebService.equals(SystemWS.getAndroidLastestVerson)){
				mLastestVersonMdl = FastJsonUtils.parseDataObjectJSON(json, LastestVersonMDL.class);
				if(mLastestVersonMdl != null){
					String ver = SystemUtil.getVersionName(context);
					String setver = mLastestVersonMdl.getCurrentVer();
					// The forced version is compared first. If the installed version is older, the
					// exit-only dialog is shown and the optional check is skipped. A result of 1
					// means the server value is newer.
					if(compareVersion(mLastestVersonMdl.getQzVer(), ver)==1){
						showQZDialog();
					}else if(compareVersion(setver, ver)==1){
						showUpDatDialog();
					}
				}
			} else if (WebService.equals(SystemWS.getCustomBusLinePageUrl)) {//巴士定制页面
				String data = FastJsonUtils.getData(json);
				Bundle bundle = new Bundle();
				bundle.putString("url", data);
				openActivity(CustomBusActivity.class,bundle);
			} else if (WebService.equals(SystemWS.getSuggest)){
				suggest_url = FastJsonUtils.getDataString(json, "url");
				Bundle bundle = new Bundle();
				bundle.putString("url", suggest_url);
				bundle.putString("title", "投诉建议");
				openActivity(WebViewActivity.class, bundle);
			} else if (WebService.equals(UserNewWS.airShow)){
				String url = FastJsonUtils.getData(json);
				// The login state is read when the response arrives, not when the tile was tapped.
				if (CurrApplication.getInstance().mUserMdl != null){
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", "航展交通");
					openActivity(WebViewActivity.class, bundle);
				}else {
					showLoginDialog();
				}
			}
		}else {
			showErrorToast(json);
		}
	}

	// 比较版本号的大小, 前者大则返回一个正数, 后者大返回一个负数, 相等则返回0
	static public int compareVersion(String version1, String version2) {
		// Equal strings return 0 without parsing. Both arguments must be non-null, and every part
		// must be digits, or Long.parseLong throws NumberFormatException.
		if (version1.equals(version2)) {
			return 0;
		}
		// Dots and underscores both separate parts, so "1_2" and "1.2" split the same way.
		String[] version1Array = version1.split("[._]");
		String[] version2Array = version2.split("[._]");
		int index = 0;
		// 获取最小长度值
		int minLen = Math.min(version1Array.length, version2Array.length);
		long diff = 0;

		// 循环判断每位的大小
		while (index < minLen
				&& (diff = Long.parseLong(version1Array[index])
				- Long.parseLong(version2Array[index])) == 0) {
			index++;
		}
		// When the shared parts match, the extra parts decide the result. "1.2.0" against "1.2"
		// returns 0 because the extra part is 0, but "1.2.1" against "1.2" returns 1.
		if (diff == 0) {
			// 如果位数不一致, 比较多余位数
			for (int i = index; i < version1Array.length; i++) {
				if (Long.parseLong(version1Array[i]) > 0) {
					return 1;
				}
			}

			for (int i = index; i < version2Array.length; i++) {
				if (Long.parseLong(version2Array[i]) > 0) {
					return -1;
				}
			}
			return 0;
		} else {
			// Only the sign of diff is kept, so callers get exactly 1 or -1 here, never the size
			// of the difference.
			return diff > 0 ? 1 : -1;
		}
	}
	private void startOperation() {
		// An empty or missing event list leaves the marquee text as it was.
		if (mBroadCastEventMDLs != null && mBroadCastEventMDLs.size() > 0){
			mVerticalScrollTVMDLs.clear();
		content = new ArrayList<>();
		for (BroadCastEventMDL mBroadCastEvent : mBroadCastEventMDLs){
			content.add(mBroadCastEvent.getContent());
		}
		// The marquee gets a single string with every event content joined by two spaces.
		vtv_home.setContent(listToString(content));
		vtv_home.setTextColor(R.color.white);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns, so a login or logout made elsewhere is reflected in
		// the avatar. Both the user object and the islogin flag are required.
		if(CurrApplication.getInstance().mUserMdl!=null&&CurrApplication.getInstance().islogin){
			CurrApplication.imgHelper.loadCircleImage(this, CurrApplication.getInstance().mUserMdl.getUserIcon(),
					ivIcon);
		}else{
			ivIcon.setImageResource(R.mipmap.ic_homepage_uesr);
		}
	}

	/**
	 * Forced update: the left button has a blank label and does nothing, and the update button
	 * exits the application even when no download URL came back.
	 */
	public void showQZDialog() {
		DialogHelper.showComfirmDialog(context, "检测到有新版本："+mLastestVersonMdl.getCurrentVer(),
				mLastestVersonMdl.getRemark(), "   ", "马上更新",
				new ComfirmDialog.DialogOnclick() {
					@Override
					public void PerDialogclick(Dialog dialog) {
					}
				},
				new ComfirmDialog.DialogOnclick() {
					@Override
					public void PerDialogclick(Dialog dialog) {
						if (TextUtils.isEmpty(mLastestVersonMdl.getUrl())) {
							showShortToast("连接错误");
						} else {
							Uri uri = Uri.parse(mLastestVersonMdl.getUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						dialog.dismiss();
						CurrApplication.getInstance().exit();
					}
				});
	}

	/**
	 * Optional update: the user may dismiss it, and the update button opens the download URL in an
	 * external viewer when one is present.
	 */
	public void showUpDatDialog() {
		DialogHelper.showComfirmDialog(context, "检测到有新版本："+mLastestVersonMdl.getCurrentVer(),
				mLastestVersonMdl.getRemark(), "以后再说", "马上更新",
				new ComfirmDialog.DialogOnclick() {
					@Override
					public void PerDialogclick(Dialog dialog) {
						dialog.dismiss();
					}
				},
				new ComfirmDialog.DialogOnclick() {
					@Override
					public void PerDialogclick(Dialog dialog) {
						if (TextUtils.isEmpty(mLastestVersonMdl.getUrl())) {
							showShortToast("连接错误");
						} else {
							Uri uri = Uri.parse(mLastestVersonMdl.getUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						dialog.dismiss();
					}
				});
	}

	/**
	 * The click handler and the red colour use the same range, from offset 85 up to but not
	 * including 95, covering 10 characters. If the text changes, both offsets must change with it.
	 */
	private SpannableString getClickableSpan(){
		SpannableString spanableStr = new SpannableString("尊敬的用户，珠海交通依照相关法规要求进行网络风险防范。" +
					"为了您可以正常使用珠海交通，您的联系方式需要被依法收集并使用。珠海交通将严格保护您的个人信息，" +
					"确保信息安全，具体详见《珠海交通隐私政策》。\n" +
					"您在点击同意下列协议前，请您务必审慎阅读，并充分理解协议条款内容。");
		spanableStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
					Bundle bundle = new Bundle();
					bundle.putString("url", "https://www.transport.example/zhuhaiweb/index.php/Agreement/index");
					bundle.putString("title", "隐私政策");
					openActivity(WebViewActivity.class, bundle);
			}
		}, 85 , 95, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置颜色
		spanableStr.setSpan(new ForegroundColorSpan(Color.RED), 85, 95, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableStr;
	}

	/**
	 * 服务协议
	 */
	private void startDialog(){
			// Shown only while the first-open flag is set. Cancelling finishes the activity, and
			// agreeing clears the flag so that later launches skip the dialog.
			if (SPUtils.getFirstOpen(context)){
				DialogHelper.showComfirmDialog1(context, "隐私政策", getClickableSpan(), "取消", "同意并继续",
						new ComfirmDialog.DialogOnclick() {
							@Override
							public void PerDialogclick(Dialog dialog) {
								dialog.dismiss();
								finish();
							}
						}, new ComfirmDialog.DialogOnclick() {
							@Override
							public void PerDialogclick(Dialog dialog) {
								SPUtils.saveFirstOpen(false, context);
								dialog.dismiss();
							}
				});
			}
	}
}
