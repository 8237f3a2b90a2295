/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the active
 * NetworkInfo and checking its type.
 */
package com.zenrivia.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    public static boolean isInternateAvailable(Context ctx) {
        ConnectivityManager cmgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cmgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is false.
        return networkInfo != null
                && ConnectivityManager.isNetworkTypeValid(networkInfo.getType());
    }
}
