/*
 * Shows four tappable ticket rows and, once a user is logged in, asks the server for the entry
 * point behind the tapped row. onClick shows the loading spinner and passes the request URL as the
 * request tag, so OnHttpTaskComplete can tell which reply it holds by comparing that tag with each
 * URL constant. One reply gives a web address opened in TicketWebViewActivity; three give a WeChat
 * appId and mini program userName, which launch that mini program through the WeChat SDK. onResp
 * handles WeChat responses of the mini program launch type.
 */
package com.tordalix.ZHHX.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordalix.ZHHX.R;
import com.tordalix.ZHHX.common.BaseActivity;
import com.tordalix.ZHHX.common.CurrApplication;
import com.tordalix.ZHHX.common.GlobalData;
import com.tordalix.ZHHX.webService.HaiDaotripApiWS;
import com.tordalix.ZHHX.webService.JiuzhouTicketWS;
import com.tordalix.ZHHX.webService.StationAirportLineWS;
import com.tordalix.ZHHX.webService.SystemWS;
import com.tordalix.ZHHX.webService.TicketApiWS;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uroad.lib.json.FastJsonUtils;
import com.uroad.lib.widget.dialog.DialogHelper;

public class NewTicketActivity extends BaseActivity implements View.OnClickListener,IWXAPIEventHandler{
	Context context = this;
	RelativeLayout rl_airport,rl_nayuetong,rl_xiangzhou,rl_jiuzhou,rl_ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_new_ticket);
		setTitle("票务查询");
		initView();
		initDate();
	}

	
	/**
	 * All four rows share this activity as their click listener, and onClick tells them apart by
	 * view id.
	 */
	private void initView(){
		rl_airport=(RelativeLayout) findViewById(R.id.rl_airport);
		rl_nayuetong=(RelativeLayout) findViewById(R.id.rl_nayuetong);
		rl_xiangzhou=(RelativeLayout) findViewById(R.id.rl_xiangzhou);
		rl_jiuzhou=(RelativeLayout) findViewById(R.id.rl_jiuzhou);
		
		rl_xiangzhou.setOnClickListener(this);
		rl_airport.setOnClickListener(this);
		rl_nayuetong.setOnClickListener(this);
		rl_jiuzhou.setOnClickListener(this);
	}
	
	
	private void initDate(){
		
	}
	
	@Override
	public void onClick(View v) {
		// Each branch keeps the same rule: with no logged-in user (CurrApplication.mUserMdl null)
		// it shows the login dialog and returns; with a user but a null account it does nothing,
		// not even the spinner; otherwise it shows the spinner and sends a request whose tag is
		// the request URL itself.
		switch (v.getId()) {
		case R.id.rl_xiangzhou:
			
			if(CurrApplication.mUserMdl==null){
				showLoginDialog();
				return;
			}
			
			if(CurrApplication.mUserMdl.getUserAccount()!=null){
				DialogHelper.showLoading(context, "");
				doRequest(HaiDaotripApiWS.getXiangZhouTripPageUrl,HaiDaotripApiWS.getXiangZhouTripPageUrlParams(CurrApplication.mUserMdl.getUserAccount()), HaiDaotripApiWS.getXiangZhouTripPageUrl);
			}
			
			break;
			
		case R.id.rl_airport:
			
			if(CurrApplication.mUserMdl==null){
				showLoginDialog();
				return;
			}
			
			if(CurrApplication.mUserMdl.getUserAccount()!=null){
				DialogHelper.showLoading(context, "");
				doRequest(StationAirportLineWS.getAirPortLinePageUrl,StationAirportLineWS.getAirPortLinePageUrlParams(CurrApplication.mUserMdl.getUserAccount()), StationAirportLineWS.getAirPortLinePageUrl);
			}
			
			break;

		case R.id.rl_nayuetong:
			
			if(CurrApplication.mUserMdl==null){
				showLoginDialog();
				return;
			}
			
			if(CurrApplication.mUserMdl.getUserAccount()!=null){
			DialogHelper.showLoading(context, "");
			// The account is checked above, but this request's parameters take no account.
			doRequest(TicketApiWS.fetchTicketPageUrl,TicketApiWS.fetchTicketPageUrlParams(), TicketApiWS.fetchTicketPageUrl);
			}
			
			
			break;
			
		case R.id.rl_jiuzhou:
			
			if(CurrApplication.mUserMdl==null){
				showLoginDialog();
				return;
			}
			
			if(CurrApplication.mUserMdl.getUserAccount()!=null){
			DialogHelper.showLoading(context, "");
			doRequest(JiuzhouTicketWS.getJiuZhouTripPageUrl,JiuzhouTicketWS.getJiuZhouTripPageUrlParams(CurrApplication.mUserMdl.getUserAccount()), JiuzhouTicketWS.getJiuZhouTripPageUrl);
			}
			
			break;
		}

	}

	@Override
	public void OnHttpTaskComplete(String result, String url) {
		super.OnHttpTaskComplete(result, url);
		// Ended before parsing, so the spinner closes whichever branch follows.
		DialogHelper.endLoading();
		JSONObject json = JSON.parseObject(result);
		
		// A false status goes to showErrorToast; a true status is routed by the tag, which onClick
		// set equal to the request URL.
		if (FastJsonUtils.getJsonStatu(json)) {
			
			if (url.equals(TicketApiWS.fetchTicketPageUrl)) {
				// Reads the "url" entry through FastJsonUtils.getDataString; an empty or missing
				// value shows the retry toast instead of opening a page.
				String webUrl = FastJsonUtils.getDataString(json, "url");
				if(!TextUtils.isEmpty(webUrl)){
					Bundle bundle=new Bundle();
					bundle.putString("url", webUrl);
					bundle.putString("title", "票务查询");
					openActivity(TicketWebViewActivity.class, bundle);
				}else{
					showShortToast("获取不到链接，请稍后再试");
				}  
			} else if (url.equals(StationAirportLineWS.getAirPortLinePageUrl)) {
				// appId picks the WeChat app registration the API object uses, and userName names
				// the mini program to open; without an appId nothing is launched.
				String appid = FastJsonUtils.getDataString(json, "appId");
				String userName = FastJsonUtils.getDataString(json, "userName");
				if (!TextUtils.isEmpty(appid)) {
					// Setting Plan_Trip to -1 keeps the payment pages' onResume, which acts on 0
					// or 1, from calling payreturn after the user comes back.
					GlobalData.Plan_Trip = -1;
					IWXAPI api= WXAPIFactory.createWXAPI(context, appid);
					// Without WeChat installed the launch is dropped after a toast.
					if (!api.isWXAppInstalled()){
						com.uroad.upay.util.DialogHelper.showTost(context, "未安装微信!");
						return;
					} 
					 WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					 req.userName = userName;
					 // An empty path opens the mini program at its default page.
					 req.path = "";
					 req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					 api.sendReq(req);// 拉取小程序
				} else {
					showShortToast("获取不到链接，请稍后再试");
				}
			} else if (url.equals(HaiDaotripApiWS.getXiangZhouTripPageUrl)) {//获取海岛旅途票务小程序链接
				// Same launch sequence as the airport line branch, using the appId and userName
				// returned for this row.
				String appid = FastJsonUtils.getDataString(json, "appId");
				String userName = FastJsonUtils.getDataString(json, "userName");
				if (!TextUtils.isEmpty(appid)) {
					GlobalData.Plan_Trip = -1;
					IWXAPI api= WXAPIFactory.createWXAPI(context, appid);
					if (!api.isWXAppInstalled()){
						com.uroad.upay.util.DialogHelper.showTost(context, "未安装微信!");
						return;
					} 
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName;
					req.path = "";
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					api.sendReq(req);// 拉取小程序
				} else {
					showShortToast("获取不到链接，请稍后再试");
				}
			}else if(url.equals(JiuzhouTicketWS.getJiuZhouTripPageUrl)){
				// Same launch sequence again, with the values returned for the Jiuzhou row.
				String appid = FastJsonUtils.getDataString(json, "appId");
				String userName = FastJsonUtils.getDataString(json, "userName");
				if (!TextUtils.isEmpty(appid)) {
					GlobalData.Plan_Trip = -1;
					IWXAPI api= WXAPIFactory.createWXAPI(context, appid);
					if (!api.isWXAppInstalled()){
						com.uroad.upay.util.DialogHelper.showTost(context, "未安装微信!");
						return;
					} 
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName;
					req.path = "";
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
					api.sendReq(req);// 拉取小程序
				} else {
					showShortToast("获取不到链接，请稍后再试");
				}
			}else if(url.equals(SystemWS.getTicketUrl)){
				// Here the whole data value is the address, read with getData, and it opens in
				// PayWebViewActivity, which adds the WeChat pay bridge.
				String webUrl = FastJsonUtils.getData(json);
				if(!TextUtils.isEmpty(webUrl)){
					Bundle bundle=new Bundle();
					bundle.putString("url", webUrl);
					bundle.putString("title", "票务查询");
					openActivity(PayWebViewActivity.class, bundle);
				}else{
					showShortToast("获取不到链接，请稍后再试");
				}  
			
			}
		} else {
			showErrorToast(json);
		}

	}

	@Override
	public void OnHttpFailure(String err) {
		super.OnHttpFailure(err);
		showShortToast(err);
	}

	@Override
	public void OnHttpNetWork(String err) {
		super.OnHttpNetWork(err);
		showShortToast(err);
	}
	

	@Override
	public void onReq(BaseReq arg0) {
		
	}
	
	
	@Override
	public void onResp(BaseResp resp) {
		// Other response types are ignored; for a launch result the mini program's returned data
		// is read from extMsg.
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			 WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			 String extraData =launchMiniProResp.extMsg; //对应JsApi navigateBackApplication中的extraData字段数据
        }
	}

}
