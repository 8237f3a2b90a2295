/*
 * Shows a paged list of merchants for the activity code passed in the launching intent under
 * "hdid", fetched page by page from a SOAP web service. onCreate builds the views and requests
 * page 1; each request runs an AsyncTask whose onPostExecute parses the reply and posts a success
 * or error Message to mHandler, which creates the list adapter for the first page or appends to
 * it. The scroll listener asks for the next page when the footer row is reached. Paging state is
 * shared through lists, yAdapter, pageIndex, addmoreitem and flag, and the search button resets
 * it.
 */
package com.talvirio.android.yuexingzhe2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.adapter.AdapterYouHuiZhiXun;
import com.talvirio.android.yuexingzhe2.config.ConfigApp;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.ActivityShip;
import com.talvirio.android.yuexingzhe2.model.MerchantType;
import com.talvirio.android.yuexingzhe2.model.PubAuth;
import com.talvirio.android.yuexingzhe2.util.MyActivityManager;
import com.talvirio.android.yuexingzhe2.util.UtilPreference;
import com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel;
import com.talvirio.android.yuexingzhe2.util.UtilWebservice;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 优惠商户列表，分页加载商户信息。
 */
public class ActivityShipInfo extends Activity implements android.view.View.OnClickListener {

	private Dialog dialog;
	private TextView tvTitle;
	private ImageView im_favourable;
	private ImageView btnBack;
	private Spinner fenlei;
	private Spinner diqu;
	private Button btn_search;
	private static final String TAG = "ActivityYouHuiZhiXun";
	/**
	 * Message codes set by onPostExecute and read by mHandler; error messages carry a toast text
	 * in obj, success messages carry the parsed page.
	 */
	private static final int GET_ILLEGA_ERROR = 1;
	private static final int GET_ILLEGA_SUCESS = 2;
	private ProgressDialog mProgressDialog;
	private ListView lv_zhixun;// 显示商户信息
	private List<String> areaNames = new ArrayList<String>();
	private View footerView;
	private TextView footerViewText;
	private ProgressBar footerViewprogress;
	private Context mContext;
	private ImageView back_to_main;
	private View parent;
	private String memberPhone; // 会员手机号码
	private String hdid; //活动编码
	
	// 分类信息
	List<MerchantType> travelTaxs = null;
	// 地区信息
	List<MerchantType> diquList = null;
	// 商户信息
	List<ActivityShip> lists = null;
	/**
	 * Page number sent with each request; it moves forward only when a full page of pageSize items
	 * comes back.
	 */
	private Integer pageIndex = 1;
	private Integer pageSize = 20;
	// 计算保存加载的商户数量
	private int addmoreitem = 0;
	AdapterYouHuiZhiXun yAdapter;
	MerchantTypeSelectControllerAdapter fenleiAdapter;

	FunctionDeviceForWebService device; // 设备信息

	/**
	 * 当前选中的地区code
	 */
	private String currentDiqu = "440400";
	/**
	 * 当前选中的分类code
	 */
	private Integer currentFenlei = 0;

	/**
	 * Written by onScroll and compared with the adapter count in onScrollStateChanged to detect
	 * that the footer row is on screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * 用来处理商户信息查询结果
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so it may touch the list and dialog. Both branches dismiss the
		// progress dialog shown by onPreExecute.
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case GET_ILLEGA_ERROR:
					if (null != mProgressDialog && mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}

					if (msg.obj != null) {
						Toast.makeText(ActivityShipInfo.this, (CharSequence) msg.obj,
								Toast.LENGTH_SHORT).show();
					}
					if (yAdapter != null && lists != null) {
						yAdapter.notifyDataSetChanged();
					}
					break;
				case GET_ILLEGA_SUCESS:
					if (null != mProgressDialog && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					List<ActivityShip> temp = (List<ActivityShip>) msg.obj;
					// A null lists means the first page since creation or since a new search, so a
					// new adapter is attached; later pages are appended and the existing adapter
					// is told to refresh.
					if (lists == null) {
						lists = temp;
						yAdapter = new AdapterYouHuiZhiXun(ActivityShipInfo.this, lists);
						lv_zhixun.setAdapter(yAdapter);
					} else {
						lists.addAll(temp);
						yAdapter.notifyDataSetChanged();
					}
					break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Requests page 1 at the end, after the list and its scroll listener are set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitu_ship_info);
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;
		memberPhone = UtilPreference.getStringValue(this, "PHONE_NUMBER");
		device = new FunctionDeviceForWebService(this);
		hdid = this.getIntent().getStringExtra("hdid");

		mProgressDialog = new ProgressDialog(this);
		// Not cancelable, so the user waits for each request to finish, and the dialog is
		// dismissed only through mHandler.
		mProgressDialog.setCancelable(false);

		
		device.getinfo("进入优惠商户列表", "87010101");
		tvTitle = (TextView) findViewById(R.id.tv_header);
		tvTitle.setText("商户列表");
		btnBack = (ImageView) findViewById(R.id.tvHeaderBack);
		btnBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getView();
		back_to_main = (ImageView) findViewById(R.id.back_to_main);
		back_to_main.setVisibility(View.INVISIBLE);
		back_to_main.setOnClickListener(this);

		im_favourable = (ImageView) findViewById(R.id.im_my_favourable);
		im_favourable.setVisibility(View.VISIBLE);
		im_favourable.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityShipInfo.this, ActivityMyPreferentail.class);
				startActivity(intent);
			}
		});

		findMerchantShipInfoList(ConfigApp.MEMBER_MOBILE, hdid, null, null, null,
				pageIndex, pageSize);

	}

	/**
	 * Finds the list and hooks the scroll listener. The footer is only prepared here; it is added
	 * to the list once a full page has arrived.
	 */
	private void getView() {
		parent = findViewById(R.id.parent);
		// 商户信息
		lv_zhixun = (ListView) findViewById(R.id.lv_zhixun);
		lv_zhixun.setDividerHeight(0);// 设置ListView的分隔线高度为0
		// 商户信息 滚动事件
		lv_zhixun.setOnScrollListener(new onListViewScrollListener());
		initFooterView();

	}

	/**
	 * 创建脚布局
	 */
	private void initFooterView() {
		// Inflated with no parent and kept in footerView so that onPostExecute can add and remove
		// the same view as paging starts and ends.
		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.ambitus_companyinfo_footer_yue_lib,
				null);
		footerView.setVisibility(View.VISIBLE);
		footerViewText = (TextView) footerView.findViewById(R.id.footerView_text);
		footerViewText.setText(R.string.loading_data);
		footerViewprogress = (ProgressBar) footerView
				.findViewById(R.id.footerViewprogressBar);
		footerViewprogress.setVisibility(View.VISIBLE);
	}

	/**
	 * ListView 的滚动监听事件
	 */
	public class onListViewScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// 最后可视项索引=可视项索引+可视项数量-1
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// With the footer attached, the list has one more row than the adapter. For example,
			// with 20 merchants the footer sits at row 20; showing rows 10 to 20 gives
			// visibleLastIndex 10 + 11 - 1 = 20, which equals the count. Once the footer is
			// removed, the last row is 19, so no further pages are requested.
			int lastIndex = yAdapter.getCount();
			// 如果滚动停止并且已经滑动到最后一个显示的内容
			if (visibleLastIndex == lastIndex
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// addmoreitem grows by pageSize on each request before any data arrives. For
				// example, after page 1 it is 20 with 20 items loaded, so 20 <= 20 allows a load
				// and raises it to 40. Scrolling again before page 2 arrives gives 40 <= 20, which
				// blocks a duplicate request.
				if (addmoreitem <= lists.size()) {
					findMerchantShipInfoList(ConfigApp.MEMBER_MOBILE, "7", null, null, null,
							pageIndex, pageSize);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A new search clears all paging state: lists becomes null so mHandler builds a new
		// adapter, the page returns to 1, the load counter returns to 0, and flag lets the footer
		// be added again.
		if (v.getId() == R.id.btn_search) {
			// 查询信息
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.setMessage("正在为您查询优惠信息！请稍候....");
				mProgressDialog.show();
			}

			// 获取地区编码
			String cityCode = diquList.get(diqu.getSelectedItemPosition()).getId()
					.toString() + "";
			// Stays -1 when no categories are loaded.
			Integer serviceType = -1;
			if (travelTaxs != null && travelTaxs.size() > 0) {
				serviceType = travelTaxs.get(fenlei.getSelectedItemPosition()).getId();
			}

			currentDiqu = cityCode;
			currentFenlei = serviceType;
			if (lists != null) {
				lists.clear();
			}
			lists = null;
			pageIndex = 1;
			addmoreitem = 0;
			visibleLastIndex = 0;
			flag = true;
			findMerchantShipInfoList(ConfigApp.MEMBER_MOBILE, hdid, null, null, null,
					pageIndex, pageSize);
		} else if (v.getId() == R.id.spinner_fenlei) {
			if (travelTaxs == null || travelTaxs.size() == 0) {
				Toast.makeText(this, "分类信息还未加载出来", Toast.LENGTH_LONG).show();
			}

		} else if (v.getId() == R.id.back_to_main) {
			// Unwinds the activity stack through MyActivityManager and then opens
			// ActivityMyPreferentail.
			MyActivityManager.getInstance().backToMain();
			Intent intent = new Intent(this, ActivityMyPreferentail.class);
			this.startActivity(intent);
		}

	}

	/**
	 * True until the footer has been added; this stops the same footer from being added once per
	 * full page. A new search sets it back to true.
	 */
	boolean flag = true;

	/**
	 * 查询商户列表信息
	 */
	private void findMerchantShipInfoList(Object... args) {
		// Counts requested items before the request returns, which is what the guard in
		// onScrollStateChanged compares against lists.size().
		addmoreitem += pageSize;
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				if (null != mProgressDialog && !mProgressDialog.isShowing()) {
					mProgressDialog.setMessage("正在为您查询商户信息！请稍候....");
					mProgressDialog.show();
				}
			}

			@Override
			protected Object doInBackground(Object... args) {
				// The eight SOAP arguments come from the execute call below and are read from the
				// fields when that call runs: model, member mobile, hdid, three nulls, pageIndex
				// and pageSize. The service base URL can be overridden through a system property.
				return UtilWebservice.getResponse("http://impl.services.biz.richinfo.cn/",
						System.getProperty("zhhx.server.tsp.service10", "http://service10.example/tsp-api-jax-ws/") + "BusinessServiceImplPort?wsdl",
						"findShxx", args[0], args[1], args[2], args[3],
						args[4], args[5], args[6], args[7]);
			}

			@Override
			protected void onPostExecute(Object result) {
				Message message = mHandler.obtainMessage();
				// Any missing piece removes the footer and reports an error: a null result, no
				// returnInfo, a return code other than "0", no shxxList, or an exception while
				// parsing.
				if (result != null) {
					SoapObject soapObject = (SoapObject) result;
					Log.i("444444", soapObject.toString());
					soapObject.getPropertyCount();
					try {
						// Without returnInfo, the response is reported to mHandler as an error.
						if (soapObject.hasProperty("returnInfo")) {
							// 访问成功，返回正确的信息
							if ("0".equals(UtilSoapObjectToModel
									.getReturnInfo((SoapObject) soapObject
											.getProperty("returnInfo")).getReturnCode())) {
								if (soapObject.hasProperty("shxxList")) {
									SoapObject so = (SoapObject) soapObject
											.getProperty("shxxList");
									List<ActivityShip> temp = UtilSoapObjectToModel
											.convertSoapObjToShipInfoInfo(so);
									// A short page, for example 12 of 20, is treated as the last
									// one, so the footer is removed and scroll loading stops. A
									// full page moves pageIndex forward and adds the footer.
									if (temp.size() < pageSize) {
										lv_zhixun.removeFooterView(footerView);
									} else {
										pageIndex++;
										if (flag) {
											// On the first page this runs before mHandler attaches
											// the adapter, because the message is only queued
											// below.
											lv_zhixun.addFooterView(footerView);
											flag = false;
										}

									}

									message.obj = temp;
									message.what = GET_ILLEGA_SUCESS;
								} else {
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
				// Queues the result for mHandler, which updates the list and dismisses the dialog.
				message.sendToTarget();
			}
		}.execute(PubAuth.getModel(), ConfigApp.MEMBER_MOBILE, hdid, null, null, null,
					pageIndex, pageSize);

	}

	/**
	 * 分类信息下选框
	 *
	 */
	class MerchantTypeSelectControllerAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<MerchantType> data = new ArrayList<MerchantType>();

		public MerchantTypeSelectControllerAdapter(Context context,
												   List<MerchantType> data) {
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through the ViewHolder stored in the view tag, so the row layout is inflated
		 * only when no recycled view is offered.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.youhui_zhixun_item_yue_lib,
						null);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView nameView;
		}
	}

	/**
	 * 页面恢复时的统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}

	/**
	 * 页面暂停时的统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the key-down of Back: it unwinds the stack and opens
		// ActivityYouHuiZhiXun, and then the event still goes to super so the default back
		// handling runs too.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			MyActivityManager.getInstance().backToMain();
			Intent intent = new Intent(mContext, ActivityYouHuiZhiXun.class);
			startActivity(intent);
		}
		return super.dispatchKeyEvent(event);
	}

}
