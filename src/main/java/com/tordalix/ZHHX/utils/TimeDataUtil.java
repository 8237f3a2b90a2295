/*
 * Formats a duration in seconds as Chinese hour and minute text, dropping leftover seconds.
 */
package com.tordalix.ZHHX.utils;

/**
 * @Description: TimeDataUtil
 */

public class TimeDataUtil {

    public static String strToTime(long second)//单位秒
    {
        String result="";
        int hour = (int) (second/3600);  //取整
        // For 3725 seconds, hour is 1 and min is 2, giving 1小时2分钟; under 60 seconds the result is
        // empty.
        int min = (int) (second-(hour*3600))/60;
        if(hour>0){
            result = result+hour+"小时";
        }
        if(min>0){
            result = result+min+"分钟";
        }
        return result;
    }

}
