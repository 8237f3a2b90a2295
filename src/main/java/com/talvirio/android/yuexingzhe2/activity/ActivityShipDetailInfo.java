/*
 * Shows one merchant's details (name, fixed hours, phone, address, introduction, picture) and
 * pages through that merchant's activity list fetched from a SOAP web service. The merchant comes
 * either from a serialized ActivityShip intent extra, which also starts the paged list request, or
 * from the static staticShip filled earlier by findShipDetailInfo, in which case the list area is
 * hidden. Each page is fetched in an AsyncTask whose onPostExecute turns the SOAP reply into a
 * Message for mHandler, which appends the page to the adapter or shows an error toast. The scroll
 * listener asks for the next page when the user stops at the list end. Paging state (pageIndex,
 * addmoreitem, lists, flag, the footer view) is shared by these pieces.
 */
package com.talvirio.android.yuexingzhe2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.adapter.AdapterActivity;
import com.talvirio.android.yuexingzhe2.config.ConfigApp;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.ActivityInfo;
import com.talvirio.android.yuexingzhe2.model.ActivityShip;
import com.talvirio.android.yuexingzhe2.model.MerchantType;
import com.talvirio.android.yuexingzhe2.model.PubAuth;
import com.talvirio.android.yuexingzhe2.util.ImageDownloader;
import com.talvirio.android.yuexingzhe2.util.MyActivityManager;
import com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel;
import com.talvirio.android.yuexingzhe2.util.UtilWebservice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivityShipDetailInfo extends Activity implements View.OnClickListener {
	private FunctionDeviceForWebService device;

	private AlertDialog alertMemeber;
	// 会员手机号
	private String memberPhone;

	// 商户ID
	private String shId;

	// 上个页面传入的位置
	private String position;

	private TextView tv_shanghu_name;// 商户名称
	private TextView tv_youhui_time;// 优惠时间
	private TextView tv_youhui_phone;// 商户电话
	private TextView tv_youhui_map;// 商户地址
	private TextView tv_shanghu_content;// 商户介绍
	private TextView tv_header;// header
	private ImageView back_to_main, buttonHeaderBack;// 首页
	private ImageView share;
	private ImageView iv_shanghu_pic;
	private Drawable mDrawable;
	private ImageDownloader mDownloader;
	private boolean image;
	private ImageView im_favourable;// 我的优惠
	private TextView tv_line, tv_activitying;

	private ActivityShip infos;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * views; onPostExecute feeds it GET_ILLEGA_SUCESS with a List<ActivityInfo> or
	 * GET_ILLEGA_ERROR with a String.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case GET_ILLEGA_ERROR:

				if (null != mProgressDialog) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}

				// On the error path obj holds the message text built in onPostExecute; a null obj
				// just skips the toast.
				if (null != msg.obj) {

					Toast.makeText(mContext, (CharSequence) msg.obj,
							Toast.LENGTH_SHORT).show();
				}
				if (null != yAdapter && null != lists) {
					yAdapter.notifyDataSetChanged();
				}
				break;
			case GET_SHIP_INFO_SUCESS:
				if (null != mProgressDialog) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}

				if (null != msg.obj) {
					ActivityShip info = (ActivityShip) msg.obj;
					loadDetailView(info);

					lv_zhixun.setVisibility(View.GONE);
					tv_activitying.setVisibility(View.GONE);
					tv_line.setVisibility(View.GONE);
				} else {
					Toast.makeText(mContext, "商户详细信息出错", Toast.LENGTH_LONG)
							.show();
				}

				break;

			case GET_ILLEGA_SUCESS:

				if (null != mProgressDialog) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				// The first page creates the adapter around lists itself; later pages are appended
				// into that same list object, so notifyDataSetChanged is enough to show them.
				List<ActivityInfo> temp = (List<ActivityInfo>) msg.obj;
				if (lists == null) {
					lists = temp;
					yAdapter = new AdapterActivity(mContext, lists);
					lv_zhixun.setAdapter(yAdapter);
				} else {
					lists.addAll(temp);
					yAdapter.notifyDataSetChanged();
				}

				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_detail_info);
		// Must be set before any request or handler message, since toasts, the adapter and intents
		// all use mContext.
		mContext = this;
		device = new FunctionDeviceForWebService(this);

		infos = (ActivityShip) this.getIntent().getSerializableExtra(
				"ActivityShipInfo");

		// Two entry modes: a merchant passed in the intent (shows the activity list), or a phone
		// number passed in, where the merchant is read from staticShip.
		if (infos != null) {

			loadDetailView(infos);
			// Requests page 1 (pageIndex starts at 1, pageSize 20); runs after loadDetailView so
			// lv_zhixun and footerView already exist when the reply arrives.
			findMerchantPreferentialInfoList(ConfigApp.MEMBER_MOBILE,
					infos.getShid(), pageIndex, pageSize);

		} else {
			// This mode overwrites the global ConfigApp values from the extras; RequestNo falls
			// back to 0 when absent.
			ConfigApp.MEMBER_MOBILE = getIntent().getStringExtra(
					"MEMBER_MOBILE");

			ConfigApp.RequestNo = getIntent().getIntExtra(
					"RequestNo", 0);

			// staticShip is only usable if findShipDetailInfo returned true before this activity
			// started; if MEMBER_MOBILE is null nothing is rendered.
			if (null != ConfigApp.MEMBER_MOBILE) {
				// 使用 findShipDetailInfo 查询到的商户信息
				loadDetailView(staticShip);
				// lv_zhixun is bound inside loadDetailView via getView, so hiding it has to come
				// after that call.
				lv_zhixun.setVisibility(View.GONE);
				tv_activitying.setVisibility(View.GONE);
				tv_line.setVisibility(View.GONE);
			}

		}

	}

	/**
	 *加载商户详细界面信息
	 * 
	 */
	public void loadDetailView(ActivityShip infos) {

		device.getinfo("商户信息", "87010102");
		position = this.getIntent().getStringExtra("position");
		// Registers this activity so the back handler's backToMain call can act on it.
		MyActivityManager.getInstance().addActivity(this);
		// initView must come first: initData and showImage write into the views it looks up.
		initView();
		initData(infos);

		showImage(infos);

		if (infos.getShtp() != null && !"".equals(infos.getShtp())) {

			// Image URL is a base read from a system property (with a built-in default) plus the
			// merchant's picture name.
			urlString = System.getProperty("zhhx.server.shimages", "http://192.168.0.111:6033/zhhx/shimages/") + infos.getShtp();

			// The local file name is the URL's hashCode, so the same URL always maps to the same
			// file under the external storage folder.
			imageUrl = Environment.getExternalStorageDirectory()
					+ "/yuexingzhe/" + urlString.hashCode() + ".jpg";

			// Writes the bundled youhuibg resource to imageUrl; the downloaded picture is not what
			// gets saved here.
			copeFile();
		}

		// Binds the list, its scroll listener and inflates the footer; the footer is not yet
		// attached to the list.
		getView();

	}

	private static boolean isHave;
	private static ActivityShip staticShip;

	/**
	 * Blocking SOAP call to findMerchantInfo; on success the converted merchant is kept in the
	 * static staticShip, shared with every instance, and the result flag is also kept in static
	 * isHave.
	 */
	public static boolean findShipDetailInfo(String MEMBER_MOBILE, Integer shid) {
		Object object = null;
		SoapObject soapObject = null;
		ActivityShip ship = null;
		isHave = false;
		Object result = UtilWebservice
				.getResponse("http://impl.services.biz.vendor.example/",
						System.getProperty("zhhx.server.tsp.backend", "http://service.backend.example/tsp-api-jax-ws/") + "BusinessServiceImplPort?wsdl",
						"findMerchantInfo", PubAuth.getModel(), MEMBER_MOBILE, shid);
		if (result != null) {
			soapObject = (SoapObject) result;
			Log.i("444444", soapObject.toString());
			soapObject.getPropertyCount();
			try {
				// When the response has no returnInfo, or the conversion yields null, isHave stays
				// false. That value is what gets returned.
				if (soapObject.hasProperty("returnInfo")) {
					object = soapObject.getProperty("returnInfo");
					// A returnCode of "0" is treated as success; any other code leaves isHave
					// false.
					if ("0".equals(UtilSoapObjectToModel
							.getReturnInfo(((SoapObject) object)).getReturnCode())) {
						// staticShip is overwritten even when conversion yields null, so a failed
						// lookup can clear a previous merchant.
						staticShip = ship = UtilSoapObjectToModel
								.convertSoapObjToOneShipInfoInfo(soapObject);
						if (null != ship) {
							isHave = true;
						}
					} else {
						isHave = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isHave = false;
			}
		} else {
			isHave = false;
		}
		return isHave;
	}

	private TextView footerViewText;
	private ProgressBar footerViewprogress;
	private View footerView;

	private ListView lv_zhixun;
	private Spinner fenlei;
	private Spinner diqu;
	private Button btn_search;
	private String urlString = "";

	private Bundle shareParams = null;
	private String content;
	private String imageUrl = "";
	List<MerchantType> travelTaxs = null;
	List<MerchantType> diquList = null;
	List<ActivityInfo> lists = null;
	/**
	 * Next page to request; advanced only when a full page comes back.
	 */
	private Integer pageIndex = 1;
	private Integer pageSize = 20;
	/**
	 * Running total of items requested, raised by pageSize per request; the scroll listener loads
	 * more only while it does not exceed lists.size(), i.e. every page so far came back full.
	 * Example: after page 1 returns 20 items, 20 <= 20 allows page 2; had it returned 15, 20 > 15
	 * stops paging.
	 */
	private int addmoreitem = 0;
	private int visibleLastIndex = 0; // 最后的可视项索引

	private String currentDiqu = "440400";
	private Integer currentFenlei = 0;
	private View parent;
	private Context mContext;
	AdapterActivity yAdapter;
	ActivityYouHuiZhiXun.MerchantTypeSelectControllerAdapter fenleiAdapter;
	private ProgressDialog mProgressDialog;
	private Dialog dialog;

	private void getView() {

		parent = findViewById(R.id.parent);
		lv_zhixun = (ListView) findViewById(R.id.lv_zhixun);

		lv_zhixun.setDividerHeight(0);
		onListViewScrollListener oP = new onListViewScrollListener();
		lv_zhixun.setOnScrollListener(oP);
		initFooterView();
	}

	/**
	 * Inflated once and reused; onPostExecute adds it to lv_zhixun when a full page arrives and
	 * removes it on a short page or any failure.
	 */
	private void initFooterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(
				R.layout.ambitus_companyinfo_footer_yue_lib, null);
		footerView.setVisibility(View.VISIBLE);
		footerViewText = (TextView) footerView
				.findViewById(R.id.footerView_text);
		footerViewText.setText(R.string.loading_data);
		footerViewprogress = (ProgressBar) footerView
				.findViewById(R.id.footerViewprogressBar);
		footerViewprogress.setVisibility(View.VISIBLE);
	}

	void initView() {
		tv_line = (TextView) findViewById(R.id.tv_line);
		tv_activitying = (TextView) findViewById(R.id.tv_activitying);
		tv_shanghu_name = (TextView) findViewById(R.id.tv_shanghu_name);
		tv_youhui_time = (TextView) findViewById(R.id.tv_youhui_time);
		tv_youhui_phone = (TextView) findViewById(R.id.tv_youhui_phone);
		tv_youhui_map = (TextView) findViewById(R.id.tv_youhui_map);
		tv_shanghu_content = (TextView) findViewById(R.id.tv_shanghu_content);
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText("商户详细");
		iv_shanghu_pic = (ImageView) findViewById(R.id.iv_shanghu_pic);
		buttonHeaderBack = (ImageView) findViewById(R.id.tvHeaderBack);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);

		buttonHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityShipDetailInfo.this.finish();

			}
		});
		back_to_main = (ImageView) findViewById(R.id.back_to_main);
		back_to_main.setVisibility(View.INVISIBLE);
		tv_youhui_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + tv_youhui_phone.getText()));
				startActivity(intent);

			}
		});

		im_favourable = (ImageView) findViewById(R.id.im_my_favourable);
		im_favourable.setVisibility(View.VISIBLE);
		im_favourable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivityMyPreferentail.class);
				startActivity(intent);
			}
		});
	}

	protected static final int GET_ILLEGA_ERROR = 1;
	protected static final int GET_ILLEGA_SUCESS = 0;

	protected static final int GET_SHIP_INFO_SUCESS = 2;

	/**
	 * 分页查询商户的活动信息
	 */
	private void findMerchantPreferentialInfoList(final Object... args) {

		// Counted before the request runs, so a failed request still raises addmoreitem and blocks
		// further paging through the size check.
		addmoreitem += pageSize;
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				if (null != mProgressDialog) {
					if (!mProgressDialog.isShowing()) {
						mProgressDialog.setMessage("正在为您查询活动信息！请稍候....");
						mProgressDialog.show();
					}
				}
			}

			@Override
			protected Object doInBackground(Object... params) {
				// params come from execute below in order: auth model, member phone, merchant id,
				// pageIndex, pageSize.
				return UtilWebservice.getResponse("http://impl.services.biz.vendor.example/",
						System.getProperty("zhhx.server.tsp.backend", "http://service.backend.example/tsp-api-jax-ws/") + "BusinessServiceImplPort?wsdl",
						"findGLHdxx", params[0], params[1], params[2], params[3], params[4]);
			}

			@Override
			protected void onPostExecute(Object result) {
				Object object = null;
				SoapObject soapObject = null;

				Message message = mHandler.obtainMessage();
				if (result != null) {
					soapObject = (SoapObject) result;
					Log.i("444444", soapObject.toString());
					soapObject.getPropertyCount();
					try {
						if (soapObject.hasProperty("returnInfo")) {
							object = soapObject.getProperty("returnInfo");
							if ("0".equals(UtilSoapObjectToModel
									.getReturnInfo(((SoapObject) object)).getReturnCode())) {
								if (soapObject.hasProperty("hdxxList")) {
									SoapObject so = (SoapObject) soapObject
											.getProperty("hdxxList");

									List<ActivityInfo> temp = UtilSoapObjectToModel
											.convertSoapObjToMerchantActivityInfo(so);

									// A page shorter than pageSize means the end was reached, so
									// the footer goes away; a full page (20 of 20) advances
									// pageIndex, e.g. from 1 to 2.
									if (temp.size() < pageSize) {
										lv_zhixun.removeFooterView(footerView);
									} else {
										pageIndex += 1;
										// flag makes the footer get added only for the first full
										// page; it is never set back to true.
										if (flag) {
											lv_zhixun.addFooterView(footerView);
											flag = false;
										}
									}
									message.obj = temp;
									message.what = GET_ILLEGA_SUCESS;
								} else {
									// Every failure branch removes the footer and sends
									// GET_ILLEGA_ERROR with the text to toast.
									lv_zhixun.removeFooterView(footerView);
									message.what = GET_ILLEGA_ERROR;
									message.obj = "没有找到任何信息....";
								}
							} else {
								lv_zhixun.removeFooterView(footerView);
								message.what = GET_ILLEGA_ERROR;
								message.obj = "服务器繁忙，请稍候再试....";
							}
						} else {
							lv_zhixun.removeFooterView(footerView);
							message.what = GET_ILLEGA_ERROR;
							message.obj = "服务器繁忙，请稍候再试....";
						}
					} catch (Exception e) {
						e.printStackTrace();
						lv_zhixun.removeFooterView(footerView);
						message.what = GET_ILLEGA_ERROR;
						message.obj = "服务器繁忙，请稍候再试....";
					}

				} else {
					lv_zhixun.removeFooterView(footerView);
					message.what = GET_ILLEGA_ERROR;
					message.obj = "服务器繁忙，请稍候再试....";
				}
				// Exactly one message is sent per request, whichever branch was taken.
				message.sendToTarget();

			}

		}.execute(PubAuth.getModel(), ConfigApp.MEMBER_MOBILE, infos.getShid(),
				pageIndex, pageSize);
	}

	boolean flag = true;

	void initData(ActivityShip infos2) {
		if (null != infos2) {
			tv_shanghu_name.setText(infos2.getShmc());
			// Opening hours are a fixed string, not read from the merchant data.
			tv_youhui_time.setText("08:00-18:00");
			tv_youhui_phone.setText(infos2.getLxdh());
			tv_youhui_map.setText(infos2.getShdz());
			tv_shanghu_content.setText(infos2.getShjj());
		}
	}

	/**
	 * Loads the picture asynchronously through ImageDownloader; a null drawable in the callback
	 * leaves the existing background as it is.
	 */
	private void showImage(ActivityShip infos) {

		if (infos.getShtp() != null && !"".equals(infos.getShtp())) {
			mDownloader = new ImageDownloader();
			String url = System.getProperty("zhhx.server.shimages", "http://192.168.0.111:6033/zhhx/shimages/") + infos.getShtp();
			mDownloader.loadDrawable(url, new ImageDownloader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {

					if (imageDrawable != null) {
						iv_shanghu_pic.setBackgroundDrawable(imageDrawable);
					}
				}

			});
		}
	}

	/**
	 * No ids are handled here; the clickable views get their own listeners in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Nested finally blocks close the output before the input, and the input even when opening the
	 * output fails; errors are printed or ignored, so callers always continue.
	 */
	private void copeFile() {
		try {
			Resources r = this.getResources();
			File f = new File(imageUrl);

			InputStream is = r.openRawResource(R.drawable.youhuibg);
			try {
				OutputStream os = new FileOutputStream(f);
				try {
					CopyStream(is, os);
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only count bytes so a short final
	 * chunk is copied exactly; errors are only logged, never rethrown.
	 */
	public void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			Log.e("", "CopyStream catch Exception...");
		}
	}

	
	public class onListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible 12, 9 rows visible, gives visibleLastIndex 20.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;//设置最后一项的索引

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// The footer occupies the row after the data, so with 20 items and the footer visible
			// the last visible index is 20, equal to getCount(), which is what triggers the next
			// page.
			int itemsLastIndex = yAdapter.getCount(); // 数据集最后一项的索引

			if (visibleLastIndex == itemsLastIndex
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& addmoreitem <= lists.size()) {

				findMerchantPreferentialInfoList(ConfigApp.MEMBER_MOBILE,
						infos.getShid(), pageIndex, pageSize);

			}
		}

	}

	/**
	 * On back key down, backToMain is called and the list screen is started, then the event still
	 * goes to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			MyActivityManager.getInstance().backToMain();
			Intent intent = new Intent(mContext, ActivityYouHuiZhiXun.class);
			startActivity(intent);

		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobileAgent is told of resume here and of pause in onPause, keeping the two calls
		// paired.
		MobileAgent.onResume(ActivityShipDetailInfo.this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}
}
