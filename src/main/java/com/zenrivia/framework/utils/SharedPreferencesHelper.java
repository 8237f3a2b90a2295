/*
 * A chain of overloads that open a SharedPreferences file, each filling in one missing argument.
 * The defaults are the name "carservice.sdb", then MODE_PRIVATE, then the application instance as
 * context. The chain ends in Context.getSharedPreferences.
 */
package com.zenrivia.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivia.framework.app.BaseApplication;

public final class SharedPreferencesHelper {

    private static final String _default_shared_preferences_name = "carservice.sdb";

    public static SharedPreferences get() {
        return get(_default_shared_preferences_name);
    }

    public static SharedPreferences get(String name) {
        return get(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences get(String name, int mode) {
        return get(BaseApplication.getInstance(), name, mode);
    }

    public static SharedPreferences get(Context ctx, String name, int mode) {
        return ctx.getSharedPreferences(name, mode);
    }
}
