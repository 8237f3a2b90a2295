/*
 * Covers a trip booking flow through four endpoints: a product list by trip line, plan detail,
 * step detail, and order creation. The three lookups each take a single id: a trip line, a plan or
 * a step. The order builder packs payment, user, daily step and contact details into one map.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/** 出行线路 接口
 * 
 *
 */
public class TripLineWS extends BaseWS {
	/**产品列表接口 
	 * */
	public static String triplineplan		 = "TripLine/triplineplan";
	/**获取方案计划 
	 * */
	public static String triplineplandetail = "TripLine/triplineplandetail";
	/**获取步骤（基本信息） 
	 * */
	public static String steplinedetail = "TripLine/steplinedetail";
	/**生成出行订单 
	 * */
	public static String triplineorder = "TripLine/triplineorder";
	
	/**产品列表接口参数 
	 * */
	public static HashMap triplineplanParams(String triplineid){
		HashMap params = getBaseParams();
		// Lowercase argument names become differently cased keys: triplineid becomes "triplineID",
		// planid becomes "planID", and stepid becomes "stepID".
		params.put("triplineID", triplineid);
		return params;
	}
	/**获取方案计划 
	 * */
	public static HashMap triplineplandetailParams(String planid){
		HashMap params = getBaseParams();
		params.put("planID", planid);
		return params;
	}

	/**获取步骤（基本信息） 
	 * */
	public static HashMap steplinedetailParams(String stepid){
		HashMap params = getBaseParams();
		params.put("stepID", stepid);
		return params;
	}

	/**生成出行订单 
	 * */
	public static HashMap triplineorderParams(String paymoney, String userID, String dailystepID, String concatname, String concatphone, String concatsfz, String moneydetail){
		HashMap params = getBaseParams();
		// All seven values, including the amount, are sent as strings; nothing here parses
		// paymoney or checks it against moneydetail.
		params.put("paymoney", paymoney);
		params.put("userID", userID);
		params.put("dailystepID", dailystepID);
		params.put("concatname", concatname);
		params.put("concatphone", concatphone);
		params.put("concatsfz", concatsfz);
		params.put("moneydetail", moneydetail);
		return params;
	}

}
