/*
 * Shows a paged list of orders from a SOAP web service, keeping only rows whose hdzt code is "1"
 * and whose ddzt code is "0". The constructor inflates the layout, hides its header, attaches the
 * scroll listener, builds the loading footer and requests page 1. Each request runs in an
 * AsyncTask. Its onPostExecute reads the reply, moves the footer and pageIndex, and posts a
 * message to mHandler, which filters the rows and fills or extends the adapter. Scrolling the
 * footer into view while the list is idle asks for the next page, gated by addmoreitem against the
 * number of rows shown.
 */
package com.talvirio.android.yuexingzhe2.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.adapter.AdapterOrder;
import com.talvirio.android.yuexingzhe2.config.ConfigApp;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.PubAuth;
import com.talvirio.android.yuexingzhe2.model.TakeOder;
import com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel;
import com.talvirio.android.yuexingzhe2.util.UtilWebservice;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

//平台我的优惠信息界面
public abstract class LinearLayoutHaveFavourable extends LinearLayout {
	/**
	 * Context passed to the constructor, used to inflate the footer, build the adapter and show
	 * toasts.
	 */
	private Context mContext ;
	private ListView mListView;
	
	private View parent;
	
	/**
	 * List inside the inflated layout. It gets the footer, and gets the AdapterOrder after the
	 * first successful page.
	 */
	private ListView lv_zhixun;
	
	/**
	 * Loading row under the list. It is added at most once (see flag) and removed when a page
	 * comes back short or a request fails.
	 */
	private View footerView;
	
	private TextView footerViewText;

	private ProgressBar footerViewprogress;
	
	private Dialog dialog;
	
    /**
     * Every use checks for null first, so the dialog is shown or dismissed only when one is set.
     */
    private ProgressDialog mProgressDialog;
    
    /**
     * Message codes for mHandler: failure carries toast text in obj, success carries the
     * unfiltered List<TakeOder> page.
     */
    private static final int GET_ILLEGA_ERROR = 1;
    
    private static final int GET_ILLEGA_SUCESS = 2;
    
    private String memberPhone;
    private Button btn_search;
    private Spinner diqu, fenlei;
    private List<String> areaNames = new ArrayList<String>();

    
	/**
	 * Rows shown by yAdapter. It stays null until the first successful page; later filtered pages
	 * are appended to it.
	 */
	List<TakeOder> lists = null;

	/**
	 * Next page to request, starting at 1. onPostExecute advances it only when a page comes back
	 * full.
	 */
	private Integer pageIndex = 1;

	private Integer pageSize = 20;

	/**
	 * Running total of entries requested, less any dropped by the filter in mHandler. It grows by
	 * pageSize before every request: 20 after the first request, 40 after the second.
	 */
	private int addmoreitem = 0;

	/**
	 * Position of the last visible list row, footer included, refreshed on every scroll callback.
	 */
	private int visibleLastIndex = 0;

	private String currentDiqu = "440400";
	private Integer currentFenlei = 0;
 
	AdapterOrder yAdapter;
    private RelativeLayout relativeLayout;
    
	/**
	 * Bound to the thread that built this view. On success it drops rows with a null status code
	 * or with codes other than "1"/"0". It then creates the adapter the first time, or appends the
	 * rows and refreshes.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ILLEGA_ERROR:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if(msg.obj != null){
					Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
				if(yAdapter != null && lists != null){
					yAdapter.notifyDataSetChanged();
				}
				break;
			case GET_ILLEGA_SUCESS:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				List<TakeOder> temp = (List<TakeOder>)msg.obj;
				List<TakeOder> ordering = new ArrayList<TakeOder>();
				for(int i=0;i<temp.size();i++){
					String hdzt = temp.get(i).getTakeHdztdm();
					String ddzt  = temp.get(i).getTakeDdzt();
					if(hdzt != null && ddzt != null){
						if(hdzt.equals("1") && ddzt.equals("0")){
							ordering.add(temp.get(i));
						}
					}
				}
				// Takes the dropped rows back off the requested total so it tracks lists.size().
				// For example, 20 returned and 5 dropped gives 20 - 5 = 15, with 15 rows shown.
				addmoreitem -= temp.size() - ordering.size();
				if(lists == null){
					lists = ordering;
					// This widget passes false here, while LinearLayoutHistoryFavourable passes
					// true.
					yAdapter = new AdapterOrder(mContext, lists, false);
					lv_zhixun.setAdapter(yAdapter);
				}else{
					lists.addAll(ordering);
					yAdapter.notifyDataSetChanged();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * @param context
	 */
	public LinearLayoutHaveFavourable(Context context) {
		this(context,null);
	}
	
	/**
	 * @param context
	 * @param attrs
	 */
	public LinearLayoutHaveFavourable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated without a parent and then added with addView, so this LinearLayout holds the
		// whole screen layout.
		View view = layoutInflater.inflate(R.layout.activitu_new_favourable_info, null);
		lv_zhixun = (ListView) view.findViewById(R.id.lv_zhixun);
	    relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_header);
	    relativeLayout.setVisibility(View.GONE);
	    
		addView(view);
		// Sets up the scroll listener and builds footerView, which onPostExecute adds or removes
		// when the reply arrives.
		getView();
        // Starts page 1 during construction; the reply is handled later on the main thread.
        findMerchantPreferentialInfoList(ConfigApp.MEMBER_MOBILE,pageIndex, pageSize);
	}

	private void getView(){
		parent = findViewById(R.id.parent);
	    lv_zhixun.setDividerHeight(0);
		lv_zhixun.setOnScrollListener(new onListViewScrollListener());//添加滚动事件
		/*
		 * 底部事件
		 */
		initFooterView();
	}

	/*
	 * 底部加载视图
	 */
	private void initFooterView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent. It only appears in the list once onPostExecute adds it after
		// a full page.
		footerView = inflater.inflate(
				R.layout.ambitus_companyinfo_footer_yue_lib, null);
		footerView.setVisibility(View.VISIBLE);

		footerViewText = (TextView) footerView.findViewById(R.id.footerView_text);
		footerViewText.setText(R.string.loading_data);
		
		footerViewprogress = (ProgressBar) footerView
				.findViewById(R.id.footerViewprogressBar);
		footerViewprogress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True until the footer has been added, so addFooterView runs a single time however many full
	 * pages arrive. It is not reset when the footer is removed.
	 */
	boolean flag = true;
	/**
	 * Adds pageSize to addmoreitem before the task starts, which holds the scroll listener back
	 * until this page's rows are appended. The execute arguments read pageIndex and pageSize when
	 * the request starts.
	 */
	private void findMerchantPreferentialInfoList(Object... objects) {
		addmoreitem += pageSize;
		new AsyncTask<Object, Object, Object>() {
			protected void onPreExecute() {
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.setMessage("正在为您查询我的优惠信息！请稍候....");
					mProgressDialog.show();
				}
			};
			@Override
			protected Object doInBackground(Object... params) {
				// Calls the finMyDdxx operation with the auth model, phone, page index and page
				// size. The service base address comes from the zhhx.server.tsp.service system
				// property, or the built-in default when that is unset.
				Object obj = UtilWebservice.getResponse("http://impl.services.biz.richinfo.cn/" , 
														System.getProperty("zhhx.server.tsp.service", "http://service.example/tsp-api-jax-ws/") + "BusinessServiceImplPort?wsdl" , 
														"finMyDdxx", 
														params[0], 
														params[1],
                                                        params[2],
														params[3]);
				return obj;
			}

			@Override
			protected void onPostExecute(Object result) {
				Message message = mHandler.obtainMessage();
				if (result != null) {
					SoapObject so = (SoapObject) result;
					Log.i("444444", so.toString());
					int count = so.getPropertyCount();
					try{
						// If the reply has no returnInfo, message keeps what 0 from obtainMessage,
						// and mHandler matches neither case.
						if(so.hasProperty("returnInfo")){
							SoapObject returnInfo = (SoapObject) so.getProperty("returnInfo");
							if("0".equals(UtilSoapObjectToModel.getReturnInfo(returnInfo).getReturnCode())){
								if(so.hasProperty("ddxxList")){
									SoapObject obj = (SoapObject) so.getProperty("ddxxList");
									List<TakeOder> temp = UtilSoapObjectToModel.convertSoapObjToTakeOderInfo(obj);
									if(temp != null){
										// A page shorter than pageSize counts as the last: the
										// footer goes and pageIndex stays. A full 20-row page 1
										// moves pageIndex to 2.
										if(temp.size() < pageSize){
											lv_zhixun.removeFooterView(footerView);
										}else{
											pageIndex += 1;
											if(flag){
												// On the first page this runs before mHandler sets
												// the adapter, since the posted message is handled
												// later.
												lv_zhixun.addFooterView(footerView);
												flag = false;
											}
										}
										message.obj = temp;
										message.what = GET_ILLEGA_SUCESS;
									}else{
										lv_zhixun.removeFooterView(footerView);
										message.what = GET_ILLEGA_ERROR;
										message.obj = "没有你要查找的订单";
									}
								}else{
									lv_zhixun.removeFooterView(footerView);
									message.what = GET_ILLEGA_ERROR;
									message.obj = "没有找到任何信息....";
								}
							}else{
								lv_zhixun.removeFooterView(footerView);
								message.what = GET_ILLEGA_ERROR;
								message.obj = "服务器繁忙，请稍候再试....";
							}
						}
					}catch(Exception e){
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
				message.sendToTarget();
			};
		}.execute(PubAuth.getModel(), ConfigApp.MEMBER_MOBILE,pageIndex,pageSize);
	}
	
	FunctionDeviceForWebService device;
	/*
	 * 事件监听（添加滚动监听）
	 */
	public class onListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Counts only data rows, so equality with visibleLastIndex means the footer row is
			// visible. Once the footer is removed, the last position is count - 1 and no further
			// page loads.
			int itemsLastIndex = yAdapter.getCount(); // 数据集条目数
			int lastIndex = itemsLastIndex;

			// With 20 rows and addmoreitem 20 a load starts and raises addmoreitem to 40, so later
			// idle events do nothing until the reply appends rows. After a failed request the
			// counter keeps the added 20.
			if (visibleLastIndex == lastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && addmoreitem <= lists.size()) {
				findMerchantPreferentialInfoList(ConfigApp.MEMBER_MOBILE,pageIndex, pageSize);
				
			}
			
		}
	}
}
