/*
 * Shows a paged list of the latest road events near the device, using the location the application
 * holds when the view is built. The constructor inflates the layout and requests page 1. Each
 * request runs on an AsyncTask whose onPostExecute posts exactly one result or failure Message to
 * MyHandler. MyHandler builds the adapter for page 1 and appends later pages to it. The scroll
 * listener requests the next page when scrolling stops and fewer events are held than the server's
 * recordCount; currentPage, mRoadEventInfos and mPageInfo are touched only from the constructor,
 * onPostExecute, the handler and the listener, never from doInBackground.
 */
package com.talvirio.android.hightway.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.adapter.AdapterItemRoadInfo;
import com.talvirio.android.hightway.application.hightwayApplication;
import com.talvirio.android.hightway.model.ModelRoadEventInfo;
import com.talvirio.android.hightway.model.PageInfo;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ViewZuiXinLuKuang extends LinearLayout {

	private MyHandler mHandler;
	private Context mContext;
	private ListView lvSearchResult;
	/**
	 * Set from each successful response before its Message is sent, so recordCount is current when
	 * MyHandler and the scroll listener compare it with the list size.
	 */
	private PageInfo mPageInfo;
	private List<ModelRoadEventInfo> mRoadEventInfos;
	private AdapterItemRoadInfo mAdapterItemRoadInfo;
	private static final int MSG_SHOW_RESULT = 0x10;
	private static final int MSG_FAILED = 0x11;
	private int visibleLastIndex = 0; // 最后的可视条目的索引
	private int addmoreitem = 5;
	/**
	 * Page most recently requested: raised before each next-page request and lowered by MyHandler
	 * if that request fails; MyHandler uses the value 1 to tell the first page from later ones.
	 */
	private int currentPage = 1;
	// 底部显示正在加载的View
	private View footerView;
	private String longitude;
	private String latitude;

	public ViewZuiXinLuKuang(Context context) {
		this(context, null);
	}

	public ViewZuiXinLuKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_zuixinlukuang_gao_lib, null);
		LayoutInflater inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(
				R.layout.ambitus_companyinfo_footer_gao_lib, null);
		addView(view);

		lvSearchResult = (ListView) view
				.findViewById(R.id.lvChengJiGaoSuResult);
		((TextView) view.findViewById(R.id.tvHeader)).setText("最新路况");
		footerView.setVisibility(View.GONE);
		// The footer is attached before any adapter is set, which older Android versions require;
		// it stays GONE until a next-page request starts.
		lvSearchResult.addFooterView(footerView);
		mRoadEventInfos = new ArrayList<ModelRoadEventInfo>();
		mHandler = new MyHandler(this);

		lvSearchResult.setOnScrollListener(new onListViewScrollListener());
		
		// Coordinates are read once here and reused for every page, so all pages describe the same
		// position.
		BDLocation loc = hightwayApplication.getInstance().getLocation();
		this.longitude=String.valueOf(loc.getLongitude());
		this.latitude=String.valueOf(loc.getLatitude());
		getNearByRoadEvent(currentPage);
	}

	/**
	 * 获取最新路况
	 * 
	 * @param currentPage 要获取的页码
	 */
	public void getNearByRoadEvent(int currentPage) {

		// The execute arguments (auth model, longitude, latitude, page, page size 5) are passed to
		// the web-service call in this same order.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {

				return UtilWebservice.getResponse(
						"http://impl.services.biz.richinfo.cn/",
						System.getProperty("zhhx.server.tsp.service10", "http://service10.example/tsp-api-jax-ws/") + "SpeedWayServiceImplPort?wsdl",
						"getRollingEventByPage", arg0[0], arg0[1],
						arg0[2], arg0[3], arg0[4]);
			}

			@Override
			protected void onPostExecute(Object result) {
				Message msg = mHandler.obtainMessage();
				Log.i("", "获取事件信息----********---" + result);
				if (result != null) {
					SoapObject sObj = (SoapObject) result;

					if (sObj.hasProperty("returnInfo")) {
						// Only a returnCode of "0" counts as success; a missing returnInfo, any
						// other code or a null result all become MSG_FAILED.
						if ("0".equals(UtilSoapObjectToModel.getReturnInfo((SoapObject) sObj.getProperty("returnInfo")).getReturnCode())) {
							mPageInfo = UtilSoapObjectToModel.convertSoapObjToPageInfo(sObj);
							List<ModelRoadEventInfo> RoadEventInfos = UtilSoapObjectToModel.convertSoapObjToModelRoadEvent(sObj);
							msg.what = MSG_SHOW_RESULT;
							msg.obj = RoadEventInfos;
							// On MSG_FAILED for a later page, MyHandler steps currentPage back and
							// hides the footer, so the next idle scroll requests that page again.
							mHandler.sendMessage(msg);
						} else {
							msg.what = MSG_FAILED;
							mHandler.sendMessage(msg);
							
						}
					}else{
						msg.what = MSG_FAILED;
						mHandler.sendMessage(msg);
					}
				} else {
					msg.what = MSG_FAILED;
					mHandler.sendMessage(msg);
				}
			}
		}.execute(PubAuth.getModel(), longitude, latitude, currentPage, 5);
	}

	private static final class MyHandler extends Handler {
		private WeakReference<LinearLayout> weak;

		public MyHandler(LinearLayout l) {
			this.weak = new WeakReference<LinearLayout>(l);
		}

		@Override
		public void handleMessage(Message msg) {
			// The view is held weakly, so a message that arrives after the view has been collected
			// is dropped.
			ViewZuiXinLuKuang outer = (ViewZuiXinLuKuang) weak.get();
			if (weak.get() != null) {
				
				switch (msg.what) {
				case MSG_SHOW_RESULT:
					// On page 1 the adapter is created and set; later pages reuse it, which is why
					// the else branch only notifies it.
					if (outer.currentPage ==1) {
						List<ModelRoadEventInfo> infos = (List<ModelRoadEventInfo>) msg.obj;
						outer.mRoadEventInfos.addAll(infos);
						outer.mAdapterItemRoadInfo = new AdapterItemRoadInfo(outer.mContext,outer.mRoadEventInfos);
						((ViewZuiXinLuKuang) weak.get()).lvSearchResult.setAdapter(outer.mAdapterItemRoadInfo);
						((ViewZuiXinLuKuang) weak.get()).lvSearchResult.setVisibility(View.VISIBLE);
					}else{
						outer.footerView.setVisibility(View.GONE);
						List<ModelRoadEventInfo> infos = (List<ModelRoadEventInfo>) msg.obj;
						outer.mRoadEventInfos.addAll(infos);
						// Example: with recordCount 12 and pages of 5, the size goes 5, 10, 12; at
						// 12 the footer is removed and no more loading is shown.
						if (outer.mPageInfo.recordCount == outer.mRoadEventInfos.size()) {
							outer.lvSearchResult.removeFooterView(outer.footerView);
						}
						outer.mAdapterItemRoadInfo.notifyDataSetChanged();
					}
					break;
				case MSG_FAILED:
					// A failure on page 1 leaves currentPage at 1, and the list stays empty.
					if (outer.currentPage > 1) {
						outer.currentPage--;
						outer.footerView.setVisibility(View.GONE);
					}
					break;
				}
			}
			super.handleMessage(msg);
		}
	}

	public class onListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row, counting the footer; for example, first 3 with 4
			// visible gives 6.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mAdapterItemRoadInfo.getCount();

			// Checked each time scrolling comes to rest, at any list position, as long as the
			// server reports more records than are held.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& mPageInfo.recordCount > mRoadEventInfos.size()) {
				footerView.setVisibility(View.VISIBLE);
				getNearByRoadEvent(++currentPage);
			}
		}
	}

}
