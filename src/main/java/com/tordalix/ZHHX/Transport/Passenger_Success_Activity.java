/*
 * Shows a booked trip from the "map" extra; the confirm button commits the order to the "TKCommit"
 * web service. The commit uses the OrderNo and TransID produced by the lock step. GetData builds
 * the request in the background and parses the XML reply in onPostExecute. Only errcode "0" opens
 * Passenger_Affirm_Activity, with the raw reply added to the map as "xml". Any other reply shows a
 * failure toast.
 */
package com.tordalix.ZHHX.Transport;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Passenger_Success_Activity extends M1Activity {
	private TextView start_station, end_station, text_time, ticketCount;
	 private TextView txt_OrderPay;
	 private TextView orderNo;
	private Button affirm;
	GetData getData;
	HashMap<String, String> datamap = new HashMap<String, String>();
	String formatDate="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_success);
		// If the extra is missing, datamap stays the empty map created at declaration.
		try{
			datamap = (HashMap<String, String>) getIntent().getExtras()
					.getSerializable("map");		
		}catch (Exception e) {
			
		}
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("订票成功");
		initUI();
	}

	/**
	 * 初始化界面控件
	 */
	private void initUI() {
		start_station = (TextView) findViewById(R.id.start_station);
		start_station.setText(datamap.get("start"));
		end_station = (TextView) findViewById(R.id.end_station);
		end_station.setText(datamap.get("end"));
		orderNo = (TextView)findViewById(R.id.orderNo);
		orderNo.setText(datamap.get("OrderNo"));
		text_time = (TextView) findViewById(R.id.text_time);
		// time is read as yyyyMMddHHmm and shown as date plus hour:minute.
		formatDate=datamap.get("time").substring(0, 4)+"-"+datamap.get("time").substring(4, 6)+"-"+datamap.get("time").substring(6, 8);
		formatDate=formatDate+"  "+datamap.get("time").substring(8, 10)+":"+datamap.get("time").substring(10, 12);
		text_time.setText(formatDate);
		ticketCount = (TextView)findViewById(R.id.ticketCount);
		ticketCount.setText(datamap.get("ticketCount"));
		txt_OrderPay = (TextView)findViewById(R.id.txt_OrderPay);
		txt_OrderPay.setText(datamap.get("totalPrice"));
		affirm = (Button) findViewById(R.id.affirm);
		affirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new task is made on each tap because an AsyncTask can execute only once.
				getData = new GetData();
				getData.execute("");
			}
		});
	}
	
	class GetData extends AsyncTask<String, String, String> {
		

		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		protected String doInBackground(String... strings) {
			
			String strResult="";
			HashMap<String, String> map = new HashMap<String, String>();
			// TransTime is the device's current date in yyyyMMdd form.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String date = sdf.format(new java.util.Date());	
			map.put("MemberId",sysApplication.getUserBean().getMEMBER_NO());
			map.put("OrderNo",datamap.get("OrderNo"));
			map.put("StartStation",datamap.get("code"));
			map.put("TransID",datamap.get("TransID"));
			map.put("PayType","银联");
			// The order number is also sent as the payment serial.
			map.put("PaySn",datamap.get("OrderNo"));
			map.put("TransTime",date);
			map.put("Notes","");
			map.put("ExtendedXml",initExtendedXml());
			try {
					
				strResult = WebServiceUtil.webServiceRequestTemplateTest(context,"TKCommit", map,"提交");
			} catch (Exception e) {
				e.printStackTrace();
				// The "error" marker separates a failed call from a reply that can be parsed.
				strResult="error";
			}
			return strResult;
		}

		protected void onPostExecute(String result) {
			dissmissProgressDialog();
			if(result.equals("error")){
				ToastUtil.show(context, "与服务器连接异常，请稍后再试！");
			}else{
				String errcode="";
				// If parsing fails, errcode stays "" and the failure toast is shown.
				try {
					Element root = getRootElement(result);
					Element responseEle=root.element("response");
					 errcode = responseEle.elementText("errcode");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Comparing from the literal also covers a null errcode when the element is
				// absent.
				if("0".equals(errcode)){
					Bundle bundle =new Bundle();
					datamap.put("xml", result);
					bundle.putSerializable("datamap", datamap);
					Utils.startActivity(context, bundle, Passenger_Affirm_Activity.class);
				}else{
					ToastUtil.show(context, "提交失败，请稍后再试！");
				}
				super.onPostExecute(result);
			}
		}
	}
	/**
	 * Returns a fixed XML string with a Password element under parameters.
	 */
	private String initExtendedXml() {
		String string="";
		string="<root><parameters><Password>PASSWORD_PLACEHOLDER</Password></parameters></root>";
		return string;
	}
	
	private ProgressDialog progDialog = null;

	/**
	 * One dialog is created lazily and reused for later submissions.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在提交");
		progDialog.show();
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	// 通过一个字符串生成一个Doc对象并返回Root
	public static Element getRootElement(String xmlStr) throws Exception {
		Document doc;
		Element rootElt = null;
		try {
			doc = DocumentHelper.parseText(xmlStr);
			rootElt = doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootElt;
	}
}
