/*
 * A list adapter for ticket orders; each row shows the route, the rounded amount, the order
 * number, the order time and a status label. getView reuses rows through the MyWrapper holder
 * stored as the view tag. The commit listener cancels any running Commit task and starts a new one
 * for its row position. Commit shows a progress dialog, then sends a TKCommit web-service request
 * built from that row's order fields on a background thread. It parses errcode from the XML reply
 * to choose a success or failure dialog. The task and the progress dialog are single fields shared
 * by all rows, so only the latest submission is tracked.
 */
package com.tordalix.ZHHX.Ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.bean.TransOrderBean;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebServiceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class TransportAdapter extends BaseAdapter {
	private Context context;
	ArrayList<TransOrderBean> mList;
	/**
	 * Holds the most recently started submission task, so a new click can cancel it.
	 */
	Commit commit;

	/**
	 * The list reference is stored as given, so rows always read the caller's current list.
	 */
	public TransportAdapter(Context context, ArrayList<TransOrderBean> list) {
		this.context = context;
		this.mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the boxed position rather than the order bean.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MyWrapper wrapper = null;
		if (convertView == null) {
			// The context is cast to Activity to reach its inflater, so the constructor must be
			// given an Activity or this cast throws.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.ticket_my_order_list_item, parent, false);
			wrapper = new MyWrapper();
			wrapper.textJourney = (TextView) convertView
					.findViewById(R.id.text_journey);
			wrapper.textPrice = (TextView) convertView
					.findViewById(R.id.text_price);
			wrapper.textOrderNo = (TextView) convertView
					.findViewById(R.id.text_orderNo);
			wrapper.textOrderTime = (TextView) convertView
					.findViewById(R.id.text_orderTime);
			wrapper.textStatus = (TextView) convertView
					.findViewById(R.id.text_status);

			convertView.setTag(wrapper);
		} else {
			wrapper = (MyWrapper) convertView.getTag();
		}

		if (mList.size() > 0) {
			wrapper.textJourney.setText(mList.get(position)
					.getStartStationName()
					+ "  --  "
					+ mList.get(position).getEndStationName());
			String amount = mList.get(position).getOrderAmount();

			if (amount != null) {
				// Same half-up rounding as the detail screen but without a unit: "12.345" shows
				// "12.35" and "3.10" shows "3.1"; a null amount shows "0".
				BigDecimal b1 = new BigDecimal(amount);
				double now_lon = b1.setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue();// 保留2为小数
				wrapper.textPrice.setText(now_lon + "");
			} else {
				wrapper.textPrice.setText("0");
			}

			wrapper.textOrderNo.setText(mList.get(position).getOrderNo());
			wrapper.textOrderTime.setText(mList.get(position).getOrderTime());
			// Here the status is parsed as an int, so a non-numeric code throws
			// NumberFormatException; codes 0 to 9 and 31 to 33 get labels and any other number
			// shows blank.
			int statusCode = Integer.parseInt(mList.get(position)
					.getOrderStatus());

			switch (statusCode) {
			case 0:
				wrapper.textStatus.setText("初始状态");
				break;
			case 1:
				wrapper.textStatus.setText("锁票");
				break;
			case 2:
				wrapper.textStatus.setText("取消锁票");
				break;
			case 3:
				wrapper.textStatus.setText("提交");
				break;
			case 4:
				wrapper.textStatus.setText("成功");
				break;
			case 5:
				wrapper.textStatus.setText("退票/废票");
				break;
			case 6:
				wrapper.textStatus.setText("订票");
				break;
			case 7:
				wrapper.textStatus.setText("退订票");
				break;
			case 8:
				wrapper.textStatus.setText("支付成功");
				break;
			case 9:
				wrapper.textStatus.setText("支付失败");
				break;
			case 31:
				wrapper.textStatus.setText("出票成功");
				break;
			case 32:
				wrapper.textStatus.setText("出票失败");
				break;
			case 33:
				wrapper.textStatus.setText("出票超时");
				break;

			default:
				wrapper.textStatus.setText("");
				break;
			}

		}
		return convertView;
	}

	public class MyWrapper {
		TextView textJourney = null;
		TextView textPrice = null;
		TextView textOrderNo = null;
		TextView textOrderTime = null;
		TextView textStatus = null;

	}

	/**
	 * Captures the row position when created; clicking logs the order and restarts the Commit task
	 * for that row.
	 */
	class lvCommitListener implements View.OnClickListener {
		private int position;

		lvCommitListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Log.e("commit", position + "," + FormatDate(mList.get(position).getOrderNo()));
			
			Log.e("data", mList.get(position).getOrderStatus() + mList.get(position).getOrderTransID());
			
			if(commit!=null){
				// cancel(true) asks the previous task to stop, interrupting its thread if it is
				// running, before the field is replaced.
				commit.cancel(true);
				commit=null;
			}
			commit = new Commit();
			// The position travels as a string and is parsed back in doInBackground.
			commit.execute(new String[] { position + "" });
		}
		
	

	}
	private String initExtendedXml(){
		
		return "<root><parameters><Password>PASSWORD_PLACEHOLDER</Password></parameters></root>";
		
	}
	
	/**
	 * Prefixes "20" to characters 2 through 7 of the order number, e.g. "AB123456789" becomes
	 * "20123456"; an order number shorter than eight characters makes substring throw.
	 */
	private String FormatDate(String dateStr){
	
		
		String date = "20"+dateStr.substring(2, 8);
		
		
		return date;
		
	}

	/**
	 * Shows a fixed non-cancelable message dialog and logs the position; it sends no request.
	 */
	class lvCancelListener implements View.OnClickListener {
		private int position;

		lvCancelListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("出票成功");
			builder.setMessage("系统出票成功！请在订单详情页面查看订票详细信息！\n详情请咨询0756-0000000");
			builder.setInverseBackgroundForced(true);
			builder.setCancelable(false);
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			Log.e("cancel", position + "");

		}

	}

	class Commit extends AsyncTask<String, String, String>{
		@Override
        protected void onPreExecute() {
			// Runs on the UI thread, so the spinner is visible before the background request
			// starts.
			showProgressDialog();
            super.onPreExecute();
        }

		@Override
		protected String doInBackground(String... params) {
			String strResult = "";
			int position = Integer.parseInt(params[0]);
			
			
			HashMap<String, String> tempMap = new HashMap<String, String>();
			// Request fields come from the clicked row; PaySn repeats the order number and
			// TransTime is derived from it by FormatDate.
			tempMap.put("MemberId", mList.get(position).getMemberNo());
			tempMap.put("OrderNo", mList.get(position).getOrderNo());
			tempMap.put("StartStation", mList.get(position).getStartStationCode());
			tempMap.put("TransID", mList.get(position).getOrderTransID());
			tempMap.put("PayType", "银联");
			tempMap.put("PaySn", mList.get(position).getOrderNo());
			tempMap.put("TransTime", FormatDate(mList.get(position).getOrderNo()));
			tempMap.put("Notes", "");
			
			tempMap.put("ExtendedXml", initExtendedXml());
			Log.e("tempMap", ""+tempMap);
			// Any failure in the request is turned into the "error" sentinel that onPostExecute
			// checks.
			try {
				strResult = WebServiceUtil
						.webServiceRequestTemplateTest(context, "TKCommit",
								tempMap, "提交");
				Log.e("TKCommit", strResult);
			} catch (Exception e) {
				e.printStackTrace();
				strResult = "error";

			}
			return strResult;
		}
		
		@Override
        protected void onPostExecute(String result) {
            dissmissProgressDialog();
            // "error" or the text "anyType{}" is treated as no usable reply and only the
            // connection toast is shown.
            if (result.equals("error") || result.equals("anyType{}")) {
                ToastUtil.show(context, "与服务器连接异常，请稍后再试！");
            } else {
                // A reply that cannot be parsed gets the connection toast; a reply with no errcode
                // shows nothing.
                String errcode = "0";
                try {
                    errcode = Utils.getRootElement(result).element("response")
                            .elementText("errcode");
                } catch (Exception e) {
                    e.printStackTrace();
                    errcode = null;
                    ToastUtil.show(context, "与服务器连接异常，请稍后再试！");
                }
                           
                // errcode "0" shows the success dialog and a toast, "1" shows the failure dialog,
                // and any other value, including null, adds nothing further.
                if ("0".equals(errcode)) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        			builder.setTitle("出票成功");
        			builder.setMessage("系统出票成功！请在订单详情页面查看订票详细信息！\n详情请咨询0756-0000000");
        			builder.setInverseBackgroundForced(true);
        			builder.setCancelable(false);
        			builder.setNegativeButton("确定",
        					new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialog, int which) {
        							dialog.dismiss();
        						}
        					});
        			builder.create().show();
        			
        			ToastUtil.show(context, "提交成功!");
                	
                	
                }else if ("1".equals(errcode)) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        			builder.setTitle("出票失败");
        			builder.setMessage("系统出票失败，客运工作人员将于5个工作日内将购票费用退至您的支付账户中,退款成功后会发送短信通知您！\n如需再次购票请重新下单购买！\n详情请咨询0756-0000000");
        			builder.setInverseBackgroundForced(true);
        			builder.setCancelable(false);
        			builder.setNegativeButton("确定",
        					new DialogInterface.OnClickListener() {
        						public void onClick(DialogInterface dialog, int which) {
        							dialog.dismiss();
        						}
        					});
        			builder.create().show();
        			
                	
                	
                	
                }

                super.onPostExecute(result);
            }
        }
		
		
	}

	private ProgressDialog progDialog = null;
	/**
	 * One dialog is created lazily and reused by every task; being cancelable, the back key can
	 * dismiss it while the request keeps running.
	 */
	private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(context);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

	// 关闭读取条
	private void dissmissProgressDialog() {
        // The null check covers a dismiss call made before any dialog has been created.
        if (progDialog != null)
            progDialog.dismiss();
    }
}
