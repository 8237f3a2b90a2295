/*
 * Takes a bus schedule from the "map" extra, lets the user choose a ticket count and a ticket
 * collector, then locks the tickets on the "TKLock" web service and opens UPPayMainActivity.
 * onStart checks login. A login started from it returns through onActivityResult with request code
 * 3, and collector picks return there too. Commit checks the service hours, the collector name and
 * the phone number before GetData runs. GetData sends the request in the background and parses the
 * XML reply in onPostExecute. The shared data map is read for display and for the request, then
 * extended with the order number, transaction ID, locked price and totals before it is passed on.
 */
package com.tordalix.ZHHX.Transport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalix.ZHHX.Login;
import com.tordalix.ZHHX.M1Activity;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.ScreenManager;
import com.tordalix.ZHHX.Ticket.UPPayMainActivity;
import com.tordalix.ZHHX.air.bean.PersonBean;
import com.tordalix.ZHHX.air.db.PersonDb;
import com.tordalix.ZHHX.air.person.AirNewPersonActivity;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Passenger_Order_Activity extends M1Activity implements View.OnClickListener {
    private TextView start, end, classID, time, restTickets,price,name,ticketCount,totalPrice;
    private EditText phoneNum;
    private Button commit,decrease,increase;
    /**
     * Ticket count. onClick keeps it between 1 and 5 and never lets it go above the remaining
     * tickets.
     */
    int count =1;
    float singlePrice=0;
    /**
     * Filled from the lock reply in onPostExecute, then copied into data.
     */
    String OrderNo="",TransID="";
    /**
     * Schedule fields from the intent, read by key (price, takeName, time, restTickets, code, ID
     * and others) and extended after a successful lock.
     */
    HashMap<String, String> data = new HashMap<String, String>();
    List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Hour and minute are read from this calendar in onCreate and again at commit, so the
     * service-hour check uses the time of the tap.
     */
    private Calendar calendar = Calendar.getInstance();//get calendar object.
	int hour,minute;
	ArrayList<PersonBean> personList;
	float total;
	GetData getData;
	String date="",formatDate="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_order);
		try {
			data = (HashMap<String, String>) getIntent().getExtras()
			.getSerializable("map");	
		}catch(Exception ex) {
			ToastUtil.show(context, "未查询到相关班次信息！");
			ScreenManager.getScreenManager().popActivity();
		}
		
		textViewTitle = (TextView) findViewById(R.id.text_title);
		textViewTitle.setText("订单填写");
		// The price text must parse as a float, because singlePrice drives every total shown
		// before the lock.
		singlePrice=Float.parseFloat(data.get("price"));
		initTime();
		initUI();
	}
	private void initTime(){
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		minute=calendar.get(Calendar.MINUTE);
	}
	/**
	 * Returns true from 05:51 through 21:59. For example, 5:50 gives false, 5:51 gives true and
	 * 22:00 gives false.
	 */
	private boolean isServiceTime(int mHour,int mMinute){
		if(mHour<22&&mHour>=5){
			if(mHour==5&&mMinute<=50) {
				return false;
			}else {
				return true;
			}
		}
		return false;
	}
	private void initUI() {
		personList = new ArrayList<PersonBean>();
		start = (TextView) findViewById(R.id.start_station);
		start.setText(data.get("takeName"));
		end = (TextView) findViewById(R.id.end_station);
		end.setText(data.get("offStationName"));
		classID = (TextView) findViewById(R.id.text_num);
		classID.setText(data.get("end"));
		time = (TextView) findViewById(R.id.text_time);
		date=data.get("time");
		// Characters 0-11 of time are read as year, month, day, hour and minute. A string shorter
		// than 12 characters throws here.
		formatDate=date.substring(0, 4)+"-"+date.substring(4, 6)+"-"+date.substring(6, 8);
		formatDate=formatDate+"  "+date.substring(8, 10)+":"+date.substring(10, 12);
		time.setText(formatDate);
		restTickets = (TextView) findViewById(R.id.text_restticket);
		restTickets.setText(data.get("restTickets")+"张");
		price=(TextView)findViewById(R.id.text_price);
		price.setText(data.get("price")+"元");
		name=(TextView)findViewById(R.id.text_person);
		phoneNum=(EditText)findViewById(R.id.edit_tel);
		ticketCount=(TextView)findViewById(R.id.ticket_num);
		ticketCount.setText(""+count);
		totalPrice=(TextView)findViewById(R.id.total_price);
		// The count starts at 1, so the first total equals one ticket price.
		totalPrice.setText(""+singlePrice+"元");
		commit=(Button)findViewById(R.id.commit);
		commit.setOnClickListener(this);
		decrease=(Button)findViewById(R.id.btn_decrease);
		decrease.setOnClickListener(this);
		increase=(Button)findViewById(R.id.btn_increase);
		increase.setOnClickListener(this);
	}
	/**
	 * 设置取票人
	 * @param view
	 */
	public void setPerson(View view) {
		// With no stored persons it opens the add-person screen (request 0); otherwise it opens
		// the chooser (request 1) with the persons added in this session.
		PersonDb pdb = new PersonDb(context);
		ArrayList<PersonBean> mList = pdb.queryByid("");
		pdb.close();
		Bundle bundle = new Bundle();
		if(mList.size()==0){
			bundle.putString("title", "添加取票人");
			bundle.putString("name", name.getText().toString());
			Utils.startResultActivity(context, bundle, AirNewPersonActivity.class, 0);
		}else{
			bundle.putSerializable("personList", personList);
			Utils.startResultActivity(context, bundle, Passenger_Choise_Person_Activity.class, 1);
		}
	}
	
	//设置取票数目，价格联动
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_decrease:
			// The count cannot go below one ticket.
			if(count==1){
				Toast.makeText(context, "至少预定一张票！", Toast.LENGTH_SHORT).show();
			}else{
				count--;
				updatePrice(count);
			}
			
			break;
		case R.id.btn_increase:
			// The fixed limit of 5 is checked first; restTickets is parsed again on each tap.
			if(count==5){
				Toast.makeText(context, "预定数量最多5张，详情请查看订票须知！", Toast.LENGTH_SHORT).show();
			}else{
				if(count>=Integer.parseInt(data.get("restTickets"))){
					ToastUtil.show(context, "已超出余票数量！");
				}else{
					count++;
					updatePrice(count);
				}
			}
			
			break;
		case R.id.commit:
			 // A fresh calendar makes the service-hour check use the time of this tap, not the
			 // time the screen opened.
			 calendar = Calendar.getInstance();
			 initTime();
			 if (!isServiceTime(hour,minute))
			 {
				 ToastUtil.show(context, "22:00--5:50时间段内暂停服务，谢谢！");
			 }
			 else if(name.getText().toString().equals("")){
				 ToastUtil.show(context, "请添加取票人！");
			 }else if(phoneNum.getText().toString().equals("")){
				 ToastUtil.show(context, "请输入取票人手机号码！");
			 }else{
				 // A new task is made on every commit because an AsyncTask instance can execute
				 // only once.
				 getData = new GetData();
				 getData.execute("");
			 }
			break;
		default:
			break;
		}
	}
	private void updatePrice(int num) {
		ticketCount.setText(num+"");
		total=singlePrice*num;
		// The product is built from the float's decimal text, so 12.5 x 3 shows "37.5元" without
		// float rounding noise.
		totalPrice.setText(new BigDecimal(Float.toString(singlePrice)).multiply(BigDecimal.valueOf(num)).toPlainString()+"元");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 is the login screen. Result 1 fills in the member name; any other result
		// closes this screen.
		if (requestCode ==3) {
			//说明从登入页面回来
			if (resultCode==1) {
				name.setText(sysApplication.getUserBean().getMEMBER_NAME());
				identityName=sysApplication.getUserBean().getMEMBER_NAME();
			}else{
				ScreenManager.getScreenManager().popActivity();
			}
		}else{
			// Result 1 comes from the add-person screen, and its bean is appended so the chooser
			// sees it later. Result 2 comes from the chooser and adds nothing.
			if (1 == resultCode) {
				PersonBean bean = (PersonBean) data.getSerializableExtra("bean");
				personList.add(bean);
				name.setText(bean.getName());
				identityName=bean.getName();
				identityCard=bean.getCodeNum();
			}else if (2 == resultCode) {
				PersonBean bean = (PersonBean) data.getSerializableExtra("personBean");
				name.setText(bean.getName());
				identityCard=bean.getCodeNum();
				identityName=bean.getName();
			}
			super.onActivityResult(requestCode, resultCode, data);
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
	/**
	 * 显示进度框
	 */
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

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	@Override
	protected void onStart() {
		// This runs on every return to the screen. When logged out, the login button starts Login
		// with request 3 and cancel closes this screen; when logged in, the stored collector name
		// is shown.
		if (!sysApplication.isLogin()) 
		{
			AirUtils.showBuilder(context, "你尚未登入是否登入?", 
					new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Utils.startResultActivity(context, null, Login.class, 3);
					AirUtils.alertDialog.dismiss();
				}
			}, "登入", new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					AirUtils.alertDialog.dismiss();
					ScreenManager.getScreenManager().popActivity();
				}
			}, "取消");
		} else {
			name.setText(identityName);
		}
		super.onStart();
	}
	String TicketType="1",TicketCount="1",SeatList="001",FreeTicketCount="1";
	String identityCard="",identityName="";
	//封装接口所需的xml
	private String initPsgTicketXml(){
		String psgTicketXml ="";
		TicketCount=ticketCount.getText().toString();
		psgTicketXml="<root><data><row PsgName=\""+"";
		psgTicketXml+="\" PsgCerType=\""+"";
		psgTicketXml+="\" PsgCerNo=\""+"";
		psgTicketXml+="\" TicketType=\""+TicketType;
		psgTicketXml+="\" TicketCount=\""+TicketCount;
		psgTicketXml+="\" SeatList=\""+"";
		psgTicketXml+="\" FreeTicketCount=\""+FreeTicketCount+"\" />";
		psgTicketXml+="</data></root>";
		return psgTicketXml;
	}
	//整个过程的一个工作类
	class GetData extends AsyncTask<String, String, String> {
		

		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		protected String doInBackground(String... strings) {
			String strResult="";
			//封装请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MemberId",sysApplication.getUserBean().getMEMBER_NO());
			map.put("StartStation",data.get("code"));//乘车站
			map.put("WaitStationCode",data.get("takeCode"));//等车站
			// The first 8 characters of time give the schedule date.
			map.put("SchDate",data.get("time").substring(0, 8));
			map.put("SchCode",data.get("ID"));
			map.put("CustTel",phoneNum.getText().toString().trim());
			map.put("CustName",identityName);
			map.put("CustCerType","");
			map.put("CustCerNo",identityCard);
			map.put("DstNode",data.get("offStationCode"));
			map.put("OrderNo","");
			map.put("BllType","721");
			map.put("TransID","");
			map.put("TicketNumber",ticketCount.getText().toString());
			// PayAmount is the client-side total with the currency sign stripped.
			map.put("PayAmount",totalPrice.getText().toString().replace("元",""));
			map.put("StartStationName",data.get("takeName"));
			map.put("DstNodeName",data.get("end"));
			map.put("VehLicNo",data.get("carNum"));
			map.put("VehType",data.get("carType"));
			map.put("PsgTicketXml",initPsgTicketXml());
			try {
					
				// If the call throws, strResult stays "", so parsing fails in onPostExecute and
				// the connection error is shown.
				strResult = WebServiceUtil.webServiceRequestTemplateTest(context,"TKLock", map,"锁票");
				Log.e("strResult", strResult+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		protected void onPostExecute(String result) {
			dissmissProgressDialog();
			String errcode = "";
			String errmsg = "";
			try {
				Element root = getRootElement(result);
				Element responseEle=root.element("response");
				 errcode = responseEle.elementText("errcode");
				 errmsg = responseEle.elementText("errmsg");
			} catch (Exception e) {
				ToastUtil.show(context, "与服务器链接异常，请稍后再试！");
				return;
			}
			// Only "-1" is treated as failure and shows the server's message. Any other code goes
			// on to read the row.
			if (errcode.equals("-1")) {
				Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
			} else {
				String lockPrice="";
				BigDecimal unitPrice=null;
				//成功的话，获取订单号和交易ID
				try {
					Element root = getRootElement(result);
					Element rowEle=root.element("data").element("row");
					 // The reply's row attributes carry Chinese labels for order number,
					 // transaction ID and fare.
					 OrderNo = rowEle.attributeValue("订单号");
					TransID = rowEle.attributeValue("事务ID");
				    lockPrice=rowEle.attributeValue("票价");
				    unitPrice=new BigDecimal(lockPrice);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(context, "与服务器链接异常，请稍后再试！");
					return;
				}
				Bundle bundle =new Bundle();
				data.put("OrderNo", OrderNo);
				data.put("TransID", TransID);
				data.remove("price");
				// The fare is replaced with the server's locked price, so later screens show what
				// was locked.
				data.put("price",lockPrice);
				// The total is recomputed from the server's locked price. For example, "20" x 3
				// gives "60元".
				BigDecimal TotalPrice=unitPrice.multiply(new BigDecimal(ticketCount.getText()
						.toString()));
				data.put("ticketCount", ticketCount.getText()
						.toString());
				data.put("totalPrice",TotalPrice.toPlainString()+"元");
				data.put("phone",phoneNum.getText().toString().trim());
				data.put("name", name.getText().toString());
				data.put("identityCard", identityCard);
				bundle.putSerializable("data", data);
				bundle.putString("time", formatDate);
				Log.e("data", ""+data);
				// Opens payment with the enriched map and the formatted departure time.
				Utils.startActivity(context, bundle, UPPayMainActivity.class);
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean back(View view) {
		return super.back(view);
	}
}
