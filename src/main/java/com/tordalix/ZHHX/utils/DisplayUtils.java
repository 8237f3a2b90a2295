package com.tordalix.ZHHX.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Screen helpers: the soft keyboard and text sizes.
 */
public class DisplayUtils {

	/** Hides the keyboard when a touch goes down outside every one of the given views. */
	public static void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> excludeViews) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		if (excludeViews != null) {
			Rect rect = new Rect();
			for (View view : excludeViews) {
				if (view != null && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					return;
				}
			}
		}
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static float sp2px(Context context, float sp) {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
