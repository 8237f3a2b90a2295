/*
 * Holds process-wide mutable state for the app: login status, the current user, bus and taxi GPS
 * beans, taxi order data, a route result, version and download info, banners, an executor and
 * various UI flags. Almost every value is a plain field exposed through a getter and setter pair,
 * with no synchronization or validation. onCreate registers this object as BaseApplication's
 * instance once the parent setup has run. Only getVersionName and getUserBean do more than return
 * the field: each fills its value lazily on first use.
 */
package com.tordalix.ZHHX;

import android.content.Context;

import com.amap.api.services.route.RouteResult;
import com.zenrivia.framework.app.BaseApplication;
import com.tordalix.ZHHX.Bus.GpsBean;
import com.tordalix.ZHHX.banner.BannerBean;
import com.tordalix.ZHHX.bean.UserBean;
import com.tordalix.ZHHX.taxi.bean.InstantOrderBean;
import com.talvirio.android.hightway.application.hightwayApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class SysApplication extends hightwayApplication {

	/**
	 * Only read and written through the accessor pair below; nothing in this class changes it on
	 * its own.
	 */
	private boolean RemindServiceIsRun = false;// 提醒服务

	public boolean isRemindServiceIsRun() {
		return RemindServiceIsRun;
	}

	public void setRemindServiceIsRun(boolean remindServiceIsRun) {
		RemindServiceIsRun = remindServiceIsRun;
	}
	/**
	 * Starts empty so the first getVersionName call reads it from the package manager; a non-blank
	 * value stored through setVersionName is returned as is.
	 */
	String VersionName = "";
	private String NewVersionName = "";
	public String getNewVersionName() {
		return NewVersionName;
	}

	public void setNewVersionName(String newVersionName) {
		NewVersionName = newVersionName;
	}
	String VersionUrl = "";
	
	/**
	 * Default city and account values, returned unchanged until a setter replaces them; no setter
	 * checks its argument.
	 */
	String cityID = "4404"; // 城市代码
	String OP_CODE = "YOUR_OP_CODE"; // 公众账号
	String OP_PSW = "YOUR_OP_PASSWORD"; // 公众密码
	String OP_KEY = "YOUR_OP_KEY"; // 公众KEY 
	String OP_projectCode = "87";// 项目ID
	
	/**
	 * Starts as an empty, non-null list, but setEventList can replace it with any list, including
	 * null.
	 */
	List<String> eventList = new ArrayList<String>();
	
	/**
	 * Stays null until setChoiseTaxi is called, so callers of getChoiseTaxi must handle null.
	 */
	private HashMap<String, String> choiseTaxi;
	private UserBean userBean;
	GpsBean gpsBean = new GpsBean();
	com.tordalix.ZHHX.taxi.bean.GpsBean taxiGpsBean = new com.tordalix.ZHHX.taxi.bean.GpsBean();
	

	public com.tordalix.ZHHX.taxi.bean.GpsBean getTaxiGpsBean() {
		return taxiGpsBean;
	}

	public void setTaxiGpsBean(com.tordalix.ZHHX.taxi.bean.GpsBean taxiGpsBean) {
		this.taxiGpsBean = taxiGpsBean;
	}

	public GpsBean getGpsBean() {
		return gpsBean;
	}

	public void setGpsBean(GpsBean gpsBean) {
		this.gpsBean = gpsBean;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getOP_CODE() {
		return OP_CODE;
	}

	public void setOP_CODE(String oP_CODE) {
		OP_CODE = oP_CODE;
	}

	public String getOP_PSW() {
		return OP_PSW;
	}

	public void setOP_PSW(String oP_PSW) {
		OP_PSW = oP_PSW;
	}

	public String getOP_KEY() {
		return OP_KEY;
	}

	public void setOP_KEY(String oP_KEY) {
		OP_KEY = oP_KEY;
	}

	private String SimSerialNumber = "";
	public String getSimSerialNumber() {
		return SimSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		SimSerialNumber = simSerialNumber;
	}

	/**
	 * Null until setInstantOrderBean stores an order.
	 */
	InstantOrderBean instantOrderBean;
	
	
	public InstantOrderBean getInstantOrderBean() {
		return instantOrderBean;
	}

	public void setInstantOrderBean(InstantOrderBean instantOrderBean) {
		this.instantOrderBean = instantOrderBean;
	}

	private boolean isLogin = false;
	
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public HashMap<String, String> getChoiseTaxi() {
		return choiseTaxi;
	}

	public void setChoiseTaxi(HashMap<String, String> choiseTaxi) {
		this.choiseTaxi = choiseTaxi;
	}

	private boolean instantSend = false;
	public boolean isInstantSend() {
		return instantSend;
	}

	public void setInstantSend(boolean instantSend) {
		this.instantSend = instantSend;
	}

	private HashMap<String, String> instantMap;
	
	public HashMap<String, String> getInstantMap() {
		return instantMap;
	}

	public void setInstantMap(HashMap<String, String> instantMap) {
		this.instantMap = instantMap;
	}

	public List<String> getEventList() {
		return eventList;
	}

	public void setEventList(List<String> eventList) {
		this.eventList = eventList;
	}
	/** 
	 * 路线数据 
	 */
	private RouteResult routeList;

	public RouteResult getRouteList() {
		return routeList;
	}

	public void setRouteList(RouteResult routeList) {
		this.routeList = routeList;
	}

	public String getVersionName(Context context) {
		// Null, empty and whitespace-only values all count as unset, so "  " also triggers a
		// lookup. Example: on the first call with "", the package info is queried; if that throws,
		// "1.0" is cached and later calls return "1.0" without retrying.
		if (VersionName == null || VersionName.trim().equals("")) {
			try {
				// Flags 0 asks for the basic package info only, which is enough to read
				// versionName.
				VersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				VersionName = "1.0";
			}
		}
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}
	
	
	public String getVersionUrl() {
		return VersionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		VersionUrl = versionUrl;
	}

	
	public UserBean getUserBean() {
		// Created lazily, so this getter never returns null. Even after setUserBean(null), the
		// next call returns a fresh empty UserBean.
		if(userBean == null){
			userBean = new UserBean();
		}
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	
	/**
	 * Boxed Integer: the setter can store null, and a caller that unboxes the result would then
	 * throw.
	 */
	private Integer statusBarHeight = 0;
	
	public Integer getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(Integer statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}
	
	/**
	 * Not created here; it stays null until setLIMITED_TASK_EXECUTOR supplies one.
	 */
	private ExecutorService LIMITED_TASK_EXECUTOR;
	
	
	public ExecutorService getLIMITED_TASK_EXECUTOR() {
		return LIMITED_TASK_EXECUTOR;
	}

	public void setLIMITED_TASK_EXECUTOR(ExecutorService aLIMITED_TASK_EXECUTOR) {
		LIMITED_TASK_EXECUTOR = aLIMITED_TASK_EXECUTOR;
	}	

	private boolean isAndroid3 = false;
	
	public boolean isAndroid3() {
		return isAndroid3;
	}

	public void setAndroid3(boolean isAndroid3) {
		this.isAndroid3 = isAndroid3;
	}

	List<BannerBean> imageBannerList = new ArrayList<BannerBean>();
	
	public List<BannerBean> getImageBannerList() {
		return imageBannerList;
	}

	public void setImageBannerList(List<BannerBean> imageBannerList) {
		this.imageBannerList = imageBannerList;
	}
	
	private String preferentialInfId = "";

	
	public String getPreferentialInfId() {
		return preferentialInfId;
	}

	public void setPreferentialInfId(String preferentialInfId) {
		this.preferentialInfId = preferentialInfId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate, so the parent application is set up before this object
		// becomes BaseApplication's instance.
		BaseApplication.setInstance(this);

	}

	/**
	 * Two independent flags; nothing here keeps them consistent, for example isDownFinish true
	 * while isDown is false.
	 */
	private boolean isDown = false;
	private boolean isDownFinish = false;
	
	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public boolean isDownFinish() {
		return isDownFinish;
	}

	public void setDownFinish(boolean isDownFinish) {
		this.isDownFinish = isDownFinish;
	}

	public String getOP_projectCode() {
		return OP_projectCode;
	}

	public void setOP_projectCode(String oP_projectCode) {
		OP_projectCode = oP_projectCode;
	}
	
	private String PortMenu5Data = "";
	public String getPortMenu5Data() {
		return PortMenu5Data;
	}

	public void setPortMenu5Data(String portMenu5Data) {
		PortMenu5Data = portMenu5Data;
	}

	private String PortMenu8Data = "";
	public String getPortMenu8Data() {
		return PortMenu8Data;
	}

	public void setPortMenu8Data(String portMenu8Data) {
		PortMenu8Data = portMenu8Data;
	}
	
}
