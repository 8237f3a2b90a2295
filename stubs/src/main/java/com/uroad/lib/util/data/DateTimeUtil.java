// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    public static String getCurrTime(String format) {
        return dateToString(new Date(), format);
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /** A duration in milliseconds as hours and minutes, e.g. "1小时5分钟". */
    public static String strToTime(long millis) {
        long minutes = millis / 60000;
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }
}
