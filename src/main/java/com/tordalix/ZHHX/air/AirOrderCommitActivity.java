/*
 * The order form for one flight or a round trip. onCreate reads the flights from the intent and
 * shows them with their summed price. onResume reloads the passengers from PersonDb every time, so
 * one added in AirNewPersonActivity appears on return. commitClick checks login, passengers and an
 * 11-digit phone, sends the order from a background AsyncTask, and on getting an order id opens
 * OrderDetailActivity and finishes.
 */
package com.tordalix.ZHHX.air;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.air.bean.FlightBean;
import com.tordalix.ZHHX.air.bean.PersonBean;
import com.tordalix.ZHHX.air.db.PersonDb;
import com.tordalix.ZHHX.air.person.AirNewPersonActivity;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Books the chosen flight (extra startBean, and endBean for the return): passenger from PersonDb,
 * contact phone, then GetOTA_FltSaveOrder; the new (unpaid) order opens in OrderDetailActivity.
 */
public class AirOrderCommitActivity extends M1Activity {
	/**
	 * endBean is null for a one-way trip, and every use of it checks for that.
	 */
	private FlightBean startBean, endBean;
	private Spinner spinnerPerson;
	private EditText editPhone;
	/**
	 * Kept in the same order as the spinner's names, so the spinner position indexes this list.
	 */
	private ArrayList<PersonBean> persons = new ArrayList<PersonBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_order_commit);
		((TextView) findViewById(R.id.text_title)).setText("填写订单");
		startBean = (FlightBean) getIntent().getSerializableExtra("startBean");
		endBean = (FlightBean) getIntent().getSerializableExtra("endBean");
		// Prices arrive as integer text; for example 680 and 520 give ¥1200. parseInt needs plain
		// integer text here.
		int total = Integer.parseInt(startBean.getPrice()) + (endBean == null ? 0 : Integer.parseInt(endBean.getPrice()));
		((TextView) findViewById(R.id.text_flight)).setText(line(startBean) + (endBean == null ? "" : "\n" + line(endBean)));
		((TextView) findViewById(R.id.text_price)).setText("¥" + total);
		spinnerPerson = (Spinner) findViewById(R.id.spinner_person);
		editPhone = (EditText) findViewById(R.id.edit_tel);
	}

	private static String line(FlightBean b) {
		// Turns the T between date and time in the service's time into a space for display.
		return b.getFlight() + " " + b.getDepartAirport() + "-" + b.getArriveAirport() + " " + b.getTakeOffTime().replace('T', ' ');
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading in onResume rather than onCreate picks up passengers saved while this screen was
		// hidden.
		PersonDb db = new PersonDb(context);
		// An empty name makes PersonDb return every stored passenger in _ID order.
		persons = db.queryByid("");
		db.close();
		ArrayList<String> names = new ArrayList<String>();
		for (PersonBean p : persons) {
			names.add(p.getName());
		}
		spinnerPerson.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
	}

	public void newPersonClick(View v) {
		Bundle b = new Bundle();
		b.putString("title", "添加乘机人");
		Utils.startResultActivity(context, b, AirNewPersonActivity.class, 0);
	}

	public void commitClick(View v) {
		if (!sysApplication.isLogin()) {
			ToastUtil.show(context, "请先登录");
			return;
		}
		if (persons.isEmpty()) {
			ToastUtil.show(context, "请添加乘机人");
			return;
		}
		final String phone = editPhone.getText().toString().trim();
		if (phone.length() != 11) {
			ToastUtil.show(context, "请输入11位手机号码");
			return;
		}
		// persons was checked to be non-empty, so the spinner's selected position indexes it.
		final PersonBean person = persons.get(spinnerPerson.getSelectedItemPosition());
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... args) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("MemberNo", sysApplication.getUserBean().getMEMBER_NO());
				// Each leg is written as flight|takeoff|class, with a comma between legs and the
				// outbound leg first, e.g. A|T1|Y,B|T2|Y.
				params.put("Flights", startBean.getFlight() + "|" + startBean.getTakeOffTime() + "|" + startBean.getFClass()
						+ (endBean == null ? "" : "," + endBean.getFlight() + "|" + endBean.getTakeOffTime() + "|" + endBean.getFClass()));
				params.put("PassengerName", person.getName());
				params.put("CardType", person.getCodeType());
				params.put("CardNo", person.getCodeNum());
				params.put("ContactMobile", phone);
				try {
					// Parse errors and missing elements land in the catch, and the task then
					// returns null.
					Element root = DocumentHelper.parseText(WebServiceUtil.webServiceRequestTemplateAir(context,
							"GetOTA_FltSaveOrder", params, "order_commit")).getRootElement();
					// Only a Success ResultCode in Header yields an order id; any other code
					// returns null.
					if ("Success".equals(root.element("Header").attributeValue("ResultCode"))) {
						return root.element("FltSaveOrderResponse").elementText("OrderID");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String orderId) {
				// null covers both a failed request and a rejected order, and the same toast is
				// shown for both.
				if (orderId == null) {
					ToastUtil.show(context, "下单失败，请稍后再试");
					return;
				}
				ToastUtil.show(context, "订单已提交，请尽快支付");
				Bundle b = new Bundle();
				b.putString("orderId", orderId);
				Utils.startActivity(context, b, OrderDetailActivity.class);
				// finish removes this form, so going back from the detail screen does not show it
				// again.
				finish();
			}
		}.execute("");
	}
}
