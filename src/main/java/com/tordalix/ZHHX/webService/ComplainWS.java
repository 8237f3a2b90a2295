/*
 * Builds complaint submissions for two endpoints; the new one takes the same ten fields as the old
 * one plus an image value. Each builder puts every argument into a fresh map under a key equal to
 * its parameter name. Maps from the two builders therefore differ only by the "image" key.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**投诉 相关
 * */
public class ComplainWS extends BaseWS {
	
	public static String submitComplatin		 = "Complain/submitComplatin";
	
	public static String submitComplatinNew = "Complain/submitComplatinNew";
	
	
	/**意见建议接口参数
	 * */
	public static HashMap submitComplatinParams(String title, String suggestion, String pubInfo, String idno, String mobile, String email, String sex,String phone, String zip, String address){
		HashMap params = getBaseParams();
		// Keys are literal strings, so renaming a parameter leaves the request unchanged.
		params.put("title", title);
		params.put("suggestion",suggestion);
		params.put("pubInfo", pubInfo);
		params.put("idno", idno);
		params.put("mobile", mobile);
		params.put("email", email);
		params.put("sex", sex);
		params.put("phone", phone);
		params.put("zip", zip);
		params.put("address", address);
		return params;
	}

	/**意见建议接口参数 新接口
	 * */
	public static HashMap submitComplatinNewParams(String title, String suggestion, String pubInfo, String idno, String mobile, String email, String sex,String phone, String zip, String address, String image){
		HashMap params = getBaseParams();
		params.put("title", title);
		params.put("suggestion",suggestion);
		params.put("pubInfo", pubInfo);
		params.put("idno", idno);
		params.put("mobile", mobile);
		params.put("email", email);
		params.put("sex", sex);
		params.put("phone", phone);
		params.put("zip", zip);
		params.put("address", address);
		// This is the only key submitComplatinParams lacks; the image goes in as a String value
		// like every other field.
		params.put("image", image);
		return params;
	}
	
	
}
