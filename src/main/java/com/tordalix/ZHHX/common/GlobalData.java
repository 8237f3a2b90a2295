/*
 * Static values shared across screens: fixed strings for the account, login name, phone number,
 * password and nickname fields, trip-state integers starting at -1, an app id, and a payment
 * transfer callback.
 */
package com.tordalix.ZHHX.common;

import com.uroad.upay.IUPayTransferCallbackInterface;

public class GlobalData {
    public static String APP_ID = "";
    public static int Plan_Trip=-1;
    public static int Close_Trip=-1;//行程删除
    public static String User_Account = "member_useraccount";
    public static String Login_Name = "com.tordalix.ZHHX.login";
    public static String Phone_Login = "member_no";//登录手机号
    public static String PWD_Login = "member_psw";//密码
    public static String NickName_Login = "member_nickname";//昵称
    public static IUPayTransferCallbackInterface callback;
}
