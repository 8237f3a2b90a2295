/*
 * Shows short or long toasts from either text or a string resource id. Each public overload fixes
 * the duration and delegates to one of two private methods that build and show the Toast. Null
 * text shows nothing, while resource ids go straight to Toast.makeText.
 */
package com.zenrivia.framework.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    public static void toastLong(Context ctx, CharSequence message) {
        toast(ctx, message, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context ctx, int resId) {
        toast(ctx, resId, Toast.LENGTH_LONG);
    }

    public static void toast(Context ctx, CharSequence message) {
        toast(ctx, message, Toast.LENGTH_SHORT);
    }

    public static void toast(Context ctx, int resId) {
        toast(ctx, resId, Toast.LENGTH_SHORT);
    }

    private static void toast(Context ctx, CharSequence message, int duration) {
        // This null check is what lets callers pass a possibly missing message without guarding it
        // themselves.
        if (message != null) {
            Toast.makeText(ctx, message, duration).show();
        }
    }

    private static void toast(Context ctx, int resId, int duration) {
        Toast.makeText(ctx, resId, duration).show();
    }
}
