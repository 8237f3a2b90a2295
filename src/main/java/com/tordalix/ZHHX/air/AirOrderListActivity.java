/*
 * Shows the member's flight orders in a pull-down list. Each load clears orderList, cancels any
 * running GetOrderList task and starts a new one. That task calls the GetOTA_FltOrderList web
 * service in the background, and onPostExecute parses the XML reply with dom4j into one map per
 * order. OrderAdapter reads orderList directly, so the task and the adapter share that one list,
 * which is only changed on the UI thread. A user who is not logged in is sent to Login with
 * request code 3, and the result decides whether to load or close the screen.
 */
package com.tordalix.ZHHX.air;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 提交订单：订单列表
 * 
 */
public class AirOrderListActivity extends M1Activity implements
		PullDownView.OnPullDownListener {
	/**
	 * Lists the member's flight orders. Loading starts on create when already logged in, from a
	 * successful login result, or from a pull-down refresh.
	 */
	String title = "我的订单";
	PullDownView mPullDownView;
	LinearLayout layoutLoading;
	ListView listView;

	/**
	 * Created in initUi, so initUi must run before getList, onRefresh or the adapter touch it.
	 */
	private List<HashMap<String, String>> orderList;
	/**
	 * Holds the running load so that a new load or onDestroy can cancel it.
	 */
	private GetOrderList getOrderList;

	/**
	 * Built on the first finished load and reused after that.
	 */
	private OrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_order_list);
		TextView txtTitle = (TextView) findViewById(R.id.text_title);
		txtTitle.setText(title);
		ImageView tmpv = (ImageView) findViewById(R.id.btn_title_favorite);
		tmpv.setVisibility(View.GONE);

		// initUi comes first because getList clears orderList, which initUi creates.
		initUi();
		if (sysApplication.isLogin()) {
			getList();
		}
	}

	private void initUi() {
		mPullDownView = (PullDownView) findViewById(R.id.listView);
		listView = mPullDownView.getListView();
		listView.setDivider(null);
		mPullDownView.setOnPullDownListener(this);

		/** 跳转至详情页 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				// The tapped position indexes orderList; that row's "OrderID" is passed to the
				// detail screen under the key "orderId".
				bundle.putString("orderId", orderList.get(position).get(
						"OrderID"));
				Utils.startActivity(context, bundle,
						OrderDetailActivity.class);
			}

		});

		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		orderList = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected void onStart() {
		// Runs on every start while the user is logged out. "登入" opens Login with request code 3,
		// which onActivityResult handles, and "取消" pops this screen.
		if (!sysApplication.isLogin()) {
			AirUtils.showBuilder(context, "你尚未登入是否登入",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.startResultActivity(context, null,
									Login.class, 3);
							AirUtils.alertDialog.dismiss();
						}
					}, "登入", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ScreenManager.getScreenManager().popActivity();
							AirUtils.alertDialog.dismiss();
						}
					}, "取消");
		}
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 登入页
		if (requestCode == 3) {
			// 登入成功
			if (resultCode == 1) {
				getList();
			} else {
				// 登入失败，返回
				ScreenManager.getScreenManager().popActivity();
			}
		} else {
			// Any request code other than the login one is passed on to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}

	};

	/**
	 * The list is cleared and the view notified first so that stale rows vanish at once. The old
	 * task is cancelled because a cancelled AsyncTask skips onPostExecute, which stops two loads
	 * from both appending to orderList.
	 */
	private void getList() {
		orderList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (getOrderList != null) {
			getOrderList.cancel(true);
		}
		getOrderList = new GetOrderList();
		if (sysApplication.isAndroid3()) {
			// The "" argument is ignored by doInBackground. On the isAndroid3 path the task runs
			// on the application's limited executor.
			getOrderList.executeOnExecutor(
					sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getOrderList.execute("");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps onPostExecute from touching this activity's views after it is
		// destroyed.
		if (getOrderList != null)
			getOrderList.cancel(true);
		super.onDestroy();
	}

	private class GetOrderList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 接口方法名
			String interfaceName = "GetOTA_FltOrderList";
			// 请求参数
			HashMap<String, String> arguments = new HashMap<String, String>();
			// Needs a logged-in user, because getUserBean supplies the member number sent with the
			// request.
			arguments.put("MemberNo", sysApplication.getUserBean()
					.getMEMBER_NO());
			arguments.put("Uid", "YOUR_UID");
			arguments.put("OrderID", "0");
			arguments.put("OrderStatus", "0");
			arguments.put("TopCount", "0");
			arguments.put("OrderType", "");

			String msg;
			// Any exception is folded into the text "error", which onPostExecute checks for.
			try {
				msg = WebServiceUtil.webServiceRequestTemplateAir(context,
						interfaceName, arguments, "order list");
			} catch (Exception e) {
				e.printStackTrace();
				msg = "error";
			}

			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// The replies "error" and "anyType{}" count as failures: they show a toast and pop the
			// screen. The code below still runs afterwards.
			if (!result.equals("error") && !result.equals("anyType{}")) {
				try {
					Document document = DocumentHelper.parseText(result);
					Element root = document.getRootElement();

					// 请求结果判断
					Element head = root.element("Header");
					// Orders are read only when the Header's ResultCode attribute is "Success".
					// Any other code leaves the list empty, which leads to the "no orders" toast
					// below.
					String returnCode = head.attributeValue("ResultCode");

					HashMap<String, String> order;

					if (returnCode.equals("Success")) {
						Element orderListRes = root
								.element("FlightOrderListResponse");

						Element orderList1 = orderListRes.element("OrderList");

						// Each child of OrderList becomes one map keyed by element name. dom4j's
						// elementText returns null for a missing child, so that key then maps to
						// null.
						Iterator it = orderList1.elementIterator();
						while (it.hasNext()) {
							Element orderlist = (Element) it.next();
							order = new HashMap<String, String>();
							order.put("FlightWay", orderlist.elementText("FlightWay"));
							order.put("OrderID", orderlist.elementText("OrderID"));
							order.put("OrderTime", orderlist.elementText("OrderTime"));
							order.put("OrderDesc", orderlist.elementText("OrderDesc"));
							order.put("OrderStatus", orderlist.elementText("OrderStatus"));
							order.put("Amount", orderlist.elementText("Amount"));
							orderList.add(order);
						}

					}
				} catch (Exception e) {
					// A parse failure is only printed, and the list keeps any rows added before
					// the failure.
					e.printStackTrace();
				}

			} else {
				ToastUtil.show(context, "查询失败");
				ScreenManager.getScreenManager().popActivity();
			}
			// This runs for every outcome: it hides the loading view, makes sure the adapter
			// exists and ends the pull-down refresh.
			layoutLoading.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new OrderAdapter(context);
			}
			mPullDownView.RefreshComplete();
			// Setting the same adapter again makes the list re-read orderList through getCount and
			// getView.
			listView.setAdapter(adapter);
			mPullDownView.RefreshComplete();
			/** 不显示底部 */
			mPullDownView.setHideFooter();
			mPullDownView.notifyDidMore();
			// Runs after a parse failure, a non-success code or an empty OrderList.
			if (orderList.size() == 0) {
				ToastUtil.show(context, "暂时查询不到您的订单");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// The loading view appears on the UI thread before the request starts.
			layoutLoading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

	@Override
	public void onRefresh() {
		orderList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (getOrderList != null) {
			getOrderList.cancel(true);
		}
		getOrderList = new GetOrderList();
		if (sysApplication.isAndroid3()) {
			getOrderList.executeOnExecutor(
					sysApplication.getLIMITED_TASK_EXECUTOR(), "");
		} else {
			getOrderList.execute("");
		}

	}

	@Override
	public void onMore() {

	}

	/**
	 * Reads the outer orderList, so its count follows that list once notifyDataSetChanged or
	 * setAdapter is called.
	 */
	private class OrderAdapter extends BaseAdapter {

		Context context;

		public OrderAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Wrapper wrapper = null;
			if (convertView == null) {
				convertView = ((Activity) context).getLayoutInflater()
						.inflate(R.layout.air_order_item, parent, false);

				wrapper = new Wrapper();

				wrapper.OrderId = (TextView) convertView
						.findViewById(R.id.OrderId);
				wrapper.OrderTime = (TextView) convertView
						.findViewById(R.id.OrderTime);
				wrapper.Amount = (TextView) convertView
						.findViewById(R.id.Amount);
				wrapper.OrderStatus = (TextView) convertView
						.findViewById(R.id.OrderStatus);
				wrapper.OrderDesc = (TextView) convertView
						.findViewById(R.id.OrderDesc);
				convertView.setTag(wrapper);

			} else {
				wrapper = (Wrapper) convertView.getTag();
			}

			if (orderList.size() > 0) {
				wrapper.OrderId.setText(orderList.get(position).get("OrderID"));
				wrapper.OrderTime.setText(orderList.get(position).get(
						"OrderTime"));
				wrapper.Amount.setText("￥"
						+ orderList.get(position).get("Amount"));
				// Status codes are compared case-sensitively: "w", "P", "S", "C", "R", "T" and "U"
				// each get a label, and anything else, including null, shows blank. Putting the
				// literal first keeps a missing status from throwing.
				if ("w".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("未处理");

				} else if ("P".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("处理中");

				} else if ("S".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("已成交");

				} else if ("C".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("已取消");

				} else if ("R".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("全部退票");

				} else if ("T".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("部分退票");

				} else if ("U".equals(orderList.get(position).get("OrderStatus"))) {
					wrapper.OrderStatus.setText("未提交");
				} else {
					wrapper.OrderStatus.setText("");
				}
				wrapper.OrderDesc.setText(orderList.get(position).get(
						"OrderDesc"));
			}

			return convertView;
		}

	}

	/**
	 * Holder for one order row, kept in the row view's tag.
	 */
	private class Wrapper {

		TextView OrderId;
		TextView OrderTime;
		TextView Amount;
		TextView OrderStatus;
		TextView OrderDesc;

	}

}
