/*
 * Shows a paged list of promotions fetched from a SOAP web service, and opens the user's own
 * promotions screen from a header icon. onCreate may copy member details from the Intent into
 * ConfigApp statics, builds the header, list and load-more footer, then requests page 1. Each
 * request runs in an AsyncTask whose onPostExecute checks the response, adjusts the footer and
 * pageIndex, and posts a Message to mHandler. The handler keeps only promotions with status code
 * "1" and either creates the list adapter or appends to it. The scroll listener asks for the next
 * page when the footer row is reached.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.talvirio.android.yuexingzhe2.adapter.AdapterActivity;
import com.talvirio.android.yuexingzhe2.config.ConfigApp;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.ActivityInfo;
import com.talvirio.android.yuexingzhe2.model.MerchantType;
import com.talvirio.android.yuexingzhe2.model.PubAuth;
import com.talvirio.android.yuexingzhe2.util.MyActivityManager;
import com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel;
import com.talvirio.android.yuexingzhe2.util.UtilWebservice;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * @class ActivityYouHuiZhiXun
 * @desc 优惠资讯界面
 */
public class ActivityYouHuiZhiXun extends Activity implements View.OnClickListener
{
	private static final String TAG = "ActivityYouHuiZhiXun";
	private ProgressDialog mProgressDialog;
	private Dialog dialog;
	private TextView tvTitle;
	private ListView lv_zhixun;
	private View parent;
	private ImageView btnBack;// 后退按钮
	private Spinner diqu, fenlei;
	private List<String> areaNames = new ArrayList<String>();
	private ImageView back_to_main, im_favourable;
	private Button btn_search;
	private String memberPhone;
	/**
	 * Read only in the spinner click branch, where null or empty makes it show a toast.
	 */
	List<ActivityInfo> travelTaxs = null;
	MerchantTypeSelectControllerAdapter fenleiAdapter;
	FunctionDeviceForWebService device;
	/**
	 * Null until the first successful page arrives and again after a new search; the handler
	 * builds a new adapter whenever it finds this null.
	 */
	List<ActivityInfo> lists = null;
	AdapterActivity yAdapter;
	// 分页加载优惠信息
	private Integer pageIndex = 1;
	private Integer pageSize = 20;

	// 加载更多
	private View footerView;
	private TextView footerViewText;
	private ProgressBar footerViewprogress;
	/**
	 * Running total of rows requested, pageSize per request; the scroll guard compares it with
	 * pageIndex * pageSize.
	 */
	private int addmoreitem = 0;
	/**
	 * List position of the last visible row, updated on every scroll.
	 */
	private int visibleLastIndex = 0;

	// 默认地区id
	private String currentDiqu = "440400";

	private Integer currentFenlei = 0;
	// 定义返回信息类型
	private static final int GET_ILLEGA_ERROR = 1;// 获取信息失败
	private static final int GET_ILLEGA_SUCESS = 2;// 获取信息成功 走正常流程..

	/**
	 * Receives the result posted by onPostExecute. Both cases dismiss the progress dialog, which
	 * cannot be cancelled by the user, so this is the only place it closes.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case GET_ILLEGA_ERROR:// 获取优惠信息失败
					if ((mProgressDialog != null) && (mProgressDialog.isShowing()))
					{
						mProgressDialog.dismiss();
					}
					if (msg.obj != null)
					{
						Toast.makeText(ActivityYouHuiZhiXun.this, (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
					}
					if ((yAdapter != null) && (lists != null))
					{
						yAdapter.notifyDataSetChanged();
					}
					break;
				case GET_ILLEGA_SUCESS:
					if ((mProgressDialog != null) && (mProgressDialog.isShowing()))
					{
						mProgressDialog.dismiss();
					}
					List<ActivityInfo> temp = (List<ActivityInfo>) msg.obj;
					List<ActivityInfo> ordering = new ArrayList<ActivityInfo>();
					// Paging was already decided on the unfiltered page size, so a page of 20 rows
					// with only 3 running promotions still advances pageIndex but adds just 3
					// rows.
					for (int i = 0; i < temp.size(); i++)
					{
						String hdzt = temp.get(i).getHdztdm();
						if (hdzt != null && hdzt.equals("1"))
						{
							ordering.add(temp.get(i));
						}
					}
					// On the first page the adapter is created here, after onPostExecute has
					// already attached the footer, so the footer is in place before setAdapter.
					if (lists == null)
					{
						lists = ordering;
						yAdapter = new AdapterActivity(ActivityYouHuiZhiXun.this, lists);
						lv_zhixun.setAdapter(yAdapter);
					}
					else
					{
						lists.addAll(ordering); // later pages keep to the running promotions too
						yAdapter.notifyDataSetChanged();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitu_new_favourable_info);
		MyActivityManager.getInstance().addActivity(this);
		if (getIntent().hasExtra("MEMBER_MOBILE"))// 打开者传入会员信息时（而非模块内返回），从Intent读取用户信息
		{
			initData();
		}
		device = new FunctionDeviceForWebService(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		// Called once per creation with a label and a code string.
		device.getinfo("查看优惠活动列表", "87010104");
		tvTitle = (TextView) findViewById(R.id.tv_header);
		tvTitle.setText("优惠资讯");
		btnBack = (ImageView) findViewById(R.id.tvHeaderBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ActivityYouHuiZhiXun.this.finish();
			}
		});
		getView();

        back_to_main = (ImageView) this.findViewById(R.id.back_to_main);
        back_to_main.setVisibility(View.INVISIBLE);
        im_favourable = (ImageView) this.findViewById(R.id.im_my_favourable);
        im_favourable.setVisibility(View.VISIBLE);
        im_favourable.setOnClickListener(this);
		// The request values are read from fields when the task is started, with pageIndex at 1
		// here.
		findMerchantActivitylInfoList(ConfigApp.MEMBER_MOBILE, pageIndex, pageSize);
	}

	private void initData()
	{
		// Overwrites the shared statics that later requests read; RequestNo falls back to 0 when
		// the extra is missing.
		ConfigApp.MEMBER_MOBILE = getIntent().getStringExtra("MEMBER_MOBILE");
		ConfigApp.MEMBER_NAME = getIntent().getStringExtra("MEMBER_NAME");
		ConfigApp.OWNER_LICNO = getIntent().getStringExtra("OWNER_LICNO");
		ConfigApp.OWNER_ENGINE = getIntent().getStringExtra("OWNER_ENGINE");
		ConfigApp.OWNER_FRAMENO = getIntent().getStringExtra("OWNER_FRAMENO");
		ConfigApp.RequestNo = getIntent().getIntExtra("RequestNo", 0);
	}

	private void getView()
	{
		parent = findViewById(R.id.parent);
		lv_zhixun = (ListView) findViewById(R.id.lv_zhixun);
		// 去掉列表项之间的分隔线
		lv_zhixun.setDividerHeight(0);
		lv_zhixun.setOnScrollListener(new onListViewScrollListener());
		initFooterView();// 加载更多
	}

	/**
	 * 列表底部加载更多
	 */
	private void initFooterView()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated once and reused; onPostExecute attaches it after the first full page and
		// detaches it when no further page exists.
		footerView = inflater.inflate(R.layout.ambitus_companyinfo_footer_yue_lib, null);
		footerView.setVisibility(View.VISIBLE);
		footerViewText = (TextView) footerView.findViewById(R.id.footerView_text);
		footerViewText.setText(R.string.loading_data);
		footerViewprogress = (ProgressBar) footerView.findViewById(R.id.footerViewprogressBar);
		footerViewprogress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		// A new search resets all paging state. Setting lists to null makes the handler rebuild
		// the adapter, and flag = true lets the footer be attached again.
		if (v.getId() == R.id.btn_search)
		{
			if ((mProgressDialog != null) && (!mProgressDialog.isShowing()))
			{
				mProgressDialog.setMessage("正在为您查询优惠信息！请稍候....");
				mProgressDialog.show();
			}
			if (lists != null)
			{
				lists.clear();
			}
			lists = null;
			pageIndex = 1;
			addmoreitem = 0;
			visibleLastIndex = 0;
			flag = true;
			findMerchantActivitylInfoList(ConfigApp.MEMBER_MOBILE, pageIndex, pageSize);
		}
		else if (v.getId() == R.id.spinner_fenlei)
		{
			if (travelTaxs == null || travelTaxs.size() == 0)
			{
				Toast.makeText(this, "分类信息还未加载出来", Toast.LENGTH_LONG).show();
			}
		}
		else if (v.getId() == R.id.im_my_favourable)
		{
			Intent intent = new Intent(this, ActivityMyPreferentail.class);
			startActivity(intent);
		}

	}

	// 获取所有的优惠信息列表ActivityInfo
	private void findMerchantActivitylInfoList(Object... objects)
	{
		// Counts the rows before the task starts. For example, the first call raises it from 0 to
		// 20, so while page 2 is loading, 40 < 2 * 20 is false and scrolling cannot start a second
		// request.
		addmoreitem += pageSize;
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				if ((mProgressDialog != null) && (!mProgressDialog.isShowing()))
				{
					mProgressDialog.setMessage("正在为您查询活动信息！请稍候....");
					mProgressDialog.show();
				}
			}

			@Override
			protected Object doInBackground(Object... params)
			{
				String nameSpace = "http://impl.services.biz.vendor.example/";
				// The base address comes from the system property zhhx.server.tsp.telematics,
				// falling back to a built-in default, and the WSDL port path is appended to it.
				String url = System.getProperty("zhhx.server.tsp.telematics", "http://service10.telematics.example/tsp-api-jax-ws/") + "BusinessServiceImplPort?wsdl";
				String methodName = "findHdxx";
				// The params arrive in the order given to execute(): model, member mobile, page
				// index, page size.
				return UtilWebservice.getResponse(nameSpace, url, methodName, params[0], params[1], params[2],
						params[3]);
			}

			@Override
			protected void onPostExecute(Object result)
			{
				Message message = mHandler.obtainMessage();
				if (result != null)
				{
					SoapObject soapObject = (SoapObject) result;
					Log.i("444444", soapObject.toString());
					soapObject.getPropertyCount();
					try
					{
						// Success needs a returnInfo whose return code is "0" and an hdxxList
						// property. Every other branch removes the footer and posts an error text
						// instead.
						if (soapObject.hasProperty("returnInfo"))
						{
							SoapObject mPropertyInfo = (SoapObject) soapObject.getProperty("returnInfo");
							String infoc = UtilSoapObjectToModel.getReturnInfo(mPropertyInfo).getReturnCode();
							if ("0".equals(infoc))
							{
								if (soapObject.hasProperty("hdxxList"))
								{
									SoapObject so = (SoapObject) soapObject.getProperty("hdxxList");
									List<ActivityInfo> temp = UtilSoapObjectToModel
											.convertSoapObjToMerchantActivityInfo(so);
									if (temp == null)
									{
										message.obj = getString(R.string.nodata);
										message.what = GET_ILLEGA_ERROR;
									}
									else
									{
										// With pageSize 20, a page of 20 rows moves pageIndex from
										// 1 to 2 and keeps the footer. A page of 7 removes the
										// footer and leaves pageIndex unchanged, so the scroll
										// guard stops further loads.
										if (temp.size() < pageSize)
										{// 没有下一页了，移除加载更多模块
											lv_zhixun.removeFooterView(footerView);
										}
										else
										{
											pageIndex++;
											// flag keeps the footer from being attached twice
											// across successive full pages.
											if (flag)
												{
												// addFooterView这个方法必须在setAdapter方法没调用之前调用
												lv_zhixun.addFooterView(footerView);
												flag = false;
											}
										}
										message.obj = temp;
										message.what = GET_ILLEGA_SUCESS;
									}
								}
								else
								{
									lv_zhixun.removeFooterView(footerView);
									message.what = GET_ILLEGA_ERROR;
									message.obj = "没有找到任何信息....";
								}
							}
							else
							{
								lv_zhixun.removeFooterView(footerView);
								message.what = GET_ILLEGA_ERROR;
								message.obj = "服务器繁忙，请稍候再试....";
							}
						}
						else
						{
							lv_zhixun.removeFooterView(footerView);
							message.what = GET_ILLEGA_ERROR;
							message.obj = "服务器繁忙，请稍候再试....";
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						lv_zhixun.removeFooterView(footerView);
						message.what = GET_ILLEGA_ERROR;
						message.obj = "服务器繁忙，请稍候再试....";
					}
				}
				else
				{
					lv_zhixun.removeFooterView(footerView);
					message.what = GET_ILLEGA_ERROR;
					message.obj = "服务器繁忙，请稍候再试....";
				}
				message.sendToTarget();
			}
		};
		// pageIndex and the mobile are taken from fields at this point, so the page sent is the
		// current value of pageIndex.
		task.execute(PubAuth.getModel(), ConfigApp.MEMBER_MOBILE, pageIndex, pageSize);
	}

	/**
	 * Lists MerchantType names in one-line rows, treating a null list as empty.
	 */
	class MerchantTypeSelectControllerAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<MerchantType> data = new ArrayList<MerchantType>();

		public MerchantTypeSelectControllerAdapter(Context context, List<MerchantType> data)
		{
			inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so the layout is inflated only for
			// new rows.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.youhui_zhixun_item_yue_lib, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			if (data != null)
			{
				if (data.get(position) != null)
				{
					holder.nameView.setText(data.get(position).getName());
				}
			}
			return convertView;
		}

		private class ViewHolder
		{
			private TextView nameView;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// MobileAgent is given matching onResume and onPause calls for each visible period of this
		// screen.
		MobileAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobileAgent.onPause(this);
	}
	
	// 滑动监听类
	public class onListViewScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// For example, with rows 15 to 20 visible, firstVisibleItem 15 and visibleItemCount 6
			// give 20.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// When the footer is attached it sits at position yAdapter.getCount(), just after the
			// data rows. Without the footer the last position is getCount() - 1, so this test
			// never matches.
			int lastIndex = yAdapter.getCount();
			if (visibleLastIndex == lastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			{
				// A request is already outstanding when addmoreitem has reached pageIndex *
				// pageSize. The same holds after the last page, so this stays false from then on.
				if (addmoreitem < pageIndex * pageSize)
				{
					findMerchantActivitylInfoList(ConfigApp.MEMBER_MOBILE, pageIndex, pageSize);
				}

			}
		}
	}
	/**
	 * True until the footer has been attached; a new search sets it back to true.
	 */
	boolean flag = true;
}
