/*
 * Shows a paged list of orders from the same SOAP operation as LinearLayoutHaveFavourable, keeping
 * rows whose hdzt code is "3" or "4" or whose ddzt code is "1". The constructor inflates the
 * layout, hides its header, sets up the list and footer, and requests page 1 in an AsyncTask.
 * onPostExecute decides from the page length whether more pages exist and moves the footer and
 * pageIndex to match. It then posts the unfiltered page to mHandler, which filters it and creates
 * or extends the adapter. The nested scroll listener asks for the next page when the footer row is
 * visible and idle, comparing addmoreitem with pageIndex * pageSize.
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
import com.talvirio.android.yuexingzhe2.model.MerchantType;
import com.talvirio.android.yuexingzhe2.model.PubAuth;
import com.talvirio.android.yuexingzhe2.model.TakeOder;
import com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel;
import com.talvirio.android.yuexingzhe2.util.UtilWebservice;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

//平台我的优惠信息界面
public abstract class LinearLayoutHistoryFavourable extends LinearLayout {
	/**
	 * Context from the constructor, used for inflation, the adapter and toasts.
	 */
	private Context mContext ;
	private ListView mListView;
	
	private View parent;
	
	/**
	 * List that receives the footer and, after the first successful page, the AdapterOrder.
	 */
	private ListView lv_zhixun;
	
	/**
	 * Loading row, added once after a full page and removed after a short page or any failure.
	 */
	private View footerView;
	
	private TextView footerViewText;

	private ProgressBar footerViewprogress;
	
	private Dialog dialog;
	
    /**
     * Checked for null before each show or dismiss.
     */
    private ProgressDialog mProgressDialog;
    
    /**
     * what codes read by mHandler: failure has toast text in obj, success has the unfiltered page.
     */
    private static final int GET_ILLEGA_ERROR = 1;
    
    private static final int GET_ILLEGA_SUCESS = 2;
    
    private String memberPhone;
    private Button btn_search;
    private Spinner diqu, fenlei;
    private List<String> areaNames = new ArrayList<String>();

    List<MerchantType>travelTaxs = null;
	List<MerchantType>diquList = null;
	/**
	 * Shown rows; null until the first successful reply, then extended by each filtered page.
	 */
	List<TakeOder> lists = null;

	/**
	 * Page to request next; it moves up by one only after a full page.
	 */
	private Integer pageIndex = 1;

	private Integer pageSize = 20;

	/**
	 * Total rows requested so far. It rises by pageSize before each request and the filter does
	 * not reduce it, so after n requests it is n * 20.
	 */
	private int addmoreitem = 0;

	/**
	 * Last visible position in the list, footer row included.
	 */
	private int visibleLastIndex = 0;

	private String currentDiqu = "440400";
	private Integer currentFenlei = 0;
 
	AdapterOrder yAdapter;
    private RelativeLayout relativeLayout;
    
	/**
	 * Handles replies on the thread that built the view. Failures show a toast; successes are
	 * filtered and shown.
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
					// Rows missing either status code are dropped.
					if(hdzt != null && ddzt != null){
						// A row is kept when any one of the three tests passes. For example, hdzt
						// "1" with ddzt "1" is kept.
						if(hdzt.equals("3") || hdzt.equals("4") || ddzt.equals("1")){
							ordering.add(temp.get(i));
						}
					}
				}
				if(lists == null){
					lists = ordering;
					// This widget passes true here, while LinearLayoutHaveFavourable passes false.
					yAdapter = new AdapterOrder(mContext, lists, true);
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
	public LinearLayoutHistoryFavourable(Context context) {
		this(context,null);
	}
	
	/**
	 * @param context
	 * @param attrs
	 */
	public LinearLayoutHistoryFavourable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Same layout as LinearLayoutHaveFavourable, inflated without a parent and attached by
		// addView.
		View view = layoutInflater.inflate(R.layout.activitu_new_favourable_info, null);
		lv_zhixun = (ListView) view.findViewById(R.id.lv_zhixun);
	    relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_header);
	    relativeLayout.setVisibility(View.GONE);
	    
		addView(view);
		// Builds footerView, which the reply handling in onPostExecute adds or removes.
		getView();
        // Page 1 is requested while the view is constructed.
        findMerchantPreferentialInfoList(ConfigApp.MEMBER_MOBILE,pageIndex, pageSize);
	}

	private void getView(){
		parent = findViewById(R.id.parent);
	    lv_zhixun.setDividerHeight(0);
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
		// Inflated on its own; it shows up in the list only once a full page adds it.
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
	 * Keeps addFooterView to one call; removing the footer does not reset it.
	 */
	boolean flag = true;
	/**
	 * Raises addmoreitem before starting the task. The execute call passes the current pageIndex
	 * and pageSize, not this method's arguments.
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
				// finMyDdxx takes the auth model, phone, page index and page size. The base
				// address is the zhhx.server.tsp.service property, or the default when unset.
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
						// A reply without returnInfo leaves what at 0 from obtainMessage, which
						// mHandler ignores.
						if(so.hasProperty("returnInfo")){
							SoapObject returnInfo = (SoapObject) so.getProperty("returnInfo");
							if("0".equals(UtilSoapObjectToModel.getReturnInfo(returnInfo).getReturnCode())){
								if(so.hasProperty("ddxxList")){
									SoapObject obj = (SoapObject) so.getProperty("ddxxList");
									List<TakeOder> temp = UtilSoapObjectToModel.convertSoapObjToTakeOderInfo(obj);
									if(temp != null){
										// A short page ends paging: the footer goes and pageIndex
										// stays. A full page moves pageIndex from 1 to 2.
										if(temp.size() < pageSize){
											lv_zhixun.removeFooterView(footerView);
										}else{
											pageIndex += 1;
											if(flag){
												// On the first page this runs before the handler
												// sets the adapter.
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
			// Adds up to the footer's position when the footer is on screen.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Data rows only, so the footer sits at this index.
			int itemsLastIndex = yAdapter.getCount(); // 数据集条目数
			int lastIndex = itemsLastIndex;

			// Equality with the item count means a row past the last data item must be visible: 20
			// items needs index 20. The last page must also have been full, with no request pending.
			if (visibleLastIndex == lastIndex && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && addmoreitem < pageIndex * pageSize) {
				// This call raises addmoreitem to pageIndex * pageSize, for example 40 with
				// pageIndex 2. That closes the check above until a full page moves pageIndex to 3.
				findMerchantPreferentialInfoList(ConfigApp.MEMBER_MOBILE,pageIndex, pageSize);
				
			}
			
		}
	}
}
