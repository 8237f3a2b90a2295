/*
 * A base activity that gives screens shared behaviour. On creation it registers itself with
 * ScreenManager, listens for arrival broadcasts whose action is its own class name, and prepares a
 * speech-recognition dialog. The bottom menu handler opens the reminder, settings or favourites
 * screens, goes home by popping every managed activity, or shows the voice dialog. Recognition
 * results come back through onResults, which reads a category and a name from the returned XML. It
 * then launches the component listed for that category in
 * ZHHZ_Voice_OpenActivity_StringArray.strArrKeys.
 */
package com.tordalix.ZHHX;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechUser;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.tordalix.ZHHX.Bus.BusStationsBean;
import com.tordalix.ZHHX.Bus.remind.RemindActivity;
import com.tordalix.ZHHX.amember.MemberMainActivity;
import com.tordalix.ZHHX.isr.ZHHZ_Voice_OpenActivity_StringArray;
import com.tordalix.ZHHX.utils.AirUtils;
import com.tordalix.ZHHX.utils.ToastUtil;
import com.tordalix.ZHHX.utils.Utils;

import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class M1Activity extends Activity implements RecognizerDialogListener{
	protected Context context;
	protected SysApplication sysApplication;
	protected TextView textViewTitle;
	protected UIDownloadReceiver receiver;
	
	protected int MAX_WIDTH ;
	protected int MAX_HEIGHT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState); 
		// context must be set before registerBroadcastReceiver, which casts it to read the class
		// name used as the filter action. loadIsr must run here so that showIsrDialog finds a
		// dialog.
		context = this;
		sysApplication = (SysApplication)getApplication(); 
		ScreenManager.getScreenManager().pushActivity(this);
		registerBroadcastReceiver();
		loadIsr();
	}
 
	public boolean back(View view) {
		ScreenManager.getScreenManager().popActivity();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBoolean = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back pops this activity through ScreenManager and returns false, so the event is not
			// reported as handled; other keys get the default handling.
			ScreenManager.getScreenManager().popActivity();
			returnBoolean = false;
			break;
		default:
			returnBoolean = super.onKeyDown(keyCode, event);
			break;
		}
		return returnBoolean;
	}

	//底部菜单按钮
	public void bottomClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remind://到站提醒
			// getLocalClassName gives the name relative to the application package. Comparing it
			// skips starting the screen that is already current; the settings and favourites
			// buttons use the same check.
			String localClassName = ((Activity)context).getLocalClassName();
			if(!localClassName.equals("Bus.remind.RemindActivity")){
				Utils.startActivity(context, RemindActivity.class);
			}
			break;
		case R.id.btn_select://语音检索
			showIsrDialog();
			break;
		case R.id.btn_home://主页
			// Goes home by having ScreenManager pop every activity it tracks.
			ScreenManager.getScreenManager().popAllActivity();
			break;
		case R.id.btn_install://客户端设置
			String localClassName1 = ((Activity)context).getLocalClassName();
			if(!localClassName1.equals("InstallActivity")){
				Utils.startActivity(context, InstallActivity.class);
			}
			break;
		case R.id.btn_fav://我的收藏
			String localClassName11 = ((Activity)context).getLocalClassName();
			if(!localClassName11.equals("amember.MemberMainActivity")){
				Utils.startActivity(context, MemberMainActivity.class);
			}
			break;
		}
	}
	
	//定义广播接收者
	public class UIDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String localClassName = ((Activity) M1Activity.this.context)
					.getLocalClassName();
			// The filter already limits the action to this class name, and the check repeats it
			// before reading extras. The intent must carry a Serializable BusStationsBean under
			// "bean"; a missing bundle or bean throws.
			if (localClassName.equals(action)) {
				Bundle bundle = intent.getExtras();
				BusStationsBean bean = (BusStationsBean) bundle
						.getSerializable("bean");
				// Shows an arrival notice naming the station. Both buttons start the remind
				// service through AirUtils and dismiss the shared AirUtils.alertDialog.
				AirUtils.showBuilder(M1Activity.this.context, "前方即将到达"+bean.getName()+"公交站台，请携带您的行李准备下车", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AirUtils.startRemindService(M1Activity.this.context);
						AirUtils.alertDialog.dismiss();
					}
				}, "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AirUtils.startRemindService(M1Activity.this.context);
						AirUtils.alertDialog.dismiss();
					}
				}, "取消");
				M1Activity.this.receiverCall();
			}
		}
	}
	
	/**
	 * Empty hook called after each matched broadcast's dialog is shown; a subclass can override it
	 * to run extra work.
	 */
	protected void receiverCall() {
	}

	private void registerBroadcastReceiver() {
		// Any earlier receiver is unregistered first so that replacing it never leaves two
		// registered. The new filter's action is this activity's local class name, so only
		// broadcasts sent with exactly that action arrive.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		
		receiver = new UIDownloadReceiver();
		String localClassName = ((Activity)context).getLocalClassName();
		IntentFilter filter = new IntentFilter(localClassName);
		registerReceiver(receiver, filter);
	}

	
	private static final String KEY_KEYWORD_GRAMMAR_ID = "isr_keyword_grammar_id";
	public void loadIsr(){
		// Logs the speech user in with the resource app id when not yet logged in. It then builds
		// the dialog that reports to this activity's onResults and onEnd.
		if (SpeechUser.getUser().getLoginState() ==SpeechUser.Login_State.Unlogin) { 
			// 用户登录
			SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.isr_app_id),null );
		}
		isrDialog = new RecognizerDialog(this, "appid=" + getString(R.string.isr_app_id));
		isrDialog.setListener(this);
	}
	//语音听写。
	private RecognizerDialog isrDialog = null;
	 /**
     * 弹出语音识别对话框，识别结果通过onResults回调获取。
     */
	public void showIsrDialog(){
        // 设置识别的采样率
        isrDialog.setSampleRate(SpeechConfig.RATE.rate16k);
        // onResults parses the returned text as XML along a result/object/category path, so the
        // engine settings here must yield text of that shape.
        isrDialog.setEngine("sms", "plain_result=1,asr_sch=1", null);
        isrDialog.show();
	};
	
	@Override
	public void onEnd(SpeechError arg0) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Only the last result's text is kept. With an empty list the text stays empty and parsing
		// fails into the catch.
		String recongnizerText = "";
		for (RecognizerResult recognizerResult : results) {
			recongnizerText = recognizerResult.text;
		}
		Document doc = null;
		Element element;
		String category;
		// A parse error, or a missing result or object element (which makes the next element call
		// throw), lands in the catch. That shows a retry toast and stops.
		try {
			doc = DocumentHelper.parseText(recongnizerText);
			element = doc.getRootElement().element("result")
					.element("object");
			// 获取category
			category = element.elementTextTrim("category");
		} catch (Exception e) {
			ToastUtil.show(context, "语音识别失败，请重试");
			e.printStackTrace();
			return;
		}
		if(category != null && !category.trim().equals("")){
			// Each strArrKeys row is read as category, package and class-name suffix. The first
			// row whose category matches wins, and the loop breaks after launching.
			for (int i=0; i<ZHHZ_Voice_OpenActivity_StringArray.strArrKeys.length; i++){
				if(category.trim().equals(ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][0])){
					String PACKAGENAME = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][1];
					String ACTIONNAME = ZHHZ_Voice_OpenActivity_StringArray.strArrKeys[i][2];
					
					Bundle bundle=new Bundle();
					if ("我的收藏".trim().equals(category)) {
						bundle.putString("title", "我的收藏");
					}else if ("线路查询".trim().equals(category)) {
						// For line search every 路 is stripped from the name, e.g. 3路 gives
						// searchBusLine 3. A missing name is passed on as null.
						String categoryKey = element.elementText("name");
						bundle.putString("searchBusLine", categoryKey == null ? null : categoryKey.replaceAll("路", ""));
					}else if ("站点查询".trim().equals(category)) {
						String categoryKey = element.elementText("name");
						bundle.putString("key", categoryKey);
					}else if ("高速列表查询".trim().equals(category)) {
						String categoryKey = element.elementText("name");
						bundle.putString("inType", "ZHHX");
						bundle.putString("zhhxinRoadName", categoryKey);
					}
					// The component class is the package name followed by the row's suffix. A
					// category with no matching row launches nothing and shows no toast.
					Utils.startActivity(context, bundle, PACKAGENAME, PACKAGENAME+ACTIONNAME);
					break;
				}
			}
		}else{
			ToastUtil.show(context, "语音识别失败，请重试");
		}
	};
}
