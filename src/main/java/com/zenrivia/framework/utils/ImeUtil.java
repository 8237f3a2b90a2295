/*
 * Hides or toggles the soft keyboard through the system InputMethodManager. Hiding takes the
 * window token from the given view and does nothing when that view is null. The toggle overloads
 * fall back to the application instance as context.
 */
package com.zenrivia.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenrivia.framework.app.BaseApplication;

public final class ImeUtil {

    public static void hiddenSysInputMethod(Context ctx, View focusView) {
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void toggleSoftInput() {
        toggleSoftInput(BaseApplication.getInstance());
    }

    public static void toggleSoftInput(Context ctx) {
        toggleSoftInput(ctx, 0);
    }

    public static void toggleSoftInput(Context ctx, int delay) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With show flags 0, this hides the keyboard if it is showing and shows it if it is
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
