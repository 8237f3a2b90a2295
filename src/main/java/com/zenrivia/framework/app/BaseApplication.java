/*
 * Keeps a process-wide Application reference, which is the subclass instance once onCreate has run
 * and otherwise the value given to setInstance.
 */
package com.zenrivia.framework.app;

import android.app.Application;

import com.zenrivia.framework.utils.util.LogUtil;

public abstract class BaseApplication extends Application {

    private static Application _instance;
    private static BaseApplication mInstance;
    private LogUtil log = new LogUtil(BaseApplication.class);

    public static void setInstance(Application instance) {
        _instance = instance;
    }

    public static Application getInstance(){
        // After onCreate sets mInstance, any value passed to setInstance is no longer returned.
        return (mInstance == null) ? _instance : mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        log.d("应用程序初始化...");
        mInstance = this;
    }

    /**
     * 应用程序退出
     */
    public void exit() {
        // Ends the whole process with status 0.
        System.exit(0);
    }

}
