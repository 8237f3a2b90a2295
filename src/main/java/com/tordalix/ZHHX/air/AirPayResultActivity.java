/*
 * Shows the outcome of paying for an order. onCreate reads the returnUrl extra, setUi takes the
 * member number and temporary order id from its query string, and GetPayResult sends them to the
 * GetPayResult web service in the background. On success onPostExecute fills the serial number,
 * amount, currency, order id and state; on an "error" reply or a non-zero STATUS it shows a dialog
 * offering to leave. The select button and back both end with ScreenManager popping all screens.
 */
package com.tordalix.ZHHX.air;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 提交订单：支付
 * 
 */
public class AirPayResultActivity extends M1Activity {
	/**
	 * Must be non-null, because setUi calls equals on it and getStringExtra gives null when the
	 * extra is missing.
	 */
	String returnUrl = "";
	String title = "支付结果";
	TextView textSerialNum, textTotalPrice, textMonType, textOrderId,
			textPayState;
	Button btnPay, btnSelect;
	private GetPayResult payResult;
	/**
	 * These stay empty strings and are sent as they are when returnUrl is empty.
	 */
	private String memberNo = "", tempOrderID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_pay_result);
		Intent intent = getIntent();
		returnUrl = intent.getStringExtra("returnUrl");

		TextView txtTitle = (TextView) findViewById(R.id.text_title);
		txtTitle.setText(title);
		ImageView tmpv = (ImageView) findViewById(R.id.btn_title_favorite);
		tmpv.setVisibility(View.GONE);
		// initUi must come first so the views exist when the task's results arrive.
		initUi();
		setUi();
	}

	private void initUi() {
		textSerialNum = (TextView) findViewById(R.id.serialNum);
		textTotalPrice = (TextView) findViewById(R.id.totalPrice);
		textMonType = (TextView) findViewById(R.id.MonType);
		textOrderId = (TextView) findViewById(R.id.orderId);
		textPayState = (TextView) findViewById(R.id.payState);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnPay.setVisibility(View.GONE);
		btnPay.setOnClickListener(clickListener);
		btnSelect.setOnClickListener(clickListener);
	}

	private void setUi() {
		if (!returnUrl.equals("")) {
			// Only the order of the parameters counts, not their names. For example,
			// "page?a=123&b=456" splits to "a=123" and "b=456", giving memberNo "123" and
			// tempOrderID "456". At least two pairs, each with "=", are required.
			String[] url = returnUrl.split("\\?");
			String[] urls = url[url.length - 1].split("&");
			memberNo = (urls[0].split("="))[1];
			tempOrderID = (urls[1].split("="))[1];
		}

		if (payResult != null) {
			payResult.cancel(true);
		}
		payResult = new GetPayResult();
		if (sysApplication.isAndroid3()) {
			payResult.executeOnExecutor(
					sysApplication.getLIMITED_TASK_EXECUTOR(), (Void[]) null);
		} else {
			payResult.execute();
		}

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnPay:

				ScreenManager.getScreenManager().popActivity();
				break;

			case R.id.btnSelect:
				Bundle bundle = new Bundle();
				// Reads the order id shown on screen, which stays empty until a successful reply
				// fills it.
				bundle.putString("orderId", textOrderId.getText().toString());
				Utils.startActivity(context, bundle, OrderDetailActivity.class);
				ScreenManager.getScreenManager().popAllActivity();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean back(View view) {
		// Pops every screen held by ScreenManager before the normal back handling.
		ScreenManager.getScreenManager().popAllActivity();
		return super.back(view);
	}

	private class GetPayResult extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 接口方法名
			String interfaceName = "GetPayResult";
			// 请求参数
			HashMap<String, String> arguments = new HashMap<String, String>();
			arguments.put("MemberNo", memberNo);
			arguments.put("TempOrderID", tempOrderID);

			String msg;
			try {
				msg = WebServiceUtil.webServiceRequestTemplateAir(context,
						interfaceName, arguments, "支付结果");
			} catch (Exception e) {
				// Any exception becomes "error", which makes onPostExecute show the retry dialog.
				e.printStackTrace();
				msg = "error";
			}

			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// 请求结果
			if (result.equals("error")) {
				// The first listener, labelled "退出", closes this screen; the second, "点错了", only
				// dismisses the dialog.
				AirUtils.showBuilder(context, "订单未提交成功，是否重新提交",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ScreenManager.getScreenManager().popActivity();
								AirUtils.alertDialog.dismiss();
							}
						}, "退出", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AirUtils.alertDialog.dismiss();
							}
						}, "点错了");

			} else {
				try {
					Document document = DocumentHelper.parseText(result);
					Element root = document.getRootElement();

					// 请求结果判断
					Element head = root.element("HEAD");
					// This reply uses HEAD/STATUS, unlike the order list's Header/ResultCode, and
					// only "0" counts as success.
					String returnCode = head.elementText("STATUS");
					if (returnCode.equals("0")) {

						Element body = root.element("BODY");
						Element detail = body.element("DETAIL");

						String transactionId = detail
								.elementText("TRANSACTIONID");
						textSerialNum.setText(transactionId);
						textTotalPrice.setText(detail
								.elementText("ORDER_AMOUNT"));
						// Only "CNY" sets the currency label; any other code leaves the layout's
						// text in place.
						if (detail.elementText("CurrencyCode").equals("CNY")) {
							textMonType.setText("人民币");
						}
						// The state is fixed text, whatever the reply says.
						textPayState.setText("正在处理");
						textOrderId.setText(detail.elementText("OrderID"));
						ToastUtil.show(context, "订单提交成功，请等待客服人员与你确认支付。谢谢");
					} else {
						AirUtils.showBuilder(context, "订单未提交成功，是否重新提交",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ScreenManager.getScreenManager()
												.popActivity();
										AirUtils.alertDialog.dismiss();
									}
								}, "退出", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										AirUtils.alertDialog.dismiss();
									}
								}, "点错了");
					}
				} catch (Exception e) {
					// A parse failure is only printed and leaves every field unset.
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
