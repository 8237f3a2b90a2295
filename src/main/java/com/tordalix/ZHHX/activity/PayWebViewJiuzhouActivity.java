/*
 * Hosts a web page with the zhjt JavaScript bridge, whose pay(...) sends a WeChat PayReq and whose
 * back() closes the screen. After a return from WeChat it calls the page's payreturn with 1 or 2
 * when GlobalData.Plan_Trip is 0 or 1. Unlike PayWebViewActivity, onResume clears Plan_Trip after
 * the check on every resume, and same-host links are decided by isSameOrigin.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tordalix.ZHHX.common.BaseWebViewActivity;
import com.tordalix.ZHHX.common.GlobalData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uroad.upay.util.DialogHelper;

public class PayWebViewJiuzhouActivity extends BaseWebViewActivity{
	private Context context;
	private IWXAPI api;
	/**
	 * Host of the starting URL, compared by isSameOrigin; null when the url extra is missing.
	 */
	private String originHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The starting intent must carry extras; needTitle falls back to true.
		Bundle extras=getIntent().getExtras();
		needTitle=extras.getBoolean("needTitle", true);
		// Cleared so a value left by an earlier screen cannot fire payreturn on the first
		// onResume.
		GlobalData.Plan_Trip=-1;
		super.onCreate(savedInstanceState);
		context=this;
		myurl=extras.getString("url");
		originHost=myurl==null?null:Uri.parse(myurl).getHost();
		String title= extras.getString("title");
		if(TextUtils.isEmpty(title))
		{
			setTitle("详情");
		}else{
			setTitle(title);
		}
		
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JSInterface(), "zhjt");
		
		if(extras.getString("type", "").equals("text")){
			loadText(extras.getString("text", ""));
		}else{
			loadUrl();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Plan_Trip 0 posts javascript:payreturn(1) and 1 posts payreturn(2); posting runs the
		// call later on the WebView's message queue.
		if(GlobalData.Plan_Trip==0){
			webView.post(new Runnable() {
				@Override
				public void run() {
					onLoad("payreturn", 1);
				}
			});
			
		}else if(GlobalData.Plan_Trip==1){
			webView.post(new Runnable() {
				@Override
				public void run() {
					onLoad("payreturn", 2);
				}
			});
		}
		// Reset on every resume, whatever the value, so each payment result reaches the page once.
		GlobalData.Plan_Trip=-1;
	}
	
	
	/**
	 * Page script calls these as zhjt.pay(...) and zhjt.back().
	 */
	class JSInterface {
		@JavascriptInterface
		public void pay(String prepayId, String packageStr, String nonceStr,
				String timerStamp, String partnerId, String paySign,
				String appId) {
			goToPay(prepayId, packageStr, nonceStr, timerStamp, partnerId, paySign, appId);
		}
		
		@JavascriptInterface
		public void back(){
			finish();
		}
		
	}
	
	private void onLoad(String function,int value) {
		String call = "javascript:" + function + "(" + value + ")";
		webView.loadUrl(call);
	}

	private void goToPay(String prepayId, String packageStr, String nonceStr,
			String timerStamp, String partnerId, String paySign,
			String appId) {
		 GlobalData.APP_ID=appId;//存储微信appid  
		// The API is created without an app id, then registered with the one the page sent;
		// timerStamp maps to timeStamp and paySign to sign.
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(appId);
		if (!api.isWXAppInstalled()) {
			DialogHelper.showTost(context, "未安装微信!");
			return;
		}
		 
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timerStamp;
		req.packageValue = packageStr;                 	
		req.sign = paySign;
		api.sendReq(req);
	}
	
	class WebViewClient extends MyWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only hosts matching originHost stay in this WebView; returning true means the
			// WebView never loads a URL on its own.
			if(url.startsWith("tel:")){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}else if(!isSameOrigin(url)){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else{
				myurl=url;
				loadUrl();
			}
			return true;
		}
	}
	
	/**
	 * False for every URL when originHost is null, and for a URL with no host such as mailto:, so
	 * such links open outside the app.
	 */
	private boolean isSameOrigin(String url) {
		String host = Uri.parse(url).getHost();
		return originHost != null && originHost.equalsIgnoreCase(host);
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

}
