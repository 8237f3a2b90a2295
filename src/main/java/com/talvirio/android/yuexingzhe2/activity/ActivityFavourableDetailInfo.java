/*
 * Shows one offer activity passed in through the Intent and lets the user claim it. onCreate reads
 * the extras, binds the views and fills in the offer's name, content and time span. Tapping the
 * claim button logs an event through the device helper and starts an AsyncTask that asks the
 * business web service for this activity's order. onPostExecute turns the reply into a Message for
 * mHandler, which closes the progress dialog and then shows either a toast or a dialog built from
 * the first returned order. The dialog's text and code row depend on the order's status flag, and
 * its confirm button is routed back through onClick.
 */
package com.talvirio.android.yuexingzhe2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.talvirio.android.yuexingzhe2.R;
import com.talvirio.android.yuexingzhe2.config.ConfigApp;
import com.talvirio.android.yuexingzhe2.function.FunctionDeviceForWebService;
import com.talvirio.android.yuexingzhe2.model.ActivityInfo;
import com.talvirio.android.yuexingzhe2.model.PubAuth;
import com.talvirio.android.yuexingzhe2.model.TakeOder;
import com.talvirio.android.yuexingzhe2.util.MyActivityManager;
import com.talvirio.android.yuexingzhe2.util.Util;
import com.talvirio.android.yuexingzhe2.util.UtilSoapObjectToModel;
import com.talvirio.android.yuexingzhe2.util.UtilWebservice;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ActivityFavourableDetailInfo extends Activity implements View.OnClickListener{


	/**
	 * GET_ILLEGA_ERROR is 0, the same what value a freshly obtained Message starts with.
	 */
	protected static final int GET_ILLEGA_ERROR = 0;
	protected static final int GET_ILLEGA_SUCESS = 1;
	private Button checkship,takeyouhui,take_confrim;
	private ImageView btnBack;
	private ProgressDialog mProgressDialog;
	private String position;
	private TextView tvTitle,tv_code;
	private FunctionDeviceForWebService device;
	private ActivityInfo activityInfo;
	private TextView favourabletime,favourablename,favourablecontent,tv_takeInfo;
	private LinearLayout ll_takecode;
	private ImageView back_to_myFavourable;
	private Context mContext;
	/**
	 * Created anew by each showTakeInfoDialog call and dismissed from onClick when its confirm
	 * button is tapped.
	 */
	private AlertDialog dialog;
	List<TakeOder> lists =null;
	private ImageView im_favourable;
	/**页面跳转**/
	private Intent intent;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourable_detailinfo);
		device=new FunctionDeviceForWebService(ActivityFavourableDetailInfo.this);
		MyActivityManager.getInstance().addActivity(this);
		mContext=this;
		// getIntentData and initView must both run before initData, which reads activityInfo and
		// writes into the bound TextViews.
		getIntentData();
		initView();
		initData();
		
	}
    /**
     * 初始化界面显示的内容
     */
   private void initData() {
	   tvTitle.setText("活动详情");
	   favourablename.setText(activityInfo.getHdmc());
	   favourablecontent.setText(activityInfo.getHdrn());
	   // Start and end times go to Util.getTimeLine with "至" as the separator, giving one display
	   // line.
	   String timeLine=Util.getTimeLine(activityInfo.getHdkssj(), activityInfo.getHdjssj(),"至");
	   favourabletime.setText(timeLine);
	
}
	/**获取从控件传递过来的参数**/
	private void getIntentData() {
		Intent intent =getIntent();
		position=intent.getStringExtra("position");
		// The Intent must carry a Serializable ActivityInfo under the key "ActivityInfo"; the
		// display and the claim request both read it.
		activityInfo=(ActivityInfo) getIntent().getSerializableExtra("ActivityInfo");
		
	}
	/**初始化控件**/
	private void initView() {
		favourablename=(TextView) findViewById(R.id.favourablename);
		favourablecontent=(TextView) findViewById(R.id.favourablecontent);
		favourabletime=(TextView) findViewById(R.id.favourabletime);
		btnBack = (ImageView)findViewById(R.id.tvHeaderBack);
		back_to_myFavourable=(ImageView) findViewById(R.id.back_to_main);
		back_to_myFavourable.setVisibility(View.INVISIBLE);
		tvTitle=(TextView) findViewById(R.id.tv_header);
		checkship=(Button) findViewById(R.id.checkship);
		takeyouhui=(Button) findViewById(R.id.takeyouhui);
		im_favourable=(ImageView) findViewById(R.id.im_my_favourable);
		im_favourable.setVisibility(View.VISIBLE);
		im_favourable.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		back_to_myFavourable.setOnClickListener(this);
		checkship.setOnClickListener(this);
		takeyouhui.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		// One listener serves the page buttons and the dialog's confirm button, told apart by view
		// id; take_confrim exists only after showTakeInfoDialog has inflated the dialog.
		if (v.getId()==R.id.checkship) {
			intent=new Intent(mContext, ActivityShipInfo.class);
			intent.putExtra("hdid", String.valueOf(activityInfo.getHdid()));
			startActivity(intent);
			
		}
		else if (v.getId()==R.id.tvHeaderBack) {
			this.finish();
		}else if (v.getId()==R.id.im_my_favourable) {
			intent=new Intent(mContext, ActivityMyPreferentail.class);
			startActivity(intent);
		}else if (v.getId()==R.id.takeyouhui) {
			// The click is logged through the device helper before the order request starts.
			device.getinfo("领取优惠", "87010109");
			findMerchantActivitylInfoList(ConfigApp.MEMBER_MOBILE, null, null);
			
		}	
		else if (v.getId()==R.id.take_confrim) {
			dialog.dismiss();
			
		}
	}
	/**
	 * 领取优惠，向服务器请求该活动的订单信息
	 */
	private void findMerchantActivitylInfoList(final String mobile,final Object loginid,final Object tap) {
		// The five execute arguments are the auth model, the member mobile, the activity id as a
		// string and two nulls, in the order the service call takes them.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				// A new progress dialog is shown for each request, and mHandler closes it on
				// either outcome.
				mProgressDialog=new ProgressDialog(mContext);
					mProgressDialog.setMessage("正在为您生成订单！请稍候....");
					mProgressDialog.show();
			}
			@Override
			protected Object doInBackground(Object... arg0) {
				Object JuYinResult = UtilWebservice.getResponse(
								"http://impl.services.biz.richinfo.cn/",
								System.getProperty("zhhx.server.tsp.service10", "http://service10.example/tsp-api-jax-ws/") + "BusinessServiceImplPort?wsdl",
								"finDdxxByHdid",
								arg0[0], arg0[1], arg0[2], arg0[3], arg0[4]);
				return JuYinResult;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The message comes from mHandler, so sendToTarget delivers it to mHandler on the
				// main thread.
				Message message = mHandler.obtainMessage();
				if (result != null) {
					SoapObject resultInfo = (SoapObject) result;
					Log.i("444444", resultInfo.toString());
					resultInfo.getPropertyCount();
					try {
						// If returnInfo is missing, no branch below sets the message, so it is
						// sent with what 0 (GET_ILLEGA_ERROR) and a null obj; mHandler then only
						// closes the progress dialog and shows no toast.
						if (resultInfo
								.hasProperty("returnInfo")) {
							if ("0".equals(UtilSoapObjectToModel
									.getReturnInfo((SoapObject) resultInfo.getProperty("returnInfo"))
									.getReturnCode())) {
								if (resultInfo
										.hasProperty("ddxxList")) {
									SoapObject so = (SoapObject) resultInfo
											.getProperty("ddxxList");
									List<TakeOder> temp=UtilSoapObjectToModel.convertSoapObjToTakeOderInfo(so);
									message.obj = temp;
									message.what = GET_ILLEGA_SUCESS;
								}else{
									message.what = GET_ILLEGA_ERROR;
									message.obj="没有找到任何信息....";
								}
							}else{
								message.what = GET_ILLEGA_ERROR;
								message.obj="没有找到任何信息....";
							}
						}

					} catch (Exception e) {
						// Any exception while reading the reply, such as a failed cast, is
						// reported the same way as an empty result.
						e.printStackTrace();
						message.what = GET_ILLEGA_ERROR;
						message.obj="没有找到任何信息....";
					}
				} else {
					// A null result means no reply was obtained, so the user gets a "server busy"
					// text instead of "nothing found".
					message.what = GET_ILLEGA_ERROR;
					message.obj="服务器繁忙，请稍候再试....";
				}
				message.sendToTarget();
			}
		}.execute(PubAuth.getModel(),ConfigApp.MEMBER_MOBILE,
				String.valueOf(activityInfo.getHdid()),
				null,null);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_ILLEGA_SUCESS:
				if (mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				@SuppressWarnings("unchecked")
				List<TakeOder> temp = (List<TakeOder>) msg.obj;
				if(temp!=null){
					// Only the first order in the list is shown.
					showTakeInfoDialog(temp.get(0));
				}
				break;
			case GET_ILLEGA_ERROR:
				if (mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				// obj is null when no branch set a text, and then only the progress dialog is
				// closed.
				if(msg.obj!=null){
					Toast.makeText(mContext,(CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 *  显示活动信息
	 * @param takeOder
	 * 参数
	 */

	private void showTakeInfoDialog(TakeOder takeOder) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_toke_dingdan, null);
		dialog = builder.create();
		// Zero spacing places the inflated layout directly against the dialog's edges.
		dialog.setView(view, 0, 0, 0, 0);
		ll_takecode = (LinearLayout) view.findViewById(R.id.ll_takecode);
		tv_code = (TextView) view.findViewById(R.id.tv_codes);
		take_confrim = (Button) view.findViewById(R.id.take_confrim);
		tv_takeInfo=(TextView) view.findViewById(R.id.takeInfo);
		
		// Confirm clicks go to this activity's onClick, which dismisses the dialog.
		take_confrim.setOnClickListener(this);
		controlDialogTakeInfo(takeOder);
		dialog.show();
	}

	/**
	 * 控制领取优惠的Dilog页面显示的内容
	 * @param takeOder 传递过来的参数
	 */
	private void controlDialogTakeInfo(TakeOder takeOder) {
		/**该活动结束**/
		if (takeOder.getTakeFhbz().equals("1")) {
			// Flags "1" to "5" each show a status text and hide the code row; "0" shows the
			// success text and the code; any other value leaves the dialog as it was inflated.
			tv_takeInfo.setText("该活动已经结束");
			ll_takecode.setVisibility(View.GONE);
			
		}
		/**该活动已经下架**/
		else if (takeOder.getTakeFhbz().equals("2")) {
			tv_takeInfo.setText("该活动已经下架");
			ll_takecode.setVisibility(View.GONE);
		}
		/**该活动名额已经被抢光了**/
		else if (takeOder.getTakeFhbz().equals("3")) {
			tv_takeInfo.setText("活动名额已经被抢光了请下次早点来");
			ll_takecode.setVisibility(View.GONE);
		}
		/**已经兑换该优惠**/
		else if (takeOder.getTakeFhbz().equals("4")) {
			tv_takeInfo.setText("您已经兑换该优惠，更多详细请到我的优惠查看");
			ll_takecode.setVisibility(View.GONE);
		}
		else if (takeOder.getTakeFhbz().equals("5")) {
			tv_takeInfo.setText("您已领取该优惠，更多详细请到我的优惠里查看");
			ll_takecode.setVisibility(View.GONE);
		}
		/**领取成功，显示验证码**/
		else if (takeOder.getTakeFhbz().equals("0")) {
			// The activity name and end time are wrapped in red font tags, which Html.fromHtml
			// below renders.
			String endTime=Util.getHtmlColorFont(Util.getRedFontTime(takeOder.getTakeHdjssj()), Color.RED);
			String shipname=Util.getHtmlColorFont(takeOder.getTakeHdmc(), Color.RED);
			String info="你已经成功领取"+shipname+"，请您要记得在"+endTime+"前凭验证码到对应的商户兑换活动优惠";
			// Full-width characters are converted first, so the text passed to Html.fromHtml uses
			// their ASCII forms.
			String newinfo=ToDBC(info);
			tv_takeInfo.setText(Html.fromHtml(newinfo));
			tv_code.setText(takeOder.getTakeOderCode());
		}
	}
	
	/**
	 * 将特殊字符串转换成DBC字符
	 * @param input
	 * @return
	 */
    public static String ToDBC(String input) {  
    	  
        char[] c = input.toCharArray();  
  
        for (int i = 0; i < c.length; i++) {  
  
            // 12288 is the ideographic (full-width) space; it becomes an ASCII space.
            if (c[i] == 12288) {  
  
                c[i] = (char) 32;  
  
                continue;  
            }  
  
            // Full-width forms U+FF01 to U+FF5E lie 65248 above ASCII 33 to 126; for example,
            // full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375){
            c[i] = (char) (c[i] - 65248);
            }
        }  
        return new String(c);  
  
    } 
	
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the back key goes down, the activity stack is reset through MyActivityManager and
		// the offers list activity is opened; the event still goes to super, so normal back
		// handling runs as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MyActivityManager.getInstance().backToMain();
			Intent intent  =new Intent(mContext, ActivityYouHuiZhiXun.class);
			startActivity(intent);
		}
		
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to MobileAgent so each visible period is paired.
		MobileAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}
	
	
	
}
