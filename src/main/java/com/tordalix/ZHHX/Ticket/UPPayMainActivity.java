/*
 * Runs the card-payment screen for a coach ticket order. It shows the order passed in the intent.
 * Once the agreement radio is checked, the pay button asks the payment server for a transaction
 * serial, hands it through mHandler to the UnionPay plugin, and reports the serial to the ticket
 * server. The plugin's outcome returns in onActivityResult, which stores a status code and then
 * opens the order list or leaves the screen. Leaving by the back key or back() unlocks the held
 * tickets through CancelData. The click listener, the AsyncTasks and the handler share orderNO,
 * orderPay, UPPayTN, statulCode and mLoadingDialog.
 */
package com.tordalix.ZHHX.Ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.Transport.Passenger_Other_Activity;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.UPWebServiceUtil;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;
import com.unionpay.UPPayAssistEx;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 银行支付类
 */
public class UPPayMainActivity extends M1Activity implements Handler.Callback {

	/**
	 * handleMessage treats these startPay return values as meaning the plugin must be installed or
	 * upgraded.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private Context mContext = null;
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPay.
	 */
	private String mMode = "00";
	TextView txt_OrderNO, txt_OrderPay, start_station, end_station, text_time,
			ticketCount, name, card, phone;
	Button btn0;
	RadioButton radioButton;

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// initUI toggles the radio button by hand, so isChecked reflects the user's last
			// click; while it is unchecked no request is sent.
			if (!radioButton.isChecked()) {
				ToastUtil.show(context, "请先阅读《购票须知》，并确定已同意其中购票协议，再行购票！");
				return;
			}
			try {

				// The object is not kept, and any exception from it is only printed, so the
				// payment still goes on.
				new WebCallBackUtil(context, "客运票务_客运购票",
						sysApplication.getUserBean().getMEMBER_NO());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog stays up until handleMessage or one of MyAsyc's failure paths dismisses
			// it.
			mLoadingDialog = ProgressDialog.show(mContext, "", "正在确认订单信息,请稍候...", true);

			orderNO = txt_OrderNO.getText().toString();
			// Converts the shown price to the integer amount in hundredths that Purchase receives,
			// e.g. "12.5元" becomes "12.5", then 1250.0, then 1250.
			String orderpaytemp = txt_OrderPay.getText().toString()
					.replace("元", "");
			if (!orderpaytemp.trim().equals("")) {
				orderPay = (int) Math.round(Double.parseDouble(orderpaytemp) * 100);
			} else {
				// An empty price falls back to 100, that is 1.00.
				orderPay = 100;
			}
			new MyAsyc().execute("");
		}

	};
	String orderNO = "";
	int orderPay = 0;
	/**
	 * Order details from the caller's intent, read by initUI and CancelData; it keeps the empty
	 * initial map if reading the extra throws.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Mirrors the radio button's checked state so that a second click can uncheck it.
	 */
	boolean isCheck = false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mHandler = new Handler(this);

		// After a failure the screen is popped, but onCreate still goes on to initUI with the
		// empty map.
		try {// 获取前台传递过来的值
			map = (HashMap<String, String>) getIntent().getExtras()
					.getSerializable("data");
		} catch (Exception e) {
			ToastUtil.show(context, "提交失败，未查询到相关班次信息！");
			ScreenManager.getScreenManager().popActivity();
		}
		setContentView(R.layout.activity_uppay_main);
		initUI();
	}

	private void initUI() {

		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("在线订票");

		txt_OrderNO = (TextView) findViewById(R.id.txt_OrderNO);// 订单号
		txt_OrderNO.setText(map.get("OrderNo"));

		txt_OrderPay = (TextView) findViewById(R.id.txt_OrderPay);// 票价
		txt_OrderPay.setText(map.get("totalPrice"));

		start_station = (TextView) findViewById(R.id.start_station);// 出发站
		start_station.setText(map.get("takeName"));

		end_station = (TextView) findViewById(R.id.end_station);// 到达站
		end_station.setText(map.get("offStationName"));

		text_time = (TextView) findViewById(R.id.text_time);// 发车时间
		// The departure time comes as its own extra, not inside the data map.
		text_time.setText(getIntent().getExtras().getString("time"));

		ticketCount = (TextView) findViewById(R.id.ticketCount);// 订票数
		ticketCount.setText(map.get("ticketCount"));

		name = (TextView) findViewById(R.id.name);// 乘车人姓名
		name.setText(map.get("name"));

		card = (TextView) findViewById(R.id.card);// 身份证号
		card.setText(map.get("identityCard"));

		phone = (TextView) findViewById(R.id.phone);// 手机号
		phone.setText(map.get("phone"));

		radioButton = (RadioButton) findViewById(R.id.radioButton);
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click alone never unchecks a RadioButton, so each click sets the state from
				// isCheck and flips it, turning the button on and off in turn.
				if (isCheck) {
					radioButton.setChecked(false);
					isCheck = false;
				} else {
					radioButton.setChecked(true);
					isCheck = true;
				}
			}
		});
		btn0 = (Button) findViewById(R.id.btn0);
		btn0.setTag(0);
		btn0.setOnClickListener(mClickListener);

	}

	/**
	 * Runs on the UI thread because mHandler was created there with this activity as its callback;
	 * msg.obj carries the serial from the payment server. An empty serial shows a network error.
	 * Otherwise the plugin is started, and if it reports not installed or needing an upgrade the
	 * user is offered a browser download. Returning false lets the Handler's own handleMessage run
	 * as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			String tn = (String) msg.obj;
			// 返回值为2代表需要升级控件,-1代表未安装控件
			int ret = UPPayAssistEx.startPay(UPPayMainActivity.this, null,
					null, tn, mMode);
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								String url = "http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";
								// The download page opens in whichever app handles ACTION_VIEW for
								// that URL.
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								startActivity(intent);
							}
						});
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
		return false;
	}

	/**
	 * Outcome of the last payment: "1" success, "2" fail, "3" cancel. The result dialog's button
	 * and MyAsycUPClientNotify read it.
	 */
	String statulCode = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data nothing is shown and statulCode keeps its value.
		if (data == null) {
			return;
		}
		String msg = "";
		// The plugin reports its outcome in the pay_result extra; any value other than the three
		// below leaves msg empty and statulCode unchanged.
		String payResult = data.getExtras().getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			statulCode = "1";
			msg = "支付成功！系统正在为您出票，请留意是否有收到出票成功或失败的短信，您也可前往订单页查看订单状态！\n感谢您对珠海好行客户端的支持！";

		} else if (payResult.equalsIgnoreCase("fail")) {
			statulCode = "2";
			msg = "支付失败！";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			statulCode = "3";
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		// Not cancelable, so the user has to press the button that leads to the next screen.
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Success opens the order list with type 2 and clears the stack with
				// popAllActivity; failure or cancel unlocks the tickets through back.
				if (statulCode.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 2);
					bundle.putString("fromActivity", "UPPayMainActivity");
					Utils.startActivity(context, bundle, MyOrderList.class);
					ScreenManager.getScreenManager().popAllActivity();
				} else if (statulCode.equals("2") || statulCode.equals("3")) {
					back(null);
				}

			}
		});
		builder.create().show();

	}

	/**
	 * Builds the request body for UpdataTN from the common header given by Utils.getHeadXml, the
	 * order number, and the serial that MyAsyc stored in UPPayTN.
	 */
	private String initXml() {
		String xml = "<OLTP>";
		xml += Utils.getHeadXml(this.context, sysApplication);
		xml += "<BODY>";
		xml += "<ORDER_NO>" + orderNO + "</ORDER_NO>";
		xml += "<ORDER_UNPAY_TN>" + UPPayTN + "</ORDER_UNPAY_TN>";
		xml += "</BODY></OLTP>";
		return xml;
	}

	UpdataTN updataTN;
	CancelData cancelData;

	/**
	 * Reports the order's payment serial to the ticket server through ZHCoachOrderPayTNUpdate.
	 * MyAsyc.onPostExecute starts it only after Purchase returned ret 00.
	 */
	class UpdataTN extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("xmlDoc", initXml());
			String result = "";
			try {
				String strResult = "";
				strResult = WebServiceUtil.webServiceRequestTemplateTest(
						context, "ZHCoachOrderPayTNUpdate", map, "updataTN");
				result = strResult;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	public void toTicketImfor(View v) {
		Utils.startActivity(context, Passenger_Other_Activity.class);
	}

	/**
	 * Unlocks the tickets held for this order with TKUnLockd, sending the member number and the
	 * code and TransID entries of the intent map; errors are printed and the result is not used.
	 */
	class CancelData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> tempmap = new HashMap<String, String>();
			tempmap.put("MemberId", sysApplication.getUserBean()
					.getMEMBER_NO());
			tempmap.put("StartStation", map.get("code"));
			tempmap.put("TransID", map.get("TransID"));
			String strResult = "";
			try {
				strResult = WebServiceUtil.webServiceRequestTemplateTest(
						context, "TKUnLockd", tempmap, "取消锁票");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean back(View view) {
		// The unlock request is started before super.back leaves the screen, and its result is not
		// awaited.
		cancelData = new CancelData();
		cancelData.execute("");
		return super.back(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: the tickets are unlocked, the screen is popped and false
		// is returned. Other keys go to the superclass.
		boolean result = false;
		Log.e("click", "has clicked keyback--out");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("click", "has clicked keyback--in");
			cancelData = new CancelData();
			cancelData.execute("");
			ScreenManager.getScreenManager().popActivity();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		Log.e("onDestroy", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Serial from the last Purchase response; it is stored even when ret is not 00.
	 */
	String UPPayTN = "";
	// 商户后台的Url
	String MER_BACK_END_URL = System.getProperty("zhhx.server.unionpay.backend", "http://203.0.113.10:8080/SR.WService/UnionPayApi/MerBackend.aspx");
	// 商户Web端的Url
	String MER_FRONT_END_URL = System.getProperty("zhhx.server.unionpay.frontend", "http://203.0.113.10:8080/SR.WService/UnionPayApi/MerFrontend.aspx");

	// 向应用服务器请求初始化交易订单
	public class MyAsyc extends AsyncTask<String, String, String> {

		/**
		 * Calls Purchase on the payment server with the order number, the amount from orderPay and
		 * the two notify URLs. When ret is 00 the serial is posted to mHandler and "1" is
		 * returned; in every other case, exceptions included, the result is "2". An empty order
		 * number is replaced by the current time in milliseconds, which also changes orderNO for
		 * later requests.
		 */
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			String method = "Purchase";
			if (orderNO.trim().equals("")) {
				orderNO = new Date().getTime() + "";
			}
			map.put("orderNumber", orderNO);
			map.put("desc", "");
			map.put("orderAmount", orderPay + "");
			map.put("backendUrl", MER_BACK_END_URL);
			map.put("frontendUrl", MER_FRONT_END_URL);
			String status = "2";
			try {
				String strResult = UPWebServiceUtil.webServiceRequestTemplate(
						context, method, map);
				JSONObject jsonObject = new JSONObject(strResult);
				String ret = jsonObject.getString("ret");
				UPPayTN = jsonObject.getString("tn");
				if (ret.trim().equals("00")) {
					Message msg = mHandler.obtainMessage();
					msg.obj = jsonObject.getString("tn");
					mHandler.sendMessage(msg);
					status = "1";
				}

			} catch (Exception e) {
				e.printStackTrace();
				mLoadingDialog.dismiss();
				status = "2";
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			// Failure shows a busy toast. On success UpdataTN reports the serial while the posted
			// message starts the plugin.
			if (result.equals("2")) {
				mLoadingDialog.dismiss();
				Toast.makeText(context, "服务器繁忙，请稍后再试，谢谢", Toast.LENGTH_SHORT)
						.show();
			}
			if (result.equals("1")) {
				updataTN = new UpdataTN();
				updataTN.execute("");
			}
			super.onPostExecute(result);
		}
	}

	// 支付完成，通知应用服务器修改订单状态
	public class MyAsycUPClientNotify extends AsyncTask<String, String, String> {

		/**
		 * Sends the order number and statulCode to UPClientNotify; when ret is 00, the response's
		 * tn is posted to mHandler, which handles it like a new serial. Returns "1" once the
		 * response is handled and null on any exception.
		 */
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			String method = "UPClientNotify";
			map.put("orderNumber", orderNO);
			map.put("status", statulCode);
			String status = null;
			try {
				String strResult = UPWebServiceUtil.webServiceRequestTemplate(
						context, method, map);
				JSONObject jsonObject = new JSONObject(strResult);

				String ret = jsonObject.getString("ret");
				if (ret.trim().equals("00")) {
					Message msg = mHandler.obtainMessage();
					msg.obj = jsonObject.getString("tn");
					mHandler.sendMessage(msg);
				}
				status = "1";
			}catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}
	}

	/**
	 * Ignores its arguments and always returns 0.
	 */
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

}
