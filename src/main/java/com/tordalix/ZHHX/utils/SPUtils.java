package com.tordalix.ZHHX.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordalix.ZHHX.common.GlobalData;

/**
 * @Description: SPUtils
 */

public class SPUtils {
    /**
     * 保存Boolean
     */
    public static void saveFirstOpen(Boolean first, Context mContext) {
        // Every preference here lives in the same private "ZHHX" file; clearlogininfo keeps
        // the first-open flag. commit() writes synchronously and blocks the calling thread
        // until the write finishes.
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        sp.edit().putBoolean("first_open_1", first).commit();
    }

    /**
     * 取出Boolean
     */
    public static Boolean getFirstOpen(Context mContext) {
        // This returns true when the flag was never saved, so a cleared
        // install counts as a first open again.
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        Boolean first = sp.getBoolean("first_open_1", true);
        return first;
    }

    /**
     * 保存account
     */
    public static void saveAccount(String account, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        sp.edit().putString(GlobalData.User_Account, account).commit();
    }

    /**
     * 取出account
     */
    public static String getAccount(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        // This returns null until saveAccount has stored a value, or after clearlogininfo.
        return sp.getString(GlobalData.User_Account, null);
    }

    /**
     * 保存phone
     */
    public static void savePhone(String account, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        sp.edit().putString(GlobalData.Phone_Login, account).commit();
    }

    /**
     * 取出phone
     */
    public static String getPhone(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        return sp.getString(GlobalData.Phone_Login, null);
    }

    /**
     * 保存pwd
     */
    public static void savePWD(String pwd, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        sp.edit().putString(GlobalData.PWD_Login, pwd).commit();
    }

    /**
     * 取出pwd
     */
    public static String getPWD(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        return sp.getString(GlobalData.PWD_Login, null);
    }

    /**
     * 保存nick
     */
    public static void saveNick(String nick, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        sp.edit().putString(GlobalData.NickName_Login, nick).commit();
    }

    /**
     * 取出nick
     */
    public static String getNick(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        return sp.getString(GlobalData.NickName_Login, null);
    }

    /**
     * 清空账户信息
     */
    public static void clearlogininfo(Context mContext) {
        // This removes the account, phone, password and nickname from the "ZHHX" file and keeps
        // the first-open flag.
        SharedPreferences sp = mContext.getSharedPreferences("ZHHX", Context.MODE_PRIVATE);
        sp.edit().clear().putBoolean("first_open_1", getFirstOpen(mContext)).commit();
    }
}
