/*
 * Serves as the app's home screen. On creation it stores a phone number if none is saved, loads
 * the image banner, records the screen size, wires the feature tiles and QR overlay, starts the
 * remind location service, registers a broadcast receiver and prepares the speech recognizer.
 * Tapping a tile plays a press animation on touch down and a release animation on touch up; the
 * release animation's end listener reads the shared clickView to decide which feature to open, so
 * navigation depends on that order. Background AsyncTasks fetch version info, news headlines and
 * weather through WebServiceUtil, and each updates the UI only in onPostExecute.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher.ViewFactory;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechUser;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.remind.RemindActivity;
import com.tordalix.ZHHX.Bus.select.BusMain;
import com.tordalix.ZHHX.Bus.select.RemindLocationService;
import com.tordalix.ZHHX.PortNavigation.PortMain;
import com.tordalix.ZHHX.RealWay.RealWayMainActivity1;
import com.tordalix.ZHHX.SMSReceiver.SMSReceiver;
import com.tordalix.ZHHX.Ticket.TicketBusinessMain;
import com.tordalix.ZHHX.amember.MemberEditActivity;
import com.tordalix.ZHHX.amember.MemberMainActivity;
import com.tordalix.ZHHX.banner.ImageBanner;
import com.tordalix.ZHHX.cache.FileService;
import com.tordalix.ZHHX.isr.TTsPlay;
import com.tordalix.ZHHX.isr.ZHHZ_Voice_OpenActivity_StringArray;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.DownloadService;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;
import com.tordalix.ZHHX.webservice.WebCallBackUtil;
import com.tordalix.ZHHX.webservice.WebServiceUtil;
import com.talvirio.android.hightway.activity.ActivityHome;
import com.talvirio.android.yuexingzhe2.activity.ActivityYouHuiZhiXun;
import com.talvirio.android.yuexingzhe2.util.UtilPreference;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ViewFactory supplies the TextSwitcher's child views through makeView, and
 * RecognizerDialogListener delivers speech results to onResults and onEnd.
 */
public class MainActivity extends Activity implements ViewFactory,RecognizerDialogListener{

	  /**
	   * Display height and width in pixels, filled in onCreate and then copied into the static
	   * fields of AirUtils.
	   */
	  protected int MAX_HEIGHT;
	  /**
	   * Drives the headline TextSwitcher once news arrives, and is released in onDestroy.
	   */
	  Banner banner=new Banner();
	  protected int MAX_WIDTH;
	  protected Context context;
	private Animation btnAnimation;
	private Animation btnAnimation1;
	  private Button btnClose;
	  /**
	   * The tile pressed most recently. touchListener sets it on touch down, and the end listener
	   * of btnAnimation1 reads its id to pick the feature to open.
	   */
	  View clickView;
	MyAsyc getData;
	/**
	 * Set by the first back press; a Timer clears it again 5000 ms later.
	 */
	private boolean firstKeyback=false;//重复点击退出标识

	/** 显示图片信息 */
	ImageView imgBanner;
	ImageView imgWeather;
	private ImageView img_ewm;
	LinearLayout layout_ewm;
	TextSwitcher marqText;
	TextView textTemp;
	/**
	 * News rows keyed ID, TITLE and DESC. MyAsyc refills it on the UI thread, and Banner and
	 * voiceClick read it.
	 */
	List<HashMap<String,String>> eventList=new ArrayList<HashMap<String,String>>();
	ImageBanner imageBanner;
	  protected UIDownloadReceiver receiver;
	  /**
	   * One listener shared by all eight tiles, which is why the tapped tile has to be remembered
	   * in clickView.
	   */
	  private OnTouchListener touchListener = new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				boolean isReturn = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					// 取消之前的。
					if (clickView != null) {
						// Clears the earlier tile's animation so its fill-after scaled state does
						// not stay visible once a new tile is pressed.
						clickView.clearAnimation();
						clickView = null;
					}
					clickView = v;
					v.startAnimation(btnAnimation);// 开始动画
					// Returning true on touch down claims the gesture, so the following ACTION_UP
					// reaches this listener. Every other action returns false.
					isReturn = true;
					break;
				case MotionEvent.ACTION_UP:
					// Navigation does not happen here. It runs only when this animation ends, in
					// the listener set up in onCreate.
					v.startAnimation(btnAnimation1);
					break;
				}
				return isReturn;
			}
		};
		 protected SysApplication sysApplication;
		private RecognizerDialog isrDialog = null;
		 /**
		  * The whole map is replaced by getWeather's background step and read afterwards in its
		  * onPostExecute.
		  */
		 private HashMap<String, String> weatherMap=new HashMap<String, String>();//保存天气信息
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.main3);
	    context = this;
	    FileService.loadFileToMap();
	    sysApplication=(SysApplication) getApplication();
	    // The number is resolved only once, while the preference is absent. getLine1Number may
	    // throw or return null, and both cases fall through to the fixed value. The stored number
	    // is later passed to ActivityHome as "phonenumber".
	    if (UtilPreference.getStringValue(context, "PHONE_NUMBER") == null) {
			TelephonyManager tm;
			String phoneId = null;
			try {
				tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				phoneId = tm.getLine1Number();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (phoneId != null) {
				UtilPreference.saveString(context, "PHONE_NUMBER", phoneId);
			} else {
				// 测试模拟器默认值
				UtilPreference.saveString(context, "PHONE_NUMBER", "13000000001");
			}
		}
	    imgBanner=(ImageView) findViewById(R.id.imgBanner);
	

	    imageBanner=new ImageBanner();
	    imageBanner.load(this,imgBanner);
	    Display d=getWindowManager().getDefaultDisplay();

	    // The size is read through the default Display and published through AirUtils' static
	    // MAX_WIDTH and MAX_HEIGHT.
	    MAX_WIDTH=d.getWidth();
	    MAX_HEIGHT=d.getHeight();
	    AirUtils.MAX_HEIGHT=MAX_HEIGHT;
	    AirUtils.MAX_WIDTH=MAX_WIDTH;
	    // initUi also starts the version check, the news load and the weather load, so those
	    // requests begin before the receiver and the recognizer are set up.
	    initUi();
		AirUtils.startRemindService(context);//启动定位服务
		registerBroadcastReceiver();
		loadIsr();


		// Press animation. Fill-after keeps the tile in its scaled state until the release
		// animation replaces it.
		btnAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_action);
		btnAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
		btnAnimation.setFillEnabled(true);
		btnAnimation1 = AnimationUtils.loadAnimation(context, R.anim.btn_scale_action1);
		btnAnimation1.setFillAfter(true);//动画执行完后是否停留在执行完的状态
		btnAnimation1.setFillEnabled(true);
		// Tile actions run when the release animation ends. Most features first construct a
		// WebCallBackUtil with a feature label and the member number inside a try, so a failure
		// there still lets navigation go ahead. The login-gated tiles show a login prompt instead
		// of opening.
		btnAnimation1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The switch uses the id of the last pressed tile. Ids not listed fall to default
				// and do nothing.
				switch (clickView.getId()) {
					
				case R.id.btn_taxi:
					if (!sysApplication.isLogin()) {
						AirUtils.showBuilder(context, "你尚未登录是否登录?",
								new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Each gated tile starts Login with its own request code:
										// 95 for taxi, 97 for illegal, 98 for love and 93 for air.
										Utils.startResultActivity(
												context,
												null,
												Login.class,
												95);
										AirUtils.alertDialog.dismiss();
									}
								}, "登录", new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										AirUtils.alertDialog.dismiss();
									}
								}, "取消");
					}else {
						Utils.startActivity(context, com.tordalix.ZHHX.taxi.MainActivity.class);
					}
					break;
					
				case R.id.btn_high://广东交委高速导航
                                   try {
			                    new WebCallBackUtil(context,"高速路况", sysApplication.getUserBean().getMEMBER_NO());
			                    } catch (Exception e) {
			                    e.printStackTrace();
			  }
					// The highway screen receives the operator code, password, key and project
					// code from the application, plus the stored phone number. The NEW_TASK flag
					// starts it as a new task.
					Intent i = new Intent(context,ActivityHome.class);
					i.putExtra("opCode",sysApplication.getOP_CODE());
					i.putExtra("opPass", sysApplication.getOP_PSW());
					i.putExtra("opKey", sysApplication.getOP_KEY());
					i.putExtra("projectCode", sysApplication.getOP_projectCode());
					i.putExtra("phonenumber", UtilPreference.getStringValue(context, "PHONE_NUMBER"));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					break;
				case R.id.btn_illegal://违法处理
					  try {
			                    new WebCallBackUtil(context,"车管家", sysApplication.getUserBean().getMEMBER_NO());
			                    } catch (Exception e) {
			                    e.printStackTrace();
			                    }
					//调用关于修改注册信息，并查询功能
					if(!sysApplication.isLogin()){
				    	AirUtils.showBuilder(context, "你尚未登录是否登录?", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Utils.startResultActivity(context, null,Login.class,97);
								AirUtils.alertDialog.dismiss();
							}
						},"登录", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								AirUtils.alertDialog.dismiss();
							}
						},"取消");
					}else{
						// The profile counts as incomplete when the plate, engine or frame number
						// is empty after trimming; for example, an engine value of "  " triggers
						// the prompt.
						if(sysApplication.getUserBean().getOWNER_LICNO().trim().equals("")||sysApplication.getUserBean().getOWNER_ENGINE().trim().equals("")||sysApplication.getUserBean().getOWNER_FRAMENO().trim().equals("")){
							AirUtils.showBuilder(context, "你的车主资料不完整，为了方便使用珠海交警查询功能，建议你去完善您的车主信息。现在就去？", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Bundle bundle=new Bundle();
				        			bundle.putString("tabClickType", "3");//3代表选中车辆信息
				        			Utils.startActivity(context,bundle,MemberEditActivity.class);
								  AirUtils.alertDialog.dismiss();
								}
							},"完善", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									String engine = sysApplication.getUserBean().getOWNER_ENGINE();
									if(engine!=null&&engine.length()==6){
										engine= engine.substring(2);
									}								
									// Choosing to skip still opens the traffic police function,
									// even with incomplete owner data.
									Utils.startZHJJFunction(context,sysApplication);
									AirUtils.alertDialog.dismiss();
								}
							},"跳过");
						}else{
						// A launch failure is caught and shown as a toast instead of crashing the
						// screen.
						try {
							Utils.startZHJJFunction(context,sysApplication);
						} catch (Exception e1) {
							e1.printStackTrace();
							ToastUtil.show(context, "打开失败，请稍后重试");
						}
					}
				}
					break;
				case R.id.btn_real:
					
					  try {
		                    new WebCallBackUtil(context,"路况好行", sysApplication.getUserBean().getMEMBER_NO());
		                    } catch (Exception e) {
		                    e.printStackTrace();
		  }
					Utils.startActivity(context, RealWayMainActivity1.class);
					break;
				case R.id.btn_love:
                
					  try {
		                    new WebCallBackUtil(context,"车商盟", sysApplication.getUserBean().getMEMBER_NO());
		                    } catch (Exception e) {
		                    e.printStackTrace();
		  }
					if(!sysApplication.isLogin()){
				    	AirUtils.showBuilder(context, "你尚未登录是否登录?", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Utils.startResultActivity(context, null,Login.class,98);
								AirUtils.alertDialog.dismiss();
							}
						},"登录", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								AirUtils.alertDialog.dismiss();
							}
						},"取消");
					}else{
						if(sysApplication.getUserBean().getOWNER_LICNO().trim().equals("")||sysApplication.getUserBean().getOWNER_ENGINE().trim().equals("")||sysApplication.getUserBean().getOWNER_FRAMENO().trim().equals("")){							
							AirUtils.showBuilder(context, "车主资料不完整，是否前往完善您的车辆信息？", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Bundle bundle=new Bundle();
				        			bundle.putString("tabClickType", "3");//3代表选中车辆信息
				        			Utils.startActivity(context,bundle,MemberEditActivity.class);
								    AirUtils.alertDialog.dismiss();
								}
							},"完善", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The skip path opens the same screen as a complete profile,
									// passing member and vehicle fields and RequestNo 98 even when
									// some of them are empty.
									Intent intent=new Intent(context, ActivityYouHuiZhiXun.class);
									intent.putExtra("MEMBER_MOBILE",sysApplication.getUserBean().getMEMBER_MOBILE());
									intent.putExtra("MEMBER_NAME", sysApplication.getUserBean().getMEMBER_NAME());
									intent.putExtra("OWNER_LICNO", sysApplication.getUserBean().getOWNER_LICNO());
									intent.putExtra("OWNER_ENGINE", sysApplication.getUserBean().getOWNER_ENGINE());
									intent.putExtra("OWNER_FRAMENO", sysApplication.getUserBean().getOWNER_FRAMENO());
									intent.putExtra("RequestNo", 98);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									AirUtils.alertDialog.dismiss();
								}
							},"跳过");
						}else{
							Intent intent=new Intent(context, ActivityYouHuiZhiXun.class);
							intent.putExtra("MEMBER_MOBILE",sysApplication.getUserBean().getMEMBER_MOBILE());
							intent.putExtra("MEMBER_NAME", sysApplication.getUserBean().getMEMBER_NAME());
							intent.putExtra("OWNER_LICNO", sysApplication.getUserBean().getOWNER_LICNO());
							intent.putExtra("OWNER_ENGINE", sysApplication.getUserBean().getOWNER_ENGINE());
							intent.putExtra("OWNER_FRAMENO", sysApplication.getUserBean().getOWNER_FRAMENO());
							intent.putExtra("RequestNo", 98);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
				}
					break;
				case R.id.btn_port:
					// 统计
					  try {
		                    new WebCallBackUtil(context,"通关好行", sysApplication.getUserBean().getMEMBER_NO());
		                    } catch (Exception e) {
		                    e.printStackTrace();
		  }
					Utils.startActivity(context, PortMain.class);
					break;
				case R.id.btn_air:
					
					  try {
		                    new WebCallBackUtil(context,"购票好行", sysApplication.getUserBean().getMEMBER_NO());
		                    } catch (Exception e) {
		                    e.printStackTrace();
		  }
					if(!sysApplication.isLogin()){
				    	AirUtils.showBuilder(context, "你尚未登录是否登录?", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Utils.startResultActivity(context, null,Login.class,93);
								AirUtils.alertDialog.dismiss();
							}
						},"登录", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								AirUtils.alertDialog.dismiss();
							}
						},"取消");
					}else{
					Utils.startActivity(context, TicketBusinessMain.class);
				}
					break;
				case R.id.btn_bus://公交好行
					  try {
		                    new WebCallBackUtil(context,"公交好行", sysApplication.getUserBean().getMEMBER_NO());
		                    } catch (Exception e) {
		                    e.printStackTrace();
		  }
				   // 公交首页
				   Utils.startActivity(context, BusMain.class);
					break;

				default:
					break;
				}
				
				
			}
		});
	}
	 private void initUi() {
		    // QR overlay. Tapping the overlay itself or the close button hides it, and tapping the
		    // QR image toggles it.
		    layout_ewm=(LinearLayout) findViewById(R.id.layout_erweima);
		    layout_ewm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					layout_ewm.setVisibility(View.GONE);
				}
			});  //二维码显示布局
		    img_ewm=(ImageView) findViewById(R.id.img_erweima);  //下载二维码图片
		    img_ewm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(layout_ewm.getVisibility()==View.GONE){
						layout_ewm.setVisibility(View.VISIBLE);
					}else{
						layout_ewm.setVisibility(View.GONE);
					}
				}
			});
		    btnClose=(Button) findViewById(R.id.btnClose);
		    btnClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					layout_ewm.setVisibility(View.GONE);
				}
			});
		    
		    imgWeather= (ImageView) findViewById(R.id.img_weather);
		      textTemp = (TextView) findViewById(R.id.text_temp);
		    Animation in = AnimationUtils.loadAnimation(context,R.anim.anim_enter);
			Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_exit);
		    marqText = (TextSwitcher) findViewById(R.id.marqText);
			// setFactory has to run before the switcher is used, because it builds the switcher's
			// children through makeView. The in and out animations then apply each time the text
			// changes.
			marqText.setFactory(this);

			marqText.setInAnimation(in);

			marqText.setOutAnimation(out);
			// Starts three independent network loads. Each one updates its own widgets whenever it
			// finishes, in no fixed order.
			initTextScoll();
			initVersion();
			initWeather();
			LinearLayout linBus=(LinearLayout) findViewById(R.id.btn_bus);
		    LinearLayout linTaxi=(LinearLayout) findViewById(R.id.btn_taxi);
		    LinearLayout linPort=(LinearLayout) findViewById(R.id.btn_port);
		    LinearLayout linHigh=(LinearLayout) findViewById(R.id.btn_high);
		    LinearLayout linIllegal=(LinearLayout) findViewById(R.id.btn_illegal);
		    LinearLayout linReal=(LinearLayout) findViewById(R.id.btn_real);
		    LinearLayout linAir=(LinearLayout) findViewById(R.id.btn_air);
		    LinearLayout linLove=(LinearLayout) findViewById(R.id.btn_love);
		    
		    // Every tile shares the same listener, so clickView always holds whichever tile was
		    // touched last.
		    linBus.setOnTouchListener(touchListener);
		    linTaxi.setOnTouchListener(touchListener);
		    linPort.setOnTouchListener(touchListener);
		    linHigh.setOnTouchListener(touchListener);
		    linIllegal.setOnTouchListener(touchListener);
		    linReal.setOnTouchListener(touchListener);
		    linAir.setOnTouchListener(touchListener);
		    linLove.setOnTouchListener(touchListener);
		}
	 
	 
	 /**
	  * Request body for the version check: header fields left empty, a JSON response format,
	  * driver type 1 and product type S001. It is sent as the "xmlDoc" parameter.
	  */
	 private String getVersionCheckXml(){
		    String xml = "<OLTP>";
			xml += "<HEAD><UIDKEY></UIDKEY>";
			xml += "<TIMEUTC></TIMEUTC>";
			xml += "<SIGNATURE></SIGNATURE>";
			xml += "<FORMAT>JSON</FORMAT></HEAD>";
			xml += "<BODY><DRIVER_TYPE>1</DRIVER_TYPE>";
			xml += "<PRODUCT_TYPE >S001</PRODUCT_TYPE>";
			xml += "</BODY></OLTP>";
		    return xml;
		}
	
	 
	 /**
	  * Runs the VersionCheckNew call off the UI thread. Any exception turns the result into the
	  * "anyType{}" marker, which onPostExecute treats as no data.
	  */
	 private void initVersion(){
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					String result = "anyType{}";
					String methodAirStation = "VersionCheckNew";
					try {
						HashMap<String,String> params0 = new HashMap<String,String>();
						params0.put("xmlDoc", getVersionCheckXml());
						Log.e("xml",params0.get("xmlDoc"));
						result = WebServiceUtil.webServiceRequestTemplate(context, methodAirStation,
								params0,"检查版本");
						System.out.println(result + "");
						return result;
					} catch (Exception e) {
						e.printStackTrace();
						result = "anyType{}";
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					
					// Parsing goes ahead unless the result starts with "anyType". For "anyType{}"
					// the index is 0, so it is skipped; for a JSON string the index is -1, so it
					// is parsed.
					if (result.indexOf("anyType") != 0) {
					JSONObject obj;
					try {
						obj = new JSONObject(result);
					
					JSONObject headObj = obj.getJSONObject("HEAD");
					// A HEAD STATUS of "0" marks a successful response. Other statuses and any
					// parse exception leave the screen unchanged.
					if (headObj.getString("STATUS").equals("0")) {// 成功解析
						JSONObject bodyObj = obj.getJSONObject("BODY");
						
						// The versions are compared as plain strings rather than numbers, so any
						// difference, such as "2.1" against "2.10", offers an update.
						if (!bodyObj.getString("VERSION_NO").equals(sysApplication.getVersionName(context))) {
							sysApplication.setNewVersionName(bodyObj.getString("VERSION_NO"));
							sysApplication.setVersionUrl(bodyObj.getString("DOWNLOAD_URL"));
							// The regex \\n matches a literal backslash followed by n, so an
							// escaped two-character "\n" in the log text becomes a real line
							// break.
							String msg = bodyObj.getString("UPDLOG_CONTENT").replaceAll("\\\\n", "\n");
							AirUtils.showBuilder(context, "温馨提示:珠海好行有新版啦~\n"+msg, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if(Utils.isHasSdcard())
									{
										// The package name follows the pattern ZHHX_<version>.apk.
										// If a non-empty copy is already in the download dir it is
										// opened with ACTION_VIEW; otherwise DownloadService is
										// started with the url, filename and dir, and the
										// application is marked as downloading.
										String filename ="ZHHX_" + sysApplication.getNewVersionName() + ".apk";
										File file=new File(Utils.getDownloadDir()+"/"+filename);
										if(file.exists()&&file.length()>0){
											Toast.makeText(context, "已经下载过", Toast.LENGTH_LONG).show();
											Intent intent = new Intent();
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setAction(android.content.Intent.ACTION_VIEW);
											String type = Utils.getMIMEType(file);
											intent.setDataAndType(Uri.fromFile(file), type);
											context.startActivity(intent);
										}else{
											Intent intent = new Intent(context,DownloadService.class);
											intent.putExtra("url",sysApplication.getVersionUrl() );
											intent.putExtra("filename", "ZHHX_"+sysApplication.getNewVersionName()+".apk");
											intent.putExtra("dir", Utils.getDownloadDir());
											startService(intent);
											sysApplication.setDown(true);
											AirUtils.alertDialog.dismiss();
											
										}
									}else{
										ToastUtil.show(context, "未检测到你的设备插有SD卡，暂时无法下载！");
										AirUtils.alertDialog.dismiss();
									}
								}
							}, "下载", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									AirUtils.alertDialog.dismiss();
								}
							}, "取消");
							
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
					super.onPostExecute(result);
				}
			}.execute("");
			
		}
	 
	 
	 
	 /**
	  * First back press: sets the flag, shows a hint and schedules a reset after 5000 ms. A second
	  * press inside that window sends the user to the home screen and kills the process. The
	  * method returns false for every key.
	  */
	 @Override 
	  public boolean onKeyDown(int keyCode, KeyEvent event) { 
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	      if(!firstKeyback){
	     firstKeyback = true;
	     Toast.makeText(context, "再点击一次退出程序", 2000).show();
	     // Each first press creates its own Timer, and the flag is cleared on that timer's thread.
	     Timer tExit = new Timer();    
	     tExit.schedule(new TimerTask() {    
	                @Override    
	              public void run() {    
	           firstKeyback = false; 
	               }  
	             }, 5000); 
	      }else {
	    	     Intent intent = new Intent(Intent.ACTION_MAIN); 
	          intent.addCategory(Intent.CATEGORY_HOME); 
	          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	          startActivity(intent); 
	    
	          // The process is killed right after the home intent is sent, which ends every
	          // activity and service in it.
	          android.os.Process.killProcess(android.os.Process.myPid());    
	        }
	     }
	     return false;
	  }
	 
	 /**
	  * On Android 3 and above the task runs on the application's limited executor; older versions
	  * use plain execute.
	  */
	 void initTextScoll() {

			getData = new MyAsyc();

			if (sysApplication.isAndroid3()) {
				getData.executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");
			} else {
				getData.execute("");
			}
		}
	 
	 /**
	  * Weather uses the same executor choice as the news task.
	  */
	 private void initWeather(){
		  
		  if (sysApplication.isAndroid3()) {  
			  new getWeather().executeOnExecutor(sysApplication.getLIMITED_TASK_EXECUTOR(), "");  
			  } else {  
				  new getWeather().execute(""); 
			  }   
	  }
	  
/**
 * 底部按钮点击事件
 * @param v
 */
	public void bottomClick(View v)
	{
		// Handles the bottom bar. Only the member button records a WebCallBackUtil call.
		switch (v.getId()) {
		case R.id.btn_remind:
			Utils.startActivity(context, RemindActivity.class);
			break;
			/**
			 * 语音查询
			 */
		case R.id.btn_select:
			showIsrDialog();
			break;
			/**
			 * 返回首页 弹出所有页面
			 */
		case R.id.btn_home:
			// ScreenManager pops every tracked activity to return to the home screen.
			ScreenManager.getScreenManager().popAllActivity();
			break;
		case R.id.btn_install:
			Utils.startActivity(context, InstallActivity.class);
			break;
		case R.id.btn_fav:
			  try {
                  new WebCallBackUtil(context,"会员", sysApplication.getUserBean().getMEMBER_NO());
                  } catch (Exception e) {
                  e.printStackTrace();
                  }
			
			// The member screen starts only when context's local class name differs from the
			// member screen's name.
			if(!((Activity) context).getLocalClassName().equals("amember.MemberMainActivity"))
				Utils.startActivity(context, MemberMainActivity.class);
			break;
		default:
			break;
		}
	}
	   
    @Override
    public View makeView() {
        // Called by the TextSwitcher to build its children. Each view starts empty, aligns text to
        // the bottom and opens MainEventActivity on a click, whichever headline it is showing.
        TextView t = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.marquee_item1,null, false);  
        t.setText("");  
        t.setGravity(Gravity.BOTTOM);
        t.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Utils.startActivity(context, MainEventActivity.class);
		}
	});
        return t;  
    } 
	/**
	 * Uses reflection on the internal R$dimen class to read the status_bar_height resource id,
	 * then resolves that id to pixels. It returns 0 if any step throws.
	 */
	public static int getStatusBarHeight(Context context){  
        int statusBarHeight = 0;  
        try {  
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object o = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(o).toString());  
            statusBarHeight = context.getResources().getDimensionPixelSize(x);  
        } catch (Exception e1) {    
            e1.printStackTrace();  
        }  
        return statusBarHeight;  
    }
	 /**
	  * Unregisters any earlier receiver so the same instance is not registered twice. The filter
	  * action is this activity's local class name, so only broadcasts carrying that action arrive.
	  */
	 private void registerBroadcastReceiver(){     	
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			// 注销后,再注册
			receiver = new UIDownloadReceiver();
			IntentFilter filter = new IntentFilter(((Activity) context)
					.getLocalClassName());

	    	registerReceiver(receiver, filter);	
	     	
	    }
		  /**
		   * Reads a serialized BusStationsBean from the "bean" extra and shows an arrival alert
		   * naming the stop. Both buttons restart the remind service and close the alert, and then
		   * receiverCall runs.
		   */
		  public class UIDownloadReceiver extends BroadcastReceiver {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Checks the action against the local class name again, matching the filter
					// used at registration.
					if (((Activity) MainActivity.this.context).getLocalClassName()
							.equals(action)) {
							BusStationsBean bean=(BusStationsBean) intent.getExtras().getSerializable("bean");
							AirUtils.showBuilder(MainActivity.this.context,"前方即将到达"+bean.getName()+"公交站台，请携带您的行李准备下车", new OnClickListener(){
								@Override
								public void onClick(View v)
								{
									AirUtils.startRemindService(MainActivity.this.context);
									AirUtils.alertDialog.dismiss();
								}}, "确定",new OnClickListener(){
									@Override
									public void onClick(View v)
									{
										AirUtils.startRemindService(MainActivity.this.context);
										AirUtils.alertDialog.dismiss();
									}
									
								}, "取消");
							
							receiverCall();
					}
			}}

		/**
		 * Empty protected hook run after each arrival alert, for subclasses to override.
		 */
		protected void receiverCall()
		{

		}	

	  /**
	   * Fetches news for the application's city ID and maps each JSON item's ID, Title and Content
	   * to ID, TITLE and DESC. If parsing throws partway, the rows already added stay in newsList.
	   */
	  public class MyAsyc extends AsyncTask<String, String, String> {
		private List<HashMap<String,String>> newsList = new ArrayList<HashMap<String,String>>();
		
		public MyAsyc() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String,String> params0 = new HashMap<String,String>();
			String method = "getNews";
			String strResult = "";
			params0.put("cityID", sysApplication.getCityID());
			try {
				strResult = WebServiceUtil.webServiceRequestTemplate(context, method,
						   params0,"获取交通新闻");
				JSONArray array = new JSONArray(strResult);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);

					HashMap<String, String> table = new HashMap<String, String>();

					table.put("ID", object.getString("ID"));
					table.put("TITLE", object.getString("Title"));
					table.put("DESC", object.getString("Content"));

					newsList.add(table);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			// Always returns null; the results reach onPostExecute through the newsList field.
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// Dismisses managed dialog 98 if it is showing, then replaces eventList on the UI
			// thread. The banner loads only when at least one row arrived, so an empty reply
			// leaves the switcher blank.
			removeDialog(98);
			eventList.clear();
			eventList.addAll(newsList);

			if (eventList.size() > 0) {
			    banner.load(MainActivity.this,marqText,  eventList);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * The background step returns "1" on success, "2" on a JSON error and "0" on an IO or XML
	 * error. onPostExecute updates the widgets only for "1".
	 */
	private class getWeather extends AsyncTask<String,String,String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String status="0";
			HashMap<String, String> params0 = new HashMap<String, String>();
			params0.put("city", "珠海");
		
			try
			{
				 String weatherresult = WebServiceUtil.webServiceRequestTemplate(context, "getWeatherByCityName", params0, "天气");
				 JSONObject jsonWeatherObject = new JSONObject(weatherresult);
				 weatherMap = new HashMap<String, String>();
				 weatherMap.put("province", jsonWeatherObject.getString("省份"));
				 weatherMap.put("city", jsonWeatherObject.getString("市区"));
				 weatherMap.put("date", jsonWeatherObject.getString("日期"));
				 weatherMap.put("weather", jsonWeatherObject.getString("天气状况"));
				 weatherMap.put("temper", 
						 jsonWeatherObject.getString("温度"));
				 weatherMap.put("wind", jsonWeatherObject.getString("风向"));			
				 status="1";
				 
			} catch (IOException e)
			 {
				 
				 e.printStackTrace();
			 } catch (XmlPullParserException e)
			 {
				
				 e.printStackTrace();
			 } catch (JSONException e)
			 {
				 status="2";
				 e.printStackTrace();
			 }
			return status;
		}
		@Override
		protected void onPostExecute(String result)
		{
			if(result.trim().equals("1")){
				try 
				{
					
				// Updating is skipped when the province field holds the maintenance or
				// access-limited messages, or the value 广东.
				if(weatherMap!=null&&!weatherMap.get("province").equals("系统维护中！")&&!weatherMap.get("province").equals("访问被限制！")&&!weatherMap.get("province").equals("广东")){
					// The temperature range slash becomes a dash; for example, "20℃/25℃" is shown
					// as "20℃-25℃".
					textTemp.setText(weatherMap.get("temper").replace("/", "-"));
					String weather = weatherMap.get("weather");
					if(weather==null)
						weather="";
					// Rain checks come first, heaviest to lightest, and the first match wins. For
					// example, "小雨转阴" contains both 小雨 and 阴 and gets the light-rain icon. With no
					// match the icon stays unchanged.
					if(weather.indexOf("暴雨")!=-1){
						imgWeather.setImageResource(R.drawable.weather_rain_bao);
					}else if(weather.indexOf("大雨")!=-1){
						imgWeather.setImageResource(R.drawable.weather_rain_da);
					}else if(weather.indexOf("中雨")!=-1){
						imgWeather.setImageResource(R.drawable.weather_rain_zhong);
					}else if(weather.indexOf("小雨")!=-1){
						imgWeather.setImageResource(R.drawable.weather_rain);
					}else if(weather.indexOf("阵雨")!=-1){
						imgWeather.setImageResource(R.drawable.weather_leizhenyu);
					}
					 else if(weather.indexOf("阴")!=-1){
						imgWeather.setImageResource(R.drawable.weather_yin);
					}
					else if(weather.indexOf("云")!=-1){
						imgWeather.setImageResource(R.drawable.weather_duoyun);
					}
					else if(weather.indexOf("晴")!=-1){
						imgWeather.setImageResource(R.drawable.weather_sun);
					}
				}
					
				} 
				catch (Exception e){
					e.printStackTrace();
				}
			}	
			
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Logs into the speech service if it is not logged in, then builds the dialog with the same
	 * app id and this activity as listener. It runs in onCreate, so isrDialog is ready before
	 * showIsrDialog can be called.
	 */
	public void loadIsr()
	{
		if (SpeechUser.getUser().getLoginState() == SpeechUser.Login_State.Unlogin)
		{
			SpeechUser.getUser().login(MainActivity.this, null, null, "appid=" + getString(R.string.isr_app_id), null);
		}
		isrDialog = new RecognizerDialog(this, "appid="+getString(R.string.isr_app_id));
		isrDialog.setListener(this);
	}
	/**
     * 显示语音识别的对话框
     */
    public void showIsrDialog()
    {
    	
    	// Sample rate and engine are set again on every show, before the dialog is displayed.
    	isrDialog.setSampleRate(SpeechConfig.RATE.rate16k);   //设置采样率
    	isrDialog.setEngine("sms", "plain_result=1,asr_sch=1", null);
    	isrDialog.show();
    	
    }
    
    /**
     * 这里接收 语音识别的 结果。
     */
    @Override
    public void onResults(ArrayList<RecognizerResult> results, boolean isLast)
    {
    	// Only the text of the last result in the list is kept.
    	String recongnizerText = "";
    	for (RecognizerResult recognizerResult : results)
    	{
    		recongnizerText = recognizerResult.text;
    	}
    	Element objectElement = null;
    	String category = "";
    	try {
    		// Expects XML shaped as root, result, object, category. A missing element throws,
    		// which is caught, shown as a toast, and ends the method.
    		Document doc = DocumentHelper.parseText(recongnizerText);  
            Element root = doc.getRootElement();
            objectElement = root.element("result").element("object");
            category = objectElement.elementTextTrim("category");
		} catch (Exception e) {
			ToastUtil.show(context, "语音识别失败，请重试");
			e.printStackTrace();
			return;
		}
    	
    	if (category != null && !category.trim().equals(""))
    	{
			// Each strArrKeys row holds a category, a package and an action, and the first row
			// whose category matches launches package plus action. If no row matches, nothing
			// happens and no toast is shown.
			for (int i = 0; i < ZHHZ_Voice_OpenActivity_StringArray.strArrKeys.length; i++)
			{
				if (category.trim().equals(ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][0]))
				{
					String packageName = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][1];
					String actionName = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][2];
					Bundle bundle = new Bundle();
					
					if ("我的收藏".trim().equals(category))
					{
						bundle.putString("title", "我的收藏");
					}else if ("线路查询".trim().equals(category))
					{
						// For a bus line search, "路" is removed from the spoken name; for example,
						// "10路" becomes "10".
						String categoryKey = objectElement.elementText("name");
						bundle.putString("searchBusLine", categoryKey == null ? null : categoryKey.replaceAll("路", ""));
					}
					else if("站点查询".trim().equals(category))
					{
						String categoryKey = objectElement.elementText("name");
						bundle.putString("key", categoryKey);
					}
					else if ("高速列表查询".trim().equals(category))
					{
						// The highway list search passes the spoken road name and marks the caller
						// type as "ZHHX".
						String categoryKey = objectElement.elementText("name");
						bundle.putString("inType", "ZHHX");
						bundle.putString("zhhxinRoadName", categoryKey);
					}
					
					Utils.startActivity(context, bundle, packageName, packageName+actionName);
					return;
				}
			}
    	}else {
			ToastUtil.show(context, "语音识别失败，请重试");
		}
    }

    @Override
    public void onEnd(SpeechError error)
    {
    }
	
    /**
     * Joins every news TITLE, each followed by "。", and speaks the result through TTsPlay. When
     * there is no news it does nothing.
     */
    public void voiceClick(View view){
    	TTsPlay tt = new TTsPlay(this);
    	try {
    		String txt="";
    		if(eventList!=null&&eventList.size()>0){
    		for (int i = 0; i < eventList.size(); i++) {
			    txt +=eventList.get(i).get("TITLE")+"。";
    			}
    	   		 tt.onClick(1, txt);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Unregisters the receivers, cancels the notification, stops DownloadService and
     * RemindLocationService, and releases both banners before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
    	try {
    		unregisterReceiver(new SMSReceiver());
    	} catch (IllegalArgumentException e) {
    		// 该接收器实例从未注册
    		e.printStackTrace();
    	}
    	// Relies on registerBroadcastReceiver having run in onCreate, which guarantees receiver is
    	// set.
    	unregisterReceiver(receiver);
    	Utils.cancelNotification(context);
    	Intent i = new Intent();
		i.setClass(context,DownloadService.class);
		context.stopService(i);//停止服务
		Intent i1 = new Intent();
		i1.setClass(context,RemindLocationService.class);
		context.stopService(i1);//停止服务
		imageBanner.onDestroy(); banner.onDestroy();
    	super.onDestroy();
    }
	
}
