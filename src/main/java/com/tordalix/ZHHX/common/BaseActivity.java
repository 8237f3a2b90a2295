/*
 * Base activity for the app's screens, built on the library's BaseUroadActivity. When either
 * location permission is already granted, onCreate hooks the shared CurrApplication.locHelper so
 * that results land in CurrApplication.mloction and reach the overridable afterLocation and
 * afterLocationFail hooks. Requests go through doRequest or doAllUrlRequest, which mix the
 * parameters with AddPWDUtil before posting. The class also keeps screens in portrait and offers a
 * login prompt, a GPS check and a shortcut to the location settings. CurrApplication.onCreate must
 * have set locHelper before any of these methods run.
 */
package com.tordalix.ZHHX.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.tordalix.ZHHX.activity.LoginActivity;
import com.tordalix.ZHHX.model.LocOptionMDL;
import com.tordalix.ZHHX.model.LocationMDL;
import com.tordalix.ZHHX.utils.AddPWDUtil;
import com.tordalix.ZHHX.utils.LocationHelper;
import com.uroad.lib.activity.BaseUroadActivity;
import com.uroad.lib.data.Constant;
import com.uroad.lib.util.log.LogUtil;
import com.uroad.lib.widget.dialog.ComfirmDialog;
import com.uroad.lib.widget.dialog.DialogHelper;

import java.util.HashMap;

public class BaseActivity extends BaseUroadActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either permission is enough. If neither is granted, no listener is set here, so
        // afterLocation and afterLocationFail are never called from this activity.
        if (checkPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) || checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            CurrApplication.locHelper.setLocationListener(new LocationHelper.Locationlistener() {
                @Override
                public void locationComplete(LocationMDL mloction) {
                    // A null result keeps the previous shared location, but afterLocation still
                    // receives the null, so overrides must handle it.
                    if (mloction != null)
                        CurrApplication.mloction = mloction;

                    afterLocation(mloction);
                }

                @Override
                public void locationFail(String error) {
                    afterLocationFail();
                }
            });
        }
        setTitle("珠海交通");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so portrait is reapplied without calling setRequestedOrientation
        // when it is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void OnHttpTaskComplete(String id, String content) {
        super.OnHttpTaskComplete(id, content);
        // On success the shared loading indicator is closed after the superclass has handled the
        // content.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpFailure(String error) {
        super.OnHttpFailure(error);
    }

    @Override
    public void OnHttpNetWork(String error) {
        super.OnHttpNetWork(error);
    }

    /**
     * Subclass hook called with each location result, which may be null. It is empty by default.
     */
    public void afterLocation(LocationMDL model) {

    }

    public void afterLocationFail() {

    }


    /**
     * A null option makes the helper use its own default settings. Otherwise the given options are
     * passed through.
     */
    public void openLocation(LocOptionMDL option) {
        if (option != null)
            CurrApplication.locHelper.openLocation(option);
        else
            CurrApplication.locHelper.openLocation();
    }

    public void closeLocation() {
        CurrApplication.locHelper.closeLocation();
    }

    public void showLoginDialog() {
        // The first button only closes the dialog. The second opens LoginActivity and then closes
        // it.
        DialogHelper.showComfirmDialog(this, "", "此功能需要登录账号，是否前往登录？", "取消", "去登录", new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                dialog.dismiss();
            }
        }, new ComfirmDialog.DialogOnclick() {
            @Override
            public void PerDialogclick(Dialog dialog) {
                openActivity(LoginActivity.class);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void doRequest(String url, HashMap<String, Object> params, String id) {
        // The log shows the parameters after mixing. The url is relative: for example "abc" is
        // posted to Constant.BASE_URL + "abc".
        HashMap<String, Object> param = AddPWDUtil.mixOurParams(params);
        LogUtil.e("BaseActivity", "参数信息:" + JSON.toJSONString(param));
        LogUtil.e("BaseActivity", "URL信息:" + Constant.BASE_URL + url+";id:"+id);
        doPost(Constant.BASE_URL + url, param, id);
    }

    @Override
    public void doAllUrlRequest(String url, HashMap<String, Object> params, String id) {
        // Same parameter mixing as doRequest, but the url is used exactly as given, with no base
        // prefix.
        HashMap<String, Object> param = AddPWDUtil.mixOurParams(params);
        doPost(url, param, id);
    }


    /**
     * 判断Gps是否打开
     * @param context
     * @return
     */
    public boolean getGpsStatus(Context context) {
        // Only the GPS provider is checked, so a device with only network location enabled returns
        // false.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到GPS设置界面
     * @param context
     */
    public void goToOpenGps(Context context) {
        // Control returns to the caller right away, so the GPS state has to be read again with
        // getGpsStatus once the user comes back.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 判断权限是否已授予
     * @param permission
     * @return
     */
    protected boolean checkPermissionGranted(String permission) {
        // Checks against this process's pid, uid and package. Any result other than
        // PERMISSION_GRANTED, including an app-op denial, gives false.
        int result = PermissionChecker.checkPermission(this, permission, Process.myPid(), Process.myUid(), getPackageName());
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }
}
