/*
 * Supplies the shared request base: a URL prefix built once from Constant.HTTP_URL, and a factory
 * that returns a fresh, empty parameter map on every call.
 */
package com.tordalix.ZHHX.webService;

import com.tordalix.ZHHX.constant.Constant;

import java.util.HashMap;

/**基础信息接口
 * */
public class BaseWS {
	
	public static  String Base_Url=Constant.HTTP_URL
			+"/ZHpicadmin/index.php?/Api/";
	
	public BaseWS(){}
	
	public static HashMap<String,Object> getBaseParams(){
		HashMap params = new HashMap();
		return params;
	}
	
	
	
}
