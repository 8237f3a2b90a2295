/*
 * Builds requests for the user account lifecycle: phone registration, login, password recovery and
 * change, profile edits, phone binding and account deletion, plus one air show URL. The
 * code-sending builders take a phone number, and the register, recover, bind and logout builders
 * then take a code alongside it. Password arguments are put in unchanged and no hashing happens
 * here, so callers must pass the value the MD5-named key expects.
 */
package com.tordalix.ZHHX.webService;

import java.util.HashMap;

/**用户中心接口
 * */
public class UserNewWS extends BaseWS {
	
	/**
	 * 用户中心操作相关
	 
	*/
	public static String login		 = "UserNew/login";
	/**
	 * Its builder, submitSuggestionParams, sends a contact value under the key "lxfs".
	 */
	public static String submitSuggestion		 = "UserNew/submitSuggestion";
	
	public static String registerUserWithPhone		 = "UserNew/registerUserWithPhone";
	public static String sendRegisterPhoneCode		 = "UserNew/sendRegisterPhoneCode";
	public static String recoverAccount		 = "UserNew/recoverAccount";
	public static String sendRecoverCode		 = "UserNew/sendRecoverCode";
	public static String modifyNickName		 = "UserNew/modifyNickName";
	public static String modifyPassword		  = "UserNew/modifyPassword";
	public static String uploadIcon		 = "UserNew/uploadIcon";
	public static String bindPhone		 = "UserNew/bindPhone";
	/**
	 * 注销账户
	 */
	public static String logoutAccount		 = "UserNew/logoutAccount";
	/**
	 * The field name differs from its path: sendCancellationCode points to UserNew/sendLogoutCode.
	 */
	public static String sendCancellationCode = "UserNew/sendLogoutCode";
	/**
	 * Lives here although its path is under AirShow; airShowParams builds its map.
	 */
	public static String airShow = "AirShow/getAirUrl";
	
	/**登录发送登录验证码
	 * */
	public static String sendValidPhoneCode		  = "UserNew/sendValidPhoneCode";
	
	
	/**登录接口参数
	 * */
	public static HashMap loginParams(String phone, String userPasswordMD5){
		// Login is keyed by phone and password only, with no userAccount.
		HashMap params = getBaseParams();
		params.put("phone", phone);
		params.put("userPasswordMD5", userPasswordMD5);
		return params;
	}
	
	/**意见建议接口
	 * */
	public static HashMap submitSuggestionParams(String userAccount, String content, String lxfs){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("content", content);
		params.put("lxfs",lxfs);
		return params;
	}
	
	/**手机号注册接口参数
	 * */
	public static HashMap registerUserWithPhoneParams(String phone, String code, String userPasswordMD5){
		// HashMap iteration order is unspecified, so the order of these puts does not shape the
		// request.
		HashMap params = getBaseParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("userPasswordMD5",userPasswordMD5);
		return params;
	}
	
	/**发送注册验证码接口参数
	 * */
	public static HashMap sendRegisterPhoneCodeParams(String phone){
		HashMap params = getBaseParams();
		params.put("phone", phone);
		return params;
	}
	
	/**发送找回密码验证码接口参数
	 * */
	public static HashMap sendRecoverCodeParams(String phone){
		HashMap params = getBaseParams();
		params.put("phone", phone);
		return params;
	}
	
	
	/**找回密码接口参数
	 * */
	public static HashMap recoverAccountParams(String phone,String newPasswordMD5,String code){
		// Arguments run phone, password, code, whereas registerUserWithPhoneParams takes the code
		// before the password; swapping arguments at a call site would put values under the wrong
		// keys.
		HashMap params = getBaseParams();
		params.put("phone", phone);
		params.put("newPasswordMD5", newPasswordMD5);
		params.put("code", code);
		return params;
	}
	
	/**修改用户昵称接口参数
	 * */
	public static HashMap modifyNickNameParams(String userAccount, String nickName){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("nickName", nickName);
		return params;
	}
	
	/**修改用户密码接口参数
	 * */
	public static HashMap modifyPasswordParams(String userAccount, String oldPasswordMD5,String newPasswordMD5){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("oldPasswordMD5", oldPasswordMD5);
		params.put("newPasswordMD5", newPasswordMD5);
		return params;
	}
	
	/**上传用户头像接口参数
	 * */
	public static HashMap uploadIconParams(String userAccount, String userIcon){
		// userIcon is a single String value, so an image must already be in string form before
		// this call.
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("userIcon", userIcon);
		return params;
	}
	
	/**绑定/校验手机号码发送验证码 接口参数
	 * */
	public static HashMap sendValidPhoneCodeParams(String userAccount, String phone){
		// This map is identical to the one sendCancellationCodeParams builds; only the target path
		// differs.
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("phone", phone);
		return params;
	}
	
	/**校验注销账户手机号码发送验证码 接口参数
	 * */
	public static HashMap sendCancellationCodeParams(String userAccount, String phone){
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("phone", phone);
		return params;
	}

	/**绑定手机号 接口参数
	 * */
	public static HashMap bindPhone(String userAccount, String phone, String code){
		// This method and logoutAccount reuse the names of path fields, so UserNewWS.bindPhone is
		// both a String field and a method, and Java tells them apart by the call parentheses.
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}
	
	/**注销账户 接口参数
	 * */
	public static HashMap logoutAccount(String userAccount, String phone, String code){
		// Same three keys as bindPhone; only the endpoint path tells the two requests apart.
		HashMap params = getBaseParams();
		params.put("userAccount", userAccount);
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}
	
	/**获取航展url接口参数
	 * */
	public static HashMap airShowParams(String phone){
		// The air show URL is requested by phone number rather than by userAccount.
		HashMap params = getBaseParams();
		params.put("phone", phone);
		return params;
	} 
}
