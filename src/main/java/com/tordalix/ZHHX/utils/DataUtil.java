package com.tordalix.ZHHX.utils;

import android.app.Activity;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 日期选择的数组 (SeatTimeDialog).
 */
public class DataUtil {
	Activity activity;

	public DataUtil(Activity activity) {
		this.activity = activity;
	}

	/** The entries from the start-th (1-based) up to the end-th, e.g. (months, 3, 12) gives 3月..12月. */
	public String[] switchArray(String[] array, int start, int end) {
		int from = Math.max(0, Math.min(start - 1, end));
		return Arrays.copyOfRange(array, from, Math.max(from, Math.min(end, array.length)));
	}

	/** The days "1日".."31日" of month0 (0-based) this year; for the current month they start today. */
	public String[] getMonthDay(int month0) {
		Calendar calendar = Calendar.getInstance();
		int first = calendar.get(Calendar.MONTH) == month0 ? calendar.get(Calendar.DAY_OF_MONTH) : 1;
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month0);
		int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[last - first + 1];
		for (int i = 0; i < days.length; i++) {
			days[i] = (first + i) + "日";
		}
		return days;
	}
}
